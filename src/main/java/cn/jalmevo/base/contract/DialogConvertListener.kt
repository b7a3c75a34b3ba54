/*
 * Base for the callback that fills a BaseDialogFragment's views through convert. It is Parcelable
 * but stateless and writes nothing to the parcel.
 */
package cn.jalmevo.base.contract

import android.os.Parcel
import android.os.Parcelable
import app.screen.ViewHolder
import app.ui.dialog.BaseDialogFragment

abstract class DialogConvertListener : Parcelable {

    constructor()

    constructor(parcel: Parcel)

    abstract fun convert(holder: ViewHolder, dialog: BaseDialogFragment)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        //无状态，无需写入
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogConvertListener> {
        /**
         * A listener rebuilt from a parcel is a new anonymous instance whose convert does nothing;
         * a subclass's fields and logic are not restored.
         */
        override fun createFromParcel(parcel: Parcel): DialogConvertListener {
            return object : DialogConvertListener(parcel) {
                override fun convert(holder: ViewHolder, dialog: BaseDialogFragment) {

                }

            }
        }

        override fun newArray(size: Int): Array<out DialogConvertListener?> {
            return arrayOfNulls(size)
        }
    }
}
