package com.zenlalor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenlalor.R;
import com.zenlalor.app.MyApp;
import com.tencent.tauth.Tencent;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.video.ui.ShareDialogFragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;


/** Helpers of the Mine tab's tests. */
public abstract class MineTestCase extends AppTestCase {
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Class name of the screen the activity asked to start last, or null. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The view of the pager's page i, after showing it. */
    protected static View page(FragmentActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(i);
        idle();
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return fragment.getView();
    }

    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** Puts a recorder in place of the WeChat API: what the app hands to WeChat lands in the list. */
    protected static List<BaseReq> recordWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        MyApp.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        return sent;
    }

    /** The request handed to WeChat shares the web page with this title and text to the scene. */
    protected static void assertWeChatShare(BaseReq req, int scene, String url, String title, String text) {
        SendMessageToWX.Req share = (SendMessageToWX.Req) req;
        assertEquals(scene, share.scene);
        assertEquals(url, ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        assertEquals(title, share.message.title);
        assertEquals(text, share.message.description);
    }

    protected static void assertQQShare(String url, String title, String text) {
        Bundle params = Tencent.getLastShareParams();
        assertEquals(url, params.getString(Tencent.KEY_TARGET_URL));
        assertEquals(title, params.getString(Tencent.KEY_TITLE));
        assertEquals(text, params.getString(Tencent.KEY_SUMMARY));
    }

    /**
     * The share sheet's buttons hand ShareDialogFragment's link to a WeChat chat, WeChat Moments,
     * QQ and, with the given text, the SMS app.
     */
    protected static void assertShareSheet(View sheet, Activity host, List<BaseReq> toWeChat, String sms) {
        String url = ShareDialogFragment.shareUrl, title = ShareDialogFragment.shareTitle, text = ShareDialogFragment.shareText;
        click(sheet, R.id.tv_we_chat);
        click(sheet, R.id.tv_friend_circle);
        assertWeChatShare(toWeChat.get(0), SendMessageToWX.Req.WXSceneSession, url, title, text);
        assertWeChatShare(toWeChat.get(1), SendMessageToWX.Req.WXSceneTimeline, url, title, text);
        click(sheet, R.id.tv_qq_share);
        assertQQShare(url, title, text);
        click(sheet, R.id.tv_message);
        assertSms(host, sms);
    }

    /** The activity asked the SMS app to open with this text. */
    protected static void assertSms(Activity activity, String text) {
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(text, sms.getStringExtra("sms_body"));
    }
}
