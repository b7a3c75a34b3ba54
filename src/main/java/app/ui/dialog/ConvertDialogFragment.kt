/*
 * Concrete dialog fragment that carries the convert listener and keeps it across recreation
 * through the saved bundle.
 */
package app.ui.dialog

import android.os.Bundle
import cn.jalmevo.base.contract.DialogConvertListener

class ConvertDialogFragment : BaseDialogFragment() {
    var listener: DialogConvertListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restored after super.onCreate and before onCreateView reads it. putParcelable below
            // requires the listener type to be Parcelable.
            listener = savedInstanceState.getParcelable("listener")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("listener", listener)
    }

    public override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped in onDestroy so the listener is not kept afterwards.
        listener = null
    }
}
