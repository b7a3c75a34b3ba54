/*
 * Calls switchLayout whenever the list/grid checkbox changes; switchLayout reads the checked state
 * back from the checkbox itself.
 */
package app.brand.list

import android.widget.CompoundButton

// 切换商品的排版
class FilterCheckedListener(private val fragment: BrandFragment2) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.switchLayout()
    }
}
