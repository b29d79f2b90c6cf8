/*
 * Base for the app's Robolectric tests. Before each test it resets static state that would
 * otherwise carry over inside one JVM, then starts a local HTTP server on the port of backend_url.
 * After each test it tears down the launched activity and stops the server. Helpers launch
 * MainActivity and drain the main looper, read tab titles and log messages, and collect analytics
 * events into a list. Subclasses call launch() before reading activity fields, and
 * listenToAnalytics() before tracked().
 */
package com.renrilin.stepward;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.renrilin.stepward.module.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppRuntime;
import unnamed.GuideStepManager;

/** Each test starts as the app does: a new process with the backend stand-in serving stubs/tabs.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * serve() swaps this for a new server, and stopBackend() stops whichever one is current.
     */
    protected BackendServer backend;
    /**
     * launch() sets this; it stays null when a test never launches, which stopBackend() checks.
     */
    protected ActivityController<MainActivity> controller;
    /** The analytics events tracked since listenToAnalytics(): name, then properties. */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws IOException {
        AppRuntime.reset();
        GuideStepManager.release();
        MainActivity.hasShownPermission = false;
        // The server starts before any launch, so the activity's first tab request finds it
        // listening.
        backend = new BackendServer(backendUrl(), servedTabs());
    }

    @After
    public void stopBackend() {
        if (controller != null) {
            // The activity is torn down in lifecycle order before the server stops.
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    /** The tab list the backend stand-in serves by default. */
    protected static String servedTabs() throws IOException {
        // The path is relative to the working directory, so tests must run from the directory that
        // holds stubs/.
        return new String(Files.readAllBytes(Paths.get("stubs/tabs.json")));
    }

    protected static String backendUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.backend_url);
    }

    protected void serve(String tabsJson) throws IOException {
        // The old server is stopped first because the new one binds the same port.
        backend.stop();
        backend = new BackendServer(backendUrl(), tabsJson);
    }

    protected MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts MainActivity with the intent and lets the tabs arrive. */
    protected MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept for teardown and relaunches.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper; delayed ones need idleFor, as one test uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.mainTabView.getChildCount(); i++) {
            // The cast requires each tab child to be a TextView.
            titles.add(((TextView) activity.mainTabView.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Whether the event was tracked: analytics tracks on a thread of its own, so a mark tracked now comes after it. */
    protected boolean tracked(String event) throws InterruptedException {
        // nanoTime makes each mark unique, so an earlier mark cannot end the wait.
        String mark = "mark" + System.nanoTime();
        SensorsDataAPI.sharedInstance().track(mark);
        // Waits at most 500 × 10 ms, about five seconds; after a timeout it falls through to the
        // check anyway.
        for (int i = 0; i < 500 && events.stream().noneMatch(tracked -> tracked.startsWith(mark + " ")); i++) {
            Thread.sleep(10);
        }
        // The trailing space keeps a name from matching a longer one, so new_user_reward does not
        // match new_user_reward_x.
        return events.stream().anyMatch(tracked -> tracked.startsWith(event + " "));
    }

    protected void listenToAnalytics() {
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                // Stored as name, space, properties JSON; a missing properties object prints as
                // null.
                events.add(event.optString("event") + " " + event.optJSONObject("properties"));
            }

            @Override
            public void login() {}

            @Override
            public void logout() {}

            @Override
            public void identify() {}

            @Override
            public void resetAnonymousId() {}
        });
    }
}
