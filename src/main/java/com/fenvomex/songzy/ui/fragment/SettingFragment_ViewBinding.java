/*
 * Wires the settings fragment's views for ButterKnife. The constructor stores the version text and
 * the ad frame in the fragment. It gives the four rows debouncing click listeners that all call
 * onViewClicked, and keeps each row so unbind can detach it. unbind clears the fragment's fields,
 * removes the listeners and drops its own references, and may run only once.
 */
package com.fenvomex.songzy.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvomex.songzy.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View llYinsiView;
  private View llUserView;
  private View llIssueView;
  private View llCollectView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Looks the view up and casts it in one step. A missing id or a view of another type throws,
    // with the field named in the message.
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.ADframe = Utils.findRequiredViewAsType(source, R.id.frame_ad, "field 'ADframe'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_yinsi, "method 'onViewClicked'");
    llYinsiView = view;
    // Debouncing drops further clicks until the current one has been handled, so a quick double
    // tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'onViewClicked'");
    llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_issue, "method 'onViewClicked'");
    llIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onViewClicked'");
    llCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Fails fast on a second unbind instead of touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionCode = null;
    target.ADframe = null;

    llYinsiView.setOnClickListener(null);
    llYinsiView = null;
    llUserView.setOnClickListener(null);
    llUserView = null;
    llIssueView.setOnClickListener(null);
    llIssueView = null;
    llCollectView.setOnClickListener(null);
    llCollectView = null;
  }
}
