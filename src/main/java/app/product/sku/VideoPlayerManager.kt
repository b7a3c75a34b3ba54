/*
 * Holds the single video player, its views and the full-screen flag shared by the popup, dialog
 * and listeners. Entering full screen is expected to move playerView into mFullScreenDialog;
 * exitFullScreen moves it back into fullScreenContainer, returns the activity to portrait and
 * resets the icon. mContext and mFullScreenDialog are lateinit and must be assigned before
 * exitFullScreen runs, and mContext must be an AppCompatActivity.
 */
package app.product.sku

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.belreren.black.R
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

/**
 * 视频播放及全屏切换管理
 */
@SuppressLint("StaticFieldLeak")
object VideoPlayerManager {
    /**
     * Holds an activity context, which is why the static-leak warning is suppressed.
     */
    lateinit var mContext: Context
    lateinit var mFullScreenDialog: Dialog
    var player: SimpleExoPlayer? = null
    var playerView: PlayerView? = null
    var popupWindow: PopupWindow? = null
    var playerContainer: ConstraintLayout? = null
    var rootView: View? = null
    var fullScreenContainer: FrameLayout? = null
    var fullScreenIcon: ImageView? = null
    // play / pause toggle of the video popup
    var stateIcon: ImageView? = null
    /**
     * Read by FullScreenDialog on back press to decide whether to restore the player.
     */
    var isFullScreen = false



    // 退出全屏
    fun exitFullScreen(owner: VideoPlayerManager) {
        // 设置为竖屏
        (mContext as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 将PlayerView从dialog中移除
        (playerView?.parent as ViewGroup).removeView(playerView)

        // Fixed-width mode keeps the container's width and sizes height from the video's aspect
        // ratio.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH

        // 恢复PlayerView的原始父容器
        fullScreenContainer?.addView(playerView)

        // The view has been re-parented before the dialog closes, so dismissing it no longer takes
        // the player with it.
        isFullScreen = false
        mFullScreenDialog.dismiss()
        fullScreenIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_full))
    }
}
