/*
 * Base activity for the app's screens. onCreate fixes portrait, sets the process crash handler,
 * creates the loading dialog and registers a local install-broadcast receiver that onDestroy
 * removes. onPause disposes registered observers, pauses Glide and stops loading indicators, and
 * onResume restarts Glide. Subclasses call initLayout to place their layout inside the shared
 * toolbar and refresh frame, then setTitleBar, which needs the toolbar and title view that
 * initLayout found.
 */
package app.ui.base;

import app.base.CrashHandler;
import app.install.InstallReceiver;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.screen.AppUtils;
import app.screen.Registry;
import app.ui.LoadingController;
import cn.belreren.black.R;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Iterator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.observers.DisposableObserver;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both values select the same wrapped layout in initLayout.
     */
    public enum LoadingStyle {
        DBING, DEFAULT
    }

    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created in onCreate, dismissed in onPause and nulled in onDestroy.
     */
    public LoadingController loadHelper;
    public SwipeRefreshLayout refreshLayout = null;
    public FrameLayout contentContainer = null;
    public Toolbar toolbar = null;
    public TextView titleView;
    public LoadingStyle loadingStyle;

    public Registry registry = Registry.INSTANCE;
    public IntentFilter broadcastFilter;
    public InstallReceiver installReceiver;
    /**
     * Set to this in onCreate and nulled in onDestroy; the lifecycle methods and toasts use it as
     * their context.
     */
    public BaseActivity currentActivity;
    // Other names the screens and their callbacks use for this activity and its loading dialog.
    public BaseActivity mContext = this;
    public Context context = this;
    public BaseActivity activityContext = this;

    public LoadingController getDialog() {
        return loadHelper;
    }

    public View find(int id) {
        return findViewById(id);
    }

    /**
     * DBING and DEFAULT inflate layoutId into fl_main, so subclasses get the shared toolbar and
     * refresh layout. A null style throws NullPointerException at the switch.
     */
    public void initLayout(int layoutId, LoadingStyle loadingStyle) {

        this.loadingStyle = loadingStyle;

        switch (loadingStyle) {
            case DBING:
                setContentView(R.layout.activity_base);
                contentContainer = findViewById(ViewIds.fl_main);
                // attachToRoot true adds the inflated layout as a child of fl_main.
                LayoutInflater.from(this).inflate(layoutId, contentContainer, true);
                break;
            case DEFAULT:
                setContentView(R.layout.activity_base);
                contentContainer = findViewById(ViewIds.fl_main);
                LayoutInflater.from(this).inflate(layoutId, contentContainer, true);
                break;
            default:
                setContentView(layoutId);
        }

        if (loadingStyle == LoadingStyle.DBING || loadingStyle == LoadingStyle.DEFAULT) {
            // These ids come from activity_base, so the lookups rely on the wrapped inflation
            // above.
            refreshLayout = findViewById(ViewIds.srl_main);
            toolbar = findViewById(ViewIds.toolbar);
            titleView = findViewById(ViewIds.tv_toolbar_title);
            TextView rightView = findViewById(ViewIds.tv_toolbar_right);
            // Pull-to-refresh starts disabled, and onPause disables it again.
            refreshLayout.setEnabled(false);
            // The navigation icon closes the screen.
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On Android O and later, when the result for request 10001 arrives and the app may now
        // install packages, installApkWithCheck is called.
        if (10001 == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    AppUtils.installApkWithCheck(currentActivity, "");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, ahead of any layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        currentActivity = this;
        loadHelper = new LoadingController(this);
        // The default handler is process-wide, so each activity creation installs a new
        // CrashHandler for all threads without their own handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        broadcastFilter = new IntentFilter();
        // The action is "<package name>.INSTALL_BROADCAST", so only intents sent through
        // LocalBroadcastManager with that action reach installReceiver.
        broadcastFilter.addAction(getPackageName() + ".INSTALL_BROADCAST");
        installReceiver = new InstallReceiver(currentActivity);
        LocalBroadcastManager.getInstance(currentActivity).registerReceiver(installReceiver, broadcastFilter);

        if (Build.VERSION.SDK_INT >= 21) {
            currentActivity.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            currentActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes before currentActivity is nulled, because currentActivity is the
        // context passed to getInstance; without this call the receiver stays registered after the
        // activity is gone.
        LocalBroadcastManager.getInstance(currentActivity).unregisterReceiver(installReceiver);
        loadHelper = null;
        currentActivity = null;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: " + currentActivity.getClass().getName());
        // dispose every registered observer and empty the list
        Iterator iterator = Registry.listeners.iterator();
        while (iterator.hasNext()) {
            DisposableObserver listener = (DisposableObserver) iterator.next();
            listener.dispose();
            // Removing through the iterator empties the shared list without a
            // ConcurrentModificationException.
            iterator.remove();
        }
        super.onPause();
        // Pending Glide loads for this activity stop until onResume calls resumeRequests.
        Glide.with(currentActivity).pauseRequests();
        // Hides the loading dialog so it does not stay up over a paused screen.
        if (loadHelper != null && loadHelper.isShowing()) {
            loadHelper.dismiss();
        }
        if (refreshLayout != null) {
            // Stops any running refresh animation and disables the gesture while paused.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(currentActivity).resumeRequests();
    }

    /**
     * 设置标题栏
     */
    public void setTitleBar(String title, boolean canBack) {
        toolbar.setVisibility(View.VISIBLE);
        ImmersionBar bar = ImmersionBar.with(this);
        // ImmersionBar places the toolbar under the status bar and requests dark status and
        // navigation bar icons.
        bar.fitsSystemWindows(false).titleBar(toolbar).statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();

        if (toolbar == null) {
            return;
        }

        titleView.setText(title);

        if (!canBack) {
            // With no navigation icon, there is nothing to tap for the finish listener set in
            // initLayout.
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(DrawableIds.ic_back);
        }
    }

    public Toast toast;

    public void showToast(String str) {
        // Cancelling the previous toast makes a new message replace it at once instead of queuing
        // behind it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(currentActivity, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(int response) {
        if (toast != null) toast.cancel();
        // This overload treats the int as a string resource id.
        toast = Toast.makeText(currentActivity, response, Toast.LENGTH_SHORT);
        toast.show();
    }
}
