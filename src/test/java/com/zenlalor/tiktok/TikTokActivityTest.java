/*
 * Tests TikTokActivity, the short-video player. The first test favourites item 302 on the server,
 * opens it from MyFavoriteActivity's short-video page and checks that it plays. It then toggles
 * the praise button twice, compares the icon with the server's favourite count, and opens the
 * share dialog. The second test needs no login and checks the toasts for a missing item and for a
 * stopped server. It also checks that one comment sheet reloads its article each time it is shown.
 */
package com.zenlalor.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.mine.MyFavoriteActivity;
import com.zenlalor.selected.fragment.VideoTabTest;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.DialogCommentListFragment;
import com.zenlalor.video.ui.ShareDialogFragment;
import com.zenlalor.widget.controller.TikTokController;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The favourite short video player, opened from MyFavoriteActivity's short video list. */
@Config(qualifiers = "w360dp-h640dp")
public class TikTokActivityTest extends AppTestCase {

    /**
     * The server is asked for its favourite list with the arguments 2, 1 and 10, and the entries
     * are counted. The toggle is checked against server state, not the icon.
     */
    private static int favourites() {
        return RetrofitManager.getRetrofit().create(AccountApi.class).getFavoriteList(2, 1, 10).blockingFirst().getData().list.size();
    }

    @Test
    public void playsTheFavouriteAndTogglesIt() {
        login(RICH_USER);
        // The favourite is added before the screen opens, so the short-video list holds exactly
        // one entry.
        RetrofitManager.getRetrofit().create(ConfigApi.class).addFavorite(302).blockingFirst();
        MyFavoriteActivity favourite = launch(MyFavoriteActivity.class);
        ((ViewPager) favourite.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // The idle lets the pager attach its page-2 fragment, which holds the short-video list
        // that is searched next.
        idle();
        RecyclerView list = favourite.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFavoriteActivity.ShortVideoListFragment).findFirst().get()
                .getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click only records an intent, and launchNext starts that intent as Android
        // would.
        TikTokActivity player = (TikTokActivity) launchNext(favourite);
        waitFor(() -> player.<RecyclerView>findViewById(R.id.rv).getAdapter() != null);
        VideoTabTest.advance(600);
        IjkVideoView video = (IjkVideoView) VideoTabTest.findAll(player.findViewById(R.id.rv), v -> v instanceof IjkVideoView).get(0);
        TikTokController controller = (TikTokController) VideoTabTest.findAll(video, v -> v instanceof TikTokController).get(0);
        assertTrue(video.isPlaying());
        assertEquals("复利为什么重要。", controller.getTvDesc().getText().toString());
        // The icon starts as selected, because 302 was favourited on the server beforehand.
        assertEquals(R.drawable.activity_article_detail_praise_selected_icon,
                shadowOf(controller.getIvPraise().getDrawable()).getCreatedFromResId());

        // The icon is polled because it changes only after the server answers. One tap removes the
        // favourite (count 0), and a second tap restores it (count 1).
        controller.getLlPraise().performClick();
        waitFor(() -> shadowOf(controller.getIvPraise().getDrawable()).getCreatedFromResId() == R.drawable.activity_article_detail_praise_icon);
        assertEquals(0, favourites());
        controller.getLlPraise().performClick();
        waitFor(() -> shadowOf(controller.getIvPraise().getDrawable()).getCreatedFromResId() == R.drawable.activity_article_detail_praise_selected_icon);
        assertEquals(1, favourites());

        // The controller gets the player as its context and null attributes. Its share click must
        // attach the dialog to the player's fragment manager under the tag "share".
        new TikTokController(player, null).findViewById(R.id.ll_share).performClick(); // built as from a layout
        idle();
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);
    }

    @Test
    public void failedDetailIsToldAndTheCommentSheetShowsItsArticleEachTime() {
        // Item 999 is absent from the server data, so the detail request fails with the
        // content-missing toast.
        TikTokActivity player = launch(TikTokActivity.class, new Intent().putExtra("key_item_id", 999));
        waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        DialogCommentListFragment sheet = DialogCommentListFragment.getInstance(DialogCommentListFragment.KEY_ARTICLE_ID, 301);
        // The same sheet instance is shown twice, and each time it must load article 301's
        // comments again rather than stay empty.
        for (int i = 0; i < 2; i++) {
            sheet.show(player.getSupportFragmentManager(), "comments");
            idle();
            waitFor(() -> texts(sheet.getView()).contains("一分钟讲清楚了。"));
            sheet.dismiss();
            idle();
        }
        // Once the server is stopped, the detail request cannot connect and the page shows the
        // generic request-failed toast instead.
        server.stop();
        launch(TikTokActivity.class, new Intent().putExtra("key_item_id", 301));
        waitFor(() -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
