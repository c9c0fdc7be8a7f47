/*
 * Drives two share entry points against the test server and checks what reaches WeChat and QQ. The
 * first test opens the wallet and taps its earn-coins button, then passes the fragment tagged
 * "share" to a shared helper. The second test taps the Moments, chat and QQ targets on
 * ShareMakeMoneyActivity and compares each request with one fixed link, title and text.
 */
package com.zenlalor.sharemakemoney;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenlalor.R;
import com.zenlalor.mine.MineTestCase;
import com.zenlalor.mine.MyWalletActivity;
import com.zenlalor.video.ui.ShareDialogFragment;

import java.util.List;

import org.junit.Test;

public class ShareTest extends MineTestCase {

    @Test
    public void shareSheetHandsTheLinkToWeChatQqAndSms() {
        login(RICH_USER);
        // The recorder's list is taken before any screen starts, and it fills as the app sends
        // requests. The second test therefore reads the WeChat requests by index in the order they
        // were sent.
        List<BaseReq> toWeChat = recordWeChat();
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.tv_earn_gold_coin);
        View sheet = wallet.getSupportFragmentManager().findFragmentByTag("share").getView();
        assertShareSheet(sheet, wallet, toWeChat, ShareDialogFragment.messageShareText);
    }

    @Test
    public void shareMakeMoneyScreenSharesToMomentsChatAndQq() {
        List<BaseReq> toWeChat = recordWeChat();
        ShareMakeMoneyActivity share = launch(ShareMakeMoneyActivity.class);
        View root = share.getWindow().getDecorView();
        String url = "http://share.example/wap/", title = "示例应用", text = "散户的守护神，自始至终，初心未改。";
        assertEquals("朋友圈", ((TextView) root.findViewById(R.id.text1)).getText().toString());
        click(root, R.id.text1);
        // Each tap adds one request: the text1 tap yields index 0, a timeline share, and the
        // image_2 tap yields index 1, a session share.
        click(root, R.id.image_2);
        assertWeChatShare(toWeChat.get(0), SendMessageToWX.Req.WXSceneTimeline, url, title, text);
        assertWeChatShare(toWeChat.get(1), SendMessageToWX.Req.WXSceneSession, url, title, text);
        click(root, R.id.text3);
        assertQQShare(url, title, text);
    }
}
