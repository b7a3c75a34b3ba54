/*
 * Releases the shared video player when its popup closes.
 */
package app.product.sku

import android.widget.PopupWindow

object PlayerDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Does nothing when no player was created.
        VideoPlayerManager.player?.release()
    }
}
