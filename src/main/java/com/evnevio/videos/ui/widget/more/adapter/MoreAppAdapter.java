/*
 * Shows a list of DudeModel entries as one Section of a sectioned RecyclerView adapter, under a
 * header row that hosts a native ad. Each row shows a title, a short description, an icon, a
 * rating and an action button. Tapping the button or anywhere on the row passes the item to
 * openLink. openLink fills the URL template, flags a UtilizeActivity that an ad was shown and
 * opens the link with the stored context. Header binding reuses the five-second ad-reload throttle
 * kept in lastLoadTime.
 */
package com.evnevio.videos.ui.widget.more.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.ui.screen.owner.UtilizeActivity;
import com.evnevio.videos.ui.widget.materialratingbar.MaterialRatingBar;
import com.evnevio.videos.ui.widget.medium.NativeAdsLayout;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.Date;
import java.util.List;

import app.callback.AdLoadCallback;
import app.network.request.Constants;
import app.util.AppUtils;

import org.telegram.messenger.R;

public class MoreAppAdapter extends Section {
    private List<DudeModel> items;
    private int placeholderRes;
    /**
     * Kept so openLink can both open URLs and reach UtilizeActivity when the section lives in one.
     */
    private Context context;
    /**
     * Milliseconds of the last ad load. At 0 the first header bind always loads.
     */
    private long lastLoadTime = 0;

    public MoreAppAdapter(Context context, List<DudeModel> items, int mAdLayout, int placeholderRes, int itemLayoutID) {
        // The mAdLayout value is used as the item row layout; -1 picks the default row layout.
        super(createBuilder(mAdLayout == -1 ? R.layout.item_recomment_more : mAdLayout).build());
        this.items = items;
        this.context = context;
        this.placeholderRes = placeholderRes;
    }

    private static SectionParameters.Builder createBuilder(int adLayout) {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(adLayout);
        builder.headerResourceId(R.layout.item_more_header);
        return builder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecommendAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders here come from getItemViewHolder, so the cast to RecommendViewHolder holds.
        MoreAppAdapter.RecommendViewHolder myHolder = (MoreAppAdapter.RecommendViewHolder) holder;
        if (items != null && items.size() > 0) {
            final DudeModel item = items.get(position);
            // A null entry leaves the recycled row showing whatever the previous binding put
            // there.
            if (item != null) {
                myHolder.description.setText(item.getRandomShortDescription());
                myHolder.title.setText(item.getRandomTitle());
                // A null or empty icon URL loads a fixed drawable directly, without using
                // placeholderRes.
                if (item.getSmallIcon() != null && !item.getSmallIcon().equals("")) {
                    Picasso.get().load(item.getSmallIcon()).placeholder(placeholderRes).error(placeholderRes).into(myHolder.icon);
                } else {
                    Picasso.get().load(R.drawable.ic_placeholding).into(myHolder.icon);
                }
                // The rating comes straight from the item with no range check.
                myHolder.ratingBar.setRating(item.getRate());
                // The button and the whole row open the same link, so a tap on either has the same
                // effect.
                myHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(item);
                    }
                });
                myHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(item);
                    }
                });
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // Header holders come from getHeaderViewHolder, so they are RecommendAdViewHolder
        // instances.
        MoreAppAdapter.RecommendAdViewHolder adViewHolder = (MoreAppAdapter.RecommendAdViewHolder) holder;
        // The load outcome is ignored because both callback bodies are empty.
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
        // Example: a load at T blocks reloads until T+5000 or later, and the next load then stores
        // its own time.
        if (time - lastLoadTime >= 5000) {
            lastLoadTime = time;
            adViewHolder.adLayout.loadAds();
        }

    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    public static class RecommendAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adLayout;

        public RecommendAdViewHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.myNativeAdsLayout);
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its private views
     * are still readable from onBindItemViewHolder because both sit in the same outer class.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private TextView description;
        private TextView title;
        private ImageView icon;
        private MaterialRatingBar ratingBar;
        private Button actionButton;

        RecommendViewHolder(final View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            description = itemView.findViewById(R.id.description);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            actionButton = itemView.findViewById(R.id.myButtonAction);
        }
    }

    private void openLink(DudeModel item) {
        // Placeholders are filled by literal text replacement. For example,
        // "...?s={SOURCE}&t={ADS_TYPE}" becomes "...?s=1&t=" followed by Constants.nativeKey. A
        // URL without the placeholders passes through unchanged.
        String url = item.getUrl().replace("{SOURCE}", "1").replace("{ADS_TYPE}", Constants.nativeKey);
        // Only a UtilizeActivity is told an ad was shown; for any other context the link still
        // opens.
        if (context instanceof UtilizeActivity) {
            ((UtilizeActivity) context).setAdsShown(true);
        }
        AppUtils.openLink(context, url);
    }
}
