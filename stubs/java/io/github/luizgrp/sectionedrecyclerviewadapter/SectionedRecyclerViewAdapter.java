// Stand-in for the sectioned RecyclerView adapter library's adapter (not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over sections, shown one after another, each as its header row and then
 * its item rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    private static final int ITEM = 1;

    private final List<Section> sections = new ArrayList<>();
    /** Each added section gets its own pair of view types, never reused, so holders are never shared between sections. */
    private final Map<Section, Integer> firstViewTypes = new HashMap<>();
    private final Map<Integer, Section> sectionsByViewType = new HashMap<>();
    private int nextViewType = 0;

    /**
     * Returns nothing here; the library returns a generated tag for the added section.
     */
    public void addSection(Section section) {
        sections.add(section);
        firstViewTypes.put(section, nextViewType);
        sectionsByViewType.put(nextViewType, section);
        sectionsByViewType.put(nextViewType + 1, section);
        nextViewType += 2;
    }

    public void removeAllSections() {
        sections.clear();
        firstViewTypes.clear();
        sectionsByViewType.clear();
    }

    /** 0 for a header row, non-zero for an item row. */
    public int getSectionItemViewType(int position) {
        for (Section section : sections) {
            // Every section here begins with a header row; in the library a section has one only
            // when given a header layout or view.
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            if (position <= section.getContentItemsTotal()) {
                // Item rows give 1 here; the library spaces sections six view types apart and
                // gives loaded items 2, 1 being its footer type.
                return ITEM;
            }
            position -= 1 + section.getContentItemsTotal();
        }
        throw new IndexOutOfBoundsException("No row at this position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return firstViewTypes.get(sectionAt(position)) + getSectionItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sectionsByViewType.get(viewType);
        boolean header = viewType == firstViewTypes.get(section);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.getHeaderResourceId() : section.getItemResourceId(), parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            if (position == 0) {
                section.onBindHeaderViewHolder(holder);
                return;
            }
            if (position <= section.getContentItemsTotal()) {
                section.onBindItemViewHolder(holder, position - 1);
                return;
            }
            position -= 1 + section.getContentItemsTotal();
        }
    }

    private Section sectionAt(int position) {
        for (Section section : sections) {
            if (position <= section.getContentItemsTotal()) {
                return section;
            }
            position -= 1 + section.getContentItemsTotal();
        }
        throw new IndexOutOfBoundsException("No row at this position");
    }
}
