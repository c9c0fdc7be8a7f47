/*
 * Sends web-page shares to WeChat or QQ and reports WeChat's outcome back. shareUrl builds a
 * SendMessageToWX request for the app's WeChat API; WeChat answers in another activity, which
 * calls postResult, and that turns the answer into a local broadcast. Any WXShare between register
 * and unregister turns the error code into a success, cancel or failure toast. QQ shares skip this
 * path and report only to the listener passed in.
 */
package com.zenlalor.sharemakemoney;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zenlalor.app.MyApp;
import com.zenlalor.util.ToastUtils;

/**
 * Shares a web page (link, title and text) to WeChat through the WeChat SDK, or to QQ through the
 * QQ SDK. WeChat answers a share in WXEntryActivity, which hands the result to postResult; while
 * registered, this shows that result as a toast.
 */
public class WXShare {
    /**
     * Action of the local broadcast that ties postResult to the receivers; only receivers in this
     * app's process get it.
     */
    private static final String ACTION_SHARE_RESPONSE = "com.zenlalor.sharemakemoney.WX_SHARE_RESPONSE";
    private static final String EXTRA_ERR_CODE = "err_code";
    private static final String EXTRA_ERR_STR = "err_str";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final Context mContext;

    private final OnResponseListener mListener = new OnResponseListener() {
        @Override
        public void onCancel() {
            ToastUtils.INSTANCE.showToast("分享取消");
        }

        @Override
        public void onFail(String errString) {
            // A null error text gives just the plain failure message; otherwise the text follows
            // after a colon.
            ToastUtils.INSTANCE.showToast("分享失败" + (errString == null ? "" : "：" + errString));
        }

        @Override
        public void onSuccess() {
            ToastUtils.INSTANCE.showToast("分享成功");
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code counts as ERR_COMM, so a broadcast without one ends in the failure
            // toast.
            int code = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            if (code == BaseResp.ErrCode.ERR_OK) {
                mListener.onSuccess();
            } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                mListener.onCancel();
            } else {
                mListener.onFail(intent.getStringExtra(EXTRA_ERR_STR));
            }
        }
    };

    public WXShare(Context context) {
        mContext = context;
    }

    /**
     * Call before starting a share so its answer is caught, and pair it with unregister; until
     * then LocalBroadcastManager holds the receiver and, through it, this object.
     */
    public void register() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(ACTION_SHARE_RESPONSE));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * Hands WeChat's answer to a share (a SendMessageToWX.Resp) to the registered WXShares.
     */
    public static void postResult(Context context, BaseResp resp) {
        Intent intent = new Intent(ACTION_SHARE_RESPONSE);
        // errStr may be null; onFail handles that case.
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        intent.putExtra(EXTRA_ERR_STR, resp.errStr);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * flag 0 shares to a WeChat chat, 1 to the moments.
     */
    public void shareUrl(int flag, Context context, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 0 goes to the moments, not only 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApp.mWxApi.sendReq(req);
    }

    /**
     * The QQ SDK reports the outcome to listener, which may be null.
     */
    public void shareToQQ(Activity activity, String title, String summary, String url, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString(Tencent.KEY_TITLE, title);
        params.putString(Tencent.KEY_SUMMARY, summary);
        params.putString(Tencent.KEY_TARGET_URL, url);
        // A new Tencent instance is made for each share from the application context.
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, listener);
    }
}
