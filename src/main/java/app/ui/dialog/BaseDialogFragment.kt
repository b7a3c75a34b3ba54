/*
 * Base for configurable dialog fragments: callers set the layout, size, margin, dim, position,
 * cancelability and animation fields before showing. onCreate applies the theme and restores those
 * fields from a saved bundle. onCreateView inflates layoutId and passes a ViewHolder to the
 * ConvertDialogFragment listener, and onStart writes the fields into the window attributes.
 * onSaveInstanceState stores the same fields, so a recreated dialog keeps its setup.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.screen.AppUtils
import app.screen.ViewHolder
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cn.belreren.black.R

/**
 * 1.Dialog 显示的时候背景变暗： dimAmount
 * 2.Dialog 显示的位置：bottom、top
 * 3.Dialog 指定宽高：width、height
 * 4.留边 ：margin
 * 5.屏幕点击后 Dialog 是否消失 : cancelable
 * 6.Dialog 显示、隐藏动画: animStyle
 * 7.Dialog 页面绘制的回调 : DialogConvertListener
 */
abstract class BaseDialogFragment : DialogFragment() {
    var layoutId = 0
    protected lateinit var dialogView: View
    protected var margin = 0
    var width //宽度
            = 0
    var height = 0
    protected var dimAmount //灰度深浅
            = 0.5f
    var bottom = false
    private var top = false
    // A field only: accessors would clash with DialogFragment.setCancelable.
    @JvmField
    protected var cancelable // 外部是否可点击
            = false
    protected var animStyle = 0
    /**
     * 设置布局参数
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            val params = it.attributes
            params.dimAmount = dimAmount
            // When both flags are set, top wins because its gravity is written second. top also
            // moves the window down by 100 px.
            if (bottom) {
                params.gravity = Gravity.BOTTOM
            }
            if (top) {
                params.y = 100
                params.gravity = Gravity.TOP
            }
            // A width of -1 wraps content, 0 fills the screen less the margin on each side, and
            // any other value is taken as pixels. For example, a 1080 px screen with margin 16,
            // where dpToPx(16) returns 48, gives 984.
            params.width = when (width) {
                -1 -> ViewGroup.LayoutParams.WRAP_CONTENT
                0 -> {
                    AppUtils.getScreenWidth() - 2 * AppUtils.dpToPx(margin.toFloat())
                }
                else -> width
            }
            // A height of 0 wraps content; any other value is passed through unchanged, so -1
            // (MATCH_PARENT) also works.
            params.height = when (height) {
                0 -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> height
            }
            // An animStyle of -1 keeps the window's own animation. 0 is replaced by the default
            // style and stored, so a saved state carries the real resource id.
            when (animStyle) {
                -1 -> {
                }
                0 -> {
                    animStyle = R.style.dialog_default_animation
                    it.setWindowAnimations(animStyle)
                }
                else -> it.setWindowAnimations(animStyle)
            }
            // The attributes are assigned back so that the window applies the changed params.
            it.attributes = params
        }
        // The same flag goes to the fragment and to the dialog.
        val isCancelable = cancelable
        this.isCancelable = isCancelable
        dialog?.setCancelable(isCancelable) // 外部是否可点击
    }

    /**
     * 隐藏Dialog
     *
     */
    fun dismissIfShowing() {
        // Dismisses only when a dialog exists and is visible, so calling it early or twice does
        // nothing.
        if (dialog != null && dialog!!.isShowing()) {
            dialog?.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogView = inflater.inflate(layoutId, container, false)
        val holder = ViewHolder(dialogView)
        // Every instance must be a ConvertDialogFragment, or this cast throws. With no listener,
        // the view is returned unfilled.
        val listener = (this as ConvertDialogFragment).listener
        if (listener != null) {
            listener.convert(
                holder,
                this
            )
        }

        // Back dismisses the dialog while it is showing; returning false still lets the key reach
        // normal handling.
        this.dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog!!.isShowing()) {
                dialog.dismiss()
            }
            false
        })
        return dialogView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val defaultStyle: Int = R.style.base_dialog
        setStyle(STYLE_NO_TITLE, 0) // STYLE_NO_TITLE
        // A zero style leaves the theme unchanged.
        if (defaultStyle != 0) {
            setStyle(STYLE_NO_TITLE, defaultStyle)
        }
        layoutId = (this as ConvertDialogFragment).layoutId
        // Keys must match those written in onSaveInstanceState.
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
     * Keys mirror those read in onCreate; a renamed key silently restores defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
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
    fun showDialog(manager: FragmentManager, tag: String): BaseDialogFragment {
        // If the fragment is already added, a transaction just shows it. Otherwise any stale entry
        // is removed and DialogFragment.show adds it again; in the no-dialog branch the removal is
        // committed with state loss allowed. Any exception is swallowed, and this is returned for
        // chaining.
        try {
            if (dialog != null) {
                if (isAdded) {
                    val ft: FragmentTransaction = manager.beginTransaction()
                    ft.show(this)
                    ft.commit()
                } else {
                    val ft: FragmentTransaction = manager.beginTransaction()
                    ft.remove(this)
                    ft.commit()
                    show(manager, tag)
                }
            } else {
                if (!isAdded) {
                    val ft: FragmentTransaction = manager.beginTransaction()
                    ft.remove(this)
                    ft.commitAllowingStateLoss()
                    show(manager, tag)
                } else {
                    val ft: FragmentTransaction = manager.beginTransaction()
                    ft.show(this)
                    ft.commit()
                }
            }
        } catch (ignored: Exception) {
        }
        return this
    }

    override fun onResume() {
        super.onResume()
    }
}
