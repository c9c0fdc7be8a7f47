/*
 * Exchanges coins for money on the exchange screen and confirms the result on screen and by asking
 * the account API for the wallet directly.
 */
package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.model.WalletBean;
import com.zenlalor.util.RetrofitManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExchangeMoneyActivityTest extends MineTestCase {

    private static WalletBean serverWallet() {
        // blockingFirst waits for the first emission, so the wallet is read from the server
        // synchronously.
        return RetrofitManager.getRetrofit().create(AccountApi.class).queryWalletDetail().blockingFirst().getData();
    }

    @Test
    public void exchangeTurnsCoinsIntoMoneyOnTheServer() {
        login(RICH_USER);
        ExchangeMoneyActivity exchange = launch(ExchangeMoneyActivity.class);
        View root = exchange.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_current_money).equals("3.0元"));
        assertEquals("汇率：2000金币=1元", text(root, R.id.tv_exchange_rate));
        EditText input = root.findViewById(R.id.et_input_money);
        input.setText("12345678901"); // the field keeps six digits
        // Only six digits are kept, at 2000 coins per unit: 123456 × 2000 = 246912000.
        assertEquals("246912000金币", text(root, R.id.tv_can_get_gold_coin));
        input.setText("2");
        assertEquals("4000金币", text(root, R.id.tv_can_get_gold_coin));
        // Exchanging 2 costs 2 × 2000 = 4000 coins and must raise the shown balance from 3.0 to
        // 5.0.
        click(root, R.id.tv_exchange);
        waitFor(() -> text(root, R.id.tv_current_money).equals("5.0元"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        WalletBean wallet = serverWallet();
        // The server reports money as 500 while the screen shows 5.0元.
        assertEquals(500, wallet.getMoney());
        assertEquals(1000, wallet.getCoin());
    }
}
