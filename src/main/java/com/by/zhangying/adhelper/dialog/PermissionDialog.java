/*
 * A titleless permission explanation dialog that can only be left through its two buttons. Each
 * button dismisses the dialog first and then calls onClick or onCancel on the optional listener.
 */
package com.by.zhangying.adhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.by.zhangying.adhelper.R;

/**
 * 说明为什么申请设备信息和存储权限；两个按钮各回调一次并关闭对话框。
 */
public class PermissionDialog extends Dialog {
    /**
     * Optional; with null, both buttons just close the dialog.
     */
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick();

        void onCancel();
    }

    public PermissionDialog(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        // 启动流程等着按钮的回调，不能用返回键或点外面关掉
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The dialog is dismissed before the callback, so the callback may open the next screen or
        // another dialog without this one still on top.
        findViewById(R.id.btn_permission_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        findViewById(R.id.btn_permission_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
