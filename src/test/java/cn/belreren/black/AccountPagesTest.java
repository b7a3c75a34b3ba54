/*
 * Robolectric tests that drive the account screens by clicks and typed text against a local
 * ShopServer, then check both what the app shows and what the server stored. Before the class,
 * server() swaps in a private server and logs each seeded account in once over plain HTTP, keeping
 * the tokens; loginAs copies one into the app's login preferences before a screen starts. Tests
 * wait by pumping the main looper through AppRun until a toast, intent or view appears, then
 * confirm server state with direct http and login calls. reset() runs after each test, and
 * restoreServer puts the shared server back after the class.
 */
package cn.belreren.black;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.belreren.black.activity.LoginActivity;
import cn.belreren.black.activity.LoginActivityV2;
import cn.belreren.black.activity.LoginActivityV3;
import cn.belreren.black.activity.RegisterActivity;
import cn.belreren.black.activity.mine.ModifyPassWordActivity;
import cn.jalmevo.base.utils.PasswordUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L4-L8: activation, change/forgot password, agreements, customer-service page, H5 banner. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * The server in use before this class, put back by restoreServer.
     */
    private static ShopServer shared;
    /**
     * Filled once in server() and only read afterwards, by loginAs.
     */
    private static final java.util.Map<String, String> tokens = new java.util.HashMap<>();

    /**
     * A fresh server for this class (its password changes and first logins stay here; the shared one comes back after),
     * and one real login of each seeded account, so tests may change passwords in any order.
     */
    @BeforeClass
    public static void server() {
        // startServer starts the shared server if no earlier class did and returns it, so it can
        // be restored later.
        shared = AppRun.startServer();
        AppRun.server = ShopServer.start(0);
        // The app reads its server address from this property, so screens started from here on
        // talk to the new server.
        System.setProperty("shop.server", AppRun.server.baseUrl());
        // These logins go to the new server, so the starting passwords hold whatever other classes
        // changed on the shared one.
        String[][] accounts = {{"13800000001", "123456"}, {"13800000002", "123456"}, {"13800000003", "123456"}, {"demo", "demo1234"}};
        for (String[] a : accounts) {
            JsonObject answer = login(a[0], a[1]);
            // A failed seed login stops the class here, before any test runs with a missing token.
            assertEquals(200, answer.get("code").getAsInt());
            tokens.put(a[0], answer.getAsJsonObject("data").get("token").getAsString());
        }
    }

    @AfterClass
    public static void restoreServer() {
        // Stops this class's server first, then points AppRun and the property back at the shared
        // one for later classes.
        AppRun.server.stop();
        AppRun.server = shared;
        System.setProperty("shop.server", shared.baseUrl());
    }

    /** Also lets the next test's application set Glide's view tag again (Glide allows that only before its first view request). */
    @After
    public void reset() {
        // Null removes the handler, so a TestScheduler installed by the countdown test does not
        // freeze timers in later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        AppRun.resetGlide();
    }

    // ---------------------------------------------------------------- L4 activation

    @Test
    public void activationGoToHomeCompletesFirstLoginAndOpensHome() throws Exception {
        // ReqParams reads the token from the login prefs for each request, so storing it makes the
        // screen's calls act for this account.
        loginAs("13800000003");
        Activity activation = AppRun.start(new Intent(AppRun.app(), ActivationActivity.class).putExtra("account", "13800000003"));
        activation.findViewById(R.id.tv_go_to_home).performClick();
        // Up to 5 s of real time for the server round trip before the screen opens the next one.
        Intent next = AppRun.waitForNext(activation, 5000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs("first_login").getBoolean("first_login", false));
        assertTrue(activation.isFinishing());
        // The direct call uses the same stored token, so it reads the account the screen acted
        // for; isFirst 0 shows the server recorded the first login.
        assertEquals(0, http("GET", "/api/user/getUserInfo", null, prefs("login").getString("token", "")).getAsJsonObject("data").get("isFirst").getAsInt());
    }

    /** The activation link leads to the password screen with the account locked; the change then completes the first login and asks for a new login (V2). */
    @Test
    public void activationLinkChangesPasswordThenCompletesFirstLoginAndReturnsToLoginV2() throws Exception {
        loginAs("13800000003");
        Activity activation = AppRun.start(new Intent(AppRun.app(), ActivationActivity.class).putExtra("account", "13800000003"));
        TextView link = activation.findViewById(R.id.tv_modify_password);
        // The link is a ClickableSpan inside the text rather than its own view, so exactly one
        // span is found and clicked directly.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(link);
        // No wait is needed: the click records the started screen at once.
        Intent next = shadowOf(activation).getNextStartedActivity();
        assertEquals(ModifyPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activation.isFinishing());
        // The activation type is stored for the password screen and must be gone once the change
        // succeeds, as checked below.
        assertEquals("0", prefs("activationName").getString("activationType", ""));

        Activity modify = AppRun.start(next);
        TextView account = modify.findViewById(R.id.tv_user_account);
        assertEquals("13800000003", account.getText().toString());
        // Opened from activation the account is fixed; the forgot-password path expects the same
        // field enabled.
        assertFalse(account.isEnabled());
        // Read before the change, because a successful change clears the stored token.
        String token = prefs("login").getString("token", "");
        Intent login = changePassword(modify, "13800000003", "pass7788");
        assertEquals(LoginActivityV2.class.getName(), login.getComponent().getClassName());
        // Default x tells a missing key from an empty value: the key must remain, holding an empty
        // token.
        assertEquals("", prefs("login").getString("token", "x"));
        assertTrue(prefs("activationName").getAll().isEmpty());
        // The old token still answers, and isFirst 0 shows the first login was completed on the
        // server before the logout.
        assertEquals(0, http("GET", "/api/user/getUserInfo", null, token).getAsJsonObject("data").get("isFirst").getAsInt());
        // A real login with the new password proves the server stored it.
        assertEquals(200, login("13800000003", "pass7788").get("code").getAsInt());
    }

    // ---------------------------------------------------------------- L5 forgot / change password

    @Test
    public void forgotPasswordChangesItAndReturnsToLoginV3() throws Exception {
        Activity modify = openForgotPassword();
        TextView account = modify.findViewById(R.id.tv_user_account);
        // Reached from the login screen the account is typed by the user, so the field must accept
        // input.
        assertTrue(account.isEnabled());
        account.setText("13800000001");
        Intent login = changePassword(modify, "13800000001", "newpass1");
        assertEquals(LoginActivityV3.class.getName(), login.getComponent().getClassName());
        assertEquals("", prefs("login").getString("token", "x"));
        assertEquals(200, login("13800000001", "newpass1").get("code").getAsInt());
        // The old password now gets 400, the business-error code.
        assertEquals(400, login("13800000001", "123456").get("code").getAsInt());
    }

    @Test
    public void getCodeNeedsAnAccountThenCountsDownSixtySecondsOnTheButton() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer runs on this TestScheduler, so the countdown moves
        // only when tick advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity modify = openForgotPassword();
        TextView getCode = modify.findViewById(R.id.tv_get_code);
        getCode.performClick();
        AppRun.pump(300);
        // With no account the click shows the empty-account toast and no code is requested.
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());

        ((TextView) modify.findViewById(R.id.tv_user_account)).setText("demo");
        getCode.performClick();
        waitForToast("发送成功", 5000);
        // The server holding a captcha for demo shows the request reached it.
        assertNotNull(AppRun.server.captchaOf("demo"));
        AppRun.pump(300);
        // Worked count: after 1 s the label reads 59s and the button is disabled; 58 s more reach
        // 1s; the 60th second restores the label and enables the button.
        tick(clock, 1);
        assertEquals("59s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        tick(clock, 58);
        assertEquals("1s", getCode.getText().toString());
        tick(clock, 1);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        // Five more seconds with the label unchanged show the countdown stopped instead of running
        // on.
        tick(clock, 5);
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void submitChecksEachFieldAndTheServerRefusesAWrongCaptcha() {
        Activity modify = openForgotPassword();
        ((TextView) modify.findViewById(R.id.tv_user_account)).setText("13800000002");
        View sure = modify.findViewById(R.id.tv_modify_wo_sure);
        // Pass i clicks while field i and later ones are empty and expects field i's toast, then
        // fills it; pass 0 meets all three empty and gets the captcha toast.
        String[] missing = {"请填写验证码！", "请填写新的密码！", "请填写确认密码！"};
        int[] fields = {R.id.et_code, R.id.et_new_password, R.id.et_confirm_password};
        String[] values = {"abcdef", "pw123456", "pw123456"};
        for (int i = 0; i < fields.length; i++) {
            // The confirm button stays unselected until every field holds text.
            assertFalse(sure.isSelected());
            sure.performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            ((TextView) modify.findViewById(fields[i])).setText(values[i]);
        }
        assertTrue(sure.isSelected());
        // A code is requested so the server holds one for this account; the typed abcdef is
        // expected not to match it.
        modify.findViewById(R.id.tv_get_code).performClick();
        waitForToast("发送成功", 5000);
        sure.performClick();
        waitForToast("验证码错误", 5000);
        // Nothing opens, the screen stays, and the old password still logs in, so a refused
        // captcha changes nothing.
        assertNull(shadowOf(modify).getNextStartedActivity());
        assertFalse(modify.isFinishing());
        assertEquals(200, login("13800000002", "123456").get("code").getAsInt());
    }

    // ---------------------------------------------------------------- L6 agreements

    @Test
    public void agreementShowsServiceAndPrivacyContentAsHtml() {
        // Each row: the type extra, the expected title, and a phrase from the content.
        String[][] cases = {{"0", "服务协议", "欢迎使用本商城。"}, {"1", "隐私政策", "我们仅为完成订单收集必要的信息"}};
        for (String[] c : cases) {
            Activity page = AppRun.start(new Intent(AppRun.app(), AgreementActivity.class).putExtra("type", Integer.parseInt(c[0])));
            TextView content = page.findViewById(R.id.tv_content);
            // Up to 50 rounds of 100 ms for the content to arrive from the server.
            for (int i = 0; i < 50 && content.length() == 0; i++) {
                AppRun.pump(100);
            }
            // The title is searched among all visible texts of the window rather than in a fixed
            // view.
            assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains(c[1]));
            String text = content.getText().toString();
            assertTrue(text, text.contains(c[2]));
            // No literal p tag and a Spanned text show the HTML was rendered, not shown as markup.
            assertFalse(text, text.contains("<p>"));
            assertTrue(content.getText() instanceof Spanned);
        }
    }

    // ---------------------------------------------------------------- L7 customer-service page

    @Test
    public void customerServicePageCallsAndCopiesItsThreeNumbers() {
        // userType 0 must give the fixed layout with three numbers; the member test uses 4 and
        // gets the server list instead.
        prefs("login").edit().putInt("userType", 0).commit();
        Activity page = AppRun.start(new Intent(AppRun.app(), RegisterActivity.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.scrll_server).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cs_server_info).getVisibility());
        int[] call = {R.id.register_clear_ph_iv, R.id.register_foreign_ph_iv, R.id.register_blue_ph_iv};
        int[] copy = {R.id.register_clear_xz_copy_iv, R.id.register_foreign_xz_copy_iv, R.id.register_blue_xz_copy_iv};
        // without CALL_PHONE a dial icon asks for it again instead of calling
        page.findViewById(call[0]).performClick();
        // The permission prompt is recorded as a started activity with this action, and no call is
        // placed.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        // Once granted, the same icons place calls directly.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ClipboardManager clipboard = (ClipboardManager) AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 3; i++) {
            // Numbers follow the icon order: i = 0 expects the one ending in 1, i = 2 the one
            // ending in 3.
            String number = "1380000000" + (i + 1);
            page.findViewById(call[i]).performClick();
            Intent dial = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            assertEquals("tel:" + number, dial.getDataString());
            page.findViewById(copy[i]).performClick();
            assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void memberCustomerServicePageListsServerContactsAndSavesAQrCode() throws Exception {
        // Granted up front so saving the QR image raises no prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("demo");
        // userType 4 must switch the page to the contact list loaded from the server.
        prefs("login").edit().putInt("userType", 4).commit();
        Activity page = AppRun.start(new Intent(AppRun.app(), RegisterActivity.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cs_server_info).getVisibility());
        RecyclerView list = page.findViewById(R.id.rv_server);
        // Up to 5 s until the list has an adapter and a laid-out row, then 800 ms more before its
        // texts are read.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            AppRun.pump(100);
        }
        AppRun.pump(800);
        // No dialog may be left showing over the page.
        assertNull(AppRun.dialog());
        List<String> texts = AppRun.texts(page.findViewById(R.id.cs_server_info));
        assertTrue(texts.toString(), texts.contains("演示会员"));
        assertTrue(texts.contains("联系人：演示"));
        assertTrue(texts.contains("联系电话：400-800-8686"));
        assertTrue(texts.contains("地址：广东省广州市天河区示例路 88 号"));
        assertTrue(texts.contains("小橡客服"));
        assertTrue(texts.contains("13900000012"));

        // Counting the files first lets the check allow images saved by earlier runs.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/QrCodes");
        int before = dir.exists() ? dir.list().length : 0;
        list.findViewById(R.id.tv_server_save_to_phone).performClick();
        assertEquals("开始下载图片，请稍后", ShadowToast.getTextOfLatestToast());
        waitForToast("保存成功", 8000);
        File[] saved = dir.listFiles();
        // Exactly one new file, and every file in the folder is a non-empty PNG.
        assertEquals(before + 1, saved.length);
        for (File f : saved) {
            assertTrue(f.getName().endsWith(".png") && f.length() > 0);
        }
    }

    // ---------------------------------------------------------------- L8 H5 banner

    @Test
    public void webSiteBannerOpensH5ThatLoadsItsUrl() throws Exception {
        loginAs("13800000002");
        Activity home = AppRun.start(new Intent(AppRun.app(), HomeActivity.class));
        RecyclerView pages = null;
        // Up to 6 s for the banner to hold four pages; findPager returns the first RecyclerView
        // inside the banner view.
        for (int i = 0; i < 60; i++) {
            AppRun.pump(100);
            View banner = home.findViewById(R.id.banner);
            if (banner != null) {
                pages = findPager(banner);
                if (pages != null && pages.getAdapter() != null && pages.getAdapter().getItemCount() == 4) {
                    break;
                }
            }
        }
        assertNotNull(pages);
        // The fourth page, at position 3, is the one expected to open the H5 page.
        pages.scrollToPosition(3);
        RecyclerView.ViewHolder holder = null;
        // Scrolling needs layout passes before a holder exists, so the looper is pumped until it
        // appears.
        for (int i = 0; i < 20 && holder == null; i++) {
            AppRun.pump(100);
            holder = pages.findViewHolderForAdapterPosition(3);
        }
        assertNotNull(holder);
        holder.itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Other started screens may be recorded first; they are skipped until one names
        // H5Activity, and an intent without a component counts as not matching.
        while (next != null && !H5Activity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        String url = AppRun.server.baseUrl() + "/img/guide.png";
        // The intent carries the server's image URL, and the WebView's last loaded URL must be the
        // same.
        assertEquals(url, next.getStringExtra("url"));
        Activity h5 = AppRun.start(next);
        assertEquals(url, shadowOf((WebView) h5.findViewById(R.id.wv_h5)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView findPager(View v) {
        // Depth first with children in index order; the view itself counts, and null when the
        // subtree has none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findPager(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Login screen, "forgot password" (the agreement dialog already seen). */
    private static Activity openForgotPassword() {
        // Marks the agreement dialog as already shown, so the login screen opens without it and
        // the link is clickable.
        prefs("login_dialog").edit().putBoolean("showdialog", true).commit();
        Activity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ModifyPassWordActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    /** Gets a code, types it (from the server) and the new password twice, confirms; returns the screen opened next. */
    private static Intent changePassword(Activity modify, String account, String password) {
        modify.findViewById(R.id.tv_get_code).performClick();
        waitForToast("发送成功", 5000);
        ((TextView) modify.findViewById(R.id.et_code)).setText(AppRun.server.captchaOf(account));
        ((TextView) modify.findViewById(R.id.et_new_password)).setText(password);
        ((TextView) modify.findViewById(R.id.et_confirm_password)).setText(password);
        modify.findViewById(R.id.tv_modify_wo_sure).performClick();
        // 6 s covers the change request and the switch of screen; the caller checks which screen
        // opened.
        Intent next = AppRun.waitForNext(modify, 6000);
        assertNotNull(next);
        assertTrue(modify.isFinishing());
        return next;
    }

    private static void waitForToast(String text, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        // Checks the latest toast about every 100 ms of pumped time; after the deadline the assert
        // below fails showing the toast actually last seen.
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            AppRun.pump(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void tick(TestScheduler clock, int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Advancing the timer only runs what it scheduled; idling the main looper then runs what
        // that posted there, before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(String name) {
        return AppRun.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Keeps the account's login token where the app keeps it. */
    private static void loginAs(String account) {
        // An account missing from tokens would store null here.
        prefs("login").edit().putString("token", tokens.get(account)).commit();
    }

    private static JsonObject login(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("userAccount", account);
        // Hashed with PasswordUtils as the app's login does, so the server compares the same form.
        body.addProperty("userPwd", PasswordUtils.encrypt(password));
        return http("POST", "/api/user/login", body.toString(), null);
    }

    /**
     * Calls the server without the app: token header and JSON body only when given, response
     * parsed as a JSON object.
     */
    private static JsonObject http(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Any IOException, including one getInputStream raises for an error status, is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
