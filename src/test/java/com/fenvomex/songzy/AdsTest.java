/*
 * Robolectric tests of the app's ads against the mock host from AppTestCase. One test walks the
 * main screen's tabs, the lock dialog, the reward video and a started activity, checking that
 * feeds appear and that the video sets a category's lock flag. Other tests use ADHelper directly
 * to trace which platform each feed or video show picks under various AD_SHOW_ORDER values and off
 * flags, and what it stores under "InfoLeft" or "VIDEO". Closing feeds and the video callback
 * firing once per call are also checked.
 */
package com.fenvomex.songzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.by.zhangying.adhelper.ADHelper;
import com.by.zhangying.adhelper.util.AD;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.IssueHelpActivity;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.fragment.HappySongsFragment;
import com.fenvomex.songzy.ui.fragment.SettingFragment;
import com.fenvomex.songzy.util.SharedPreUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestCase {

    /**
     * Any child in the frame means a feed view was placed there.
     */
    private static boolean hasAd(View frame) {
        return ((FrameLayout) frame).getChildCount() > 0;
    }

    /**
     * Returns the root view of the first attached fragment of the given type, or fails with that
     * type as the message.
     */
    private static View tab(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void screensShowFeedsAndTheVideoUnlocksALockedCategory() throws Exception {
        // ADHelper is set up before the activity starts, so the fragments created in setup can
        // already load their feeds.
        ADHelper.init(RuntimeEnvironment.getApplication(), true, true, 1, Constants.getID());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View songs = tab(main, HappySongsFragment.class);
        View settings = tab(main, SettingFragment.class);
        assertTrue(hasAd(songs.findViewById(R.id.frame_ad)) && hasAd(settings.findViewById(R.id.frame_ad)));

        // Tapping the locked category opens a dialog that carries its own feed.
        click(songs.findViewById(R.id.ll_positive));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(hasAd(unlock.findViewById(R.id.fl_ad)));
        // Confirming opens a second, different dialog for the video while the first one closes.
        click(unlock.findViewById(R.id.btn_yes));
        Dialog video = ShadowDialog.getLatestDialog();
        assertNotSame(unlock, video);
        assertTrue(video.isShowing());
        // The category stays locked while the video is still showing.
        assertFalse(SharedPreUtils.getInstance().getBoolean(Constants.LOCK_ZHENGNENGLIANG, false));
        // The video closes by itself under the advancing clock, and only then is the lock flag
        // written.
        waitFor(() -> !video.isShowing());
        assertTrue(SharedPreUtils.getInstance().getBoolean(Constants.LOCK_ZHENGNENGLIANG, false));

        // The settings entry starts another activity, which is built here as the system would
        // build it and must also show a feed.
        click(settings.findViewById(R.id.ll_collect));
        Activity collect = next(main);
        idle();
        assertTrue(hasAd(collect.findViewById(R.id.frame_ad)));
    }

    /** Per show: the platform whose placeholder came (P Pangolin, T Tencent, - none) and the kept "InfoLeft". */
    private static String feeds(Activity host, int order, int times) {
        // Each call resets the stored count to 0, so call sequences are independent of one
        // another.
        AD.AD_SHOW_ORDER = order;
        AD.setShareValue("InfoLeft", 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < times; i++) {
            // A fresh frame each time, so hasAd and getChildAt(0) see only this show's result.
            FrameLayout frame = new FrameLayout(host);
            ADHelper.getInstance().showLeftInfoAD(host, frame, 0);
            idle();
            shown.append(!hasAd(frame) ? "-" : frame.getChildAt(0) instanceof NativeExpressADView ? "T" : "P")
                    .append(AD.getShareValue("InfoLeft"));
        }
        return shown.toString();
    }

    @Test
    public void feedFollowsShowOrderAndSwitches() {
        Activity host = Robolectric.buildActivity(IssueHelpActivity.class).setup().get();
        ADHelper.init(host, true, true, 1, Constants.getID());
        // With order 1 and both platforms on, three shows alternate P, T, P, storing 2, 1, 2.
        assertEquals("P2T1P2", feeds(host, 1, 3));
        assertEquals("T1P2T1", feeds(host, 2, 3));
        // Order 5 starts with two P shows before switching: P3, P2, T1, then P3 again.
        assertEquals("P3P2T1P3", feeds(host, 5, 4));
        // Orders 3 and 4 pin a single platform and leave the stored value at 0.
        assertEquals("P0T0", feeds(host, 3, 1) + feeds(host, 4, 1));
        AD.AD_JRTT_OFF = false;
        // With AD_JRTT_OFF false the P turns come up empty, but the stored values move on as
        // before; order 3 then shows nothing at all.
        assertEquals("-2T1-0", feeds(host, 1, 2) + feeds(host, 3, 1));
        AD.AD_JRTT_OFF = true;
        AD.AD_Tencent_OFF = false;
        // With AD_Tencent_OFF false, order 4 shows nothing and stores 0.
        assertEquals("-0", feeds(host, 4, 1));
    }

    /** Taps a feed's "×": Pangolin's dislike, Tencent's close. */
    private static void close(FrameLayout frame) {
        // Both platforms' close controls carry the "×" text, so a text search finds either; a
        // frame without one fails on get(0).
        ArrayList<View> found = new ArrayList<>();
        frame.findViewsWithText(found, "×", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    @Test
    public void feedAfterADislikeShowsAndAClosedFeedGoes() {
        Activity host = Robolectric.buildActivity(IssueHelpActivity.class).setup().get();
        ADHelper.init(host, true, true, 1, Constants.getID());
        FrameLayout frame = new FrameLayout(host);
        ADHelper.getInstance().showLeftInfoAD(host, frame, 0);
        idle();
        close(frame);
        // Closing hides the frame and removes its content.
        assertEquals(View.GONE, frame.getVisibility());
        assertFalse(hasAd(frame));
        // Showing again into the same hidden frame brings a T feed and makes the frame visible
        // again.
        ADHelper.getInstance().showLeftInfoAD(host, frame, 0);
        idle();
        assertTrue(frame.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(View.VISIBLE, frame.getVisibility());
        close(frame);
        assertFalse(hasAd(frame));
    }

    /** Per call: the platform shown (P with Pangolin's loading toast, T without, - closed at once) and the kept "VIDEO". */
    private static String videos(Activity host, int order, int times) {
        AD.AD_SHOW_ORDER = order;
        AD.setShareValue("VIDEO", 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < times; i++) {
            // An array holds the count, so the lambda can change it.
            int[] closed = {0};
            // Cleared so that the latest toast can only come from this call.
            ShadowToast.reset();
            ADHelper.getInstance().showVideoAD(host, () -> closed[0]++);
            // A count of 0 means no immediate callback, so a video dialog must now be showing.
            if (closed[0] == 0) {
                idle();
                Dialog video = ShadowDialog.getLatestDialog();
                assertTrue(video.isShowing());
                // The loading toast marks a P video; its absence marks T.
                shown.append("加载中，请稍后".equals(ShadowToast.getTextOfLatestToast()) ? "P" : "T");
                // Advancing the main clock by 3 s lets the video end and close its dialog.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertFalse(video.isShowing());
            } else {
                shown.append("-");
            }
            // Whether a video ran or the call ended at once, the callback must have fired exactly
            // once.
            assertEquals(1, closed[0]);
            shown.append(AD.getShareValue("VIDEO"));
        }
        return shown.toString();
    }

    @Test
    public void videoFollowsShowOrderAndSwitchesAndAlwaysCallsBack() {
        Activity host = Robolectric.buildActivity(IssueHelpActivity.class).setup().get();
        ADHelper.init(host, true, true, 1, Constants.getID());
        assertEquals("P2T1P2", videos(host, 1, 3));
        assertEquals("T1P2T1", videos(host, 2, 3));
        assertEquals("P3P2T1P3", videos(host, 5, 4));
        // An order outside the ones tried above, here 9, ends at once with the callback and a
        // stored 0.
        assertEquals("P0T0-0", videos(host, 3, 1) + videos(host, 4, 1) + videos(host, 9, 1));
        AD.AD_JRTT_OFF = false;
        assertEquals("-2T1-0", videos(host, 1, 2) + videos(host, 3, 1));
        AD.AD_JRTT_OFF = true;
        AD.AD_Tencent_OFF = false;
        assertEquals("-0", videos(host, 4, 1));
    }
}
