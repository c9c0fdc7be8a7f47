/*
 * Tests VideoContentActivity opened with the exact intent that JumpUtils.jumpToPlay builds, for
 * "serials" and "lecturer" videos. The page lists a MultiTypeAdapter of items: instruction,
 * categories, lecturer info, a CommentsCategory header and CommentsBean rows. The helpers read
 * that list, scroll rows into view and fill input dialogs. Some tests first reseed the server
 * through VideoTabTest.serverWith. The tests cover paging, posting, liking, replying, reporting,
 * following, sharing and buying, plus races where a list reloads while a like is in flight.
 */
package com.zenlalor.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlalor.R;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.checkout.CheckoutActivity;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.model.comments.CommentsBean;
import com.zenlalor.selected.fragment.VideoTabTest;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.adapter.ReplyListAdapter;
import com.zenlalor.video.bean.Category;
import com.zenlalor.video.bean.CommentsCategory;
import com.zenlalor.video.bean.LecturerSingleDetailedInfo;
import com.zenlalor.video.bean.VideoInstruction;

import java.util.List;
import java.util.stream.Collectors;

import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The video page, opened from a row through JumpUtils.jumpToPlay. */
@Config(qualifiers = "w360dp-h3000dp")
public class VideoContentActivityTest extends AppTestCase {

    /**
     * The real navigation helper runs, and the intent it started is taken from the application's
     * shadow, so the page receives the same extras the app sends.
     */
    private static Intent playIntent(int id, String type) {
        JumpUtils.jumpToPlay(RuntimeEnvironment.getApplication(), id, type);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private VideoContentActivity open(int id, String type) {
        VideoContentActivity page = launch(VideoContentActivity.class, playIntent(id, type));
        // A CommentsCategory item in the list is taken to mean the page has finished loading.
        waitFor(() -> items(page).stream().anyMatch(o -> o instanceof CommentsCategory));
        return page;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(VideoContentActivity page) {
        // Callers keep this result and later read or add to it, so they rely on it being the
        // adapter's own list rather than a snapshot.
        return (List<Object>) ((MultiTypeAdapter) list(page).getAdapter()).getItems();
    }

    private static RecyclerView list(VideoContentActivity page) {
        return page.findViewById(R.id.recycler_view);
    }

    private static List<CommentsBean> comments(VideoContentActivity page) {
        return items(page).stream().filter(o -> o instanceof CommentsBean).map(o -> (CommentsBean) o).collect(Collectors.toList());
    }

    private static View rowOf(RecyclerView list, Object item) {
        // The row is scrolled into place first, because a RecyclerView has holders only for
        // laid-out positions and returns null for the rest.
        int pos = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(item);
        list.scrollToPosition(pos);
        idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void input(VideoContentActivity page, String tag, String text) {
        // The caller must already have opened the dialog under this tag. The text goes into its
        // content field, the submit tap sends it, and the idle runs the follow-up work.
        InputDialogFragment input = (InputDialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) input.getDialog().findViewById(R.id.content)).setText(text);
        input.getDialog().findViewById(R.id.submit).performClick();
        idle();
    }

    private static void addComments(JsonObject data, int videoId, int n) {
        // After copying, every comment with an id of 1000 or more is moved to the given video.
        // Lower-id comments keep their original video.
        VideoTabTest.copies(data, "videoComments", 3, n, "content");
        data.getAsJsonArray("videoComments").forEach(c -> {
            if (c.getAsJsonObject().get("id").getAsInt() >= 1000) c.getAsJsonObject().addProperty("videoId", videoId);
        });
    }

    @Test
    public void serialsPageShowsDetailsPagesCommentsAndAddsOne() throws Exception {
        // The reseeded server replaces the field, so the teardown in the base class stops the new
        // server.
        server = VideoTabTest.serverWith(server, d -> addComments(d, 1, 10));
        VideoContentActivity page = launch(VideoContentActivity.class, playIntent(1, "serials"));
        int shown = items(page).size();
        // The size is recorded right after launch and checked again after the sleep. No idle
        // happens in between, so a change would mean a background reply touched the list.
        Thread.sleep(1500); // the requests are answered meanwhile: the adapter's list changes on the main thread only
        assertEquals(shown, items(page).size());
        waitFor(() -> items(page).stream().anyMatch(o -> o instanceof CommentsCategory));
        List<Object> items = items(page);
        // The first item is the VideoInstruction of video 1, followed by the two category headers
        // in this order.
        assertEquals("第一讲：认识股票", ((VideoInstruction) items.get(0)).getName());
        assertEquals(List.of("系列视频", "相关视频"), items.stream().filter(o -> o instanceof Category)
                .map(o -> ((Category) o).getName()).collect(Collectors.toList()));
        // The first page shows 10 comments. Loading more brings the remaining 2, for 12 in all,
        // and the empty next page sets the no-more-data state.
        assertEquals(10, comments(page).size());
        assertTrue(page.<TextView>findViewById(R.id.buy).getText().toString().contains("5"));

        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(12, comments(page).size());
        assertTrue(refresh.isNoMoreData());

        // The non-comment item count is taken before posting, so the check afterwards shows that a
        // new comment adds no and drops no section rows.
        int sections = items.size() - comments(page).size();
        login(RICH_USER);
        Object header = items.stream().filter(o -> o instanceof CommentsCategory).findFirst().get();
        // Tapping the content view in the comments header row opens the input dialog tagged
        // "NewComments".
        rowOf(list(page), header).findViewById(R.id.content).performClick();
        idle();
        input(page, "NewComments", "期待第三讲");
        // After posting, the comments reload from page one. The new comment comes first, and the
        // count is back to one page of 10.
        waitFor(() -> !comments(page).isEmpty() && "期待第三讲".equals(comments(page).get(0).getContent()));
        assertEquals(sections, items.size() - comments(page).size());
        assertEquals(10, comments(page).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void commentsAreLikedRepliedToAndReported() {
        server = VideoTabTest.serverWith(server, d -> VideoTabTest.copies(d, "videoComments", 1, 11, "content"));
        login(RICH_USER);
        VideoContentActivity page = open(1, "serials");
        // The comment is found by its text; it starts with 5 likes, and one tap raises that to 6.
        CommentsBean first = comments(page).stream().filter(c -> "讲得很清楚。".equals(c.getContent())).findFirst().get();
        rowOf(list(page), first).findViewById(R.id.like_icon).performClick();
        waitFor(() -> first.getLikeCount() == 6);
        assertEquals("6", ((TextView) rowOf(list(page), first).findViewById(R.id.like_count)).getText().toString());
        // The count on screen is not enough here, so the server is also read: its copy of comment
        // 1 must now report getLike() of 1.
        assertEquals(1, RetrofitManager.getRetrofit().create(VideoApi.class).getComments(1, 10, null).blockingFirst()
                .getData().stream().filter(c -> c.getId() == 1).findFirst().get().getLike());

        rowOf(list(page), first).performClick();
        idle();
        // Tapping the comment row opens the reply dialog tagged "MyReply".
        ReplyDialogFragment reply = (ReplyDialogFragment) page.getSupportFragmentManager().findFragmentByTag("MyReply");
        RecyclerView replies = reply.getView().findViewById(R.id.recycler_view);
        waitFor(() -> replies.getAdapter().getItemCount() == 12);
        // Each poll scrolls to the bottom and moves time forward, until the second page of replies
        // raises the count from 12 to 14.
        waitFor(() -> {
            replies.smoothScrollBy(0, 3000);
            VideoTabTest.advance(1000);
            return replies.getAdapter().getItemCount() == 14;
        });

        reply.getView().findViewById(R.id.input).performClick();
        idle();
        input(page, "NewReply", "谢谢分享");
        // Posting a reply reloads the first page, so the count drops back to 12 and the new reply
        // sits at position 2.
        waitFor(() -> replies.getAdapter().getItemCount() == 12);
        replies.scrollToPosition(2);
        idle();
        assertEquals("谢谢分享", ((TextView) replies.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.content)).getText().toString());
        replies.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.like_icon).performClick();
        waitFor(() -> "1".contentEquals(((TextView) replies.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.like_count)).getText()));
        replies.scrollToPosition(0);
        idle();
        // The extra button on the first reply opens the dialog tagged "Complain". Choosing a
        // reason there sends the report and shows the success toast.
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.extra).performClick();
        idle();
        ComplainDialogFragment complain = (ComplainDialogFragment) page.getSupportFragmentManager().findFragmentByTag("Complain");
        VideoTabTest.row(complain.getView(), "营销广告").performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lecturerVideoFollowsSharesAndBuys() {
        // No one is logged in yet, so the buy tap starts LoginActivity.
        VideoContentActivity page = open(4, "lecturer");
        page.findViewById(R.id.buy).performClick();
        assertEquals(LoginActivity.class.getName(), VideoTabTest.started(page));

        VideoTabTest.rebindShowsPrice(list(page), 1);
        login(RICH_USER);
        // Item 2 is the lecturer info, and item 1 holds the follow box. The follower count must
        // change locally as soon as the tap is idled.
        LecturerSingleDetailedInfo lecturer = (LecturerSingleDetailedInfo) items(page).get(2);
        assertEquals(1201, lecturer.getFollowNumInt());
        ((CheckBox) rowOf(list(page), items(page).get(1)).findViewById(R.id.follow)).performClick();
        idle();
        assertEquals(1202, lecturer.getFollowNumInt());
        assertTrue(AppTestCase.texts(rowOf(list(page), lecturer)).contains("1202"));
        // Rebinding every row checks that the checked state is kept in the data, not only in the
        // recycled view.
        list(page).getAdapter().notifyDataSetChanged();
        idle();
        assertTrue(((CheckBox) rowOf(list(page), items(page).get(1)).findViewById(R.id.follow)).isChecked());
        // The server's record of the follow is checked last, because it may arrive after the
        // screen has updated.
        waitFor(() -> VideoTabTest.followedIds().contains("1"));

        page.findViewById(R.id.share_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_root).getVisibility());
        page.findViewById(R.id.share_click_view_two).performClick();
        page.findViewById(R.id.share_cancle).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.share_root).getVisibility());

        page.findViewById(R.id.buy).performClick();
        // Checkout starts for a result. The test makes the purchase on the server itself and then
        // returns result code 1000. The page should then reload, show the play control and hide
        // the trial-or-buy bar.
        Intent checkout = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(0, RetrofitManager.getRetrofit().create(PurchaseApi.class).subscribeVideo(4).blockingFirst().getCode());
        shadowOf(page).receiveResult(checkout, 1000, null);
        waitFor(() -> page.findViewById(R.id.play_it).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_trial_buy).getVisibility());
    }

    @Test
    public void eventsOfAnotherVideoPageAndLoadMoreWithoutCursorLeaveThisPage() {
        server = VideoTabTest.serverWith(server, d -> addComments(d, 5, 12));
        login(RICH_USER);
        // This page is built directly rather than through launch, so the test can pause and stop
        // it as a page in the back stack. The base class therefore never closes it, which is why
        // finally destroys it.
        ActivityController<VideoContentActivity> back = Robolectric.buildActivity(VideoContentActivity.class, playIntent(5, "lecturer")).setup();
        try {
            VideoContentActivity behind = back.get();
            waitFor(() -> items(behind).stream().anyMatch(o -> o instanceof CommentsCategory));
            back.pause().stop();
            LecturerSingleDetailedInfo other = (LecturerSingleDetailedInfo) items(behind).get(2);
            int followers = other.getFollowNumInt();
            List<Integer> likes = comments(behind).stream().map(CommentsBean::getLikeCount).collect(Collectors.toList());

            VideoContentActivity front = open(4, "lecturer");
            CommentsBean comment = comments(front).get(0);
            // The first comment has the same list index on both pages. A like applied by position
            // alone would therefore also change the back page.
            assertEquals(items(front).indexOf(comment), items(behind).indexOf(comments(behind).get(0)));
            rowOf(list(front), comment).findViewById(R.id.like_icon).performClick();
            waitFor(() -> comment.getLikeCount() == 9);
            ((CheckBox) rowOf(list(front), items(front).get(1)).findViewById(R.id.follow)).performClick();
            idle();
            // The back page's follower count and its comments' like counts must stay as they were
            // before the front page acted.
            assertEquals(followers, other.getFollowNumInt());
            assertEquals(likes, comments(behind).stream().map(CommentsBean::getLikeCount).collect(Collectors.toList()));
        } finally {
            back.destroy();
        }

        // With the server stopped, the first page never arrives, so load-more has no cursor and
        // must not start loading. The share taps must then fall back without share info.
        server.stop();
        VideoContentActivity offline = launch(VideoContentActivity.class, playIntent(1, "serials"));
        SmartRefreshLayout refresh = offline.findViewById(R.id.refresh_layout);
        refresh.autoLoadmore();
        assertFalse(refresh.isLoading());
        offline.findViewById(R.id.share_btn).performClick();
        offline.findViewById(R.id.share_click_view_one).performClick(); // no share info: the fixed link
        offline.findViewById(R.id.share_click_view_three).performClick();
    }

    @Test
    public void commentLikedWhileTheCommentsLoadAgainLeavesTheOthers() {
        login(RICH_USER);
        VideoContentActivity page = open(1, "serials");
        CommentsBean target = comments(page).get(0);
        // A new comment is inserted above the target, and the list is notified while the like
        // request is in flight. This moves the target down one position.
        rowOf(list(page), target).findViewById(R.id.like_icon).performClick();
        // before the answer arrives, the comments are loaded again with a new one on top
        CommentsBean newer = new Gson().fromJson("{\"id\":99,\"content\":\"期待第三讲\"}", CommentsBean.class);
        items(page).add(items(page).indexOf(target), newer);
        list(page).getAdapter().notifyDataSetChanged();
        // The like must land on the comment that was tapped, not on the one that now sits at its
        // old position.
        waitFor(() -> target.getLike() == 1);
        assertEquals(0, newer.getLike());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void replyLikedWhileTheRepliesLoadAgainKeepsItsLike() throws Exception {
        // The reply list is paged to the end (14 items), and then the last reply is liked.
        server = VideoTabTest.serverWith(server, d -> VideoTabTest.copies(d, "videoComments", 1, 11, "content"));
        login(RICH_USER);
        VideoContentActivity page = open(1, "serials");
        rowOf(list(page), comments(page).stream().filter(c -> c.getId() == 1).findFirst().get()).performClick();
        idle();
        RecyclerView replies = page.getSupportFragmentManager().findFragmentByTag("MyReply").getView().findViewById(R.id.recycler_view);
        waitFor(() -> {
            replies.smoothScrollBy(0, 3000);
            VideoTabTest.advance(1000);
            return replies.getAdapter().getItemCount() == 14;
        });
        replies.scrollToPosition(13);
        idle();
        View last = replies.findViewHolderForAdapterPosition(13).itemView;
        String content = ((TextView) last.findViewById(R.id.content)).getText().toString();
        last.findViewById(R.id.like_icon).performClick();
        VideoApi api = RetrofitManager.getRetrofit().create(VideoApi.class);
        ((ReplyListAdapter) replies.getAdapter()).setDataList(api.getReplies(1, 10, null).blockingFirst().getData()); // as after a new reply
        // The server is read with a page size of 20, so the liked reply is included, and the loop
        // waits until it shows the like.
        waitFor(() -> api.getReplies(1, 20, null).blockingFirst().getData().stream().anyMatch(c -> content.equals(c.getContent()) && c.getLike() == 1));
        // The short wait plus idle lets any late reply handling run. The reload must show no toast
        // and keep the first-page count of 12.
        Thread.sleep(300);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(12, replies.getAdapter().getItemCount());
    }
}
