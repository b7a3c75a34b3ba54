/*
 * Moves a pager to a position, either animated or as an instant jump, and reports which adapter
 * position the PagerSnapHelper would snap to. pager must be assigned before use; setCurrentItem
 * and jumpToItem return early while it is null.
 */
package app.banner.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import androidx.recyclerview.widget.PagerSnapHelper;

import ui.banner.indicator.IndicatorListener;

/*
* 轮播页滚动位置的控制器
* */
public class BannerScroller {
    public CBLoopViewPager pager;
    // finds the view whose adapter position is the current one
    public PagerSnapHelper snapHelper;
    public int paddingStart = 0;
    public int paddingEnd = 0;        //    填充
    public int targetPosition;     // 布局完成后跳转的位置
    public IndicatorListener pageCallback;     //回调监听

    public BannerScroller() {
         snapHelper = new PagerSnapHelper();
    }

    public void setCurrentItem(final int position, final boolean smoothScroll) {
        if (pager == null) return;

        if (smoothScroll) {
            pager.smoothScrollToPosition(position);
        } else {
            jumpToItem(position);
        }
    }


     void onChildScrolled( int offsetX,  int offsetY) {
    }

    public  void jumpToItem(final int position) {
        if (pager == null) return;
        // The cast requires a LinearLayoutManager; the offset is paddingStart plus paddingEnd,
        // which is 0 unless those fields are set.
        LinearLayoutManager lm = (LinearLayoutManager) pager.getLayoutManager();
        lm.scrollToPositionWithOffset(position, paddingStart + paddingEnd);
        // Runs onChildScrolled(0, 0) after the current message on the UI thread.
        pager.post(new Runnable() {
            @Override
            public void run() {
                onChildScrolled(0, 0);
            }
        });
    }

    public int getCurrentPosition() {
        // A null pager or layout manager lands in the catch and, like a missing snap view, yields
        // position 0.
        try {
            RecyclerView.LayoutManager manager = pager.getLayoutManager();
            View centerView = snapHelper.findSnapView(manager);
            if (centerView != null) {
                return manager.getPosition(centerView);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return 0;
    }

}
