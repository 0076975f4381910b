/*
 * Shows one web ad fragment full screen in its own activity, started through start with a source
 * code carried as the "SOURCE" extra. onCreate reads that extra, adds the fragment only on a fresh
 * start, and leaves at once if the intent has no extras. Going back reports a close to the ad
 * host's listener when the source is 1. onResume closes the screen once setAdsShown(true) has been
 * called. onDestroy clears the host's showing-ads flag unless the activity is only being
 * recreated.
 */
package com.evnevio.videos.ui.screen.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evnevio.videos.ui.screen.ads.WebAdFragment;
import org.telegram.messenger.R;

import app.util.AdHost;

public class DudeActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle extras;

    private int source = 1;

    /**
     * NEW_TASK lets a non-Activity context, such as the application, start this screen. Source 2
     * also adds NO_HISTORY, so the screen drops out of the back stack once the user leaves it.
     */
    public static void start(Context context, int source) {
        Intent intent = new Intent(context, DudeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SOURCE", source);

        if (source == 2) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    private void showFragment() {

        // puts the ad fragment into the content container
        transaction = fragmentManager.beginTransaction();

        Fragment fragment = new WebAdFragment();
        fragment.setArguments(extras);
        transaction.add(R.id.content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        AdHost application = (AdHost)getApplication();
        // Source 2 leaves without telling the listener. When extras are missing, source still
        // holds its default 1 here, so the early exit from onCreate does report a close with true.
        if (source == 1 && application != null && application.getAdsCloseListener() != null) {
            application.getAdsCloseListener().closed(true);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilize);

        fragmentManager = getSupportFragmentManager();
        extras = getIntent().getExtras();
        if (extras == null) {
            onBackPressed();
            return;
        }

        source = extras.getInt("SOURCE");

        // After a configuration change the fragment manager restores the shown fragment.
        if (savedInstanceState == null) {
            showFragment();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            ((AdHost) getApplication()).setShowingAds(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsShown) {
            onBackPressed();
        }
    }
}
