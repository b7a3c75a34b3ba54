/*
 * Turns a click on a RecyclerView child into itemClick with that child's adapter position; views
 * not directly inside a RecyclerView, or with no position, are ignored.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项点击: 作为 HeaderFooterAdapter.itemClickListener 使用, 由点击的 item 在所属
 * RecyclerView 中的位置回调 itemClick(position)。
 */
interface OnItemClickListener : View.OnClickListener {
    fun itemClick(position: Int)

    fun itemClick(position: Int, itemId: String?)

    override fun onClick(v: View) {
        val recyclerView = v.parent as? RecyclerView ?: return
        val position = recyclerView.getChildAdapterPosition(v)
        if (position != RecyclerView.NO_POSITION) {
            itemClick(position)
        }
    }
}
