/*
 * Shows a full-screen dialog with a 24-hour TimePicker for choosing a closing time later the same
 * day. The picker's change listener copies each new value into hour and min. The yes button
 * compares them with the current clock: a strictly later time is passed to onClick(hour, min) and
 * closes the dialog, and any other time shows a toast and keeps it open. The no button calls
 * onCancel and dismisses.
 */
package com.fenvomex.songzy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fenvomex.songzy.R;

import java.util.Calendar;

public class timeDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    /**
     * Must not be null: both button handlers call it without a check.
     */
    private final OnClickListener listener;
    private TimePicker mTimepicker;
    /**
     * hour (0–23) and min (0–59) hold the last time the picker reported; they stay 0 until the
     * user first moves it.
     */
    private int hour;
    private int min;

    public timeDialog(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;

    }
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (listener != null) {
                listener.onClick(hour,min);
            }
            mHander.removeCallbacksAndMessages(null);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);

        setCanceledOnTouchOutside(true);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.colorTr)));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();

    }

    private void initView() {
        mTimepicker = findViewById(R.id.timepicker);
        // Keeps the picker's inner number fields from taking focus, so the time is changed by
        // scrolling rather than typed in.
        mTimepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimepicker.setIs24HourView(true);
        mTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                min = minute;
            }
        });


        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar currentTime = Calendar.getInstance();
                int nowHour = currentTime.get(Calendar.HOUR_OF_DAY);
                int nowMinute = currentTime.get(Calendar.MINUTE);

                // Compares hours first and looks at minutes only when the hours are equal. With
                // the clock at 14:30, both 15:05 and 14:45 are accepted, while 14:30 and 13:50
                // show the toast. The check does not wrap past midnight, so at 23:50 a choice of
                // 00:10 is refused.
                if (nowHour<hour) {
                    listener.onClick(hour, min);
                    dismiss();
                } else if (nowHour==hour) {
                    if (nowMinute<min) {
                        listener.onClick(hour, min);
                        dismiss();
                    } else {
                        // The toast says the closing time must be later than the current time; the
                        // dialog stays open for another try.
                        Toast.makeText(context,"关闭时间需大于当前时间",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,"关闭时间需大于当前时间",Toast.LENGTH_SHORT).show();
                }


            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onClick receives the accepted hour and minute only after they passed the later-than-now
     * check; onCancel is called from the no button.
     */
    public interface OnClickListener {
        void onClick(int hour,int min);
        void onCancel();
    }
}
