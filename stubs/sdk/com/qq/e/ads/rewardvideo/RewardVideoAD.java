// Stand-in for the Tencent ad SDK's RewardVideoAD: a full-screen placeholder dialog for 3 s, no network.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import adstub.Placeholder;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(listener::onADLoad);
        Placeholder.post(listener::onVideoCached);
    }

    /**
     * Never calls onError or onADClick, unlike the real SDK.
     */
    public void showAD() {
        Placeholder.showVideo(context, skipped -> {
            if (!skipped) {
                listener.onVideoComplete();
                listener.onReward();
            }
            listener.onADClose();
        });
        Placeholder.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
    }
}
