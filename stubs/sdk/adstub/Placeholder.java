// Shared by the ad SDK stand-ins in stubs/sdk: plain local placeholder views and the 3 s show timer, no network.
package adstub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    public static final int FEED_HEIGHT_DP = 80;
    private static final long SHOW_MILLIS = 3000;

    public interface End {
        void onEnd(boolean skipped);
    }

    private Placeholder() {
    }

    /** 回调一律投递到主线程 */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 信息流占位：整宽、80dp高的色块，右上角"×"按钮调用 close（模板广告的关闭/不喜欢） */
    public static View feed(Context context, final Runnable close) {
        FrameLayout layout = withButton(context, "广告", 0xFF90A4AE, "×", v -> close.run());
        int height = (int) (FEED_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return layout;
    }

    /** 全屏占位加一个按钮：3 s 后 onEnd(false)，点按钮立即 onEnd(true)，只回调一次 */
    public static View timed(Context context, String text, String button, int color, final End end) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] done = {false};
        final Runnable timeOver = () -> {
            if (!done[0]) {
                done[0] = true;
                end.onEnd(false);
            }
        };
        handler.postDelayed(timeOver, SHOW_MILLIS);
        return withButton(context, text, color, button, v -> {
            handler.removeCallbacks(timeOver);
            if (!done[0]) {
                done[0] = true;
                end.onEnd(true);
            }
        });
    }

    /** 激励视频：全屏Dialog放占位，结束时先关Dialog再回调 */
    public static void showVideo(Context context, final End end) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(timed(context, "广告视频 (stand-in)", "关闭", 0xFF37474F, skipped -> {
            dialog.dismiss();
            end.onEnd(skipped);
        }));
        dialog.show();
    }

    /** 色块铺满，右上角一个按钮 */
    private static FrameLayout withButton(Context context, String text, int color, String button,
                                          View.OnClickListener click) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(block(context, text, color), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText(button);
        close.setOnClickListener(click);
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return layout;
    }

    private static TextView block(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        return view;
    }
}
