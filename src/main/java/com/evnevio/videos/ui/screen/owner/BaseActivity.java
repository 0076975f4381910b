package com.evnevio.videos.ui.screen.owner;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdHost;

/**
 * Holds the adsShown flag that subclasses check in onResume to close themselves, and the app (as
 * the ad host) and this activity as a context for them.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean adsShown = false;
    protected AdHost application;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AdHost) getApplication();
        context = this;
    }

    public void setAdsShown(boolean adsShown) {
        this.adsShown = adsShown;
    }
}
