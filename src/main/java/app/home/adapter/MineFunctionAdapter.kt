/*
 * Turns a list of integer codes into a grid or list of function entries, each with a label, an
 * icon and a click target. createDataViewHolder inflates item_mine_func, and onBindViewHolder
 * reads the code at the row's index twice: once to pick the label and icon, and again inside the
 * click listener to pick which activity to start from the adapter's context. Codes 1 to 7 are
 * handled, so the order and the contents of list alone decide which entries appear and in what
 * order.
 */
package app.home.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.activity.RegisterActivity
import cn.belreren.black.activity.address.AddressListActivity
import cn.belreren.black.activity.logistics.LogisticsListActivity
import cn.belreren.black.activity.mine.CollectCouponActivity
import cn.belreren.black.activity.mine.CollectionActivity
import cn.belreren.black.activity.mine.CouponActivity

/**
 * Each element of list is a code from 1 to 7, and a code may appear more than once; getDataCount
 * returns its size, so one row is shown per code.
 */
class MineFunctionAdapter(mContext: Context, var list: MutableList<Int>) : HeaderFooterAdapter(mContext) {
    
    override fun getDataCount(): Int {
        return list.size
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A code outside 1 to 7 matches no branch in either when, so the row keeps whatever label
        // and icon a recycled view last showed, and clicking it starts nothing.
        if (holder is MineFunctionViewHolder){
            // The label and the icon are set together for each code; codes 4 and 5 share
            // ic_mine_service and differ only in their text.
            when (list[position]) {
                // 收藏夹
                1 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "收藏夹"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_collection,
                        ImageLoader.thumbOptions
                    )
                }
                // 优惠券
                2 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "优惠券"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_coupon,
                        ImageLoader.thumbOptions
                    )
                }
                // 领卷中心
                3 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "领券中心"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_receice_coupon,
                        ImageLoader.thumbOptions
                    )
                }
                // 总部客服
                4 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "总部客服"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_service,
                        ImageLoader.thumbOptions
                    )
                }
                // 客服
                5 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "客服"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_service,
                        ImageLoader.thumbOptions
                    )
                }
                // 收货地址
                6 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "收货地址"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_address,
                        ImageLoader.thumbOptions
                    )
                }
                // 指定物流
                7 -> {
                    holder.item.findViewById<TextView>(R.id.tv_mine_function).text = "指定物流"
                    ImageLoader.loadWithOptions(
                        holder.item.findViewById(R.id.img_mine_function),
                        R.drawable.ic_mine_logistics,
                        ImageLoader.thumbOptions
                    )
                }
            }
            
            // A new listener replaces the old one on every bind. It captures position at bind time
            // and looks up list[position] only on click, so if list is changed without a rebind,
            // the click follows whatever code now sits at that index.
            holder.item.setOnClickListener {
                when(list[position]){
                    // 收藏夹
                    1 -> {
                        val intent = Intent(context, CollectionActivity::class.java)
                        context.startActivity(intent)
                    }
                    // 优惠券
                    2 -> {
                        val intent = Intent(context, CouponActivity::class.java)
                        context.startActivity(intent)
                    }
                    // 领券中心
                    3 -> {
                        val intent = Intent(context, CollectCouponActivity::class.java)
                        context.startActivity(intent)
                    }
                    // 总部客服
                    4 -> {
                        // Codes 4 and 5 both open RegisterActivity, so the two entries differ only
                        // in label, not in where a click leads.
                        val intent = Intent(context, RegisterActivity::class.java)
                        context.startActivity(intent)
                    }
                    // 客服
                    5 -> {
                        val intent = Intent(context, RegisterActivity::class.java)
                        context.startActivity(intent)
                    }
                    // 收货地址
                    6 -> {
                        val intent = Intent(context, AddressListActivity::class.java)
                        context.startActivity(intent)
                    }
                    // 指定物流
                    7 -> {
                        val intent = Intent(context, LogisticsListActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
    
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while the
        // layout params still come from parent.
        val view = LayoutInflater.from(context).inflate(R.layout.item_mine_func, parent, false)
        return MineFunctionViewHolder(view)
    }
    
    class MineFunctionViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
