/*
 * Shows the settings page, where initData fills in the version text and an info ad, and four rows
 * open other screens. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView, so initData depends on the bound fields already being set.
 */
package com.fenvomex.songzy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.base.BaseFragment;
import com.fenvomex.songzy.ui.activity.CollectActivity;
import com.fenvomex.songzy.ui.activity.IssueHelpActivity;
import com.fenvomex.songzy.ui.activity.yinsiActivity;
import com.fenvomex.songzy.util.Tool;

/**
 * 设置Fragment
 */
public class SettingFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.frame_ad)
    FrameLayout ADframe;

    @Override
    public int getContentId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvVersionCode.setText(Tool.getVersionCode(getContext()));
        ADHelper.getInstance().showInfoAD(getActivity(), ADframe, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the binder's unbind, which clears the fields and click listeners. Calling it a
        // second time throws.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_yinsi, R.id.ll_user, R.id.ll_issue, R.id.ll_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_yinsi:
                Intent intent = new Intent(getContext(), yinsiActivity.class);
                intent.putExtra("title", "隐私声明");
                intent.putExtra("flg", 1);
                startActivity(intent);
                break;
            case R.id.ll_user:
                // Reuses the variable declared in the ll_yinsi case, which the switch block's
                // shared scope allows, and assigns it a fresh Intent.
                intent = new Intent(getContext(), yinsiActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("flg", 2);
                startActivity(intent);
                break;
            case R.id.ll_issue:
                startActivity(new Intent(getActivity(), IssueHelpActivity.class));
                break;
            case R.id.ll_collect:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
        }
    }
}
