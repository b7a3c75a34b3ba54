/*
 * RecyclerView decoration that shares horizontal gaps among grid columns and adds vertical gaps
 * between rows. The column count is read from the GridLayoutManager on each call, while the
 * spanCount field, set from the constructor argument, serves as the gap size in the horizontal
 * formulas.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public boolean includeEdge;
    public int spacing;

    /**
     * The single argument sets both the stored span count and the spacing, with edges off.
     */
    public GridSpacingItemDecoration( int column) {
        this.spanCount = column;
        this.includeEdge = false;
        this.spacing= column;
    }

    public final int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // item position
        int column = position % getSpanCount(parent);
        // item column
        if (includeEdge) {
            // Edge mode gives outer edges a full gap as well, a top gap only on the first row and
            // a bottom gap on every item.
            outRect.left = spanCount - column * spanCount / getSpanCount(parent);
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spanCount / getSpanCount(parent);
            // (column + 1) * ((1f / spanCount) * spacing)

            if (position < getSpanCount(parent)) {
                // top edge
                outRect.top = spanCount;
            }
            outRect.bottom = spacing;
            // item bottom
        }
        else {
            // With 3 columns and constructor value 3, columns 0, 1 and 2 get left/right of 0/2,
            // 1/1 and 2/0, so each pair of neighbours adds up to a gap of 3.
            outRect.left = column * spanCount / getSpanCount(parent);
            // column * ((1f / spanCount) * spacing)
            outRect.right = spanCount - (column + 1) * spanCount / getSpanCount(parent);
            // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= getSpanCount(parent)) {
                outRect.top = spacing;
                // item top
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}
