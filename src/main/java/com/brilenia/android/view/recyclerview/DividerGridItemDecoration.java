/*
 * Sets item offsets so that grid cells are separated by an equal gap while the outer edges get
 * none.
 */
package com.brilenia.android.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：格子之间留 space（dp）的空隙，四周不留
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public DividerGridItemDecoration(Context context, float spaceDp) {
        // Converts dp to whole pixels, rounding to the nearest.
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager other than a grid is treated as a single column.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // 每列分摊相同的左右间距，格子宽度一致
        outRect.left = column * space / spanCount;
        // With space 30 and 3 columns, left/right come out as 0/20, 10/10 and 20/0, so each cell
        // gives up 20 px and every inner gap is 30.
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
