/*
 * Supplies the item count and builds a view holder for each item view.
 */
package ui.banner.holder;

import android.view.View;

public interface BannerHolderFactory {
    public int getCount();
    public BannerViewHolder createViewHolder(View view);
}
