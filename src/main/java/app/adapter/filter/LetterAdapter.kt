/*
 * Shows a plain list of letter names, one row per LetterBean, all in the same layout. getLetters
 * hands back the same list the adapter displays.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.product.LetterBean
import kotlinx.android.synthetic.main.item_more_first.view.*

class LetterAdapter(context: Context, private val letters: MutableList<LetterBean>) :
    HeaderFooterAdapter(context) {
    override fun getDataCount(): Int = letters.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val bean = letters[position]
            with(holder.itemView) {
                tv_name.text = bean.name
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = BaseViewHolder(
        LayoutInflater
            .from(context)
            .inflate(R.layout.item_more_first, parent, false)
    )

    // This returns the adapter's own list, not a copy. Edits through it change what the adapter
    // shows, but the list only redraws after a notify call.
    fun getLetters() = letters
}
