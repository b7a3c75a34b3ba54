// Stand-in for com.bigkoo:convenientbanner 2.1.x (holder.CBViewHolderCreator), which no registry here serves.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Gives the page layout and wraps each inflated page in a Holder.
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
