/*
 * Turns a list of items into pages of a RecyclerView-based pager. onCreateViewHolder inflates the
 * layout id returned by itemBinder.getCount() and lets itemBinder wrap it in a holder.
 * onBindViewHolder folds the adapter position back to a real index, loads that item's icon and
 * wires a click listener that reports the index to itemClickListener. items must be non-null
 * before the pager asks for its count.
 */
package app.banner.adapter;

import app.home.fragment.HomeFragment;
import app.glide.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.belreren.black.bean.home.HomeBanner;

import java.util.List;

import com.bigkoo.convenientbanner.utils.ScreenUtil;

import ui.banner.holder.BannerHolderFactory;
import ui.banner.holder.BannerViewHolder;
import ui.banner.indicator.PageSelectionListener;

/**
 * When loop is set, the item list is repeated three times so the pager can scroll either way from
 * the middle copy. Items must be HomeBanner and holders HomeFragment.BannerHolder, or binding
 * throws ClassCastException.
 */
public class BannerAdapter<T> extends RecyclerView.Adapter {
    public BannerHolderFactory itemBinder;                               //自定义banner 需要的factory
    public List<T> items;                       //     banner 数据
    public boolean loop;

    public PageSelectionListener itemClickListener;
    public BannerDefaults defaults;

    public BannerAdapter(BannerHolderFactory itemBinder, List<T> items, boolean loop) {
        this.itemBinder = itemBinder;
        this.items = items;
        this.loop = loop;

        defaults = new BannerDefaults();  //系統默認的做了一些事情
    }


    @Override
    public int getItemCount() {
        if (items.size() == 0)  //数据为空
            return 0;
        // With loop, 4 items give 12 positions: 0–3, 4–7 and 8–11 each map to items 0–3.
        return loop ? items.size() * 3 : items.size();
    }
    /**
     * Reads the adapter's itemClickListener at click time, so a listener replaced after binding is
     * the one called, and a null one makes the click do nothing.
     */
    public class ItemClickListener implements View.OnClickListener {
        public int position;
        public ItemClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            PageSelectionListener listener = itemClickListener;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BannerViewHolder bannerHolder=(BannerViewHolder) holder;
        View itemView = bannerHolder.itemView;
        int itemCount = getItemCount();

        // 设置内边距，首尾两项另加外边距
        Context context = itemView.getContext();
        int padding = ScreenUtil.dip2px(context, 0f);
        itemView.setPadding(padding, 0, padding, 0);
        int leftMargin = i == 0 ? ScreenUtil.dip2px(itemView.getContext(), 0f) + padding : 0;
        int rightMargin = i == itemCount - 1 ? ScreenUtil.dip2px(itemView.getContext(), 0f) + padding : 0;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Margins are compared first so setLayoutParams, which requests a new layout, runs only
        // when they change.
        if (layoutParams.leftMargin != leftMargin || layoutParams.topMargin != 0
                || layoutParams.rightMargin != rightMargin || layoutParams.bottomMargin != 0) {
            layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
            itemView.setLayoutParams(layoutParams);
        }

        // Maps an adapter position to a real index, e.g. 4 items and i = 9 give index 1.
        int position = i % items.size();
        T item = items.get(position);
        HomeFragment.BannerHolder imageHolder = (HomeFragment.BannerHolder) (Object) bannerHolder;
        HomeBanner banner = (HomeBanner) item;
        ImageLoader.load(imageHolder.getImageView(), banner != null ? banner.getIcon() : null);
        // When no listener is set, a recycled view keeps any ItemClickListener from an earlier
        // bind, which then finds the field null and does nothing.
        if (itemClickListener != null) {
            bannerHolder.itemView.setOnClickListener(new ItemClickListener(position));
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(itemBinder.getCount(), parent, false);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Page width is the parent's width minus a converted 0 dp amount; before the parent is
        // laid out its width is 0.
        layoutParams.width = parent.getWidth() - ScreenUtil.dip2px(view.getContext(), 0f);
        view.setLayoutParams(layoutParams);

        return itemBinder.createViewHolder(view);
    }
}
