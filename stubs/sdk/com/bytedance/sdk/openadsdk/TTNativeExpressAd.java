// Stand-in for the Pangolin ad SDK's TTNativeExpressAd (express feed ad): renders a local placeholder view, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.Placeholder;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** 占位广告的"×"按钮即选了"不喜欢" */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** 落地页类，不是下载类 */
    public int getInteractionType() {
        // Fixed at 3, never INTERACTION_TYPE_DOWNLOAD; the real SDK returns each ad's own type.
        return 3;
    }

    public void render() {
        final View view = Placeholder.feed(context, () -> {
            if (dislike != null) {
                dislike.onSelected(0, "不感兴趣");
            }
        });
        Placeholder.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, adSlot.expressWidth, Placeholder.FEED_HEIGHT_DP);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }
}
