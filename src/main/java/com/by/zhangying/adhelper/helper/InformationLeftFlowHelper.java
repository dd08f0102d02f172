/*
 * Places one left-style feed ad into a caller's FrameLayout, from either the Pangolin (bytedance
 * openadsdk) SDK or the Tencent (qq.e) SDK. showInfoLeftAd picks the source from AD.AD_SHOW_ORDER.
 * For the rotating orders it also uses a counter saved under the "InfoLeft" key, then calls
 * showPangolinLeftInfoFlow or showTencentInfoLeftFlow. Both paths are asynchronous, and the
 * container is filled only inside SDK callbacks. The Pangolin path stores the loaded ad in a field
 * and attaches interaction, dislike and download listeners before rendering, so a later dislike
 * empties and hides the same container.
 */
package com.by.zhangying.adhelper.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class InformationLeftFlowHelper {
    private  String TAG="InformationLeftFlowHelper";
    private final Context context;
    private final TTAdNative mTTAdNative;
    private static InformationLeftFlowHelper instance;
    /**
     * Creates the Pangolin native loader once per helper from the shared TTAdManagerHolder
     * manager. The Tencent path instead builds a new request object on every call.
     */
    public InformationLeftFlowHelper(Context context){
        this.context=context;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }
    /**
     * Lazy double-checked singleton. The first caller's context builds the instance, and every
     * later call returns that same instance whatever context it passes.
     */
    public static InformationLeftFlowHelper create(Context context){
        if (instance==null){
            synchronized (InformationLeftFlowHelper.class){
                if (instance==null){
                    instance=new InformationLeftFlowHelper(context);
                }
            }
        }
        return instance;
    }


    private boolean mExpressHasShowDownloadActive = false;
    /**
     * Holds the most recent Pangolin ad. Each successful load replaces it just before rendering.
     */
    private TTNativeExpressAd mExpressTTAd;
    /**
     * Starts an asynchronous request for one Pangolin express ad and returns at once. The
     * requested width is the screen width in dp less margin (also in dp) on each side: a screen of
     * 360 dp with margin 16 asks for 328 dp. A load error is only logged, and the ad reaches
     * layoutList only when rendering succeeds.
     */
    public void showPangolinLeftInfoFlow(FrameLayout layoutList, Activity activity,int margin) {
        //计算广告宽度（屏幕宽度减去两侧间距），单位dp
        float expressWidth = AD.px2dip(context,AD.getScreenWidth(context))-margin*2;
        // Clears the container before the request, so an earlier ad disappears even if this
        // request fails or returns nothing.
        layoutList.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                //广告id
                .setCodeId(AD.JRTT_INFO_FLOW_LEFT_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(expressWidth, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG,"onError ： code = "+code+" message = "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(TAG,"onError ： ads = "+ads.size());
                // With no ad returned, the container stays empty because it was already cleared
                // above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Listeners are bound before render() so the render-success callback, which
                // inserts the view, is attached in time.
                mExpressTTAd = ads.get(0);
                bindAdListener(mExpressTTAd, layoutList,activity);
                mExpressTTAd.render();
            }
        });
    }

    /**
     * 为模板广告绑定交互、不喜欢和下载回调
     */
    private void bindAdListener(TTNativeExpressAd ad, FrameLayout adLayout, Activity activity) {
        // Render success is the only point where the Pangolin view enters the container. Clicks,
        // shows and render failures are only logged.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

                Log.e(TAG," pangolin onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG," pangolin onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG," pangolin onRenderFail : code = "+code+" message = "+msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG," pangolin onRenderSuccess");
                //返回view的宽高 单位 dp
                adLayout.removeAllViews();
                // Replacing all children keeps a single ad in the container. Setting it visible
                // undoes a GONE left by an earlier dislike.
                adLayout.addView(view);
                adLayout.setVisibility(View.VISIBLE);
            }
        });
        // Dislike handling is bound for every ad. The download listener below is attached only
        // when the ad's interaction type is download, so other ads return here.
        bindDislike(ad, false,activity,adLayout);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // The download callbacks only set a flag on the first active-progress report; nothing is
        // shown to the user.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mExpressHasShowDownloadActive) {
                    mExpressHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * 设置广告的不喜欢回调
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, Activity activity, FrameLayout adLayout) {
        // Binds the dislike dialog to the activity. Choosing a reason empties the container and
        // sets it GONE, while cancel or refuse leave the ad in place.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                adLayout.removeAllViews();
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });

    }
    /**
     * Requests one Tencent express ad through a new NativeExpressAD on each call. Unlike the
     * Pangolin path, the container is cleared only after an ad has loaded, so on no-ad the
     * previous contents stay.
     */
    public void showTencentInfoLeftFlow(final FrameLayout mLayoutList) {
        final NativeExpressAD.NativeExpressADListener mADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG,"tencent NoAD : code "+error.getErrorCode()+" message = "+error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.e(TAG,"tencent onADLoaded = "+list.size());
                if (list.size() <= 0) {
                    return;
                }
                NativeExpressADView mExpressADView=list.get(0);
                mLayoutList.removeAllViews();
                // The view is rendered and added in the same step, without waiting for
                // onRenderSuccess.
                mExpressADView.render();
                mLayoutList.addView(mExpressADView);
                // A dislike of an earlier ad may have hidden the container.
                mLayoutList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onRenderSuccess");

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onADClosed");
                // Closing removes the view but leaves the container visible, unlike the Pangolin
                // dislike, which also hides it.
                mLayoutList.removeAllViews();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.e(TAG,"tencent onADCloseOverlay");
            }
        };
        NativeExpressAD mADManager = new NativeExpressAD(context, new ADSize(-1,-2), AD.TENCENT_INFO_FLOW_LEFT_ID, mADListener); // 信息流广告请求类NativeExpressAD
        mADManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1) // 自动播放策略
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()); // 本次拉回的视频广告，在用户看来的自动播放的设置
        // Requests a single ad; the result arrives in the listener above.
        mADManager.loadAD(1); // 加载广告
    }
    /**
     * Chooses the ad source from AD.AD_SHOW_ORDER: 3 uses only Pangolin, 4 only Tencent, and 1, 2
     * and 5 rotate with the counter under "InfoLeft". A source runs only when its flag
     * (AD.AD_JRTT_OFF or AD.AD_Tencent_OFF) is true, and any other order value shows nothing. The
     * counter is stored before the request, so a skipped or failed turn still advances the
     * rotation.
     */
    public void showInfoLeftAd(FrameLayout mLayoutList, Activity activity,int margin){
        switch (AD.AD_SHOW_ORDER){
            // Alternates, starting with Pangolin. Counter 0 or 1 shows Pangolin and stores 2, and
            // counter 2 shows Tencent and stores 1. From 0 the turns run Pangolin, Tencent,
            // Pangolin.
            case 1:
                if (AD.getShareValue("InfoLeft") == 0 || AD.getShareValue("InfoLeft") == 1) {
                    AD.setShareValue("InfoLeft", 2);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinLeftInfoFlow(mLayoutList,activity,margin);
                    }
                } else {
                    AD.setShareValue("InfoLeft", 1);
                    if (AD.AD_Tencent_OFF) {
                        showTencentInfoLeftFlow(mLayoutList);
                    }
                }
                break;
            // Mirror of order 1, starting with Tencent. Counter 0 or 2 shows Tencent and stores 1,
            // and counter 1 shows Pangolin and stores 2.
            case 2:
                if (AD.getShareValue("InfoLeft") == 0 || AD.getShareValue("InfoLeft") == 2) {
                    AD.setShareValue("InfoLeft", 1);
                    if (AD.AD_Tencent_OFF) {
                        showTencentInfoLeftFlow(mLayoutList);
                    }
                } else {
                    AD.setShareValue("InfoLeft", 2);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinLeftInfoFlow(mLayoutList,activity,margin);
                    }
                }
                break;
            case 3:
                if (AD.AD_JRTT_OFF) {
                    showPangolinLeftInfoFlow(mLayoutList,activity,margin);
                }
                break;
            case 4:
                if (AD.AD_Tencent_OFF) {
                    showTencentInfoLeftFlow(mLayoutList);
                }
                break;
            // Three-step cycle of two Pangolin turns and then one Tencent turn. Counter 0 or 1
            // stores 3, counter 3 stores 2 (both show Pangolin), and any other value stores 1 and
            // shows Tencent. From 0 the turns run Pangolin (3), Pangolin (2), Tencent (1),
            // Pangolin (3).
            case 5:
                if (AD.getShareValue("InfoLeft") == 0 || AD.getShareValue("InfoLeft") == 1) {
                    AD.setShareValue("InfoLeft", 3);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinLeftInfoFlow(mLayoutList,activity,margin);
                    }
                } else if (AD.getShareValue("InfoLeft") == 3) {
                    AD.setShareValue("InfoLeft", 2);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinLeftInfoFlow(mLayoutList,activity,margin);
                    }
                } else {
                    AD.setShareValue("InfoLeft", 1);
                    if (AD.AD_Tencent_OFF) {
                        showTencentInfoLeftFlow(mLayoutList);
                    }
                }
                break;
        }
    }

}
