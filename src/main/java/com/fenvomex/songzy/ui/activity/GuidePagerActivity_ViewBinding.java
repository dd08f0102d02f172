/*
 * Binding for GuidePagerActivity. It assigns viewPager from the given view, and
 * findRequiredViewAsType fails if the view is missing or has another type. unbind clears the
 * field, and a second unbind throws.
 */
package com.fenvomex.songzy.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvomex.songzy.R;

public class GuidePagerActivity_ViewBinding implements Unbinder {
  private GuidePagerActivity target;

  public GuidePagerActivity_ViewBinding(GuidePagerActivity target) {
    // This constructor searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuidePagerActivity_ViewBinding(GuidePagerActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GuidePagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
