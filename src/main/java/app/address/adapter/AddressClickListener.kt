package app.address.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AddressClickListener(private val type: Int, private val adapter: AddressListAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    /**
     * Codes 0–3 are all forwarded the same way. The clicked view, not the code, tells the item
     * binder which action was taken.
     */
    override fun onClick(v: View?) {
        when (type) {
            0, 1, 2, 3 -> {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or laid out.
                adapter.itemBinder!!.bind(v!!, holder.adapterPosition, null)
            }
            else -> throw NullPointerException()
        }
    }
}
