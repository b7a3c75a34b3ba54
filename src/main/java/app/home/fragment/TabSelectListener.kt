/*
 * Scrolls the recommend list to the page of the selected tab. Before the jump, it cancels any
 * touch in progress on rv_main. Reselecting or unselecting a tab does nothing.
 */
package app.home.fragment

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.black.R
import com.google.android.material.tabs.TabLayout

class TabSelectListener(private val fragment: HomeFragment) : TabLayout.OnTabSelectedListener {

    /**
     * Tab index maps directly to list position with offset 0, so tab 2 puts item 2 at the top. A
     * null tab throws at the !! assertion.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        //向RecyclerView发送取消事件，结束当前的触摸
        val ev = MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_main).dispatchTouchEvent(ev)
        //让RecyclerView滑动到对应的位置(页面)
        fragment.mRecommendManager.scrollToPositionWithOffset(tab?.position!!, 0)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

}
