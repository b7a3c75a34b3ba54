package cn.belreren.black;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import app.cart.callback.CartFragment;
import app.cart.callback.ProductDetailObserver;
import app.cart.dialog.OrderPayDialog;
import app.cart.dialog.PayPasswordDialog;
import app.ui.base.BaseActivity;
import app.util.ToastUtil;
import cn.belreren.black.activity.cart.CartOrderActivity;
import cn.belreren.black.activity.cart.CartOrderbrandVoucherActivity;
import cn.belreren.black.activity.cart.PayResultActivity;
import cn.belreren.black.activity.order.OrderDetailActivity;
import cn.belreren.black.bean.cart.CartListBaen;
import cn.belreren.black.bean.product.ProductDetailNew;
import cn.jalmevo.base.bean.RespMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1-C4: the cart tab, confirm order, paying and the pay result page, as user 13800000001 (seeded cart: sofa, lamp x2, table, an off-sale wardrobe). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends FreshServerTest {
    static final String SOFA = "K100101", LAMP = "K100901", TABLE = "K100401";

    // ---------------------------------------------------------------- C1 cart tab

    @Test
    public void cartTabListsByShopTicksAnItemAndSettles() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        CartFragment cart = cartTab(home);
        assertNotNull(AppRun.findText(find(cart, LAMP, true), "Lumen House"));
        tick(cart, LAMP);
        assertEquals("¥1258.00", total(cart));
        CartOrderActivity order = settle(home, cart);
        assertEquals("¥1258.0", text(order, R.id.order_actually_pay_tv));
        assertNotNull(AppRun.findText(order.getWindow().getDecorView(), "x2"));
    }

    @Test
    public void shopAndAllTicksSetTheTotal() {
        CartFragment cart = cartTab(AppRun.openHome("13800000001", "123456"));
        find(cart, SOFA, true).findViewById(R.id.cart_order_top_cb).performClick();
        AppRun.pump(300);
        assertEquals("¥2299.00", total(cart));
        assertTrue(((CheckBox) row(cart, SOFA).findViewById(R.id.cart_in_cb)).isChecked());
        cart.requireView().findViewById(R.id.cat_fam_totalprice_cb).performClick();
        AppRun.pump(300);
        assertEquals("¥4456.00", total(cart));
        tick(cart, TABLE);
        assertEquals("¥3557.00", total(cart));
        assertFalse(((CheckBox) cart.requireView().findViewById(R.id.cat_fam_totalprice_cb)).isChecked());
    }

    @Test
    public void quantityNeverDropsBelowOne() {
        CartFragment cart = cartTab(AppRun.openHome("13800000001", "123456"));
        row(cart, SOFA).findViewById(R.id.cart_in_minus_iv).performClick();
        AppRun.pump(300);
        assertEquals("商品数量不可以再减啦！", toast());
        assertEquals("1", ((TextView) row(cart, SOFA).findViewById(R.id.cart_in_num_tv)).getText().toString());
    }

    /** The SKU picker of a cart row opens though an earlier session stored that SKU, and though no SKU comes marked selected. */
    @Test
    public void skuPickerOpensWithoutACachedDialogOrAMarkedSku() {
        CartFragment cart = cartTab(AppRun.openHome("13800000001", "123456"));
        ToastUtil.putString("cartProductSkuName", "cartProductSkukay", LAMP);
        skuPicker(cart, LAMP, false);
        skuPicker(cart, SOFA, true);
    }

    /** Answers the cart row's product detail request with the server's answer (its marks dropped if asked) and sees the picker shown. */
    private static void skuPicker(CartFragment cart, String sku, boolean unmarked) {
        CartListBaen.ListBean item = cart.cartAdapter.items.stream().filter(i -> i.getDistItem() != null && sku.equals(i.getDistItem().getSkuId())).findFirst().get();
        HashMap<String, Object> map = new HashMap<>();
        map.put("spuId", item.getDistItem().getSpuId());
        map.put("skuId", sku);
        RespMsg<ProductDetailNew> detail = cart.getCartService().getProductDetail(map).blockingFirst();
        detail.getData().getSkuJson().forEach(k -> k.setSelected(unmarked ? 0 : k.getSelected()));
        new ProductDetailObserver(cart, cart.cartAdapter.items.indexOf(item), item.getDistItem().getCartId(), item.getDistItem().getSpuId(),
                sku, item.getDistItem().getProductQty(), (BaseActivity) cart.getActivity(), null).onSuccess(detail);
        assertTrue(cart.getSkuDialog().isShowing());
        cart.getSkuDialog().dismiss();
    }

    // ---------------------------------------------------------------- C2 confirm order

    /** Delivery service, brand voucher, address, submit; the cart drops the ordered goods and the order shows the voucher's rate. */
    @Test
    public void confirmOrderSubmitsTheOrderAndTheCartDropsIt() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        addToCart("K100601");
        CartFragment cart = cartTab(home);
        tick(cart, "K100601");
        CartOrderActivity order = settle(home, cart);
        service(order, 2);
        assertEquals("¥5744.0", text(order, R.id.order_actually_pay_tv));
        pick(order, goodsRow(order).findViewById(R.id.order_in_8_iv), voucher -> {
            row((RecyclerView) voucher.findViewById(R.id.brand_voucher_rv), 0).findViewById(R.id.brand_vouchersele_cb).performClick();
            voucher.findViewById(R.id.brand_voucher_confirm_tv).performClick();
        });
        assertEquals("¥4889.15", text(order, R.id.order_actually_pay_tv));
        pickAddress(order);
        Intent next = submit(order, false);
        assertEquals("支付服务暂不可用（本地服务未开通支付），订单仍为待付款", toast());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        View detail = AppRun.start(next).getWindow().getDecorView();
        assertTrue(AppRun.waitUntil(() -> AppRun.findText(detail, "8.5折") != null, 5000));
        assertNotNull(AppRun.findText(detail, "¥4844.15"));

        back(home);
        assertTrue(AppRun.waitUntil(() -> !cart.cartAdapter.items.isEmpty(), 5000));
        AppRun.pump(300);
        assertNull(find(cart, "K100601", false));
    }

    /** Changing the delivery service again, after an address too, settles the same goods once; self-handled chosen after a checked service is what settles. */
    @Test
    public void reSettlementKeepsTheAmount() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        CartFragment cart = cartTab(home);
        tick(cart, SOFA);
        CartOrderActivity order = settle(home, cart);
        service(order, 2);
        service(order, -3);
        assertEquals("物流、配送、安装客户自理", ((TextView) goodsRow(order).findViewById(R.id.order_in_style_tv)).getText().toString());
        service(order, 3);
        pickAddress(order);
        service(order, 2);
        assertEquals("¥2599.0", text(order, R.id.order_sum_money_tv));
        assertEquals("¥2344.0", text(order, R.id.order_actually_pay_tv));
        AppRun.pump(600);
        order.findViewById(R.id.order_submit_tv).performClick();
        assertNotNull(AppRun.findText(shown(OrderPayDialog.class), "订单金额：¥2344.0"));
    }

    /** The brand voucher page returns the one voucher checked, and the no-voucher box only while it stays ticked. */
    @Test
    public void brandVoucherPageReturnsTheOneChecked() {
        String coupons = "{\"distsItem\":{\"myCoupon\":[{\"sn\":\"SN1\",\"discount\":0.85},{\"sn\":\"SN2\",\"discount\":0.9}]}}";
        Activity voucher = AppRun.start(new Intent(AppRun.app(), CartOrderbrandVoucherActivity.class)
                .putExtra("cartOrderCoupon", 100).putExtra("cartOrderCouponGson", coupons));
        AppRun.pump(300);
        voucher.findViewById(R.id.brand_voucher_sele_cb).performClick();
        voucher.findViewById(R.id.brand_voucher_sele_cb).performClick();
        voucher.findViewById(R.id.brand_voucher_confirm_tv).performClick();
        assertFalse(voucher.isFinishing());
        row((RecyclerView) voucher.findViewById(R.id.brand_voucher_rv), 0).findViewById(R.id.brand_vouchersele_cb).performClick();
        voucher.findViewById(R.id.brand_voucher_confirm_tv).performClick();
        assertEquals("SN1", shadowOf(voucher).getResultIntent().getStringExtra("voucher_sn"));
    }

    // ---------------------------------------------------------------- C3 pay, C4 pay result

    @Test
    public void walletPayWithThePasswordOpensThePayResult() {
        AppRun.server.setPayEnabled(true);
        Intent result = payByWallet("K100402", "¥1199.0");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void alipayAnswerCancelledOpensTheUnpaidOrder() {
        AppRun.server.setPayEnabled(true);
        CartOrderActivity order = confirmOrder(AppRun.openHome("13800000001", "123456"), "K100902");
        Intent next = submit(order, false);
        assertEquals("支付未成功！", toast());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getOrderId(), next.getStringExtra("orderId"));
        assertTrue(order.isFinishing());
    }

    @Test
    public void payResultShowsTheAmountAndLeadsToTheOrderOrHome() {
        AppRun.server.setPayEnabled(true);
        Activity result = AppRun.start(payByWallet("K101202", "¥849.0"));
        assertEquals("849.0", text(result, R.id.pay_money_tv));
        assertTrue(text(result, R.id.pay_date_tv).startsWith("下单时间:20"));
        result.findViewById(R.id.pay_check_order_tv).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        View screen = AppRun.start(detail).getWindow().getDecorView();
        assertTrue(AppRun.waitUntil(() -> AppRun.findText(screen, "等待发货") != null, 5000));
        result.findViewById(R.id.pay_home_tv).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- steps a user takes

    /** Confirm order for one added SKU, paid from the wallet with password 123456; the intent of the screen it leads to. */
    private static Intent payByWallet(String sku, String amount) {
        CartOrderActivity order = confirmOrder(AppRun.openHome("13800000001", "123456"), sku);
        assertNull(submit(order, true));
        assertNotNull(AppRun.findText(shown(PayPasswordDialog.class), amount));
        ((EditText) AppRun.dialog().findViewById(R.id.pay_psw_et)).setText("123456");
        return AppRun.waitForNext(order, 6000);
    }

    /** Puts a SKU into the cart, settles it alone and picks the first address on confirm order. */
    static CartOrderActivity confirmOrder(HomeActivity home, String sku) {
        addToCart(sku);
        CartFragment cart = cartTab(home);
        tick(cart, sku);
        CartOrderActivity order = settle(home, cart);
        pickAddress(order);
        return order;
    }

    /** Home's cart tab, once its rows are there. */
    static CartFragment cartTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        CartFragment cart = (CartFragment) home.getMainAdapter().getItem(2);
        assertTrue(AppRun.waitUntil(() -> !cart.cartAdapter.items.isEmpty(), 6000));
        AppRun.pump(300);
        return cart;
    }

    /** The row of a SKU in the cart list (or with shop, its shop's header), scrolled into view; null when the cart does not hold it. */
    static View find(CartFragment cart, String sku, boolean shop) {
        List<CartListBaen.ListBean> items = cart.cartAdapter.items;
        for (int i = 0, header = 0; i < items.size(); i++) {
            header = items.get(i).getViewType() == 1001 ? i : header;
            if (items.get(i).getDistItem() != null && sku.equals(items.get(i).getDistItem().getSkuId())) {
                return row(cart.requireView().findViewById(R.id.car_fam_rv), shop ? header : i);
            }
        }
        return null;
    }

    static View row(CartFragment cart, String sku) {
        View row = find(cart, sku, false);
        assertNotNull(sku + " in the cart", row);
        return row;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.pump(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tick(CartFragment cart, String sku) {
        row(cart, sku).findViewById(R.id.cart_in_cb).performClick();
        AppRun.pump(300);
    }

    private static String total(CartFragment cart) {
        return ((TextView) cart.requireView().findViewById(R.id.cat_fam_total_money_tv)).getText().toString();
    }

    static CartOrderActivity settle(HomeActivity home, CartFragment cart) {
        AppRun.pump(600);
        cart.requireView().findViewById(R.id.cat_fam_settlement_tv).performClick();
        Intent next = AppRun.waitForNext(home, 6000);
        assertNotNull("settle leads on", next);
        return (CartOrderActivity) AppRun.start(next);
    }

    private static View goodsRow(CartOrderActivity order) {
        return row((RecyclerView) order.findViewById(R.id.order_rv), 1);
    }

    /** Picks a delivery service (1 to 4; negative: checks that one, then self-handled) for the first goods row in its dialog and waits for the new settlement. */
    private static void service(CartOrderActivity order, int type) {
        Object before = order.getSettlementList();
        goodsRow(order).findViewById(R.id.order_in_cl).performClick();
        AppRun.pump(300);
        row((RecyclerView) AppRun.dialog().findViewById(R.id.delivery_rv), Math.abs(type) - 1).findViewById(R.id.delivery_adapter_tv).performClick();
        if (type < 0) {
            AppRun.dialog().findViewById(R.id.delivery_since_tv).performClick();
        }
        AppRun.dialog().findViewById(R.id.delivery_submission_tv).performClick();
        assertTrue(AppRun.waitUntil(() -> order.getSettlementList() != before, 5000));
        AppRun.pump(300);
    }

    /** Taps a view that opens a screen for a result, lets the user choose there, and hands the result back. */
    static void pick(Activity screen, View opener, Consumer<Activity> choose) {
        AppRun.pump(600);
        opener.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same start, taken off the plain list as well
        Activity picker = AppRun.start(request.intent);
        AppRun.pump(600);
        choose.accept(picker);
        Object before = ((CartOrderActivity) screen).getSettlementList();
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppRun.waitUntil(() -> ((CartOrderActivity) screen).getSettlementList() != before, 5000));
        AppRun.pump(300);
    }

    static void pickAddress(CartOrderActivity order) {
        pick(order, order.findViewById(R.id.order_address_cl), addresses -> {
            RecyclerView list = addresses.findViewById(R.id.address_list_rv);
            assertTrue(AppRun.waitUntil(() -> list.getChildCount() > 0, 5000));
            row(list, 0).findViewById(R.id.address_list_cl).performClick();
        });
    }

    /** Submits in the pay dialog with the wallet or Alipay; the screen the answer leads to, or null when it stays. */
    static Intent submit(CartOrderActivity order, boolean wallet) {
        AppRun.pump(600);
        order.findViewById(R.id.order_submit_tv).performClick();
        shown(OrderPayDialog.class);
        if (wallet) {
            AppRun.dialog().findViewById(R.id.order_wallet_pay_cl).performClick();
        }
        AppRun.dialog().findViewById(R.id.order_pay_submission_tv).performClick();
        return AppRun.waitForNext(order, 3000);
    }

    /** The dialog of that kind once it is in front (a loading dialog may come first). */
    static View shown(Class<? extends Dialog> kind) {
        assertTrue(kind.getSimpleName(), AppRun.waitUntil(() -> kind.isInstance(AppRun.dialog()), 5000));
        return AppRun.dialog().getWindow().getDecorView();
    }

    /** Back to a screen that another one covered: it pauses and resumes. */
    static void back(Activity screen) {
        ReflectionHelpers.callInstanceMethod(screen, "performPause");
        ReflectionHelpers.callInstanceMethod(screen, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Text of the last toast, plain or with an icon. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Puts a SKU into the logged-in user's cart on the server, as the product pages do. */
    static void addToCart(String sku) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server.baseUrl() + "/api/cart/add").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("token", AppRun.app().getSharedPreferences("login", 0).getString("token", ""));
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"skuId\":\"" + sku + "\",\"productQty\":1}").getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
