package com.telromex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.telromex.bdcyy.InfoMain;
import com.telromex.bdcyy.R;
import com.telromex.bdcyy.user.Login;
import com.telromex.common.util.ImageUtil;
import com.telromex.service.ImageService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the tests share; a test that extends it has the stand-in server on 127.0.0.1. URLConstants reads the address once, so
 * the port stays the same for the whole run while each restart begins from the test data:
 * infos 1 to 25 of category 1, one a day from 2016-06-01 (25 has an image and 3 comments, 24 has 25),
 * info 26 of category 2; user 1 (xiaoming / 123456) favors infos 1 to 12 and user 2 info 3.
 */
public abstract class TestApp {

    private static StubServer server;

    @Before
    public void startServer() throws Exception {
        restart();
    }

    @After
    public void stopServer() {
        stop();
    }

    public static void restart() throws Exception {
        stop();
        server = new StubServer(dataFile(), new File("stubs/data/images"), Integer.getInteger("test.port", 0));
        server.start();
        System.setProperty("test.port", server.getUrl().replaceAll(".*:", ""));
        System.setProperty("SERVER_HOST", server.getUrl());
        System.setProperty("IMG_SERVER", server.getUrl());
        ImageService.imageCache.clear();
        ImageService.loadingFlagCache.clear();
        // The device's storage, where shared images are written.
        ImageUtil.IMG_DIR = new File("target/sdcard/telromex").getAbsolutePath() + "/";
        // As on a phone: lists keep no selection that would follow their footer.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Stops the stand-in and takes its port with a server that accepts requests and never answers them. */
    public static ServerSocket silence() throws Exception {
        stop();
        return new ServerSocket(Integer.getInteger("test.port"));
    }

    /** Stops the stand-in and takes its port with a server that answers every request with an error page. */
    public static AutoCloseable errorPage() throws Exception {
        stop();
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("test.port")), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>Service Unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        return () -> page.stop(0);
    }

    /** Touches the list's row, as a finger does, for the given time. */
    public static void press(ListView listView, View row, long millis) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles the main looper until the replies that the condition waits for have arrived. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs user 1 in through the Login screen. */
    public static void signIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("xiaoming");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.loginButton).performClick();
        waitUntil(login::isFinishing);
    }

    /** Clicks InfoMain's entry and starts the screen it opens. */
    public static <T extends Activity> T openFromMain(int entry) {
        InfoMain main = Robolectric.buildActivity(InfoMain.class).setup().get();
        GridView grid = main.findViewById(R.id.mainGridView);
        grid.performItemClick(null, entry, entry);
        return next(main);
    }

    /** Starts the activity that the caller started, with the caller's intent, as the host would. */
    public static <T extends Activity> T next(Activity caller) {
        return start(shadowOf(caller).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, as the host would. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Shows the list's last row, so that its scroll listener sees the end. */
    public static void scrollToEnd(ListView listView) {
        waitUntil(() -> {
            boolean atEnd = listView.getLastVisiblePosition() == listView.getCount() - 1;
            if (!atEnd) {
                listView.setSelection(listView.getCount() - 1);
            }
            return atEnd;
        });
    }

    private static File dataFile() throws Exception {
        JSONArray infos = new JSONArray();
        JSONArray comments = new JSONArray();
        JSONArray favorites = new JSONArray();
        for (int id = 1; id <= 26; id++) {
            infos.put(new JSONObject().put("id", id).put("title", "标题" + id).put("content", "内容" + id)
                    .put("categoryid", id == 26 ? 2 : 1).put("publishdate", String.format("2016-06-%02d", Math.min(id, 25)))
                    .put("type", 0).put("fileType", 0));
            if (id <= 12) {
                favorites.put(new JSONObject().put("id", id).put("userid", 1).put("infoid", id).put("categoryid", 1));
            }
        }
        for (int n = 1; n <= 28; n++) {
            comments.put(new JSONObject().put("infoid", n <= 25 ? 24 : 25).put("nickname", "小红").put("content", "评论" + n)
                    .put("commentdate", "2016-06-24 08:00:00"));
        }
        infos.getJSONObject(24).put("fileName", "2016070301.png").put("fileType", 1);
        favorites.put(new JSONObject().put("id", 13).put("userid", 2).put("infoid", 3).put("categoryid", 1));
        JSONObject data = new JSONObject().put("infos", infos).put("comments", comments).put("favorites", favorites)
                .put("users", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("username", "xiaoming").put("password", "123456").put("nickname", "小明"))
                        .put(new JSONObject().put("id", 2).put("username", "xiaohong").put("password", "654321").put("nickname", "小红")))
                .put("channels", new JSONArray().put(new JSONObject().put("channelKey", "com.telromex.bdcyy_1.0_Baidu")
                        .put("showAD", true).put("market", "baidu").put("validateCodeFileName", "vc201607")));
        File file = File.createTempFile("stub-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
