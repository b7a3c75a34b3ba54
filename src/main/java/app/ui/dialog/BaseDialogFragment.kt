package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.Styles
import app.screen.AppUtils
import app.screen.ViewHolder
import u.l.a.a_2
import u.l.a.b
import u.l.a.i
import u.l.a.j
import u.l.a.p

/**
 * 1.Dialog 显示的时候背景变暗： dimAmount
 * 2.Dialog 显示的位置：bottom、top
 * 3.Dialog 指定宽高：width、height
 * 4.留边 ：margin
 * 5.屏幕点击后 Dialog 是否消失 : cancelable
 * 6.Dialog 显示、隐藏动画: animStyle
 * 7.Dialog 页面绘制的回调 : DialogConvertListener
 */
abstract class BaseDialogFragment : b() {
    protected var layoutId = 0
    protected lateinit var dialogView: View
    protected var margin = 0
    protected var width //宽度
            = 0
    protected var height = 0
    protected var dimAmount //灰度深浅
            = 0.5f
    protected var bottom = false
    private var top = false
    protected var cancelable // 外部是否可点击
            = false
    protected var animStyle = 0
    /**
     * 设置布局参数
     */
    override fun C() {
        super.C()
        val window = e0?.window
        window?.let {
            val params = it.attributes
            params.dimAmount = dimAmount
            if (bottom) {
                params.gravity = Gravity.BOTTOM
            }
            // Checked after bottom, so when both are set TOP wins, 100 px down.
            if (top) {
                params.y = 100
                params.gravity = Gravity.TOP
            }
            // -1 wraps; 0 fills screen width less margin on both sides, e.g. if dpToPx(16) is 48,
            // 1080 - 96 = 984; anything else is pixels.
            params.width = when (width) {
                -1 -> ViewGroup.LayoutParams.WRAP_CONTENT
                0 -> {
                    AppUtils.screenWidth - 2 * AppUtils.dpToPx(margin.toFloat())
                }
                else -> width
            }
            // 0 wraps; other values pass through, so -1 acts as MATCH_PARENT.
            params.height = when (height) {
                0 -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> height
            }
            // -1 leaves window animations untouched; 0 swaps in the default style and stores it so
            // it is saved too.
            when (animStyle) {
                -1 -> {
                }
                0 -> {
                    animStyle = Styles.dialog_default_animation
                    it.setWindowAnimations(animStyle)
                }
                else -> it.setWindowAnimations(animStyle)
            }
            it.attributes = params
        }
        // The same flag goes to b0 and to the dialog.
        val isCancelable = cancelable
        b0 = isCancelable
        e0?.setCancelable(isCancelable) // 外部是否可点击
    }

    /**
     * 隐藏Dialog
     *
     */
    fun dismissIfShowing() {
        // Null check first; dismiss only while showing.
        if (e0 != null && e0!!.isShowing()) {
            e0?.dismiss()
        }
    }

    override fun a(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogView = inflater.inflate(layoutId, container, false)
        val holder = ViewHolder(dialogView)
        // Only ConvertDialogFragment instances work; any other subclass fails this cast.
        val listener = (this as ConvertDialogFragment).listener
        if (listener != null) {
            listener.convert(
                holder,
                this
            )
        }

        // Back dismisses a showing dialog; returning false lets the key event continue.
        e0?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && e0!!.isShowing()) {
                dialog.dismiss()
            }
            false
        })
        return dialogView
    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        val defaultStyle: Int = Styles.base_dialog
        Z = 1 // STYLE_NO_TITLE
        // A zero style leaves a0 unchanged.
        if (defaultStyle != 0) {
            a0 = defaultStyle
        }
        // Taken from the subclass, then overridden by saved state below.
        layoutId = (this as ConvertDialogFragment).layoutId
        // Keys must match those written in d.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin")
            width = savedInstanceState.getInt("width")
            height = savedInstanceState.getInt("height")
            dimAmount = savedInstanceState.getFloat("dim_amount")
            bottom = savedInstanceState.getBoolean("bottom")
            top = savedInstanceState.getBoolean("top")
            cancelable = savedInstanceState.getBoolean("cancel")
            animStyle = savedInstanceState.getInt("anim_style")
            layoutId = savedInstanceState.getInt("layout_id")
        }
    }

    /**
     * Keys mirror those read in b; a renamed key silently restores defaults.
     */
    override fun d(outState: Bundle) {
        super.d(outState)
        outState.putInt("margin", margin)
        outState.putInt("width", width)
        outState.putInt("height", height)
        outState.putFloat("dim_amount", dimAmount)
        outState.putBoolean("bottom", bottom)
        outState.putBoolean("top", top)
        outState.putBoolean("cancel", cancelable)
        outState.putInt("anim_style", animStyle)
        outState.putInt("layout_id", layoutId)
    }

    /**
     * 显示Dialog
     */
    fun showDialog(manager: i, tag: String): BaseDialogFragment {
        // Every exception is swallowed, so a failed show raises nothing; this is returned for
        // chaining.
        try {
            if (e0 != null) {
                if (u()) {
                    val ft: p = a_2(manager as j)
                    ft.c(this)
                    ft.c()
                } else {
                    val ft: p = a_2(manager as j)
                    ft.b(this)
                    ft.c()
                    a(manager, tag)
                }
            } else {
                if (!u()) {
                    val ft: p = a_2(manager as j)
                    ft.b(this)
                    ft.a()
                    a(manager, tag)
                } else {
                    val ft: p = a_2(manager as j)
                    ft.c(this)
                    ft.c()
                }
            }
        } catch (ignored: Exception) {
        }
        return this
    }

    override fun y() {
        super.y()
    }
}
