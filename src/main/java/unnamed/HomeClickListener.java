/*
 * Routes taps from a HomeFragment. Kind 0 maps a tapped category row to its menu entry and opens
 * ProductListActivity. The fixed label name gets neutral extras; any other entry passes its menu
 * id and name. Kind 1 maps a tapped brand row to its id and opens BrandActivity. Kind 2 opens
 * SearchActivity through the fragment's host context. Any other kind throws NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.BrandAdapter;
import app.home.adapter.ClassifyAdapter;
import app.home.fragment.HomeFragment;

import cn.belreren.black.R;
import cn.belreren.black.SearchActivity;
import cn.belreren.black.activity.brand.BrandActivity;
import cn.belreren.black.activity.product.ProductListActivity;
import cn.belreren.black.bean.home.BrandListData;
import cn.belreren.black.bean.home.Menu;

import java.util.List;

final public class HomeClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public HomeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The adapter position is used directly as an index into the adapter's menu list,
                // so the list order must match the adapter order.
                int position = ((RecyclerView) ((HomeFragment) target).requireView().findViewById(R.id.rv_classify)).getChildAdapterPosition(view);
                ClassifyAdapter classifyAdapter = ((HomeFragment) target).classifyAdapter;
                List<Menu> menus;
                Menu menu;
                String classifyName = null;
                // menuId stays null if the adapter, its list or the entry at position is missing.
                String menuId = classifyAdapter != null && (menus = classifyAdapter.getList()) != null && (menu = menus.get(position)) != null ? menu.getId() : null, firstClassifyName = null;
                ClassifyAdapter adapter = ((HomeFragment) target).classifyAdapter;
                boolean isMore;
                Intent intent;
                if (adapter != null) {
                    List<Menu> list = adapter.getList();
                    String name = (list == null || (menu = list.get(position)) == null) ? null : menu.getName();
                    // The comparison is null-safe, so a missing name counts as not being the
                    // label.
                    isMore = kotlin.jvm.internal.Intrinsics.areEqual(name, "更多");
                } else {
                    isMore = false;
                }
                // When the label entry is tapped, none of the tapped menu's values are sent; each
                // extra is the empty string.
                if (isMore) {
                    intent = new Intent(((HomeFragment) target).getHostContext(), ProductListActivity.class);
                    intent.putExtra("menu_id", "");
                    intent.putExtra("fistClassifyPosition", "");
                    intent.putExtra("classify_name", "");
                    intent.putExtra("search_content", "");
                } else {
                    intent = new Intent(((HomeFragment) target).getHostContext(), ProductListActivity.class);
                    intent.putExtra("menu_id", menuId);
                    // The adapter field is read again before each lookup. The same menu name ends
                    // up under both the fistClassifyPosition and classify_name keys.
                    adapter = ((HomeFragment) target).classifyAdapter;
                    if (adapter != null) {
                        List<Menu> list = adapter.getList();
                        firstClassifyName = (list == null || (menu = list.get(position)) == null) ? null : menu.getName();
                    }
                    intent.putExtra("fistClassifyPosition", firstClassifyName);
                    intent.putExtra("search_content", "");
                    adapter = ((HomeFragment) target).classifyAdapter;
                    if (adapter != null) {
                        List<Menu> list = adapter.getList();
                        classifyName = (list == null || (menu = list.get(position)) == null) ? null : menu.getName();
                    }
                    intent.putExtra("classify_name", classifyName);
                }
                ((HomeFragment) target).startActivity(intent);
            }
            break;
            case 1: {
                int position = ((RecyclerView) ((HomeFragment) target).requireView().findViewById(R.id.rv_hot_brand)).getChildAdapterPosition(view);

                // id stays null when any link is missing, and BrandActivity is still started with
                // a null brandId.
                String id = null;
                BrandAdapter adapter = ((HomeFragment) target).brandAdapter;
                if (adapter != null) {
                    List<BrandListData> list = adapter.getList();
                    if (list != null) {
                        BrandListData brandListData = list.get(position);
                        if (brandListData != null) {
                            id = brandListData.getId();
                        }
                    }
                }
                Intent intent = new Intent(((HomeFragment) target).getHostContext(), BrandActivity.class);
                intent.putExtra("brandId", id);
                ((HomeFragment) target).startActivity(intent);
            }
            break;
            case 2: {
                // Unlike kinds 0 and 1, this launch goes through the host context rather than the
                // fragment's own startActivity.
                Intent intent = new Intent(((HomeFragment) target).getHostContext(), SearchActivity.class);
                ((HomeFragment) target).getHostContext().startActivity(intent);
            }
            break;
            default:
                throw null;
        }
    }
}
