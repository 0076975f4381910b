/*
 * Shows one ad fragment, either a slider or a button variant, full screen in its own activity,
 * started through start with a source code carried as the "SOURCE" extra. onCreate reads that
 * extra and picks and adds a fragment only on a fresh start; with no extras it exits through
 * onBackPressed instead. Going back reports a close to the ad host's listener for source 1.
 * onResume closes the screen after setAdsShown(true), and onDestroy clears the host's showing-ads
 * flag.
 */
package com.evnevio.videos.ui.screen.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evnevio.videos.ui.screen.ads.ButtonAdFragment;
import com.evnevio.videos.ui.screen.ads.SliderAdFragment;
import org.telegram.messenger.R;

import app.util.AdHost;
import app.util.AdPriorityResolver;

public class UtilizeActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle extras;

    private int source = 1;

    /**
     * NEW_TASK lets a non-Activity context, such as the application, start this screen. Source 2
     * also adds NO_HISTORY, so the screen leaves the back stack as soon as the user moves away
     * from it.
     */
    public static void start(Context context, int source) {
        Intent intent = new Intent(context, UtilizeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SOURCE", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (source == 2) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void showFragment() {

        transaction = fragmentManager.beginTransaction();

        // picks one of the ad fragments at random
        int choice = AdPriorityResolver.randomInRange(0,3);
        // Even choices add SliderAdFragment and odd ones add ButtonAdFragment, each given the full
        // intent extras and committed without a transition. A value outside 0 to 3 matches no case
        // and adds nothing.
        switch (choice) {
            case 0:
            {
                Fragment fragment = new SliderAdFragment();
                fragment.setArguments(extras);
                transaction.add(R.id.content, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            }
            case 1: {
                Fragment fragment = new ButtonAdFragment();
                fragment.setArguments(extras);
                transaction.add(R.id.content, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            }
            case 2:
            {
                Fragment fragment = new SliderAdFragment();
                fragment.setArguments(extras);
                transaction.add(R.id.content, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            }
            case 3: {
                Fragment fragment = new ButtonAdFragment();
                fragment.setArguments(extras);
                transaction.add(R.id.content, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            }
        }

    }


    @Override
    public void onBackPressed() {
        AdHost application = (AdHost)getApplication();
        // With extras missing, source still holds its default 1, so the exit from onCreate also
        // calls the listener with true. Source 2 leaves without notifying it.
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
        // The showing-ads flag is cleared on every destroy but a configuration change, including the
        // early finish when extras are missing.
        super.onDestroy();
        if (!isChangingConfigurations()) {
            ((AdHost) getApplication()).setShowingAds(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // adsShown is set from outside through setAdsShown; once it is true, coming back to this
        // screen runs the same close path as the back button.
        if (adsShown) {
            onBackPressed();
        }
    }
}
