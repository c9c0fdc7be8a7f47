/*
 * Tests the withdraw-cash screen against the stub server. One user already has methods bound; one
 * must bind Alipay from a dialog; others lack a mobile number or WeChat and bind those first. Each
 * case logs in, waits in open for the six rule rows, and picks a row and a method with withdraw.
 * It then either waits for a bind dialog through dialog or waits for the success toast. At the
 * end, serverMoney reads the wallet straight from AccountApi to confirm the server took the
 * amount.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.login.UserManager;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.BindAliPayFragment;
import com.zenlalor.video.ui.BindMobileFragment;
import com.zenlalor.video.ui.BindWeChatFragment;
import com.zenlalor.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WithdrawCashActivityTest extends MineTestCase {
    /**
     * These accounts are chosen by what the tests show: the bound one withdraws directly, and the
     * unbound one is shown a bind dialog first.
     */
    private static final String BOUND_USER = "13800000003";
    private static final String UNBOUND_USER = "13800000022";

    private static int serverMoney() {
        // Blocks on the first emission, so the value is read after the withdrawal has been handled
        // on the server.
        return RetrofitManager.getRetrofit().create(AccountApi.class).queryWalletDetail().blockingFirst().getData().getMoney();
    }

    private WithdrawCashActivity open() {
        WithdrawCashActivity withdraw = launch(WithdrawCashActivity.class);
        // Waits for all six rule rows, because withdraw clicks rows by index and getChildAt
        // returns null for a row not yet laid out.
        waitFor(() -> list(withdraw.getWindow().getDecorView()).getChildCount() == 6);
        return withdraw;
    }

    /** Picks rule row i and the method row, taps withdraw, and lets the reply arrive. */
    private static void withdraw(WithdrawCashActivity withdraw, int row, int method) {
        // Clears earlier toasts so that dialog's toast count and the success check only see what
        // this withdrawal produced.
        ShadowToast.reset();
        View root = withdraw.getWindow().getDecorView();
        list(root).getChildAt(row).performClick();
        click(root, method);
        click(root, R.id.tv_withdraw_cash);
    }

    private static View dialog(WithdrawCashActivity withdraw, String tag) {
        // Stops waiting as soon as either the tagged dialog appears or any toast shows. A toast
        // alone fails the assertNotNull below, whose message carries the toast text to show why no
        // dialog opened.
        waitFor(() -> withdraw.getSupportFragmentManager().findFragmentByTag(tag) != null || ShadowToast.shownToastCount() > 0);
        DialogFragment dialog = (DialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("toast " + ShadowToast.getTextOfLatestToast(), dialog);
        // The tag must also equal the fragment's class name, so a different dialog added under the
        // same tag fails here.
        assertEquals(tag, dialog.getClass().getSimpleName());
        return dialog.getView();
    }

    @Test
    public void boundUserPicksAnAmountAndWithdraws() {
        login(BOUND_USER);
        WithdrawCashActivity withdraw = open();
        View root = withdraw.getWindow().getDecorView();
        // Waits for the balance text, so the rule grid and the balance are both loaded before
        // checking them.
        waitFor(() -> text(root, R.id.tv_remaining_sum).equals("50.0"));
        List<String> grid = texts(list(root));
        // Uses containsAll, so the order of the grid and any extra labels do not matter.
        assertTrue(grid.toString(), grid.containsAll(List.of("1元", "售价1零钱", "5元", "100元")));
        withdraw(withdraw, 1, R.id.ll_we_chat);
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4500, serverMoney());
    }

    @Test
    public void unboundAlipayBindsThenWithdrawsTheSubmittedMethodAndAmount() {
        login(UNBOUND_USER);
        WithdrawCashActivity withdraw = open();
        View root = withdraw.getWindow().getDecorView();
        withdraw(withdraw, 1, R.id.ll_ali_pay);
        // a new choice made while the refusal is on its way does not reach the dialog
        list(root).getChildAt(2).performClick();
        root.findViewById(R.id.ll_we_chat).performClick();
        // The dialog must carry the method and amount sent with the refused request, not the row 2
        // and WeChat picked afterwards. The final balance check shows which amount was taken.
        View bind = dialog(withdraw, "BindAliPayFragment");
        ((EditText) bind.findViewById(R.id.et_alipay_id)).setText("u22@example.com");
        ((EditText) bind.findViewById(R.id.et_real_name)).setText("王五");
        click(bind, R.id.tv_confirm);
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, serverMoney());
    }

    @Test
    public void missingMobileAndWeChatOpenTheirBindDialogs() {
        // 101: a WeChat-only user binds a mobile number by SMS code, then the withdrawal goes through
        UserManager.onLogin(RetrofitManager.getRetrofit().create(AccountApi.class)
                .weChatLogin("", "seed-21", "").blockingFirst().getData().token);
        WithdrawCashActivity withdraw = open();
        withdraw(withdraw, 0, R.id.ll_we_chat);
        View bind = dialog(withdraw, "BindMobileFragment");
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13800000021");
        click(bind, R.id.tv_send_code);
        // Waits until the stub server has recorded the SMS code sent for this number, then types
        // that same code.
        waitFor(() -> server.lastCode("13800000021") != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.lastCode("13800000021"));
        click(bind, R.id.tv_confirm);
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(900, serverMoney());

        // 102: a user without WeChat authorises in WeChat; back on the screen the withdrawal goes through
        login(UNBOUND_USER);
        // Captures the requests the screen sends to the WeChat SDK, so the test can see the
        // authorisation request.
        List<BaseReq> toWeChat = recordWeChat();
        // Built with an ActivityController instead of launch, so the test can pause and resume
        // this screen around the WeChat callback.
        ActivityController<WithdrawCashActivity> screen = Robolectric.buildActivity(WithdrawCashActivity.class).setup();
        WithdrawCashActivity second = screen.get();
        waitFor(() -> list(second.getWindow().getDecorView()).getChildCount() == 6);
        withdraw(second, 0, R.id.ll_we_chat);
        click(dialog(second, "BindWeChatFragment"), R.id.tv_confirm);
        assertTrue(toWeChat.get(0) instanceof SendAuth.Req);
        // Pausing first stands for leaving the screen for WeChat. The granted response with
        // errCode 0 and a code goes to WXEntryActivity, and the withdrawal is expected only after
        // the screen resumes.
        screen.pause();
        WXEntryActivity entry = launch(WXEntryActivity.class);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = 0;
        granted.code = "bind-22";
        entry.onResp(granted);
        waitFor(() -> entry.isFinishing());
        screen.resume();
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(900, serverMoney());
        // Takes the controller through pause, stop and destroy, so the screen does not stay alive
        // after the test.
        screen.pause().stop().destroy();
    }
}
