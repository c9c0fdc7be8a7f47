package com.zenlalor.home.courselist;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cards of a horizontal list: 16dp before the first card and 10dp after each card,
 * with 16dp after the last one.
 */
public class HoriCardItemDecoration extends RecyclerView.ItemDecoration {

    private static final int EDGE_DP = 16;
    private static final int GAP_DP = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        float density = parent.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? (int) (EDGE_DP * density + 0.5f) : 0;
        outRect.right = (int) ((position == count - 1 ? EDGE_DP : GAP_DP) * density + 0.5f);
    }
}
