/*
 * Shows one splash ad over the whole Activity. showCoopenAD picks Pangolin or Tencent from
 * AD.AD_SHOW_ORDER and the value stored under "Coopen", and writes the new value back right away.
 * A failed load may retry once on the other platform. Both SDK callbacks end in close(), which
 * removes the overlay and calls onCoopenClose once for each showCoopenAD call. The closed and
 * loadCount fields tie the callbacks of one showing together, so one CoopenHelper should run one
 * splash at a time.
 */
package com.by.zhangying.adhelper.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.by.zhangying.adhelper.ADHelper;
import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告。平台按 AD.AD_SHOW_ORDER 和 "Coopen" 的记录选择，规则同 RewardVideoHelper；
 * 广告放在盖住整个 Activity 的 FrameLayout 里，关闭或失败后移除它并回调一次 onCoopenClose。
 */
public class CoopenHelper {
    private static final String TAG = "CoopenHelper";
    /**
     * SharedPreferences key for the last platform used: 0 none recorded, 1 Tencent, 2 Pangolin, 3
     * first Pangolin of mode 5.
     */
    private static final String KEY = "Coopen";
    // 拉取超时，毫秒
    private static final int FETCH_TIMEOUT = 3000;
    private Activity activity;
    private ADHelper.OnCoopenListener listener;
    private FrameLayout container;
    /**
     * Set by close() so that skip, timeout and error callbacks arriving after the first one do not
     * call the listener again.
     */
    private boolean closed;
    // 加载次数，轮换模式下失败时只换另一平台一次
    private int loadCount;

    /**
     * Resets the per-call state, so the same helper can be used again after a close.
     */
    public void showCoopenAD(Activity activity, ADHelper.OnCoopenListener listener) {
        this.activity = activity;
        this.listener = listener;
        closed = false;
        loadCount = 0;
        // Without a context AD returns 0 every time, so mode 1 then always picks Pangolin and mode
        // 2 always picks Tencent.
        int last = AD.getShareValue(KEY);
        switch (AD.AD_SHOW_ORDER) {
            case 1:
                // 2 上次穿山甲，1 上次腾讯，0 未记录
                rotate(last == 0 || last == 1);
                break;
            case 2:
                // Mode 2 is mode 1 starting on the other side. With last 0 or 2 it loads Tencent
                // and stores 1; with last 1 it loads Pangolin and stores 2.
                rotate(!(last == 0 || last == 2));
                break;
            case 3:
                loadPangolin();
                break;
            case 4:
                loadTencent();
                break;
            case 5:
                // 0/1 → 3 穿山甲，3 → 2 穿山甲，2 → 1 腾讯
                if (last == 0 || last == 1) {
                    AD.setShareValue(KEY, 3);
                    loadPangolin();
                } else {
                    // For example, last 3 loads Pangolin and stores 2, then last 2 loads Tencent
                    // and stores 1. The next call starts over at 3.
                    rotate(last == 3);
                }
                break;
            default:
                // Any other order, including the 0 left when init never ran, closes at once and
                // reports the close to the caller.
                close();
        }
    }

    private void rotate(boolean pangolin) {
        // The choice is saved before loading, so a failed ad still counts as a turn for the next
        // launch.
        AD.setShareValue(KEY, pangolin ? 2 : 1);
        if (pangolin) {
            loadPangolin();
        } else {
            loadTencent();
        }
    }

    /** 轮换模式下换另一平台试一次，否则直接关闭 */
    private void onError(boolean pangolin) {
        // After the first load loadCount is 1, so the other platform is tried. After that second
        // load it is 2, so the next error closes. In modes 3 and 4 an error closes at once.
        if ((AD.AD_SHOW_ORDER == 1 || AD.AD_SHOW_ORDER == 2 || AD.AD_SHOW_ORDER == 5) && loadCount < 2) {
            if (pangolin) {
                loadTencent();
            } else {
                loadPangolin();
            }
        } else {
            close();
        }
    }

    private void loadPangolin() {
        // The flag is true when the platform is on. When it is off, close() runs right away,
        // without trying the other platform and without counting a load.
        if (!AD.AD_JRTT_OFF) {
            close();
            return;
        }
        loadCount++;
        // The sizes are the image size, in pixels, accepted from the SDK for a portrait
        // full-screen splash.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD.JRTT_SPLASH_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "pangolin onError : code = " + code + " message = " + message);
                CoopenHelper.this.onError(true);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Skip and natural end both close; a tap on the ad does not close it.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "pangolin onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        close();
                    }

                    @Override
                    public void onAdTimeOver() {
                        close();
                    }
                });
                FrameLayout frame = container();
                // Clears a view left by an earlier failed attempt on the other platform before the
                // new splash is added.
                frame.removeAllViews();
                frame.addView(ad.getSplashView());
            }
        }, FETCH_TIMEOUT);
    }

    private void loadTencent() {
        if (!AD.AD_Tencent_OFF) {
            close();
            return;
        }
        loadCount++;
        // FETCH_TIMEOUT is passed to the SDK, so a slow fetch is reported through onNoAD and falls
        // back like any other error.
        SplashAD splashAD = new SplashAD(activity, AD.TENCENT_SPLASH_ID, new SplashADListener() {
            @Override
            public void onADPresent() {
                Log.e(TAG, "tencent onADPresent");
            }

            @Override
            public void onADDismissed() {
                close();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "tencent onNoAD : code = " + error.getErrorCode() + " message = " + error.getErrorMsg());
                CoopenHelper.this.onError(false);
            }
        }, FETCH_TIMEOUT);
        FrameLayout frame = container();
        frame.removeAllViews();
        // The Tencent SDK both loads the ad and puts it into the frame, unlike Pangolin, where the
        // view is added in onSplashAdLoad.
        splashAD.fetchAndShowIn(frame);
    }

    private FrameLayout container() {
        if (container == null) {
            container = new FrameLayout(activity);
            // addContentView stacks the frame on top of the Activity's existing content.
            // MATCH_PARENT makes it cover the whole screen until close() removes it.
            activity.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        // The frame is detached from its parent and the field is cleared, so the next showCoopenAD
        // builds a fresh overlay.
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
        if (listener != null) {
            listener.onCoopenClose();
        }
    }
}
