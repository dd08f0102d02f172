/*
 * Seeds favourites straight into SongDb with audio and image URLs on the mock server, then drives
 * the favourites screen. Its three tabs show only the rows of their type, and the rl_null view
 * appears when a tab has none. Tapping a row makes it the current song and opens the play screen,
 * and the main screen's player bar follows. The second test checks that an unlike made on the play
 * screen shows up when the favourites screen restarts. Row titles are read from a RecyclerView
 * laid out by hand.
 */
package com.fenvomex.songzy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.db.SongDb;
import com.fenvomex.songzy.entity.CollectSong;
import com.fenvomex.songzy.ui.activity.CollectActivity;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestCase {

    /**
     * Inserts one favourite of the given type whose audio and cover point at the test server as
     * /audio/<name>.mp3 and /img/<name>.png, with a fixed duration of 01:00.
     */
    private void row(String name, int type) {
        CollectSong song = new CollectSong();
        song.setName(name);
        song.setAudio(server.url("/audio/" + name + ".mp3").toString());
        song.setImg(server.url("/img/" + name + ".png").toString());
        song.setDuration("01:00");
        song.setType(type);
        SongDb.getInstance(RuntimeEnvironment.getApplication()).insert(song);
    }

    /** The shown rows' titles, space separated. */
    private static String rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Without measure and layout the RecyclerView has no attached children, and every tab
        // would read as empty. A 1000 by 2000 area is enough for the at most three rows these
        // tests seed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
        return names.toString();
    }

    /**
     * Returns the empty view's visibility, View.GONE or View.VISIBLE.
     */
    private static int empty(Activity a) {
        return a.findViewById(R.id.rl_null).getVisibility();
    }

    @Test
    public void tabsSplitFavouritesByTypeAndTapPlaysInPlayScreen() throws Exception {
        // "a" has type 1, while "b" and "c" have type 2. The first tab shows only "a", the
        // rbt_diligent tab shows nothing, and the rbt_childrenstory tab shows "b c" in insertion
        // order.
        row("a", 1);
        row("b", 2);
        row("c", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_collect));
        CollectActivity collect = next(main);
        assertEquals("a", rows(collect));
        assertEquals(View.GONE, empty(collect));
        click(collect.findViewById(R.id.rbt_diligent));
        assertEquals("", rows(collect));
        assertEquals(View.VISIBLE, empty(collect));
        click(collect.findViewById(R.id.rbt_childrenstory));
        assertEquals("b c", rows(collect));
        assertEquals(View.GONE, empty(collect));

        // Child 1 on the type-2 tab is "c". The current song's first level then matches the
        // favourite's type, 2.
        click(((RecyclerView) collect.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.ll_song));
        assertEquals("c", Constants.SONG.getName());
        assertEquals(2, Constants.SONG.getFirstlevel());
        PlayActivity play = next(collect);
        // The collect extra of 1 tells the play screen it was opened from favourites.
        assertEquals(1, play.getIntent().getIntExtra("collect", 0));
        assertEquals("c", PlayScreenTest.text(play, R.id.tv_title));
        assertEquals("加载中...请稍等", ShadowToast.getTextOfLatestToast());
        waitFor(Constants.MEDIAPLAYER::isPlaying);
        // The main screen is still alive under the favourites screen, and its player bar also
        // shows the song now playing.
        assertEquals("c", ((TextView) main.findViewById(R.id.rl_content).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void returningShowsFavouritesChangedElsewhere() throws Exception {
        row("a", 1);
        // The controller is kept so the screen can be paused, stopped and later restarted, as
        // happens when another screen covers it.
        ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class).setup();
        click(collect.get().findViewById(R.id.ll_song));
        // The captured intent builds the play screen directly, with the same extras a real tap
        // would pass.
        Intent intent = org.robolectric.Shadows.shadowOf(collect.get()).getNextStartedActivity();
        collect.pause().stop();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Tapping like on the only favourite, "a", removes it.
        click(play.findViewById(R.id.iv_like));
        // The restart and resume reload the list, so the removed row is gone and the empty view
        // shows.
        collect.restart().resume();
        assertEquals("", rows(collect.get()));
        assertEquals(View.VISIBLE, collect.get().findViewById(R.id.rl_null).getVisibility());
    }
}
