package com.fenvomex.songzy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.PlayActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaybackEndTest extends AppTestCase {

    private void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void songEndGoesOnThroughListOrRepeatsAndScreensFollow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_song) != null);
        click(main.findViewById(R.id.ll_song));
        waitFor(Constants.MEDIAPLAYER::isPlaying);
        click(main.findViewById(R.id.rl_content).findViewById(R.id.iv_circle));
        PlayActivity play = next(main);

        play(61);
        assertEquals(1, Constants.index);
        assertSame(Constants.CurrentList.get(1), Constants.SONG);
        assertTrue(Constants.MEDIAPLAYER.isPlaying());
        assertEquals("1-2", PlayScreenTest.text(play, R.id.tv_title));
        assertEquals("1-2", ((TextView) main.findViewById(R.id.rl_content).findViewById(R.id.tv_title)).getText().toString());

        play(120);
        assertEquals(0, Constants.index);
        assertEquals("1-1", PlayScreenTest.text(play, R.id.tv_title));

        click(play.findViewById(R.id.iv_order));
        play(60);
        assertEquals(0, Constants.index);
        assertSame(Constants.CurrentList.get(0), Constants.SONG);
        assertTrue(Constants.MEDIAPLAYER.isPlaying());
    }
}
