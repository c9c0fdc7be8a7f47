package com.zenlalor.video.ui;

import android.app.Dialog;
import android.content.Context;

import com.zenlalor.R;

/**
 * The app's dialog. Without a theme it uses comment_dialog (no title, transparent window
 * background), so the content view alone is seen.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.comment_dialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
