/*
 * Checks, under Robolectric against the server started once in server(), that a rejected session
 * sends the user back to LoginActivity in a fresh task. One test lets HomeActivity's own traffic
 * meet a stale token. The other feeds codes 666 and 603 straight into a BaseObserver bound to the
 * login screen. Both then read the "login" preferences to see which keys survive.
 */
package cn.belreren.black;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.callback.BaseObserver;
import cn.belreren.black.activity.LoginActivity;
import cn.jalmevo.base.bean.RespMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "log in again" rule of BaseObserver. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Both flags are checked through a mask (getFlags() & CLEAR), so the intent may carry other
     * flags but must carry both; together they drop the activities of the old task.
     */
    private static final int CLEAR = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @After
    public void resetGlide() {
        AppRun.resetGlide();
    }

    private static SharedPreferences login() {
        return AppRun.app().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    @Test
    public void staleTokenOnHomeClearsTheTokenAndReturnsToLogin() {
        // The token "stale" is what the home screen sends; the test expects it refused, with the
        // token blanked to an empty string and the account number kept.
        login().edit().putString("token", "stale").putString("userAccount", "13800000001").commit();
        Activity home = AppRun.start(new Intent(AppRun.app(), HomeActivity.class));
        // 6000 is the wait limit handed to waitForNext; null would mean no redirect was started
        // within it.
        Intent next = AppRun.waitForNext(home, 6000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CLEAR, next.getFlags() & CLEAR);
        // Reading with default null tells a token left as an empty string apart from a removed
        // key.
        assertEquals("", login().getString("token", null));
        assertEquals("13800000001", login().getString("userAccount", ""));
    }

    /** The local server never answers 666 or 603, so an observer of the login screen gets those replies handed in. */
    @Test
    public void code666ClearsTheTokenAnd603TheWholeLoginGroup() {
        // userType 3 is a marker: code 666 must leave it in place, while 603 must wipe it with
        // everything else in the group.
        login().edit().putString("token", "t-1").putString("userAccount", "13800000001").putInt("userType", 3).commit();
        LoginActivity screen = (LoginActivity) AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
        BaseObserver<RespMsg<Object>> observer = new BaseObserver<RespMsg<Object>>(screen) {
        };
        RespMsg<Object> reply = new RespMsg<>();
        reply.setCode(666);
        observer.onNext(reply);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CLEAR, next.getFlags() & CLEAR);
        assertEquals("", login().getString("token", null));
        assertEquals(3, login().getInt("userType", 0));

        reply.setCode(603);
        // The same reply object is reused with only its code changed.
        observer.onNext(reply);
        assertTrue(login().getAll().isEmpty());
        // getNextStartedActivity hands out started intents in order and consumes them, so this
        // reads the one started for 603, not the earlier 666 one.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
