package com.zenlalor.home.serialshot;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of 8dp above every item of a vertical list.
 */
public class SerialsDecoration extends RecyclerView.ItemDecoration {

    private static final int TOP_GAP_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = (int) (TOP_GAP_DP * parent.getResources().getDisplayMetrics().density + 0.5f);
    }
}
