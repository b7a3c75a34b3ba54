// Stand-in for com.bigkoo:convenientbanner 2.1.x (listener.OnItemClickListener), which no registry here serves.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
