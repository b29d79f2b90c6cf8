/*
 * Launches the main screen against the default tab list, prints what it shows, then expects
 * exactly the two served tabs, two pages and a hidden loading view.
 */
package com.renrilin.stepward;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renrilin.stepward.module.main.MainActivity;

import java.util.List;

import org.junit.Test;

/** The README's start command runs this: it prints what the main screen shows. */
public class AppStartTest extends AppTest {
    @Test
    public void mainScreenShowsTheServedTabs() {
        MainActivity activity = launch();
        // The print comes before the assertions, so the output appears even when one of them
        // fails.
        System.out.println("Main screen tabs: " + titles(activity)
                + "; pages: " + activity.mainViewPager.getAdapter().getCount()
                + "; loading shown: " + (activity.loadingLayout.getVisibility() == View.VISIBLE)
                + "; no-network shown: " + (activity.noNetworkLayout.getVisibility() == View.VISIBLE));
        assertEquals(List.of("Steps", "Rewards"), titles(activity));
        assertEquals(2, activity.mainViewPager.getAdapter().getCount());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }
}
