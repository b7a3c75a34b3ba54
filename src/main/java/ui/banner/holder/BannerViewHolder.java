package ui.banner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.fragment.HomeFragment.BannerHolder;

import cn.belreren.black.R;

/**
 * Every subclass must be BannerHolder, because the constructor casts this to it and throws
 * ClassCastException otherwise.
 */
public abstract class BannerViewHolder<T> extends RecyclerView.ViewHolder {
    public BannerViewHolder(View view){
        super(view);
        // The only concrete holder is BannerHolder, so its image view is bound here directly.
        ((BannerHolder) (Object) this).setImageView(view.findViewById(R.id.iv_banner));
    }

}
