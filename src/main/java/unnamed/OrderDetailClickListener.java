/*
 * Handles clicks for OrderDetailActivity. Kind 0 copies the loaded order's id to the clipboard and
 * shows a toast. Kind 1 opens OrDerListActivity and finishes the detail screen, but only when
 * AppUtils.isClickAllowed() returns true. Any other kind throws NullPointerException.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.screen.AppUtils;

import cn.belreren.black.activity.order.OrDerListActivity;
import cn.belreren.black.activity.order.OrderDetailActivity;
import cn.belreren.black.bean.order.OrderDetailBean;

import app.util.ToastUtil;

final public class OrderDetailClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OrderDetailClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ClipboardManager clipboard =
                        (ClipboardManager) (((OrderDetailActivity) target).mContext.getSystemService(Context.CLIPBOARD_SERVICE));
                OrderDetailBean orderDetail = ((OrderDetailActivity) target).orderDetail;
                // The clip has no label. Its text is null when orderDetail has not been loaded.
                ClipData clipData = ClipData.newPlainText(null, orderDetail != null ? orderDetail.getOrderId() : null);
                // Throws if newPlainText returns null, before anything reaches the clipboard.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(clipData, "ClipData.newPlainText(null, orderDetail?.orderId)");
                // The toast appears only after the clip is set. A missing clipboard service raises
                // a NullPointerException instead.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clipData);
                    ToastUtil.show("", ((OrderDetailActivity) target).currentActivity);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
            break;
            case 1: {
                // When the check returns false the click does nothing, and the detail screen stays
                // open.
                if (AppUtils.isClickAllowed()) {
                    Intent intent = new Intent(((OrderDetailActivity) target).mContext, OrDerListActivity.class);
                    ((OrderDetailActivity) target).startActivity(intent);
                    ((OrderDetailActivity) target).finish();
                }
            }
            break;
            default:
                throw null;
        }
    }
}
