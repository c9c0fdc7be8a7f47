/*
 * Tests how the VIP purchase screen shows the balance and which action its button takes. The first
 * case spends on a serial so the balance is 90.1, buys a month of VIP, and checks the expiry on
 * the account screen. A reopened VIP screen must then show the date and 60.1. The second case
 * spends 80 elsewhere and posts a PaySuccessEvent so the open screen reloads. It then checks that
 * the button switches to top-up and opens MineAccount.
 */
package com.zenlalor.openvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.event.PaySuccessEvent;
import com.zenlalor.mineaccount.MineAccount;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OpenVipActivityTest extends AppTestCase {

    /**
     * A request body for the month plan, used to set up the serial subscription in the first test.
     */
    private static final RequestBody MONTH = RequestBody.create(MediaType.parse("application/json"), "{\"plan\":\"month\"}");

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensVipFromAnOddBalanceAndShowsItsExpiry() {
        login(RICH_USER);
        // This subscription leaves the fractional balance of 90.1 awaited below.
        RetrofitManager.getRetrofit().create(VideoApi.class).subscribeSerials(1, MONTH).blockingFirst();
        MineAccount account = launch(MineAccount.class);
        waitFor(() -> text(account, R.id.number).equals("90.1"));
        account.findViewById(R.id.my_vip_layout).performClick();
        OpenVipActivity vip = (OpenVipActivity) launchNext(account);
        waitFor(() -> text(vip, R.id.kaitong).equals("开通会员"));
        List<String> shown = texts(vip.getWindow().getDecorView());
        // The plans show prices of 30, 80 and 298. Buying one month takes 90.1 to 60.1, the figure
        // checked on the reopened screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("90.1仟仟币", "1个月", "30", "3个月", "80", "12个月", "298")));
        // The expiry line stays hidden while the user has no VIP.
        assertEquals(View.GONE, vip.findViewById(R.id.time).getVisibility());

        vip.findViewById(R.id.kaitong).performClick();
        waitFor(vip::isFinishing);
        assertEquals("续费成功", ShadowToast.getTextOfLatestToast());
        // The account screen, still open below, updates its expiry text after the purchase.
        waitFor(() -> text(account, R.id.expire_time).endsWith("到期"));

        OpenVipActivity again = launch(OpenVipActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.time).getVisibility());
        // After the purchase, the expiry is shown as a four-digit year, then two-digit month and
        // day, followed by the suffix.
        assertTrue(text(again, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d到期"));
        assertTrue(shown.toString(), texts(again.getWindow().getDecorView()).contains("60.1仟仟币"));
    }

    @Test
    public void aBalanceSpentElsewhereTurnsTheButtonToTopUpAfterAPayment() {
        login(RICH_USER);
        cacheUserInfo();
        OpenVipActivity vip = launch(OpenVipActivity.class);
        waitFor(() -> text(vip, R.id.kaitong).equals("开通会员"));

        // 80 of the 100 goes on a lecturer; then a payment event arrives
        RetrofitManager.getRetrofit().create(LecturerApi.class).subscribeLecturer(1,
                RequestBody.create(MediaType.parse("application/json"), "{\"plan\":\"quarter\"}")).blockingFirst();
        // The event makes the open screen reload the balance. With 20 left, below the 30 of the
        // one-month plan, the button turns to top-up and the warning shows.
        EventBus.getDefault().post(new PaySuccessEvent());
        waitFor(() -> text(vip, R.id.kaitong).equals("立即充值"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.warning_text).getVisibility());
        assertTrue(texts(vip.getWindow().getDecorView()).contains("20仟仟币"));

        vip.findViewById(R.id.kaitong).performClick();
        // In this state the button starts MineAccount instead of buying.
        assertEquals(MineAccount.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }
}
