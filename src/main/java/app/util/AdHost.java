package app.util;

import android.app.Activity;
import android.app.Application;

import com.evnevio.videos.data.model.GameModel;

/**
 * The application as the ad layer sees it: it shows interstitials and in-house ads, tracks the
 * activity in front, whether an ad is on screen and who waits for its close, and keeps the game
 * list fetched once per process.
 */
public abstract class AdHost extends Application {

    /**
     * Told once the ad flow is over; the argument is true when an ad was shown and closed.
     */
    public interface AdClosedListener {
        void closed(boolean isShowSuccessfully);
    }

    /** Shows an interstitial when the minimum gap since the last one has passed. */
    public abstract void showAds(AdClosedListener listener);

    /** Shows an interstitial now, without the gap check. */
    public abstract void showAdsWithoutDelay(AdClosedListener listener);

    /** Shows the in-house full-screen ad; its close is reported to the listener. */
    public abstract void showTop(AdClosedListener listener);

    /** Syncs the ad config from the server. */
    public abstract void loadAds();

    /**
     * The listener waiting for the current ad to close.
     */
    public abstract AdClosedListener getAdsCloseListener();

    public abstract Activity getCurActivity();

    /**
     * True while an ad is on screen. setShowingAds must keep it in step.
     */
    public abstract boolean isShowingAds();

    public abstract void setShowingAds(boolean showingAds);

    /**
     * The game list kept for the whole process, so it is fetched only once.
     */
    public abstract GameModel getGameModel();

    public abstract void setGameModel(GameModel gameModel);
}
