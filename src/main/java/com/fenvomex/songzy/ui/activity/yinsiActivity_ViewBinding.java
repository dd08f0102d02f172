/*
 * Looks up the three text views of yinsiActivity under a root view and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package com.fenvomex.songzy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvomex.songzy.R;

public class yinsiActivity_ViewBinding implements Unbinder {
    private yinsiActivity target;

    @UiThread
    public yinsiActivity_ViewBinding(yinsiActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public yinsiActivity_ViewBinding(yinsiActivity target, View source) {
        this.target = target;

        // The quoted field name only labels the error raised when a required id is missing or has
        // another view type.
        target.mTvYinsiTitle = Utils.findRequiredViewAsType(source, R.id.tv_yinsi_title, "field 'mTvYinsiTitle'", TextView.class);
        target.mTvYinsi = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'mTvYinsi'", TextView.class);
        target.mTvYonghu = Utils.findRequiredViewAsType(source, R.id.tv_yonghu, "field 'mTvYonghu'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        yinsiActivity target = this.target;
        // Dropping the target first makes a second unbind fail instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvYinsiTitle = null;
        target.mTvYinsi = null;
        target.mTvYonghu = null;
    }
}
