/*
 * Drives the splash screen, MainActivity, through its start-up route under Robolectric against the
 * local test server. With no token it must reach LoginActivity, and with a token and first_login
 * true it must reach HomeActivity. A server version above the installed one shows an update dialog
 * first, whose "later" button is hidden when the update is forced. The update test follows the
 * download until an install intent for the saved APK appears. setVersionCode(code, force) sets the
 * server's answer per test.
 */
package cn.belreren.black;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.Manifest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import cn.belreren.black.activity.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S1-S4: start, version check, update dialog, splash route. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @After
    public void resetVersion() {
        // JUnit runs this after every test, failed ones included, so a raised or forced version
        // never leaks into the next test; 4 without force is what the routing tests run against.
        AppRun.server.setVersionCode(4, false);
    }

    @Test
    public void startWithoutTokenReachesLogin() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof MainActivity);
        // 6000 is the wait limit; the splash must also be finishing once it has routed on.
        Intent next = AppRun.waitForNext(splash, 6000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithTokenAndFirstLoginReachesHome() {
        AppRun.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit();
        // Both are needed: the token in the "login" file and first_login true in its own
        // "first_login" file.
        AppRun.app().getSharedPreferences("first_login", Context.MODE_PRIVATE).edit().putBoolean("first_login", true).commit();
        Intent next = AppRun.waitForNext(AppRun.launch(), 6000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndForceHidesLater() {
        AppRun.server.setVersionCode(5, false);
        Activity splash = AppRun.launch();
        // Gives the version request time to answer before the dialog is looked up.
        AppRun.pump(1500);
        Dialog dialog = AppRun.dialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.update_dialog_version_tv)).getText().toString().startsWith("发现新版本v"));
        // Without force the "later" button stays visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_later_tv).getVisibility());
        // no route while the dialog waits for an answer; "later" then routes on
        assertNull(AppRun.waitForNext(splash, 2500));
        dialog.findViewById(R.id.update_dialog_later_tv).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.waitForNext(splash, 4000).getComponent().getClassName());

        // A second launch, now with force true, must show the dialog with "later" hidden.
        AppRun.server.setVersionCode(5, true);
        AppRun.launch();
        AppRun.pump(1500);
        assertEquals(View.GONE, AppRun.dialog().findViewById(R.id.update_dialog_later_tv).getVisibility());
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // Write permission and the right to request package installs are granted up front, so
        // neither the download nor the install hand-off is held at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppRun.server.setVersionCode(5, true);
        Activity splash = AppRun.launch();
        AppRun.pump(1500);
        AppRun.dialog().findViewById(R.id.update_dialog_update_tv).performClick();
        Intent install = null;
        // Polls up to 50 times, pumping 100 each time, and keeps the latest started intent until
        // one has ACTION_VIEW; other intents started meanwhile are read and passed over.
        for (int i = 0; i < 50 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            AppRun.pump(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            install = next != null ? next : install;
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // kept in the app's own files, handed over by its FileProvider, writable by no other app
        assertEquals("content://cn.belreren.black.file_provider/download/app.apk", install.getDataString());
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.apk");
        // The saved file must be as long as the source APK under stubs/data, which checks that the
        // download is complete.
        assertEquals(new File("stubs/data/app.apk").length(), apk.length());
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        // After the install hand-off the splash still routes on to the login screen.
        assertEquals(LoginActivity.class.getName(), AppRun.waitForNext(splash, 4000).getComponent().getClassName());
    }
}
