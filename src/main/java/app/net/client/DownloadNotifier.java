/*
 * Pushes download state into an existing DownloadNotification: while running it redraws a
 * determinate progress bar, and when done it replaces the title and text and removes the bar,
 * reposting under the same id each time so the previous notification is replaced.
 */
package app.net.client;

import app.ui.DownloadNotification;

public class DownloadNotifier {

    /**
     * Expects notification.builder and notificationManager to be set already; contentText is only
     * used when done is true.
     */
    public static void updateNotification(DownloadNotification notification, String contentText, long progress, long total, boolean done) {
        if (done) {
            notification.builder.setContentText(contentText);
            notification.builder.setContentTitle("下载完成");
            // 移除进度条
            notification.builder.setProgress(0, 0, false);
            notification.notificationManager.notify(notification.notificationId, notification.builder.build());
        }
        else {
            // 设置进度
            int total_ = Long.valueOf(total).intValue();
            int progress_ = Long.valueOf(progress).intValue();
            notification.builder.setProgress(total_, progress_, false);
            notification.notificationManager.notify(notification.notificationId, notification.builder.build());
        }
    }
}
