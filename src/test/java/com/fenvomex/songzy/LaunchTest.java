/*
 * Starts the app from its launcher intent and follows the launcher screen. On a first start a
 * consent dialog appears; agreeing stores IS_FIRST_START and requests two permissions. The
 * permission answer triggers two ad switch requests to the mock server, jrtt first and then
 * tencent, whose answers set AD_JRTT_OFF and AD_Tencent_OFF. The launcher then finishes and opens
 * the guide, or the main screen once IS_GUIDE is stored. Later starts skip consent, a switch
 * request that fails leaves its flag as it was, and a partial grant shows a PermissionDialog whose
 * cancel goes on while its ok asks again.
 */
package com.fenvomex.songzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.by.zhangying.adhelper.dialog.PermissionDialog;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.GuidePagerActivity;
import com.fenvomex.songzy.ui.activity.LauncherActivity;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.yinsiActivity;
import com.fenvomex.songzy.util.SharedPreUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestCase {
    /**
     * PERMS lists the two permissions in the order the launcher requests them, and PARTIAL grants
     * the first and denies the second.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] PARTIAL = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
    /**
     * Names the platform whose switch request the replaced dispatcher answers with status 500; it
     * is set on each pass of the loop.
     */
    private String failing;

    /**
     * Takes the activity class from the package manager's launch intent, so the test starts
     * whatever the manifest marks as the launcher; the cast fails if that is not a
     * LauncherActivity.
     */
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
        // Index 1 of the last permission request is write storage, which matches the order in
        // PERMS.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // The result is delivered straight to the activity with request code 200, without going
        // through a system prompt.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Waiting on the tencent flag is enough, because the server records the jrtt request
        // first, as the two takeRequest calls below show.
        waitFor(() -> Constants.AD_Tencent_OFF);
        assertTrue(Constants.AD_JRTT_OFF);
        assertEquals("/ad/off?platform=jrtt&appid=YOUR_AD_APP_ID", server.takeRequest().getPath());
        assertEquals("/ad/off?platform=tencent&appid=YOUR_AD_APP_ID", server.takeRequest().getPath());

        waitFor(activity::isFinishing);
        // With IS_GUIDE unset, a first start ends on the guide.
        assertEquals(GuidePagerActivity.class.getName(), next(activity).getClass().getName());
    }

    @Test
    public void consentDisagreeExitsAndLinksOpenTheTexts() throws Exception {
        LauncherActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Disagreeing asks to exit and leaves IS_FIRST_START unset.
        assertTrue(asksExit(() -> click(consent.findViewById(R.id.tv_dialog_disagree))));
        assertFalse(SharedPreUtils.getInstance().getBoolean(Constants.IS_FIRST_START, false));
        int[] ids = {R.id.tv_yinsi, R.id.tv_yonghu};
        // tv_yinsi opens yinsiActivity with flg 1, and tv_yonghu opens it with flg 2.
        for (int i = 0; i < 2; i++) {
            click(consent.findViewById(ids[i]));
            Intent text = shadowOf(activity).getNextStartedActivity();
            assertEquals(yinsiActivity.class.getName(), text.getComponent().getClassName());
            assertEquals(i + 1, text.getIntExtra("flg", 0));
        }
    }

    @Test
    public void laterStartSkipsConsentAndSwitchAnswersZeroOrFailedStillGoOn() throws Exception {
        // With consent already stored, no dialog appears on launch.
        SharedPreUtils.getInstance().putBoolean(Constants.IS_FIRST_START, true);
        Dispatcher host = server.getDispatcher();
        // Wraps the server's existing dispatcher. Any path naming the failing platform gets status
        // 500, and every other request goes on to the original dispatcher.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().contains("platform=" + failing) ? new MockResponse().setResponseCode(500) : host.dispatch(request);
            }
        });
        // Both switches answer 0. A request that succeeds then clears its flag, while the failed
        // one keeps the true set below.
        adSwitch.put("jrtt", 0);
        adSwitch.put("tencent", 0);
        for (String platform : new String[]{"jrtt", "tencent"}) {
            failing = platform;
            // Both flags are reset to true on each pass, so the checks show which request cleared
            // its flag.
            Constants.AD_JRTT_OFF = Constants.AD_Tencent_OFF = true;
            LauncherActivity activity = launch();
            assertNull(ShadowDialog.getLatestDialog());
            activity.onRequestPermissionsResult(200, PERMS, new int[]{0, 0});
            waitFor(activity::isFinishing);
            assertEquals(platform.equals("jrtt"), Constants.AD_JRTT_OFF);
            assertEquals(platform.equals("tencent"), Constants.AD_Tencent_OFF);
            // The request count adds up across passes on the same server: 2 after the jrtt pass
            // and 4 after the tencent pass.
            assertEquals(platform.equals("jrtt") ? 2 : 4, server.getRequestCount());
            // The first pass lands on the guide. IS_GUIDE is stored after it, so the second pass
            // lands on MainActivity.
            assertEquals(platform.equals("jrtt") ? GuidePagerActivity.class : MainActivity.class, next(activity).getClass());
            SharedPreUtils.getInstance().putBoolean(Constants.IS_GUIDE, true);
        }
    }

    /**
     * Answers the pending permission prompt through the system's result path, which also ends the
     * pending request, so the app may ask again.
     */
    private static void answer(LauncherActivity activity, int... results) {
        // The results follow the order in PERMS. receiveResult answers the activity start that the
        // permission request made.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void partialGrantExplainsOnceThenGoesOnToSwitches() throws Exception {
        SharedPreUtils.getInstance().putBoolean(Constants.IS_FIRST_START, true);
        // A rationale for write storage makes the launcher explain the denial instead of going
        // straight on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        LauncherActivity activity = launch();
        answer(activity, PARTIAL);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionDialog);
        // Cancel goes on without asking again, and the launcher makes its two switch requests.
        click(explain.findViewById(com.by.zhangying.adhelper.R.id.btn_permission_cancel));
        waitFor(() -> server.getRequestCount() == 2);

        // The second launch shares the server, so its requests take the count from 2 to 4.
        activity = launch();
        answer(activity, PARTIAL);
        // Ok asks again. The second partial answer shows no further dialog: the shown-dialog count
        // stays at 2, one per launch, before the switch requests go out.
        click(ShadowDialog.getLatestDialog().findViewById(com.by.zhangying.adhelper.R.id.btn_permission_ok));
        answer(activity, PARTIAL);  // the prompt asked again
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        waitFor(() -> server.getRequestCount() == 4);
    }
}
