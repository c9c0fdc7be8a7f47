/*
 * Starts the app from the package's launcher intent and checks that the home screen's tab
 * indicator fills with the four channel titles listed below, in any order.
 */
package com.zenlalor.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenlalor.R;
import com.zenlalor.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestCase {

    @Test
    public void launcherOpensHomeWithTheServersChannels() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenlalor");
        MainActivity activity = (MainActivity) launch(MainActivity.class, launcher);
        waitFor(() -> texts(activity.findViewById(R.id.indicator)).size() == 4);
        List<String> tabs = texts(activity.findViewById(R.id.indicator));
        // containsAll ignores order, and the list itself is the failure message, so a mismatch
        // shows which tabs did appear.
        assertTrue(tabs.toString(), tabs.containsAll(List.of("推荐", "财经", "美图", "视频")));
    }
}
