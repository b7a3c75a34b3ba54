/*
 * Wraps an item view as a RecyclerView holder; the view must be non-null.
 */
package app.cart.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
