package com.fenvomex.songzy;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.https.ChildrenSongsListener;
import com.fenvomex.songzy.https.RequestManager;
import com.fenvomex.songzy.ui.activity.MainActivity;
import com.fenvomex.songzy.ui.activity.SongListActivty;
import com.fenvomex.songzy.util.Tool;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RequestTest extends AppTestCase {
    /** What the listener heard: song names, or "fail:" and the message. */
    private final List<String> heard = new ArrayList<>();
    private final ChildrenSongsListener listener = new ChildrenSongsListener() {
        @Override
        public void onRequestSongsSuccess(List<ChidrensSong.DataBean.ListBean> list) {
            list.forEach(s -> heard.add(s.getName()));
        }

        @Override
        public void onRequestSongsFail(String message) {
            heard.add("fail:" + message);
        }
    };

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private Map<String, String> checkForm(int level) throws Exception {
        Map<String, String> f = form(server.takeRequest());
        assertEquals("0", f.get("rtype"));
        assertEquals("1", f.get("page"));
        assertEquals(String.valueOf(level), f.get("firstlevel"));
        String uuid = f.get("uuid");
        assertFalse(uuid.isEmpty());
        assertTrue(md5("0_" + uuid + "_" + level + "_" + Tool.getCurrentDate()).equalsIgnoreCase(f.get("token")));
        return f;
    }

    private static SongListActivty songList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListActivty.class)
                .putExtra(Constants.TYPE, Constants.DONGWU).putExtra(Constants.FirstLevel, 1);
        return Robolectric.buildActivity(SongListActivty.class, intent).setup().get();
    }

    @Test
    public void requestsCarryFormAndTokenAndDeliverTheList() throws Exception {
        RequestManager.getInstance().requestSongs(2, Constants.TONGHUA, listener);
        assertEquals(String.valueOf(Constants.TONGHUA), checkForm(2).get("twolevel"));
        waitFor(() -> heard.size() == 3);
        assertEquals(List.of("2-1", "2-2", "2-3"), heard);
        RequestManager.getInstance().requestCommendSongs(3, 1, listener);
        Map<String, String> f = checkForm(3);
        assertEquals("1", f.get("isrecommend"));
        assertNull(f.get("twolevel"));
        waitFor(() -> heard.size() == 6);
    }

    @Test
    public void answerWithOtherCodeReportsFailureAndNoList() {
        songsAnswer = "{\"code\":0,\"message\":\"token error\",\"data\":null}";
        RequestManager.getInstance().requestSongs(1, Constants.DONGWU, listener);
        SongListActivty s = songList();
        waitFor(() -> heard.size() == 1 && "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("fail:token error"), heard);
        assertEquals("", ((TextView) s.findViewById(R.id.text_size)).getText().toString());
        assertNull(((RecyclerView) s.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void failedCallsReportFailureAndScreensAskToCheckNetwork() {
        songsAnswer = "{\"code\":1,\"data\":{\"list\":[";  // malformed
        RequestManager.getInstance().requestSongs(1, Constants.DONGWU, listener);
        waitFor(() -> heard.size() == 1);
        songList();
        waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        RequestManager.getInstance().requestCommendSongs(1, 1, listener);
        waitFor(() -> heard.size() == 2);
        assertEquals(List.of("fail:数据请求失败，请检查当前网络", "fail:数据请求失败，请检查当前网络"), heard);
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 2);  // the songs and classics tabs
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
