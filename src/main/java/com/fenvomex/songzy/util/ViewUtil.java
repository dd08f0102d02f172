package com.fenvomex.songzy.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public class ViewUtil {

    /**
     * Sets the view's margins in px, when its layout params have margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params have no margins are left unchanged, with no error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // The new margins take effect on the next layout pass.
            view.requestLayout();
        }
    }
}
