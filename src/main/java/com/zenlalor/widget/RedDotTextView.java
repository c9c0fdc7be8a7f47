/*
 * A FrameLayout subclass with no behaviour of its own. Its three constructors pass their arguments
 * straight to FrameLayout, so it can be built in code or inflated from XML, with or without a
 * default style.
 */
package com.zenlalor.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RedDotTextView extends FrameLayout {
    public RedDotTextView(@NonNull Context context) {
        super(context);
    }

    public RedDotTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
