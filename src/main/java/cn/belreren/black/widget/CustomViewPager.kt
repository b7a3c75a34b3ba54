/*
 * Wraps both touch entry points of ViewPager so an IllegalArgumentException thrown inside the base
 * class drops that one event and the gesture goes on.
 */
package cn.belreren.black.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 大图浏览用的 ViewPager: 多点触控时 ViewPager 可能抛出 IllegalArgumentException, 此时忽略该事件。
 */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false leaves the event to the pages instead of taking over the gesture.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // False reports the event as not consumed.
            false
        }
    }
}
