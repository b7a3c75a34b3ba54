/*
 * Handles two controls of a ProductListActivity. Action 0 closes the screen. Action 1 turns a tap
 * on a row of rv_product_list into either a toast or a launch of ProductDetailActivity that
 * carries the product's spu and sku ids. Any other action throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.screen.AppUtils;
import cn.belreren.black.R;
import cn.belreren.black.activity.product.ProductDetailActivity;
import cn.belreren.black.activity.product.ProductListActivity;
import cn.belreren.black.bean.product.Product;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.util.ToastUtil;

public final class ProductListClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ProductListClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ((ProductListActivity) target).finish();
                return;
            }

            case 1: {
                // The click acts only when AppUtils.isClickAllowed() returns true and is ignored
                // otherwise.
                if (AppUtils.isClickAllowed()) {
                    // The cast needs rv_product_list to be a RecyclerView in the activity's
                    // layout; if findViewById returns null, the call throws a
                    // NullPointerException.
                    int position = ((RecyclerView) ((ProductListActivity) target).findViewById(
                            R.id.rv_product_list)).getChildAdapterPosition(view);
                    List<Product> products = ((ProductListActivity) target).products;
                    // A null products list throws instead of showing anything.
                    if (products == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // position indexes products, so that list must match what rv_product_list shows.
                    // Products whose isXls() is 0 get a toast instead of the detail screen.
                    if (products.get(position).isXls() == 0) {
                        // The toast is shown on currentActivity, and the click ends without
                        // navigating.
                        ToastUtil.show("商品已下架", ((ProductListActivity) target).currentActivity);
                    } else {
                        Intent intent = new Intent();
                        // currentActivity supplies the context for the explicit target class.
                        intent.setClass(((ProductListActivity) target).currentActivity,
                                ProductDetailActivity.class);
                        products = ((ProductListActivity) target).products;
                        if (products == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The spu id goes under the key "sup_id" and the sku id from getSkuJson()
                        // under "sku_id".
                        intent.putExtra("sup_id", products.get(position).getSpuId());
                        products = ((ProductListActivity) target).products;
                        if (products == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // getSkuJson() must be non-null for a listed product, or this throws
                        // before the screen starts.
                        intent.putExtra("sku_id", products.get(position).getSkuJson().getSkuId());
                        ((ProductListActivity) target).startActivity(intent);
                    }
                }
                return;
            }

            default:
                throw null;
        }
    }
}
