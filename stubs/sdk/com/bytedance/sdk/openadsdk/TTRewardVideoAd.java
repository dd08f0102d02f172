// Stand-in for the Pangolin ad SDK's TTRewardVideoAd: a full-screen placeholder dialog for 3 s, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.Placeholder;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** 占位广告不是下载类，不会回调 */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        Placeholder.showVideo(activity, skipped -> {
            if (listener == null) {
                return;
            }
            if (skipped) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                // Always verified with code 0 here; the real SDK can report rewardVerify as false.
                listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName, 0, "");
            }
            listener.onAdClose();
        });
        Placeholder.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }
}
