/*
 * On each scroll-state change it reads the snapped position, recentres a looping pager, passes the
 * state two links down a chain of DotIndicatorListeners and reports the real page index to the
 * head of the chain. Scroll deltas take the same path down the chain and then reach
 * BannerScroller.onChildScrolled.
 */
package app.banner.scroll;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.adapter.BannerAdapter;

import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import ui.banner.indicator.DotIndicatorListener;
import ui.banner.indicator.IndicatorListener;

/**
 * Forwards the pager's scroll events to the {@link IndicatorListener} and keeps a looping pager
 * inside the middle copy of its items.
 */
public class BannerPageListener extends RecyclerView.OnScrollListener {
    public final BannerScroller scroller;
    public final CBLoopViewPager pager;

    public BannerPageListener(final BannerScroller scroller, CBLoopViewPager pager) {
        this.scroller = scroller;
        this.pager = pager;
    }

    /*
    * 滚动回调
    * */
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        final int pos = scroller.getCurrentPosition();
        // Casts here and below assume the pager's adapter is a BannerAdapter and that pageCallback
        // and its next link are DotIndicatorListeners.
        final BannerAdapter adapter = (BannerAdapter) pager.getAdapter();

        int size = adapter.items == null ? 0 : adapter.items.size();
        if (adapter.loop) {
            // Example with 4 items: position 2 jumps to 6 and position 9 to 5, both without
            // animation, keeping the same index modulo 4.
            if (pos < size) {          // 小于中间区域则迅速右移至中间
                scroller.setCurrentItem(pos + size, false);
            } else if (pos >= size * 2) {   // 大于中间区域，则迅速移至中间
                scroller.setCurrentItem(pos - size, false);
            }
        }

        IndicatorListener indicatorListener = scroller.pageCallback;
        if (indicatorListener == null)
            return;
        // 转发给内层监听器
        IndicatorListener nested = ((DotIndicatorListener) indicatorListener).next;
        if (nested != null) {
            IndicatorListener innermost = ((DotIndicatorListener) nested).next;
            if (innermost != null) {
                ((DotIndicatorListener) innermost).dispatchScrollState(recyclerView, newState);
            }
        }

        // pos is the value from before any jump, which leaves pos % size unchanged; returning at
        // size 0 avoids dividing by zero.
        if (size == 0)
            return;
        ((DotIndicatorListener) indicatorListener).onPageSelected(pos % size);

    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        IndicatorListener indicatorListener = scroller.pageCallback;
        if (indicatorListener != null) {
            // 转发给内层监听器
            IndicatorListener nested = ((DotIndicatorListener) indicatorListener).next;
            if (nested != null) {
                IndicatorListener innermost = ((DotIndicatorListener) nested).next;
                if (innermost != null) {
                    ((DotIndicatorListener) innermost).dispatchScrolled(recyclerView, dx, dy);
                }
            }
        }
        // Runs on every scroll event, whether or not a callback is set.
        scroller.onChildScrolled(dx, dy);
    }
}
