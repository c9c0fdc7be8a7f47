/*
 * Covers the sent and received comment pages. Rows come from the server, and a received comment
 * opens its article. Deleting sent comments must empty both the list and the server's list, even
 * when two deletes overlap.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.main.ArticleDetailActivity;
import com.zenlalor.util.RetrofitManager;

import org.junit.Test;

public class MyCommentActivityTest extends MineTestCase {

    private static int serverSent() {
        // Counts only the first page of up to 20, which covers the one or two sent comments these
        // users have.
        return RetrofitManager.getRetrofit().create(AccountApi.class).getSendCommentList(1, 20).blockingFirst().getData().list.size();
    }

    @Test
    public void sentAndReceivedCommentsOpenAndDelete() {
        // From the checks below, this user starts with one sent and one received comment.
        login("13800000002");
        MyCommentActivity comments = launch(MyCommentActivity.class);
        RecyclerView sent = list(page(comments, 0));
        waitFor(() -> sent.getChildCount() == 1);
        assertEquals("分析得很到位。", text(sent.getChildAt(0), R.id.tv_subtitle));
        RecyclerView received = list(page(comments, 1));
        waitFor(() -> received.getChildCount() == 1);
        assertEquals("股友小王", text(received.getChildAt(0), R.id.tv_title));
        received.getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), started(comments));

        // The sent list is looked up again after switching pages instead of reusing the earlier
        // reference.
        RecyclerView sentAgain = list(page(comments, 0));
        click(sentAgain.getChildAt(0), R.id.tv_delete);
        waitFor(() -> sentAgain.getChildCount() == 0);
        assertEquals(0, serverSent());
    }

    @Test
    public void overlappingDeletesRemoveBothRows() {
        login(RICH_USER);
        MyCommentActivity comments = launch(MyCommentActivity.class);
        RecyclerView sent = list(page(comments, 0));
        waitFor(() -> sent.getChildCount() == 2);
        // Both deletes start through performClick with no idle between them, so the second request
        // goes out before the first reply is handled.
        sent.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        sent.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> sent.getAdapter().getItemCount() == 0);
        assertEquals(0, serverSent());
    }
}
