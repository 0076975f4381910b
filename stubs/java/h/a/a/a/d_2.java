// Stand-in for the sectioned RecyclerView adapter library's section (not served), under the name the code uses.
package h.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One section of a sectioned list: a header row, then {@link #a()} item rows. */
public abstract class d_2 {
    private final b params;

    public d_2(b params) {
        this.params = params;
    }

    public final int getItemLayoutId() {
        return params.itemLayoutId;
    }

    public final int getHeaderLayoutId() {
        return params.headerLayoutId;
    }

    /** The number of item rows. */
    public abstract int a();

    /** The holder of the header row inflated from the header layout. */
    public abstract RecyclerView.ViewHolder d(View view);

    /** Binds the header row; a header shows its layout as it is unless a section binds it. */
    public void d(RecyclerView.ViewHolder holder) {
    }

    /** The holder of an item row inflated from the item layout. */
    public abstract RecyclerView.ViewHolder e(View view);

    /** Binds the item row at the given position within this section. */
    public abstract void b(RecyclerView.ViewHolder holder, int position);
}
