/*
 * Base RecyclerView adapter that adds an optional footer row after the subclass's data rows, and
 * shows one full-size empty view in their place when there is no data. getItemCount refreshes the
 * cached dataCount. getItemViewType reads that cache to pick the empty (100001), footer (100002)
 * or data (100003) type, and onCreateViewHolder turns that type into a holder, with data holders
 * coming from the subclass.
 */
package app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.listener.ItemBinder;

import java.util.List;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Cached result of getDataCount, refreshed on every getItemCount call.
     */
    public int dataCount = 0;
    /**
     * 0 or 1 as long as addFooterView is the only writer; it counts the footer row in
     * getItemCount.
     */
    public int footerCount = 0;
    public ItemBinder itemBinder;
    public View emptyView;
    public View footerView;
    public View.OnClickListener itemClickListener;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 100004) {
            viewHolder = new EmptyViewHolder(null);
        } else if (viewType == 100002) {
            // The footer spans the list width and wraps its height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(layoutParams);
            viewHolder = new HeaderViewHolder(footerView);
        } else if (viewType == 100001) {
            // The empty view fills the parent, so it takes the whole list area.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            viewHolder = new FooterViewHolder(emptyView);
        } else {
            // Subclass holders get the shared click listener; a null listener clears any listener
            // on the view.
            viewHolder = createDataViewHolder(parent, viewType);
            viewHolder.itemView.setOnClickListener(itemClickListener);
        }
        return viewHolder;
    }

    /**
     * Example: setting a footer twice leaves footerCount at 1, and passing null afterwards brings
     * it back to 0.
     */
    public void addFooterView(View footerView) {
        // The footer's slot in getItemCount goes with the footer it replaces or removes (null).
        if (this.footerView != null) {
            footerCount--;
        }
        this.footerView = footerView;
        if (footerView != null) {
            footerCount++;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        int indexInTheAll = (getItemCount() - 1) / 2;
        // Forwards to the two-argument onBindViewHolder, which subclasses implement.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        dataCount = getDataCount();
        // Example: 5 data rows and a footer give 6, with the footer at position 5; 0 rows with an
        // empty view give 1; 0 rows without one give footerCount.
        return (dataCount != 0 || emptyView == null) ? dataCount + footerCount : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 100001: empty view, 100002: footer view, 100003: data item
        if (dataCount == 0 && emptyView != null) {
            // The empty check uses dataCount as cached by the last getItemCount call, not a fresh
            // getDataCount.
            return 100001;
        } else if (position == getItemCount() - 1 && footerView != null) {
            return 100002;
        }

        return 100003;

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
