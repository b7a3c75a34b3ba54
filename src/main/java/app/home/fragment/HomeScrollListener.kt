package app.home.fragment

import androidx.recyclerview.widget.RecyclerView
import cn.belreren.black.R
import com.google.android.material.tabs.TabLayout

class HomeScrollListener(private val fragment: HomeFragment) : RecyclerView.OnScrollListener() {
    /**
     * 滑动时，tablayout跟着选择对应的选项
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var firstVisibleItemPosition = fragment.mRecommendManager.findFirstVisibleItemPosition()
        // The tab strip moves only on the first call or when the value differs from the one stored
        // in fragment.lastFirstVisiblePosition by the previous scroll.
        if (fragment.lastFirstVisiblePosition == null || fragment.lastFirstVisiblePosition != firstVisibleItemPosition) {
            fragment.requireView().findViewById<TabLayout>(R.id.tl_classify)
                .setScrollPosition(firstVisibleItemPosition, 0f, true, true)
        }
        fragment.lastFirstVisiblePosition = firstVisibleItemPosition
    }
}
