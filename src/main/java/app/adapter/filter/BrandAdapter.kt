/*
 * Lists brands grouped under letter header rows. An entry whose viewType is 100 is a header
 * showing its letter; any other entry is a brand row showing its name and a check mark. The same
 * viewType picks both the inflated layout and the binding branch, so the two stay in step. Once
 * attached to a list, setLiftItem jumps to a letter's header.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.product.BrandList
import kotlinx.android.synthetic.main.item_brand_content.view.*
import kotlinx.android.synthetic.main.item_brand_header.view.*

class BrandAdapter(context: Context, @JvmField var brands: MutableList<BrandList>) :
    HeaderFooterAdapter(context) {
    override fun getDataCount(): Int = brands.size

    // Each entry carries its own type, so headers and brands sit in one list in display order,
    // with no separate position mapping.
    override fun getItemViewType(position: Int): Int {
        return brands[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = brands[position]
        // view type 100 is a letter header row
        if (brands[position].viewType == 100) {
            with(holder.itemView) {
                tv_brand_letter.text = list.letter
            }
        } else {
            with(holder.itemView) {
                tv_content.text = list.item.name
                // A selected brand shows the check icon and the highlight color. Both are set in
                // each branch so that a reused row never keeps a previous brand's state.
                if (list.isCheckedBo) {
                    iv_select.visibility = View.VISIBLE
                    tv_content.setTextColor(ContextCompat.getColor(this@BrandAdapter.context, R.color.endColor))
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so row layout does not
                    // shift when selection changes.
                    iv_select.visibility = View.INVISIBLE
                    tv_content.setTextColor(ContextCompat.getColor(this@BrandAdapter.context, R.color.color_333333))
                }
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            100 -> {
                BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_header, parent, false))
            }
            else -> {
                BaseViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_brand_content, parent, false)
                )
            }
        }
    }

    // Saved on attach; until then it is null and setLiftItem does nothing.
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * 把字母 letter 的分组标题滚动到列表顶部。
     */
    fun setLiftItem(letter: String) {
        // This matches only header rows, so a brand whose letter field equals the target is
        // skipped. For example, with entries [header A, brand, header B], "B" gives 2, and the
        // zero offset puts that header at the top edge, not merely on screen. A letter with no
        // header gives -1, and nothing scrolls.
        val index = brands.indexOfFirst { it.viewType == 100 && it.letter == letter }
        if (index >= 0) {
            (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
        }
    }
}
