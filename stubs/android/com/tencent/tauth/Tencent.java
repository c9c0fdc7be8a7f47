// Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth), written from the app's callers; no QQ app is here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Takes a share's title, summary and link; as there is no QQ app to hand them to, it keeps them
 * (see getLastShareParams) and answers the listener, when there is one, with onError.
 */
public class Tencent {
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_TARGET_URL = "targetUrl";

    private static Bundle sLastShareParams;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sLastShareParams = params;
        if (listener != null) {
            listener.onError(new UiError());
        }
    }

    /** What the last shareToQQ was given, or null. */
    public static Bundle getLastShareParams() {
        return sLastShareParams;
    }
}
