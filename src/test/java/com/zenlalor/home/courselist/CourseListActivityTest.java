/*
 * Checks the list screens against the stub server: CourseListActivity in each page type,
 * HotsActivity and SubscribeTeachersActivity. For each screen it covers the first page, refresh,
 * load-more to the end, and the screen a tapped row opens. serveVideos rebuilds the server's video
 * list before a launch or refresh. loadAll runs one screen through a full load cycle and returns
 * the Intent its first row starts. Other tests check that a row with no type opens as the others
 * type, and that refreshing to an empty list clears it and re-arms load-more.
 */
package com.zenlalor.home.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlalor.R;
import com.zenlalor.home.hotstoday.HotsActivity;
import com.zenlalor.home.serialshot.SerialsDetailActivity;
import com.zenlalor.home.subscribelecturer.SubscribeTeachersActivity;
import com.zenlalor.selected.LecturerHomePageActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.VideoContentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import stubserver.StubServer;

public class CourseListActivityTest extends AppTestCase {

    /** Restarts the server on the default data with its videos copied to count, or none; typeless ones drop their type. */
    private void serveVideos(int count, boolean typeless) throws Exception {
        // Copies seed videos round-robin (k modulo the seed size) and renumbers ids from 1, so a
        // count of 12 gives ids 1 to 12 and a count of 0 gives an empty array. The seed must be
        // non-empty whenever count is above zero.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray seed = data.getAsJsonArray("videos"), videos = new JsonArray();
        for (int k = 0; k < count; k++) {
            JsonObject v = seed.get(k % seed.size()).getAsJsonObject().deepCopy();
            v.addProperty("id", k + 1);
            if (typeless) v.remove("type");
            videos.add(v);
        }
        data.add("videos", videos);
        Path file = Files.createTempFile("videos", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The new server takes a free port through port 0, and the base URL property is updated to
        // match.
        server.stop();
        server = StubServer.start(0, file.toString());
        Files.delete(file);
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
    }

    /** Waits for the first page, refreshes, loads the rest and taps the first row; returns its Intent. */
    private Intent loadAll(Activity screen, int firstPage, int all) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        // Waits for both the adapter count and laid-out children, so the row clicked later exists
        // as a view.
        waitFor(() -> list.getAdapter().getItemCount() == firstPage && list.getChildCount() > 0);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        refresh.autoLoadmore();
        // Waits on the no-more-data flag rather than the spinner, so load-more has reached the end
        // before the total is checked.
        waitFor(() -> refresh.isNoMoreData());
        assertEquals(all, list.getAdapter().getItemCount());
        // Clicks the first laid-out child, which is adapter position 0 while the list sits at the
        // top.
        list.getChildAt(0).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void everyListLoadsRefreshesLoadsMoreAndOpensItsRows() throws Exception {
        serveVideos(12, false);
        // daily, hot serials, free and clip videos
        int[][] sizes = {{10, 12}, {2, 2}, {4, 4}, {2, 2}};
        for (int type = 0; type < 4; type++) {
            Activity screen = launch(CourseListActivity.class, new Intent().putExtra(CourseListActivity.KEY_PAGE_TYPE, type));
            Intent row = loadAll(screen, sizes[type][0], sizes[type][1]);
            // Rows of type 1 open a serial's detail screen; rows of every other type open the
            // video player.
            assertEquals(type == 1 ? SerialsDetailActivity.class.getName() : VideoContentActivity.class.getName(), screenOf(row));
        }
        assertEquals(VideoContentActivity.class.getName(), screenOf(loadAll(launch(HotsActivity.class), 10, 12)));
        assertEquals(LecturerHomePageActivity.class.getName(), screenOf(loadAll(launch(SubscribeTeachersActivity.class), 3, 3)));
    }

    @Test
    public void aRefreshedRowWithoutATypeOpensAsOthersNotAsTheRowItReplaced() throws Exception {
        Activity screen = launch(CourseListActivity.class, new Intent().putExtra(CourseListActivity.KEY_PAGE_TYPE, 2));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        // Waits for the first load on the original data before swapping in typeless videos, so the
        // refresh replaces rows that already exist.
        waitFor(() -> list.getChildCount() > 0);
        serveVideos(8, true);
        refresh.autoRefresh();
        // Also waits for layout to settle, so the clicked child is bound to refreshed data and not
        // to the row it replaced.
        waitFor(() -> !refresh.isRefreshing() && !list.isLayoutRequested());
        list.getChildAt(0).performClick();
        // A row with no type must send TYPE_OTHERS rather than the type of the row that held that
        // position before.
        assertEquals(Constants.TYPE_OTHERS, shadowOf(screen).getNextStartedActivity().getStringExtra(Constants.KEY_TYPE));
    }

    @Test
    public void refreshEndsOnAnEmptyListEmptiesItAndLetsLoadMoreRunAgain() throws Exception {
        serveVideos(2, false);
        // The course list is launched with no page-type extra; each screen is waited on until both
        // videos are loaded and no more data remain.
        Activity[] screens = {launch(CourseListActivity.class, new Intent()), launch(HotsActivity.class)};
        for (Activity screen : screens) {
            waitFor(((SmartRefreshLayout) screen.findViewById(R.id.refresh_layout))::isNoMoreData);
        }
        serveVideos(0, false);
        for (Activity screen : screens) {
            SmartRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            assertEquals(2, list.getAdapter().getItemCount());
            refresh.autoRefresh();
            // Starting a refresh must clear the no-more-data flag at once; after the empty reply
            // the flag comes back and the list drops from 2 rows to 0.
            assertFalse(refresh.isNoMoreData());
            waitFor(() -> !refresh.isRefreshing());
            assertTrue(refresh.isNoMoreData());
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }
}
