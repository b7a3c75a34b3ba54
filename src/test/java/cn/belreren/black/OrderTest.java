/*
 * Drives the order list and order detail screens under Robolectric as a logged-in user, reaching
 * the list through a shortcut on the home screen's fourth tab. The helper orders selects that tab,
 * taps a shortcut, starts the activity that tap requested and waits until the adapter holds rows;
 * row and payNow then act on that list, and the pay tests go on into the pay and password dialogs
 * that AppRun.dialog returns. Server answers arrive asynchronously, so checks that follow a tap
 * poll with AppRun.waitUntil for up to five seconds.
 */
package cn.belreren.black;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.cart.dialog.OrderPayDialog;
import app.cart.dialog.PayPasswordDialog;
import cn.belreren.black.activity.order.OrDerListActivity;
import cn.belreren.black.activity.order.OrderDetailActivity;
import cn.belreren.black.bean.order.OrderBean;
import cn.jalmevo.base.bean.RespMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O1-O2: the order list from the Mine tab's shortcuts and the order detail, as user 13800000001 (seeded: an unpaid bed, a paid, a shipped (two items), a done and a closed order). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends FreshServerTest {
    @Test
    public void orderListFromMineShowsUnpaidOrdersAndARowOpensItsDetail() {
        // Expected texts come from the adapter's own first order, so the amount check follows
        // whatever the server seeded rather than a fixed number.
        OrDerListActivity list = orders(AppRun.openHome("13800000001", "123456"), R.id.ll_order_1);
        View row = row(list, 0);
        assertNotNull(AppRun.findText(row, "待付款"));
        assertNotNull(AppRun.findText(row, "¥" + list.orderAdapter.orders.get(0).getActualPay()));
        // Under Robolectric the click only records the intent; getNextStartedActivity reads it
        // back without starting the screen.
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is keyed by the orderId extra, which must be the tapped row's order.
        assertEquals(list.orderAdapter.orders.get(0).getOrderId(), next.getStringExtra("orderId"));
    }

    @Test
    public void orderDetailShowsStatusReceiverAndLogisticsAndCopiesTheNumber() {
        // This shortcut's list begins with the shipped order, whose detail reads "卖家已发货" (seller
        // has shipped).
        OrDerListActivity list = orders(AppRun.openHome("13800000001", "123456"), R.id.ll_order_3);
        row(list, 0).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) AppRun.start(shadowOf(list).getNextStartedActivity());
        View screen = detail.getWindow().getDecorView();
        // The detail fetches its data after start, so its texts are checked only once the status
        // line appears.
        assertTrue(AppRun.waitUntil(() -> AppRun.findText(screen, "卖家已发货") != null, 5000));
        assertNotNull(AppRun.findText(screen, "林小满"));
        assertNotNull(AppRun.findText(screen, "物流名称：顺丰干线物流点"));
        // A bare "实付款:¥" label would mean the paid amount was blank.
        assertNull("no amount label without its amount", AppRun.findText(screen, "实付款:¥"));
        // The copy button puts the order id on the system clipboard, which is read back through
        // ClipboardManager.
        detail.findViewById(R.id.tv_copy_order).performClick();
        ClipboardManager clip = (ClipboardManager) AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(list.orderAdapter.orders.get(0).getOrderId(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Each pay shows its own order's amount; the server's answer to a wallet pay shows. */
    @Test
    public void listPayShowsEachOrdersAmountAndTheServersAnswer() {
        HomeActivity home = AppRun.openHome("13800000001", "123456");
        // Places a second order for SKU K100402 and leaves it unpaid, so the unpaid list holds two
        // orders.
        CartTest.submit(CartTest.confirmOrder(home, "K100402"), false);
        OrDerListActivity list = orders(home, R.id.ll_order_1);
        assertEquals(2, list.orderAdapter.orders.size());
        // The first dialog is closed before the second opens, so each amount check sees only its
        // own row's dialog.
        payNow(list, 0, "订单金额：¥1199.0");
        AppRun.dialog().findViewById(R.id.order_pay_cancel_iv).performClick();
        payNow(list, 1, "订单金额：¥5779.0");
        // Picks wallet pay and submits, which leads to the password dialog that repeats the
        // amount.
        AppRun.dialog().findViewById(R.id.order_wallet_pay_cl).performClick();
        AppRun.dialog().findViewById(R.id.order_pay_submission_tv).performClick();
        assertNotNull(AppRun.findText(CartTest.shown(PayPasswordDialog.class), "¥5779.0"));
        // Clears earlier toasts so the wait below can only match the answer to this payment.
        ShadowToast.reset();
        ((EditText) AppRun.dialog().findViewById(R.id.pay_psw_et)).setText("123456");
        // Entering the six-digit password sends the payment; the toast says payment is unavailable
        // locally and the order stays awaiting payment.
        assertTrue(AppRun.waitUntil(() -> "支付服务暂不可用（本地服务未开通支付），订单仍为待付款".equals(CartTest.toast()), 5000));
    }

    /**
     * Alipay's stand-in answers cancelled: the list says so and the order stays unpaid, though the billing switch is on.
     * Also: at 360dp the unpaid order's bottom bar holds its last button whole (text measured with native graphics).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alipayCancelledOnTheListLeavesTheOrderUnpaid() {
        // With payment switched on server-side, the failure comes from the cancelled pay answer,
        // not from the server refusing payment.
        AppRun.server.setPayEnabled(true);
        OrDerListActivity list = orders(AppRun.openHome("13800000001", "123456"), R.id.ll_order_1);
        payNow(list, 0, "订单金额：¥" + list.orderAdapter.orders.get(0).getActualPay());
        AppRun.dialog().findViewById(R.id.order_pay_submission_tv).performClick();
        assertTrue(AppRun.waitUntil(() -> "支付未成功！".equals(CartTest.toast()), 5000));
        row(list, 0).performClick();
        View detail = AppRun.start(shadowOf(list).getNextStartedActivity()).getWindow().getDecorView();
        // The detail still reads "等待付款" (awaiting payment), so the cancelled payment changed
        // nothing.
        assertTrue(AppRun.waitUntil(() -> AppRun.findText(detail, "等待付款") != null, 5000));
        TextView payNow = detail.findViewById(R.id.tv_pay_now);
        View bar = (View) payNow.getParent();
        assertEquals(View.VISIBLE, payNow.getVisibility());
        // The button's right edge must sit inside the bar's right padding, and its width must
        // cover both paddings plus the label's measured width; NATIVE graphics mode makes
        // measureText return real widths.
        assertTrue(payNow.getRight() <= bar.getWidth() - bar.getPaddingRight());
        assertTrue(payNow.getWidth() >= payNow.getTotalPaddingLeft() + payNow.getTotalPaddingRight() + payNow.getPaint().measureText("立即付款"));
    }

    @Test
    public void confirmReceiptNeedsAChosenItem() {
        OrDerListActivity list = orders(AppRun.openHome("13800000001", "123456"), R.id.ll_order_3);
        // With nothing selected, confirming answers "请选择要收货的商品" (choose items to receive) and
        // sends no request.
        row(list, 0).findViewById(R.id.tv_confirm_receipt).performClick();
        AppRun.dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择要收货的商品", CartTest.toast());
        // Ticks the first sub-order's box, after which the same confirm succeeds.
        CartTest.row((RecyclerView) AppRun.dialog().findViewById(R.id.rv_sub_order), 0).findViewById(R.id.rl_box).performClick();
        AppRun.dialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.waitUntil(() -> "确认收货成功".equals(CartTest.toast()), 5000));
    }

    /** A page answered with code 200 and no list at all leaves the list empty. */
    @Test
    public void aPageWithoutAListLeavesTheListEmpty() {
        OrDerListActivity list = orders(AppRun.openHome("13800000001", "123456"), R.id.ll_order_1);
        // orders() guaranteed rows before this answer, so an empty adapter afterwards proves a
        // null list clears old rows instead of keeping or crashing.
        list.respDisp.onNext(new Gson().fromJson("{\"code\":200,\"data\":{\"total\":0,\"list\":null}}", new TypeToken<RespMsg<OrderBean>>() {}.getType()));
        assertTrue(list.orderAdapter.orders.isEmpty());
    }

    /** The order list a Mine tab shortcut opens, once its rows are there. */
    private static OrDerListActivity orders(HomeActivity home, int shortcut) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Lets the tab switch settle before its shortcut is tapped.
        AppRun.pump(300);
        home.findViewById(shortcut).performClick();
        // waitForNext waits up to five seconds for the requested intent, and AppRun.start launches
        // it.
        OrDerListActivity list = (OrDerListActivity) AppRun.start(AppRun.waitForNext(home, 5000));
        // The list fills only when the first page's answer arrives.
        assertTrue(AppRun.waitUntil(() -> !list.orderAdapter.orders.isEmpty(), 5000));
        AppRun.pump(300);
        return list;
    }

    private static View row(OrDerListActivity list, int position) {
        return CartTest.row((RecyclerView) list.findViewById(R.id.rv_order), position);
    }

    /** Taps "pay now" on a row and waits for the pay dialog with the given amount text. */
    private static void payNow(OrDerListActivity list, int position, String amount) {
        row(list, position).findViewById(R.id.tv_pay_now).performClick();
        assertNotNull(AppRun.findText(CartTest.shown(OrderPayDialog.class), amount));
    }
}
