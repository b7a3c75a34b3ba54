/*
 * Shows a brand's service list in a RecyclerView with an empty-state view, and saves a row's
 * wxQRCode image as a PNG on external storage. onViewCreated builds the empty view, adapter and
 * layout manager, and registers this fragment as the adapter's ItemBinder. Row clicks come back
 * through bind. For the save button, bind asks for the storage permissions, then loads the bitmap
 * and writes the file on the IO scheduler. Back on the main thread it broadcasts a media scan and
 * shows a toast. serviceAdapter is lateinit, so bind must only run after onViewCreated has set it.
 */
package app.brand.list

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.base.fragment.BaseFragment
import app.glide.ImageLoader
import app.cart.listener.ItemBinder
import app.ui.BadNetworkView
import app.ui.brand.BrandServiceAdapter
import app.brand2.BrandView
import cn.belreren.black.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

class ServiceFragment : BaseFragment(), BrandView, View.OnClickListener, ItemBinder {
    /**
     * Shown by the adapter in place of rows; onViewCreated gives it the empty-state tip text and
     * image.
     */
    lateinit var emptyView: BadNetworkView
    /**
     * bind reads services by position from this adapter, so it must be assigned before any row
     * click arrives.
     */
    lateinit var serviceAdapter: BrandServiceAdapter
    lateinit var manager: LinearLayoutManager

    override fun getLayoutId() = R.layout.fragment_service

    override fun initViews() {

    }

    override fun onLazyLoad() {
    }

    override fun onClick(view: View) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyView = BadNetworkView(hostContext)
        emptyView.tipText.text = "品牌还未设置任何客服"
        ImageLoader.loadResource(emptyView.badNetworkImage, R.drawable.ic_empty_service)
        manager = LinearLayoutManager(hostContext)
        // The adapter starts with an empty list, so emptyView is what shows until services are
        // supplied.
        serviceAdapter = BrandServiceAdapter(hostContext, arrayListOf())
        serviceAdapter.emptyView = emptyView
        // Routes row view clicks to bind with the clicked view and its position.
        serviceAdapter.itemBinder = this
        requireView().findViewById<RecyclerView>(R.id.rv_service).adapter = serviceAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_service).layoutManager = manager
        // Runtime permission checks exist only from API 23; below that, permissions are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    hostContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // hostContext must be a BaseActivity here, or the cast throws.
                ActivityCompat.requestPermissions(
                    hostContext as BaseActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
            }
        }//写入权限
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun bind(view: View?, position: Int, bean: Any?) {
        when (view?.id) {
            R.id.tv_save_to_phone -> {
                // Rows without a QR code URL are skipped silently, before any toast or permission
                // prompt.
                if (serviceAdapter.services!![position].wxQRCode.isEmpty()) return
                showToast("开始下载图片，请稍后")
                val permissions = arrayListOf<String>()
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                val writePermission =
                    ContextCompat.checkSelfPermission(hostContext as Activity, permissions[0])
                val readPermission =
                    ContextCompat.checkSelfPermission(hostContext as Activity, permissions[1])
                val denyPermissions = arrayListOf<String>()
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[0])
                }
                if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[1])
                }
                // Each missing permission gets its own request call, all with request code 100.
                if (denyPermissions.size > 0) {
                    for (i in 0 until denyPermissions.size) {
                        ActivityCompat.requestPermissions(
                            hostContext as Activity,
                            arrayOf(denyPermissions[i]), 100
                        )
                    }
                }
                // The body runs on Schedulers.io(), so the blocking bitmap load and file write
                // stay off the main thread.
                Observable.create<File> {
                    // yyyyMMddHHmmss gives 14 digits to the second, so two saves in the same
                    // second produce the same file name.
                    val format = SimpleDateFormat("yyyyMMddHHmmss")
                    val date = Date()
                    val time = format.format(date)
                    val fileName = time + ".png"
                    // The bitmap may be null, in which case the compress call is skipped and an
                    // empty file is written.
                    val bitmap =
                        app.helper.ImageLoader.loadBitmap(serviceAdapter.services!![position].wxQRCode!!, hostContext)
                    val filePath = Environment.getExternalStorageDirectory()
                    // Target folder is <external storage root>/DCIM/EDS.
                    val path = filePath.toString() + "/" + Environment.DIRECTORY_DCIM + "/EDS"
                    val dirFile = File(path)
                    if (!dirFile.exists()) {
                        dirFile.mkdirs()
                    }
                    val file = File(dirFile, fileName)
                    // The stream below opens in append mode, so an existing file with the same
                    // name is deleted first; otherwise the new PNG would be appended after the old
                    // bytes.
                    if (file.exists()) {
                        file.delete()
                    }
                    val out: FileOutputStream
                    try {
                        out = FileOutputStream(file, true)
                        // PNG is lossless, so Android ignores the quality value of 80.
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 80, out)
                        out.flush()
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        it.onError(e)
                    }
                    it.onNext(file)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ file ->
                        hostContext.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)
                            )
                        )
                        // The file was already broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE, so
                        // the gallery indexes it before this toast.
                        showToast("保存成功")
                    }) { throwable ->
                        val sw = StringWriter()
                        throwable.printStackTrace(PrintWriter(sw))
                        // Any error from the chain, including onError from the IOException catch,
                        // ends in this failure toast.
                        showToast("保存失败")
                    }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
