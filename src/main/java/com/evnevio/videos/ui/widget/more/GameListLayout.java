/*
 * Shows a grid of games held on the application object and fetches them from the network when none
 * are held there. init runs the base setup, then waits for the first global layout to size the
 * grid. In that pass the column count comes from the measured width and header rows span the full
 * width. Then either the stored GameModel is shown or loadData(GETNEW) starts, and the listener
 * removes itself. loadData runs one request at a time, guarded by the shared loading flag; it
 * decrypts and parses the response into a GameModel, stores it on the application and rebuilds the
 * section. Scrolls go to an optional OnLoadMoreListener and taps to an optional
 * OnGameClickListener.
 */
package com.evnevio.videos.ui.widget.more;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AdConfig;
import app.util.AdHost;
import app.util.AppUtils;
import app.util.UnityAdController;

import com.evnevio.videos.data.model.GameModel;
import com.evnevio.videos.ui.widget.more.adapter.GameAdapter;
import com.evnevio.videos.ui.widget.more.model.CategoryItem;
import com.evnevio.videos.ui.widget.more.crypto.UrlSafeCipher;

import com.google.gson.Gson;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import app.network.api.ApiClient;
import app.network.request.RequestBuilder;
import app.network.model.DataResponse;

import org.json.JSONObject;
import org.telegram.messenger.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameListLayout extends BaseListLayout {
    public interface OnLoadMoreListener {
        void onLoadMore();

        void onScrolledUp();
    }

    public interface OnGameClickListener {
        void onGameClick(CategoryItem app);
    }

    /**
     * The hosting Activity's Application cast to AdHost; it holds the GameModel that loadData
     * writes and that showGames and item clicks read.
     */
    private AdHost application;
    private GameAdapter gameAdapter;
    private GridLayoutManager gridLayoutManager;
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    /**
     * Slack used in the upward-scroll check in setupScrollListener; with 30 items, 8 on screen and
     * a threshold of 1, that check is true once firstVisibleItem reaches 21.
     */
    private int visibleThreshold = 1;
    private OnLoadMoreListener scrollListener;
    private OnGameClickListener gameClickListener;
    private float widthDp;
    private int spanCount;
    private Gson gson;

    public GameListLayout(Context context) {
        super(context);
        init(context, null);
    }

    public void setOnGameClickListener(OnGameClickListener listener) {
        this.gameClickListener = listener;
    }

    public void setOnRecycleViewScroll(OnLoadMoreListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Rebuilds the section from the application's GameModel on each call, replacing any previous
     * one; a missing or empty list shows the empty-list message instead of a blank grid.
     */
    private void showGames() {
        adapter.removeAllSections();
        if (application.getGameModel() == null
                || application.getGameModel().getGames() == null
                || application.getGameModel().getGames().isEmpty()) {
            this.showMessage(context.getString(R.string.empty_list));
        } else {
            gameAdapter = new GameAdapter(context,
                    application.getGameModel().getGames(),
                    iconResId,
                    thumbPlaceholderResId,
                    placeholderResId,
                    new GameAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (gameClickListener != null) {
                                // The game is looked up by position in the application's GameModel
                                // at the time of the tap.
                                gameClickListener.onGameClick(application.getGameModel().getGames().get(position));
                            }
                        }
                    });
            adapter.addSection(gameAdapter);
        }
        // Runs in both branches, so removing the old section also shows on screen when the list is
        // empty.
        adapter.notifyDataSetChanged();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement matters: a negative dy is an upward scroll, a positive dy
                // a downward one, and zero reports nothing.
                if (dy < 0) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    // Compares how many items lie beyond the visible ones with the first visible
                    // position plus the threshold; with 20 items, 6 children and the first at 10,
                    // 14 <= 11 is false, so onScrolledUp is sent.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        if (scrollListener != null) {
                            scrollListener.onLoadMore();
                        }
                    } else {
                        if (scrollListener != null) {
                            scrollListener.onScrolledUp();
                        }
                    }
                } else if (dy > 0) {
                    if (scrollListener != null) {
                        // Each downward scroll step sends onLoadMore, with no position check.
                        scrollListener.onLoadMore();
                    }
                }
            }
        });

    }

    @Override
    protected void init(Context context, AttributeSet attributeSet) {
        super.init(context, attributeSet);
        gson = new Gson();
        // The context must be an Activity whose Application implements AdHost; otherwise this cast
        // throws a ClassCastException.
        application = (AdHost) ((Activity) context).getApplication();

        // Sizing waits for a layout pass because getWidth returns 0 until the view has been
        // measured.
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Column count is the view width in dp divided by the cell width in dp.
                    widthDp = GameListLayout.this.getWidth();
                    widthDp = AppUtils.convertPxToDp(widthDp, context);
                    float density = getResources().getDisplayMetrics().density;
                    float cellWidthPx = getResources().getDimension(R.dimen._100sdp);
                    int cellWidth = (int) (cellWidthPx / density);
                    spanCount = (int) (widthDp / cellWidth);
                    // For example, a 350 dp wide view with 100 dp cells gets 3 columns; a view
                    // narrower than one cell gets 0 columns, which falls back to 2.
                    if (spanCount == 0) {
                        spanCount = 2;
                    }
                    gridLayoutManager = new GridLayoutManager(context, spanCount);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Headers take all spanCount columns and every other row takes one, so
                            // a header never shares a row with games.
                            if (adapter.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                                return 1;
                            }
                            return spanCount;
                        }
                    });

                    recyclerView.setLayoutManager(gridLayoutManager);
                    // Games already stored on the application are shown without a request, and
                    // pull-to-refresh stays off in that case.
                    if (application.getGameModel() != null) {
                        refreshLayout.setEnabled(false);
                        showGames();
                    } else {
                        try {
                            loadData(LoadMode.GETNEW);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Removed after the first run so the grid is not rebuilt and the data not
                    // reloaded on every later layout pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }
        // The listener reads gridLayoutManager, which only the global layout callback assigns.
        setupScrollListener();
    }

    public GameListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    @Override
    protected void loadData(LoadMode loadMode) throws Exception {
        // While a request is running, further calls are ignored whatever their mode.
        if (!loading) {
            loading = true;
            // GETNEW hides the list behind the full-screen loader and locks swipe refresh; REFRESH
            // keeps the list visible and shows the swipe spinner.
            if (loadMode == LoadMode.GETNEW) {
                showLoading();
                refreshLayout.setEnabled(false);
                refreshLayout.setRefreshing(false);
            } else {
                hideLoading();
                refreshLayout.setRefreshing(true);
            }

            // The third argument is built from the current time in whole seconds through
            // AppUtils.md5, so it changes once per second.
            ApiClient.getInstance().getService().fetchData(
                    UnityAdController.gameUrl,
                    RequestBuilder.buildMoreRequest(context),
                    AppUtils.md5("" + (System.currentTimeMillis() / 1000L))
            ).enqueue(new Callback<DataResponse>() {
                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    loading = false;
                    // Both callbacks clear loading and re-enable swipe refresh first, so after a
                    // failed first load the user can still retry by pulling down.
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    // The error view appears only when there is nothing to show; a grid already on
                    // screen stays after a failed refresh.
                    if (application.getGameModel() == null
                            || application.getGameModel().getGames() == null
                            || application.getGameModel().getGames().isEmpty()) {
                        showError();
                    }
                }

                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    DataResponse responseObject;
                    if (response != null && response.body() != null) {
                        responseObject = response.body();
                        try {
                            // The body's data is decrypted and parsed as JSON, and its data_apps
                            // string is parsed again by Gson; a failure at any step goes to the
                            // catch and shows the network error.
                            String decoded = UrlSafeCipher.decrypt(responseObject.getData());
                            JSONObject json = new JSONObject(decoded);
                            GameModel model = gson.fromJson(json.optString("data_apps"), GameModel.class);
                            // The model is stored before the null check, so a null result also
                            // clears the games held on the application.
                            application.setGameModel(model);
                            if (model != null) {
                                if (model.getSettings() != null) {
                                    // Settings that arrive with the games are passed to AdConfig
                                    // only when present.
                                    AdConfig.getInstance(context).setGameDataHeader(model.getSettings());
                                }
                                showGames();
                            } else {
                                showError();
                            }
                        } catch (Exception e) {
                            showError();
                        }
                    } else {
                        showError();
                    }
                }
            });
        }
    }
}
