package com.evnevio.videos.ui.screen.owner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the adsShown flag that subclasses check in onResume to close themselves.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean adsShown = false;

    public void setAdsShown(boolean adsShown) {
        this.adsShown = adsShown;
    }
}
