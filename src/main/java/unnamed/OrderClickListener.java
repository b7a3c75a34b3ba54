/*
 * Handles clicks for OrDerListActivity. Kind 0 returns to HomeActivity, asking it to show the mine
 * fragment, and closes the list. It does this only when AppUtils.isClickAllowed() returns true.
 * Kind 1 maps a tapped rv_order row to its order and opens OrderDetailActivity with that order id.
 * Any other kind throws NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.screen.AppUtils;
import app.order.adapter.OrderListAdapter;

import cn.belreren.black.HomeActivity;
import cn.belreren.black.R;
import cn.belreren.black.activity.order.OrDerListActivity;
import cn.belreren.black.activity.order.OrderDetailActivity;
import cn.belreren.black.bean.order.OrderList;

import java.util.List;

final public class OrderClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OrderClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // When the check returns false the click does nothing at all, and the list stays
                // open.
                if (AppUtils.isClickAllowed()) {
                    Intent intent = new Intent(((OrDerListActivity) target).mContext, HomeActivity.class);
                    // HomeActivity reads this extra to choose the fragment it shows.
                    intent.putExtra("showFragmentType", "mineFragment");
                    ((OrDerListActivity) target).startActivity(intent);
                    ((OrDerListActivity) target).finish();
                }
            }
            break;
            case 1: {
                // The adapter position indexes adapter.orders directly, so the two must stay in
                // the same order.
                int position = ((RecyclerView) ((OrDerListActivity) target).findViewById(R.id.rv_order)).getChildAdapterPosition(view);

                // This intent is built from currentActivity, whereas kind 0 uses mContext.
                Intent intent = new Intent(((OrDerListActivity) target).currentActivity, OrderDetailActivity.class);
                OrderListAdapter adapter = ((OrDerListActivity) target).orderAdapter;
                // orderId stays null if the adapter, list or entry is missing; the detail screen
                // still opens with a null orderId.
                String orderId = null;
                if (adapter != null) {
                    List<OrderList> list = adapter.orders;
                    if (list != null) {
                        OrderList orderList = list.get(position);
                        if (orderList != null) {
                            orderId = orderList.getOrderId();
                        }
                    }
                }
                intent.putExtra("orderId", orderId);
                ((OrDerListActivity) target).startActivity(intent);
            }
            break;
            default:
                throw null;
        }
    }
}
