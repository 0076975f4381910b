/*
 * Base class for the ad screens: onCreate sets up the host activity, the ad config and a clamped
 * SOURCE value, and loadDudes fetches the campaigns. Work is split across threads: parsing and
 * filtering run in the background, then the result comes back on the UI thread. A non-empty result
 * goes to onDudesLoaded, which subclasses override to build their views; anything else makes the
 * host navigate back. loadAdUrl fills the URL placeholders and opens the link, reading the source
 * value set in onCreate.
 */
package com.evnevio.videos.ui.screen.ads;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evnevio.videos.data.model.CampaignResponse;
import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.ui.screen.owner.BaseActivity;

import app.network.request.ResponseParser;
import app.network.request.Constants;
import app.util.AdConfig;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseAdFragment extends Fragment {

    protected BaseActivity hostActivity;
    protected LayoutInflater inflater;
    protected FrameLayout container;

    protected List<DudeModel> models;
    protected AdConfig adConfig;

    private AsyncTask<Void, Void, List<DudeModel>> loadTask;
    protected int source;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast assumes the fragment is always hosted by a BaseActivity; any other host throws
        // ClassCastException here.
        hostActivity = (BaseActivity) getActivity();
        adConfig = AdConfig.getInstance(hostActivity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            source = arguments.getInt("SOURCE");
        }
        // Bundle.getInt gives 0 for a missing key, so absent, zero or negative arguments all
        // become 1.
        if (source < 1) {
            source = 1;
        }
    }

    /**
     * Hook with an empty default, reached only from onPostExecute on the UI thread with a
     * non-empty list.
     */
    protected void onDudesLoaded(List<DudeModel> list) {
    }

    protected void loadDudes() {
        loadTask = new AsyncTask<Void, Void, List<DudeModel>>() {
            @Override
            protected List<DudeModel> doInBackground(Void... voids) {
                try {
                    //get responseModel
                    CampaignResponse responseModel = ResponseParser.parseCampaigns(hostActivity);
                    // A missing response or campaign list is returned as null, which onPostExecute
                    // turns into back navigation.
                    if (responseModel == null || responseModel.getDudes() == null || responseModel.getDudes().isEmpty()) {
                        return null;
                    }

                    String userApps = AppUtils.getUserAppsJson(hostActivity);
                    List<DudeModel> installed = new ArrayList<>();
                    // A campaign is dropped when its package name is an exact entry of the
                    // installed-apps list. A null string filters nothing.
                    if (userApps != null) {
                        for (DudeModel model : responseModel.getDudes()) {
                            if (AppUtils.listsApp(userApps, model.getPackageName())) {
                                installed.add(model);
                            }
                        }
                    }
                    //remove apps installed this device
                    if (installed.size() > 0) {

                        // Matches are collected first and removed afterwards, because removing
                        // inside the for-each over the same list would throw
                        // ConcurrentModificationException; removeAll works by equals and mutates
                        // the response's own list.
                        responseModel.getDudes().removeAll(installed);
                    }
                    return responseModel.getDudes();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while parsing or filtering is handled the same way as having no
                    // campaigns.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<DudeModel> list) {
                // A list that filtering left empty also closes the screen, so subclasses receive
                // at least one item.
                if (list != null && list.size() > 0) {
                    onDudesLoaded(list);
                } else {
                    hostActivity.onBackPressed();
                }
                super.onPostExecute(list);
            }
        };
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind other AsyncTasks.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadAdUrl(String url) {
        // The host is flagged as having shown ads before the link opens.
        hostActivity.setAdsShown(true);
        // String.replace swaps every occurrence; for example "go?s={SOURCE}&t={ADS_TYPE}" with
        // source 2 becomes "go?s=2&t=" followed by Constants.fullKey.
        String realUrl =
                url.replace("{SOURCE}", "" + source)
                        .replace("{ADS_TYPE}", Constants.fullKey);
        AppUtils.openLink(hostActivity, realUrl);
    }
}
