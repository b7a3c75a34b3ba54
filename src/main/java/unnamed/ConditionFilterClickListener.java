/*
 * Handles clicks in a StylePopupWindow, picks the behavior from action and reports to the popup's
 * FilterListener. Action 0 toggles the clicked menu entry, passes it to onSelectChanged with the
 * label "风格" and redraws its row. Action 1 joins the ids and names of all selected entries and
 * hands them to onMultiSelect. Action 2 clears every selection, refreshes the list and calls
 * reset. Actions 0 and 2 need the adapter and its menuList to be set.
 */
package unnamed;

import app.adapter.filter.StyleMenuAdapter;
import app.cart.dialog.StylePopupWindow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belreren.black.bean.product.ConditionsBean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;

public final class ConditionFilterClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ConditionFilterClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                RecyclerView
                        recyclerView = ((StylePopupWindow) target).recyclerView;
                if (recyclerView == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The view must be a row of the popup's recyclerView, since its position indexes
                // the adapter's menuList.
                int position = recyclerView.getChildAdapterPosition(view);
                StyleMenuAdapter adapter = (
                        (StylePopupWindow) target).getStyleAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                ConditionsBean.DataBean item = adapter.menuList.get(position);
                adapter = ((StylePopupWindow) target).getStyleAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // item is the same entry read here, so this inverts its select flag.
                item.setSelect(!adapter.menuList.get(position).isSelect());
                StylePopupWindow.FilterListener listener =
                        ((StylePopupWindow) target).getListener();
                adapter = ((StylePopupWindow) target).getStyleAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The listener receives the entry after the toggle, so it sees the new select
                // state.
                listener.onSelectChanged("风格", adapter.menuList.get(position));
                adapter = ((StylePopupWindow) target).getStyleAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                adapter.notifyItemChanged(position);
                return;
            }
            case 1: {
                // Each selected entry appends its id plus a comma and its name plus a dash, in
                // menuList order.
                StringBuffer valueIdList = new StringBuffer();
                StringBuffer valueNameList = new StringBuffer();
                StyleMenuAdapter adapter = ((StylePopupWindow) target).getStyleAdapter();
                // With no adapter or no menuList, both buffers stay empty and onMultiSelect gets
                // two empty strings.
                if (adapter != null && adapter.menuList != null) {
                    for (ConditionsBean.DataBean bean : adapter.menuList) {
                        if (bean.isSelect()) {
                            valueIdList.append(bean.getId());
                            valueIdList.append(",");
                            valueNameList.append(bean.getName());
                            valueNameList.append("-");
                        }
                    }
                }

                // Drop the trailing separator
                String resultValueIds;
                // Example: selected ids 3 and 7 build "3,7,", which is cut to "3,7"; names A and B
                // build "A-B-", which gives "A-B". A blank buffer yields "" and skips the cut.
                if (StringsKt.isBlank(valueIdList)) {
                    resultValueIds = "";
                } else {
                    resultValueIds = valueIdList.substring(0, valueIdList.length() - 1);
                }

                String resultValueNames;
                if (StringsKt.isBlank(valueNameList)) {
                    resultValueNames = "";
                } else {
                    resultValueNames = valueNameList.substring(0, valueNameList.length() - 1);
                }

                StylePopupWindow.FilterListener listener = ((StylePopupWindow) target).getListener();
                Intrinsics.checkExpressionValueIsNotNull(resultValueIds, "resultValueIds");
                Intrinsics.checkExpressionValueIsNotNull(resultValueNames, "resultValueNames");
                // Called even when nothing is selected.
                listener.onMultiSelect(resultValueIds, resultValueNames);
                return;
            }
            case 2: {
                // The adapter and its menuList must exist here; if either is null, this throws a
                // NullPointerException.
                Iterator<ConditionsBean.DataBean> iterator = ((StylePopupWindow) target).getStyleAdapter().menuList.iterator();
                while (iterator.hasNext()) {
                    ConditionsBean.DataBean menuBean = iterator.next();
                    menuBean.setSelect(false);
                }
                ((StylePopupWindow) target).getStyleAdapter().notifyDataSetChanged();
                ((StylePopupWindow) target).getListener().reset();

                return;
            }

            default:
                // Any other action throws a NullPointerException.
                throw null;
        }
    }
}
