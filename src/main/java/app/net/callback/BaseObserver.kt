/*
 * Base RxJava observer for network calls made from a BaseActivity. It dismisses an optional
 * loading controller, sends the user to LoginActivity when the server signals a lost session,
 * shows a toast for each kind of failure, and hands the result to subclasses through onSuccess and
 * onFailure. Each instance adds itself to Registry.listeners when it is built. Results arrive in
 * onNext and errors in onError, and onComplete disposes the observer; onNext and onError both
 * dismiss the loading controller before calling the subclass hook.
 */
package app.net.callback

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import app.screen.Registry
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.activity.LoginActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseObserver<T : Any?>
@JvmOverloads
constructor(mContext: BaseActivity, loadingDialog: LoadingController? = null) : DisposableObserver<T>() {

    var context: BaseActivity = BaseActivity()
    val registry = Registry
    var loadingDialog: LoadingController? = null

    /**
     * The activity is used for toasts, system services and starting LoginActivity. The loading
     * controller stays null when none is given, so every dismiss call below is skipped.
     */
    init {
        context = mContext
        if (loadingDialog != null) {
            this.loadingDialog = loadingDialog
        }
        Registry.listeners.add(this)
    }

    override fun onNext(t: T) {
        loadingDialog?.dismissDelayed()
        // Only RespMsg bodies are inspected. Codes 666, 403, 500, 601 and 604 blank the stored
        // token and start LoginActivity in a new, cleared task. Code 603 instead clears the whole
        // login store and starts LoginActivity without task flags, keeping the back stack. Other
        // codes do nothing here. Example: a RespMsg with code 403 blanks the token and opens
        // login, and onSuccess still receives it.
        if (t is RespMsg<*>) {
            when (t.code) {
                666 -> {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                403 -> {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                603 -> {
                    ToastUtil.clear("login")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    context.startActivity(intent)
                }
                500 -> {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                601 -> {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                604 -> {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }

        }
        onSuccess(t)
    }

    /** Called from onNext after the "log in again" codes are handled; subclasses take the answer here. */
    open fun onSuccess(t: T) {}

    /** Called from onError after the error toast. */
    open fun onFailure(e: Throwable) {}

    override fun onError(e: Throwable) {
        Log.e("Request Error", "onError: ", e)
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // Offline means there is no active network, or one that is neither connected nor
        // connecting. This is checked first, so while offline every error, HTTP 603 or 600
        // included, only shows the network toast here.
        val noNetwork = activeNetInfo == null ||
                (activeNetInfo.state != NetworkInfo.State.CONNECTED
                        && activeNetInfo.state != NetworkInfo.State.CONNECTING)
        if (noNetwork) {
            //网络无连接
            context.showToast(R.string.network_exception)
        } else if (e is ConnectException || e is UnknownHostException) {
            context.showToast(R.string.network_busyness)
        } else if (e is HttpException) {
            // The HTTP error body is read and parsed as RespMsg, and HTTP status 603 or 600 blanks
            // the token and opens LoginActivity in a cleared task. A malformed body shows the
            // parse toast and a failed read shows the network toast.
            try {
                val string = e.response()!!.errorBody()!!.string()
                val respMsg = Gson().fromJson(string, RespMsg::class.java)
                if (e.code() == 603) {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }

                if (e.code() == 600) {
                    ToastUtil.putString("login", "token", "")
                    val intent = Intent()
                    intent.setClass(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }

            } catch (e1: JsonSyntaxException) {
                context.showToast(R.string.network_gson_exception)
            } catch (e1: IOException) {
                context.showToast(R.string.network_exception)
            }

        } else if (e is SocketTimeoutException || e is SocketException) {
            // ConnectException is a SocketException but is matched by the earlier branch, so it
            // gets the busy toast, not this timeout toast.
            context.showToast(R.string.network_connect_time_out)
        } else if (e is RuntimeException) {
            if (context !is HomeActivity) {
                context.finish()
            }
        }
        loadingDialog?.dismissDelayed()
        onFailure(e)
    }

    override fun onComplete() {
        // The subscription ends once the stream completes, and the loading controller is also
        // dismissed for streams that finish without onNext.
        dispose()
        loadingDialog?.dismissDelayed()
    }
}
