/*
 * Gives each test class a running stub backend, the Robolectric application context and helpers
 * that wait on the main looper. The static initializer starts the stub at most once per test JVM,
 * because later loads find fanyi.url.base already set. A daemon thread copies the stub's output
 * into backendLines, which awaitRequest searches. idleUntil underlies every wait, and after each
 * test all queued Volley requests are cancelled.
 */
package com.calnelio.fanyi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.calnelio.fanyi.util.VolleyUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts the backend stand-in in stubs/ once, on 127.0.0.1, and points
 * fanyi.url.base at it before the app's Constant is loaded. When fanyi.url.base is already set,
 * the stand-in is the caller's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Synchronized for the reader thread's adds; code that iterates must hold its lock, as
     * awaitRequest does.
     */
    protected static final List<String> backendLines = Collections.synchronizedList(new ArrayList<>());
    /**
     * nanoTime modulo 100000, times 100, is at most 9999900, within int range; newUser counts up
     * from it.
     */
    private static int users = (int) (System.nanoTime() % 100000) * 100;

    static {
        if (System.getProperty("fanyi.url.base") == null) {
            startBackend();
        }
    }

    private static void startBackend() {
        try {
            int port;
            // Port 0 lets the system pick a free port; the socket is closed so the stub can bind
            // to it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Runs the stub's single source file with this JVM's java launcher and passes the
            // port; stderr is merged into stdout.
            Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/FanyiBackend.java", String.valueOf(port)).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // Blocks until the stub prints its first line, which must mention listening, so no
            // test starts before the stub reports itself ready.
            String first = reader.readLine();
            assertTrue(String.valueOf(first), first != null && first.contains("listening"));
            Thread thread = new Thread(() -> {
                try {
                    for (String line; (line = reader.readLine()) != null; ) {
                        backendLines.add(line);
                    }
                } catch (Exception ignored) {
                }
            });
            // Keeps draining the stub's output so it never stalls on a full pipe, without holding
            // the JVM open.
            thread.setDaemon(true);
            thread.start();
            System.setProperty("fanyi.url.base", "http://127.0.0.1:" + port + "/bangbang/");
        } catch (Exception e) {
            // Thrown from the static initializer, this fails the class load and with it every test
            // in the class.
            throw new IllegalStateException(e);
        }
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a user id no other test has used, so the stand-in's records start empty.
     */
    protected String newUser() {
        String id = String.valueOf(++users);
        // commit writes synchronously, so the id is stored before the next activity reads it.
        context().getSharedPreferences("bang", Context.MODE_PRIVATE).edit().putString("id", id).commit();
        return id;
    }

    protected <T extends Activity> T start(Class<T> type) {
        // setup drives the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first, so the condition is checked at least once even when it already holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause gives Volley's network threads time to post their answers before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits for the stand-in's line of a request that holds every part.
     */
    protected String awaitRequest(String... parts) {
        String[] found = new String[1];
        idleUntil(() -> {
            synchronized (backendLines) {
                for (String line : backendLines) {
                    // With no parts, any line matches.
                    boolean all = true;
                    for (String part : parts) {
                        all &= line.contains(part);
                    }
                    if (all) {
                        found[0] = line;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Sends a request straight to the stand-in, to set up what a test needs there.
     */
    protected static String post(String path, RequestBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(System.getProperty("fanyi.url.base") + path);
        // A null body sends a GET, the builder's default; the whole answer body is read as one
        // string.
        try (Response response = new OkHttpClient().newCall((body == null ? request : request.post(body)).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Waits until the stand-in's answer to a GET of path holds the text.
     */
    protected void awaitAnswer(String path, String text) {
        idleUntil(() -> {
            try {
                // An unreachable stub ends the wait with an exception instead of retrying.
                return post(path, null).contains(text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // isShown requires every ancestor to be visible; Buttons count too, since they are
        // TextViews.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @After
    public void cancelRequests() {
        // Clears the shared queue so that requests left by one test do not run on into the next.
        VolleyUtils.getRequestQueue(context()).cancelAll(request -> true);
    }
}
