/*
 * Registers itself for the decor view's layout callbacks at construction. On each layout it takes
 * the keyboard height as the root height minus the bottom of the visible window frame. The
 * listener is told only about changes: show when that height passes a quarter of the root height,
 * and hide when it falls back. For example, with a root of 2000 and a bottom of 1200, 800 > 500
 * counts as shown.
 */
package cn.belreren.black.helper

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 软键盘显示/隐藏监听: 比较窗口可见区域与根视图高度, 差值超过屏幕 1/4 视为键盘弹出。
 */
class KeyboardHelper(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    private val rootView = activity.window.decorView
    private var keyboardVisible = false
    var listener: OnKeyboardListener? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val rootHeight = rootView.height
        val keyboardHeight = rootHeight - rect.bottom
        if (keyboardHeight > rootHeight / 4) {
            if (!keyboardVisible) {
                keyboardVisible = true
                listener?.onKeyboardShow(keyboardHeight)
            }
        } else if (keyboardVisible) {
            keyboardVisible = false
            listener?.onKeyboardHide(keyboardHeight)
        }
    }

    interface OnKeyboardListener {
        fun onKeyboardShow(height: Int)
        fun onKeyboardHide(height: Int)
    }
}
