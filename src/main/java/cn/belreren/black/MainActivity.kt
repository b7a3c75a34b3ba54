/*
 * Splash activity that checks for an app update, downloads a new APK on request, and then routes
 * to the home or login screen. onCreate builds a Retrofit UserApi and hands the version response
 * to VersionCheckCallback on the main thread. When the update button is tapped, onClick sets up a
 * progress notification and streams the APK to disk through ApkDownloadCallback, which then sends
 * a local install broadcast. DownloadErrorCallback only clears the notification. Both dialog
 * buttons end in scheduleSplashRoute, which waits and then starts the next activity and finishes
 * this one.
 */
package cn.belreren.black

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ids.VersionCheckCallback
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.base.BaseActivity
import app.base.AppGlobals
import app.net.client.DownloadNotifier
import app.net.client.OkHttpManager
import app.net.interceptor.LogInterceptor
import app.net.interceptor.ParamsInterceptor
import app.net.interceptor.ProgressInterceptor
import app.screen.AppUtils
import app.ui.CustomDialog
import app.ui.DownloadNotification
import app.util.ToastUtil
import cn.belreren.black.activity.LoginActivity
import cn.belreren.black.bean.user.Version
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.max

class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any request is made; the download path in onClick builds its own
     * UserApi instead of reusing this one.
     */
    lateinit var userService: UserApi
    /**
     * Read with !! in onClick, so it must be set before the update button can be tapped.
     */
    var version: Version? = null
    /**
     * Dismissed with a safe call, so a null dialog just skips the dismiss.
     */
    var versionDialog: CustomDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        val gson = GsonBuilder()
            .serializeNulls()
            .create()
        // Requests are subscribed on the IO scheduler through the call adapter, so network work
        // never runs on the main thread.
        userService = RetrofitHelper.builder
            .client(OkHttpManager.getInstance().builder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(UserApi::class.java)

        // observeOn moves the result to the main thread, so VersionCheckCallback can touch UI.
        val observable =
            userService.getVersion(AppGlobals.serverUrl("https://update.shop.example/client/client_android.json"))
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(VersionCheckCallback(this, mContext))

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Nested rather than inner, so it keeps no reference to the activity and can outlive it. It
     * uses AppGlobals.app for context instead.
     */
    class ApkDownloadCallback(private val notification: DownloadNotification) : Consumer<Response<ResponseBody>> {

        @Throws(Exception::class)
        override fun accept(response: Response<ResponseBody>) {
            // The APK goes into the app's own files folder, which no other app can write, and reaches
            // the installer through the app's FileProvider (res/xml/file_paths.xml).
            val file = AppGlobals.app.filesDir.absolutePath

            val apkFile = File(file, "app.apk")
            apkFile.parentFile.mkdirs()
            if (apkFile.exists()) {
                apkFile.delete()
            }
            try {
                // A null body makes !! throw outside the IOException catch. RxJava then routes
                // that exception to the subscriber's error consumer, DownloadErrorCallback.
                val inputStream = response.body()!!.byteStream()

                // Both use blocks close their streams even when the copy throws.
                inputStream.use {
                    FileOutputStream(apkFile).use { output ->
                        inputStream.copyTo(output)
                    }
                }
            } catch (e: IOException) {
                Log.e("ToDisk", "writeResponseBodyToDisk: ", e)
            }

            //安装
            val intent = Intent("cn.belreren.black.INSTALL_BROADCAST")
            // Only receivers registered with LocalBroadcastManager in this process see this
            // intent. The absolute path is passed as the filePath extra.
            intent.putExtra("filePath", apkFile.absolutePath)
            LocalBroadcastManager.getInstance(AppGlobals.app).sendBroadcast(intent)
            // Runs after the copy and the broadcast, which clears the progress notification once
            // the file is written.
            notification.notificationManager.cancel(notification.notificationId)
        }
    }

    class DownloadErrorCallback(private val notification: DownloadNotification) : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            // Cancelling the notification is the only response to a failed download; nothing is
            // retried or shown to the user.
            notification.notificationManager.cancel(notification.notificationId)
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.update_dialog_update_tv -> {
                // Without the permission a request is made and the click ends here, so the dialog
                // stays open. The download starts only on a later tap once the permission is
                // granted.
                val permissionStatus = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.requestPermissions(mContext, listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    return
                }
                //已有存储权限，显示下载通知
                val notification = DownloadNotification(mContext)
                notification.notificationManager =
                    notification.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification channels exist only from Android O. Creating a channel that already
                // exists with the same id has no effect, so repeated taps are harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        notification.channelId,
                        notification.channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notification.notificationManager.createNotificationChannel(channel)
                }
                val builder = NotificationCompat.Builder(notification.context, notification.channelId)
                notification.builder = builder
                builder.setContentTitle("家居新零售")
                builder.setContentText("正在下载")
                builder.setOnlyAlertOnce(true)
                builder.setSmallIcon(R.mipmap.app_icon)

                //下载apk
                val gson = GsonBuilder()
                    .serializeNulls()
                    .create()

                // A fresh OkHttp client is built for each download so the ProgressInterceptor
                // lambda can capture this tap's notification. That lets every progress update
                // reach the matching notification.
                val retrofit = RetrofitHelper.builder
                    .client(
                        OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(LogInterceptor)
                            .addInterceptor(ParamsInterceptor.INSTANCE)
                            .addInterceptor(ProgressInterceptor { bytesRead, contentLength, done ->
                                DownloadNotifier.updateNotification(
                                    notification,
                                    "",
                                    bytesRead,
                                    contentLength,
                                    done
                                )
                            })
                            .build()
                    )
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()

                val userService = retrofit.create(UserApi::class.java)
                val observable =
                    userService.fetchFile(version!!.apkURL)
                        .observeOn(Schedulers.io())
                observable.subscribe(
                    ApkDownloadCallback(notification),
                    DownloadErrorCallback(notification)
                )

                // The route to the next screen starts right after subscribing, so the download
                // continues in the background after this activity finishes.
                versionDialog?.dismiss()
                scheduleSplashRoute()
            }
            R.id.update_dialog_later_tv -> {
                versionDialog?.dismiss()
                scheduleSplashRoute()
            }
        }
    }

    fun scheduleSplashRoute() {
        val minMs = 2000L   // 闪屏最少停留时间
        val elapsed = 0L    // 已停留时间
        // With elapsed fixed at 0, remain is max(2000 - 0, 0) = 2000 ms, so the splash always
        // waits two full seconds.
        val remain = max(minMs - elapsed, 0L)

        Observable.timer(remain, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { routeAfterSplash() },
                { routeAfterSplash() }   // 保险：异常也能进
            )
    }

    private fun routeAfterSplash() {
        // 有 token 且 first_login 为 true 时进入首页，否则进入登录页
        val token = ToastUtil.getString("login", "token")
        // A missing preference reads as false, which sends the user to the login screen.
        val isFirstLogin = AppGlobals.app.getSharedPreferences("first_login", MODE_PRIVATE)
            .getBoolean("first_login", false)

        if (!TextUtils.isEmpty(token) && isFirstLogin) {
            startActivity(Intent(mContext, HomeActivity::class.java))
            // Both branches finish this activity, so Back does not return to the splash screen.
            finish()
        } else {
            startActivity(Intent(mContext, LoginActivity::class.java))
            finish()
        }
    }
}
