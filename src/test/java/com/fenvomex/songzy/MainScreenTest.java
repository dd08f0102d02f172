/*
 * Defines SongCase, a set of helpers that record each data source given to the shadow MediaPlayer
 * and wait for the main screen's lists and player bar. MainScreenTest then checks the main screen.
 * The tab buttons page the ViewPager, and the player bar shows only on the three content tabs once
 * a song has been chosen. Each content tab loads recommended songs of its own first level and
 * toggles playback on tap. The bar steps through the list with toasts at both ends, and a second
 * back press within two seconds opens the exit dialog.
 */
package com.fenvomex.songzy;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.PlayActivity;
import com.fenvomex.songzy.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Helpers shared by the main screen, categories and song list tests. */
abstract class SongCase extends AppTestCase {
    /**
     * Holds every data source given to the player, in order, so the last entry is the song set
     * most recently.
     */
    final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordPlayed() {
        // Registered before each test, so every source reports a 60 000 ms length with no
        // preparation delay, and the list starts empty on each test instance.
        ShadowMediaPlayer.setMediaInfoProvider(s -> {
            played.add(s);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    /** Waits until the player plays the named song's audio. */
    void waitPlaying(String name) {
        DataSource d = DataSource.toDataSource(server.url("/audio/" + name + ".mp3").toString());
        // Checking the last source as well as isPlaying keeps an earlier song that is still
        // playing from satisfying the wait.
        waitFor(() -> Constants.MEDIAPLAYER.isPlaying() && d.equals(played.get(played.size() - 1)));
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The loaded list of a content tab of the main screen. */
    static RecyclerView tab(MainActivity a, int page) {
        ViewPager vp = a.findViewById(R.id.tab_vp);
        return rows(((ViewPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView));
    }

    static RecyclerView rows(RecyclerView rv) {
        // Waits until the adapter is set and position 2 is bound, that is until at least three
        // rows are laid out, since callers read rows 0 to 2.
        waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(2) != null);
        return rv;
    }

    static View row(RecyclerView rv, int i, int id) {
        // Throws NullPointerException if position i has no bound view holder.
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** A view of the player bar. */
    static <T extends View> T bar(Activity a, int id) {
        return a.findViewById(R.id.rl_content).findViewById(id);
    }

    static String title(Activity a) {
        return ((TextView) bar(a, R.id.tv_title)).getText().toString();
    }
}

public class MainScreenTest extends SongCase {

    @Test
    public void tabsPageAndBarShowsOnContentTabsOnceSongChosen() {
        MainActivity a = main();
        ViewPager vp = a.findViewById(R.id.tab_vp);
        View bar = a.findViewById(R.id.rl_content);
        // Before any song is chosen, the bar stays hidden even on a content tab.
        click(a.findViewById(R.id.rbt_childrenstory));
        assertEquals(1, vp.getCurrentItem());
        assertEquals(GONE, bar.getVisibility());
        click(a.findViewById(R.id.rbt_happy));
        click(row(tab(a, 0), 0, R.id.ll_song));
        waitPlaying("1-1");
        assertEquals(VISIBLE, bar.getVisibility());
        // The setting tab is page 3 and hides the bar; pages 0 to 2 show it again.
        int[][] tabs = {{R.id.rbt_setting, 3, GONE}, {R.id.rbt_diligent, 2, VISIBLE},
                {R.id.rbt_setting, 3, GONE}, {R.id.rbt_childrenstory, 1, VISIBLE}, {R.id.rbt_setting, 3, GONE},
                {R.id.rbt_happy, 0, VISIBLE}};
        for (int[] t : tabs) {
            click(a.findViewById(t[0]));
            assertEquals(t[1], vp.getCurrentItem());
            assertEquals(t[2], bar.getVisibility());
        }
    }

    @Test
    public void contentTabsLoadRecommendedItemsAndTapPlaysPausesResumes() throws Exception {
        MainActivity a = main();
        List<String> levels = new ArrayList<>();
        // The first three requests are the tabs' list loads. Each form has isrecommend 1, and
        // their firstlevel values 1, 2 and 3 may arrive in any order.
        for (int i = 0; i < 3; i++) {
            java.util.Map<String, String> f = form(server.takeRequest());
            assertEquals("1", f.get("isrecommend"));
            levels.add(f.get("firstlevel"));
        }
        assertTrue(levels.containsAll(List.of("1", "2", "3")));
        int[] tabIds = {R.id.rbt_happy, R.id.rbt_childrenstory, R.id.rbt_diligent};
        // The view tapped on each page's row differs: the cover on page 1 and the song row on the
        // others.
        int[] itemIds = {R.id.ll_song, R.id.iv_cover, R.id.ll_song};
        for (int page = 0; page < 3; page++) {
            click(a.findViewById(tabIds[page]));
            RecyclerView list = tab(a, page);
            View item = row(list, 1, itemIds[page]);
            // The bottom of the last child equals the list's height, so the list is sized to its
            // rows.
            assertEquals(list.getChildAt(list.getChildCount() - 1).getBottom(), list.getHeight());  // all rows, no gap
            click(item);
            // Row 1 on page p plays the song named (p+1)-2; for example, page 0 plays "1-2".
            waitPlaying((page + 1) + "-2");
            assertEquals((page + 1) + "-2", title(a));
            // Waits for loading to finish before tapping again, so the next two taps pause and
            // then resume instead of landing while the song loads.
            waitFor(() -> !Constants.isLoad);
            click(item);
            assertFalse(Constants.MEDIAPLAYER.isPlaying());
            click(item);
            assertTrue(Constants.MEDIAPLAYER.isPlaying());
        }
    }

    @Test
    public void playerBarPlaysPausesStepsWithEndToastsAndOpensPlayScreen() {
        MainActivity a = main();
        click(row(tab(a, 0), 0, R.id.ll_song));
        waitPlaying("1-1");
        waitFor(() -> !Constants.isLoad);
        click(bar(a, R.id.iv_start));
        assertFalse(Constants.MEDIAPLAYER.isPlaying());
        click(bar(a, R.id.iv_start));
        assertTrue(Constants.MEDIAPLAYER.isPlaying());
        // At index 0 the previous button only shows a toast and leaves the song unchanged.
        click(bar(a, R.id.iv_last));
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"1-2", "1-3"}) {
            click(bar(a, R.id.iv_next));
            waitPlaying(name);
            assertEquals(name, title(a));
            waitFor(() -> !Constants.isLoad);
        }
        // After "1-3", the last of the three songs, the next button only shows a toast.
        click(bar(a, R.id.iv_next));
        assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
        click(bar(a, R.id.iv_last));
        waitPlaying("1-2");
        click(bar(a, R.id.iv_circle));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The INDEX extra carries position 1, the index of "1-2" after the step back.
        assertEquals(1, play.getIntExtra(Constants.INDEX, -1));
    }

    @Test
    public void backTwiceWithinTwoSecondsAsksToExit() throws Exception {
        MainActivity a = main();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, up));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so this press counts as a first press again: it
        // shows the toast and opens no dialog.
        Thread.sleep(2100);  // the app times the presses with System.currentTimeMillis
        ShadowToast.reset();
        a.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // This third press comes right after the second, within two seconds, so it opens the exit
        // dialog.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出APP？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(asksExit(() -> dialog.findViewById(R.id.btn_yes).performClick()));
    }
}
