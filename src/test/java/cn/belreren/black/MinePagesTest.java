/*
 * Robolectric tests walk the Mine tab's pages the way a user would: log in, open the tab, tap a
 * grid tile, then act on each screen that opens. The helpers chain these steps together: mine logs
 * in and selects tab 3, tile scrolls the grid until it finds a label and taps it, next starts
 * whatever screen the last one started, and row waits for a list position to be bound. Toasts are
 * read through toast, which handles both plain toasts and toasts built from views. The order tests
 * hand picker results back by hand through pickResult, in the same way a started-for-result screen
 * returns its answer.
 */
package cn.belreren.black;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.collect.ui.CollectBrandFragment;
import cn.belreren.black.activity.LoginActivity;
import cn.belreren.black.activity.brand.BrandActivity;
import cn.belreren.black.activity.product.ProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M1-M8 from the Mine tab: settings, personal info, contact, collections, my coupons, coupon center, shipping and logistics
 * addresses, their forms, and picking one for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest extends FreshServerTest {
    // ---------------------------------------------------------------- M1 settings

    @Test
    public void settingsOpenAboutAndAgreementAndLogOutToLogin() {
        // The demo account logs in with demo1234; the other accounts use 123456, as mine chooses.
        HomeActivity home = mine("demo");
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = next(home);
        // The settings screen's third text, at index 2, is its cache line, so this check depends
        // on the order of texts on that screen.
        assertTrue(AppRun.texts(settings.getWindow().getDecorView()).get(2).startsWith("缓存:"));
        settings.findViewById(R.id.rl_about).performClick();
        assertTrue(AppRun.texts(next(settings).getWindow().getDecorView()).contains("家居新零售\tv1.3.1"));
        settings.findViewById(R.id.rl_sys_privacy).performClick();
        // The privacy row opens AgreementActivity with type 1, the same type the login dialog's
        // privacy link sends.
        Intent agreement = AppRun.waitForNext(settings, 2000);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", -1));
        // Logging out starts LoginActivity, finishes settings, and removes the token key from the
        // "login" preferences entirely.
        settings.findViewById(R.id.btn_logout).performClick();
        Intent login = AppRun.waitForNext(settings, 5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(AppRun.app().getSharedPreferences("login", 0).contains("token"));
    }

    // ---------------------------------------------------------------- M2 personal info, M3 contact

    @Test
    public void personalInfoShowsTheAccountsNamesAndPhone() {
        HomeActivity home = mine("13800000001");
        home.findViewById(R.id.view_info).performClick();
        Activity info = next(home);
        // The info page fills in after it loads, so the test waits for the contact phone before
        // reading any texts; subList(1, 8) skips the first text.
        AppRun.waitUntil(() -> AppRun.findText(info.getWindow().getDecorView(), "020-88880001") != null, 5000);
        List<String> texts = AppRun.texts(info.getWindow().getDecorView());
        assertEquals(List.of("林小满", "13800000001", "修改密码", "联系人", "林小满", "联系电话", "020-88880001"), texts.subList(1, 8));
    }

    @Test
    public void contactAndServicePhoneAreCheckedSavedAndShownOnInfo() {
        HomeActivity home = mine("13800000002");
        home.findViewById(R.id.view_info).performClick();
        Activity info = next(home);
        // Each row gives the toast for a blank field, the value to save, and the success toast;
        // the first row is the contact name and the second the contact phone.
        String[][] rows = {{"请填写联系人", "李经理", "成功修改联系人"}, {"请填写联系人电话", "13912345678", "成功修改联系人电话"}};
        int[] cells = {R.id.cl_contact, R.id.cl_contact_phone};
        for (int i = 0; i < 2; i++) {
            info.findViewById(cells[i]).performClick();
            Activity contact = next(info);
            TextView field = contact.findViewById(R.id.et_contact);
            // Two spaces must count as empty, so whitespace alone gets the same toast as no text.
            field.setText("  ");
            contact.findViewById(R.id.tv_modify_sure).performClick();
            assertEquals(rows[i][0], toast());
            field.setText(rows[i][1]);
            contact.findViewById(R.id.tv_modify_sure).performClick();
            waitForToast(rows[i][2]);
        }
        // Opening info again loads it fresh, so the saved phone and name show only if the server
        // kept them.
        home.findViewById(R.id.view_info).performClick();
        Activity again = next(home);
        assertTrue(AppRun.waitUntil(() -> "13912345678".equals(text(again, R.id.tv_contact_phone)), 5000));
        assertEquals("李经理", text(again, R.id.tv_contact_name));
    }

    // ---------------------------------------------------------------- M4 collections

    @Test
    public void collectionsOpenTheTappedProductAndBrand() {
        Activity collections = tile(mine("13800000001"), "收藏夹");
        RecyclerView products = collections.findViewById(R.id.rv_collect_product);
        row(products, 0).findViewById(R.id.cl_collection).performClick();
        Intent detail = AppRun.waitForNext(collections, 2000);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first collected product may be either of the two ids, so the test accepts both.
        assertTrue(List.of("P1001", "P1009").contains(detail.getStringExtra("sup_id")));
        ((TabLayout) collections.findViewById(R.id.tl_action)).getTabAt(1).select();
        // Selecting tab 1 adds the brand fragment; the 600 ms pump gives it time to attach before
        // it is looked up by its "brand" tag.
        AppRun.pump(600);
        RecyclerView brands = (RecyclerView) ((FragmentActivity) collections).getSupportFragmentManager()
                .findFragmentByTag("brand").requireView().findViewById(R.id.rv_collect_brand);
        row(brands, 0).findViewById(R.id.cl_collection).performClick();
        Intent brand = AppRun.waitForNext(collections, 2000);
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        // Tapping a brand row opens BrandActivity with the brand's id as its "brandId" extra.
        assertEquals("B1", brand.getStringExtra("brandId"));
    }

    /** Edit mode: nothing ticked asks to choose; select all counts every row; unticking one leaves only the ticked one to delete. */
    @Test
    public void collectionsSelectAllCountsAndDeleteRemovesOnlyTheTicked() {
        HomeActivity home = mine("13800000001");
        Activity collections = tile(home, "收藏夹");
        RecyclerView products = collections.findViewById(R.id.rv_collect_product);
        // The names of the first two rows are read before editing, so later checks can tell the
        // deleted row from the kept one.
        String deleted = text(row(products, 0), R.id.tv_name), kept = text(row(products, 1), R.id.tv_name);
        TextView edit = collections.findViewById(R.id.tv_edit);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        View bottom = collections.findViewById(R.id.cl_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        TextView delete = bottom.findViewById(R.id.tv_delete_collect_num);
        // Delete with nothing ticked gives the choose-first toast and shows no dialog.
        delete.performClick();
        assertEquals("当前暂无取消收藏的商品,请选择", toast());
        // The bottom select-all box ticks both rows, and the count in the delete label follows: 2.
        bottom.findViewById(R.id.cb_product_select).performClick();
        assertEquals("取消收藏(2)", delete.getText().toString());
        AppRun.pump(200);
        // Unticking row 1 drops the count to 1 and unchecks select-all, since not every row is
        // ticked any more.
        row(products, 1).findViewById(R.id.cb_product_select).performClick();
        assertEquals("取消收藏(1)", delete.getText().toString());
        assertFalse(((CheckBox) bottom.findViewById(R.id.cb_product_select)).isChecked());
        delete.performClick();
        Dialog confirm = AppRun.dialog();
        // The confirm title repeats the ticked count, here 1.
        assertEquals("确定要取消收藏的这1款商品吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitForToast("取消成功");
        // The collections page is reopened from home, so the list shown comes back from the
        // server.
        Activity again = tile(home, "收藏夹");
        RecyclerView left = again.findViewById(R.id.rv_collect_product);
        assertEquals(kept, text(row(left, 0), R.id.tv_name));
        assertNull(AppRun.findText(left, deleted));
    }

    /** Removing an unticked row by its own delete keeps the count of the ticked ones. */
    @Test
    public void collectionsRowDeleteOfAnUntickedRowKeepsTheTickedCount() {
        HomeActivity home = mine("13800000002");
        // Account 0002 collects two products first; the sku id is built from the spu digits, e.g.
        // P1001 gives K100101.
        for (String spu : new String[]{"P1001", "P1002"}) {
            ProductDetailActivity detail = (ProductDetailActivity) AppRun.start(new Intent(home, ProductDetailActivity.class)
                    .putExtra("sup_id", spu).putExtra("sku_id", "K" + spu.substring(1) + "01"));
            // The collect button is only tapped once the detail has loaded, otherwise it would
            // have no product to collect.
            assertTrue(AppRun.waitUntil(() -> detail.getProductDetail() != null, 5000));
            detail.findViewById(R.id.tv_collection).performClick();
            waitForToast("收藏成功");
        }
        Activity collections = tile(home, "收藏夹");
        RecyclerView products = collections.findViewById(R.id.rv_collect_product);
        // Waiting for row 1 makes sure both rows are bound before edit mode starts.
        row(products, 1);
        collections.findViewById(R.id.tv_edit).performClick();
        AppRun.pump(200);
        // Row 0 is ticked, then the unticked row 1 is deleted with its own delete and confirmed;
        // the count must stay 1, and select-all becomes checked because the one row left is
        // ticked.
        row(products, 0).findViewById(R.id.cb_product_select).performClick();
        row(products, 1).findViewById(R.id.collection_right).performClick();
        AppRun.dialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("取消成功");
        View bottom = collections.findViewById(R.id.cl_bottom);
        assertEquals("取消收藏(1)", text(bottom, R.id.tv_delete_collect_num));
        assertTrue(((CheckBox) bottom.findViewById(R.id.cb_product_select)).isChecked());
    }

    /** The brand tab's one short page is asked for once: no further page while that request is out. */
    @Test
    public void collectionsBrandTabAsksNoFurtherPageWhileItsFirstLoads() {
        Activity collections = tile(mine("13800000001"), "收藏夹");
        ((TabLayout) collections.findViewById(R.id.tl_action)).getTabAt(1).select();
        AppRun.pump(600);
        CollectBrandFragment brands = (CollectBrandFragment) ((FragmentActivity) collections).getSupportFragmentManager().findFragmentByTag("brand");
        row(brands.requireView().findViewById(R.id.rv_collect_brand), 0);
        // After the first short page is shown, the page number is still 1, so no second page was
        // asked for.
        assertEquals(1, brands.getPageNum());
    }

    /** A second tap within 500 ms on go-use in my coupons, or on home in collections, opens home no second time. */
    @Test
    public void goUseAndCollectionsHomeOpenHomeOnceOnADoubleTap() {
        HomeActivity home = mine("13800000001");
        Activity coupons = tile(home, "优惠券");
        // Row 3 of the platform coupons has a go-use button, the same row the coupon list test
        // taps.
        View use = row(fragmentView(coupons, "platformCoupon").findViewById(R.id.rv_coupon), 3).findViewById(R.id.tv_use_coupon);
        Activity collections = tile(home, "收藏夹");
        Activity[] screens = {coupons, collections};
        View[] buttons = {use, collections.findViewById(R.id.collect_home_iv)};
        for (int i = 0; i < 2; i++) {
            // The 600 ms pump lets any earlier 500 ms window run out, so the first of the two taps
            // counts.
            AppRun.pump(600);
            buttons[i].performClick();
            buttons[i].performClick();
            // The first tap starts one screen; the second, straight after it, must start nothing,
            // so the next read is null.
            assertNotNull(AppRun.waitForNext(screens[i], 2000));
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
    }

    // ---------------------------------------------------------------- M5 my coupons

    @Test
    public void myCouponsListPlatformAndBrandCouponsAndGoUseOpensHome() {
        Activity coupons = tile(mine("13800000001"), "优惠券");
        RecyclerView platform = fragmentView(coupons, "platformCoupon").findViewById(R.id.rv_coupon);
        View first = row(platform, 0);
        // The first platform coupon shows, in order: currency sign, amount, title, spending
        // threshold and validity range.
        assertEquals(List.of("¥", "800.0", "全场通用商品抵用券", "单笔满10000.0可用", "2024-01-01—2030-12-31"), AppRun.texts(first));
        // A positive width means the amount view was laid out, not just given text.
        assertTrue(first.findViewById(R.id.tv_money).getWidth() > 0);
        View usable = row(platform, 3);
        usable.findViewById(R.id.tv_use_coupon).performClick();
        Intent home = AppRun.waitForNext(coupons, 2000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Go-use opens HomeActivity with "homeFragment" as the page to show.
        assertEquals("homeFragment", home.getStringExtra("showFragmentType"));
        ((TabLayout) coupons.findViewById(R.id.tl_action)).getTabAt(1).select();
        AppRun.pump(300);
        RecyclerView brand = fragmentView(coupons, "brandCoupon").findViewById(R.id.rv_coupon);
        // The brand coupon is a discount coupon: its amount is followed by the discount unit and
        // ends with its go-use text.
        assertEquals(List.of("8.5", "折", "仅可购买 Oakline 可用", "指定商品可用", "2024-01-01—2030-12-31", "去使用"), AppRun.texts(row(brand, 0)));
    }

    @Test
    public void couponTabsListCouponsByStatus() {
        Activity coupons = tile(mine("13800000001"), "优惠券");
        View page = fragmentView(coupons, "platformCoupon");
        RecyclerView list = page.findViewById(R.id.rv_coupon);
        // Amounts expected for tabs 1 to 3; each tab's row is picked with tab - 1.
        String[][] byTab = {{"50.0", "200.0"}, {"800.0"}, {"50.0"}};
        for (int tab = 1; tab <= 3; tab++) {
            ((TabLayout) page.findViewById(R.id.tl_action)).getTabAt(tab).select();
            String[] money = byTab[tab - 1];
            // The wait needs the adapter to hold one item more than the expected coupons, and row
            // 0 to show the new tab's first amount, so rows left over from the previous tab are
            // not read.
            AppRun.waitUntil(() -> list.getAdapter().getItemCount() == money.length + 1
                    && money[0].equals(text(row(list, 0), R.id.tv_money)), 5000);
            for (int i = 0; i < money.length; i++) {
                View coupon = row(list, i);
                assertEquals(money[i], text(coupon, R.id.tv_money));
                // The go-use button shows only on tab 1, and the invalid mark only on tab 3.
                assertEquals(tab == 1, coupon.findViewById(R.id.tv_use_coupon).getVisibility() == View.VISIBLE);
                assertEquals(tab == 3, coupon.findViewById(R.id.tv_invalid).getVisibility() == View.VISIBLE);
            }
        }
    }

    // ---------------------------------------------------------------- M6 coupon center

    @Test
    public void couponCenterReceivesACouponOnce() {
        HomeActivity home = mine("13800000002");
        Activity center = tile(home, "领券中心");
        RecyclerView list = center.findViewById(R.id.rv_collect_coupon);
        View third = row(list, 2);
        assertEquals("五包服务抵用券", text(third, R.id.tv_coupon_title));
        // Row 0 is already received for this account, so it shows no receive button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_get_coupon).getVisibility());
        third.findViewById(R.id.tv_get_coupon).performClick();
        waitForToast("领取成功");
        AppRun.pump(500);
        View got = row(list, 2);
        // Once a coupon is received, its row swaps the receive button for the status icon;
        // reopening the page shows the same, so the server kept it.
        assertEquals(View.GONE, got.findViewById(R.id.tv_get_coupon).getVisibility());
        assertEquals(View.VISIBLE, got.findViewById(R.id.iv_coupon_status).getVisibility());
        RecyclerView again = tile(home, "领券中心").findViewById(R.id.rv_collect_coupon);
        assertEquals(View.GONE, row(again, 2).findViewById(R.id.tv_get_coupon).getVisibility());
    }

    /** A received coupon's row is redrawn and its old row reused while scrolling: each row shows only its own amount, and it shows. */
    @Test
    public void couponCenterRowsShowOnlyTheirOwnAmount() {
        RecyclerView list = tile(mine("13800000002"), "领券中心").findViewById(R.id.rv_collect_coupon);
        // Receiving row 1 redraws that row, and the scrolling below then reuses rows.
        row(list, 1).findViewById(R.id.tv_get_coupon).performClick();
        waitForToast("领取成功");
        for (int step = 0; step < 16; step++) {
            // Eight steps of 150 px down, then eight back up, so every row is bound and rebound at
            // least once.
            list.scrollBy(0, step < 8 ? 150 : -150);
            AppRun.pump(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View coupon = list.getChildAt(i);
                // Rows without an amount view are skipped, as only coupon rows are checked.
                if (coupon.findViewById(R.id.tv_money) == null) {
                    continue;
                }
                boolean discount = coupon.findViewById(R.id.tv_discount).getVisibility() == View.VISIBLE;
                // Exactly one of the discount text and the full-amount block is visible; the
                // inequality fails when both or neither show.
                assertTrue(discount != (coupon.findViewById(R.id.cl_full).getVisibility() == View.VISIBLE));
                assertTrue(discount || coupon.findViewById(R.id.tv_money).getWidth() > 0);
            }
        }
    }

    // ---------------------------------------------------------------- M7, M8 add through the form and its area picker

    @Test
    public void addressIsAddedWithTheAreaPickerAndListedAsDefault() {
        Activity list = tile(mine("demo"), "收货地址");
        // The demo account starts with no addresses, so the empty text is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.address_list_null_tv).getVisibility());
        list.findViewById(R.id.toolbar_add_tv).performClick();
        Activity form = next(list);
        fill(form, new int[]{R.id.address_name_et, R.id.address_phone_et, R.id.address_street_et}, "王五", "13911112222", "滨江路 1 号");
        pickFirstArea(form.findViewById(R.id.address_province_tv));
        // Picking the first item at each of the three levels gives province, city and county
        // joined with no separator.
        assertEquals("广东省广州市天河区", text(form, R.id.address_province_tv));
        form.findViewById(R.id.address_use_tv).performClick();
        waitForToast("新建地址成功");
        assertTrue(form.isFinishing());
        // The form starts the list as it finishes, so the list is reached through next(form); the
        // new entry is marked default, and its address is the area followed by the street.
        View added = row(next(form).findViewById(R.id.address_list_rv), 0);
        assertEquals(List.of("王五", "13911112222", "默认", "广东省广州市天河区滨江路 1 号"), AppRun.texts(added).subList(0, 4));
    }

    @Test
    public void logisticsEntryIsAddedWithTheAreaPickerAndListed() {
        HomeActivity home = mine("demo");
        Activity list = tile(home, "指定物流");
        list.findViewById(R.id.toolbar_add_tv).performClick();
        Activity form = next(list);
        fill(form, new int[]{R.id.logistcs_name_et, R.id.logistcs_phone_et, R.id.logistcs_street_et}, "安能物流点", "02087654321", "货场 3 号");
        pickFirstArea(form.findViewById(R.id.logistcs_province_tv));
        form.findViewById(R.id.logistcs_use_tv).performClick();
        waitForToast("添加成功");
        assertTrue(form.isFinishing());
        // The logistics list is reopened from home rather than from the form.
        View added = row(tile(home, "指定物流").findViewById(R.id.logistics_list_rv), 0);
        assertEquals(List.of("安能物流点", "02087654321", "默认", "广东省广州市天河区货场 3 号"), AppRun.texts(added).subList(0, 4));
    }

    /** Both forms check name, phone given, phone of 11 characters, area, street, in this order, and send nothing until all pass. */
    @Test
    public void addressAndLogisticsFormsCheckTheirFieldsInOrder() {
        HomeActivity home = mine("13800000002");
        int[][] forms = {
                {R.id.address_name_et, R.id.address_phone_et, R.id.address_province_tv, R.id.address_street_et, R.id.address_use_tv},
                {R.id.logistcs_name_et, R.id.logistcs_phone_et, R.id.logistcs_province_tv, R.id.logistcs_street_et, R.id.logistcs_use_tv}};
        // Only the first toast differs between the two forms; the rest are shared.
        String[] tiles = {"收货地址", "指定物流"}, names = {"请输入姓名", "物流名称"};
        for (int f = 0; f < 2; f++) {
            Activity list = tile(home, tiles[f]);
            list.findViewById(R.id.toolbar_add_tv).performClick();
            Activity form = next(list);
            int[] id = forms[f];
            TextView save = form.findViewById(id[4]);
            String[] expected = {names[f], "请输入手机号", "请输入正确手机号码!", "请选择所在地区", "请选输入详细地址"};
            // After each toast, the matching step fixes one field: the name, a 10-digit phone, the
            // same phone made 11 digits, then the area; the street is never filled.
            Runnable[] fills = {() -> fill(form, new int[]{id[0]}, "赵六"), () -> fill(form, new int[]{id[1]}, "1391111222"),
                    () -> fill(form, new int[]{id[1]}, "13911112222"), () -> pickFirstArea(form.findViewById(id[2]))};
            for (int i = 0; i < expected.length; i++) {
                save.performClick();
                assertEquals(expected[i], toast());
                // The fifth toast, for the missing street, has no fill after it, since fills holds
                // only four steps.
                if (i < fills.length) {
                    fills[i].run();
                }
            }
            // After the last refusal the form stays open and starts nothing, so nothing was sent.
            AppRun.pump(500);
            assertFalse(form.isFinishing());
            assertNull(shadowOf(form).getNextStartedActivity());
        }
    }

    /** A list answered with code 200 and no data shows the list's empty text. */
    @Test
    public void addressAndLogisticsListsWithoutDataShowTheirEmptyText() {
        HomeActivity home = mine("13800000001");
        // Paths added to nullData get a 200 answer with no data, for both list requests.
        AppRun.server.nullData.addAll(List.of("/api/edsReceiving/list", "/api/logistics/list"));
        String[] tiles = {"收货地址", "指定物流"};
        int[] empty = {R.id.address_list_null_tv, R.id.logistics_list_null_tv};
        for (int i = 0; i < 2; i++) {
            Activity list = tile(home, tiles[i]);
            View text = list.findViewById(empty[i]);
            assertTrue(AppRun.waitUntil(() -> text.getVisibility() == View.VISIBLE, 5000));
            // An empty answer shows the empty text and leaves the list screen open.
            assertFalse(list.isFinishing());
        }
    }

    // ---------------------------------------------------------------- picking for an order; rows after a reload and a delete

    /**
     * From confirm order, for the address then the logistics picker: after a reload (the second row set as default) and a
     * delete of the first row, edit and pick both take the row shown, and the order shows the picked one.
     */
    @Test
    public void addressAndLogisticsPickedForAnOrderAreTheRowsShownAfterReloadAndDelete() {
        // Each test run opens its own confirm-order screen from the cart of account 0001.
        Activity order = confirmOrder();
        // order cell, list, set default, delete, row name, edit, form name, row, result code, order text
        int[][] pickers = {
                {R.id.order_address_cl, R.id.address_list_rv, R.id.address_cb, R.id.address_dele_tv, R.id.address_adapter_name_tv,
                        R.id.address_adapter_et_tv, R.id.address_name_et, R.id.address_list_cl, 101, R.id.order_address_name_tv},
                {R.id.order_logistics_cl, R.id.logistics_list_rv, R.id.logistics_default_no_tv, R.id.logistics_dele_tv, R.id.logistics_adapter_name_tv,
                        R.id.logistics_adapter_et_tv, R.id.logistcs_name_et, R.id.logistcs_list_cl, 102, R.id.order_logistics_tv}};
        String[][] names = {{"林父", "林小满", "林小满 13800000001"},
                {"德邦天河营业部", "顺丰干线物流点", "顺丰干线物流点 02012345678 广东省 广州市 天河区物流园 A 区 8 号"}};
        for (int p = 0; p < 2; p++) {
            int[] id = pickers[p];
            String[] name = names[p];
            order.findViewById(id[0]).performClick();
            Intent request = AppRun.waitForNext(order, 2000);
            Activity list = AppRun.start(request);
            RecyclerView rows = list.findViewById(id[1]);
            // Setting row 1 as default reloads the list; the wait requires row 0 to then show the
            // first expected name.
            row(rows, 1).findViewById(id[2]).performClick();
            assertTrue(AppRun.waitUntil(() -> name[0].equals(text(row(rows, 0), id[4])), 5000));
            AppRun.pump(600);
            // Deleting row 0 leaves one entry, which has to be the second expected name.
            row(rows, 0).findViewById(id[3]).performClick();
            assertTrue(AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1, 5000));
            AppRun.pump(600);
            assertEquals(name[1], text(row(rows, 0), id[4]));
            row(rows, 0).findViewById(id[5]).performClick();
            // Edit on the remaining row opens the form filled with that same row's name.
            assertEquals(name[1], text(next(list), id[6]));
            AppRun.pump(600);
            // Tapping the row's container picks it, and the picker returns result code 101 for an
            // address or 102 for logistics.
            row(rows, 0).findViewById(id[7]).performClick();
            pickResult(order, request, list, id[8]);
            // The order shows the picked row: the name and phone for the address, and the full
            // entry with phone and area for logistics.
            assertEquals(name[2], text(order, id[9]));
        }
    }

    @Test
    public void sellerChoiceOfLogisticsStaysTickedWhenThePickerReopens() {
        Activity order = confirmOrder();
        order.findViewById(R.id.order_logistics_cl).performClick();
        Intent request = AppRun.waitForNext(order, 2000);
        Activity list = AppRun.start(request);
        // The seller-choice box starts unticked.
        assertFalse(((CheckBox) list.findViewById(R.id.logistics_specify_sele_cb)).isChecked());
        list.findViewById(R.id.logistics_specify_cl).performClick();
        // Choosing seller choice returns 102, and the order then shows the seller-choice text.
        pickResult(order, request, list, 102);
        assertEquals("由卖家选择配送物流", text(order, R.id.order_logistics_tv));
        order.findViewById(R.id.order_logistics_cl).performClick();
        Activity reopened = AppRun.start(AppRun.waitForNext(order, 2000));
        // The reopened picker has the box ticked, matching the choice the order holds.
        assertTrue(((CheckBox) reopened.findViewById(R.id.logistics_specify_sele_cb)).isChecked());
    }

    /** The edit form shows the stored phone whole, and saving it unchanged keeps it. */
    @Test
    public void logisticsEditShowsAndKeepsTheStoredPhone() {
        Activity list = tile(mine("13800000001"), "指定物流");
        RecyclerView rows = list.findViewById(R.id.logistics_list_rv);
        View entry = row(rows, 0);
        // The phone is read from the list row, so the check does not depend on any particular
        // number.
        String stored = text(entry, R.id.logistics_adapter_phone_tv);
        entry.findViewById(R.id.logistics_adapter_et_tv).performClick();
        Activity form = next(list);
        assertEquals(stored, text(form, R.id.logistcs_phone_et));
        form.findViewById(R.id.logistcs_use_tv).performClick();
        waitForToast("修改成功");
        // After an unchanged save, the list that the form starts shows the same phone as before.
        assertEquals(stored, text(row(next(form).findViewById(R.id.logistics_list_rv), 0), R.id.logistics_adapter_phone_tv));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and shows the Mine tab. */
    private static HomeActivity mine(String account) {
        // Account "demo" uses password demo1234; every other account uses 123456.
        HomeActivity home = AppRun.openHome(account, account.equals("demo") ? "demo1234" : "123456");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        AppRun.pump(500);
        return home;
    }

    /** Taps a tile of the Mine tab's grid (scrolled to it, as a small screen shows its first row only). */
    private static Activity tile(HomeActivity home, String name) {
        RecyclerView grid = home.findViewById(R.id.rv_mine_function);
        TextView label = null;
        // Scrolls at most 10 times by 60 px and stops as soon as the label is found; a label not
        // found is left null, and the click below then fails.
        for (int i = 0; i < 10 && (label = AppRun.findText(grid, name)) == null; i++) {
            grid.scrollBy(0, 60);
            AppRun.pump(100);
        }
        ((View) label.getParent()).performClick();
        return next(home);
    }

    /** Starts the screen that the given one started. */
    private static Activity next(Activity from) {
        // Fails here if nothing was started within 5000 ms.
        Intent intent = AppRun.waitForNext(from, 5000);
        assertNotNull(intent);
        Activity next = AppRun.start(intent);
        AppRun.pump(300);
        return next;
    }

    /** The row at a position once the list has loaded it. */
    private static View row(RecyclerView list, int position) {
        // Needs both a bound holder and an item count past the position; the assert fails after
        // 5000 ms.
        assertTrue(AppRun.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.getAdapter().getItemCount() > position, 5000));
        // The extra 200 ms lets the bound row finish its layout before it is used.
        AppRun.pump(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View fragmentView(Activity activity, String tag) {
        // Fails with an exception if no fragment has the tag or its view is not created yet.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, plain or in the app's toast views. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view has its text inside that view, so all the view's texts are
        // joined; a plain toast gives its text directly.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppRun.texts(toast.getView()));
    }

    private static void waitForToast(String text) {
        // The assert after the wait makes a timeout fail, showing the expected text next to the
        // actual one.
        AppRun.waitUntil(() -> text.equals(toast()), 5000);
        assertEquals(text, toast());
    }

    /** Taps the area field (again while its data loads) and picks the first province, city and county. */
    private static void pickFirstArea(View area) {
        // The area data may still be loading, so the field is tapped again on every poll until an
        // AlertDialog shows.
        assertTrue(AppRun.waitUntil(() -> {
            area.performClick();
            return AppRun.dialog() instanceof AlertDialog;
        }, 5000));
        // Three picks of item 0: province, then city, then county, each in the dialog that
        // follows.
        for (int level = 0; level < 3; level++) {
            shadowOf((AlertDialog) AppRun.dialog()).clickOnItem(0);
            AppRun.pump(100);
        }
    }

    /** Cart tab of the first account: tick all and settle. */
    private static Activity confirmOrder() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView cart = home.findViewById(R.id.car_fam_rv);
        assertTrue(AppRun.waitUntil(() -> cart.getChildCount() > 0, 5000));
        AppRun.pump(300);
        // The total-price checkbox ticks every item, so settling sends the whole cart to confirm
        // order.
        home.findViewById(R.id.cat_fam_totalprice_cb).performClick();
        AppRun.pump(300);
        home.findViewById(R.id.cat_fam_settlement_tv).performClick();
        return next(home);
    }

    /** Hands the picker's result back to the order screen that asked for it. */
    private static void pickResult(Activity order, Intent request, Activity picker, int code) {
        AppRun.pump(300);
        ShadowActivity shadow = shadowOf(picker);
        // The picker must have finished with the given code; its result is then delivered to the
        // order screen as the answer to the request.
        assertTrue(picker.isFinishing());
        assertEquals(code, shadow.getResultCode());
        shadowOf(order).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // The 1000 ms pump gives the order screen time to show the picked value.
        AppRun.pump(1000);
    }

    private static void fill(Activity form, int[] ids, String... values) {
        // ids and values are paired by index, so there must be at least as many values as ids.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
    }
}
