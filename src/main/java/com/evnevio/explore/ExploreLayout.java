package com.evnevio.explore;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List form of ExploreGridLayout: the same explore data, fetched and clicked the same way, shown
 * one entry per row.
 */
public class ExploreLayout extends ExploreGridLayout {

    public ExploreLayout(Context context) {
        super(context);
    }

    public ExploreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single column, so the grid lays its entries out as a vertical list.
     */
    @Override
    protected int columnCount(int fitting) {
        // fitting is ignored: there is one column however many entries would fit.
        return 1;
    }
}
