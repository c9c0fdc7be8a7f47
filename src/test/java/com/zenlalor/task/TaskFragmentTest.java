/*
 * Checks the task tab of MainActivity against the test server, with each test first logging in
 * RICH_USER. The tab loads a seven-cell sign-in strip, a new-hand task list and a daily task list.
 * openTaskTab, strip and signed are the probes. Every network-driven change is awaited with
 * waitFor, because replies land on other threads.
 */
package com.zenlalor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlalor.R;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.main.MainActivity;
import com.zenlalor.mine.InviteFriendsActivity;
import com.zenlalor.setting.subpage.MyProfileActivity;
import com.zenlalor.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskFragmentTest extends AppTestCase {

    /**
     * Each call launches a new MainActivity, so a second call gives a fresh fragment while the
     * server keeps the earlier sign-in. The idle runs the work that the tab click posted.
     */
    private MainActivity openTaskTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_task).performClick();
        idle();
        return main;
    }

    private static ViewGroup strip(MainActivity main) {
        // The lookup starts again from the fragment tagged "TASK" on each call, so checks polled
        // inside waitFor see the container as it is at that moment.
        return main.getSupportFragmentManager().findFragmentByTag("TASK").getView().findViewById(R.id.ll_container);
    }

    private static boolean signed(View cell) {
        // The cast assumes that the label's background is a plain ColorDrawable. A cell counts as
        // signed only when that colour is exactly 0xFFFFD54F.
        return ((ColorDrawable) cell.findViewById(R.id.tv_gold_coin_num).getBackground()).getColor() == 0xFFFFD54F;
    }

    @Test
    public void openingTheTabSignsInAndShowsTheWeekAlsoOnASecondVisit() {
        login(RICH_USER);
        MainActivity main = openTaskTab();
        // Seven children means the week has arrived and one cell was built per day.
        waitFor(() -> strip(main).getChildCount() == 7);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The first and last cells carry the server's first-day and seventh-day rewards, 18 and
        // 168 coins. Only day one is marked, because this is the user's first sign-in in the test.
        assertEquals(List.of("18", "1天"), texts(strip(main).getChildAt(0)));
        assertEquals(List.of("168", "7天"), texts(strip(main).getChildAt(6)));
        assertTrue(signed(strip(main).getChildAt(0)));
        assertFalse(signed(strip(main).getChildAt(1)));

        // The toast record is cleared here, so the final check sees only toasts shown during the
        // second visit.
        ShadowToast.reset();
        MainActivity again = openTaskTab();
        waitFor(() -> strip(again).getChildCount() == 7);
        assertTrue(signed(strip(again).getChildAt(0)));
        assertFalse(signed(strip(again).getChildAt(1)));
        assertFalse(ShadowToast.showedToast("签到成功"));
    }

    /** The day cells share the row; a session the server doesn't know goes to login. */
    @Test
    public void dayCellsShareTheRowAndAnUnknownSessionGoesToLogin() {
        login(RICH_USER);
        MainActivity main = openTaskTab();
        waitFor(() -> strip(main).getChildCount() == 7);
        // Weight 1 with width 0 lets the row divide its width evenly among the seven cells,
        // instead of sizing each cell to its text.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip(main).getChildAt(3).getLayoutParams();
        assertEquals(1f, params.weight, 0f);
        assertEquals(0, params.width);

        // The token is swapped for one the server has never issued. Opening the tab again should
        // then send the user to LoginActivity.
        UserManager.onLogin("unknown-session");
        MainActivity stale = openTaskTab();
        // peek leaves the intent in place, so the next line can still read it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskListsShowTheServersTasksAndTapsGoWhereTheirNumberSays() {
        login(RICH_USER);
        MainActivity main = openTaskTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("TASK").getView();
        RecyclerView newHand = tab.findViewById(R.id.recyclerView);
        RecyclerView daily = tab.findViewById(R.id.daily_recyclerView);
        waitFor(() -> newHand.getChildCount() == 3 && daily.getChildCount() == 6);
        assertEquals(List.of("完善个人资料", "修改昵称、头像等资料", "+100金币"), texts(newHand.getChildAt(0)));
        assertEquals(View.GONE, newHand.getChildAt(0).findViewById(R.id.iv_hot).getVisibility());
        assertEquals(View.VISIBLE, newHand.getChildAt(1).findViewById(R.id.iv_hot).getVisibility());

        // These are the expected targets for the three new-hand rows, in list order.
        String[] opens = {MyProfileActivity.class.getName(), LoginActivity.class.getName(), InviteFriendsActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            newHand.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass sees only the intent
            // from its own click.
            assertEquals(opens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Daily tasks switch tabs inside MainActivity rather than start a screen. The idle lets
        // the switch finish before the selected tab is read.
        daily.getChildAt(2).performClick(); // T8 watch a video
        idle();
        assertTrue(main.findViewById(R.id.tab_video).isSelected());
        daily.getChildAt(1).performClick(); // T7 read an article
        idle();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        daily.getChildAt(5).performClick(); // T12 share
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("share").isAdded());
    }
}
