/*
 * Wires the guide fragment's views for ButterKnife. The constructor finds the background and the
 * next arrow in the inflated view and stores the background in the fragment. Clicks on both go to
 * onViewClicked through debouncing listeners, which drop rapid repeat taps. unbind undoes all of
 * this, once.
 */
package com.fenvomex.songzy.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvomex.songzy.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View guideBgView;
  private View ivNextView;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the message names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.guide_bg, "field 'guideBg' and method 'onViewClicked'");
    target.guideBg = Utils.castView(view, R.id.guide_bg, "field 'guideBg'", RelativeLayout.class);
    guideBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind fails here rather than clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBg = null;

    guideBgView.setOnClickListener(null);
    guideBgView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
