/*
 * Walks checkout against the server RetrofitManager points at: a serial's subscribe bar into
 * CheckoutActivity, paying with enough balance, falling short, and a free plan. Each test logs a
 * user in, caches its info, launches screens and waits on conditions that hang on network replies.
 * The first test feeds CheckoutActivity's result back to the serial page to check the bar then
 * offers renewal.
 */
package com.zenlalor.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.home.serialshot.SerialsDetailActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.mineaccount.MineAccount;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CheckoutActivityTest extends AppTestCase {

    /** Taps the serial's subscribe bar until its price info has arrived; returns the checkout Intent. */
    private static Intent tapSubscribeBar(SerialsDetailActivity serials) {
        // A one-slot array lets the lambda hand the Intent out; the bar is tapped on each poll
        // because a tap before the price info arrives gives no Intent carrying KEY_SUBSCRIBE_INFO.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            serials.findViewById(R.id.bottom_nav).performClick();
            next[0] = shadowOf(serials).getNextStartedActivity();
            return next[0] != null && next[0].getSerializableExtra(Constants.KEY_SUBSCRIBE_INFO) != null;
        });
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every text on the decor view, so plan names and prices can be checked without their view
     * ids.
     */
    private static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void subscribesASerialFromItsPageAndTheBarShowsRenewal() {
        login(RICH_USER);
        cacheUserInfo();
        SerialsDetailActivity serials = launch(SerialsDetailActivity.class,
                new Intent().putExtra(Constants.KEY_ID, 1).putExtra(Constants.KEY_NAME, "股市入门十讲"));
        waitFor(() -> text(serials, R.id.subscribe).equals("10仟仟币 订阅"));
        Intent intent = tapSubscribeBar(serials);
        // The serial bar passes -1 as video id, as the lecturer checkout below does, while the
        // single-video checkout passes its id 8.
        assertEquals(-1, intent.getIntExtra(Constants.KEY_VIDEO_ID, 0));

        Activity checkout = launch(CheckoutActivity.class, intent);
        List<String> shown = screen(checkout);
        assertTrue(shown.toString(), shown.containsAll(List.of("收银台", "股市入门十讲", "100.00仟仟币",
                "1个月", "10", "3个月", "25", "12个月", "88")));
        // No plan is chosen yet, so the tap only toasts a request to pick one.
        checkout.findViewById(R.id.button).performClick();
        assertEquals("请选择订阅方案", ShadowToast.getTextOfLatestToast());

        checkout.findViewById(R.id.block_one).performClick();
        assertEquals("立即支付", text(checkout, R.id.button));
        checkout.findViewById(R.id.button).performClick();
        waitFor(checkout::isFinishing);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // Result code 1000 is later fed to the serial page through receiveResult to switch its bar
        // to renewal; the cached balance is expected to become 90.1.
        assertEquals(1000, shadowOf(checkout).getResultCode());
        waitFor(() -> "90.1".equals(UserManager.getUserInfo().getBalance()));

        shadowOf(serials).receiveResult(intent, 1000, null);
        waitFor(() -> text(serials, R.id.subscribe).equals("立即续费"));
    }

    @Test
    public void shortBalanceGoesToTopUpTheServerRefusesAndFreePlansCannotBePaid() {
        login("13800000002");
        cacheUserInfo();
        PurchaseApi api = RetrofitManager.getRetrofit().create(PurchaseApi.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Prices fetched with blockingFirst let jumpToCheckout start from a bare host Activity
        // without a detail page.
        SubscribeInfo lecturer = api.getLecturePrice(1).blockingFirst().getData();
        JumpUtils.jumpToCheckout(host, lecturer, null, "王老师", "", -1);
        Activity checkout = launchNext(host);
        assertTrue(screen(checkout).contains("0.00仟仟币"));
        checkout.findViewById(R.id.block_one).performClick();
        // With zero balance the chosen plan turns the button to top-up, shows the shortage notice,
        // and a tap opens MineAccount instead of paying.
        assertEquals("立即充值", text(checkout, R.id.button));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.balance_not_enough).getVisibility());
        checkout.findViewById(R.id.button).performClick();
        assertEquals(MineAccount.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

        SubscribeInfo video = api.getVideoPrice(8).blockingFirst().getData();
        JumpUtils.jumpToCheckout(host, video, null, "仓位管理单节课", "", 8);
        Activity single = launchNext(host);
        assertTrue(screen(single).containsAll(List.of("仓位管理单节课", "3仟仟币")));
        // Here the tap goes through and the refusal comes back as a toast; the screen stays open.
        single.findViewById(R.id.button).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(single.isFinishing());

        SerialsDetailActivity free = launch(SerialsDetailActivity.class, new Intent().putExtra(Constants.KEY_ID, 2));
        waitFor(() -> text(free, R.id.subscribe).equals("免费订阅"));
        Activity freeCheckout = launch(CheckoutActivity.class, tapSubscribeBar(free));
        // All three plans of the free serial show the free label and the pay button is disabled.
        assertEquals(3, screen(freeCheckout).stream().filter("免费"::equals).count());
        assertFalse(freeCheckout.findViewById(R.id.button).isEnabled());
    }
}
