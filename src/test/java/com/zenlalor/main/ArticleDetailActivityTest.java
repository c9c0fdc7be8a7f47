/*
 * Drives the article and comment screens against the stub server. A logged-in reader opens the
 * first feed row from the home page, using HomeFragmentTest's page lookups. The test then checks
 * the web view URL, related articles, comments, toggling the like, posting, sharing and a timed
 * reward. Other tests cover paging and posting in CommentDetailActivity, load-more ending on
 * failure for the three comment screens, and guest behaviour. postComment, waitForToast and text
 * are public static helpers; postComment returns only after the send toast.
 */
package com.zenlalor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.home.HomeFragmentTest;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.model.ContentBean;
import com.zenlalor.selected.adapter.ArticleCommentAdapter;
import com.zenlalor.selected.adapter.ArticleDetailRecAdapter;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.ShareDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArticleDetailActivityTest extends AppTestCase {

    @Test
    public void readerOpensAnArticleFromTheFeedLikesCommentsSharesAndIsRewarded() {
        login(RICH_USER);
        MainActivity main = launch(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenlalor"));
        // Waits for a bound view holder at position 0, not just a page, so the click below has a
        // view to hit.
        waitFor(() -> HomeFragmentTest.currentPage(main) != null
                && HomeFragmentTest.currentList(main).findViewHolderForAdapterPosition(0) != null);
        HomeFragmentTest.currentList(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleDetailActivity article = (ArticleDetailActivity) launchNext(main);

        // The web view must load a URL ending in the article id, which is 101 for the first feed
        // row.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/101"));
        RecyclerView related = article.findViewById(R.id.recyclerView);
        RecyclerView comments = article.findViewById(R.id.commentRecyclerView);
        waitFor(() -> "2".equals(text(article, R.id.tv_commentNum)) && related.getAdapter().getItemCount() == 3
                && comments.getAdapter().getItemCount() == 2);
        assertEquals("320", text(article, R.id.tv_praise_num));
        // Reads the related article's id from the adapter data before clicking, so it can be
        // matched against the Intent's key_item_id.
        int relatedId = ((ArticleDetailRecAdapter) related.getAdapter()).getData().get(0).getArticleId();
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(relatedId, shadowOf(article).getNextStartedActivity().getIntExtra("key_item_id", 0));

        // The two taps toggle the like: the first adds it and the second removes it, each
        // confirmed by its own toast.
        article.findViewById(R.id.iv_like).performClick();
        waitForToast("收藏成功");
        article.findViewById(R.id.iv_like).performClick();
        waitForToast("取消收藏");

        postComment(article, "第三条主线呢？");
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        // The new comment is expected at position 0 of the adapter data.
        assertEquals("第三条主线呢？", ((ArticleCommentAdapter) comments.getAdapter()).getData().get(0).getContent());

        article.findViewById(R.id.iv_share).performClick();
        idle();
        assertTrue(article.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);

        // Advances the main looper by 21 seconds so any delayed reward runs, then waits for its
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitForToast("恭喜您获得10金币奖励");

        article.findViewById(R.id.rl_comment).performClick();
        Intent all = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), all.getComponent().getClassName());
        // The all-comments page receives the same item id, 101.
        assertEquals(101, all.getIntExtra("key_item_id", 0));
    }

    @Test
    public void allCommentsPageAndPostLikeTheArticle() {
        login(RICH_USER);
        // Posts five comments through the API before the page opens, blocking on each. The page
        // then shows a first page of 5 rows and a total of 7.
        ConfigApi api = RetrofitManager.getRetrofit().create(ConfigApi.class);
        for (int i = 1; i <= 5; i++) {
            api.addComment(101, "评论" + i, 0).blockingFirst();
        }
        CommentDetailActivity page = launch(CommentDetailActivity.class,
                new Intent().putExtra("key_item_id", 101));
        RecyclerView comments = page.findViewById(R.id.commentRecyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        waitFor(() -> comments.getAdapter().getItemCount() == 5 && "7".equals(text(page, R.id.tv_commentNum)));
        // Load-more raises the count from 5 to 7, and a second load-more adds nothing.
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(7, comments.getAdapter().getItemCount());
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(7, comments.getAdapter().getItemCount());

        postComment(page, "全部评论里的新评论");
        // After posting, the list shows page one again, so the count drops back to 5 with the new
        // comment first.
        waitFor(() -> comments.getAdapter().getItemCount() == 5);
        assertEquals("全部评论里的新评论", ((ArticleCommentAdapter) comments.getAdapter()).getData().get(0).getContent());
        page.findViewById(R.id.iv_like).performClick();
        waitForToast("收藏成功");
        // The JSON-body form of addComment must also succeed, with code 0.
        assertEquals(0, api.addComment(101, RequestBody.create(MediaType.parse("application/json"), "{\"content\":\"正文里的评论\"}"))
                .blockingFirst().getCode());
    }

    /** A comment page that fails to load ends the load-more, on each screen with comments. */
    @Test
    public void failedCommentPageEndsTheLoadMore() {
        // With the server stopped, each screen's comment request fails, and the loop requires
        // load-more to end on all three.
        server.stop();
        Intent item = new Intent().putExtra("key_item_id", 101).putExtra("key_item_content_bean", new ContentBean());
        SmartRefreshLayout[] lists = {launch(ArticleDetailActivity.class, item).findViewById(R.id.refresh_layout),
                launch(CommentDetailActivity.class, item).findViewById(R.id.refresh_layout),
                launch(VideoDetailActivity.class, item).findViewById(R.id.refresh_layout)};
        for (SmartRefreshLayout list : lists) {
            list.autoLoadmore();
            waitFor(() -> !list.isLoading());
        }
    }

    @Test
    public void guestsAreSentToLoginAndEmptyCommentsAreRefused() {
        // No one is logged in: a like sends the guest to login, and sending an empty comment is
        // refused with a toast.
        ArticleDetailActivity article = launch(ArticleDetailActivity.class, new Intent().putExtra("key_item_id", 101));
        waitFor(() -> "320".equals(text(article, R.id.tv_praise_num)));
        article.findViewById(R.id.iv_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        article.findViewById(R.id.tv_content).performClick();
        article.findViewById(R.id.tv_send).performClick();
        assertEquals("还没有输入任何评论", ShadowToast.getTextOfLatestToast());
    }

    public static void postComment(android.app.Activity screen, String words) {
        // Opens the input, fills it in and sends it, then blocks until the success toast, so
        // callers can go on to wait on the list.
        screen.findViewById(R.id.tv_content).performClick();
        ((EditText) screen.findViewById(R.id.edit_content)).setText(words);
        screen.findViewById(R.id.tv_send).performClick();
        waitForToast("发送成功");
    }

    public static void waitForToast(String toast) {
        // Only the latest toast is compared, polling until it equals the text.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(android.app.Activity screen, int id) {
        // Expects id to name a TextView on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
