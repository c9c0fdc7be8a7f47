/*
 * Paints a divider as a solid rectangle that fills the drawable's bounds in the app's divider
 * color, inset by the same padding on the left and right. The no-argument constructor takes that
 * padding from the main content horizontal padding dimension. Both constructors read resources
 * through MyApp.INSTANCE, so the application instance must exist first.
 */
package com.zenlalor.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlalor.R;
import com.zenlalor.app.MyApp;

public class MyDividerDrawable extends Drawable {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels trimmed from each side; with bounds 0..1080 and padding 48 the fill spans 48..1032.
     */
    private int horizontalPadding;

    public MyDividerDrawable() {
        this(MyApp.INSTANCE.getResources().getDimensionPixelSize(R.dimen.main_content_horizontal_paddding));
    }

    public MyDividerDrawable(int padding) {
        mPaint.setColor(MyApp.INSTANCE.getResources().getColor(R.color.divider_color));
        horizontalPadding = padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // A fresh Rect is drawn so the bounds object is not altered; the full height is always
        // covered.
        canvas.drawRect(new Rect(rect.left + horizontalPadding, rect.top,
                rect.right - horizontalPadding, rect.bottom), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);

    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever color or alpha is set.
        return PixelFormat.TRANSLUCENT;
    }
}
