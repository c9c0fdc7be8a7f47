/*
 * Follows the hot-serials path: SerialsHotListActivity lists serials, and a tapped row opens
 * SerialsDetailActivity, whose header, video list, refresh and bottom bar are checked for a guest.
 * rowShowing finds a row by its text among the laid-out children. The second test serves data with
 * no videos to check that an empty serial stops its spinner. It then stops the server and collects
 * uncaught exceptions while a detail screen refreshes offline, and requires that none occur.
 */
package com.zenlalor.home.serialshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlalor.R;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.VideoContentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

public class SerialsHotListActivityTest extends AppTestCase {

    /**
     * Searches laid-out children only, so a row scrolled out of view is not found; if no child
     * matches, it throws an AssertionError naming the text.
     */
    private static View rowShowing(RecyclerView list, String text) {
        for (int k = 0; k < list.getChildCount(); k++) {
            if (texts(list.getChildAt(k)).contains(text)) {
                return list.getChildAt(k);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void hotSerialsOpenASerialWhoseVideosPlayAndWhoseBarSendsGuestsToLogin() {
        SerialsHotListActivity hot = launch(SerialsHotListActivity.class);
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = hot.findViewById(R.id.refresh_layout);
        // Two serials are expected, and after refresh the count must still be two rather than
        // doubled.
        waitFor(() -> list.getChildCount() == 2);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(2, list.getChildCount());

        rowShowing(list, "股市入门十讲").performClick();
        // Starts the Intent recorded by the click as a real activity.
        Activity serial = launchNext(hot);
        RecyclerView videos = serial.findViewById(R.id.recyclerView);
        // Waits until the subscribe label shows its price text and the video list holds three
        // rows.
        waitFor(() -> ((TextView) serial.findViewById(R.id.subscribe)).getText().toString().equals("10仟仟币 订阅")
                && videos.getAdapter().getItemCount() == 3);
        assertTrue(texts(videos).containsAll(List.of("股市入门十讲", "第一讲：认识股票")));
        SmartRefreshLayout serialRefresh = serial.findViewById(R.id.refresh_layout);
        serialRefresh.autoRefresh();
        waitFor(() -> !serialRefresh.isRefreshing());
        // Refresh keeps three rows instead of appending to them, and load-more must not leave its
        // spinner running.
        assertEquals(3, videos.getAdapter().getItemCount());
        serialRefresh.autoLoadmore();
        assertFalse(serialRefresh.isLoading());

        rowShowing(videos, "第一讲：认识股票").performClick();
        Intent play = shadowOf(serial).getNextStartedActivity();
        assertEquals(VideoContentActivity.class.getName(), play.getComponent().getClassName());
        // The played video's id must come under KEY_ID; the default of 0 would mean the extra is
        // missing.
        assertEquals(1, play.getIntExtra(Constants.KEY_ID, 0));
        // A guest who taps the bottom bar is sent to LoginActivity.
        serial.findViewById(R.id.bottom_nav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(serial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptySerialStopsItsSpinnerAndAnUnreachableServerCrashesNothing() throws Exception {
        // Rewrites the default data with an empty videos array and restarts the server on it
        // before the detail screen is launched.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        data.add("videos", new JsonArray());
        Path file = Files.createTempFile("serials", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(0, file.toString());
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");

        SerialsDetailActivity serial = launch(SerialsDetailActivity.class, new Intent().putExtra(Constants.KEY_ID, 1));
        SmartRefreshLayout refresh = serial.findViewById(R.id.refresh_layout);
        // A visible bottom bar marks the serial as loaded; a refresh on the empty list must still
        // end.
        waitFor(() -> serial.findViewById(R.id.bottom_nav).getVisibility() == View.VISIBLE);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());

        server.stop();
        List<Throwable> crashes = new ArrayList<>();
        // Replaces the thread's uncaught-exception handler to collect crashes from the offline
        // requests; the old handler is restored in finally even if the wait fails.
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            SerialsDetailActivity offline = launch(SerialsDetailActivity.class, new Intent().putExtra(Constants.KEY_ID, 1));
            SmartRefreshLayout offlineRefresh = offline.findViewById(R.id.refresh_layout);
            offlineRefresh.autoRefresh();
            waitFor(() -> !offlineRefresh.isRefreshing());
            // The sleep and idle give late failure callbacks time to run before the crashes are
            // read.
            Thread.sleep(500);
            idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
        // Comparing the list's text form puts any collected exception into the failure message.
        assertEquals("[]", crashes.toString());
        // Leaves a running server assigned to server, and only then deletes the data file.
        server = StubServer.start(0, file.toString());
        Files.delete(file);
    }
}
