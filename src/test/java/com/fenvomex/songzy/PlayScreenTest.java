/*
 * Opens the play screen the way the app does: tap the first song on the main screen, then tap the
 * player bar's cover. Checks cover and progress display, stepping with toasts at both ends, liking
 * into SongDb, the repeat mode, the sleep timer, and download and share through the mock server.
 * Each audio answer is the text "audio of <name>", which is 12 bytes for "1-1" and is the length
 * the download and share tests compare. The default time zone is saved per instance and restored
 * after every test, because the sleep timer test replaces it.
 */
package com.fenvomex.songzy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.db.SongDb;
import com.fenvomex.songzy.entity.CollectSong;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.PlayActivity;
import com.fenvomex.songzy.util.DownloadStreamThread;
import com.fenvomex.songzy.util.SharedPreUtils;
import com.fenvomex.songzy.util.Tool;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayScreenTest extends AppTestCase {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The play screen as the app opens it: a song tapped on the songs tab, then the bar's cover. */
    static PlayActivity open() throws Exception {
        return play().get();
    }

    /**
     * Returns the controller so a test can drive the play screen's lifecycle. The wait for ll_song
     * covers the main screen's list loading after setup.
     */
    static ActivityController<PlayActivity> play() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_song) != null);
        click(main.findViewById(R.id.ll_song));
        waitFor(Constants.MEDIAPLAYER::isPlaying);
        click(main.findViewById(R.id.rl_content).findViewById(R.id.iv_circle));
        return started(main);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button, checks the title of the confirmation dialog it opens, and confirms with
     * btn_yes.
     */
    private void confirm(Activity a, int button, String title) {
        click(a.findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        click(d.findViewById(R.id.btn_yes));
    }

    private File audio(String name) throws Exception {
        // Served body: for "1-1" it is "audio of 1-1", 9 plus 3 characters, which gives the 12
        // bytes checked later.
        answers.put("/audio/" + name + ".mp3", new MockResponse().setBody("audio of " + name));
        return new File(DownloadStreamThread.getSavePath(), name + ".mp3");
    }

    @Test
    public void showsSongCoverAndProgressAndControlsPlayback() throws Exception {
        // Serves a real PNG so that the cover and background bitmaps can decode.
        answers.put("/img/1-1.png", new MockResponse().setBody(new okio.Buffer().write(
                Files.readAllBytes(Paths.get("stubs/media/cover.png")))));
        PlayActivity a = open();
        assertEquals("1-1", text(a, R.id.tv_title));
        // The elapsed label reaching 00:02 shows that progress updates while the song plays.
        waitFor(() -> text(a, R.id.tv_press_left).equals("00:02"));
        assertEquals("01:00", text(a, R.id.tv_press_right));

        click(a.findViewById(R.id.iv_stop));
        assertFalse(Constants.MEDIAPLAYER.isPlaying());
        ImageView cover = a.findViewById(R.id.iv_circle);
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap() != null
                && ((ImageView) a.findViewById(R.id.iv_Bg)).getDrawable() != null);
        click(a.findViewById(R.id.iv_stop));
        assertTrue(Constants.MEDIAPLAYER.isPlaying());

        click(a.findViewById(R.id.iv_last));
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.iv_next));
        assertEquals("1-2", text(a, R.id.tv_title));
        // After a step, the current song is the very object at list position 1, not a copy.
        assertSame(Constants.CurrentList.get(1), Constants.SONG);
        // After a step the elapsed label starts again from 00:00.
        waitFor(() -> Constants.MEDIAPLAYER.isPlaying() && text(a, R.id.tv_press_left).equals("00:00"));
        click(a.findViewById(R.id.iv_next));
        click(a.findViewById(R.id.iv_next));
        assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
        // The index stays at 2 at the end of the list, so the next step back lands on "1-2".
        assertEquals(2, Constants.index);
        click(a.findViewById(R.id.iv_last));
        assertEquals("1-2", text(a, R.id.tv_title));
    }

    @Test
    public void leavingBeforeTheNextCoverArrivesEndsQuietly() throws Exception {
        // A 404 that comes 300 ms late makes the cover for "1-2" answer after the screen is
        // destroyed.
        answers.put("/img/1-2.png", new MockResponse().setResponseCode(404).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        ActivityController<PlayActivity> c = play();
        c.get().findViewById(R.id.iv_next).performClick();
        c.pause().stop().destroy();
        // The sleep lets the delayed answer arrive, and idle runs any callbacks it posted; the
        // test passes as long as nothing throws.
        Thread.sleep(1000);
        idle();  // the cover comes to a destroyed screen
    }

    @Test
    public void likeKeepsSongWithItsTypeAndRepeatModeToggles() throws Exception {
        // Both served songs have type "2", so the liked row must carry type 2.
        songsAnswer = "{\"code\":1,\"message\":\"ok\",\"data\":{\"list\":[" + song("s", "2") + "," + song("t", "2") + "]}}";
        PlayActivity a = open();
        click(a.findViewById(R.id.iv_like));
        List<CollectSong> rows = SongDb.getInstance(a).searAll();
        assertEquals(1, rows.size());
        assertEquals("s", rows.get(0).getName());
        assertEquals(Constants.SONG.getAudio(), rows.get(0).getAudio());
        assertEquals(2, rows.get(0).getType());
        // back on the song liked in this screen, a tap unlikes it
        click(a.findViewById(R.id.iv_next));
        click(a.findViewById(R.id.iv_last));
        click(a.findViewById(R.id.iv_like));
        assertTrue(SongDb.getInstance(a).searAll().isEmpty());

        // After liking again, a second play screen built from the same intent sees the song as
        // liked, and its tap removes it.
        click(a.findViewById(R.id.iv_like));
        PlayActivity again = Robolectric.buildActivity(PlayActivity.class, a.getIntent()).setup().get();
        click(again.findViewById(R.id.iv_like));
        assertTrue(SongDb.getInstance(a).searAll().isEmpty());

        // Each tap flips the stored ORDER flag, to true and then back to false, with a matching
        // toast.
        click(a.findViewById(R.id.iv_order));
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreUtils.getInstance().getBoolean(Constants.ORDER, false));
        click(a.findViewById(R.id.iv_order));
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreUtils.getInstance().getBoolean(Constants.ORDER, true));
    }

    /**
     * Opens the timer dialog and sets its picker. With the minute at 10, the m+1 and m+2 used
     * below stay within 0 to 59.
     */
    private TimePicker timer(PlayActivity a, int hour, int minute) {
        click(a.findViewById(R.id.iv_timeout));
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        return picker;
    }

    @Test
    public void sleepTimerTakesOnlyLaterTimesPausesAtItAndCancels() throws Exception {
        // local time at the start of 12:10, so that an hour earlier and a minute later are the same
        // day and the whole test runs inside one minute
        TimeZone.setDefault(new SimpleTimeZone((int) (730 * 60_000 - System.currentTimeMillis() % 86_400_000), "t"));
        PlayActivity a = open();
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
        // h - 1 is 11:10, before now, so it is refused with a toast and the dialog stays open.
        timer(a, h - 1, m);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btn_yes));
        assertEquals("关闭时间需大于当前时间", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.dismiss();

        timer(a, h, m + 1);
        // Milliseconds from now until h:m+1 as Tool.DataFormat gives it, about 60 000 here.
        long left = Tool.DataFormat(h, m + 1) - System.currentTimeMillis();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        // The label shows the hour and minute without zero padding, for example "12:11".
        assertEquals(h + ":" + (m + 1), text(a, R.id.tv_timeout));
        // Runs the main looper past the timer moment with 500 ms to spare, so the pause task
        // fires.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(left + 500));
        assertEquals("定时关闭", text(a, R.id.tv_timeout));  // at h:m+1 itself
        assertFalse(Constants.MEDIAPLAYER.isPlaying());

        // a second time replaces the first; cancel ends the timer
        click(a.findViewById(R.id.iv_stop));
        timer(a, h, m + 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        timer(a, h, m + 2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        // After 70 s of looper time the music still plays and the label shows the second time, so
        // the second setting replaced the first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(70));
        assertTrue(Constants.MEDIAPLAYER.isPlaying());
        assertEquals(h + ":" + (m + 2), text(a, R.id.tv_timeout));
        click(a.findViewById(R.id.iv_timeout));
        // btn_no in the timer dialog cancels the timer: the label goes back, and a further 70 s
        // does not pause the music.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
        assertEquals("定时关闭", text(a, R.id.tv_timeout));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(70));
        assertTrue(Constants.MEDIAPLAYER.isPlaying());
    }

    @Test
    public void downloadSavesSongUnderSavePath() throws Exception {
        // With storage already granted, download goes straight to its confirmation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = audio("1-1");
        PlayActivity a = open();
        confirm(a, R.id.iv_download, "下载儿歌？");
        assertEquals("为您保存至：" + DownloadStreamThread.getSavePath(), ShadowToast.getTextOfLatestToast());
        waitFor(file::exists);
        // 12 bytes is the full served body, which shows the download finished rather than just
        // created the file.
        waitFor(() -> file.length() == 12);
    }

    @Test
    public void downloadWithoutPermissionOpensAppSettings() throws Exception {
        // No storage grant here, so the download tap shows a toast and opens the app's details
        // settings with a package: URI, and no confirmation dialog appears.
        PlayActivity a = open();
        click(a.findViewById(R.id.iv_download));
        assertEquals("请开启相关权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void songRowDownloadsAfterRewardVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ADHelper is set up so that a reward video comes between the confirmation and the
        // download; right after confirming, the file does not exist yet.
        ADHelper.init(RuntimeEnvironment.getApplication(), true, true, 1, Constants.getID());
        File file = audio("1-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll_animal opens a song list whose rows carry ll_download.
        click(main.findViewById(R.id.ll_animal));
        Activity list = next(main);
        waitFor(() -> list.findViewById(R.id.ll_download) != null);
        confirm(list, R.id.ll_download, "下载儿歌？");
        assertFalse(file.exists());
        waitFor(file::exists);
        assertEquals("为您保存至：" + DownloadStreamThread.getSavePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsAndOffersFileToShareSheet() throws Exception {
        File file = audio("1-1");
        PlayActivity a = open();
        confirm(a, R.id.iv_share, "分享给好友？");
        Intent[] started = new Intent[1];
        // Polls until any activity starts. The one-element array carries the intent out of the
        // lambda, which can only use effectively final locals.
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file URI of the downloaded song, and its 12 bytes show it was
        // fully written.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(12, file.length());
    }
}
