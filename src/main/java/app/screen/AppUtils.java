/*
 * Static helpers used across screens: screen size and dp conversion from the application's display
 * metrics, a shared click throttle, APK install through the system installer, permission requests
 * and cache size reporting and deletion. The APK path travels through AppGlobals.baseUrl:
 * installApkWithCheck stores it there and installApk reads and clears it, so a later installApk
 * call can still use a path stored before the settings screen was opened.
 */
package app.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import app.base.AppGlobals;

public class AppUtils {
    /**
     * Shared by every caller, so a tap on one view also throttles taps on any other view that
     * checks this.
     */
    public static long lastClickTime;

    public static int getScreenHeight() {
        // Metrics come from the default display of the application context, not from a given
        // activity window.
        WindowManager wm = (WindowManager) AppGlobals.app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppGlobals.app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    // true when at least 500 ms have passed since the previous call
    public static boolean isClickAllowed() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        // With a previous call at 1000 ms, a call at 1400 ms returns false and one at 1500 ms
        // returns true.
        if ((currentClickTime - lastClickTime) >= 500) {
            flag = true;
        }
        // Updated even when the click is refused, so steady tapping faster than 500 ms keeps being
        // refused.
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * @param dpValue 设备独立像素
     * @return 像素
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppGlobals.app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Horizontal offset of the drop-down popups from their anchor.
     */
    public static int getOffsetX() {
        return 0;
    }

    public static void installApk(Context context) {
        String path = AppGlobals.baseUrl;
        // Cleared before installing so the same path is not picked up again by a later call.
        AppGlobals.baseUrl = "";
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the installer needs a content Uri from the FileProvider whose authority is
        // the package name plus ".file_provider", with read permission granted; older versions
        // take a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(path);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName()+".file_provider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        else {
            install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    public static void installApkWithCheck(Context context, String apkPath) {
        // An empty path keeps whatever path is already stored.
        if (!TextUtils.isEmpty(apkPath)) AppGlobals.baseUrl=apkPath;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 installing needs the user's permission for unknown sources; without it
            // the settings screen opens with request code 10001.
            if (AppGlobals.app.getPackageManager().canRequestPackageInstalls()) {
                installApk(AppGlobals.app);
            }
            else {
                try {
                    Intent askInstall = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    ((AppCompatActivity) context).startActivityForResult(askInstall, 10001);
                }
                catch (Exception e) {
                    // Reached if the cast to AppCompatActivity or the settings launch throws, and
                    // then installs directly.
                    installApk(AppGlobals.app);
                }
            }
        }
        else {
            installApk(AppGlobals.app);
        }
    }


    public static void requestPermissions(Activity activity, List<String> permissions) {
        String[] permissionArray =permissions.toArray(new String[0]);
        // Results come back to the activity under request code 10002.
        ActivityCompat.requestPermissions(activity,permissionArray, 10002);
    }


    public static String getCacheSize(Context context) {
        long innerCacheSize = getFileSize(context.getCacheDir());
        double totalCacheSize;
        // External cache is counted only while external storage is mounted.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            totalCacheSize = innerCacheSize + getFileSize(context.getExternalCacheDir());
        }
        else {
            totalCacheSize = innerCacheSize;
        }
        // Steps up by 1024 at each unit and stops at the first unit where the value is at least 1;
        // under 1024 bytes the result is "0K".
        double kiloByte = totalCacheSize / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Built from the decimal text of the double so rounding works on the printed value:
            // 1536 bytes gives 1.5 KB and returns "1.50K".
            BigDecimal bigDecimal = new BigDecimal(
                    Double.toString(kiloByte));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(
                    Double.toString(megaByte));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "M";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal bigDecimal = new BigDecimal(
                    Double.toString(gigaByte));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "GB";
        }
        else {
            // The TB branch builds from the double directly rather than its text.
            BigDecimal bigDecimal = new BigDecimal(teraByte);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "TB";
        }
    }

    // 递归统计目录下所有文件的大小
    public static long getFileSize(File f) {
        long size = 0;
        try {
            // listFiles is null for a non-directory or unreadable path; the loop then throws, the
            // exception is caught and the sum so far is returned, 0 in that case.
            File flist[] = f.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    size = size + getFileSize(file);
                }
                else {
                    size = size + file.length();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Depth first: children go before their directory, and the first failed delete stops the walk
     * and returns false, as do a null directory and a listing that fails.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (String child1 : children) {
                boolean success = deleteDir(new File(dir, child1));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted directly.
        return dir != null && dir.delete();
    }
}
