/*
 * Contract for filling an item view with data at a position.
 */
package app.cart.listener

import android.view.View

interface ItemBinder {
    fun bind(item: View?, position: Int, data: Any?)
}
