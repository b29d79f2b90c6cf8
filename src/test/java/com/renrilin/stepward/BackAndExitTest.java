/*
 * Drives MainActivity through back presses, finish calls and activity results, then checks the
 * outcome in dialogs, toasts, started intents, logs, pinned shortcuts and the activity's own
 * flags, such as pendingSplash. Stored settings and the device manufacturer are set before
 * launch() or relaunch(), because the activity reads them as it starts and as back is pressed.
 */
package com.renrilin.stepward;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.renrilin.stepward.base.fragment.BaseFragment;
import com.renrilin.stepward.module.dialog.newUser.redpacket.LoadingActivity;
import com.renrilin.stepward.module.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppRuntime;
import unnamed.GuideStepManager;
import unnamed.ImagePickHelper;
import unnamed.PrefsUtils;

public class BackAndExitTest extends AppTest {
    /** Ends the running MainActivity and starts a new one. */
    private MainActivity relaunch() {
        controller.pause().stop().destroy();
        return launch();
    }

    @Test
    public void backLeavesAtOnceInAuditModeButNotWhileThePageKeepsIt() {
        MainActivity activity = launch();
        // The first page is replaced by one that claims every back press.
        activity.fragments.set(0, new BaseFragment() {
            @Override
            public boolean interceptBackPressed() {
                return true;
            }
        });
        activity.onBackPressed();
        // The page's claim stops back before any prompt and before the splash is marked pending.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.pendingSplash);

        // With audit mode on, the same back press finishes at once, even while the page still
        // claims it.
        PrefsUtils.putBoolean("audit_mode", true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRomDecidesHowBackPromptsForTheShortcutBeforeGoingOn() {
        ShadowBuild.setManufacturer("huawei");
        MainActivity activity = launch();
        activity.onBackPressed();
        // The first back only prompts; a second back with the dialog still up marks the splash
        // pending.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.pendingSplash);
        activity.onBackPressed();
        assertTrue(activity.pendingSplash);

        ShadowBuild.setManufacturer("xiaomi");
        activity = relaunch();
        activity.onBackPressed();
        // For this manufacturer, back opens the app-details settings page instead of a dialog.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.pendingSplash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the launcher allows the shortcut now
        // The splash becomes pending only after that 200 ms of looper time has passed.
        assertTrue(activity.pendingSplash);

        ShadowBuild.setManufacturer("other");
        activity = relaunch();
        activity.onBackPressed();
        assertFalse(activity.pendingSplash);
        // Here the splash waits until the dialog is dismissed and the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertTrue(activity.pendingSplash);
    }

    @Test
    public void finishAsksForASecondPressWithinTwoSecondsThenLeaves() {
        MainActivity activity = launch();
        activity.finish();
        // The first finish() only shows a toast and keeps the activity.
        assertEquals("Stepward", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.finish();
        assertTrue(activity.isFinishing());
        assertFalse(AppRuntime.isGuideChecked());
        // The true default makes this check fail if finishing never stored the key.
        assertFalse(PrefsUtils.getBoolean("app_foreground", true));
    }

    @Test
    public void theSplashAdLoadsUnlessInAuditModeAndShowsOnBack() {
        PrefsUtils.putBoolean("shortcut_guide_enabled", false);
        MainActivity activity = launch();
        assertTrue(activity.splashFailed); // no ad for the hidden splash position

        // Adds guide_reward to the positions AdWorker has ads for, so the reloaded splash can
        // succeed.
        PrefsUtils.putString("ad_positions", ",guide_reward");
        activity.initSplashTask();
        activity.onBackPressed(); // still loading: it shows once loaded
        assertTrue(activity.pendingSplash);
        // Idling delivers the load to the back press that was waiting for it.
        idle();
        assertEquals("Stepward", ShadowToast.getTextOfLatestToast());

        // The stored positions outlive the relaunch, so this time the splash loads during
        // start-up.
        activity = relaunch();
        assertTrue(activity.splashLoaded);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Stepward", ShadowToast.getTextOfLatestToast());
        idle();
        // Once the ad has run, canSkipAd is set, and the next back finishes.
        assertTrue(activity.canSkipAd);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        PrefsUtils.putBoolean("audit_mode", true);
        // In audit mode start-up creates no main task.
        assertNull(relaunch().mainTask);
    }

    @Test
    public void theGuideRunsUntilFinishedAndItsAdShowsOnReturn() {
        MainActivity activity = launch();
        Intent guide = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoadingActivity.class.getName(), guide.getComponent().getClassName());
        // pendingGuideFinish marks that the activity is waiting for the guide's result.
        assertTrue(activity.pendingGuideFinish);
        activity.onActivityResult(1, RESULT_OK, null);
        idle();
        // Counted, not just found, because the return must log guide_reward exactly twice.
        assertEquals(2, Collections.frequency(logs("Stepward"), "guide_reward"));

        GuideStepManager.setGuideFinished(true);
        // With the guide marked finished, a fresh launch starts no activity for a result.
        assertNull(shadowOf(relaunch()).getNextStartedActivityForResult());
    }

    @Test
    public void aPickedImageGoesToTheWaitingPageAndEveryResultToTheShareSdk() {
        MainActivity activity = launch();
        Uri uri = Uri.parse("content://media/images/1");
        // Two bytes are registered as the content at the uri, so the activity has a stream to
        // read.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2}));
        List<Bitmap> picked = new ArrayList<>();
        ImagePickHelper.INSTANCE.setCallback(picked::add);
        // Request code 131 is handled as an image pick, and the same result still reaches the
        // share SDK.
        activity.onActivityResult(131, RESULT_OK, new Intent().setData(uri));
        assertEquals(1, picked.size());
        // The -1 is RESULT_OK; the share SDK logs the request code, the result code, then the
        // intent.
        assertTrue(logs("UMShareAPI").get(0).startsWith("result 131 -1"));
    }

    @Test
    public void theShortcutIsPinnedWhenTheLauncherAllowsIt() {
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        // Without launcher support nothing is pinned; with support a shortcut to MainActivity is
        // pinned.
        assertTrue(activityShortcuts(launch()).getPinnedShortcuts().isEmpty());

        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        shortcuts = activityShortcuts(relaunch());
        assertEquals(MainActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());
    }

    private static ShortcutManager activityShortcuts(MainActivity activity) {
        return activity.getSystemService(ShortcutManager.class);
    }

    @Test
    public void startUpSetsUpAnalyticsAndTellsTheLaunchServiceAndTracksTheRetryTap() throws InterruptedException {
        PrefsUtils.putBoolean("launch_service_enabled", false);
        launch();
        // The false default means a missing key also counts as not in the foreground.
        assertFalse(PrefsUtils.getBoolean("app_foreground", false));

        PrefsUtils.putBoolean("launch_service_enabled", true);
        MainActivity activity = relaunch();
        assertTrue(PrefsUtils.getBoolean("app_foreground", false));
        assertTrue(SensorsDataAPI.sharedInstance().getSuperProperties().has("product"));
        // Listening starts only after start-up, so start-up events are not in the list.
        listenToAnalytics();
        activity.findViewById(R.id.no_network_retry_view).performClick();
        // tracked() waits for the analytics thread before looking for the click.
        assertTrue(tracked("$AppClick"));
    }
}
