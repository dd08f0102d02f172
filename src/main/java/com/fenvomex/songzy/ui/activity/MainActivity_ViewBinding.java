/*
 * Binds MainActivity's view pager and four radio-button tabs from a root view, and sends each
 * tab's click to the activity's onViewClicked. unbind undoes this. The binder keeps each clicked
 * view in a field so that unbind can detach its listener after the activity's own fields are
 * cleared.
 */
package com.fenvomex.songzy.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ui.adapter.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View rbtHappyView;

  private View rbtChildrenstoryView;

  private View rbtDiligentView;

  private View rbtSettingView;

  /**
   * The source is the window's decor view, so the activity's layout must already be set or the
   * required lookups below fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the
    // given field or method when the id is missing or has the wrong type.
    target.mNoScrollView = Utils.findRequiredViewAsType(source, R.id.tab_vp, "field 'mNoScrollView'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.rbt_happy, "field 'rbtHappy' and method 'onViewClicked'");
    target.rbtHappy = Utils.castView(view, R.id.rbt_happy, "field 'rbtHappy'", RadioButton.class);
    rbtHappyView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only rbtHappy is also stored on the activity. The other three tabs are held here just so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.rbt_childrenstory, "method 'onViewClicked'");
    rbtChildrenstoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_diligent, "method 'onViewClicked'");
    rbtDiligentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_setting, "method 'onViewClicked'");
    rbtSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before the views are released makes a second unbind throw instead of
    // dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoScrollView = null;
    target.rbtHappy = null;

    rbtHappyView.setOnClickListener(null);
    rbtHappyView = null;
    rbtChildrenstoryView.setOnClickListener(null);
    rbtChildrenstoryView = null;
    rbtDiligentView.setOnClickListener(null);
    rbtDiligentView = null;
    rbtSettingView.setOnClickListener(null);
    rbtSettingView = null;
  }
}
