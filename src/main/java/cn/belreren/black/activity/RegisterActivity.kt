/*
 * Runs a customer service page that shows one of two panels, chosen by a stored user type read
 * once in onCreate. Types 0 and 1 get a fixed panel with three contact rows; each row can dial,
 * copy a number or save a QR image. Types 3 and 4 fetch a list from the server on every resume,
 * and its rows call back into bind. Every save runs through saveQrCode, which parks the image in
 * pendingQrCode while storage permissions are missing. onRequestPermissionsResult then resumes the
 * parked save; otherwise the image is downloaded off the main thread and written as a PNG under
 * DCIM.
 */
package cn.belreren.black.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.listener.ItemBinder
import app.net.client.OkHttpManager
import app.base.AppGlobals
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.screen.AppUtils
import app.callback.RegisterResponseCallback
import app.home.adapter.CustomServerAdapter
import app.helper.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.user.CustomServerData
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Serves as the click listener for the nine fixed icons and as the ItemBinder for rows of the
 * server-fed list.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener, ItemBinder {
    /**
     * Built in onCreate and only used by the fetch in onResume, so it must not be touched before
     * onCreate runs.
     */
    lateinit var userService: UserApi
    var adapter: CustomServerAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    val subscriptionManager = CompositeDisposable()
    /**
     * Decides both which panel is visible and whether onResume fetches anything.
     */
    private var userType: Int? = null
    /**
     * Set only when a fetch returns data; bind indexes into its list by row position, so rows act
     * on the latest list received.
     */
    lateinit var csData: CustomServerData
    // A QR image whose save waits for the storage permissions.
    private var pendingQrCode: String? = null
    /**
     * Each of the three fixed rows has a dial, a copy and a save icon, and the view id picks both
     * the action and the number or image it uses.
     */
    override fun onClick(v: View?) {
        // Without CALL_PHONE (refused when the page opened) a dial icon asks for it again instead
        // of starting the call.
        if (v?.id in listOf(R.id.register_clear_ph_iv, R.id.register_foreign_ph_iv, R.id.register_blue_ph_iv)
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Returning here skips the when below, so no call is started in the same tap that asks
            // for permission.
            return AppUtils.requestPermissions(this, listOf(Manifest.permission.CALL_PHONE))
        }
        when (v?.id) {
            R.id.register_clear_ph_iv -> {
                // ACTION_CALL dials without a confirmation screen, which is why the CALL_PHONE
                // check above has to come first.
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:13800000001")))
            }
            R.id.register_foreign_ph_iv -> {
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:13800000002")))
            }
            R.id.register_blue_ph_iv -> {
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:13800000003")))
            }
            R.id.register_clear_xz_copy_iv -> {
                // The plain-text clip has no label and holds only the number.
                val clip = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = ClipData.newPlainText(null, "13800000001")
                clip!!.setPrimaryClip(clipData)
                showToast("复制成功")
            }
            R.id.register_foreign_xz_copy_iv -> {
                val clip = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = ClipData.newPlainText(null, "13800000002")
                clip!!.setPrimaryClip(clipData)
                showToast("复制成功")
            }
            R.id.register_blue_xz_copy_iv -> {
                val clip = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = ClipData.newPlainText(null, "13800000003")
                clip!!.setPrimaryClip(clipData)
                showToast("复制成功")
            }
            R.id.register_clear_xz_add_iv -> {
                // Request code 100 is the one onRequestPermissionsResult waits for to resume a
                // parked save.
                val permissions = arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                val activity = mContext
                // ask at once for the permissions not granted yet
                permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                        .takeIf { it.isNotEmpty() }?.let { ActivityCompat.requestPermissions(activity, it.toTypedArray(), 100) }
                // The request above answers later, so when permissions are missing this call only
                // parks the URL for the result callback.
                saveQrCode(AppGlobals.serverUrl("https://static.example/imgs/images/kfCode_1.png"))
            }
            R.id.register_foreign_xz_add_iv -> {
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.register_foreign_avatar_zx)
                val permissions = arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                val activity = mContext
                // ask at once for the permissions not granted yet
                permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                        .takeIf { it.isNotEmpty() }?.let { ActivityCompat.requestPermissions(activity, it.toTypedArray(), 100) }
                saveQrCode(AppGlobals.serverUrl("https://static.example/imgs/images/kfCode_2.png"))
            }
            R.id.register_blue_xz_add_iv -> {
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.register_blue_xz)
                val permissions = arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                val activity = mContext
                // ask at once for the permissions not granted yet
                permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                        .takeIf { it.isNotEmpty() }?.let { ActivityCompat.requestPermissions(activity, it.toTypedArray(), 100) }
                saveQrCode(AppGlobals.serverUrl("https://static.example/imgs/images/kfCode_3.png"))
            }
        }
    }

    /**
     * initLayout must run before any findViewById, and userType must be read before the panel
     * switch that depends on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.register_activity, BaseActivity.LoadingStyle.DEFAULT)
        userType = ToastUtil.getInt("login", "userType")
        // serializeNulls makes null fields appear in request bodies instead of being dropped.
        val gson = GsonBuilder().serializeNulls().create()
        userService = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(UserApi::class.java)

        // For example, userType 1 shows the scroll panel and hides the info panel; 3, or a null
        // value, takes the else branch and shows the info panel.
        if (userType == 0 || userType == 1) {
            findViewById<NestedScrollView>(R.id.scrll_server).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cs_server_info).visibility = View.GONE
        } else {
            findViewById<NestedScrollView>(R.id.scrll_server).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cs_server_info).visibility = View.VISIBLE
        }

        setTitleBar("客服页", true)
        findViewById<ImageView>(R.id.register_clear_ph_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_foreign_ph_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_blue_ph_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_clear_xz_copy_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_foreign_xz_copy_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_blue_xz_copy_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_clear_xz_add_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_foreign_xz_add_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.register_blue_xz_add_iv).setOnClickListener(this)

        // Asking at start usually lets the dial icons work later without another prompt.
        AppUtils.requestPermissions(this, listOf(Manifest.permission.CALL_PHONE))
    }

    /**
     * Refetching on every resume refreshes the list after returning from another screen; other
     * user types fetch nothing.
     */
    override fun onResume() {
        super.onResume()

        if (userType == 3 || userType == 4) {
            val token = ToastUtil.getString("login", "token")
            // The call adapter already subscribes on Schedulers.io() next to the source, and in
            // RxJava the subscribeOn nearest the source wins, so this main-thread subscribeOn does
            // not move the network request onto the UI thread.
            userService.getCustomerServiceList(token)
                    .compose(loadHelper)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RegisterResponseCallback(this, mContext) {
                        override fun onSuccess(response: RespMsg<CustomServerData>) {
                            // A null data field leaves csData and the list as they were.
                            response.data?.let {
                                csData = it

                                adapter?.setDataResource(it.customerServiceList)
                                // Without the binder, taps on row buttons would never reach bind.
                                adapter?.setBinder(this@RegisterActivity)
                            }
                        }
                    })
        }
    }

    /**
     * Only code 100 matters here; the CALL_PHONE request goes through AppUtils and is not handled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The waiting save goes on once the user has answered, granted or not: from Android 13 the
        // system refuses both itself, and the save there needs neither.
        if (requestCode == 100) {
            // saveQrCode is called with a value equal to pendingQrCode, so its permission guard
            // lets the save through; clearing afterwards keeps a later result from repeating it.
            pendingQrCode?.let { saveQrCode(it); pendingQrCode = null }
        }
    }

    /**
     * Adapter callback for row views; only the save button is handled, and position selects the
     * entry in csData.
     */
    override fun bind(view: View?, position: Int, data: Any?) {
        when (view?.id) {
            R.id.tv_server_save_to_phone -> {
                val permissions = arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                val activity = mContext
                // ask at once for the permissions not granted yet
                permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                        .takeIf { it.isNotEmpty() }?.let { ActivityCompat.requestPermissions(activity, it.toTypedArray(), 100) }
                saveQrCode(csData.customerServiceList[position].qrCode)
            }
        }
    }

    /**
     * The qrCode != pendingQrCode test is what lets the resumed call skip the permission gate; a
     * fresh tap with missing permissions only parks its URL.
     */
    fun saveQrCode(qrCode: String?) {
        // Until both storage permissions are granted the save waits for the answer to the request
        // made by the tap; onRequestPermissionsResult then runs it as the pending one.
        if (qrCode != pendingQrCode && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // A second tap before the user answers replaces the parked URL, so only the last one
            // is saved.
            pendingQrCode = qrCode
            return
        }
        showToast("开始下载图片，请稍后")

        // Runs on the io scheduler: it loads the bitmap, makes the folder and writes the file,
        // then emits the file to the main-thread consumer.
        Observable.create<File> {
            // The name has fourteen digits down to the second plus .png, so two saves in the same
            // second map to the same file.
            val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".png"
            val loadBitmap = ImageLoader.loadBitmap(qrCode!!, mContext)
            // Files go into a QrCodes folder under DCIM at the root of external storage, and
            // mkdirs also creates missing parents.
            val file = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DCIM}/QrCodes")

            if (!file.exists()) {
                file.mkdirs()
            }

            val newFile = File(file, timeStamp)

            // Deleting first means the appending stream below starts from an empty file when two
            // saves share a name.
            if (newFile.exists()) {
                newFile.delete()
            }

            try {
                val out = FileOutputStream(newFile, true)
                // PNG is lossless, so Bitmap.compress ignores the quality value 80.
                loadBitmap?.compress(Bitmap.CompressFormat.PNG, 80, out)
                out.flush()
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
                it.onError(e)
            }

            it.onNext(newFile)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The scan broadcast makes the new file visible to gallery apps.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it)))
                    showToast("保存成功")
                }, Consumer {
                    val sw = StringWriter()
                    it.printStackTrace(PrintWriter(sw))
                    // Any error from the save chain ends here as a failure toast on the main
                    // thread.
                    showToast("保存失败")
                })
    }
}
