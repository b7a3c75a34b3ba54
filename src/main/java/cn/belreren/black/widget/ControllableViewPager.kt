/*
 * A ViewPager whose swipe paging can be switched off. It starts switched off, since canScroll
 * defaults to false, until setScanScroll(true) is called.
 */
package cn.belreren.black.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 控制viewpager页面的滑动
 *
 */
class ControllableViewPager: ViewPager {
    private var canScroll = false
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While disabled, returning false lets touches pass through, so dragging never changes the
        // page.
        return if (canScroll) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            super.onTouchEvent(ev)
        } else false
    }

    fun setScanScroll(isCanScroll: Boolean) {
        canScroll = isCanScroll
    }

    /**
     * The one-argument form always jumps without animation; callers wanting a smooth scroll must
     * use the two-argument overload.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
