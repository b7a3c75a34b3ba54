/*
 * Routes clicks inside a FilterPopup, which is held as owner and cast on every click, to one of
 * eight behaviors chosen by mode. Modes 0, 4 and 6 handle taps on items in the category,
 * product-type and style lists, mode 3 handles price-range items, and modes 1, 5 and 7 show or
 * hide the category, brand and style lists while swapping their arrow icons. Mode 2 only hides the
 * keyboard. The item modes find the tapped row with getChildAdapterPosition, update isSelect flags
 * in the adapter's list, refresh the whole adapter and report the item to owner.filterCallback
 * under a section label.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.cart.dialog.FilterPopup
import app.helper.KeyboardUtils

import cn.belreren.black.R

class FilterClickListener(@JvmField val mode: Int, @JvmField val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast throws ClassCastException if owner is not a FilterPopup.
        val owner = this.owner as FilterPopup
        when (mode) {
            0 -> {
                // v must be a direct child of templateRecycler, because the adapter position is
                // read from it.
                val pos = owner.templateRecycler!!.getChildAdapterPosition(v!!)
                owner.templateAdapter!!.run {
                    // Category allows several selections: a tap flips only the tapped item and
                    // leaves the others as they were.
                    list[pos].isSelect = !list[pos].isSelect
                    this.notifyDataSetChanged()
                }
                // The item is reported whether this tap selected or deselected it.
                owner.filterCallback.onFilterSelected("类目", owner.templateAdapter!!.list[pos])
            }
            1 -> {
                // The flag holds the current state and flips only after the views change, so a
                // first click with false shows the list and the up icon.
                if (owner.templateExpanded) {
                    owner.templateRecycler?.visibility = View.GONE
                    owner.contentView.findViewById<ImageView>(R.id.iv_temp).setImageResource(R.drawable.ic_screen_down)
                } else {
                    owner.contentView.findViewById<ImageView>(R.id.iv_temp).setImageResource(R.drawable.ic_screen_up)
                    owner.templateRecycler?.visibility = View.VISIBLE
                }
                owner.templateExpanded = !owner.templateExpanded
            }
            2 -> {
                KeyboardUtils.hideKeyboard(owner.lowPriceEdit, owner.context)
            }
            3 -> {
                KeyboardUtils.hideKeyboard(owner.lowPriceEdit, owner.context)
                owner.lowPriceEdit.clearFocus()
                owner.highPriceEdit.clearFocus()
                val pos = owner.priceRecycler!!.getChildAdapterPosition(v!!)
                owner.priceAdapter!!.run {
                    // clicking the already selected entry again clears the selection
                    val curIndex = list.indexOfLast { it.isSelect }
                    list.forEach { it.isSelect = false }
                    // Example: if entry 2 is selected and entry 2 is tapped, curIndex equals pos,
                    // so every entry ends unselected; tapping entry 4 instead leaves only entry 4
                    // selected.
                    owner.priceAdapter!!.list[pos].isSelect = curIndex != pos
                    notifyDataSetChanged()
                }
                owner.filterCallback.onFilterSelected("价格区间", owner.priceAdapter?.list?.get(pos))
                // When the range has a max, both price fields are filled; otherwise only the low
                // field gets min and the high field is cleared.
                if (owner.priceAdapter?.list?.get(pos)?.value?.max != null) {
                    owner.contentView.findViewById<TextView>(R.id.et_low_price).text = owner.priceAdapter?.list?.get(pos)?.value?.min.toString()
                    owner.contentView.findViewById<TextView>(R.id.et_height_price).text = owner.priceAdapter?.list?.get(pos)?.value?.max.toString()
                } else {
                    owner.contentView.findViewById<TextView>(R.id.et_low_price).text = owner.priceAdapter?.list?.get(pos)?.value?.min.toString()
                    owner.contentView.findViewById<TextView>(R.id.et_height_price).text = ""
                }
                // This runs after the fields are filled, so a tap that deselects the range ends
                // with both price fields empty.
                if (!owner.priceAdapter!!.list[pos].isSelect) {
                    owner.contentView.findViewById<TextView>(R.id.et_low_price).text = ""
                    owner.contentView.findViewById<TextView>(R.id.et_height_price).text = ""
                }
            }
            4 -> {
                val pos = owner.productTypeRecycler!!.getChildAdapterPosition(v!!)
                owner.productTypeAdapter!!.run {
                    // Product type uses the same single-choice toggle as the price list.
                    val curIndex = list.indexOfLast { it.isSelect }
                    list.forEach { it.isSelect = false }
                    owner.productTypeAdapter!!.list[pos].isSelect = curIndex != pos
                    notifyDataSetChanged()
                }
                owner.filterCallback.onFilterSelected("商品类型", owner.productTypeAdapter!!.list[pos])
            }
            5 -> {
                if (owner.brandExpanded) {
                    owner.brandRecycler?.visibility = View.GONE
                    owner.contentView.findViewById<ImageView>(R.id.iv_brand).setImageResource(R.drawable.ic_screen_down)
                } else {
                    owner.contentView.findViewById<ImageView>(R.id.iv_brand).setImageResource(R.drawable.ic_screen_up)
                    owner.brandRecycler?.visibility = View.VISIBLE
                }
                owner.brandExpanded = !owner.brandExpanded
            }
            6 -> {
                val pos = owner.styleRecycler!!.getChildAdapterPosition(v!!)
                owner.styleAdapter!!.run {
                    // Style allows several selections, and the callback fires before the adapter
                    // is refreshed.
                    val curItem = menuList[pos]
                    curItem.isSelect = !curItem.isSelect
                    owner.filterCallback.onFilterSelected("风格", owner.styleAdapter!!.menuList[pos])
                    notifyDataSetChanged()
                }
            }
            7 -> {
                if (owner.styleExpanded) {
                    owner.styleRecycler?.visibility = View.GONE
                    owner.contentView.findViewById<ImageView>(R.id.iv_style).setImageResource(R.drawable.ic_screen_down)
                } else {
                    owner.contentView.findViewById<ImageView>(R.id.iv_style).setImageResource(R.drawable.ic_screen_up)
                    owner.styleRecycler?.visibility = View.VISIBLE
                }
                owner.styleExpanded = !owner.styleExpanded
            }
            else -> throw NullPointerException()
        }
    }
}
