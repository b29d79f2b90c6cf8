package com.renrilin.stepward;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.renrilin.stepward.module.main.MainActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppRuntime;
import unnamed.GuideStepManager;

/** Each test starts as the app does: a new process with the backend stand-in serving stubs/tabs.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startBackend() throws IOException {
        AppRuntime.reset();
        GuideStepManager.release();
        MainActivity.hasShownPermission = false;
        backend = new BackendServer(RuntimeEnvironment.getApplication().getString(R.string.backend_url),
                new String(Files.readAllBytes(Paths.get("stubs/tabs.json"))));
    }

    @After
    public void stopBackend() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    /** Starts MainActivity as the launcher does and lets the tabs arrive. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
