/*
 * Exercises the WeChat round trip through LoginActivity and WXEntryActivity, whose shared state is
 * the static MyApp.mWxApi and WXEntryActivity.MODE. A login click sends a SendAuth.Req through
 * mWxApi and sets MODE to MODE_LOGIN. Later, WXEntryActivity.onResp reads MODE for an auth
 * response, choosing a login or a withdrawal auth. The tests set MODE themselves before each
 * onResp so that a value left by an earlier case cannot pick the path. A successful login is
 * checked against the profile the test server returns.
 */
package com.zenlalor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.MyApp;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.main.MainActivity;
import com.zenlalor.sharemakemoney.WXShare;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTestCase {

    /** WeChat as the app sees it through MyApp.mWxApi: installed, keeping the requests sent to it. */
    private static IWXAPI installedWeChat(List<BaseReq> sent) {
        // A dynamic proxy stands in for every IWXAPI method: sendReq calls are recorded in the
        // list, methods returning boolean answer true, and all others return null.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
    }

    @Test
    public void weChatLoginAsksWeChatThenLogsInWithItsCode() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.iv_we_chat_login).performClick();
        // Before mWxApi is replaced, the click is expected to yield only the not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        List<BaseReq> sent = new ArrayList<>();
        MyApp.mWxApi = installedWeChat(sent);
        login.findViewById(R.id.iv_we_chat_login).performClick();
        // The first request sent after the swap must be an auth request with the userinfo scope,
        // and MODE must be left at MODE_LOGIN for the entry screen.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertEquals(WXEntryActivity.MODE_LOGIN, WXEntryActivity.MODE);

        WXEntryActivity entry = launch(WXEntryActivity.class);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "granted-7";
        // onResp is called directly in place of WeChat's callback; errCode 0 together with a code
        // means the user granted access.
        entry.onResp(answer);
        // The login finishes asynchronously, so the test waits for UserManager to report it before
        // checking for the started MainActivity.
        waitFor(UserManager::isLogined);
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // Reads the profile back through the app's own Retrofit API; the server is expected to
        // build the open id from the code, so "granted-7" gives "wx-granted-7".
        String openId = RetrofitManager.getRetrofit().create(AccountApi.class).getProfile().blockingFirst().getData().wechatOpenId;
        assertEquals("wx-granted-7", openId);
    }

    /** A share result is handed to WXShare; refusal and cancel close the screen. */
    @Test
    public void shareResultsAndRefusalsCloseTheScreen() {
        WXEntryActivity entry = launch(WXEntryActivity.class);
        // A registered WXShare is what the share result is handed to, and it produces the success
        // toast checked below.
        new WXShare(entry).register();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        entry.onResp(shared);
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // -2 and -4 are WeChat's user-cancel and auth-denied codes; either one must close the
        // screen without logging in.
        for (int code : new int[]{-2, -4}) {
            WXEntryActivity refused = launch(WXEntryActivity.class);
            WXEntryActivity.MODE = WXEntryActivity.MODE_LOGIN;
            SendAuth.Resp answer = new SendAuth.Resp();
            answer.errCode = code;
            refused.onResp(answer);
            assertTrue(refused.isFinishing());
        }
        assertFalse(UserManager.isLogined());
    }

    /** A login answered without data, or a login or withdrawal auth that fails, tells so and closes the screen. */
    @Test
    public void failedLoginOrAuthToastsAndCloses() {
        // expected[0] is for a login answered with an empty code, and expected[1] and [2] are for
        // a login and a withdrawal auth made after the server stops.
        String[] expected = {"微信授权失败", "请求失败，请稍后再试", "请求失败，请稍后再试"};
        for (int i = 0; i < 3; i++) {
            // The server is stopped from round 1 onward, so the requests in rounds 1 and 2 both
            // fail.
            if (i == 1) server.stop();
            WXEntryActivity.MODE = i < 2 ? WXEntryActivity.MODE_LOGIN : WXEntryActivity.MODE_WITHDRAW;
            WXEntryActivity entry = launch(WXEntryActivity.class);
            SendAuth.Resp answer = new SendAuth.Resp();
            // errCode keeps its default of 0, so in round 0 only the empty code marks the login as
            // answered without data.
            answer.code = i == 0 ? "" : "granted-8";
            entry.onResp(answer);
            // Failures are reported asynchronously, so each round waits for the screen to finish
            // before reading the latest toast.
            waitFor(entry::isFinishing);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(UserManager.isLogined());
    }
}
