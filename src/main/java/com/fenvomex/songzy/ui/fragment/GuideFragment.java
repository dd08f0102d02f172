/*
 * Shows one page of the introductory guide and picks its background from the integer "type"
 * argument (0, 1 or 2). ButterKnife binds the background view and the next arrow in onCreateView
 * and releases them in onDestroyView. initData reads the argument and sets the picture, so it
 * relies on the view already being bound. A tap on either bound view acts only on the page whose
 * type is 2. There it records in shared preferences that the guide was seen and replaces the
 * hosting activity with MainActivity.
 */
package com.fenvomex.songzy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.base.BaseFragment;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.util.SharedPreUtils;

/**
 * 引导界面Fragment
 */

public class GuideFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.guide_bg)
    RelativeLayout guideBg;
    int number;

    @Override
    public int getContentId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Stores the page index for onViewClicked. A type outside 0 to 2 leaves the layout's own
        // background and makes every tap do nothing.
        number = getArguments().getInt("type");
        switch (number) {
            case 0:
                guideBg.setBackgroundResource(R.drawable.guide_one);
                break;
            case 1:
                guideBg.setBackgroundResource(R.drawable.guide_two);
                break;
            case 2:
                guideBg.setBackgroundResource(R.drawable.guide_three);
                break;
        }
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
        unbinder.unbind();
    }

    /**
     * The next arrow acts as the background tap does.
     */
    @OnClick({R.id.guide_bg, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
            case R.id.guide_bg:
                if (number == 2) {
                    SharedPreUtils.getInstance().putBoolean(Constants.IS_GUIDE, true);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
