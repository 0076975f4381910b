/*
 * Shows a list of CategoryItem entries as one Section of a sectioned RecyclerView adapter, with a
 * header row that hosts a native ad. The constructor fixes the item and header layouts, and the
 * library then wraps inflated views through getHeaderViewHolder and getItemViewHolder before
 * calling the bind methods. Item binding fills the title and icon and reports clicks to the
 * listener by position. Header binding shares lastLoadTime across binds so the ad reloads at most
 * every five seconds.
 */
package com.evnevio.videos.ui.widget.more.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.ui.widget.medium.NativeAdsLayout;
import com.evnevio.videos.ui.widget.more.model.CategoryItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.Date;
import java.util.List;

import app.callback.AdLoadCallback;

import org.telegram.messenger.R;

public class GameAdapter extends Section {
    private List<CategoryItem> items;
    private int placeholderRes;
    private OnItemClickListener listener;
    /**
     * Wall-clock milliseconds of the last loadAds call. Starting at 0 means the first header bind
     * always loads, because the current time minus 0 far exceeds 5000.
     */
    private long lastLoadTime = 0;


    public GameAdapter(Context context, List<CategoryItem> items, int mAdLayout, int placeholderRes, int itemLayoutID,OnItemClickListener listener) {
        // The mAdLayout value becomes the item row layout, not the header; passing -1 selects the
        // default category row layout.
        super(createBuilder(mAdLayout == -1 ? R.layout.item_game_category_white : mAdLayout).build());
        this.items = items;
        this.listener = listener;
        this.placeholderRes = placeholderRes;
    }

    /**
     * Setting a header resource makes the Section render a header row, which getHeaderViewHolder
     * and onBindHeaderViewHolder then serve.
     */
    private static SectionParameters.Builder createBuilder(int adLayout) {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(adLayout);
        builder.headerResourceId(R.layout.item_more_header);
        return builder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new GameAdapter.CategoryAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new GameAdapter.CategoryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The library passes holders built by getItemViewHolder here, which is why the cast to
        // CategoryViewHolder holds.
        GameAdapter.CategoryViewHolder myHolder = (GameAdapter.CategoryViewHolder) holder;
        // The click handler captures the position passed to this bind, which is the index within
        // this section's items, so the listener can look up the same CategoryItem.
        myHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // The click handler is attached even when the list is null or empty; only the text and
        // image filling are skipped.
        if (items != null && items.size() > 0) {
            CategoryItem category = items.get(position);
            myHolder.titleView.setText(category.getTitle());
            // Picasso shows placeholderRes while the icon downloads and keeps it if the download
            // fails.
            Picasso.get().load(items.get(position).getIcon()).placeholder(placeholderRes).error(placeholderRes).into(myHolder.iconView);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // Holders given to this method come from getHeaderViewHolder, so they are
        // CategoryAdViewHolder instances.
        GameAdapter.CategoryAdViewHolder adViewHolder = (GameAdapter.CategoryAdViewHolder) holder;
        // Both callback bodies are empty, so a failed ad load leaves the header as it is and
        // triggers no retry.
        adViewHolder.adLayout.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });

        // Reload the native ad at most once every 5 seconds
        long time = new Date().getTime();
        // For example, after a load at time T, a rebind at T+3000 skips loading and a rebind at
        // T+6000 loads again and stores T+6000.
        if (time - lastLoadTime >= 5000) {
            lastLoadTime = time;
            adViewHolder.adLayout.loadAds();
        }

    }

    @Override
    public int getContentItemsTotal() {
        // The row count is read live from the list passed to the constructor, so later changes to
        // that list appear after the adapter is notified.
        return items.size();
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RoundedImageView iconView;
        public ConstraintLayout containerLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.myTextViewCategory);
            iconView = itemView.findViewById(R.id.myImageViewIcon);
            containerLayout = itemView.findViewById(R.id.item);
        }
    }

    /**
     * Receives the section-relative position of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public static class CategoryAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adLayout;

        public CategoryAdViewHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.myNativeAdsLayout);
        }
    }
}
