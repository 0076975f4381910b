// Stand-in for the sectioned RecyclerView adapter library's section (not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One section of a sectioned list: a header row, then {@link #getContentItemsTotal()} item rows. */
public abstract class Section {
    private final SectionParameters params;

    public Section(SectionParameters params) {
        this.params = params;
    }

    public final int getItemResourceId() {
        return params.itemResourceId;
    }

    public final int getHeaderResourceId() {
        return params.headerResourceId;
    }

    /** The number of item rows. */
    public abstract int getContentItemsTotal();

    /** The holder of the header row inflated from the header layout. */
    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    /** Binds the header row; a header shows its layout as it is unless a section binds it. */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** The holder of an item row inflated from the item layout. */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** Binds the item row at the given position within this section. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
