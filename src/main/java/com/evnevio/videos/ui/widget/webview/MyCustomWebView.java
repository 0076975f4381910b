/*
 * A full-size WebView with JavaScript and DOM storage enabled that exposes a bridge object named
 * mobileWorld to page scripts. Script calls to goLink(url) or Close() post messages to Handlers
 * created with the view. The link handler opens the URL and then finishes the activity task, while
 * the close handler only finishes it. Every constructor stores the context and applies the same
 * settings.
 */
package com.evnevio.videos.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.AppUtils;

import org.telegram.messenger.R;

public class MyCustomWebView extends WebView {
    private Context context;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the view.
     * JavascriptInterface methods run on a WebView background thread, so this handler moves link
     * opening and activity finishing back onto that looper.
     */
    private Handler linkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String url = (String) msg.obj;
            AppUtils.openLink(context, url);
            closeApp();
        }
    };

    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeApp();
        }
    };

    /**
     * Requires the context to be an Activity, or the cast throws. finishAffinity finishes this
     * activity and those below it in the task that share its affinity.
     */
    private void closeApp() {
        ((Activity)context).finishAffinity();
    }

    public MyCustomWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network and ignores the cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setBackgroundColor(context.getResources().getColor(R.color.transparent_fuck_white));
        setVerticalScrollBarEnabled(false);
        setScrollContainer(false);
        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Page scripts reach the bridge as the global window.mobileWorld; its constructor ignores
        // the context it is given.
        this.addJavascriptInterface(new MobileWorldBridge(context), "mobileWorld");
    }

    public MyCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    public MyCustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    public class MobileWorldBridge {
        public MobileWorldBridge(Context c) {

        }

        @JavascriptInterface
        public void goLink(String url) {
            Message message = linkHandler.obtainMessage();
            message.obj = url;
            linkHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void Close() {
            closeHandler.sendEmptyMessage(0);
        }

    }
}
