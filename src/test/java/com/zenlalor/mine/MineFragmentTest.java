/*
 * Opens the Mine tab inside MainActivity and checks the user's figures and where each entry leads.
 * A second test logs in with a session named as expired and expects the app to send the user to
 * the login screen. openMineTab clicks the tab and returns the view of the fragment tagged MINE.
 * started pops each requested screen in turn.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlalor.R;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.main.MainActivity;
import com.zenlalor.setting.MySettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends MineTestCase {

    private View openMineTab(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.tab_mine);
        return main.getSupportFragmentManager().findFragmentByTag("MINE").getView();
    }

    @Test
    public void mineTabShowsTheUserCentreAndOpensEachEntry() {
        login(RICH_USER);
        MainActivity main = launch(MainActivity.class);
        View mine = openMineTab(main);
        waitFor(() -> text(mine, R.id.nickname).equals("股友小王"));
        assertEquals("5000", text(mine, R.id.tv_gold_coin_num));
        assertEquals("0", text(mine, R.id.tv_read_today));
        assertEquals("3.0元", text(mine, R.id.tv_my_change));
        assertEquals("我的邀请码：Z100001", text(mine, R.id.invite_code));

        // entries and screens are parallel arrays: entries[i] must open screens[i], so both must
        // keep the same length and order. The two invite entries open the same screen.
        int[] entries = {R.id.tv_my_wallet, R.id.tv_invite_friends, R.id.iv_middle_invite_friends, R.id.tv_withdraw_cash,
                R.id.rl_my_favorite, R.id.rl_my_comment, R.id.rl_input_invite_code, R.id.iv_setting, R.id.iv_message};
        Class<?>[] screens = {MyWalletActivity.class, InviteFriendsActivity.class, InviteFriendsActivity.class,
                WithdrawCashActivity.class, MyFavoriteActivity.class, MyCommentActivity.class, InputInviteCodeActivity.class,
                MySettingActivity.class, MessageCenterActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(mine, entries[i]);
            // Each click's intent is taken off the queue here, so the next pass checks only the
            // screen its own entry started.
            assertEquals(screens[i].getName(), started(main));
        }
        // The mall entry only shows a toast, so no start request may be queued.
        click(mine, R.id.tv_mall);
        assertEquals(main.getString(R.string.str_function_is_not_open), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(main));
        click(mine, R.id.rl_game_hall);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("GOLD_COIN").isVisible());
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() {
        UserManager.onLogin("expired-session");
        MainActivity main = launch(MainActivity.class);
        // Drains the starts queued during launch, so the login start checked below comes from the
        // tab. The loop stops at the first null, which started also returns for an intent without
        // a component.
        while (started(main) != null) {
            // screens the start asked for before the tab is opened
        }
        openMineTab(main);
        waitFor(() -> LoginActivity.class.getName().equals(started(main)));
    }
}
