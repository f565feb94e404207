package com.talrivex;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests: the seeded login, waiting for the backend's answers, reading the backend. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Logs a seeded user in where the RN Login screen would store it. */
    public static void login(String token, String userId) {
        MainApplication.getInstance().getSharedPreferences("user_msg", 0).edit()
                .putString("token", token).putString("user_id", userId).commit();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
        }
    }

    /** Runs the main looper for the given time of its clock, letting the backend's answers in. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** GET from the backend replacement, as the app would call it: path like "api/news/newsDetails?id=1". */
    public static String api(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("talrivex.api") + path).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            return read(c);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** POST a form to the backend replacement: pairs of name, value. */
    public static String post(String path, String token, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("talrivex.api") + path).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return read(c);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Posts a comment as the app does (topicType 1 brand board, 2 brand question, 3 article); returns its id. */
    public static String comment(String token, String topicId, String topicType, String content) {
        return new JsonParser().parse(post("api/comment/save", token, "topicId", topicId, "topicType", topicType, "content", content))
                .getAsJsonObject().getAsJsonObject("comment").get("id").getAsString();
    }

    /** Posts to the exchange area (pairs of name, value, as for post); returns the new post's id. */
    public static String exchange(String token, String... form) {
        return new JsonParser().parse(post("api/interchange/save", token, form)).getAsJsonObject().get("id").getAsString();
    }

    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The texts a view and its children show, in view order, added to out. */
    public static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A finger drag on the refresh layout: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    public static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
