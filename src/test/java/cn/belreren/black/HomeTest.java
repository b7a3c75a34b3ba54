/*
 * Robolectric tests that drive the home screen, its four tabs, search and the QR-image save on the
 * register page against the local server that FreshServerTest starts fresh for this class. Each
 * test gets a logged-in home through AppRun.openHome, switches pages with tab(), waits for
 * server-fed views with AppRun.waitUntil, and checks where a tap leads by reading the started
 * intent through next(). The server data, its cart and the toasts are shared across the tests of
 * the class, so a test that edits AppRun.server.data() puts the original arrays back in a finally
 * block. Search tests keep an ActivityController so they can pause and resume the screen and make
 * it reread its history.
 */
package cn.belreren.black;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import app.home.adapter.ProductListAdapter;
import app.ids.SearchResultCallback;
import app.ids.WxRegisterReceiver;
import cn.jalmevo.base.bean.RespMsg;
import cn.belreren.black.activity.LoginActivity;
import cn.belreren.black.activity.RegisterActivity;
import cn.belreren.black.activity.mine.MineInfoActivity;
import cn.belreren.black.activity.mine.SettingActivity;
import cn.belreren.black.activity.order.OrDerListActivity;
import cn.belreren.black.activity.product.ProductDetailActivity;
import cn.belreren.black.activity.product.ProductListActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1-H5: the home screen, its tabs and search, logged in through the login screen; and the customer-service QR images. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends FreshServerTest {
    // ---------------------------------------------------------------- H1 tabs and badge

    @Test
    public void tabsSwitchPagesTheBadgeCountsTheCartAndShowFragmentTypePicksATab() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        TextView badge = home.findViewById(R.id.cart_num);
        // The badge is filled from a server answer after the home opens, so the test waits for it
        // to become visible before reading the count of this user's seeded cart.
        assertTrue(AppRun.waitUntil(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("4", badge.getText().toString());
        // The order 1, 2, 3, 0 visits every tab and ends on the home tab, and each step checks
        // that the pager index equals the tab index, so tabs and pages must stay in the same
        // order.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(home, i);
            assertEquals(i, pager(home).getCurrentItem());
        }
        // This delivers the intent to the running home the way a relaunch of a live activity
        // would; the "mineFragment" value must move the pager to index 3, the mine tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, new Intent(home, HomeActivity.class).putExtra("showFragmentType", "mineFragment"));
        assertEquals(3, pager(home).getCurrentItem());
    }

    /** A recreated home (rotation, restore) switches the pages it shows and leaves no WeChat receiver behind. */
    @Test
    public void recreatedHomeSwitchesItsShownPagesAndReleasesItsReceiver() {
        AppRun.openHome("13800000001", "123456");
        // A second home is built and set up before the receivers are counted, so the count already
        // includes this instance's WeChat receiver; recreate must leave it unchanged, and destroy
        // must take exactly one away.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        long receivers = wxReceivers();
        controller.recreate();
        assertEquals(receivers, wxReceivers());
        for (int i : new int[]{1, 0, 3}) {
            tab(controller.get(), i);
        }
        // Gives the loads started by the tab switches time to finish before the activity is torn
        // down, so late answers do not arrive after destroy.
        AppRun.pump(1500);
        controller.pause().stop().destroy();
        assertEquals(receivers - 1, wxReceivers());
    }

    // ---------------------------------------------------------------- H2 home tab

    /** userType 1: its prices are labelled 省代采购价; each group ends in one "查看更多" cell, the others are products with "+". */
    @Test
    public void homeTabRoutesABannerAndTheGridAndAddsARecommendedProductToTheCart() {
        HomeActivity home = AppRun.openHome("13800000002", "123456");
        // The banner widget wraps its own list, so find() walks its view tree depth-first for the
        // first RecyclerView, and the wait also needs position 0 bound before it can be tapped.
        RecyclerView banner = find(home.findViewById(R.id.banner), RecyclerView.class);
        assertTrue(AppRun.waitUntil(() -> banner.getAdapter() != null && banner.findViewHolderForAdapterPosition(0) != null, 6000));
        banner.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("P1001", next(home, ProductDetailActivity.class).getStringExtra("sup_id"));

        RecyclerView grid = home.findViewById(R.id.rv_classify);
        // Four category cells are expected, the last being the "更多" cell; child 2 is 灯具, which
        // must open the list for menu M3.
        assertTrue(AppRun.waitUntil(() -> grid.getChildCount() == 4, 5000));
        assertEquals("[客厅, 卧室, 灯具, 更多]", AppRun.texts(grid).toString());
        grid.getChildAt(2).performClick();
        Intent list = next(home, ProductListActivity.class);
        assertEquals("M3", list.getStringExtra("menu_id"));
        assertEquals("灯具", list.getStringExtra("classify_name"));

        // Group 0 holds four cells: products at the first positions and the single "查看更多" cell at
        // index 3, which opens menu M11 rather than a product.
        RecyclerView group = recommendGroup(home, 0);
        assertEquals(4, group.getChildCount());
        View sofa = group.getChildAt(1);
        // The full text list is passed as the failure message so a mismatch shows which price
        // label the row actually carries.
        assertTrue(AppRun.texts(sofa).toString(), AppRun.texts(sofa).contains("省代采购价:¥3099.0"));
        sofa.findViewById(R.id.iv_add_product).performClick();
        // The add-to-cart toast appears only after the server answers, hence the wait instead of a
        // direct assertion.
        assertTrue(AppRun.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        sofa.performClick();
        Intent detail = next(home, ProductDetailActivity.class);
        assertEquals("P1002", detail.getStringExtra("sup_id"));
        assertEquals("K100201", detail.getStringExtra("sku_id"));
        View more = group.getChildAt(3);
        assertEquals("[查看更多]", AppRun.texts(more).toString());
        more.performClick();
        assertEquals("M11", next(home, ProductListActivity.class).getStringExtra("menu_id"));

        home.findViewById(R.id.home_cart_iv).performClick();
        // The cart icon starts HomeActivity again; handing that intent to the running home must
        // select page 2, and the badge is then expected to read 2.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next(home, HomeActivity.class));
        assertEquals(2, pager(home).getCurrentItem());
        assertTrue(AppRun.waitUntil(() -> "2".contentEquals(((TextView) home.findViewById(R.id.cart_num)).getText()), 5000));
        home.findViewById(R.id.tv_search).performClick();
        next(home, SearchActivity.class);
    }

    @Test
    public void memberSeesTheSalePriceBesideItsPurchasePriceAndNoBadgeForAnEmptyCart() {
        // The demo user is a member with an empty cart, so both price labels show and the badge
        // stays GONE.
        HomeActivity home = AppRun.openHome("demo", "demo1234");
        List<String> sofa = AppRun.texts(recommendGroup(home, 0).getChildAt(1));
        assertTrue(sofa.toString(), sofa.contains("会员采购价:¥3599.0"));
        assertTrue(sofa.toString(), sofa.contains("优惠价:¥4999.0"));
        assertEquals(View.GONE, home.findViewById(R.id.cart_num).getVisibility());
    }

    /** A product on sale without SKU data still shows in its group; its "+" answers with a toast. */
    @Test
    public void recommendedProductWithoutSkuShowsAndItsAddAnswers() {
        RecyclerView group = recommendGroup(AppRun.openHome("13800000001", "123456"), 0);
        ((ProductListAdapter) group.getAdapter()).getProducts().get(1).setSkuJson(null);
        group.getAdapter().notifyItemChanged(1);
        AppRun.pump(300);
        group.getChildAt(1).findViewById(R.id.iv_add_product).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    /** Six recommend groups, a category without banner (its banner tap does nothing), then no categories at all. */
    @Test
    public void homeAndClassifyTakeSixGroupsABannerlessCategoryAndNoCategories() {
        JsonObject data = AppRun.server.data();
        // data() is the JSON the server answers from, so edits here are seen by the next requests;
        // the deep copies are what get edited, which keeps groups and menus intact for the restore
        // in finally.
        JsonArray groups = data.getAsJsonArray("recommend"), menus = data.getAsJsonArray("menus"), six = groups.deepCopy(), bannerless = menus.deepCopy();
        try {
            // Appending the original groups to their copy doubles them into six; the main list
            // then counts seven items, six groups plus one more item.
            six.addAll(groups);
            data.add("recommend", six);
            // Only the first menu of the copy loses its bannerId, which is the category whose top
            // banner is tapped below.
            bannerless.get(0).getAsJsonObject().remove("bannerId");
            data.add("menus", bannerless);
            HomeActivity home = AppRun.openHome("13800000001", "123456");
            RecyclerView main = home.findViewById(R.id.rv_main);
            assertTrue(AppRun.waitUntil(() -> main.getAdapter().getItemCount() == 7, 5000));
            tab(home, 1);
            RecyclerView content = home.findViewById(R.id.rv_content);
            assertTrue(AppRun.waitUntil(() -> cell(content, "布艺沙发") != null, 5000));
            // Earlier starts are cleared first so a null next intent proves that the bannerless
            // tap started nothing.
            shadowOf(home).clearNextStartedActivities();
            content.getChildAt(0).findViewById(R.id.iv_top_banner).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
            // With an empty menu array, leaving the classify tab and coming back makes it reload,
            // and its grid must end up with no rows.
            data.add("menus", new JsonArray());
            tab(home, 0);
            tab(home, 1);
            assertTrue(AppRun.waitUntil(() -> content.getChildCount() == 0, 5000));
        } finally {
            data.add("recommend", groups);
            data.add("menus", menus);
        }
    }

    // ---------------------------------------------------------------- H3 classify tab

    @Test
    public void classifyCellOpensTheProductListOfItsCategory() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        tab(home, 1);
        RecyclerView content = home.findViewById(R.id.rv_content);
        assertTrue(AppRun.waitUntil(() -> cell(content, "布艺沙发") != null, 5000));
        cell(content, "布艺沙发").performClick();
        Intent next = next(home, ProductListActivity.class);
        assertEquals("M111", next.getStringExtra("menu_id"));
        // The first-level category name travels as fistClassifyPosition beside the menu id of the
        // tapped third-level cell.
        assertEquals("客厅", next.getStringExtra("fistClassifyPosition"));
        Activity list = AppRun.start(next);
        View root = list.getWindow().getDecorView();
        assertTrue(AppRun.waitUntil(() -> AppRun.findText(root, "自由组合 亚麻面料") != null, 5000));
        List<String> texts = AppRun.texts(root);
        // The opened list must show the category breadcrumb and a product of that category, and
        // must not show the product whose subtitle is the third text.
        assertTrue(texts.contains("客厅-沙发-布艺沙发") && texts.contains("高回弹海绵 可拆洗") && !texts.contains("意式极简 头层牛皮"));
    }

    /** The left list switches the grid; a second-level header opens its category, the head banner routes. */
    @Test
    public void classifyLeftListSwitchesTheGridWhoseHeaderAndBannerOpenTheirTargets() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        tab(home, 1);
        RecyclerView left = home.findViewById(R.id.rv_type_title);
        RecyclerView content = home.findViewById(R.id.rv_content);
        assertTrue(AppRun.waitUntil(() -> cell(left, "灯具") != null, 5000));
        // Tapping a first-level entry on the left replaces the grid contents, so a 灯具 child such
        // as 客厅吊灯 appears only after the tap.
        cell(left, "灯具").performClick();
        AppRun.pump(300);
        assertNotNull(cell(content, "客厅吊灯"));
        cell(content, "吊灯").performClick();
        Intent next = next(home, ProductListActivity.class);
        assertEquals("M31", next.getStringExtra("menu_id"));
        assertEquals("灯具-吊灯", next.getStringExtra("classify_name"));
        content.getChildAt(0).findViewById(R.id.iv_top_banner).performClick();
        assertEquals("ACT1", next(home, ProductListActivity.class).getStringExtra("activityId"));
    }

    // ---------------------------------------------------------------- H4 mine tab

    @Test
    public void mineHeaderAndTilesFollowTheUser() {
        // Each row holds phone, password, shown name, order label, the tile texts in order, and
        // "photo" or "logo"; only "photo" expects the avatar to become a bitmap within 3000 ms,
        // while "logo" expects that wait to time out.
        String[][] users = {{"13800000001", "123456", "林小满", "平台采购订单", "[收藏夹, 优惠券, 领券中心, 总部客服, 收货地址, 指定物流]", "photo"},
                {"demo", "demo1234", "演示会员", "采购订单", "[收藏夹, 收货地址, 指定物流, 客服]", "logo"}};
        HomeActivity home = null;
        for (String[] u : users) {
            home = AppRun.openHome(u[0], u[1]);
            tab(home, 3);
            TextView name = home.findViewById(R.id.tv_user_name);
            assertTrue(AppRun.waitUntil(() -> u[2].contentEquals(name.getText()), 5000));
            assertEquals(u[0], ((TextView) home.findViewById(R.id.tv_user_account)).getText().toString());
            assertEquals(u[3], ((TextView) home.findViewById(R.id.tv_order)).getText().toString());
            assertEquals(u[4], tiles(home.findViewById(R.id.rv_mine_function)).toString());
            ImageView pic = home.findViewById(R.id.iv_user_pic);
            assertEquals(u[5].equals("photo"), AppRun.waitUntil(() -> pic.getDrawable() instanceof BitmapDrawable, 3000));
        }
        // The four order shortcuts map in order to status extras 0, 2, 3 and 4; home here is the
        // last user's screen from the loop.
        int[] orders = {R.id.ll_order_1, R.id.ll_order_2, R.id.ll_order_3, R.id.ll_order_4};
        int[] status = {0, 2, 3, 4};
        for (int i = 0; i < 4; i++) {
            home.findViewById(orders[i]).performClick();
            assertEquals(status[i], next(home, OrDerListActivity.class).getIntExtra("status", -1));
        }
        home.findViewById(R.id.iv_setting).performClick();
        next(home, SettingActivity.class);
        home.findViewById(R.id.view_info).performClick();
        next(home, MineInfoActivity.class);
    }

    // ---------------------------------------------------------------- H5 search

    @Test
    public void searchShowsHotWordsSearchesAndKeepsThenClearsItsHistory() {
        // A controller is kept so pause().resume() can be called below, which is when the screen
        // reads back its stored history.
        ActivityController<SearchActivity> controller = openSearch();
        SearchActivity search = controller.get();
        ViewGroup hot = search.findViewById(R.id.fl_hot_key);
        assertTrue(AppRun.waitUntil(() -> hot.getChildCount() == 5, 5000));
        assertEquals("[沙发, 吊灯, Oakline, 实木床, 衣柜]", AppRun.texts(hot).toString());
        hot.getChildAt(0).performClick();
        assertEquals("沙发", next(search, ProductListActivity.class).getStringExtra("search_content"));
        ((TextView) search.findViewById(R.id.et_search)).setText("吊灯");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("吊灯", next(search, ProductListActivity.class).getStringExtra("search_content"));
        controller.pause().resume();
        ViewGroup history = search.findViewById(R.id.fl_history);
        // After one typed search and a resume, the history shows exactly that word.
        assertEquals("[吊灯]", AppRun.texts(history).toString());
        history.getChildAt(0).performClick();
        assertEquals("吊灯", next(search, ProductListActivity.class).getStringExtra("search_content"));
        search.findViewById(R.id.iv_clean).performClick();
        // The clear takes effect in the shown history only after the next resume, when the list is
        // reread empty.
        controller.pause().resume();
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void hotWordsAnswerWithoutDataKeepsTheScreen() {
        SearchActivity search = openSearch().get();
        RespMsg<Object> error = new RespMsg<>();
        error.setCode(400);
        // A code-400 answer with no data goes straight into the hot-word callback; the screen must
        // stay open rather than finish.
        new SearchResultCallback(search, search).onNext(error);
        assertFalse(search.isFinishing());
    }

    @Test
    public void clearingTheSearchHistoryBeforeAnySearchKeepsTheScreen() {
        SearchActivity search = openSearch().get();
        search.findViewById(R.id.iv_clean).performClick();
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.fl_history)).getChildCount());
        assertFalse(search.isFinishing());
    }

    // ---------------------------------------------------------------- L7 customer-service QR images

    /** The three fixed QR images come from the server the server-address setting names. */
    @Test
    public void customerServicePageSavesItsThreeQrImages() throws Exception {
        // Granting storage up front lets each tap save at once instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
        login.findViewById(R.id.login_registered_tv).performClick();
        Activity page = AppRun.start(next(login, RegisterActivity.class));
        // The folder is emptied before each tap so that listFiles()[0] afterwards is the file that
        // tap saved.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/QrCodes");
        for (int id : new int[]{R.id.register_clear_xz_add_iv, R.id.register_foreign_xz_add_iv, R.id.register_blue_xz_add_iv}) {
            File[] old = dir.listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
            page.findViewById(id).performClick();
            // The start toast shows first; once another toast replaces it, that toast must be the
            // success text.
            assertTrue(AppRun.waitUntil(() -> !"开始下载图片，请稍后".equals(ShadowToast.getTextOfLatestToast()), 8000));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            byte[] head = new byte[4];
            try (FileInputStream in = new FileInputStream(dir.listFiles()[0])) {
                assertEquals(4, in.read(head));
            }
            // The first four bytes must match the start of the PNG signature, proving a real image
            // was written.
            assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        }
    }

    /** Without the storage permissions a save asks for both at once and waits for the grant. */
    @Test
    public void qrImageSaveAsksOnceForStorageAndSavesAfterTheGrant() {
        Activity page = AppRun.start(new Intent(AppRun.app(), RegisterActivity.class));
        page.findViewById(R.id.register_blue_xz_add_iv).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions are requested together in one request, in this order.
        assertArrayEquals(storage, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        // Before the grant no download has started, so the start toast must not be the latest.
        assertNotEquals("开始下载图片，请稍后", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The result is delivered by hand as the system would, with both entries 0,
        // PERMISSION_GRANTED; the save then proceeds.
        page.onRequestPermissionsResult(100, storage, new int[]{0, 0});
        assertTrue(AppRun.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    // ---------------------------------------------------------------- helpers

    private static void tab(HomeActivity home, int index) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(index).view.performClick();
        // Lets the selected page bind its views before the caller reads them.
        AppRun.pump(300);
    }

    private static long wxReceivers() {
        // Counts only receivers of the WeChat type among all registered on the application, so
        // other receivers do not affect the comparison.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof WxRegisterReceiver).count();
    }

    private static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.vp_main);
    }

    private static ActivityController<SearchActivity> openSearch() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        home.findViewById(R.id.tv_search).performClick();
        // The search screen is built from the intent the home actually started, so it receives
        // whatever extras that tap put in.
        return Robolectric.buildActivity(SearchActivity.class, next(home, SearchActivity.class)).setup();
    }

    /** The texts of a grid's cells, scrolling each into view. */
    private static List<String> tiles(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        // Goes by adapter position and scrolls each into view, because grid children cover only
        // the cells currently laid out.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            AppRun.pump(100);
            out.addAll(AppRun.texts(grid.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    /** The product grid of one recommend group, once it shows its cells. */
    private static RecyclerView recommendGroup(HomeActivity home, int index) {
        RecyclerView main = home.findViewById(R.id.rv_main);
        // Both the group's row and its inner product grid must be bound, since the grid's cells
        // arrive after the group itself.
        assertTrue(AppRun.waitUntil(() -> main.findViewHolderForAdapterPosition(index) != null
                && ((RecyclerView) main.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.rv_product)).getChildCount() > 0, 6000));
        return main.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.rv_product);
    }

    /** The row of a list that shows the text. */
    private static View cell(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The next screen the activity started, skipping others; asserts it is of the given class. */
    private static Intent next(Activity activity, Class<?> type) {
        Intent next = AppRun.waitForNext(activity, 3000);
        // Started intents of other classes are taken off the queue and dropped until one of the
        // wanted class comes up or the queue runs out.
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName(), next);
        return next;
    }

    private static <T> T find(View v, Class<T> type) {
        // The view itself is checked before its children, and children are searched depth-first in
        // order, so the first match in layout order wins.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
