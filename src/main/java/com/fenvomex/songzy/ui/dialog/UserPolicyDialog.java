/*
 * Shows a full-screen terms dialog that the user must answer before going on. Agreeing dismisses
 * it, stores Constants.IS_FIRST_START as true through SharedPreUtils and then calls the listener's
 * displayAd. Refusing ends the whole process. Two text links open yinsiActivity with a title and a
 * flg extra, 1 for the privacy statement and 2 for the user agreement, and both leave the dialog
 * open.
 */
package com.fenvomex.songzy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.yinsiActivity;
import com.fenvomex.songzy.util.SharedPreUtils;

public class UserPolicyDialog extends Dialog implements View.OnClickListener {
    private String TAG = UserPolicyDialog.class.getSimpleName();
    private final Context context;
    /**
     * May be null; the agree branch checks it before calling displayAd.
     */
    private OnDialogDismissListener listener;
    public UserPolicyDialog(Context context, OnDialogDismissListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_policy);

        setCanceledOnTouchOutside(true);
        // This runs after setCanceledOnTouchOutside(true), so the dialog cannot be cancelled at
        // all: neither the back key nor a touch outside closes it, only its buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.colorTr)));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }



    private void initView() {
        findViewById(R.id.tv_dialog_disagree).setOnClickListener(this);
        findViewById(R.id.tv_dialog_agree).setOnClickListener(this);
        findViewById(R.id.tv_yonghu).setOnClickListener(this);
        findViewById(R.id.tv_yinsi).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_agree:
                // The dialog is dismissed and the flag saved before displayAd runs, so the
                // listener already sees the stored flag.
                dismiss();
                SharedPreUtils.getInstance().putBoolean(Constants.IS_FIRST_START,true);
                if (listener!=null){
                    listener.displayAd();
                }
                break;
            case R.id.tv_dialog_disagree:
                // Ends the process with status 0 rather than only closing the dialog.
                System.exit(0);
                break;
            case R.id.tv_yinsi:
                Intent intent = new Intent(context, yinsiActivity.class);
                // Both links start the same activity; only the title text and the flg value (1
                // here, 2 for the user agreement) tell the two apart.
                intent.putExtra("title", "隐私声明");
                intent.putExtra("flg", 1);
                context.startActivity(intent);
                break;
            case R.id.tv_yonghu:
                Intent intent1 = new Intent(context, yinsiActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("flg", 2);
                context.startActivity(intent1);
                break;
        }
    }

    /**
     * Its single callback runs once, after the user has agreed and the flag has been stored.
     */
    public interface OnDialogDismissListener {
        void displayAd() ;
    }
}
