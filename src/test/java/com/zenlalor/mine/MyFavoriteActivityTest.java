/*
 * Adds favourites through the config API, then checks the favourites screen's pages for articles,
 * long videos and short videos. Rows must open their detail screens, and delete must remove them
 * on screen and on the server. Short videos must stop paging when no more data comes. Overlapping
 * deletes or a refresh must leave the right rows. collect sets up the server state, and
 * serverCount reads it back by type.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.main.ArticleDetailActivity;
import com.zenlalor.main.VideoDetailActivity;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.tiktok.TikTokActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyFavoriteActivityTest extends MineTestCase {

    /**
     * Each id is added with a blocking call, so every favourite exists on the server before the
     * screen is launched.
     */
    private static void collect(int... ids) {
        for (int id : ids) {
            RetrofitManager.getRetrofit().create(ConfigApi.class).addFavorite(id).blockingFirst();
        }
    }

    private static int serverCount(int type) {
        // Counts the first page of up to 50 favourites of one type. From the checks below, type 1
        // backs the article page and type 3 the long-video page.
        return RetrofitManager.getRetrofit().create(AccountApi.class).getFavoriteList(type, 1, 50).blockingFirst().getData().list.size();
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Titles are trimmed so padding in the row text does not affect the comparison.
            out.add(text(rows.getChildAt(i), R.id.tv_title).trim());
        }
        return out;
    }

    @Test
    public void favouritesListOpenAndDeleteTheirRows() {
        login(RICH_USER);
        // From the row counts below, two of these ids land on each of the article, long-video and
        // short-video pages.
        collect(101, 102, 201, 202, 301, 302);
        MyFavoriteActivity favorites = launch(MyFavoriteActivity.class);
        RecyclerView articles = list(page(favorites, 0));
        waitFor(() -> articles.getChildCount() == 2);
        assertEquals(List.of("如何读懂一份财报", "年末行情展望：三大主线值得关注"), titles(articles));
        articles.getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), started(favorites));
        // Deleting the first article must leave one row, show the unfavourite toast and leave one
        // article on the server.
        click(articles.getChildAt(0), R.id.tv_delete);
        waitFor(() -> articles.getChildCount() == 1);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverCount(1));

        RecyclerView longVideos = list(page(favorites, 1));
        waitFor(() -> longVideos.getChildCount() == 2);
        longVideos.getChildAt(0).performClick();
        assertEquals(VideoDetailActivity.class.getName(), started(favorites));
        click(longVideos.getChildAt(1), R.id.tv_delete);
        waitFor(() -> longVideos.getChildCount() == 1);
        assertEquals(1, serverCount(3));

        View shortPage = page(favorites, 2);
        RecyclerView shortVideos = list(shortPage);
        waitFor(() -> shortVideos.getChildCount() == 2);
        shortVideos.getChildAt(0).performClick();
        assertEquals(TikTokActivity.class.getName(), started(favorites));
        SmartRefreshLayout paging = shortPage.findViewById(R.id.refresh_layout);
        // Both short videos already fill the list. Loading more must end with no more data and
        // must not add rows, so the count stays at 2.
        paging.autoLoadmore();
        waitFor(paging::isNoMoreData);
        assertEquals(2, shortVideos.getAdapter().getItemCount());
    }

    @Test
    public void overlappingDeletesRemoveTheirOwnRowsAndRefreshStartsAgain() {
        login(RICH_USER);
        collect(101, 102, 103, 201, 202);
        MyFavoriteActivity favorites = launch(MyFavoriteActivity.class);
        View articlePage = page(favorites, 0);
        RecyclerView articles = list(articlePage);
        waitFor(() -> articles.getChildCount() == 3);
        // two deletes in flight at once: 103 (row 0) and 101 (row 2)
        articles.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        articles.getChildAt(2).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> articles.getChildCount() == 1);
        // The row left is the middle one, 102, so each delete must remove its own row even though
        // the other removal shifts the positions.
        assertEquals(List.of("如何读懂一份财报"), titles(articles));

        SmartRefreshLayout refresh = articlePage.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        // A refresh after the deletes must reload the same single article, which shows that the
        // server kept both removals.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(1, articles.getAdapter().getItemCount());

        RecyclerView longVideos = list(page(favorites, 1));
        waitFor(() -> longVideos.getChildCount() == 2);
        longVideos.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        longVideos.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // Deleting both long videos at once must empty the list and the server's type-3 list.
        waitFor(() -> longVideos.getAdapter().getItemCount() == 0);
        assertEquals(0, serverCount(3));
    }
}
