/*
 * Callback for the Tencent switch request made by ADRequestManager.requestTencentOFF.
 */
package com.by.zhangying.adhelper.https.listener;

/**
 * 腾讯广告开关的请求结果，在主线程回调。
 */
public interface OnTencentOFFListener {
    void onTencentOffSuccess(int is_ad);

    void onTencentOffFail(int code, String message);
}
