/*
 * Shows a web page full screen under a title bar: the "link" extra if one is given, otherwise the
 * bundled privacy policy HTML asset. A non-empty "title" extra replaces the toolbar text. A
 * progress bar stays visible until the page reaches 30 percent, finishes loading, or reports an
 * error through the older error callback, whichever happens first.
 */
package com.evnevio.policy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.telegram.messenger.R;

public class PolicyActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_policy);
        // Full screen hides the status bar as the other screens do.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final TextView toolbarTitle = findViewById(R.id.textTitle);

        String title = this.getIntent().getStringExtra("title");
        String link = this.getIntent().getStringExtra("link");

        // A null or empty title keeps the layout's own text. The white color is applied either
        // way.
        if(title != null && title.length() > 0){
            toolbarTitle.setText(title);
        }
        toolbarTitle.setTextColor(Color.WHITE);

        final ImageView backButton=findViewById(R.id.imageButtonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //webView
        this.webView = findViewById(R.id.webView2);

        // An empty string is treated like null and opens the bundled asset.
        if(link != null && link.length() > 0) {
            this.webView.loadUrl(link);
        } else {
            this.webView.loadUrl("file:///android_asset/privacy_policy.html");
        }

        //ProgressBar
        this.progressBar = findViewById(R.id.myProgressBar);
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);

                // Traced: progress 10 keeps the bar visible, and 30 hides it. Later calls set GONE
                // again, which changes nothing.
                if(newProgress >= 30) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
        // Setting a WebViewClient makes links the user follows load inside this WebView instead of
        // an outside browser.
        this.webView.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            // This newer overload leaves the progress bar alone. The bar is then hidden by the 30
            // percent check or by onPageFinished.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
