/*
 * Shows bottom-centred toasts with an icon and text through one process-wide instance, so init
 * must run before anything else. getToast lazily creates one Toast on that instance and reuses it.
 * showToast fills the pic layout and compares layout, icon and text with those remembered from the
 * previous call. It then either shows the toast at once, or hides the current toast and posts the
 * instance, whose run shows it again.
 */
package app.screen

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import app.res.ViewIds
import cn.belreren.black.R
import java.lang.reflect.InvocationTargetException
import androidx.core.view.ViewCompat

class ToastUtils(context: Context?) : Runnable {
    @LayoutRes
    private var layoutRes: Int = 0
    @DrawableRes
    private var iconRes: Int = 0
    private var text = ""
    private val context: Context
    private var customView: View? = null
    private var toast: Toast? = null
    /**
     * Runs when showToast posts the instance with a delay, and shows whatever toast getToast has
     * cached.
     */
    override fun run() {
        getToast()?.show()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ToastUtils? = null

        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        /**
         * 内部初始化
         */
        fun init(context: Context?): ToastUtils? {
            // Only the first call builds the instance, and later contexts are ignored. appContext
            // keeps the context as passed, for inflating the toast view.
            if (instance == null) {
                instance = ToastUtils(context)
                appContext = context
            }
            return instance
        }

        fun getToast(): Toast? {
            // Throws IllegalStateException if init has not run.
            checkNotNull(instance) { "尚未初始化ToastUtils" }
            if (instance!!.toast == null) {
                // The toast is built once and reused. A bare Toast is used only if a custom view
                // is already remembered.
                if (instance!!.customView == null) {
                    instance!!.toast =
                        Toast.makeText(instance!!.context, "", Toast.LENGTH_SHORT)
                } else {
                    instance!!.toast = Toast(instance!!.context)
                }
            }
            return instance!!.toast
        }

        fun showToast(@DrawableRes iconRes: Int, text: String) {
            var toastView: View
            val toast = getToast()
            // After the first call, layoutRes equals the pic layout, so the view inflated then is
            // reused. On the first call the layout is inflated and attached to the toast.
            if (instance != null && instance!!.layoutRes == R.layout.view_toast_pic) {
                toastView = instance!!.customView!!
            } else {
                toastView = View.inflate(appContext!!, R.layout.view_toast_pic, null)
                toast?.setView(toastView)
            }
            val iv_pic =
                toastView.findViewById<ImageView>(ViewIds.toast_iv_pic)
            iv_pic.setImageResource(iconRes)
            val tv_tip =
                toastView.findViewById<TextView>(ViewIds.toast_tv_tip)
            tv_tip.text = text
            toast?.setGravity(
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                AppUtils.dpToPx(50F)
            )
            // These compare against the previous call's values, so they must run before the fields
            // are overwritten at the end. For example, the same icon and text as last time make
            // all three false.
            var layoutChange = R.layout.view_toast_pic != instance?.layoutRes
            var iconChange = iconRes != instance?.iconRes
            var textChange = text != instance?.text
            toast?.duration = Toast.LENGTH_SHORT
            // When the view is attached to a window and anything changed, the old toast is hidden and shown
            // again after 100 ms; otherwise it is shown at once.
            if ((toast?.duration != Toast.LENGTH_SHORT || toast?.duration != Toast.LENGTH_LONG || toast?.duration != Toast.LENGTH_SHORT)
                && ViewCompat.isAttachedToWindow(toast?.view!!) && (layoutChange || iconChange || textChange)
            ) {
                //隐藏toast消失动画
                if (instance?.toast != null) {
                    // Reflection on Toast's private mTN field. Any of the four caught exceptions
                    // is printed, and the delayed re-show below still runs.
                    try {
                        val mTNField = Toast::class.java.getDeclaredField("mTN")
                        mTNField.isAccessible = true
                        val mTNObject = mTNField[instance!!.toast]
                        val mTNHideMethod =
                            mTNObject.javaClass.getDeclaredMethod("hide")
                        mTNHideMethod.isAccessible = true
                        mTNHideMethod.invoke(mTNObject)
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                }
                // Posts the instance itself, so run shows the cached toast 100 ms later.
                toast?.view!!.postDelayed(instance, 100)
            } else {
                toast?.show()
            }
            instance!!.layoutRes = R.layout.view_toast_pic
            instance!!.iconRes = iconRes
            instance!!.customView = toastView
            instance!!.text = text
        }
    }

    init {
        // A null context throws NullPointerException; otherwise only the application context is
        // kept.
        if (context == null) {
            throw NullPointerException("初始化ToastUtils的context不可为null!!")
        }
        this.context = context.applicationContext
    }
}
