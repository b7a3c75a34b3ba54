/*
 * Holds what DownloadNotifier needs to post one download notification: manager, builder and a
 * fixed id. The manager and builder start null and must be set before any update.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * 下载进度提示类
 */
public class DownloadNotification {
    public Context context;
    public NotificationManager notificationManager;

    /**
     * One fixed id, so each update replaces the same notification; channelId is built from it
     * after it is set, giving DOWNLOAD_100000.
     */
    public int notificationId = 100000;

    //一个ChannelId对应一个通知类型
    public String channelId = "DOWNLOAD_" + notificationId;
    public String channelName = "DOWNLOAD_NOTI";

    public NotificationCompat.Builder builder;

    public DownloadNotification(Context context) {
        this.context = context;
    }

}
