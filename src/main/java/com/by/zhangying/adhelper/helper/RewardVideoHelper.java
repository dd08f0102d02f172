/*
 * Loads and shows one full-screen reward video from either Pangolin or Tencent, and reports the
 * end of the attempt through OnRewardVideoListener.onVideoClose. showVideoAd resets loadCount and
 * picks the first source from AD.AD_SHOW_ORDER and a counter saved under "VIDEO". Each load method
 * increments loadCount and shows the ad as soon as it is cached. For orders 1, 2 and 5, a load
 * error or a Pangolin playback error falls back to the other source once. Closing the ad, turning
 * a source off and giving up after a failure all report through onVideoClose.
 */
package com.by.zhangying.adhelper.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoHelper {
    private String TAG="RewardVideoHelper";
    private static RewardVideoHelper instance;
    private final Context context;
    private RewardVideoAD rewardVideoAD;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mHasShowDownloadActive;

    public RewardVideoHelper(Context context) {
        this.context=context;
    }
    /**
     * Lazy double-checked singleton, so every caller shares one loadCount and one set of ad
     * fields. The context passed on the first call is the one kept.
     */
    public static RewardVideoHelper create(Context context){
        if (instance==null){
            synchronized (RewardVideoHelper.class){
                if (instance==null){
                    instance=new RewardVideoHelper(context);
                }
            }
        }
        return instance;
    }
    /**
     * Single end-of-attempt callback. It fires after a shown ad closes, and also when no ad is
     * shown because a source flag is false, the order is unknown or loading gave up.
     */
    public interface OnRewardVideoListener {
        void onVideoClose();
    }

    /**
     * 加载次数记录，达到两次后不再切换到另一平台，直接关闭
     */
    int loadCount = 0;
    /**
     * Resets loadCount to 0, so each call allows the first request plus at most one fallback.
     * Order 3 uses only Pangolin, 4 only Tencent, and 1, 2 and 5 rotate via the "VIDEO" counter,
     * which is stored before loading so a skipped turn still advances it. A false source flag ends
     * the attempt at once with onVideoClose rather than switching to the other source.
     */
    public void showVideoAd(final Activity activity, final OnRewardVideoListener onRewardVideoListener) {
        loadCount = 0;
        switch (AD.AD_SHOW_ORDER) {
            // Alternates, starting with Pangolin. Counter 0 or 1 loads Pangolin and stores 2, and
            // any other value loads Tencent and stores 1.
            case 1:
                if (AD.getShareValue("VIDEO") == 0 || AD.getShareValue("VIDEO") == 1) {
                    AD.setShareValue("VIDEO", 2);
                    if (AD.AD_JRTT_OFF) {
                        loadRewardVideoPangolin(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                } else {
                    AD.setShareValue("VIDEO", 1);
                    if (AD.AD_Tencent_OFF) {
                        loadRewardVideoTencent(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                }
                break;
            // Mirror of order 1, starting with Tencent. Counter 0 or 2 loads Tencent and stores 1,
            // and any other value loads Pangolin and stores 2.
            case 2:
                if (AD.getShareValue("VIDEO") == 0 || AD.getShareValue("VIDEO") == 2) {
                    AD.setShareValue("VIDEO", 1);
                    if (AD.AD_Tencent_OFF) {
                        loadRewardVideoTencent(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                } else {
                    AD.setShareValue("VIDEO", 2);
                    if (AD.AD_JRTT_OFF) {
                        loadRewardVideoPangolin(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                }
                break;
            // Fixed single sources have no rotation and, as the error handlers show, no fallback
            // either.
            case 3:
                if (AD.AD_JRTT_OFF) {
                    loadRewardVideoPangolin(activity, onRewardVideoListener);
                } else {
                    if (onRewardVideoListener != null) {
                        onRewardVideoListener.onVideoClose();
                    }
                }
                break;
            case 4:
                if (AD.AD_Tencent_OFF) {
                    loadRewardVideoTencent(activity, onRewardVideoListener);
                } else {
                    if (onRewardVideoListener != null) {
                        onRewardVideoListener.onVideoClose();
                    }
                }
                break;
            // Two Pangolin turns and then one Tencent turn. Counter 0 or 1 stores 3, counter 3
            // stores 2 (both load Pangolin), and any other value stores 1 and loads Tencent. From
            // 0 the turns run Pangolin, Pangolin, Tencent, Pangolin.
            case 5:
                if (AD.getShareValue("VIDEO") == 0 || AD.getShareValue("VIDEO") == 1) {
                    AD.setShareValue("VIDEO", 3);
                    if (AD.AD_JRTT_OFF) {
                        loadRewardVideoPangolin(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                } else if (AD.getShareValue("VIDEO") == 3) {
                    AD.setShareValue("VIDEO", 2);
                    if (AD.AD_JRTT_OFF) {
                        loadRewardVideoPangolin(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                } else {
                    AD.setShareValue("VIDEO", 1);
                    if (AD.AD_Tencent_OFF) {
                        loadRewardVideoTencent(activity, onRewardVideoListener);
                    } else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }

                    }
                }
                break;
            // An order outside 1 to 5 shows nothing and closes immediately, so the caller can
            // continue.
            default:
                if (onRewardVideoListener != null) {
                    onRewardVideoListener.onVideoClose();
                }
        }
    }
    
    /**
     * Builds a new RewardVideoAD on each call and keeps it in a field so onVideoCached can show
     * it. Any later Tencent load replaces that field.
     */
    public void loadRewardVideoTencent(final Activity activity, final OnRewardVideoListener onRewardVideoListener){
        // Increments before the request, so a fallback started from the first failure sees
        // loadCount 2 when it fails and then stops.
        loadCount++;
        rewardVideoAD = new RewardVideoAD(context, AD.TENCENT_REWARD_VIDEO_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.e(TAG,"tencent onADLoad");
            }

            @Override
            public void onVideoCached() {

                Log.e(TAG,"tencent onVideoCached");
                // Shows as soon as the video is cached, so for the caller loading and showing are
                // one step.
                rewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {

                Log.e(TAG,"tencent onADShow");
            }

            @Override
            public void onADExpose() {
                Log.e(TAG,"tencent onADExpose");

            }

            @Override
            public void onReward() {

                Log.e(TAG,"tencent onReward");
            }

            @Override
            public void onADClick() {
                Log.e(TAG,"tencent onADClick");
            }

            @Override
            public void onVideoComplete() {
                Log.e(TAG,"tencent onVideoComplete");
            }

            @Override
            public void onADClose() {
                // Closing the played ad ends the attempt. onReward only logs, so the listener
                // learns of the close but not whether the reward was earned.
                if (onRewardVideoListener != null) {
                    onRewardVideoListener.onVideoClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                Log.e(TAG,"tencent onError :"+adError.getErrorCode() +" ~ "+adError.getErrorMsg());
                // Fallback applies only to the rotating orders; orders 3 and 4 end on the first
                // error. Trace for order 2: Tencent counts 1 and fails, so Pangolin is tried and
                // counts 2, and if that also fails its onError sees 2 and closes.
                if (AD.AD_SHOW_ORDER==1||AD.AD_SHOW_ORDER==2||AD.AD_SHOW_ORDER==5){
                    if (loadCount<2){
                        if (AD.AD_JRTT_OFF) {
                            loadRewardVideoPangolin(activity,onRewardVideoListener);
                        } else {
                            if (onRewardVideoListener != null) {
                                onRewardVideoListener.onVideoClose();
                            }
                        }
                    }else {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }                    }
                }else {
                    if (onRewardVideoListener != null) {
                        onRewardVideoListener.onVideoClose();
                    }
                }
            }
        });
        // Starts the asynchronous load. The callbacks above then drive showing, closing and
        // fallback.
        rewardVideoAD.loadAD();
    }
    /**
     * Counts the attempt, asks the Pangolin manager for permissions if needed, and creates a fresh
     * loader from the stored context. It then requests a vertical reward video carrying a reward
     * name, an amount of 3 and the user id from AD.devceid_id.
     */
    public void loadRewardVideoPangolin(final Activity activity, final OnRewardVideoListener onRewardVideoListener) {
        loadCount++;
        final TTAdManager mTTAdManager= TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        mTTAdNative = mTTAdManager.createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD.JRTT_REWARD_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //激励视频播放后给用户的奖励信息
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                //用来标识用户的唯一性
                .setUserID(AD.devceid_id)//用户id
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：竖屏
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoCached() {
                // The ad stored by onRewardVideoAdLoad is shown once and then cleared. A repeated
                // cached callback therefore shows the toast instead of replaying the ad, and
                // onVideoClose is not called on that branch.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                    mttRewardVideoAd = null;
                } else {
                    Toast.makeText(context, "请先加载广告", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG,"pangolin onError : code = "+code +" message = "+message);
                // Starting from Pangolin, loadCount is 1 here, so Tencent is tried next. If
                // AD.AD_Tencent_OFF is false, the attempt closes instead.
                if (AD.AD_SHOW_ORDER==1||AD.AD_SHOW_ORDER==2||AD.AD_SHOW_ORDER==5){
                    // After a fallback has already happened, loadCount is 2 and this branch closes
                    // instead of looping between platforms.
                    if (loadCount<2){
                        if (AD.AD_Tencent_OFF) {
                            loadRewardVideoTencent(activity,onRewardVideoListener);
                        } else {
                            if (onRewardVideoListener != null) {
                                onRewardVideoListener.onVideoClose();
                            }
                        }
                    }else
                    {
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }
                }else {
                    if (onRewardVideoListener != null) {
                        onRewardVideoListener.onVideoClose();
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Shows a short loading toast while the video caches. It keeps the ad for
                // onRewardVideoCached and attaches both listeners before the ad can be shown.
                Toast.makeText(context, "加载中，请稍后", Toast.LENGTH_SHORT).show();
                Log.e(TAG,"pangolin onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e(TAG,"pangolin onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e(TAG,"pangolin onAdVideoBarClick");
                    }

                    // Normal end of a shown video. The listener is told on close whether the video
                    // finished or was skipped.
                    @Override
                    public void onAdClose() {
                        Log.e(TAG,"pangolin onAdClose");
                        if (onRewardVideoListener != null) {
                            onRewardVideoListener.onVideoClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG,"pangolin onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG,"pangolin onVideoError");
                        // A playback error after loading uses the same fallback rule as a load
                        // error. Because loadCount is already counted, this is the only retry left.
                        if (AD.AD_SHOW_ORDER==1||AD.AD_SHOW_ORDER==2||AD.AD_SHOW_ORDER==5){
                            if (loadCount<2){
                                if (AD.AD_Tencent_OFF) {
                                    loadRewardVideoTencent(activity,onRewardVideoListener);
                                } else {
                                    if (onRewardVideoListener != null) {
                                        onRewardVideoListener.onVideoClose();
                                    }                                }
                            }else {
                                if (onRewardVideoListener != null) {
                                    onRewardVideoListener.onVideoClose();
                                }                            }
                        }else {
                            if (onRewardVideoListener != null) {
                                onRewardVideoListener.onVideoClose();
                            }
                        }

                    }

                    // Reward verification results are only logged; nothing here grants or records
                    // a reward.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //奖励校验回调结果
                        String logString = "verify:" + rewardVerify
                                + " amount:" + rewardAmount
                                + " name:" + rewardName
                                + " errorCode:" + errorCode
                                + " errorMsg:" + errorMsg;
                        Log.e(TAG,"Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG,"pangolin onSkippedVideo");                    }
                });
                // mHasShowDownloadActive makes the active-download log fire once per download.
                // onIdle resets it, so a later download logs again.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.e(TAG,"pangolin onDownloadActive");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e(TAG,"pangolin onDownloadPaused");

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e(TAG,"pangolin onDownloadFailed");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e(TAG,"pangolin onDownloadFinished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e(TAG,"pangolin onInstalled");
                    }
                });
            }
        });
    }

}
