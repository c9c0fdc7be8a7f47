/*
 * Exercises the lecturer page opened with a lecturer id extra. The main case first checks that a
 * guest's follow tap is undone and leads to login. Logged in, it checks the counts and intro,
 * paging from 10 to 13 courses and a refresh back to 10, and follow toggles that change the count
 * at once and are confirmed on the server. It also checks sharing and subscribing through
 * CheckoutActivity. The other case stops the server and records RxJava errors, to check that a
 * failed refresh reaches no global error handler.
 */
package com.zenlalor.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;
import com.zenlalor.R;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.checkout.CheckoutActivity;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.selected.fragment.VideoTabTest;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;
import com.zenlalor.util.RetrofitManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lecturer page, opened with the Intent of JumpUtils.jumpToLecturerPage. */
@Config(qualifiers = "w360dp-h3000dp")
public class LecturerHomePageActivityTest extends AppTestCase {

    private LecturerHomePageActivity open(int id) {
        LecturerHomePageActivity page = launch(LecturerHomePageActivity.class, intent(id));
        // Waits for the lecturer name and at least one course, so later asserts see loaded data
        // and not empty views.
        waitFor(() -> text(page, R.id.name).equals("王老师") && courses(page) > 0);
        return page;
    }

    private static Intent intent(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), LecturerHomePageActivity.class).putExtra(Constants.KEY_LECTURER_ID, id);
    }

    private static String text(LecturerHomePageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int courses(LecturerHomePageActivity page) {
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheLecturerPagesCoursesFollowsSharesAndSubscribes() {
        // Replaces the server with data holding extra video copies, for 13 in all: 10 on the first
        // page and 3 on the next.
        server = VideoTabTest.serverWith(server, d -> VideoTabTest.copies(d, "videos", 3, 10, "title")); // 13 videos
        LecturerHomePageActivity guest = open(1);
        ((CheckBox) guest.findViewById(R.id.follow)).performClick();
        // For a guest, the tap is undone and the box stays unchecked, and the started Intent must
        // be the login screen.
        assertFalse(((CheckBox) guest.findViewById(R.id.follow)).isChecked());
        assertEquals(LoginActivity.class.getName(), VideoTabTest.started(guest));

        login("13800000003"); // follows lecturer 1
        LecturerHomePageActivity page = open(1);
        CheckBox follow = page.findViewById(R.id.follow);
        assertTrue(follow.isChecked());
        // These counts come from the stub data for lecturer 1 as seen by this logged-in user.
        assertEquals("1201", text(page, R.id.follower_num));
        assertEquals("86", text(page, R.id.purchase_num));
        assertTrue(texts(page.findViewById(R.id.expandable_text)).contains("专注K线与趋势分析，每日早盘、午盘、晚盘三次解盘。"));
        assertEquals("订阅导师 30元", text(page, R.id.subscribe_now));

        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // The first page holds 10 courses. One load-more brings the total to 13 and ends paging
        // with no more data.
        assertEquals(10, courses(page));
        refresh.autoLoadmore();
        waitFor(() -> courses(page) == 13 && refresh.isNoMoreData());
        ((TextView) page.findViewById(R.id.follower_num)).setText("");
        // The follower text was cleared just before, so seeing 1201 again proves the refresh
        // reloaded the header. The refresh also resets the list to its first 10 courses.
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing() && courses(page) == 10 && "1201".equals(text(page, R.id.follower_num)));

        // The count changes on screen right away, 1201 to 1200 and back. Each change is then
        // confirmed by polling the server's followed ids.
        follow.performClick();
        assertEquals("1200", text(page, R.id.follower_num));
        waitFor(() -> !VideoTabTest.followedIds().contains("1"));
        follow.performClick();
        assertEquals("1201", text(page, R.id.follower_num));
        waitFor(() -> VideoTabTest.followedIds().contains("1"));

        page.findViewById(R.id.share_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_root).getVisibility());
        // Taps the three share targets in this order. The last share parameters must hold the
        // lecturer's page path.
        page.findViewById(R.id.share_click_view_two).performClick();
        page.findViewById(R.id.share_click_view_one).performClick();
        page.findViewById(R.id.share_click_view_three).performClick();
        assertTrue(Tencent.getLastShareParams().toString().contains("/lecturer/1"));
        page.findViewById(R.id.share_cancle).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.share_root).getVisibility());

        // The subscribe button starts CheckoutActivity for a result.
        page.findViewById(R.id.subscribe_now).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The test subscribes on the server itself and then returns result code 1000, after which
        // the page must show the subscribed state with its end date.
        assertEquals(0, RetrofitManager.getRetrofit().create(PurchaseApi.class).subscribeLecturer(1).blockingFirst().getCode());
        shadowOf(page).receiveResult(checkout, 1000, null);
        waitFor(() -> text(page, R.id.subscribe_now).startsWith("已订阅 有效期至"));
    }

    @Test
    public void aNetworkErrorLeavesThePageOpen() {
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that RxJava would otherwise pass to its global handler, so a failed
        // refresh that reaches it shows up in the list.
        RxJavaPlugins.setErrorHandler(crashes::add);
        server.stop();
        LecturerHomePageActivity page = launch(LecturerHomePageActivity.class, intent(1));
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // The handler is reset before the assert, so a failure here does not leave it set for
        // later tests.
        RxJavaPlugins.setErrorHandler(null);
        assertEquals(List.of(), crashes);
    }
}
