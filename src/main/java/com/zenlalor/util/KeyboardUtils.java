package com.zenlalor.util;

import android.view.View;

/**
 * Hides the soft keyboard shown for a view's window, through CommonUtils.hideInput.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        CommonUtils.hideInput(view.getContext(), view);
    }
}
