package com.zenlalor.sharemakemoney;

import android.content.Context;

/**
 * System share helper for a screen. ShareMakeMoneyActivity only creates it; no share goes through
 * it (the SMS shares start their intents themselves), so it only keeps its context.
 */
public class AndroidShare {
    private final Context mContext;

    public AndroidShare(Context context) {
        mContext = context;
    }
}
