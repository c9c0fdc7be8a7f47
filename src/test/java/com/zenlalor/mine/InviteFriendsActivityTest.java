/*
 * Walks the invite screen's three pager pages. The first holds a grid of seven amounts and the
 * share sheet, the second a friend list that must show an 18-coin entry, and the third a list that
 * only has to fill.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.zenlalor.R;

import java.util.List;

import org.junit.Test;

public class InviteFriendsActivityTest extends MineTestCase {

    @Test
    public void inviteGridSharesWithdrawAndFriendLists() {
        login(RICH_USER);
        // Installed before launch, so every WeChat request made during the test ends up in
        // toWeChat.
        List<BaseReq> toWeChat = recordWeChat();
        InviteFriendsActivity invite = launch(InviteFriendsActivity.class);
        View page = page(invite, 0);
        List<String> grid = texts(list(page));
        assertEquals(List.of("0.5元", "1元", "1元", "1元", "1元", "2元", "3.5元"), grid);

        assertShareSheet(page, invite, toWeChat, "The SMS text");
        click(page, R.id.tv_deposit);
        assertEquals(WithdrawCashActivity.class.getName(), started(invite));

        View friends = page(invite, 1);
        waitFor(() -> texts(list(friends)).contains("18金币"));
        View awake = page(invite, 2);
        waitFor(() -> list(awake).getAdapter().getItemCount() > 0);
        // Page 0 is fetched again after page 2 was shown, and its grid must still hold seven
        // amounts.
        assertEquals(7, list(page(invite, 0)).getAdapter().getItemCount()); // its view made again
    }
}
