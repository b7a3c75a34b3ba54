/*
 * Handles clicks for a CartFragment, with kind choosing the action. Kind 0 dismisses the
 * fragment's clearInvalidDialog. Kind 1 gathers the cart ids of adapter items whose type is "1"
 * and that have a dist item. If any ids were gathered, it asks the fragment to delete those carts
 * and dismisses the dialog; otherwise it shows a toast. Any other kind throws.
 */
package unnamed;

import android.view.View;

import app.cart.adapter.CartAdapter;
import app.cart.callback.CartFragment;

import cn.belreren.black.bean.cart.BodyCartDeleteCartsBean;
import cn.belreren.black.bean.cart.CartListBaen;
import cn.belreren.black.bean.cart.Dists;

import java.util.ArrayList;
import java.util.Collection;

final public class CartDeleteClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Fixed at construction. Each branch casts target to the type it needs, so the pair must match
     * or the click throws ClassCastException.
     */
    public final int kind;

    public CartDeleteClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                if (((CartFragment) target).clearInvalidDialog != null) {
                    ((CartFragment) target).clearInvalidDialog.dismiss();
                }
            }
            break;
            case 1: {
                BodyCartDeleteCartsBean deleteCartsParams = new BodyCartDeleteCartsBean();
                CartAdapter adapter = ((CartFragment) target).cartAdapter;
                if (adapter != null) {
                    Iterable<CartListBaen.ListBean> data = adapter.items;
                    if (data != null) {
                        for (CartListBaen.ListBean item : data) {
                            // Items of other types, or type "1" items without a dist item,
                            // contribute nothing.
                            if ((item.getType().equals("1")) && (item.getDistItem() != null)) {
                                ArrayList<String> cartIds = deleteCartsParams.getCartIds();
                                Dists distItem = item.getDistItem();
                                // getDistItem is called a second time here. If that call returns
                                // null, a NullPointerException is thrown instead of an id being
                                // added.
                                if (distItem == null) {
                                    kotlin.jvm.internal.Intrinsics.throwNpe();
                                    throw null;
                                }
                                cartIds.add(distItem.getCartId());
                            }
                        }
                    }
                }
                boolean isShow;
                Collection cartIds = deleteCartsParams.getCartIds();
                // A null id list is treated the same as an empty one. Both lead to the toast
                // branch and no deletion.
                if ((cartIds == null) || cartIds.isEmpty()) {
                    isShow = true;
                } else {
                    isShow = false;
                }
                // For example, two type "1" items with dist items yield two ids, so deleteCarts
                // runs once with both ids and then the dialog closes.
                if (!isShow) {
                    ((CartFragment) target).deleteCarts(deleteCartsParams);
                    if (((CartFragment) target).clearInvalidDialog != null) {
                        ((CartFragment) target).clearInvalidDialog.dismiss();
                    }
                } else {
                    ((CartFragment) target).showToast("");
                }
            }
            break;
            default:
                // Throwing null raises a NullPointerException for any kind other than 0 or 1.
                throw null;
        }
    }
}
