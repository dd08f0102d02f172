/*
 * Checks that tapping a category on the main screen starts the song list screen with that
 * category's type, first level and title. Three free categories open at once. Three locked ones
 * first show an unlock dialog and then a reward video dialog, and open on a second tap only after
 * the unlock flag is stored in shared preferences. Music pauses during the video and afterwards
 * plays again only if it was playing before. Each check consumes the next started intent, so every
 * click must be checked before the next one.
 */
package com.fenvomex.songzy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.SongListActivty;
import com.fenvomex.songzy.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CategoriesTest extends SongCase {

    /**
     * Takes the next started intent off the activity's shadow queue, so a second call sees the
     * following start. Missing int extras read as 0, so an expected type or level of 0 could not
     * be told from a missing extra.
     */
    private static void assertOpens(MainActivity a, int type, int level, int title) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SongListActivty.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getIntExtra(Constants.TYPE, 0));
        assertEquals(level, i.getIntExtra(Constants.FirstLevel, 0));
        assertEquals(a.getString(title), i.getStringExtra(Constants.TITLE));
    }

    @Test
    public void openCategoriesStartSongList() {
        MainActivity a = main();
        // Each row holds the view id to tap, the expected type constant, the expected first level
        // and the title string resource.
        int[][] cases = {{R.id.ll_english, Constants.YINGWEN, 1, R.string.english},
                {R.id.ll_fable, Constants.YUYAN, 2, R.string.fable}, {R.id.ll_guci, Constants.GUCI, 3, R.string.guci}};
        for (int[] c : cases) {
            click(a.findViewById(c[0]));
            assertOpens(a, c[1], c[2], c[3]);
        }
    }

    @Test
    public void lockedCategoriesOpenAfterRewardVideoWhichPausesMusic() {
        ADHelper.init(RuntimeEnvironment.getApplication(), true, true, 1, Constants.getID());
        MainActivity a = main();
        // A song is started from the first content tab and loading is allowed to finish, so the
        // reward video has music to pause.
        click(row(tab(a, 0), 0, R.id.ll_song));
        waitPlaying("1-1");
        waitFor(() -> !Constants.isLoad);
        Object[][] cases = {{R.id.ll_positive, Constants.LOCK_ZHENGNENGLIANG, Constants.ZHENGNENGLIANG, 1, R.string.positive},
                {R.id.ll_bedtimestory, Constants.LOCK_SHUIQIAN, Constants.SHUIQIAN, 2, R.string.bedtimestory},
                {R.id.ll_guofeng, Constants.LOCK_GUOXUE, Constants.GUOXUE, 3, R.string.guofeng}};
        for (Object[] c : cases) {
            // Only the third case, guofeng, runs with the song paused first; the other two start
            // with it playing, which shows that the video restores the earlier state in both
            // directions.
            boolean wasPlaying = c != cases[2];
            if (!wasPlaying) {  // a paused song stays paused after the video
                click(bar(a, R.id.iv_start));
            }
            View category = a.findViewById((int) c[0]);
            click(category);
            // A locked category starts nothing before it is unlocked; it only shows the unlock
            // dialog.
            assertNull(shadowOf(a).getNextStartedActivity());
            Dialog unlock = ShadowDialog.getLatestDialog();
            click(unlock.findViewById(R.id.btn_yes));
            assertFalse(Constants.MEDIAPLAYER.isPlaying());
            Dialog video = ShadowDialog.getLatestDialog();
            assertNotSame(unlock, video);
            assertTrue(video.isShowing());
            // The unlock is stored under the case's LOCK_ key, and once it is there the video
            // dialog must already be closed.
            waitFor(() -> SharedPreUtils.getInstance().getBoolean((String) c[1], false));
            assertFalse(video.isShowing());
            assertEquals(wasPlaying, Constants.MEDIAPLAYER.isPlaying());
            click(category);
            assertOpens(a, (int) c[2], (int) c[3], (int) c[4]);
        }
    }
}
