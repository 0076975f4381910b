/*
 * Shows a list of explore items as one section of a sectioned RecyclerView, under a header row
 * that hosts an ad layout. The constructors pick the item layout by viewType and the header layout
 * by appId. getItemViewHolder builds the holder that matches the layout, and onBindItemViewHolder
 * fills it with the item's title and an image loaded by Picasso. A tap passes the item's index to
 * the listener given to setOnItemClickListener. Binding the header starts an ad load at most once
 * per 5000 ms for each adapter instance.
 */
package com.evnevio.explore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.AdLoadCallback;

import com.evnevio.videos.ui.widget.more.adapter.MoreAppAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.Date;
import java.util.List;

import org.telegram.messenger.R;

/**
 * Adapter over ExploreItem rows plus one header row. viewType picks both the row layout in the
 * constructor and the holder class in getItemViewHolder(), so the two must agree: 0 means the explore layout with
 * BannerViewHolder, 1 means the category layout with CategoryViewHolder.
 */
public class ChannelAdapter extends Section {
    /**
     * Wall-clock time in ms of the last header ad load. It starts at 0, so the first header bind
     * always loads.
     */
    private long lastAdLoadTime = 0;
    private List<ExploreItem> items;
    /**
     * Drawable shown while a remote image loads and again if that load fails.
     */
    private int placeholderResId;
    /**
     * Prefix for relative image paths. It is joined by plain string concatenation, so it must
     * carry any separator itself.
     */
    private String baseUrl;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Read by the constructor to choose the row layout, and by getItemViewHolder and
     * onBindItemViewHolder to choose the holder.
     */
    private int viewType = 0;

    /**
     * Only items, baseUrl, placeholderId and viewType are kept. With this constructor the header
     * is always item_more_header.
     */
    public ChannelAdapter(Context context, List<ExploreItem> items, String baseUrl, int placeholderId, int speed, int viewType) {
        super(
                SectionParameters.builder().itemResourceId(viewType == 0 ?
                        R.layout.item_explore : R.layout.item_game_category_white)
                        .headerResourceId(R.layout.item_more_header)
                        .build());

        this.items = items;
        this.placeholderResId = placeholderId;
        this.baseUrl = baseUrl;
        this.viewType = viewType;
    }

    /**
     * appId only chooses the header layout: zero or less gives item_more_header, and a positive
     * value gives item_native_banner_header. Both are bound as RecommendAdViewHolder.
     */
    public ChannelAdapter(Context context, List<ExploreItem> items, String baseUrl, int placeholderId, int speed, int viewType, int appId) {
        super(SectionParameters.builder().itemResourceId(viewType == 0 ?
                R.layout.item_explore : R.layout.item_game_category_white)
                .headerResourceId(appId <= 0 ? R.layout.item_more_header : R.layout.item_native_banner_header)
                .build());

        this.items = items;
        this.placeholderResId = placeholderId;
        this.baseUrl = baseUrl;
        this.viewType = viewType;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ExploreItem channel;
        // A null or empty list binds nothing, so a recycled holder keeps its previous content.
        if (items == null || items.size() <= 0) {
            return;
        } else {
            channel = items.get(position);
        }

        if (channel == null) {
            return;
        }

        if (viewType != 1) {
            final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            bannerHolder.title.setText(channel.getTitle());

            // A null or empty path falls back to the bundled placeholder drawable instead of
            // requesting baseUrl on its own.
            if (channel.getImageUrl() != null && !channel.getImageUrl().equals("")) {

                Picasso.get()
                        .load(baseUrl + channel.getImageUrl())
                        .placeholder(placeholderResId)
                        .error(placeholderResId)
                        .into(bannerHolder.icon);

            } else {

                Picasso.get()
                        .load(R.drawable.ic_placeholding)
                        .into(bannerHolder.icon);
            }

            // The listener is read at click time, so one set after binding still gets clicks. The
            // index passed is the position captured at bind time.
            bannerHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            // Hidden first because holders are recycled. Only an "ads" item with an image turns
            // the label back on.
            categoryHolder.adLabel.setVisibility(View.GONE);
            categoryHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            if (channel.getImageUrl() != null && !channel.getImageUrl().equals("")) {

                // An "ads" item's imageUrl is loaded unchanged, while other items get baseUrl
                // prepended. For example, baseUrl "base/" and path "a.png" load "base/a.png" for a
                // normal item, but an "ads" item loads its own value as given.
                if(channel.getType() != null && channel.getType().equals("ads")){
                    categoryHolder.adLabel.setVisibility(View.VISIBLE);
                    Picasso.get()
                            .load(channel.getImageUrl())
                            .placeholder(placeholderResId)
                            .error(placeholderResId)
                            .into(categoryHolder.image);
                } else{
                    Picasso.get()
                            .load(baseUrl + channel.getImageUrl())
                            .placeholder(placeholderResId)
                            .error(placeholderResId)
                            .into(categoryHolder.image);
                }

            } else {

                Picasso.get()
                        .load(R.drawable.ic_placeholding)
                        .into(categoryHolder.image);
            }

            categoryHolder.categoryName.setText(channel.getTitle());
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        // The header holder always comes from getHeaderViewHolder, so this cast holds for both
        // header layouts.
        MoreAppAdapter.RecommendAdViewHolder adViewHolder = (MoreAppAdapter.RecommendAdViewHolder)holder;
        // Both callbacks are empty, so whether the ad loads changes nothing in this adapter.
        adViewHolder.adLayout.setOnLoadedResponse(new AdLoadCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess() {
            }
        });

        // Traced: with lastAdLoadTime at 0 the first bind loads. A rebind 3000 ms later gives a
        // diff of 3000 and skips. A bind 6000 ms after the load passes the check, loads again and
        // resets the timestamp.
        long timeIn = new Date().getTime();
        long timeDiff = timeIn - lastAdLoadTime;

        if(timeDiff >= 5000) {
            /**-- prevent too frequently ad load.--**/
            lastAdLoadTime = timeIn;
            adViewHolder.adLayout.loadAds();
        }
    }

    /**
     * The holder built here is what onBindItemViewHolder() casts to, so the viewType test must match the one there.
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        if (viewType != 1) {
            return new BannerViewHolder(view);
        } else {
            return new CategoryViewHolder(view);
        }
    }

    @Override
    public int getContentItemsTotal() {
        // Counts the list held by reference, so later changes to the caller's list show here once
        // the RecyclerView is notified.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MoreAppAdapter.RecommendAdViewHolder(view);
    }

    public void setOnItemClickListener(ChannelAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Public and static, unlike BannerViewHolder, which is an inner class whose private fields are
     * read only by this adapter.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public RoundedImageView image;
        public ConstraintLayout itemLayout;
        public TextView adLabel;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.myTextViewCategory);
            image = itemView.findViewById(R.id.myImageViewIcon);
            itemLayout = itemView.findViewById(R.id.item);
            adLabel = itemView.findViewById(R.id.textADS);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;
        private LinearLayout root;

        BannerViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }

}
