/*
 * Drives the search flow end to end against a local stub server. The home title opens the search
 * screen, whose list loads and opens an article, and an empty query gives a toast. A typed query
 * opens a result screen that pages to 25 items and then reports no more data, and a second query
 * finds a row with no cover. Each screen comes from launchNext after the click that starts it.
 * assertOpensArticle reads the Intent that a row click started, so it must run right after that
 * click.
 */
package com.zenlalor.mine;

import static com.zenlalor.main.ArticleDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.home.HomeFragmentTest;
import com.zenlalor.main.ArticleDetailActivity;
import com.zenlalor.main.ArticleDetailActivityTest;
import com.zenlalor.main.MainActivity;
import com.zenlalor.selected.adapter.SearchResultAdapter;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class SearchActivityTest extends AppTestCase {

    @Test
    public void homeTitleOpensSearchWhoseListsPageAndOpenArticles() throws Exception {
        // The default server is replaced by one started on port 0, a free port, and seeded with
        // HomeFragmentTest.withArticlesInChannel(2, 25). The 25 is the total the result list
        // reaches below.
        server.stop();
        server = StubServer.start(0, HomeFragmentTest.withArticlesInChannel(2, 25));
        // The base URL is set before MainActivity launches, so the app's requests go to the new
        // server's port.
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        MainActivity main = launch(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenlalor"));
        main.findViewById(R.id.nav_title).performClick();
        SearchActivity search = (SearchActivity) launchNext(main);

        RecyclerView allLookAt = search.findViewById(R.id.recycler);
        // Waits for all 10 items before reading texts or a view holder, because
        // findViewHolderForAdapterPosition returns null for a position that is not yet laid out.
        waitFor(() -> allLookAt.getAdapter().getItemCount() == 10);
        assertTrue(texts(allLookAt).contains("冬日雪景组图"));
        allLookAt.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpensArticle(search, 107);

        // The field is still empty here, so the tap must show the toast below and start no result
        // screen.
        search.findViewById(R.id.tv_search).performClick();
        waitForToast("还没有输入搜索内容");
        ((EditText) search.findViewById(R.id.edit_content)).setText("更多文章");
        search.findViewById(R.id.tv_search).performClick();
        SearchResultListActivity results = (SearchResultListActivity) launchNext(search);
        RecyclerView list = results.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = results.findViewById(R.id.refresh_layout);
        // The first page holds 20 items. One load-more adds the remaining 5, giving 25. A second
        // load-more gets nothing, sets isNoMoreData, and leaves the count at 25.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        refresh.autoLoadmore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(25, list.getAdapter().getItemCount());
        refresh.autoLoadmore();
        waitFor(() -> refresh.isNoMoreData());
        assertEquals(25, list.getAdapter().getItemCount());

        // The expected id comes from the adapter's own data, so the check does not depend on the
        // order the server returned.
        int first = ((SearchResultAdapter) list.getAdapter()).getData().get(0).getArticleId();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpensArticle(results, first);

        // Article 104 has no cover; its row must bind and open like the others.
        ((EditText) search.findViewById(R.id.edit_content)).setText("误区");
        // The earlier search screen is reused: the new text replaces the old query, and a second
        // result screen is started from it.
        search.findViewById(R.id.tv_search).performClick();
        SearchResultListActivity noImage = (SearchResultListActivity) launchNext(search);
        RecyclerView noImageList = noImage.findViewById(R.id.recycler_view);
        waitFor(() -> noImageList.getAdapter().getItemCount() == 1);
        assertTrue(texts(noImageList).contains("新手常见的五个误区"));
        noImageList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpensArticle(noImage, 104);
        // Opens article 104 directly with the same extra the row sends. Waiting for the praise
        // count of 95 shows the detail screen loads an article that has no cover.
        ArticleDetailActivity article = launch(ArticleDetailActivity.class, new Intent().putExtra("key_item_id", 104));
        waitFor(() -> "95".equals(ArticleDetailActivityTest.text(article, R.id.tv_praise_num)));
    }

    /**
     * Uses getNextStartedActivity, which removes the Intent from the shadow's queue, so each call
     * checks the next start. An Intent without key_item_id reads as 0 and fails the id check.
     */
    private static void assertOpensArticle(Activity from, int articleId) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(articleId, next.getIntExtra("key_item_id", 0));
    }
}
