/*
 * Robolectric tests drive the login screen through its agreement dialog, its field checks, the
 * saved-account popup and the clear and visibility icons, then log in and test back-press handling
 * on the home screen. openLogin starts LoginActivity through AppRun, and logIn builds on it by
 * agreeing in the dialog before filling both fields and tapping login. Tests then check the next
 * started intent, the toasts, and the "login" and "first_login" SharedPreferences groups. The
 * server is started once for the class, and Glide is reset after each test.
 */
package cn.belreren.black;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.belreren.black.activity.LoginActivity;
import cn.belreren.black.activity.LoginActivityV2;
import cn.belreren.black.activity.LoginActivityV3;
import cn.jalmevo.base.activity.ExitActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1-L3 login, agreement dialog, saved accounts; L9 leaving the app from home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Runs once before any test in the class; every test that logs in needs this server to answer.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Runs after each test, so image loading started by one test's screens is reset before the
     * next test opens its own.
     */
    @After
    public void resetGlide() {
        AppRun.resetGlide();
    }

    private static LoginActivity openLogin() {
        return (LoginActivity) AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
    }

    /** Opens the login screen, answers "agree" in its dialog, fills both fields and taps login. */
    private static LoginActivity logIn(String account, String password) {
        LoginActivity login = openLogin();
        // The dialog has to be answered before login can go further: tapping agree ticks the
        // agreement selector, so the later click gets past the agreement check instead of stopping
        // at the toast seen in the checks test.
        AppRun.dialog().findViewById(R.id.tv_agree).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The group name picks the preference file that the app writes, so the tests read the same
     * file the app does.
     */
    private static SharedPreferences prefs(String group) {
        return AppRun.app().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    @Test
    public void loginReachesHomeAndKeepsTheSession() {
        // Account ending 0001 with password 123456 is accepted as a returning user and leads to
        // HomeActivity; 6000 is the limit passed for the round trip to the server.
        Intent next = AppRun.waitForNext(logIn("13800000001", "123456"), 6000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // the server only answers 200 to the encrypted password, and hands out the token stored here
        assertFalse(prefs("login").getString("token", "").isEmpty());
        assertEquals("13800000001", prefs("login").getString("userAccount", ""));
        // The default of -1 tells a missing key apart from a stored 0; the activation account
        // below stores 3 instead.
        assertEquals(0, prefs("login").getInt("userType", -1));
        // The user key holds JSON with the account in it; savedAccountsPopupFillsTheAccountField
        // writes the same key as a JSON array of such entries.
        assertTrue(prefs("login").getString("user", "").contains("\"userAccount\":\"13800000001\""));
        // The flag is true after this login and false after the activation login below.
        assertTrue(prefs("first_login").getBoolean("first_login", false));
    }

    @Test
    public void firstLoginGoesToActivationWithTheAccount() {
        // Account ending 0003 leads to ActivationActivity, which gets the account as its "account"
        // extra.
        Intent next = AppRun.waitForNext(logIn("13800000003", "123456"), 6000);
        assertNotNull(next);
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("account"));
        assertEquals(3, prefs("login").getInt("userType", -1));
        assertFalse(prefs("first_login").getBoolean("first_login", false));
    }

    @Test
    public void loginChecksAgreementAccountPasswordThenShowsTheServersRefusal() {
        LoginActivity login = openLogin();
        // Dismissing without agreeing leaves the selector unticked, so the first click below hits
        // the agreement check.
        AppRun.dialog().dismiss();
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        View button = login.findViewById(R.id.btn_login);
        button.performClick();
        assertEquals("请同意勾选协议", ShadowToast.getTextOfLatestToast());

        // Tapping the selector itself ticks it; the checks then run in order: agreement, account,
        // password, and the server only after all three pass.
        login.findViewById(R.id.login_select_rg).performClick();
        assertTrue(login.findViewById(R.id.login_select_rg).isSelected());
        button.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        account.setText("13800000001");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password passes the local checks, so the refusal can only come from the server.
        password.setText("654321");
        button.performClick();
        // Polls at most 60 times with 100 ms pumps, about six seconds, and stops early once the
        // refusal toast appears.
        for (int i = 0; i < 60 && !"账号或密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppRun.pump(100);
        }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refusal starts no screen and stores no token; an empty string is the value read when
        // no token was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs("login").getString("token", ""));
    }

    @Test
    public void agreementDialogAgreeTicksAndShowsOncePerInstall() {
        LoginActivity login = openLogin();
        Dialog dialog = AppRun.dialog();
        assertNotNull(dialog);
        assertFalse(login.findViewById(R.id.login_select_rg).isSelected());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(login.findViewById(R.id.login_select_rg).isSelected());

        // Opening the screen a second time in the same test shows no dialog, because agree was
        // recorded on the first screen.
        openLogin();
        assertNull(AppRun.dialog());
    }

    /** V2 (after activation) and V3 (after forgot password) keep one dialog over a return to the screen, and none after "agree". */
    @Test
    public void loginV2AndV3ShowOneAgreementDialogOverReturns() {
        // For each of V2 and V3, pause then resume stands for coming back to the screen; a dialog
        // shown again on resume would make the showing count 2.
        for (Class<? extends Activity> type : Arrays.asList(LoginActivityV2.class, LoginActivityV3.class)) {
            ActivityController<? extends Activity> login = Robolectric.buildActivity(type).setup();
            login.pause().resume();
            // Only showing dialogs are counted, so V2's dialog, closed by agree in the first pass,
            // does not count in V3's pass.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
            AppRun.dialog().findViewById(R.id.tv_agree).performClick();
            login.pause().resume();
            assertNull(AppRun.dialog());
        }
    }

    @Test
    public void agreementDialogDoNotAgreeClosesTheLoginScreen() {
        LoginActivity login = openLogin();
        // Do-not-agree finishes the login screen rather than just closing the dialog.
        AppRun.dialog().findViewById(R.id.tv_do_not_agree).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementDialogLinksOpenServiceAndPrivacy() {
        LoginActivity login = openLogin();
        TextView text = AppRun.dialog().findViewById(R.id.text2);
        Spanned spanned = (Spanned) text.getText();
        // Offsets 4 and 11 each fall inside one of the two bracketed titles; getSpans over the
        // range [start, start+1) finds the spans that cover that one character.
        int[] starts = {4, 11};
        String[] words = {"《服务协议》", "《隐私政策》"};
        for (int type = 0; type < 2; type++) {
            ClickableSpan[] spans = spanned.getSpans(starts[type], starts[type] + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            // The span has to cover exactly the bracketed title, brackets included, and no more.
            assertEquals(words[type], spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
            spans[0].onClick(text);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
            // The link's index becomes the "type" extra: 0 for the service agreement and 1 for
            // privacy, the same type the settings privacy row sends.
            assertEquals(type, next.getIntExtra("type", -1));
        }
    }

    @Test
    public void savedAccountsPopupFillsTheAccountField() {
        // commit writes synchronously, so the two saved accounts are in place before the screen
        // reads them as it starts.
        prefs("login").edit().putString("user", "[{\"userAccount\":\"13800000001\"},{\"userAccount\":\"demo\"}]").commit();
        LoginActivity login = openLogin();
        AppRun.dialog().dismiss();
        EditText account = login.findViewById(R.id.et_account);
        // The field is filled with the last saved account, while the popup lists them in stored
        // order, first entry at row 0.
        assertEquals("demo", account.getText().toString());

        login.findViewById(R.id.iv_more_account).performClick();
        assertTrue(login.getAccountPopup().isShowing());
        // The pump lets the RecyclerView lay out its rows before they are counted.
        AppRun.pump(100);
        RecyclerView rows = login.getAccountPopup().getContentView().findViewById(R.id.rv_account);
        assertEquals(2, rows.getChildCount());
        assertEquals("13800000001", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals("13800000001", account.getText().toString());
        assertFalse(login.getAccountPopup().isShowing());
    }

    @Test
    public void clearIconsAndPasswordVisibility() {
        LoginActivity login = openLogin();
        AppRun.dialog().dismiss();
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        View clearAccount = login.findViewById(R.id.iv_delete_account);
        View clearPassword = login.findViewById(R.id.iv_delete_password);
        // A clear icon is gone while its field is empty and visible once it has text; the login
        // button is selected only while both fields have text.
        assertEquals(View.GONE, clearAccount.getVisibility());
        account.setText("13800000001");
        password.setText("123456");
        assertEquals(View.VISIBLE, clearAccount.getVisibility());
        assertEquals(View.VISIBLE, clearPassword.getVisibility());
        assertTrue(login.findViewById(R.id.btn_login).isSelected());

        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The closed-eye icon removes the password transformation and brings up the open-eye icon;
        // tapping that one puts the transformation back.
        login.findViewById(R.id.iv_gone_password).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_show_password).getVisibility());
        login.findViewById(R.id.iv_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_gone_password).getVisibility());

        // Clearing both fields hides both icons again and unselects the login button.
        clearAccount.performClick();
        clearPassword.performClick();
        assertEquals("", account.getText().toString());
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, clearAccount.getVisibility());
        assertEquals(View.GONE, clearPassword.getVisibility());
        assertFalse(login.findViewById(R.id.btn_login).isSelected());
    }

    @Test
    public void backTwiceWithinTwoSecondsOnHomeExits() {
        // Logs in and starts the home screen from the intent that login started.
        Activity home = AppRun.start(AppRun.waitForNext(logIn("13800000001", "123456"), 6000));
        // Reads and drops whatever home started while opening, so the later null checks see only
        // what the back presses start.
        shadowOf(home).getNextStartedActivity();
        home.onBackPressed();
        assertEquals("再按一次退出家具新零售", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and exits nothing.
        AppRun.pump(2100);
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());

        // This press comes within two seconds of the one before it, so it starts ExitActivity.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK clears the task, and ExitActivity finishes itself as
        // soon as it starts.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertTrue(AppRun.start(exit).isFinishing());
    }
}
