/*
 * Drives product search, product detail, the SKU choice dialog and the brand page under
 * Robolectric, each test starting from a logged-in home screen. The helpers chain: search opens
 * the search screen from home and waits for the result list to stop refreshing, detail opens the
 * first result and waits for its loaded product, and hotBrand opens the first hot brand and waits
 * for its pager adapter. ids reads the list's current product order, so sorting and filtering are
 * checked as exact sequences of spu ids. To reach empty-data and failure paths without changing
 * the server, several tests call response callbacks directly with answers built by answer, or fail
 * the latest request through Registry.listeners. Waits poll with AppRun.waitUntil for up to six
 * seconds.
 */
package cn.belreren.black;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.brand.UnfollowBrandCallback;
import app.product.callback.AddressListCallback;
import app.product.callback.LogisticsListCallback;
import app.product.callback.ProductDetailCallback;
import app.product.callback.ProductUncollectCallback;
import app.screen.Registry;
import app.ui.brand.BrandPagerAdapter;
import cn.belreren.black.activity.brand.BrandActivity;
import cn.belreren.black.activity.cart.CartOrderActivity;
import cn.belreren.black.activity.product.ProductDetailActivity;
import cn.belreren.black.activity.product.ProductListActivity;
import cn.belreren.black.bean.product.Product;
import cn.jalmevo.base.bean.RespMsg;
import io.reactivex.observers.DisposableObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P4: product list, product detail, SKU dialog, brand page. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest extends FreshServerTest {
    // ---------------------------------------------------------------- the four jobs

    @Test
    public void searchFromHomeListsMatchesAddsToCartAndOpensDetail() {
        // This account's cart already holds one item, as the badge check below shows.
        ProductListActivity list = search(AppRun.openHome("13800000002", "123456"), "沙发");
        RecyclerView rows = list.findViewById(R.id.rv_product_list);
        // The sofa keyword "沙发" matches three products, listed in default order.
        assertEquals(Arrays.asList("P1001", "P1002", "P1003"), ids(list));
        assertNotNull(AppRun.findText(rows, "高回弹海绵 可拆洗"));
        TextView badge = list.findViewById(R.id.product_cart_num_tv);
        assertEquals("1", badge.getText().toString());
        // "+" on the second row adds it to the cart; the badge changes only after the server
        // answers.
        AppRun.findText(rows.getChildAt(1), "+").performClick();
        assertTrue(AppRun.waitUntil(() -> "2".equals(badge.getText().toString()), 6000));

        // The row click requests the detail with the product's spu id and the row's sku id as
        // extras.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1002", next.getStringExtra("sup_id"));
        assertEquals("K100201", next.getStringExtra("sku_id"));
    }

    /** Also: a flagged product's flag line carries its text. */
    @Test
    public void detailShowsTheProductAndCollectsAndUncollectsIt() {
        // Opens the first result, P1001.
        ProductDetailActivity detail = detail(search(AppRun.openHome("13800000001", "123456"), "沙发"));
        View page = detail.getWindow().getDecorView();
        TextView flag = detail.findViewById(R.id.tv_five_flag);
        assertEquals(View.VISIBLE, flag.getVisibility());
        // The flag line carries "热销" (hot seller).
        assertEquals("热销", flag.getText().toString());
        assertNotNull(AppRun.findText(page, "库存:20件"));
        // "1/4" is the image position text, first of four images.
        assertNotNull(AppRun.findText(page, "1/4"));
        assertNotNull(AppRun.findText(page, "Oakline旗舰店"));

        View collect = detail.findViewById(R.id.tv_collection);
        // The product starts collected for this user, so the first tap uncollects and the second
        // collects again.
        assertTrue(collect.isSelected());
        collect.performClick();
        toast("取消成功");
        assertFalse(collect.isSelected());
        collect.performClick();
        toast("收藏成功");
        assertTrue(collect.isSelected());
    }

    @Test
    public void skuDialogAddsTheChosenSkuToTheCart() {
        // The member account starts with an empty cart, so a badge of 1 means this add landed.
        ProductDetailActivity detail = detail(search(AppRun.openHome("demo", "demo1234"), "沙发"));
        detail.findViewById(R.id.tv_add_purchase).performClick();
        Dialog sku = AppRun.dialog();
        View specs = sku.getWindow().getDecorView();
        // Choosing colour "燕麦" narrows the stock line to 8.
        AppRun.findText(specs, "燕麦").performClick();
        assertNotNull(AppRun.findText(specs, "库存:8"));
        sku.findViewById(R.id.btn_submit).performClick();
        toast("加入成功");
        // A successful add closes the dialog.
        assertFalse(sku.isShowing());
        TextView badge = detail.findViewById(R.id.tv_cart_num);
        assertTrue(AppRun.waitUntil(() -> "1".equals(badge.getText().toString()), 6000));
    }

    /** Also: a supplier sees the brand's service phone. */
    @Test
    public void hotBrandOpensTheBrandPageWithItsProducts() {
        BrandActivity brand = hotBrand(AppRun.openHome("13800000001", "123456"));
        View page = brand.getWindow().getDecorView();
        assertNotNull(AppRun.findText(page, "Oakline旗舰店"));
        assertNotNull(AppRun.findText(page, "客服电话：0757-22220001"));
        assertNotNull(AppRun.findText(page, "客服信息"));
        // The product rows live in the brand info fragment's own view, not the activity's.
        RecyclerView rows = brand.getPagerAdapter().getBrandInfoFragment().requireView().findViewById(R.id.rv_brand_product);
        assertTrue(AppRun.waitUntil(() -> rows.getChildCount() == 4, 6000));
        TextView badge = brand.findViewById(R.id.brand_cart_num_tv);
        // The badge starts at the cart's existing count, so the check after the add is relative.
        int before = Integer.parseInt(badge.getText().toString());
        AppRun.findText(rows.getChildAt(1), "+").performClick();
        toast("添加成功");
        assertTrue(AppRun.waitUntil(() -> String.valueOf(before + 1).equals(badge.getText().toString()), 6000));
        rows.getChildAt(0).performClick();
        assertEquals(ProductDetailActivity.class.getName(), AppRun.waitForNext(brand, 3000).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void priceAndSalesSortToggleTheirOrder() {
        ProductListActivity list = search(AppRun.openHome("13800000001", "123456"), "Lumen");
        assertEquals(Arrays.asList("P1009", "P1011", "P1010", "P1012"), ids(list));
        // The second price tap gives the exact reverse of the first, sales gives its own order,
        // and default restores the opening order.
        tapAndExpect(list, R.id.tv_price, "P1011", "P1009", "P1012", "P1010");
        tapAndExpect(list, R.id.tv_price, "P1010", "P1012", "P1009", "P1011");
        tapAndExpect(list, R.id.tv_sales, "P1012", "P1010", "P1011", "P1009");
        tapAndExpect(list, R.id.tv_default, "P1009", "P1011", "P1010", "P1012");
    }

    /** Also: the side filter's style section keeps its values after the reload that a pick starts. */
    @Test
    public void filterPicksNarrowTheListAndResetRestoresIt() {
        ProductListActivity list = search(AppRun.openHome("13800000001", "123456"), "沙发");
        list.findViewById(R.id.ll_product_screen).performClick();
        // The filter opens as a PopupWindow, which the application's shadow reports as the latest
        // one.
        PopupWindow popup = shadowOf((android.app.Application) AppRun.app()).getLatestPopupWindow();
        View filter = popup.getContentView();
        // Lets the popup lay out before its sections are tapped.
        AppRun.pump(300);
        filter.findViewById(R.id.ll_brand).performClick();
        AppRun.pump(300);
        tap(filter.findViewById(R.id.rv_screen_brand), "Oakline");
        // Picking the brand reloads the list down to two products.
        assertTrue(AppRun.waitUntil(() -> ids(list).equals(Arrays.asList("P1001", "P1003")), 6000));
        filter.findViewById(R.id.ll_style).performClick();
        AppRun.pump(300);
        tap(filter.findViewById(R.id.rv_screen_style), "现代简约");
        assertTrue(AppRun.waitUntil(() -> ids(list).equals(Arrays.asList("P1001")), 6000));
        // The list's style label shows the picked style in place of its default "风格" (style).
        assertEquals("现代简约", ((TextView) list.findViewById(R.id.tv_product_style)).getText().toString());
        filter.findViewById(R.id.tv_screen_reset).performClick();
        // Reset brings back all three products and the default style label.
        assertTrue(AppRun.waitUntil(() -> ids(list).equals(Arrays.asList("P1001", "P1002", "P1003")), 6000));
        assertEquals("风格", ((TextView) list.findViewById(R.id.tv_product_style)).getText().toString());
    }

    /**
     * The 12 products fill less than a page of 20: the footer ends the list, and scrolling to the bottom asks for no next page.
     * A sort then starts paging again: its full first page scrolls on to the second.
     */
    @Test
    public void aShortPageEndsPagingUntilASort() {
        // An empty keyword lists all 12 products, fewer than a full page of 20.
        ProductListActivity list = search(AppRun.openHome("13800000001", "123456"), "");
        assertEquals(12, ids(list).size());
        RecyclerView rows = list.findViewById(R.id.rv_product_list);
        NestedScrollView scroll = list.findViewById(R.id.scroll_product);
        // Scrolls so the viewport's bottom meets the content's bottom: content height minus
        // viewport height.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        AppRun.pump(1500);
        // Proves the scroll really reached the end before the no-next-page checks.
        assertEquals(scroll.getChildAt(0).getBottom(), scroll.getScrollY() + scroll.getHeight());
        assertNotNull(AppRun.findText(rows, "已经到底了~~"));
        // No toast means no next-page request was made and failed.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(12, ids(list).size());

        // With a page size of 5, the sort's first page is full (5 of 12), so paging resumes and a
        // scroll to the bottom loads five more, giving 10.
        list.mRequest.setPageSize(5);
        list.findViewById(R.id.tv_price).performClick();
        assertTrue(AppRun.waitUntil(() -> ids(list).size() == 5, 6000));
        // Lets the five rows lay out so the content height used by the scroll is current.
        AppRun.pump(300);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        assertTrue(AppRun.waitUntil(() -> ids(list).size() == 10, 6000));
    }

    @Test
    public void skuChoiceAndQuantityKeepWithinStockAndMinimum() {
        ProductDetailActivity detail = detail(search(AppRun.openHome("13800000001", "123456"), "沙发"));
        detail.findViewById(R.id.tv_add_purchase).performClick();
        Dialog sku = AppRun.dialog();
        View specs = sku.getWindow().getDecorView();
        TextView quantity = sku.findViewById(R.id.et_sku_quantity_input);
        View plus = sku.findViewById(R.id.btn_sku_quantity_plus), minus = sku.findViewById(R.id.btn_sku_quantity_minus);
        View submit = sku.findViewById(R.id.btn_submit);
        // 燕麦 2.4米 has no stock: with 燕麦 chosen, 2.4米 can't be picked
        AppRun.findText(specs, "燕麦").performClick();
        // The option shows as disabled rather than refusing the tap with a message.
        assertFalse(AppRun.findText(specs, "2.4米").isEnabled());
        AppRun.findText(specs, "雾灰").performClick();
        AppRun.findText(specs, "2.4米").performClick();
        // Colour "雾灰" with length "2.4米" has stock 5.
        assertNotNull(AppRun.findText(specs, "库存:5"));
        assertEquals("1", quantity.getText().toString());
        minus.performClick();
        // Minus at 1 does nothing: quantity never drops below 1 through the buttons.
        assertEquals("1", quantity.getText().toString());
        // From 1, four taps reach the stock of 5; the fifth changes nothing and plus ends
        // disabled.
        for (int i = 0; i < 5; i++) {
            plus.performClick();
        }
        assertEquals("5", quantity.getText().toString());
        assertFalse(plus.isEnabled());
        // Typed values skip the button limits, so submit itself must check: 6 exceeds stock 5, 0
        // falls below the minimum order, and empty asks for a quantity.
        quantity.setText("6");
        submit.performClick();
        assertEquals("商品数量超出库存，请修改数量", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        submit.performClick();
        assertEquals("购买的数量不得低于起订量", ShadowToast.getTextOfLatestToast());
        quantity.setText("");
        submit.performClick();
        assertEquals("请输入购买的数量", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the dialog open.
        assertTrue(sku.isShowing());
    }

    @Test
    public void buyNowSettlesAndOpensTheConfirmOrderScreen() {
        ProductDetailActivity detail = detail(search(AppRun.openHome("13800000001", "123456"), "沙发"));
        detail.findViewById(R.id.tv_buy_now).performClick();
        Dialog sku = AppRun.dialog();
        // Buy now reuses the SKU dialog with its submit labelled "立即购买" (buy now).
        assertEquals("立即购买", ((TextView) sku.findViewById(R.id.btn_submit)).getText().toString());
        sku.findViewById(R.id.btn_sku_quantity_plus).performClick();
        sku.findViewById(R.id.btn_submit).performClick();
        Intent next = AppRun.waitForNext(detail, 6000);
        assertEquals(CartOrderActivity.class.getName(), next.getComponent().getClassName());
        View order = AppRun.start(next).getWindow().getDecorView();
        // One plus tap made the quantity 2, shown as "x2" on the confirm order screen.
        assertTrue(AppRun.waitUntil(() -> AppRun.findText(order, "x2") != null, 6000));
        assertNotNull(AppRun.findText(order, "高回弹海绵 可拆洗"));
    }

    @Test
    public void followAndUnfollowTheBrand() {
        BrandActivity brand = hotBrand(AppRun.openHome("13800000001", "123456"));
        TextView label = brand.findViewById(R.id.tv_brand_brand);
        // The brand starts followed ("已关注"); a tap unfollows it to "关注" and a second tap follows
        // again.
        assertEquals("已关注", label.getText().toString());
        brand.findViewById(R.id.ll_brand_collection).performClick();
        toast("取消成功");
        assertEquals("关注", label.getText().toString());
        brand.findViewById(R.id.ll_brand_collection).performClick();
        toast("关注成功");
        assertEquals("已关注", label.getText().toString());
    }

    /** A member sees no supplier lines on the brand page, the service phone included, and no service tab. */
    @Test
    public void memberBrandPageHidesTheSupplierLines() {
        BrandActivity brand = hotBrand(AppRun.openHome("demo", "demo1234"));
        // For a member the phone, service phone and address lines are all GONE.
        assertEquals(View.GONE, brand.findViewById(R.id.tv_brand_phone).getVisibility());
        assertEquals(View.GONE, brand.findViewById(R.id.tv_service_phone).getVisibility());
        assertEquals(View.GONE, brand.findViewById(R.id.tv_address).getVisibility());
        assertEquals(2, ((TabLayout) brand.findViewById(R.id.tl_classify)).getTabCount());
    }

    /** A quantity beyond int, then no style chosen: the dialog's messages, not a crash. */
    @Test
    public void skuDialogAnswersAHugeQuantityAndNoStyle() {
        ProductDetailActivity detail = detail(search(AppRun.openHome("13800000001", "123456"), "沙发"));
        detail.findViewById(R.id.tv_add_purchase).performClick();
        Dialog sku = AppRun.dialog();
        // Each pair is a view on the detail that brings up the dialog, then a dialog button that
        // submits; every submit path gets the same huge quantity.
        int[][] taps = {{R.id.tv_add_purchase, R.id.btn_submit}, {R.id.cl_sku, R.id.tv_detail_buy_now},
                {R.id.cl_sku, R.id.tv_detail_add_purchase}, {R.id.cl_sku, R.id.btn_sku_quantity_plus}};
        for (int[] tap : taps) {
            detail.findViewById(tap[0]).performClick();
            ((TextView) sku.findViewById(R.id.et_sku_quantity_input)).setText("3000000000");
            // Clears the previous pair's message so each assertion checks this pair's own toast.
            ShadowToast.reset();
            sku.findViewById(tap[1]).performClick();
            assertEquals("商品数量超出库存，请修改数量", ShadowToast.getTextOfLatestToast());
        }
        // After this tap the style is incomplete, so adding answers "请选择款式" (choose a style).
        AppRun.findText(sku.getWindow().getDecorView(), "雾灰").performClick();
        sku.findViewById(R.id.tv_detail_add_purchase).performClick();
        assertEquals("请选择款式", ShadowToast.getTextOfLatestToast());
    }

    /** An off-shelf SKU can't be submitted; a started gift activity (type 2) shows no second price. */
    @Test
    public void skuDialogKeepsOffShelfSkusAndGiftPricesRight() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        // P1013 is started directly with its extras, since search leads elsewhere.
        ProductDetailActivity offShelf = (ProductDetailActivity) AppRun.start(new Intent(home, ProductDetailActivity.class)
                .putExtra("sup_id", "P1013").putExtra("sku_id", "K101301"));
        assertTrue(AppRun.waitUntil(() -> offShelf.getProductDetail() != null, 6000));
        offShelf.findViewById(R.id.tv_add_purchase).performClick();
        // An off-shelf SKU leaves submit disabled.
        assertFalse(AppRun.dialog().findViewById(R.id.btn_submit).isEnabled());
        // Dismissed so the next AppRun.dialog() call finds the lamp's dialog.
        AppRun.dialog().dismiss();

        ProductDetailActivity lamp = detail(search(home, "Lumen"));
        // Changes the loaded SKU's discount type before the dialog is built from it.
        lamp.getProductDetail().getSkuJson().get(0).setDiscountType(2);
        lamp.findViewById(R.id.tv_add_purchase).performClick();
        View specs = AppRun.dialog().getWindow().getDecorView();
        TextView second = specs.findViewById(R.id.tv_product_purchase_value);
        AppRun.findText(specs, "9头").performClick();
        // "9头" shows its activity price; "6头" shows an empty second-price line.
        assertEquals("活动价:¥899.0", second.getText().toString());
        AppRun.findText(specs, "6头").performClick();
        assertEquals("", second.getText().toString());
    }

    /** No address or logistics list clears the stored ones; no image data, no video button; the detail serializes. */
    @Test
    public void detailTakesAnswersWithoutDataAndSerializes() throws Exception {
        ProductDetailActivity detail = detail(search(AppRun.openHome("13800000001", "123456"), "沙发"));
        // writeObject throws NotSerializableException if any object reachable from the detail
        // isn't serializable, so reaching the next line proves the whole graph serializes.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail.getProductDetail());
        for (String group : new String[] {"address", "logistics"}) {
            // Loading the detail stored both the address and logistics lists in SharedPreferences.
            assertFalse(AppRun.app().getSharedPreferences(group, 0).getAll().isEmpty());
        }
        // A code-200 answer with null data must clear the stored group instead of keeping stale
        // entries.
        new AddressListCallback(detail, detail).onNext(answer(200, null));
        new LogisticsListCallback(detail, detail).onNext(answer(200, null));
        for (String group : new String[] {"address", "logistics"}) {
            assertTrue(AppRun.app().getSharedPreferences(group, 0).getAll().isEmpty());
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_video).getVisibility());
        // With image data removed, redelivering the same detail through its callback must hide the
        // video button.
        detail.getProductDetail().setImgsJson(null);
        new ProductDetailCallback(detail, detail, detail.loadHelper).onNext(answer(200, detail.getProductDetail()));
        assertEquals(View.GONE, detail.findViewById(R.id.iv_video).getVisibility());
    }

    /** Failed uncollect and unfollow keep their state and show the message; failed lists stop their spinner. */
    @Test
    public void failedAnswersKeepTheStateAndStopTheSpinners() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        ProductListActivity list = search(home, "沙发");
        // Starts a fresh load so failLatestRequest has a pending request to fail.
        list.loadProducts();
        failLatestRequest(list.findViewById(R.id.sl_refresh));
        ProductDetailActivity detail = detail(list);
        // The callback dismisses the loader, so it is shown first.
        detail.loadHelper.show();
        // answer() uses "取消失败" (cancel failed) as the message for non-200 codes, so this check
        // can't tell the server's message from the app's own text.
        new ProductUncollectCallback(detail, detail, detail.loadHelper).onNext(answer(400, null));
        assertEquals("取消失败", ShadowToast.getTextOfLatestToast());
        // A failed uncollect keeps the product collected.
        assertTrue(detail.findViewById(R.id.tv_collection).isSelected());

        BrandActivity brand = hotBrand(home);
        ShadowToast.reset();
        brand.loadHelper.show();
        new UnfollowBrandCallback(brand, brand, brand.loadHelper).onNext(answer(400, null));
        assertEquals("取消失败", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", ((TextView) brand.findViewById(R.id.tv_brand_brand)).getText().toString());
        BrandPagerAdapter tabs = brand.getPagerAdapter();
        // Each brand tab's load is failed in turn, and each must stop its own spinner.
        tabs.getBrandInfoFragment().loadProducts();
        failLatestRequest(tabs.getBrandInfoFragment().requireView().findViewById(R.id.sl_brand));
        tabs.getBrandClassifyFragment().loadProducts();
        failLatestRequest(tabs.getBrandClassifyFragment().requireView().findViewById(R.id.sl_brand));
    }

    /** A chosen style stays in the filter when the side filter is rebuilt on its next open. */
    @Test
    public void reopenedFilterKeepsTheChosenStyle() {
        ProductListActivity list = search(AppRun.openHome("13800000001", "123456"), "沙发");
        // Picks a style, closes the popup, then reopens it; the rebuilt filter must still apply
        // the style.
        View filter = openFilter(list, R.id.ll_style);
        tap(filter.findViewById(R.id.rv_screen_style), "现代简约");
        assertTrue(AppRun.waitUntil(() -> ids(list).equals(Arrays.asList("P1001")), 6000));
        shadowOf((android.app.Application) AppRun.app()).getLatestPopupWindow().dismiss();
        filter = openFilter(list, R.id.ll_brand);
        tap(filter.findViewById(R.id.rv_screen_brand), "Oakline");
        // The expected list equals the one already shown, so there is no change to wait for; a
        // fixed pump lets the brand reload finish.
        AppRun.pump(2000);
        assertEquals(Arrays.asList("P1001"), ids(list));
    }

    /** The header before any details (an empty id loads none); the page comes back when the system recreates it. */
    @Test
    public void brandHeaderWaitsForDetailsAndThePageSurvivesRecreation() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        // An empty brandId loads no details, so tapping the header must work before any details
        // exist.
        AppRun.start(new Intent(home, BrandActivity.class).putExtra("brandId", "")).findViewById(R.id.iv_brand_head).performClick();
        RecyclerView brands = home.findViewById(R.id.rv_hot_brand);
        assertTrue(AppRun.waitUntil(() -> brands.getChildCount() > 0, 6000));
        brands.getChildAt(0).performClick();
        // Built through a controller so the activity can be recreated below.
        ActivityController<BrandActivity> page = Robolectric.buildActivity(BrandActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertTrue(AppRun.waitUntil(() -> page.get().getPagerAdapter() != null, 6000));
        AppRun.pump(500);
        // recreate tears the activity down and restores it from saved state; both tabs must then
        // fill their four rows again.
        page.recreate();
        assertTrue(AppRun.waitUntil(() -> page.get().getPagerAdapter() != null, 6000));
        BrandPagerAdapter tabs = page.get().getPagerAdapter();
        for (Fragment tab : Arrays.asList(tabs.getBrandInfoFragment(), tabs.getBrandClassifyFragment())) {
            RecyclerView rows = tab.requireView().findViewById(R.id.rv_brand_product);
            assertTrue(AppRun.waitUntil(() -> rows.getChildCount() == 4, 6000));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Home's search box, the keyword typed on the search screen, then its search button. */
    private static ProductListActivity search(HomeActivity home, String keyword) {
        home.findViewById(R.id.tv_search).performClick();
        // The search screen is started from the intent home requested.
        Activity search = AppRun.start(shadowOf(home).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        ProductListActivity list = (ProductListActivity) AppRun.start(shadowOf(search).getNextStartedActivity());
        SwipeRefreshLayout refresh = list.findViewById(R.id.sl_refresh);
        // The result list is ready once the refresh spinner stops.
        assertTrue(AppRun.waitUntil(() -> !refresh.isRefreshing(), 6000));
        AppRun.pump(300);
        return list;
    }

    /** The list's first row (P1001 in the 沙发 results). */
    private static ProductDetailActivity detail(ProductListActivity list) {
        ((RecyclerView) list.findViewById(R.id.rv_product_list)).getChildAt(0).performClick();
        ProductDetailActivity detail = (ProductDetailActivity) AppRun.start(shadowOf(list).getNextStartedActivity());
        // getProductDetail stays null until the detail answer arrives.
        assertTrue(AppRun.waitUntil(() -> detail.getProductDetail() != null, 6000));
        AppRun.pump(300);
        return detail;
    }

    /** The first of Home's hot brands (Oakline). */
    private static BrandActivity hotBrand(HomeActivity home) {
        RecyclerView brands = home.findViewById(R.id.rv_hot_brand);
        assertTrue(AppRun.waitUntil(() -> brands.getChildCount() > 0, 6000));
        brands.getChildAt(0).performClick();
        BrandActivity brand = (BrandActivity) AppRun.start(shadowOf(home).getNextStartedActivity());
        // The pager adapter appears only after the brand's details load, so tabs exist once it is
        // set.
        assertTrue(AppRun.waitUntil(() -> brand.getPagerAdapter() != null, 6000));
        AppRun.pump(500);
        return brand;
    }

    /**
     * Maps the list's current products to their spu ids, in display order.
     */
    private static List<String> ids(ProductListActivity list) {
        List<String> ids = new ArrayList<>();
        for (Product p : list.products) {
            ids.add(p.getSpuId());
        }
        return ids;
    }

    private static void tapAndExpect(ProductListActivity list, int id, String... order) {
        // Taps the sort control and waits for exactly this spu order.
        list.findViewById(id).performClick();
        assertTrue(AppRun.waitUntil(() -> ids(list).equals(Arrays.asList(order)), 6000));
    }

    /** Taps a text as a finger does: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        View v = AppRun.findText(root, text);
        assertNotNull(text, v);
        // Climbs from the text view to the nearest ancestor with a click listener, since row
        // labels often don't take clicks themselves.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static RespMsg<Object> answer(int code, Object data) {
        RespMsg<Object> answer = new RespMsg<>();
        answer.setCode(code);
        // Failure answers carry the cancel-failed text that the failure test expects.
        answer.setMsg(code == 200 ? "success" : "取消失败");
        answer.setData(data);
        return answer;
    }

    /** Fails the latest request as a lost connection does; its spinner stops. */
    private static void failLatestRequest(SwipeRefreshLayout spinner) {
        // Sets the spinner running first so the final check proves onError stopped it.
        spinner.setRefreshing(true);
        DisposableObserver<?> latest = null;
        // Takes the last observer in Registry.listeners' iteration order as the latest request.
        for (DisposableObserver<?> observer : Registry.listeners) {
            latest = observer;
        }
        // A ConnectException mimics a lost connection reaching the request's error path.
        latest.onError(new ConnectException());
        assertFalse(spinner.isRefreshing());
    }

    /** Opens the side filter and one of its sections. */
    private static View openFilter(ProductListActivity list, int section) {
        list.findViewById(R.id.ll_product_screen).performClick();
        View filter = shadowOf((android.app.Application) AppRun.app()).getLatestPopupWindow().getContentView();
        // Lets the popup lay out before a section is opened.
        AppRun.pump(300);
        filter.findViewById(section).performClick();
        AppRun.pump(300);
        return filter;
    }

    private static void toast(String text) {
        // The wait's result is ignored so that assertEquals reports the actual toast text on
        // failure.
        AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 6000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
