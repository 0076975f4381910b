/*
 * Shows one randomly chosen campaign's HTML in a custom WebView with a loading overlay.
 * onCreateView inflates the layout, and bindViews installs the clients and starts loadDudes, after
 * which onDudesLoaded loads the HTML and arms a 10-second timeout. The loading flag is shared
 * state: the progress callback writes it and timeoutTask reads it. onDestroy removes the pending
 * timeout.
 */
package com.evnevio.videos.ui.screen.ads;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evnevio.videos.data.model.DudeModel;
import com.evnevio.videos.ui.widget.webview.MyCustomWebView;
import com.wang.avi.AVLoadingIndicatorView;

import org.telegram.messenger.R;

import app.util.AdPriorityResolver;
import app.util.AppUtils;
import app.util.AdConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Full-screen HTML ad. The whole task stack closes when the HTML is missing, ads are disabled, a
 * main-page load error is reported, or the page is still loading at the timeout.
 */
public class WebAdFragment extends BaseAdFragment {

    private MyCustomWebView webView;
    private LinearLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;
    private boolean loading = true;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which is where timeoutTask later runs.
     */
    private Handler handler = new Handler();
    // closes the app if the page is still loading when this runs
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                hostActivity.finishAffinity();
            }
        }
    };
    private int dudeIndex = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Removing the pending timeout here stops it from closing the app after this screen is
        // gone.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    private void bindViews(View rootView) {
        webView = rootView.findViewById(R.id.myWebviewBanner);
        loadingLayout = rootView.findViewById(R.id.myLayoutLoading);
        loadingIndicator = rootView.findViewById(R.id.avi);
        loadingIndicator.show();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once dismisses the page's alerts without showing a dialog, so
                // scripts are not left waiting.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 30% progress or more the overlay hides and the timeout will not close the
                // app; for example, progress 45 sets loading to false. A later value under 30 sets
                // loading back to true but does not show the overlay again.
                if (newProgress >= 30) {
                    loadingLayout.setVisibility(View.GONE);
                    loading = false;
                } else {
                    loading = true;
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest
                    request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //finish since we can't load html
                if (request.isForMainFrame()) {
                    hostActivity.finishAffinity();
                }

            }
        });
        webView.getSettings().setAllowContentAccess(true);
        loadingLayout.setVisibility(View.VISIBLE);
        // Cleared before the load so onDudesLoaded can add to an empty list.
        models = new ArrayList<>();
        loadDudes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated against viewGroup for layout params, but not attached, since the fragment
        // manager adds the returned view.
        View rootView = inflater.inflate(R.layout.fragment_full_html, viewGroup, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    protected void onDudesLoaded(List<DudeModel> list) {
        super.onDudesLoaded(list);
        models.addAll(list);
        // The base passes only non-empty lists, so the random range always holds at least one
        // index.
        dudeIndex = AdPriorityResolver.randomInRange(0, models.size() - 1);
        // While the ad config's isHideAss flag is true, no HTML is shown and the task stack
        // closes.
        if (!AdConfig.getInstance(hostActivity).isHideAss()) {
            String html = models.get(dudeIndex).getHtml();
            if (html != null && !html.equals("")) {
                // Only {SOURCE} is substituted in the HTML; {ADS_TYPE} is replaced only in
                // loadAdUrl.
                html = html.replace("{SOURCE}","" + source);
                AppUtils.loadInWebView(webView, html);
                // The 10000 ms timeout starts once loading is requested, so the page has ten
                // seconds to reach 30% progress.
                handler.postDelayed(timeoutTask, 10000);
                Date date = new Date();
                // The current time in epoch milliseconds is saved as the last ad display time.
                adConfig.setLastAdsShowTime(date.getTime());
            } else {
                hostActivity.finishAffinity();
            }

        } else {
            hostActivity.finishAffinity();
        }
    }
}
