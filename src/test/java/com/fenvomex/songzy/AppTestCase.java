/*
 * Base class for the Robolectric tests that sets up a fake host and helpers to drive it. Before
 * each test it clears static singletons and contexts left by earlier tests and resets the app's
 * Constants. It then starts a MockWebServer whose dispatcher answers ad-switch and song-list
 * requests, points the app's base urls at it, and sets media info for Robolectric's MediaPlayer.
 * The static helpers run the main looper, tap views, wait for conditions, start the activities an
 * activity asked for, and catch System.exit.
 */
package com.fenvomex.songzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.by.zhangying.adhelper.https.ADRequestManager;
import com.by.zhangying.adhelper.util.AD;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.https.Urls;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's side of the tests: a MockWebServer as the song service and ad switch, media info for
 * Robolectric's MediaPlayer, and the app's static state reset between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A new server per test, shut down in stopHost.
     */
    protected MockWebServer server;
    /** Answer of the ad switch for each platform. */
    protected final Map<String, Integer> adSwitch = new HashMap<>();
    /** Song list answer body by firstlevel, or null for the default three songs. */
    protected String songsAnswer;
    /** Extra answers by request path (e.g. the audio or cover a song names); unknown paths get 404. */
    protected final Map<String, MockResponse> answers = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Runs before each test, ahead of any app code, so no class sees state left from an earlier
     * test.
     */
    @Before
    public void startHost() throws Exception {
        for (Class<?> c : new Class<?>[]{EventBus.class, com.fenvomex.songzy.db.SongDb.class,
                com.by.zhangying.adhelper.ADHelper.class, com.by.zhangying.adhelper.helper.RewardVideoHelper.class,
                com.by.zhangying.adhelper.helper.InformationLeftFlowHelper.class, AD.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields typed as the class itself or as Context are nulled, which
                // drops singletons and held contexts while leaving other statics as they are.
                if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == Context.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Constants.SONG = null;
        Constants.index = 0;
        Constants.CurrentList = new ArrayList<>();
        Constants.isLoad = false;
        Constants.AD_JRTT_OFF = false;
        Constants.AD_Tencent_OFF = false;
        // Both platforms answer 1 by default; a test can change this map before making its
        // requests.
        adSwitch.put("jrtt", 1);
        adSwitch.put("tencent", 1);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Answers set by a test come first, so they override the built-in routes for the
                // same path.
                if (answers.containsKey(path)) {
                    return answers.get(path);
                }
                if (path.startsWith("/ad/off")) {
                    // The platform query parameter selects the value; for example, tencent at 1
                    // returns is_ad 1.
                    int on = adSwitch.get(request.getRequestUrl().queryParameter("platform"));
                    return json("{\"code\":1,\"message\":\"ok\",\"data\":{\"is_ad\":" + on + "}}");
                }
                if (path.startsWith("/zy/v1/app/csongs/list")) {
                    if (songsAnswer != null) {
                        return json(songsAnswer);
                    }
                    // The form body's firstlevel names the songs: level 2 gives songs "2-1", "2-2"
                    // and "2-3", each with firstlevel 2.
                    String level = form(request).get("firstlevel");
                    return json("{\"code\":1,\"message\":\"ok\",\"data\":{\"list\":["
                            + song(level + "-1", level) + "," + song(level + "-2", level) + ","
                            + song(level + "-3", level) + "]}}");
                }
                // Every other path, including a song's audio and cover until a test adds them to
                // answers, gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // This base url ends in "/", while the ad switch url below has its trailing slash removed.
        Urls.API_BASE_OFF_URL = server.url("/").toString();
        ADRequestManager.AD_SWITCH_URL = server.url("").toString().replaceAll("/$", "");
        // Robolectric's player can prepare a source only once it knows the source's media info;
        // here every source lasts 60 000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void stopHost() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one song's JSON, whose audio and img urls point at /audio/<name>.mp3 and
     * /img/<name>.png on this server.
     */
    protected String song(String name, String level) {
        return "{\"name\":\"" + name + "\",\"audio\":\"" + server.url("/audio/" + name + ".mp3")
                + "\",\"img\":\"" + server.url("/img/" + name + ".png")
                + "\",\"ctime\":\"2020-05-01\",\"duration\":\"01:00\",\"firstlevel\":" + level + "}";
    }

    /**
     * Returns a response with a JSON content type in UTF-8.
     */
    protected static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    protected static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        // The body is cloned so that reading it leaves the recorded request unchanged for later
        // inspection.
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            // A pair without "=" maps to an empty value; for example, "firstlevel=3&x" gives
            // firstlevel "3" and x "".
            fields.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return fields;
    }

    /**
     * Runs the main looper, its clock 100 ms a step, until the condition holds, while worker
     * threads do their part.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is in real time, separate from the looper's simulated clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short real sleep gives worker threads, such as downloads or server calls,
                // time to run between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs every main-looper task that is due now, without advancing the clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        // Idling afterwards lets work posted by the click handler run before the test checks
        // anything.
        view.performClick();
        idle();
    }

    /** Starts the activity the given one asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        // T is inferred at the call site; the cast itself is unchecked.
        return AppTestCase.<T>started(from).get();
    }

    /** As next, with the controller that can end the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> started(Activity from) throws Exception {
        Intent intent;
        // Intents without a component are passed over until one names an activity class.
        do {  // skips the permission prompts
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        // The class is loaded by name, and the same intent is passed on, so the activity sees the
        // extras it was started with.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the action with System.exit refused, and tells whether it asked for it. */
    protected static boolean asksExit(Runnable action) {
        boolean[] asked = {false};
        SecurityManager previous = System.getSecurityManager();
        // System.setSecurityManager installs a manager for the whole JVM, so the previous one is
        // put back in finally.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets normal code run and lets the previous manager
            // be restored.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit is recorded and refused by throwing, so the JVM keeps running the
                // tests.
                asked[0] = true;
                throw new SecurityException("exit refused");
            }
        });
        try {
            // The refusal surfaces here as a SecurityException, which is swallowed so the method
            // can report it.
            action.run();
        } catch (SecurityException e) {
            // the refused exit
        } finally {
            System.setSecurityManager(previous);
        }
        return asked[0];
    }
}
