/*
 * Caches child views by id, so repeated click-listener setup looks up each view only once.
 */
package app.screen

import android.util.SparseArray
import android.view.View

class ViewHolder(var itemView: View) {
    private var views: SparseArray<View?>? = null
    fun setClickListener(viewId: Int, listener: View.OnClickListener) {
        // The id must exist in itemView, because a null lookup fails the cast below.
        var view = views!![viewId]
        if (view == null) {
            view = itemView.findViewById(viewId)
            views!!.put(viewId, view)
        }
        (view as View).setOnClickListener(listener)
    }

    init {
        views = SparseArray()
    }
}
