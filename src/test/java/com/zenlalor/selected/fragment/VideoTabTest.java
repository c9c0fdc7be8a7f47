/*
 * Drives the Video tab of MainActivity and the screens it opens against a local HTTP test server
 * under Robolectric, covering paging, refresh, following, navigation and short-video playback.
 * serverWith rewrites the server's JSON data, restarts the server on a free port and points the
 * app's base URL at it, so a test that needs other data calls it before opening any screen.
 * openVideoTab and page select a ViewPager page and then search the tab's child fragments by type.
 * findAll and row search view trees for assertions, and rebindShowsPrice checks that reused rows
 * show the price again.
 */
package com.zenlalor.selected.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.home.courselist.CourseListActivity;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.main.MainActivity;
import com.zenlalor.main.VideoDetailActivity;
import com.zenlalor.mine.MyFavoriteActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.selected.FamousLecturerListActivity;
import com.zenlalor.selected.LecturerHomePageActivity;
import com.zenlalor.selected.RecommendAnalysisActivity;
import com.zenlalor.selected.bean.RecommendProgramBean;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.DialogCommentListFragment;
import com.zenlalor.video.ui.RedPaperRewardFragment;
import com.zenlalor.video.ui.VideoContentActivity;
import com.zenlalor.widget.controller.TikTokController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Video tab of MainActivity: recommend, followed, lecturers, short and long video pages. */
@Config(qualifiers = "w360dp-h3000dp")
public class VideoTabTest extends AppTestCase {

    /** Restarts the stand-in server with the default data changed by edit. */
    public static StubServer serverWith(StubServer old, Consumer<JsonObject> edit) {
        // The old server is stopped first, and the new data is read fresh from the data file each
        // time, so edits made by earlier calls never carry over.
        try {
            old.stop();
            JsonObject data = new Gson().fromJson(Files.readString(Paths.get("stubs/server/data.json")), JsonObject.class);
            edit.accept(data);
            File file = File.createTempFile("video-data", ".json");
            file.deleteOnExit();
            Files.writeString(file.toPath(), new Gson().toJson(data));
            // Port 0 lets the server take any free port; that port then goes into the base URL
            // property read through RetrofitManager, so later requests reach this server.
            StubServer server = StubServer.start(0, file.getPath());
            System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
            return server;
        } catch (Exception e) {
            // Any IO or start failure becomes an AssertionError, which fails the test without a
            // checked exception in its signature.
            throw new AssertionError(e);
        }
    }

    /** Adds n copies of a seed element of the array, each with a new id and title. */
    public static void copies(JsonObject data, String array, int seed, int n, String titleKey) {
        // Copies are appended at the end, so existing indices stay valid; with n 8 the copies get
        // ids 1000 to 1007 and titles 副本0 to 副本7.
        JsonArray list = data.getAsJsonArray(array);
        JsonObject from = list.get(seed).getAsJsonObject();
        for (int i = 0; i < n; i++) {
            // deepCopy keeps nested arrays such as tags separate, so changing a copy leaves the
            // seed and the other copies untouched.
            JsonObject copy = from.deepCopy();
            copy.addProperty("id", 1000 + i);
            copy.addProperty(titleKey, "副本" + i);
            list.add(copy);
        }
    }

    /**
     * Searches depth first, parent before children, and includes root itself when it matches; only
     * views currently attached to the tree are seen, so rows a RecyclerView has not laid out are
     * missed.
     */
    public static List<View> findAll(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        if (test.test(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return out;
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    public static View row(View root, String text) {
        // contentEquals compares the shown CharSequence directly, so styled text still matches;
        // the first match in depth-first order is used.
        List<View> found = findAll(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertFalse(text + " not shown in " + texts(root), found.isEmpty());
        View v = found.get(0);
        // Climbs parents until the one above is the RecyclerView, so the text must sit inside a
        // list row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A row holder bound to a free item and then, as recycling does, to a paid one shows the price again. */
    @SuppressWarnings("unchecked")
    public static void rebindShowsPrice(RecyclerView list, int types) {
        // The first pass binds each position into a fresh holder and records, per view type, the
        // last position whose price_free label is visible (free) or not (paid); rows without that
        // label are skipped.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        Map<Integer, Integer> free = new HashMap<>(), paid = new HashMap<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            View label = h.itemView.findViewById(R.id.price_free);
            if (label != null) (label.getVisibility() == View.VISIBLE ? free : paid).put(a.getItemViewType(i), i);
        }
        // Only view types that have both a free and a paid item remain; types is how many there
        // must be, 2 on the recommend page and 1 on the analysis list.
        free.keySet().retainAll(paid.keySet());
        assertEquals(types, free.size());
        for (int type : free.keySet()) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, type);
            // Binding the free item and then the paid one into the same holder mimics recycling; a
            // bind that only set the labels for free items would leave price hidden.
            a.bindViewHolder(h, free.get(type));
            a.bindViewHolder(h, paid.get(type));
            assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.price).getVisibility());
            assertEquals(View.INVISIBLE, h.itemView.findViewById(R.id.price_free).getVisibility());
        }
    }

    public static void advance(long ms) {
        // Runs main-looper tasks due within ms of virtual time and moves the clock forward, so
        // delayed timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String started(android.app.Activity from) {
        // Takes the next started intent off the queue, so a second call returns the one after it.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private VideoFragment openVideoTab() {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.tab_video).performClick();
        idle();
        // The tab switch commits a fragment transaction, so the fragment is looked up by its tag
        // VIDEO only after idle.
        return (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("VIDEO");
    }

    private <T extends Fragment> T page(VideoFragment tab, int index, Class<T> type) {
        ((ViewPager) tab.getView().findViewById(R.id.view_pager)).setCurrentItem(index, false);
        // The page fragment is found by type, not by index, so a kept neighbouring page of that
        // type also matches; the short-video test relies on this at index 2.
        idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static SmartRefreshLayout refresh(Fragment f) {
        return f.getView().findViewById(R.id.refresh_layout);
    }

    private static int count(RecyclerView list) {
        // A list whose adapter is not set yet counts as empty, so polling conditions can start
        // before the page sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void recommendShowsAnalysisAndClipsPagesClipsAndOpensLists() {
        server = serverWith(server, d -> {
            copies(d, "videos", 4, 8, "title"); // 12 program clips
            d.getAsJsonArray("videos").get(5).getAsJsonObject().getAsJsonArray("tags").add("analysis"); // a free one
        });
        VideoFragment tab = openVideoTab();
        RecommendFragment recommend = page(tab, 0, RecommendFragment.class);
        RecyclerView list = list(recommend);
        SmartRefreshLayout refresh = refresh(recommend);
        waitFor(() -> count(list) > 0);
        assertTrue(texts(list).containsAll(List.of("解盘精华", "节目要点精剪", "王老师晚盘解读", "李老师早盘策略")));
        // The first page shows 10 of the 12 clips; the load-more brings the remaining 2 and marks
        // no more data, and a refresh returns to the first 10 and clears that mark.
        assertEquals(10L, clips(list));
        rebindShowsPrice(list, 2);

        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(12L, clips(list));
        assertTrue(refresh.isNoMoreData());

        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing() && clips(list) == 10);
        assertFalse(refresh.isNoMoreData());

        // The first check_all control opens the analysis list and the second one opens the course
        // list.
        List<View> seeAll = findAll(list, v -> v.getId() == R.id.check_all);
        seeAll.get(0).performClick();
        RecommendAnalysisActivity all = (RecommendAnalysisActivity) launchNext(recommend.getActivity());
        SmartRefreshLayout allRefresh = all.findViewById(R.id.refresh_layout);
        // The analysis list receives all 16 items in its first answer, so the load-more that
        // follows must add nothing.
        waitFor(() -> count(all.findViewById(R.id.recyclerView)) == 16);
        allRefresh.autoLoadmore();
        waitFor(() -> !allRefresh.isLoading());
        assertEquals(16, count(all.findViewById(R.id.recyclerView)));
        rebindShowsPrice(all.findViewById(R.id.recyclerView), 1);
        seeAll.get(1).performClick();
        Intent next = shadowOf(recommend.getActivity()).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        // The course list is opened with page_type 3.
        assertEquals(3, next.getIntExtra("page_type", 0));

        row(list, "王老师晚盘解读").performClick();
        next = shadowOf(recommend.getActivity()).getNextStartedActivity();
        assertEquals(VideoContentActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a clip row opens the video content screen with that clip's item id, 4.
        assertEquals(4, next.getIntExtra("key_item_id", 0));
    }

    @Test
    public void failedRequestsFinishRefreshAndLoadMore() {
        // The favourites long-video page is opened while logged in; after logout the favourites
        // answer carries no data, and after the server stops every request fails, yet each refresh
        // and load-more must still end.
        login(RICH_USER);
        MyFavoriteActivity favourite = launch(MyFavoriteActivity.class);
        ((ViewPager) favourite.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        SmartRefreshLayout favouriteRefresh = refresh(favourite.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFavoriteLongVideoFragment).findFirst().get());
        VideoFragment tab = openVideoTab();
        LongVideoFragment longVideos = page(tab, 4, LongVideoFragment.class);
        waitFor(() -> count(list(longVideos)) == 3);
        UserManager.onLogout(); // the server now answers the favourites without data
        favouriteRefresh.autoLoadmore();
        waitFor(() -> !favouriteRefresh.isLoading());
        // With the server stopped, the last favourites load-more must toast the request_failed
        // text.
        server.stop();
        SmartRefreshLayout longRefresh = refresh(longVideos);
        longRefresh.autoLoadmore();
        waitFor(() -> !longRefresh.isLoading());
        longRefresh.autoRefresh();
        waitFor(() -> !longRefresh.isRefreshing());
        favouriteRefresh.autoLoadmore();
        waitFor(() -> !favouriteRefresh.isLoading());
        assertEquals(favourite.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());

        RecommendFragment recommend = page(tab, 0, RecommendFragment.class);
        SmartRefreshLayout refresh = refresh(recommend);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void emptyListsEndTheirRefresh() {
        // Empty videos and lecturers arrays make every list answer with no items; each layout must
        // reach no-more-data, and a later refresh must finish too.
        server = serverWith(server, d -> {
            d.add("videos", new JsonArray());
            d.add("lecturers", new JsonArray());
        });
        login(RICH_USER);
        List<SmartRefreshLayout> layouts = new ArrayList<>(List.of(refresh(page(openVideoTab(), 1, FollowedFragment.class))));
        layouts.add(launch(FamousLecturerListActivity.class).findViewById(R.id.refresh_layout));
        layouts.add(launch(RecommendAnalysisActivity.class).findViewById(R.id.refresh_layout));
        // The lecturer home page is opened with key_lecturer_id set to 1.
        layouts.add(launch(LecturerHomePageActivity.class, new Intent().putExtra("key_lecturer_id", 1)).findViewById(R.id.refresh_layout));
        for (SmartRefreshLayout refresh : layouts) {
            waitFor(refresh::isNoMoreData);
            refresh.autoRefresh();
            waitFor(() -> !refresh.isRefreshing());
        }
    }

    private static long clips(RecyclerView list) {
        // Counts only the RecommendProgramBean entries in the adapter's items, ignoring the other
        // item types the recommend list mixes in.
        return ((MultiTypeAdapter) list.getAdapter()).getItems().stream().filter(o -> o instanceof RecommendProgramBean).count();
    }

    @Test
    public void followedPageFollowsFromTheCarouselAndShowsTheirVideos() {
        server = serverWith(server, d -> {
            copies(d, "videos", 0, 10, "title"); // 13 videos of lecturer 1
            // updatedAt is in seconds; 7200 seconds before now is what the lecturer list later
            // shows as updated 2 hours ago.
            d.getAsJsonArray("videos").get(8).getAsJsonObject().addProperty("updatedAt", System.currentTimeMillis() / 1000 - 7200);
            copies(d, "lecturers", 2, 10, "name"); // 13 lecturers
        });
        login(RICH_USER);
        VideoFragment tab = openVideoTab();
        FollowedFragment followed = page(tab, 1, FollowedFragment.class);
        RecyclerView list = list(followed);
        SmartRefreshLayout refresh = refresh(followed);
        RecyclerView carousel = followed.getView().findViewById(R.id.rv_unfollowed);
        // At first the followed list holds 11 items and the carousel 7, its last entry being the
        // see-more row.
        waitFor(() -> count(list) == 11 && count(carousel) == 7);

        ((CheckBox) row(carousel, "王老师").findViewById(R.id.is_follow)).performClick();
        // Following is checked on the server through followedIds, not by the checkbox state.
        waitFor(() -> followedIds().contains("1"));
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(11, count(list)); // 10 of the 13 videos of lecturer 1
        assertFalse(texts(list).contains("李老师早盘策略"));
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        // The load-more adds the remaining 3 items for 14 in all and sets no more data.
        assertEquals(14, count(list));
        assertTrue(refresh.isNoMoreData());

        // Position 6 is the see-more entry, which has to be laid out before row can find it.
        carousel.scrollToPosition(6);
        idle();
        row(carousel, "查看更多").performClick();
        FamousLecturerListActivity famous = (FamousLecturerListActivity) launchNext(followed.getActivity());
        RecyclerView lecturers = famous.findViewById(R.id.recycler_view);
        SmartRefreshLayout famousRefresh = famous.findViewById(R.id.refresh_layout);
        // The lecturer list loads 10 per page, so the 13 lecturers take one load-more.
        waitFor(() -> count(lecturers) == 10);
        famousRefresh.autoLoadmore();
        waitFor(() -> count(lecturers) == 13 && famousRefresh.isNoMoreData());
        assertTrue(texts(row(lecturers, "王老师")).contains("2小时前更新"));
        View li = row(lecturers, "李老师");
        ((CheckBox) li.findViewById(R.id.follow)).performClick();
        waitFor(() -> followedIds().contains("2"));
        li.performClick();
        Intent next = shadowOf(famous).getNextStartedActivity();
        assertEquals(LecturerHomePageActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a lecturer row opens that lecturer's home page with id 2.
        assertEquals(2, next.getIntExtra("key_lecturer_id", 0));
    }

    @Test
    public void lecturersPageFollowsAndUnfollowsAndSendsGuestsToLogin() {
        VideoFragment tab = openVideoTab();
        UnFollowedFragment lecturers = page(tab, 2, UnFollowedFragment.class);
        RecyclerView list = list(lecturers);
        waitFor(() -> count(list) == 3);
        CheckBox follow = row(list, "张老师").findViewById(R.id.follow);
        follow.performClick();
        // Without a login the tap leaves the box unchecked and opens the login screen instead.
        assertFalse(follow.isChecked());
        assertEquals(LoginActivity.class.getName(), started(lecturers.getActivity()));

        login(RICH_USER);
        follow.performClick();
        // The label is checked right after the tap, while the server side is polled until the
        // follow shows up there.
        assertEquals("已关注", follow.getText().toString());
        waitFor(() -> followedIds().contains("3"));
        follow.performClick();
        waitFor(() -> !followedIds().contains("3"));
    }

    public static List<String> followedIds() {
        // Asks the server directly for up to 50 followed lecturers, blocks for the first answer
        // and returns their ids.
        return RetrofitManager.getRetrofit().create(LecturerApi.class).getFollowedLecturers(50, null).blockingFirst()
                .getData().stream().map(CommonItemBean::getId).collect(Collectors.toList());
    }

    @Test
    public void longVideosPageOpensTheVideo() {
        VideoFragment tab = openVideoTab();
        LongVideoFragment longVideos = page(tab, 4, LongVideoFragment.class);
        RecyclerView list = list(longVideos);
        waitFor(() -> count(list) == 3);
        row(list, "长视频：价值投资的底层逻辑").performClick();
        // A long-video row opens VideoDetailActivity.
        assertEquals(VideoDetailActivity.class.getName(), started(longVideos.getActivity()));
    }

    @Test
    public void shortVideosPlayTheSelectedPageFavouriteCommentAndReward() throws Exception {
        server = serverWith(server, d -> {
            // Contents 12 and 13 get their own video files, and content 13 also gets a reward.
            d.getAsJsonArray("contents").get(12).getAsJsonObject().addProperty("videoUrl", "{base}/uploads/clip2.mp4");
            d.getAsJsonArray("contents").get(13).getAsJsonObject().addProperty("videoUrl", "{base}/uploads/clip3.mp4");
            d.getAsJsonArray("contents").get(13).getAsJsonObject().add("reward", new Gson().fromJson("{rewardType:2,amount:50}", JsonObject.class));
            copies(d, "comments", 3, 21, "content"); // 22 comments on video 301
        });
        login(RICH_USER);
        VideoFragment tab = openVideoTab();
        ShortVideoFragment shorts = page(tab, 2, ShortVideoFragment.class); // built off screen
        RecyclerView pager = list(shorts);
        waitFor(() -> count(pager) == 3);
        // While the page is off screen, 25 s pass and the player must stay stopped, with no toast
        // shown.
        advance(25000);
        IjkVideoView player = (IjkVideoView) findAll(pager, v -> v instanceof IjkVideoView).get(0);
        assertFalse(player.isPlaying());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Page 3 brings the same short-video fragment on screen, and the refresh keeps its 3
        // items.
        page(tab, 3, ShortVideoFragment.class);
        SmartRefreshLayout refresh = refresh(shorts);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(3, count(pager));
        // 600 ms lets playback of the first page start.
        advance(600);
        TikTokController controller = (TikTokController) findAll(player, v -> v instanceof TikTokController).get(0);
        assertTrue(player.isPlaying());
        assertEquals("市盈率是什么。", controller.getTvDesc().getText().toString());

        // The praise control saves a favourite; the first entry of the server's favourite list
        // must then be article 301.
        controller.getLlPraise().performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.activity_article_detail_praise_selected_icon,
                shadowOf(controller.getIvPraise().getDrawable()).getCreatedFromResId());
        assertEquals(301, RetrofitManager.getRetrofit().create(AccountApi.class).getFavoriteList(2, 1, 10)
                .blockingFirst().getData().list.get(0).getArticleId());

        controller.getLlComment().performClick();
        idle();
        FragmentActivity activity = shorts.getActivity();
        // The comment dialog is added under the tag share; it shows 20 comments first, and a
        // load-more brings the other 2 of the 22.
        DialogCommentListFragment comments = (DialogCommentListFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        RecyclerView commentList = comments.getView().findViewById(R.id.commentRecyclerView);
        waitFor(() -> count(commentList) == 20);
        ((SmartRefreshLayout) refresh(comments)).autoLoadmore();
        waitFor(() -> count(commentList) == 22);
        ((EditText) comments.getView().findViewById(R.id.edit_content)).setText("讲得真好");
        comments.getView().findViewById(R.id.tv_submit_comment).performClick();
        waitFor(() -> texts(commentList).contains("讲得真好"));
        comments.dismiss();
        idle();

        // the reward timer stops while the tab is hidden and counts 20 s again when it is back
        activity.findViewById(R.id.tab_home).performClick();
        idle();
        assertFalse(player.isPlaying());
        advance(25000);
        // A short real pause covers work done off the main thread, which the virtual clock does
        // not advance.
        Thread.sleep(300);
        idle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜"));
        activity.findViewById(R.id.tab_video).performClick();
        idle();
        assertTrue(player.isPlaying());
        // 21 s of visible play passes the 20 s reward timer, so the coin toast must appear.
        advance(21000);
        waitFor(() -> "恭喜您获得20金币奖励".equals(ShadowToast.getTextOfLatestToast()));

        pager.smoothScrollToPosition(1);
        advance(2000);
        assertEquals("复利为什么重要。", controller.getTvDesc().getText().toString());
        // The private mUrl field is read by reflection to check which clip the player has loaded.
        Field url = IjkVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertTrue(String.valueOf(url.get(player)).endsWith("/uploads/clip2.mp4"));
        assertTrue(player.isPlaying());
        advance(21000);
        // On the second page the reward shows as a RedPaperRewardFragment rather than as a toast.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RedPaperRewardFragment));

        // the last page keeps its own video when a load-more answers with nothing new
        pager.smoothScrollToPosition(2);
        advance(2000);
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        advance(600);
        assertEquals("学会止损。", controller.getTvDesc().getText().toString());
        // After a load-more that adds nothing, the last page still shows its own text, a comment
        // count of 0 and its own clip.
        assertEquals("0", controller.getTvComment().getText().toString());
        assertTrue(String.valueOf(url.get(player)).endsWith("/uploads/clip3.mp4"));
        assertTrue(player.isPlaying());

        // a red packet that answers once the page is gone shows nothing
        int toasts = ShadowToast.shownToastCount();
        advance(20000);
        // 20 s pass so the reward request is due, then the page is removed at once; the toast
        // count must not change afterwards.
        tab.getChildFragmentManager().beginTransaction().remove(shorts).commitNow();
        Thread.sleep(500);
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
