/*
 * Sets each grid cell's offsets from its column so that gaps between cells come out equal, and
 * draws nothing because onDraw is empty. getItemOffsets asks getSpanCount for the column count on
 * every call. It reads the public fields spacing, includeEdge and verticalSpacing each time, so
 * changing them alters later offset calculations.
 */
package app.cart.dialog;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int   spacing;
    public boolean includeEdge;
    public int     verticalSpacing;

    /**
     * spacing : 间距
     */
    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.includeEdge = false;
        this.verticalSpacing = spacing;
    }

    //获取列数，非 GridLayoutManager 时为 -1
    public final int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取 item 的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        //获取列数
        int spanCount = getSpanCount(parent);
        //所在列
        int column = itemPosition % spanCount;
        if (includeEdge) {
            //item的左边为left = spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacing - column * spacing / spanCount;
            //item右边 = (column + 1) * ((1f / spanCound) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;

            //第一行的 top 为 spacing
            if (itemPosition < spanCount) {
                outRect.top = spacing;
            }
            //item bottom 为 verticalSpacing
            outRect.bottom = verticalSpacing;
        } else {
            //item的左边为 left = column * ((1f / spanCount) *spacing)
            outRect.left = column * spacing / spanCount;
            //item的右边为right = spacing - (column + 1) * ((1f/spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            //非第一行，top 为 verticalSpacing
            if (itemPosition >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }

    }
}
