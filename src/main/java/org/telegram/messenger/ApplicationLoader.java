/*
 * Acts as the application-wide ad host: it tracks the foreground activity through lifecycle
 * callbacks and passes ad requests to the interstitial manager or to the in-house ad screens. Each
 * show method first stores the listener, so getAdsCloseListener can hand it to whatever reports
 * the ad's close. Only showTop and setShowingAds change showingAds; the two interstitial paths
 * leave it as it is. The game model is only held here for other screens to set and read.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.os.Bundle;

import com.evnevio.videos.data.model.GameModel;
import com.evnevio.videos.ui.screen.owner.DudeActivity;
import com.evnevio.videos.ui.screen.owner.UtilizeActivity;

import ads.mediation.InterstitialManager;
import app.network.model.config.InhouseConfig;
import app.util.AdConfig;
import app.util.AdHost;

/**
 * The application: the ad host for every screen. It follows the activity in front, remembers
 * whether an ad is on screen and the listener waiting for its close, and keeps the game list.
 */
public class ApplicationLoader extends AdHost {

    /**
     * Null until onCreate runs, so callers such as the settings helpers must not run before the
     * application is created.
     */
    private static ApplicationLoader instance;

    private Activity curActivity;
    private boolean showingAds = false;
    private AdClosedListener adsCloseListener;
    private GameModel gameModel;

    public static ApplicationLoader getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so any activity created afterwards finds the
        // instance in place.
        instance = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on both create and resume, so it names the most recently created or resumed
                // activity.
                curActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                curActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the current one; destroying a
                // background activity keeps the front one.
                if (curActivity == activity) {
                    curActivity = null;
                }
            }
        });
    }

    @Override
    public void showAds(AdClosedListener listener) {
        // The listener is stored before the manager call, replacing any earlier one.
        adsCloseListener = listener;
        InterstitialManager.getInstance(this).tryShow(listener);
    }

    @Override
    public void showAdsWithoutDelay(AdClosedListener listener) {
        adsCloseListener = listener;
        InterstitialManager.getInstance(this).showAd(listener);
    }

    /**
     * The in-house ad: the HTML one when the in-house config's html5 flag is 1, else the slider or
     * button one. Source 1 makes the ad screen report its close to the listener.
     */
    @Override
    public void showTop(AdClosedListener listener) {
        adsCloseListener = listener;
        // Stays true until some screen calls setShowingAds(false).
        showingAds = true;
        InhouseConfig inhouseConfig = AdConfig.getInstance(this).getMyAssConfig();
        // A missing in-house config falls through to UtilizeActivity, the same as an html5 value
        // other than 1.
        if (inhouseConfig != null && inhouseConfig.getHtml5() == 1) {
            DudeActivity.start(this, 1);
        } else {
            UtilizeActivity.start(this, 1);
        }
    }

    @Override
    public void loadAds() {
        // Loading ads here only re-runs the ad config setup.
        AdConfig.init(this);
    }

    @Override
    public AdClosedListener getAdsCloseListener() {
        return adsCloseListener;
    }

    @Override
    public Activity getCurActivity() {
        return curActivity;
    }

    @Override
    public boolean isShowingAds() {
        return showingAds;
    }

    @Override
    public void setShowingAds(boolean showingAds) {
        this.showingAds = showingAds;
    }

    @Override
    public GameModel getGameModel() {
        return gameModel;
    }

    @Override
    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }
}
