/*
 * Handles two player controls through a mode index, with shared instances in the companion:
 * fullScreenListener for mode 0 and dismissListener for mode 1. Mode 0 works on the
 * VideoPlayerManager singleton. When its full-screen dialog is hidden, it switches the activity to
 * landscape, moves playerView from its parent into the dialog at full size, swaps the icon and
 * shows the dialog; otherwise it calls exitFullScreen. Mode 1 dismisses the manager's popupWindow.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.product.sku.VideoPlayerManager

import cn.belreren.black.R

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

class PlayerClickListener(@JvmField val mode: Int) : View.OnClickListener {
    companion object {
        @JvmField
        val fullScreenListener = PlayerClickListener(0)
        @JvmField
        val dismissListener = PlayerClickListener(1)
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> VideoPlayerManager.run {
                if (!mFullScreenDialog.isShowing) {
                    (mContext as AppCompatActivity).run {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                    (playerView?.parent as ViewGroup).removeView(playerView)
                    playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    mFullScreenDialog.addContentView(
                        playerView!!,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    fullScreenIcon?.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_zoom))
                    isFullScreen = true
                    mFullScreenDialog.show()
                } else {
                    exitFullScreen(VideoPlayerManager)
                }
            }
            1 -> {
                VideoPlayerManager.popupWindow?.dismiss()
            }
            else -> throw NullPointerException()
        }

    }
}
