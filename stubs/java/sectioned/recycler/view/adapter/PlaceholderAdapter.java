// Stand-in for the sectioned RecyclerView adapter library's adapter (not served), under the name the code uses.
package sectioned.recycler.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import h.a.a.a.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over sections, shown one after another, each as its header row and then
 * its item rows.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final List<d_2> sections = new ArrayList<>();
    /** Each added section gets its own pair of view types, never reused, so holders are never shared between sections. */
    private final Map<d_2, Integer> firstViewTypes = new HashMap<>();
    private final Map<Integer, d_2> sectionsByViewType = new HashMap<>();
    private int nextViewType = 0;

    public void addSection(d_2 section) {
        sections.add(section);
        firstViewTypes.put(section, nextViewType);
        sectionsByViewType.put(nextViewType, section);
        sectionsByViewType.put(nextViewType + 1, section);
        nextViewType += 2;
    }

    public void clearSections() {
        sections.clear();
        firstViewTypes.clear();
        sectionsByViewType.clear();
    }

    /** 0 for a header row, non-zero for an item row. */
    public int getSectionItemViewType(int position) {
        for (d_2 section : sections) {
            if (position == 0) {
                return HEADER;
            }
            if (position <= section.a()) {
                return ITEM;
            }
            position -= 1 + section.a();
        }
        throw new IndexOutOfBoundsException("No row at this position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (d_2 section : sections) {
            count += 1 + section.a();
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
        d_2 section = sectionsByViewType.get(viewType);
        boolean header = viewType == firstViewTypes.get(section);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.getHeaderLayoutId() : section.getItemLayoutId(), parent, false);
        return header ? section.d(view) : section.e(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (d_2 section : sections) {
            if (position == 0) {
                section.d(holder);
                return;
            }
            if (position <= section.a()) {
                section.b(holder, position - 1);
                return;
            }
            position -= 1 + section.a();
        }
    }

    private d_2 sectionAt(int position) {
        for (d_2 section : sections) {
            if (position <= section.a()) {
                return section;
            }
            position -= 1 + section.a();
        }
        throw new IndexOutOfBoundsException("No row at this position");
    }
}
