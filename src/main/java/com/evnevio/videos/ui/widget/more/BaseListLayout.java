/*
 * Abstract base for list screens that inflate a shared layout holding a loading widget, a
 * RecyclerView and a SwipeRefreshLayout, and get their content through a subclass's loadData.
 * Subclass constructors call init. It reads the style attributes, finds the views and attaches one
 * SectionedRecyclerViewAdapter. It also wires a tap on the loading widget to loadData(GETNEW) and
 * the swipe gesture to loadData(REFRESH). The loading flag is state shared with subclasses, which
 * set it so a second request cannot start while one is running. The show and hide helpers pass
 * status display through the loading widget and do nothing until init has found it.
 */
package com.evnevio.videos.ui.widget.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnevio.videos.ui.widget.LoadingWidget;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.telegram.messenger.R;

public abstract class BaseListLayout extends RelativeLayout {
    protected Context context;
    protected LoadingWidget loadingWidget;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;

    protected SectionedRecyclerViewAdapter adapter;
    protected int placeholderResId;
    protected int iconResId;
    protected int thumbPlaceholderResId;
    /**
     * Subclasses set this to true when a request starts and clear it in their callbacks; while it
     * is true, their loadData ignores further calls.
     */
    protected boolean loading;

    public BaseListLayout(Context context) {
        super(context);
        loading = false;
    }

    /**
     * Must run once before any other member is used, because the views and the adapter stay null
     * until it has run; the base constructors never call it themselves.
     */
    protected void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_find_more_app, this, true);
        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MoreAppStyle);
            try {
                // When an attribute is absent its default is used, and iconResId stays -1.
                placeholderResId = attributes.getResourceId(R.styleable.MoreAppStyle_morePlaceholder, R.drawable.bg_ads_place_holder);
                iconResId = attributes.getResourceId(R.styleable.MoreAppStyle_moreIcon, -1);

                // When the XML sets no thumbnail placeholder, game lists fall back to a different
                // drawable than other lists.
                if (this instanceof GameListLayout) {
                    thumbPlaceholderResId = attributes.getResourceId(R.styleable.MoreAppStyle_moreThumbPlaceholder, R.drawable.ic_game_thumb);
                } else {
                    thumbPlaceholderResId = attributes.getResourceId(R.styleable.MoreAppStyle_moreThumbPlaceholder, R.drawable.ic_placeholding);
                }
            } catch (Exception e) {
                // If reading fails, only the banner placeholder is reset; iconResId and
                // thumbPlaceholderResId keep whatever was assigned before the failure, or their
                // default of 0.
                placeholderResId = R.drawable.bg_ads_place_holder;
            }
            attributes.recycle();
        } else {
            // Without XML attributes, iconResId and thumbPlaceholderResId stay 0, not -1 or a
            // drawable, because only the banner placeholder gets a value here.
            placeholderResId = R.drawable.bg_ads_place_holder;
        }

        loadingWidget = findViewById(R.id.myLoadingWidget);
        loadingWidget.setOnclick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A tap on the loading widget retries from scratch; exceptions are only
                    // logged, so the widget keeps whatever state loadData left it in.
                    loadData(LoadMode.GETNEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recyclerView = findViewById(R.id.recycleview);
        refreshLayout = findViewById(R.id.swipe_container);

        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        hideLoading();
        // Swipe-to-refresh starts disabled; subclasses enable it once a request finishes or cached
        // data is shown.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    loadData(LoadMode.REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the retry tap, a refresh that fails to start also switches the widget
                    // to the network error view.
                    showError();
                }
            }
        });
    }

    protected void showLoading() {
        if (loadingWidget != null)
            loadingWidget.showLoading();
    }

    protected void showError() {
        if (loadingWidget != null)
            loadingWidget.showNetworkError();
    }

    /**
     * Does not call init; subclasses must call it, as both of theirs do.
     */
    public BaseListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void showMessage(String message) {
        if (loadingWidget != null)
            loadingWidget.showErrorMessage(message);
    }

    protected void hideLoading() {
        if (loadingWidget != null)
            loadingWidget.hide();
    }

    /**
     * Implementations start a fetch; GETNEW shows the full-screen loader, while REFRESH keeps the
     * list and uses the swipe spinner.
     */
    protected abstract void loadData(LoadMode loadMode) throws Exception;

    protected enum LoadMode {GETNEW, REFRESH}
}
