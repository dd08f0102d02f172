// Stand-in for the Pangolin ad SDK's TTSplashAd: a placeholder splash view that ends after 3 s or on skip, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.Placeholder;

public class TTSplashAd {
    private final Context context;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** 计时从取view开始 */
    public View getSplashView() {
        final View view = Placeholder.timed(context, "开屏广告 (stand-in)", "跳过", 0xFFFFB74D, skipped -> {
            if (listener == null) {
                return;
            }
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        });
        Placeholder.post(() -> {
            if (listener != null) {
                // Type is fixed at 3; the real SDK reports the ad's own.
                listener.onAdShow(view, 3);
            }
        });
        return view;
    }
}
