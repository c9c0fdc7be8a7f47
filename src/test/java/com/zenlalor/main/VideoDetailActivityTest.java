/*
 * Drives a long video from its list into the detail screen and checks the whole page. The player
 * must get the tapped item's URL and the page's own config, and it must follow the activity's
 * pause and resume. The page must load its praise count and related items, toggle the favourite,
 * post a comment and open the share dialog. A reward toast must appear once the looper clock moves
 * on. The text, toast and comment helpers come from ArticleDetailActivityTest, and a reflection
 * helper reads private fields.
 */
package com.zenlalor.main;

import static com.zenlalor.main.ArticleDetailActivityTest.postComment;
import static com.zenlalor.main.ArticleDetailActivityTest.text;
import static com.zenlalor.main.ArticleDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.zenlalor.R;
import com.zenlalor.model.ContentBean;
import com.zenlalor.selected.adapter.ArticleCommentAdapter;
import com.zenlalor.selected.adapter.LongVideoAdapter;
import com.zenlalor.selected.fragment.LongVideoFragment;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.video.ui.ShareDialogFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

public class VideoDetailActivityTest extends AppTestCase {

    @Test
    public void longVideoPagePlaysWithItsConfigAndHasTheArticlesActions() throws Exception {
        login(RICH_USER);
        FragmentActivity host = launch(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LongVideoFragment()).commitNow();
        RecyclerView longVideos = host.findViewById(R.id.recycler_view);
        waitFor(() -> longVideos.findViewHolderForAdapterPosition(0) != null);
        // The bean is read before the click, so the player URL and praise count can be compared
        // with the exact item that was tapped.
        ContentBean video = ((LongVideoAdapter) longVideos.getAdapter()).getData().get(0);
        longVideos.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoDetailActivity page = (VideoDetailActivity) launchNext(host);

        IjkVideoView player = page.findViewById(R.id.video_view);
        assertEquals(video.getVideoUrl(), field(player, "mUrl"));
        assertNotNull(field(player, "mPlayerConfig"));
        // assertSame, not assertEquals: the player must hold the very config object the page
        // holds, not an equal one.
        assertSame(field(page, "mPlayerConfig"), field(player, "mPlayerConfig"));
        player.start();
        // Pause and resume go through the instrumentation so the activity's lifecycle callbacks
        // run; the player must stop on pause and play again on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        assertFalse(player.isPlaying());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertTrue(player.isPlaying());

        RecyclerView related = page.findViewById(R.id.recyclerView);
        RecyclerView comments = page.findViewById(R.id.commentRecyclerView);
        // The related list must reach exactly two entries, alongside the praise count, before the
        // actions below are tried.
        waitFor(() -> String.valueOf(video.getPraiseNum()).equals(text(page, R.id.tv_praise_num))
                && related.getAdapter().getItemCount() == 2);

        // Two taps on the same icon: the first must report the favourite added, the second its
        // removal.
        page.findViewById(R.id.iv_like).performClick();
        waitForToast("收藏成功");
        page.findViewById(R.id.iv_like).performClick();
        waitForToast("取消收藏");
        postComment(page, "讲得真清楚");
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("讲得真清楚", ((ArticleCommentAdapter) comments.getAdapter()).getData().get(0).getContent());
        page.findViewById(R.id.iv_share).performClick();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);

        // Moves the main looper's clock forward 21 seconds without real waiting, so anything the
        // page posted with a delay up to then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitForToast("恭喜您获得20金币奖励");
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
