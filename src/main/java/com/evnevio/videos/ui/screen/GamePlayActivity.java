/*
 * Shows one game page full-screen in a WebView, taking the page URL, title, icon URL and
 * orientation flag from the launching intent's extras. onCreate sets the orientation and window
 * features before the layout is set. It then fills the header and configures the WebView, and
 * starts the load only when a URL is present. The progress bar is shared by two WebView callbacks,
 * and either one hides it once loading ends. The lifecycle overrides pass pause, resume and
 * destroy on to the WebView, and back walks the page history before it leaves.
 */
package com.evnevio.videos.ui.screen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import app.analytics.event.EventLogger;

import org.telegram.messenger.R;

/**
 * Plays one game page in a WebView. AllGameActivity starts it with the extras url_home (the game
 * page), title, rotate (1 plays in landscape) and icon (the game's icon URL).
 */
public class GamePlayActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Only a value of exactly 1 forces sensor landscape, and a missing extra reads as 0 and
        // leaves the orientation unchanged.
        if (getIntent().getIntExtra("rotate", 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        /**
         * Set Full Screen
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setContentView must come after requestWindowFeature, which throws once content has been
        // added to the window.
        setContentView(R.layout.activity_game_play);
        EventLogger.logEvent("GamePlayActivity_Start");

        ImageButton backButton = findViewById(R.id.imageButtonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = findViewById(R.id.textTitle);
        String title = getIntent().getStringExtra("title");
        // With a missing title the header keeps the layout's own text.
        if (title != null) {
            titleView.setText(title);
        }

        ImageView iconView = findViewById(R.id.myImageViewIcon);
        String icon = getIntent().getStringExtra("icon");
        // A null or empty icon hides the view with GONE, so it takes no space in the header.
        if (icon != null && !icon.isEmpty()) {
            Picasso.get().load(icon).into(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        progressBar = findViewById(R.id.myProgressBar);
        webView = findViewById(R.id.myWebViewGame);
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage let the page run its JavaScript and keep localStorage data
        // between loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Audio and video may start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Wide viewport together with overview mode zooms out so the page's full width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Links inside the game stay in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar hides here or on reaching 100 percent in onProgressChanged, whichever
                // comes first.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        String url = getIntent().getStringExtra("url_home");
        // Without a URL nothing is loaded, and the screen keeps an empty WebView with no progress
        // bar.
        if (url != null && !url.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the game's own page history, then leaves.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Pausing the WebView with the activity stops its extra processing, such as animations
            // and plugins, while the game is hidden, and onResume restarts it.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy, so its resources are released while
            // the activity still exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
