/*
 * Runs the guide's loading screen: an open ad, then a reward video, then a finish with RESULT_OK.
 * The ads come from AdWorker, whose position settings decide what loads, and each run reads the
 * freshly cleared callback log to see what loaded, failed or closed. Stored settings turn the ad
 * kinds on or off and set how often the open ad retries. The reward's eCPM receipt is checked
 * against what the local server echoes back and what analytics tracked.
 */
package com.renrilin.stepward;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrilin.stepward.module.dialog.guide.GuideRewardUtils;
import com.renrilin.stepward.module.dialog.newUser.redpacket.LoadingActivity;
import com.renrilin.stepward.module.dialog.newUser.redpacket.LoadingViewModel;
import com.renrilin.stepward.module.main.MainActivity;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import unnamed.PrefsUtils;

public class LoadingTest extends AppTest {
    /** Runs the loading screen until its ads are done; what it logs is its own. */
    private static LoadingActivity runLoading() {
        // Cleared so the counts below see only this run.
        ShadowLog.clear();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle();
        return activity;
    }

    /** What the ad callbacks log (the view model's ad tag). */
    private static List<String> adLogs() {
        return logs(LoadingViewModel.adTag);
    }

    @Test
    public void theGuideShowsTheOpenAdThenTheRewardVideoAndReturnsFinished() {
        MainActivity main = launch();
        IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1 is how MainActivity tells the guide's result apart from others.
        assertEquals(1, guide.requestCode);
        assertFalse(GuideRewardUtils.isFinishGuide());

        // Started with the intent MainActivity sent, as the platform would start it.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, guide.intent).setup().get();
        idle();
        assertTrue(adLogs().contains("new_user_open"));
        assertTrue(adLogs().contains("new_user_rewardtrue")); // the open ad closed with the reward ready
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(GuideRewardUtils.isFinishGuide());

        shadowOf(main).receiveResult(guide.intent, RESULT_OK, null);
        // Delivering the guide's result back to MainActivity sets returnedFromSettings.
        assertTrue(main.returnedFromSettings);
    }

    @Test
    public void theRewardVideosEcpmGoesToTheBackendAndAnalyticsWithTheRewardUnlessRestricted() throws Exception {
        // A signed-in user, so the request carries a user id and token.
        PrefsUtils.putString("user_id", "u1");
        PrefsUtils.putString("user_token", "t1");
        launch();
        listenToAnalytics();
        LoadingViewModel viewModel = LoadingActivity.Companion.viewModelOf(runLoading());
        // The server echoes the request's userId and token headers and body, so this JSON shows
        // what the view model sent.
        JSONObject receipt = new JSONObject(viewModel.getEcpmJson());
        assertEquals("u1", receipt.getString("userId"));
        assertEquals("t1", receipt.getString("token"));
        // received holds the posted body as a string, hence the second parse.
        assertEquals("new_user_reward", new JSONObject(receipt.getString("received")).getString("adId"));
        assertEquals("new_user_reward", viewModel.getPlacementId());
        assertEquals("new_user_reward", PrefsUtils.getString("last_ad_id", null));
        assertTrue(tracked("new_user_reward"));
        assertTrue(events.stream().anyMatch(event -> event.startsWith("ad_ecpm ")
                && event.contains("\"placement_id\":\"new_user_reward\"") && event.contains("\"userId\":\"u1\"")));

        // With no EcpmSource the update still posts, with an empty adId in the body.
        viewModel.updateEcpmJson(null, "");
        assertEquals("", new JSONObject(new JSONObject(viewModel.getEcpmJson()).getString("received")).getString("adId"));

        PrefsUtils.putString("restricted_channels", "official");
        // Cleared so new_user_reward from the first run cannot satisfy the check below.
        events.clear();
        runLoading();
        assertTrue(tracked("ad_ecpm"));
        // On a restricted channel ad_ecpm is still tracked, but the reward's own event is not.
        assertFalse(tracked("new_user_reward"));
    }

    @Test
    public void theAdSettingsDecideTheAdsAndTheOpenAdsRetries() {
        // Only the reward position has an ad, so every open-ad load fails.
        PrefsUtils.putString("ad_positions", "new_user_reward");
        assertTrue(runLoading().isFinishing());
        // Six failures: by default the open ad is tried six times before the screen goes on.
        assertEquals(6, Collections.frequency(adLogs(), "no ad for position new_user_open"));
        assertTrue(adLogs().contains("new_user_rewardtrue")); // the reward video still shows

        PrefsUtils.putBoolean("ad_extended_retry", true);
        runLoading();
        // Extended retry raises it to eleven tries; runLoading() cleared the log, so the count is
        // this run's alone.
        assertEquals(11, Collections.frequency(adLogs(), "no ad for position new_user_open"));

        PrefsUtils.putString("ad_positions", "new_user_open,new_user_reward");
        PrefsUtils.putBoolean("ad_reward_video", false);
        assertTrue(runLoading().isFinishing());
        // With reward videos off, the open ad's close logs false for the reward and the screen
        // ends.
        assertTrue(adLogs().contains("new_user_rewardfalse")); // no reward video: the screen ends

        PrefsUtils.putBoolean("ad_interstitial_video", false);
        assertTrue(runLoading().isFinishing());
        // ad_reward_video is still false, so with both kinds off the screen ends before logging
        // any reward result.
        assertFalse(adLogs().contains("new_user_rewardfalse")); // no open ad: it ends at once
    }
}
