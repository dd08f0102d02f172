/*
 * Shows a full-screen confirm dialog with a title from the caller, a yes and a no button, and an
 * info ad placed in its fl_ad frame. Yes runs the caller's OnClickListener and then dismisses; no
 * only dismisses. Because setCancelable(false) follows setCanceledOnTouchOutside(true), neither
 * the back key nor an outside touch closes it, so one of the two buttons has to.
 */
package com.fenvomex.songzy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.R;

public class shareDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final OnClickListener listener;
    private String mTitle;
    private FrameLayout mADLayout;

    /**
     * The context must be an Activity, since onCreate casts it to one when it requests the ad.
     */
    public shareDialog(Context context, String title, OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.mTitle = title;

    }
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (listener != null) {
                listener.onClick();
            }
            mHander.removeCallbacksAndMessages(null);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        setCanceledOnTouchOutside(true);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.colorTr)));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // initView has to run before the ad request below, because it assigns mADLayout, the frame
        // the ad is drawn into.
        initView();

        //加载广告
        ADHelper.getInstance().showInfoAD((Activity) context, mADLayout,40);
    }

    private void initView() {
        // Stays null until initView runs, so nothing may use it before onCreate.
        mADLayout = findViewById(R.id.fl_ad);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // The listener may be null; when it is set, it runs before dismiss, while the
                // dialog is still showing.
                if (listener != null) {
                    listener.onClick();
                }
                dismiss();
                break;
            case R.id.btn_no:
                dismiss();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Has one callback, fired only by the yes button; the no button closes the dialog without
     * calling it.
     */
    public interface OnClickListener {
        void onClick();

    }
}
