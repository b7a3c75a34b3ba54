/*
 * Dialog whose back press first moves the player out of full screen, then closes as usual.
 */
package app.product.sku

import android.app.Dialog
import android.content.Context

class FullScreenDialog(manager: VideoPlayerManager, context: Context, themeResId: Int) : Dialog(context, themeResId) {
    override fun onBackPressed() {
        // Skips the restore when not full screen, so the default dismiss still runs.
        if (VideoPlayerManager.isFullScreen) {
            VideoPlayerManager.exitFullScreen(VideoPlayerManager)
        }
        super.onBackPressed()
    }
}
