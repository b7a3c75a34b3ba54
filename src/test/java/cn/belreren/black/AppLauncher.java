package cn.belreren.black;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app as Android would, under Robolectric as its host, against the local shop
 * server; prints the visible text of the screen it reaches and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Test
    public void launch() throws Exception {
        Activity activity = AppRun.launch();
        System.out.println("== " + activity.getClass().getName());
        Intent next = AppRun.waitForNext(activity, 6000);
        if (next != null) {
            activity = AppRun.start(next);
            AppRun.pump(1000);
            System.out.println("== " + activity.getClass().getName());
        }
        View screen = AppRun.screen(activity);
        for (String text : AppRun.texts(screen)) {
            System.out.println(text);
        }
        File png = AppRun.png(screen, new File("target/screen.png"));
        System.out.println("== screen written to " + png.getAbsolutePath());
    }
}
