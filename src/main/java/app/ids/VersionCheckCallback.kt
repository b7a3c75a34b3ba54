/*
 * Handles the version-check result on the launch screen. The result is always stored on the
 * activity. A version code above 4 asks for storage write permission and shows a non-cancelable
 * update dialog whose two buttons report clicks to the activity. A lower code, or a failed
 * request, goes on to the splash route instead.
 */
package app.ids

import android.Manifest
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.net.callback.BaseObserver
import app.screen.AppUtils
import app.ui.CustomDialog
import app.ui.base.BaseActivity
import cn.belreren.black.MainActivity
import cn.belreren.black.R
import cn.belreren.black.bean.user.Version

class VersionCheckCallback(private val activity: MainActivity, baseActivity: BaseActivity) : BaseObserver<Any>(baseActivity) {
    override fun onSuccess(t: Any) {
        val version = t as Version
        super.onSuccess(t)
        activity.version = version
        // For example, a versionCode of 5 shows the dialog, while 4 goes straight to the splash
        // route.
        if (version.versionCode > 4) {
            AppUtils.requestPermissions(activity.mContext, arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            activity.versionDialog = CustomDialog(activity.mContext, R.layout.layou_update_apk_dialog)
            activity.versionDialog?.setDialogGravity(Gravity.CENTER)
            activity.versionDialog?.show()
            // The width is 80% of the screen, e.g. 864 px on a 1080 px wide screen; the height
            // follows the content.
            activity.versionDialog?.setSize((AppUtils.getScreenWidth() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            activity.versionDialog?.findViewById<TextView>(R.id.update_dialog_version_tv)!!.text =
                "发现新版本v" + version.version
            activity.versionDialog?.findViewById<TextView>(R.id.update_dialog_updataInfo_tv)!!.text =
                version.updataInfo
            // The activity receives clicks from both buttons through one listener and can tell
            // them apart by view id.
            activity.versionDialog?.setViewClickListener(R.id.update_dialog_later_tv, activity)
            activity.versionDialog?.setViewClickListener(R.id.update_dialog_update_tv, activity)
            val update_dialog_later = activity.versionDialog!!.findViewById<TextView>(R.id.update_dialog_later_tv)
            // A forced update hides the later button; since the dialog cannot be cancelled, update
            // is then the only way out.
            if (version.force) {
                update_dialog_later?.visibility = View.GONE
            } else {
                update_dialog_later?.visibility = View.VISIBLE
            }
            activity.versionDialog?.setCancelable(false)
        } else {
            activity.scheduleSplashRoute()
        }
    }

    /**
     * A failed check does not block launch; it takes the same route as an app that needs no
     * update.
     */
    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        activity.scheduleSplashRoute()
    }
}
