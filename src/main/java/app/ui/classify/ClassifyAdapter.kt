/*
 * Renders one flat list of SecondBean entries in row styles chosen by each entry's viewType: 100
 * is a head row that can carry a top banner, 101 a title, 102 a content tile with icon and name.
 * getItemViewType feeds the same code to createDataViewHolder, which picks the layout, and to
 * onBindViewHolder, which picks which views to fill, so both must agree on the codes. Banner taps
 * go to BannerRouter, and row taps are reported through setItemClickListener.
 */
package app.ui.classify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.cart.listener.BaseViewHolder
import app.helper.BannerRouter

import cn.belreren.black.R
import cn.belreren.black.bean.classify.HomeClassifyBean

import kotlinx.android.synthetic.main.item_classify_content.view.*
import kotlinx.android.synthetic.main.item_classify_head.view.*
import kotlinx.android.synthetic.main.item_classify_title.view.*

class ClassifyAdapter(
    mContext: Context,
    var contentList: MutableList<HomeClassifyBean.SecondBean>?
) : HeaderFooterAdapter(
    mContext
) {

    override fun getDataCount(): Int {
        // contentList must be non-null whenever the count or a type is asked for.
        return contentList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from the entry, so reordering contentList also changes which
        // layout each position gets.
        return contentList!![position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val bean = contentList!![position]
            // Each branch reads the type again through getItemViewType, which looks up the same
            // entry each time.
            if (getItemViewType(position) == 102) {
                ImageLoader.loadWithEmptyThree(holder.itemView.iv_pic, bean.icon)
                holder.itemView.tv_three_name.text = bean.name
            } else if (getItemViewType(position) == 101) {
                holder.itemView.tv_classify_title.text = bean.name
            } else if (getItemViewType(position) == 100) {
                // Only a head row at position 0 shows the banner. A head row at any other
                // position, for example 5, has it hidden.
                if (position == 0) {  // banner
                    ImageLoader.loadWithEmptyOne(holder.itemView.iv_top_banner, bean.bannerInfo?.icon)
                    holder.itemView.iv_top_banner.visibility = View.VISIBLE
                    // bannerInfo is read again at tap time; when it is null the tap does nothing.
                    holder.itemView.iv_top_banner.setOnClickListener { bean.bannerInfo?.let { BannerRouter.route(context, it) } }
                } else {
                    // Hiding is needed because holders are recycled: a holder that showed the
                    // banner at position 0 would keep it visible at its new position.
                    holder.itemView.iv_top_banner.visibility = View.GONE
                }
            }
        }
    }

    // view types: 100 head, 102 content, any other title
    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            100 -> BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_head, group, false))
            102 -> BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_content, group, false))
            else -> BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_title, group, false))
        }
    }

    /**
     * Row clicks with the clicked row's adapter position.
     */
    fun setItemClickListener(listener: (View, Int) -> Unit) {
        // The position is looked up in the parent RecyclerView at click time, so the clicked
        // view's direct parent must be a RecyclerView or the cast throws.
        itemClickListener = View.OnClickListener { view ->
            listener(view, (view.parent as RecyclerView).getChildAdapterPosition(view))
        }
    }

}
