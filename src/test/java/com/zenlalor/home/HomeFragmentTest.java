/*
 * Exercises the home screen of MainActivity against a StubServer: the channel tabs, the row
 * layouts of the feed, the red-paper dialog and the top bar's entries, paging with load-more and
 * refresh, and a failed request ending both spinners. Each test starts the app through launchMain,
 * which waits until the visible channel page has rows. The visible page is then found with
 * currentPage and its list with currentList, and both are public static so other tests reuse them.
 * useData replaces the shared server with one fed from the file that withArticlesInChannel writes,
 * and points the base-URL system property at the new port before the app launches.
 */
package com.zenlalor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlalor.R;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.main.MainActivity;
import com.zenlalor.mine.RedPaperShowActivity;
import com.zenlalor.mine.SearchActivity;
import com.zenlalor.selected.adapter.NewsAdapter;
import com.zenlalor.selected.fragment.BeautifulSceneryFragment;
import com.zenlalor.setting.subpage.MyProfileActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class HomeFragmentTest extends AppTestCase {

    @Test
    public void guestSeesChannelsFeedsAndTheBarsEntries() {
        MainActivity activity = launchMain();
        // The expected list checks both the channel names and their order in the indicator.
        assertEquals(List.of("推荐", "财经", "美图", "视频"), texts(activity.findViewById(R.id.indicator)));
        RecyclerView list = currentList(activity);
        // Collects each row's view type in adapter order, so the assertion checks which layout
        // each position gets and not just how many rows there are.
        List<Integer> rowTypes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rowTypes.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals(List.of(NewsAdapter.TYPE_PULL_IMAGE, NewsAdapter.TYPE_RIGHT_IMAGE,
                NewsAdapter.TYPE_THREE_IMAGE, NewsAdapter.TYPE_NO_IMAGE), rowTypes);

        // The dialog is found by its fragment tag; with no user logged in, a tap on its image must
        // start LoginActivity.
        DialogFragment redPaper = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RedPaper");
        redPaper.getDialog().findViewById(R.id.iv_red_paper).performClick();
        assertStarted(activity, LoginActivity.class);

        // Each assertStarted takes the next started Intent off the queue, so every click must be
        // checked right after it, in this order.
        assertEquals("搜索", texts(activity.findViewById(R.id.nav_title)).get(0));
        activity.findViewById(R.id.nav_title).performClick();
        assertStarted(activity, SearchActivity.class);
        activity.findViewById(R.id.iv_avatar).performClick();
        assertStarted(activity, MyProfileActivity.class);
        activity.findViewById(R.id.iv_right).performClick();
        assertStarted(activity, RedPaperShowActivity.class);

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
        // The click above goes to the third tab view inside the indicator's first child; the wait
        // lasts until the visible page is the scenery fragment and its list holds two rows.
        waitFor(() -> currentPage(activity) instanceof BeautifulSceneryFragment
                && currentList(activity).getAdapter().getItemCount() == 2);
        assertTrue(texts(currentList(activity)).contains("山间日出"));
    }

    @Test
    public void pageOneLoadsOnceThenLoadMoreAppendsUntilTheEndAndRefreshStartsOver() throws Exception {
        // Puts 11 extra articles in channel 1 before launch; the counts below are 10 for page one,
        // 15 after the first load-more, and still 15 after the second, which shows the end was
        // reached.
        useData(withArticlesInChannel(1, 11));
        MainActivity activity = launchMain();
        // Sleeps and then idles so that a second load of page one would have time to arrive; a
        // count of exactly 10 then shows page one was loaded once.
        Thread.sleep(500);
        idle();
        RecyclerView list = currentList(activity);
        assertEquals(10, list.getAdapter().getItemCount());

        SmartRefreshLayout refresh = currentPage(activity).getView().findViewById(R.id.refresh_layout);
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(15, list.getAdapter().getItemCount());
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(15, list.getAdapter().getItemCount());

        // Refresh fetches page one again and replaces the rows, so the count falls back from 15 to
        // 10.
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRequestEndsTheRefreshAndTheLoadMore() {
        MainActivity activity = launchMain();
        SmartRefreshLayout refresh = currentPage(activity).getView().findViewById(R.id.refresh_layout);
        // With the server stopped, both requests fail; each wait ends on the error toast, and by
        // then the matching spinner must be off.
        server.stop();
        refresh.autoRefresh();
        waitFor(() -> "-2131624161".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
        // Clears the recorded toast so the second wait needs a new toast from the load-more and
        // does not match the one from the refresh.
        ShadowToast.reset();
        refresh.autoLoadmore();
        waitFor(() -> "-2131624161".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isLoading());
    }

    private MainActivity launchMain() {
        // Uses the package's launch Intent so MainActivity starts as it would from the launcher;
        // the wait checks currentPage first because currentList dereferences the page.
        MainActivity activity = launch(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenlalor"));
        waitFor(() -> currentPage(activity) != null && currentList(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The channel page the user sees (a child of the Home tab). */
    public static Fragment currentPage(MainActivity activity) {
        // The HOME fragment's child manager holds the channel pages; the visible one is the
        // lazy-load page whose user-visible hint is set and whose view exists. Returns null until
        // such a page is found.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentByTag("HOME").getChildFragmentManager().getFragments()) {
            if (fragment instanceof LazyLoadFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    public static RecyclerView currentList(MainActivity activity) {
        // Needs a non-null currentPage, so call it only after a wait such as the one in
        // launchMain.
        return currentPage(activity).getView().findViewById(R.id.recycler_view);
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // Takes the next started Intent recorded by Robolectric off the queue and compares its
        // target class name.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs this test against a fresh server with the given data file. */
    private void useData(String path) throws Exception {
        // Port 0 lets the new server take a free port, and the property then points the app at
        // that port; call this before launching.
        server.stop();
        server = StubServer.start(0, path);
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
    }

    /** The default data with this many more articles in the channel. */
    public static String withArticlesInChannel(int channelId, int more) throws Exception {
        // Each new article is a deep copy of the second entry in contents, changed only in id,
        // channel and title. With more = 11, the ids run from 900 to 910 and the titles end in 0
        // to 10. The temp file is deleted when the JVM exits, not when the test ends.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonArray contents = data.getAsJsonArray("contents");
        for (int i = 0; i < more; i++) {
            JsonObject article = contents.get(1).getAsJsonObject().deepCopy();
            article.addProperty("id", 900 + i);
            article.addProperty("channelId", channelId);
            article.addProperty("title", "更多文章" + i);
            contents.add(article);
        }
        File file = File.createTempFile("home-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }
}
