/*
 * Drives a LazyLoadFragment subclass that only counts fetchData calls through the two ways a page
 * becomes visible: the user-visible hint that pager adapters set, and a hide then show
 * transaction.
 */
package com.zenlalor.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadFragmentTest {

    public static class CountingFragment extends LazyLoadFragment {
        int fetches;

        @Override
        public void fetchData() {
            fetches++;
        }
    }

    @Test
    public void fetchesOnceWhenItsPageBecomesVisible() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CountingFragment fragment = new CountingFragment();
        // The hint is false before the add, so attaching alone must not fetch.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        assertEquals(0, fragment.fetches);

        fragment.setUserVisibleHint(true);
        // Turning the hint off and on again keeps the count at one: a second visible hint does not
        // fetch again.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.fetches);
    }

    @Test
    public void waitsWhileHidden() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CountingFragment fragment = new CountingFragment();
        // Added already hidden, so nothing is fetched until the show transaction commits.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").hide(fragment).commitNow();
        assertEquals(0, fragment.fetches);

        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals(1, fragment.fetches);
    }
}
