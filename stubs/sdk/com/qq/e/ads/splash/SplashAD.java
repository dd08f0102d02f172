// Stand-in for the Tencent ad SDK's SplashAD: a placeholder splash view that ends after 3 s or on skip, no network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import adstub.Placeholder;

public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Never calls onNoAD, and fetchDelay is ignored.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        Placeholder.post(() -> {
            container.addView(Placeholder.timed(activity, "开屏广告 (stand-in)", "跳过", 0xFF4FC3F7,
                    skipped -> listener.onADDismissed()), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
        });
    }
}
