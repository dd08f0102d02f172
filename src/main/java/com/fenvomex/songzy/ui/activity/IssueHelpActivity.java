/*
 * Feedback form: a suggestion field with a live character counter out of 150, a contact field, a
 * back icon and a submit button. ButterKnife binds the views and routes both clicks to
 * onViewClicked through IssueHelpActivity_ViewBinding.
 */
package com.fenvomex.songzy.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.base.BaseActivity;

/**
 * 问题反馈
 */
public class IssueHelpActivity extends BaseActivity {


    /**
     * These four fields are assigned by IssueHelpActivity_ViewBinding when ButterKnife.bind runs.
     */
    EditText mEtInputSuggestion;
    TextView mTvCount;
    EditText mEtInputContact;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_issue_help;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    protected void initClick() {
        super.initClick();
        mEtInputSuggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Up to 150 characters the counter shows length/150. Past that, a toast is shown
                // and the counter keeps its previous value. For example, going from 150 to 151
                // leaves "150/150". This watcher does not shorten the text.
                int length = s.toString().length();
                if (length <= 150) {
                    mTvCount.setText(length + "/150");
                } else {
                    Toast.makeText(IssueHelpActivity.this, "150字以内", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Called from the ButterKnife binding for iv_back and btn_commit.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                // Only an empty suggestion is rejected. The contact field may stay empty.
                if (TextUtils.isEmpty(mEtInputSuggestion.getText().toString())) {
                    Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a success toast is shown and both fields are emptied. This method sends
                    // the text nowhere. Clearing the suggestion fires the watcher with length 0,
                    // so the counter resets to "0/150".
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                    mEtInputSuggestion.getText().clear();
                    mEtInputContact.getText().clear();
                }
                break;
        }
    }
}
