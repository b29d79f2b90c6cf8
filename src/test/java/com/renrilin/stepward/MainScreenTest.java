/*
 * Checks how MainActivity builds and switches its tabs. Tabs come first from the stored cache,
 * then from the local server, and the stored hidden and sign-in id lists filter them. Intent
 * extras, tab taps and EventBus events pick the page. It also covers the no-network view and its
 * retry, deep links carried in the intent, and withdraw mode. Each test shapes the outcome through
 * stored settings or the served tab list before launch().
 */
package com.renrilin.stepward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.exception.HandlerException;
import com.renrilin.stepward.module.main.MainActivity;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsUtils;
import unnamed.SwitchTabEvent;
import unnamed.WebWithdrawEvent;
import unnamed.WithdrawSuccessEvent;

public class MainScreenTest extends AppTest {
    @Test
    public void tabsComeCachedThenFromTheBackendPastHiddenOnesThenTheGuide() throws IOException {
        // Stored before launch, so the activity has cached tabs to show before the server answers.
        PrefsUtils.putString("main_tabs", "[{\"id\":0,\"title\":\"Cached\"},{\"id\":4,\"title\":\"Old\"}]");
        PrefsUtils.putBoolean("single_tab_hidden", false);
        PrefsUtils.putString("hidden_tab_ids", "0");
        MainActivity activity = launch();

        // The first tab's title is reported for the cached tabs, then for the backend's.
        assertEquals(2, Collections.frequency(logs("StatsReporter"), " {\"\":\"\"}"));
        assertEquals(List.of("Steps", "Rewards"), titles(activity));
        // The served list replaces the cache as it was received.
        assertEquals(servedTabs(), PrefsUtils.getString("main_tabs", null));
        assertEquals(1, activity.currentTabIndex);
        assertEquals(1, activity.mainViewPager.getCurrentItem());
        // Request code 1: the guide starts once the tabs are in place.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void noNetworkShowsUntilTheRetryBringsTheTabs() throws IOException {
        // With the server stopped, the tab request at launch fails.
        backend.stop();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.noNetworkLayout.getVisibility());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(0, activity.mainTabView.getChildCount());

        // A new server listens on the same port before the retry tap requests the tabs again.
        serve(servedTabs());
        activity.findViewById(R.id.no_network_retry_view).performClick();
        assertEquals(List.of("Steps", "Rewards"), titles(activity));
        assertEquals(View.GONE, activity.noNetworkLayout.getVisibility());
    }

    @Test
    public void tappingATabSwitchesThePageUnlessThePresenterInterceptsIt() {
        MainActivity activity = launch();
        activity.mainTabView.getChildAt(1).performClick();
        assertEquals(1, activity.mainViewPager.getCurrentItem());
        assertEquals(1, activity.currentTabIndex);
        // The tap reports the tab's title and its position.
        assertTrue(logs("StatsReporter").contains("main_tab_selected {\"title\":\"Rewards\",\"position\":1}"));

        activity.mainViewPager.setCurrentItem(0);
        // Rewards has tab id 2; listing it as needing sign-in refuses the tap with a toast and
        // keeps page 0.
        PrefsUtils.putString("login_tab_ids", "2");
        activity.mainTabView.getChildAt(1).performClick();
        assertEquals(0, activity.mainViewPager.getCurrentItem());
        assertEquals("Sign in to open Rewards", ShadowToast.getTextOfLatestToast());

        PrefsUtils.putString("login_tab_ids", "");
        // A hidden tab id also blocks the tap, leaving both the page and currentTabIndex at 0.
        PrefsUtils.putString("hidden_tab_ids", "2");
        activity.mainTabView.getChildAt(1).performClick();
        assertEquals(0, activity.mainViewPager.getCurrentItem());
        assertEquals(0, activity.currentTabIndex);
    }

    @Test
    public void theIntentsTabIdOpensItsPageAgainOnNewIntent() {
        MainActivity activity = launch(new Intent().putExtra("", 2));
        // Tab id 2 from the extra maps to page index 1.
        assertEquals(2, activity.tabId);
        assertEquals(1, activity.mainViewPager.getCurrentItem());

        activity.mainViewPager.setCurrentItem(0);
        // An intent without a tab id falls back to the id kept from launch, so page 1 opens again.
        activity.onNewIntent(new Intent());
        assertEquals(1, activity.mainViewPager.getCurrentItem());

        // A new intent's own tab id is read in place of the first one's.
        activity.onNewIntent(new Intent().putExtra("", 0));
        assertEquals(0, activity.mainViewPager.getCurrentItem());
    }

    @Test
    public void theDefaultTabIsTheHomeTabAndTabZeroEndsWithdrawMode() throws IOException {
        // The home tab (id 31) comes second, so opening the default tab lands on index 1.
        serve("[{\"id\":2,\"title\":\"Rewards\"},{\"id\":31,\"title\":\"Home\"}]");
        PrefsUtils.putBoolean("open_default_tab", true);
        assertEquals(1, launch().mainViewPager.getCurrentItem());
        // Ended here because the next launch() replaces the controller, and teardown ends only the
        // last one.
        controller.pause().stop().destroy();

        PrefsUtils.putBoolean("open_default_tab", false);
        MainActivity activity = launch(new Intent().putExtra("", true));
        // With the default tab off, the boolean extra starts withdraw mode on page 0, tab id 2
        // here.
        assertEquals(0, activity.mainViewPager.getCurrentItem());
        assertTrue(activity.withdrawMode);

        serve(servedTabs());
        activity = launch(new Intent().putExtra("", true));
        // Against the default served tabs, the same extra leaves withdraw mode off.
        assertFalse(activity.withdrawMode);
    }

    @Test
    public void theDeepLinkOpensAUrlOrARoute() {
        MainActivity activity = launch(new Intent().putExtra("", "{\"\":\"https://example.org/steps\"}"));
        shadowOf(activity).getNextStartedActivity(); // the guide, started after the link
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/steps"), opened.getData());

        // Type 1 goes to ARouter, which takes only paths that start with '/'.
        activity.setIntent(new Intent().putExtra("", "{\"\":1}"));
        // handleIntentExtras is called directly so the exception reaches the test instead of the
        // lifecycle.
        assertThrows(HandlerException.class, activity::handleIntentExtras);
    }

    @Test
    public void eventsSwitchTabsShowTheWithdrawDialogAndEndWithdrawMode() {
        MainActivity activity = launch();
        // SwitchTabEvent carries a tab id, not an index: id 2 is page 1 and id 31 is page 0.
        EventBus.getDefault().post(new SwitchTabEvent(2));
        assertEquals(1, activity.mainViewPager.getCurrentItem());
        EventBus.getDefault().post(new SwitchTabEvent(31));
        assertEquals(0, activity.mainViewPager.getCurrentItem());

        EventBus.getDefault().post(new WithdrawSuccessEvent());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Set by hand so the web withdraw event's reset shows.
        activity.withdrawMode = true;
        EventBus.getDefault().post(new WebWithdrawEvent());
        assertFalse(activity.withdrawMode);
    }
}
