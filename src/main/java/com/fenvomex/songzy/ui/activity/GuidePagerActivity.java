/*
 * Shows three guide pages in a ViewPager, one GuideFragment per page, each given an int "type"
 * argument of 0, 1 or 2. ButterKnife fills viewPager through GuidePagerActivity_ViewBinding, and
 * the fragment list is built before the adapter that receives it.
 */
package com.fenvomex.songzy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ui.adapter.ViewPagerAdapter;
import com.fenvomex.songzy.ui.fragment.GuideFragment;

import java.util.ArrayList;

public class GuidePagerActivity extends AppCompatActivity {

    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    ViewPager viewPager;

    private ArrayList<Fragment> mFragmentArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pager);
        // Must follow setContentView, because binding looks up R.id.viewPager in the inflated
        // layout.
        ButterKnife.bind(this);
        initFragmentList();
        initWidget();

    }

    private void initFragmentList() {
        // The loop index becomes the page's "type" argument, so the pages get 0, 1 and 2 in order.
        for (int i = 0; i < 3; i++) {
            GuideFragment guideFragment = new GuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            guideFragment.setArguments(bundle);
            mFragmentArrayList.add(guideFragment);
        }
    }

    private void initWidget() {
        // The adapter takes the list filled by initFragmentList, so that call has to come first.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentList(mFragmentArrayList);
        viewPager.setAdapter(adapter);
    }

}
