/*
 * Calls the owner's switchLayout on every checked change, whichever state the button moved to.
 */
package app.brand.list

import android.widget.CompoundButton

class CheckedChangeListener(private val owner: BrandFragment) : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    owner.switchLayout()
  }
}
