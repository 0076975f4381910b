/*
 * Shows a vertical list of other apps, filtered against the user-apps JSON from AppUtils.
 * Construction calls init. When AdConfig already holds app data, init shows it through
 * loadFromCache; otherwise it starts loadData(GETNEW). loadData runs one request at a time and
 * stores the raw response data in AdConfig. It then calls the same loadFromCache, which parses the
 * data through ResponseParser and rebuilds the section, so fetched and cached data take one
 * display path.
 */
package com.evnevio.videos.ui.widget.more;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AdConfig;
import app.util.AppUtils;
import app.util.UnityAdController;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.data.model.DudeResponse;
import com.evnevio.videos.ui.widget.more.adapter.MoreAppAdapter;

import app.network.api.ApiClient;
import app.network.request.ResponseParser;
import app.network.request.RequestBuilder;
import app.network.model.DataResponse;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppLayout extends BaseListLayout {
    private AdConfig adConfig;
    /**
     * The filtered list handed to MoreAppAdapter; loadFromCache clears and refills this same
     * instance, and onFailure checks it to decide whether to show an error.
     */
    private List<DudeModel> apps;
    private MoreAppAdapter moreAppAdapter;
    protected LinearLayoutManager layoutManager;

    public MoreAppLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Takes no data argument and reads through ResponseParser.parseApps, which is why onResponse
     * stores the response in AdConfig just before calling it.
     */
    private void loadFromCache() throws Exception {
        DudeResponse appData = ResponseParser.parseApps(context);
        apps.clear();
        adapter.removeAllSections();
        if (appData == null
                || appData.getApps() == null
                || appData.getApps().size() <= 0) {
            // A missing or empty list shows the empty-list message; if the filter removes every
            // app, the list shows no rows and no message.
            showMessage(context.getString(R.string.empty_list));
        } else {
            hideLoading();
            String userApps = AppUtils.getUserAppsJson(context);
            for (DudeModel app : appData.getApps()) {
                // Only an exact installed package is hidden.
                if (!AppUtils.listsApp(userApps, app.getPackageName())) {
                    apps.add(app);
                }
            }
            moreAppAdapter = new MoreAppAdapter(context, apps, iconResId, thumbPlaceholderResId, placeholderResId);
            adapter.addSection(moreAppAdapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void init(Context context, AttributeSet attributeSet) {
        super.init(context, attributeSet);
        adConfig = AdConfig.getInstance(context);
        apps = new ArrayList<>();
        // Unlike the game grid, the layout manager is set at once, because a single column needs
        // no measured width.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Stored data decides how the screen starts: with none, a full network load begins;
        // otherwise the stored list is shown and pull-to-refresh is enabled at once.
        if (adConfig.getAppsForApp().isEmpty()) {
            try {
                loadData(LoadMode.GETNEW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            try {
                loadFromCache();
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        }
    }

    public MoreAppLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    @Override
    protected void loadData(LoadMode loadMode) throws Exception {
        if (!loading) {
            loading = true;
            if (loadMode == LoadMode.GETNEW) {
                showLoading();
                refreshLayout.setEnabled(false);
                refreshLayout.setRefreshing(false);
            } else {
                hideLoading();
                refreshLayout.setRefreshing(true);
            }

            ApiClient.getInstance().getService().fetchData(
                    UnityAdController.moreUrl,
                    RequestBuilder.buildMoreRequest(context),
                    AppUtils.md5("" + (System.currentTimeMillis() / 1000L))
            ).enqueue(new Callback<DataResponse>() {
                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    // Shows the error only when no filtered app is on screen, so a list already
                    // shown stays after a failed refresh.
                    if (apps.isEmpty()) {
                        showError();
                    }
                }

                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    loading = false;
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    hideLoading();

                    if (response != null && response.body() != null) {
                        DataResponse responseObject = response.body();
                        // The raw data string goes into AdConfig before any parsing, so it is kept
                        // even if loadFromCache then fails.
                        AdConfig.getInstance(context).setAppsForApp(responseObject.getData());
                        try {
                            loadFromCache();
                        } catch (Exception e) {
                            e.printStackTrace();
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
