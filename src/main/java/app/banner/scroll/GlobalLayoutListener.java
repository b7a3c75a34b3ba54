/*
 * One-shot: on the pager's first global layout it unregisters itself, then jumps to the scroller's
 * targetPosition; scroller.pager must be set before that layout.
 */
package app.banner.scroll;

import android.view.ViewTreeObserver;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BannerScroller scroller;

    public GlobalLayoutListener(BannerScroller scroller) {
        this.scroller = scroller;
    }


    @Override
    public void onGlobalLayout() {
        scroller.pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        scroller.jumpToItem(scroller.targetPosition);
    }

}
