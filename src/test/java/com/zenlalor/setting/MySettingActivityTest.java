/*
 * Tests the settings screen: logout ends the session both on the local server and in UserManager
 * and then opens login, the next user's checkout shows that user's own balance, and each settings
 * row gives its toast or opens its page. statusFor sends a plain OkHttp request outside the app's
 * Retrofit client, so the server's view of a session is checked apart from the app's state.
 */
package com.zenlalor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.mine.FeedBackActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.webview.WebViewActivity;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MySettingActivityTest extends AppTestCase {

    /** The HTTP status the server gives a profile request made with this session. */
    private int statusFor(String session) {
        // The session goes in a header named session, on a client built apart from the app's own.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/v1/user").header("session", session).build();
        // try-with-resources closes the response, which OkHttp needs to release the connection.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHereAndOpensLogin() {
        login(RICH_USER);
        cacheUserInfo();
        // The session is kept before logout so it can still be sent after the app forgets it.
        String session = UserManager.getSession();
        assertEquals(200, statusFor(session));
        MySettingActivity settings = launch(MySettingActivity.class);
        TextView button = settings.findViewById(R.id.logout);
        assertEquals("退出登录", button.getText().toString());
        button.performClick();
        assertFalse(UserManager.isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The server learns of the logout after the click, so it is polled until the old session
        // gets 401.
        waitFor(() -> statusFor(session) == 401);

        // The next user's checkout shows their own balance (0), not the first user's 100.
        login("13800000002");
        // A bare Activity is enough to host jumpToCheckout; the price passed in comes from the
        // server for lecture 1.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jumpToCheckout(host, RetrofitManager.getRetrofit().create(PurchaseApi.class).getLecturePrice(1).blockingFirst().getData(),
                null, "王老师", "", -1);
        Activity checkout = launchNext(host);
        // The balance loads from the server, so it is polled until it reads 0.00.
        waitFor(() -> "0.00仟仟币".equals(((TextView) checkout.findViewById(R.id.balance)).getText().toString()));
        checkout.findViewById(R.id.block_one).performClick();
        // With a zero balance the first block cannot be paid, so the button offers 立即充值.
        assertEquals("立即充值", ((TextView) checkout.findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void rowsShowVersionOpenPagesSendFeedbackAndLoggedOutButtonLogsIn() {
        MySettingActivity settings = launch(MySettingActivity.class);
        // The about row's extra text shows the app version, 1.0.0.
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.about_us).findViewById(R.id.extra)).getText().toString());
        settings.findViewById(R.id.clear_cache).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.updates).performClick();
        assertEquals("已经是最新版啦", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.privacy_protocol).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The privacy page opens in WebViewActivity with its title passed as key_name.
        assertEquals("隐私协议", page.getStringExtra("key_name"));

        settings.findViewById(R.id.feedback).performClick();
        Activity feedback = launchNext(settings);
        assertTrue(feedback instanceof FeedBackActivity);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("视频加载有点慢");
        feedback.findViewById(R.id.btn_send).performClick();
        // The feedback screen finishes once the send succeeds and then shows the thank-you toast.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

        TextView button = settings.findViewById(R.id.logout);
        // When no one is logged in, the same button reads 登录账号 and opens the login screen.
        assertEquals("登录账号", button.getText().toString());
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
