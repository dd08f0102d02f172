package com.fenvomex.songzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.zhangying.adhelper.https.ADRequestManager;
import com.fenvomex.songzy.https.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the app in its host, Robolectric, as a phone starts it (the manifest's launcher
 * intent), lets the main looper run and prints the screen in front. Run by the README's start
 * command (mvn test -Dtest=AppStart), left out of the plain test run. It drives no job.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String service = System.getProperty("songzy.service", "http://127.0.0.1:8080");
        Urls.API_BASE_OFF_URL = service;
        ADRequestManager.AD_SWITCH_URL = service;
        // The host's part: Robolectric's MediaPlayer plays a source once it knows its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 100));

        Application app = RuntimeEnvironment.getApplication();
        // Starts the manifest's launcher activity with its launch intent, as a phone's home screen
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // About 3 s of real time. idle() runs only what is due and does not move the looper clock,
        // while the sleeps let network threads post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("Screen in front: " + activity.getClass().getName());
        // A showing dialog counts as the screen in front of the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View front = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        printTexts(front);
    }

    private static void printTexts(View view) {
        // Skips INVISIBLE and GONE views together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints depth first. Buttons are TextViews too, so their labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
