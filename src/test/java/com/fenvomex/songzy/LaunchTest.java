package com.fenvomex.songzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.GuidePagerActivity;
import com.fenvomex.songzy.ui.activity.LauncherActivity;
import com.fenvomex.songzy.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestCase {

    private LauncherActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (LauncherActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void firstStartGoesFromConsentThroughSwitchesAndSplashToGuide() throws Exception {
        LauncherActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        click(consent.findViewById(R.id.tv_dialog_agree));
        assertTrue(SharedPreUtils.getInstance().getBoolean(Constants.IS_FIRST_START, false));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> Constants.AD_Tencent_OFF);
        assertTrue(Constants.AD_JRTT_OFF);
        assertEquals("/ad/off?platform=jrtt&appid=YOUR_AD_APP_ID", server.takeRequest().getPath());
        assertEquals("/ad/off?platform=tencent&appid=YOUR_AD_APP_ID", server.takeRequest().getPath());

        waitFor(activity::isFinishing);
        assertEquals(GuidePagerActivity.class.getName(), next(activity).getClass().getName());
    }
}
