package com.fenvomex.songzy;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.PlayActivity;
import com.fenvomex.songzy.ui.activity.SongListActivty;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SongListTest extends SongCase {
    private MainActivity main;

    /** The fable list, opened from the stories tab of the main screen. */
    private SongListActivty open() throws Exception {
        main = main();
        click(main.findViewById(R.id.ll_fable));
        SongListActivty s = next(main);
        waitFor(() -> "共3个音频".equals(text(s, R.id.text_size)));
        return s;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(SongListActivty s, int id) {
        return text(s.getWindow().getDecorView(), id);
    }

    @Test
    public void listShowsCategoryAndRowTapPlaysPausesResumes() throws Exception {
        SongListActivty s = open();
        Map<String, String> f;
        do {
            f = form(server.takeRequest());
        } while (!f.containsKey("twolevel"));
        assertEquals("2", f.get("firstlevel"));
        assertEquals(String.valueOf(Constants.YUYAN), f.get("twolevel"));
        assertEquals("寓言故事", text(s, R.id.tv_name));
        View bar = s.findViewById(R.id.rl_content);
        assertEquals(GONE, bar.getVisibility());
        View first = row(rows(s.findViewById(R.id.recyclerView)), 0, R.id.ll_song);
        click(first);
        waitPlaying("2-1");
        waitFor(() -> "2-1".equals(text(bar, R.id.tv_title)));
        assertEquals(VISIBLE, bar.getVisibility());
        assertEquals(VISIBLE, main.findViewById(R.id.rl_content).getVisibility());
        waitFor(() -> bar.findViewById(R.id.iv_load).getVisibility() == GONE);
        click(first);
        assertFalse(Constants.MEDIAPLAYER.isPlaying());
        click(first);
        assertTrue(Constants.MEDIAPLAYER.isPlaying());
    }

    @Test
    public void nextAndLastStepThroughListWithEndToastsAndCircleOpensPlayScreen() throws Exception {
        SongListActivty s = open();
        View bar = s.findViewById(R.id.rl_content);
        answers.put("/img/2-1.png", new MockResponse().setResponseCode(404).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        click(row(rows(s.findViewById(R.id.recyclerView)), 0, R.id.ll_song));
        click(bar.findViewById(R.id.iv_next));  // while 2-1 loads: ignored
        assertEquals(0, Constants.index);
        waitPlaying("2-1");
        assertEquals("2-1", text(bar, R.id.tv_title));
        click(bar.findViewById(R.id.iv_last));
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"2-2", "2-3"}) {
            waitFor(() -> bar.findViewById(R.id.iv_load).getVisibility() == GONE);
            click(bar.findViewById(R.id.iv_next));
            waitPlaying(name);
            assertEquals(name, text(bar, R.id.tv_title));
        }
        click(bar.findViewById(R.id.iv_next));
        assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
        waitFor(() -> bar.findViewById(R.id.iv_load).getVisibility() == GONE);
        click(bar.findViewById(R.id.iv_last));
        waitPlaying("2-2");
        click(bar.findViewById(R.id.iv_circle));
        Intent play = shadowOf(s).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra(Constants.INDEX, -1));
    }

    @Test
    public void leavingBeforeTheFirstCoverArrivesEndsQuietly() throws Exception {
        answers.put("/img/1-1.png", new MockResponse().setResponseCode(404).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListActivty.class)
                .putExtra(Constants.TYPE, Constants.DONGWU).putExtra(Constants.FirstLevel, 1);
        ActivityController<SongListActivty> c = Robolectric.buildActivity(SongListActivty.class, intent).setup();
        rows(c.get().findViewById(R.id.recyclerView));
        c.pause().stop().destroy();
        Thread.sleep(1000);
        idle();  // the cover comes to a destroyed screen
    }

    @Test
    public void onlyEnglishSongsShowBanner() {
        ADHelper.init(RuntimeEnvironment.getApplication(), true, true, 1, Constants.getID());
        for (int type : new int[]{Constants.YINGWEN, Constants.DONGWU}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListActivty.class)
                    .putExtra(Constants.TYPE, type).putExtra(Constants.FirstLevel, 1).putExtra(Constants.TITLE, "t");
            SongListActivty s = Robolectric.buildActivity(SongListActivty.class, intent).setup().get();
            rows(s.findViewById(R.id.recyclerView));
            assertEquals(type == Constants.YINGWEN, ((ViewGroup) s.findViewById(R.id.frame_ad)).getChildCount() > 0);
        }
    }
}
