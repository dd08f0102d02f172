/*
 * Callback for the Pangolin switch request made by ADRequestManager.requestOFF.
 */
package com.by.zhangying.adhelper.https.listener;

/**
 * 穿山甲广告开关的请求结果，在主线程回调。
 */
public interface OnOFFListener {
    void onOffSuccess(int is_ad);

    void onOffFail(int code, String message);
}
