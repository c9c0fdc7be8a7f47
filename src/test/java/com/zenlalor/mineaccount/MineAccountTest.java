/*
 * Covers the account top-up screen: picking a charge package, ordering a charge through
 * ChargeActivity, and the status ChargeResultActivity shows after the payment. The payment comes
 * back as a failure from PaymentActivity, as a cancel with an empty pay_result, and as a success.
 * Results are handed back with Robolectric's receiveResult, and the balance is checked both on
 * screen and through UserApi. A second case stops the server and checks that the charge button
 * opens nothing.
 */
package com.zenlalor.mineaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.api.UserApi;
import com.zenlalor.charge.ChargeActivity;
import com.zenlalor.charge.ChargeResultActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.pay.OrderBean;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MineAccountTest extends AppTestCase {

    private static boolean drawnSelected(RecyclerView packs, int position) {
        // Compares the resource id the row background was created from, which tells which package
        // row is drawn as selected.
        return shadowOf(packs.getChildAt(position).getBackground()).getCreatedFromResId() == R.drawable.open_vip_pricebg_selected;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the Ping++ stand-in answer the payment that the result screen asked for. */
    private static void payWithStandIn(ChargeResultActivity result) {
        // Takes the Intent the result screen started for a result, runs PaymentActivity with it,
        // and returns that activity's result code and Intent to the result screen, as the platform
        // would on return.
        ShadowActivity.IntentForResult pay = shadowOf(result).getNextStartedActivityForResult();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        shadowOf(result).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void topUpOrdersAChargeThatThePaymentStandInRefuses() {
        login(RICH_USER);
        MineAccount account = launch(MineAccount.class);
        RecyclerView packs = account.findViewById(R.id.charge_list);
        // Waits for the balance of 100 and all four packages. The first row is selected by default
        // before any tap.
        waitFor(() -> text(account, R.id.number).equals("100") && packs.getChildCount() == 4);
        assertTrue(drawnSelected(packs, 0));
        packs.getChildAt(1).performClick();
        // Lets pending main-thread work run, so the backgrounds are redrawn before they are
        // checked.
        idle();
        assertFalse(drawnSelected(packs, 0));
        assertTrue(drawnSelected(packs, 1));

        account.findViewById(R.id.kaitong).performClick();
        ChargeActivity charge = (ChargeActivity) launchNext(account);
        // The charge screen shows 30, the price of the row picked at index 1.
        assertEquals("30", text(charge, R.id.money_num));
        charge.findViewById(R.id.charge_type_alipay).performClick();
        charge.findViewById(R.id.charge_to_pay).performClick();
        waitFor(charge::isFinishing);
        // Uses peek instead of get, so the Intent stays queued for launchNext on the next line.
        Intent order = shadowOf(charge).peekNextStartedActivity();
        assertEquals("alipay", ((OrderBean) order.getSerializableExtra("key_order_bean")).getChannel());
        ChargeResultActivity result = (ChargeResultActivity) launchNext(charge);
        assertEquals("支付中…", text(result, R.id.charge_result_status));

        payWithStandIn(result);
        assertEquals("支付失败", text(result, R.id.charge_result_status));
        assertEquals("再试一次", text(result, R.id.charge_result_btn_down));
        // After the failed payment, the server balance is still the starting 100.
        assertEquals("100", RetrofitManager.getRetrofit().create(UserApi.class).getUserInfo().blockingFirst().getData().getBalance());

        // try again, and an answer with no pay_result also ends as a failure with its retry button
        result.findViewById(R.id.charge_result_btn_down).performClick();
        // While the retry is pending, its button is hidden, and it must come back on the next
        // answer.
        assertEquals(View.GONE, result.findViewById(R.id.charge_result_btn_down).getVisibility());
        ShadowActivity.IntentForResult retry = shadowOf(result).getNextStartedActivityForResult();
        // A cancel whose pay_result is an empty string must also end as a failure with the retry
        // button shown.
        shadowOf(result).receiveResult(retry.intent, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", ""));
        assertEquals(View.VISIBLE, result.findViewById(R.id.charge_result_btn_down).getVisibility());
        assertEquals("再试一次", text(result, R.id.charge_result_btn_down));

        // only this test's own code hands over a success: the account reloads (30 was spent meanwhile)
        RetrofitManager.getRetrofit().create(LecturerApi.class).subscribeLecturer(1,
                RequestBody.create(MediaType.parse("application/json"), "{\"plan\":\"month\"}")).blockingFirst();
        shadowOf(result).receiveResult(retry.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("支付成功", text(result, R.id.charge_result_status));
        waitFor(() -> text(account, R.id.number).equals("70"));
        // After the account reloads, row 1 is still the selected package.
        idle();
        assertTrue(drawnSelected(packs, 1));
    }

    /** With no package loaded (the server is down) the charge button opens nothing. */
    @Test
    public void chargeWithoutPackagesOpensNothing() {
        server.stop();
        MineAccount account = launch(MineAccount.class);
        waitFor(() -> ShadowToast.shownToastCount() == 2); // the packages and the account failed
        // With no packages loaded, the tap starts no activity, so the shadow has no Intent queued.
        account.findViewById(R.id.kaitong).performClick();
        assertNull(shadowOf(account).getNextStartedActivity());
    }
}
