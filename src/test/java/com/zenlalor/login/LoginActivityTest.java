/*
 * Tests SMS login in LoginActivity against the stub server. The first test sends a code, logs in
 * with the code the server recorded, and lands on MainActivity, where the new user's reward dialog
 * appears. The second test checks the form's refusals in order, confirms a wrong code leaves the
 * user logged out, and opens the agreement link. The type helper writes into the activity field,
 * so each test launches first.
 */
package com.zenlalor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.main.MainActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.webview.WebViewActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /**
     * Set by each test before type is called.
     */
    private LoginActivity activity;

    /**
     * Fills in the mobile number and code, sets the agreement box and taps login in one step; each
     * refusal toast checked below comes from that tap.
     */
    private void type(String mobile, String code, boolean agreed) {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((CheckBox) activity.findViewById(R.id.check_box)).setChecked(agreed);
        activity.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void smsCodeLogsInAndHomeShowsTheNewUsersReward() {
        activity = launch(LoginActivity.class);
        String mobile = "13900000009";
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        activity.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // server.lastCode returns the code the server issued for this number, so the login uses a
        // valid code.
        type(mobile, server.lastCode(mobile), true);
        waitFor(UserManager::isLogined);
        assertTrue(activity.isFinishing());
        // peek leaves the Intent in the queue so launchNext can start it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getSerializableExtra("key_login_bean") instanceof LoginBean);

        MainActivity main = (MainActivity) launchNext(activity);
        DialogFragment reward = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RedPaper");
        // The reward dialog's texts must include the amount given to a new user.
        assertTrue(texts(reward.getDialog().getWindow().getDecorView()).contains("100零钱"));
    }

    @Test
    public void checksRefuseIncompleteFormsAndWrongCodesAndTheAgreementOpens() {
        activity = launch(LoginActivity.class);
        activity.findViewById(R.id.tv_send_code).performClick();
        // With an empty mobile number, both sending a code and logging in are refused with the
        // same toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type("", "123456", true);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(RICH_USER, "", true);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(RICH_USER, "123456", false);
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());

        // the reply of a wrong code is awaited by running the request on this thread
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            type(RICH_USER, "000000", true);
            idle();
        } finally {
            // Setting the handler back to null restores the default io scheduler even if the login
            // call throws, so later tests run their requests off this thread again.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The wrong code must neither log the user in nor close the screen.
        assertFalse(UserManager.isLogined());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.agreements).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page title is passed under key_name.
        assertEquals("用户协议", page.getStringExtra("key_name"));
    }
}
