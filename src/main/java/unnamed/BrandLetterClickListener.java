/*
 * Handles clicks in a BrandFilterPopup and picks the behavior from action. Action 0 toggles the
 * checked flag of a clicked brand row and redraws it. Action 1 makes the clicked letter the only
 * selected one and moves the brand list to match it. Both actions map the clicked view to an
 * adapter position, so each adapter's list must follow the on-screen order of its rows.
 */
package unnamed;

import app.adapter.filter.BrandAdapter;
import app.adapter.filter.LetterAdapter;
import app.cart.dialog.BrandFilterPopup;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belreren.black.bean.product.BrandList;
import cn.belreren.black.bean.product.LetterBean;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class BrandLetterClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for a brand row, 1 for a letter row.
     */
    public final int action;
    public final Object target;

    public BrandLetterClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // The view must be a row of brandRecycler, since its position indexes the brand
                // adapter's list.
                RecyclerView recyclerView = ((BrandFilterPopup) target).brandRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                int position = recyclerView.getChildAdapterPosition(view);
                // Only rows of view type 101 toggle; a click on any other row returns without
                // change.
                if (BrandFilterPopup.getBrandAdapter((BrandFilterPopup) target).brands.get(position).getViewType() == 101) {
                    BrandAdapter brandAdapter = BrandFilterPopup.getBrandAdapter((BrandFilterPopup) target);
                    if (brandAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    BrandList brand = brandAdapter.brands.get(position);
                    brandAdapter = BrandFilterPopup.getBrandAdapter((BrandFilterPopup) target);
                    if (brandAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    brand.setCheckedBo(!brandAdapter.brands.get(position).isCheckedBo());
                    brandAdapter = BrandFilterPopup.getBrandAdapter((BrandFilterPopup) target);
                    if (brandAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    brandAdapter.notifyItemChanged(position);
                }
                return;
            }

            case 1: {
                RecyclerView recyclerView = ((BrandFilterPopup) target).letterRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                int position = recyclerView.getChildAdapterPosition(view);
                // letter is captured before the selection changes, and only its name is used later
                // to find the brand.
                LetterBean letter = BrandFilterPopup.getLetterAdapter((BrandFilterPopup) target).getLetters().get(position);
                LetterAdapter letterAdapter = BrandFilterPopup.getLetterAdapter((BrandFilterPopup) target);
                if (letterAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Clearing every letter first leaves the clicked one as the only selected letter
                // after the next step.
                Iterator<LetterBean> letterIterator = letterAdapter.getLetters().iterator();
                while (letterIterator.hasNext()) {
                    letterIterator.next().setSelect(false);
                }
                letterAdapter = BrandFilterPopup.getLetterAdapter((BrandFilterPopup) target);
                if (letterAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                letterAdapter.getLetters().get(position).setSelect(true);

                letterAdapter = BrandFilterPopup.getLetterAdapter((BrandFilterPopup) target);
                if (letterAdapter != null) {
                    letterAdapter.notifyDataSetChanged();
                }
                // Scroll the brand list to the first brand under the chosen letter
                Iterator<BrandList> brandIterator = BrandFilterPopup.getBrandAdapter((BrandFilterPopup) target).brands.iterator();
                // i counts brands in adapter order, so the matched index is the position to scroll
                // to.
                int i = 0;
                while (brandIterator.hasNext()) {
                    BrandList brandTag = brandIterator.next();
                    int index = i++;
                    // Throws through CollectionsKt if the counter wraps past Integer.MAX_VALUE and
                    // turns negative.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    // Example: with brand letters [A, A, B, C] and letter B chosen, the match is
                    // at index 2. Intrinsics.areEqual handles nulls, so a null on either side
                    // matches only another null.
                    if (Intrinsics.areEqual(letter.getName(), brandTag.getLetter())) {
                        LinearLayoutManager manager = ((BrandFilterPopup) target).brandLayoutManager;
                        if (manager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("manager");
                            throw null;
                        }
                        // Offset 0 puts the matched brand at the top of the list. The break keeps
                        // the first match, and when nothing matches the list does not move.
                        manager.scrollToPositionWithOffset(index, 0);
                        break;
                    }
                }
                return;
            }

            default:
                // Any other action throws a NullPointerException.
                throw null;
        }
    }
}
