/*
 * Lists second-level Menu items, and each row holds a nested flexbox RecyclerView of that menu's
 * childes, driven by a FilterThirdAdapter. A click in any nested list clears the selection in
 * every nested adapter recorded so far. It then marks the clicked item and reports a dash-joined
 * title plus the item id to listener. firstName must be assigned before the first click.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.home.Menu
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.item_second.view.*

class FilterSecondAdapter(context: Context, var menus: MutableList<Menu>) : HeaderFooterAdapter(context) {
    // Every bind appends a new adapter, so this holds one entry per bind rather than per row, and
    // the clear-all loop walks every one of them.
    var thirdAdapters = mutableListOf<HeaderFooterAdapter>()
    var listener: OnSecondSelectListener? = null
    // Read only inside the click handler; if it is still unassigned there, Kotlin throws
    // UninitializedPropertyAccessException.
    lateinit var firstName: String

    override fun getDataCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BaseViewHolder) {

            val menu = menus[position]
            viewHolder.itemView.tv_second_title.text = menu.name

            // A fresh nested adapter is built on each bind, sharing the menu's childes list rather
            // than a copy.
            val thirdAdapter = FilterThirdAdapter(context, menus[position].childes)
            thirdAdapters.add(thirdAdapter)
            val flexBoxLayoutManager = FlexboxLayoutManager(context)
            viewHolder.itemView.rv_third.layoutManager = flexBoxLayoutManager
            viewHolder.itemView.rv_third.adapter = thirdAdapter
            thirdAdapter.itemClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This shadows the outer position and is the clicked child's index inside this
                    // row's nested list.
                    val position = viewHolder.itemView.rv_third.getChildAdapterPosition(v!!)
                    // 全部置为未选中
                    thirdAdapters.forEach {
                        (it as FilterThirdAdapter).menus.forEach {
                            it.isSelect = false
                        }
                        it.notifyDataSetChanged()
                    }

                    thirdAdapter.menus.forEach {
                        it.isSelect = false
                    }
                    thirdAdapter.menus[position].isSelect = true
                    thirdAdapter.notifyDataSetChanged()
                    // Example: firstName "Shoes", menu name "Men" and clicked item "Running" give
                    // the title "Shoes-Men-Running".
                    listener?.onSecondSelected("$firstName-${menu.name}-${thirdAdapter.menus[position].name}", thirdAdapter.menus[position].id)
                }
            }

        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_second, parent, false))
    }

    public interface OnSecondSelectListener {
        fun onSecondSelected(title: String, id: String)
    }
}
