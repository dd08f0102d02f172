/*
 * Fixes the order in which a screen starts: content view, initData, ButterKnife binding, then
 * widget and click setup.
 */
package com.fenvomex.songzy.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        // Runs before ButterKnife.bind, so @BindView fields are still null here; views should be
        // used only from initWidget on.
        initData(savedInstanceState);
        ButterKnife.bind(this);
        initWidget();
        initClick();
    }

    protected abstract int getContentId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget() {
    }

    protected void initClick() {
    }
}
