package cn.belreren.black;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part for the launcher and the tests: the local shop server, the start from the manifest, the clock. */
public final class AppRun {
    public static ShopServer server;

    /** Starts the local shop server once and points the app's server-address setting at it. */
    public static ShopServer startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.server", server.baseUrl());
        }
        return server;
    }

    /** A fresh local server for one test class (its orders, carts and addresses stay there); restoreServer brings the shared one back. */
    public static void freshServer() {
        startServer();
        shared = server;
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.baseUrl());
    }

    public static void restoreServer() {
        server.stop();
        server = shared;
        System.setProperty("shop.server", server.baseUrl());
    }

    private static ShopServer shared;

    /** Logs in through the login screen (agreeing in its dialog) and starts the home screen it leads to. */
    public static HomeActivity openHome(String account, String password) {
        Activity login = start(new Intent(app(), cn.belreren.black.activity.LoginActivity.class));
        Dialog agreement = dialog();
        if (agreement != null) {
            agreement.findViewById(R.id.tv_agree).performClick();
        } else {
            login.findViewById(R.id.login_select_rg).performClick();
        }
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForNext(login, 6000);
        if (next == null || !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("login of " + account + " did not reach home: " + next);
        }
        HomeActivity home = (HomeActivity) start(next);
        pump(500);
        return home;
    }

    /** Pumps the main looper until the condition holds; false when it still doesn't after maxMillis. */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pump(100);
        }
        return true;
    }

    /** The first visible TextView in the tree whose text is exactly the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity that the manifest names, as the home screen does. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets real time pass (network threads, timers) while the main looper runs, until the screen starts another of the app's screens. */
    public static Intent waitForNext(Activity activity, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            pump(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper for the given real time, its clock moving with it. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    /** The dialog in front, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The root view a user sees: the dialog in front, else the activity's window. */
    public static View screen(Activity activity) {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
            CharSequence hint = ((TextView) v).getHint();
            if ((t == null || t.length() == 0) && hint != null) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws a view tree into a PNG file. */
    public static File png(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Glide keeps its state in statics that outlive a test, while each test creates a new Application whose
     * onCreate calls ViewTarget.setTagId, which Glide refuses once any image request has run; call after
     * tests that load images.
     */
    public static void resetGlide() {
        try {
            java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.bumptech.glide.Glide.tearDown();
    }

    private AppRun() {
    }
}
