/*
 * Checks the wallet screen's totals, its coin and money ledgers and the screens its buttons open.
 * It then follows the income-list button into IncomeRankActivity and waits for both rank pages to
 * fill.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlalor.R;
import com.zenlalor.video.ui.ShareDialogFragment;
import com.zenlalor.webview.WebViewActivity;

import org.junit.Test;

public class MyWalletActivityTest extends MineTestCase {

    @Test
    public void walletShowsTotalsLedgersAndOpensItsScreens() {
        login(RICH_USER);
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        View root = wallet.getWindow().getDecorView();
        // The other fields are read only after the money total shows the loaded value.
        waitFor(() -> text(root, R.id.tv_money_total).equals("¥3.00"));
        assertEquals("18", text(root, R.id.tv_coin_total));
        assertEquals("0", text(root, R.id.tv_coin_total_today));
        assertEquals("汇率：2000金币=1零钱", text(root, R.id.tv_exchange_rate));
        View coins = page(wallet, 0);
        waitFor(() -> texts(coins).contains("18金币"));
        View money = page(wallet, 1);
        waitFor(() -> texts(money).contains("3.00零钱"));

        click(root, R.id.tv_exchange);
        assertEquals(ExchangeMoneyActivity.class.getName(), started(wallet));
        click(root, R.id.tv_withdraw_cash);
        assertEquals(WithdrawCashActivity.class.getName(), started(wallet));
        click(root, R.id.tv_novice_must_see);
        assertEquals(WebViewActivity.class.getName(), started(wallet));
        click(root, R.id.tv_earn_gold_coin);
        // The earn-coins button opens the share dialog under the tag share instead of starting a
        // screen.
        assertTrue(wallet.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);

        click(root, R.id.tv_income_list);
        // The rank screen is taken from the started intent so that its pager pages can be
        // inspected.
        IncomeRankActivity rank = (IncomeRankActivity) launchNext(wallet);
        View total = page(rank, 0);
        // The total ranking must hold at least three entries; the weekly one only needs to be
        // non-empty.
        waitFor(() -> list(total).getAdapter().getItemCount() >= 3);
        View week = page(rank, 1);
        waitFor(() -> list(week).getAdapter().getItemCount() > 0);
    }
}
