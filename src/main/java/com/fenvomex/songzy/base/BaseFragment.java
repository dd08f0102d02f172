/*
 * Inflates the layout from getContentId, then calls initData and initWidget once the view exists.
 */
package com.fenvomex.songzy.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the view to the container itself.
        return inflater.inflate(getContentId(), container, false);
    }

    // Runs after onCreateView, also for fragments that inflate their own view without super.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data first, then widgets, so initWidget can rely on what initData loaded.
        initData(savedInstanceState);
        initWidget(savedInstanceState);
    }

    protected abstract int getContentId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }
}
