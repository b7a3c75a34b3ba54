/*
 * Lists filter groups, each with a title header that expands or collapses a three-column grid of
 * its values. Each bind creates a new LabelValueAdapter over the group's data. The group's
 * isSelect flag holds whether it is expanded, and each value's isSelect holds whether that value
 * is chosen. Taps on values change these flags according to the group's style, refresh the grid
 * and report the group name and the tapped value to the OnItemSelectListener passed in.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.screen.AppUtils
import app.ui.GridSpacingItemDecoration
import cn.belreren.black.R
import cn.belreren.black.bean.product.ConditionsBean

/**
 * 标签选择Adapter
 */
class LabelAdapter(mContext: Context, var labelList: MutableList<ConditionsBean>, var itemSelectListener: OnItemSelectListener) :
    HeaderFooterAdapter(mContext) {

    override fun getDataCount(): Int {
        return labelList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val item = labelList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
            // data must be non-null for every group, or the !! throws during binding.
            val adapter = LabelValueAdapter(context, item.data!!)
            val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            // Holders are recycled, so the spacing decoration is added only the first time; adding
            // it on every bind would stack the spacing.
            if (holder.itemView.findViewById<RecyclerView>(R.id.rv_labels)!!.itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerView>(R.id.rv_labels)!!
                    .addItemDecoration(GridSpacingItemDecoration(AppUtils.dpToPx(10F)))
            }
            holder.itemView.findViewById<RecyclerView>(R.id.rv_labels).layoutManager = layoutManager
            holder.itemView.findViewById<RecyclerView>(R.id.rv_labels).adapter = adapter
            // The expanded state lives in the group bean, so a recycled or rebound row restores
            // its arrow and grid visibility.
            if (item.isSelect) {
                holder.itemView.findViewById<ImageView>(R.id.iv_label).setImageResource(R.drawable.ic_screen_up)
                holder.itemView.findViewById<RecyclerView>(R.id.rv_labels)?.visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<RecyclerView>(R.id.rv_labels)?.visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.iv_label).setImageResource(R.drawable.ic_screen_down)
            }
            // Local copy toggled by the header click alongside item.isSelect, so repeated taps
            // alternate between collapse and expand.
            var isSelected = item.isSelect
            holder.itemView.findViewById<ConstraintLayout>(R.id.ic_header).setOnClickListener {
                if (isSelected) {
                    item.isSelect = false
                    holder.itemView.findViewById<RecyclerView>(R.id.rv_labels)?.visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_label).setImageResource(R.drawable.ic_screen_down)
                } else {
                    item.isSelect = true
                    holder.itemView.findViewById<ImageView>(R.id.iv_label).setImageResource(R.drawable.ic_screen_up)
                    holder.itemView.findViewById<RecyclerView>(R.id.rv_labels)?.visibility = View.VISIBLE
                }
                isSelected = !isSelected
            }
            adapter.itemClickListener = View.OnClickListener {
                // Maps the tapped child view back to its index in the value grid.
                val pos = holder.itemView.findViewById<RecyclerView>(R.id.rv_labels).getChildAdapterPosition(it)
                when(item.style) {
                    0 -> {//单选
                        // Single choice: remember the last selected index, clear every value, then
                        // select the tapped one unless it was already the selected one. With
                        // values A, B, C and B selected, tapping C gives selected 1 and pos 2, so
                        // only C ends up selected; tapping B instead leaves none selected.
                        var selected = -1
                        adapter.list.forEachIndexed { index, bean ->
                            if (bean.isSelect) {
                                selected = index
                            }
                            bean.isSelect = false
                        }
                        adapter.list[pos].isSelect = selected != pos
                        adapter.notifyDataSetChanged()
                    }
                    // Multiple choice: only the tapped value flips, and the others keep their
                    // state.
                    1 -> {//多选
                        adapter.list[pos].isSelect = !adapter.list[pos].isSelect
                        adapter.notifyDataSetChanged()
                    }
                }
                // Runs for every style, including styles other than 0 and 1, which leave the flags
                // unchanged.
                itemSelectListener.onItemSelected(item.name, adapter.list[pos])
            }
        }
    }


    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_label, parent, false
            )
        )
    }

    interface OnItemSelectListener {
        fun onItemSelected(name:String, dateBean: Any?)
    }
}
