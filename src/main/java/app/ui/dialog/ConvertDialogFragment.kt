package app.ui.dialog

import android.os.Bundle
import cn.jalmevo.base.contract.DialogConvertListener

class ConvertDialogFragment : BaseDialogFragment() {
    var listener: DialogConvertListener? = null
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        if (savedInstanceState != null) {
            // The listener travels through the Bundle, so it must be Parcelable.
            listener = savedInstanceState.getParcelable("listener")
        }
    }

    override fun d(outState: Bundle) {
        super.d(outState)
        outState.putParcelable("listener", listener)
    }

    public override fun y() {
        super.y()
    }

    override fun x() {
        super.x()
        // Dropped in x so the listener is not kept afterwards.
        listener = null
    }
}
