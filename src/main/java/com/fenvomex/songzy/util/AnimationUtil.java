/*
 * Builds view rotations that spin forever at a constant speed, for example a turning record.
 */
package com.fenvomex.songzy.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

    /**
     * Endless linear rotation around the view's centre.
     */
    public static RotateAnimation createRotateAnimation(float fromDegrees, float toDegrees, long durationMillis) {
        // RELATIVE_TO_SELF with 0.5 on both axes puts the pivot at the view's centre, whatever its
        // size.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMillis);
        animation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed even, so there is no easing pause where one turn
        // meets the next.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
