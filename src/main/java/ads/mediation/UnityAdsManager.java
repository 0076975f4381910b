/*
 * Wraps Unity Monetization for two placements. "video" is the interstitial shown for
 * InterstitialManager, and "rewardedVideo" reports its progress through RewardCallback.
 * initUnityIfNeeded uses the stored Unity config, the interstitial cap and the reward limit to
 * decide whether to initialize the SDK or only signal that the rewarded ad is ready. UnityListener
 * forwards SDK readiness and errors to the reward callback, and one show adapter per placement
 * handles the end of playback. getInstance keeps one shared instance until clearInstance drops it.
 */
package ads.mediation;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import app.network.model.config.RemoteAdSettings;
import app.network.model.config.among.AdCapConfig;
import app.network.model.config.among.AdLimits;
import app.util.AdConfig;
import app.util.AdHost;

import java.util.Date;

public class UnityAdsManager {

    /**
     * Passed to UnityMonetization.initialize. Readiness of "video" triggers nothing here;
     * InterstitialManager polls isReady instead.
     */
    public class UnityListener implements IUnityMonetizationListener {

        public UnityListener() {

        }

        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            if (placementId.equals("video")) {

            } else if (placementId.equals("rewardedVideo")) {
                if (rewardListener != null) {
                    rewardListener.onReadyToShow();
                }
            }
        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

        }

        /**
         * Any services error reaches only the reward callback, as onFailed; the interstitial flow
         * and its close listener are not told.
         */
        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
            if (rewardListener != null) {
                rewardListener.onFailed();
            }
        }
    }

    public boolean isRewardedReady() {
        return UnityMonetization.isReady("rewardedVideo");
    }

    /**
     * A single slot replaced by setRewardListener. While it is null, every reward event is
     * dropped.
     */
    private RewardCallback rewardListener;
    private UnityListener unityListener;

    private ShowAdListenerAdapter interstitialShowListener;
    private ShowAdListenerAdapter rewardedShowListener;

    private AdHost host;

    private AdConfig storage;

    private Activity activity;

    private static UnityAdsManager instance;

    /**
     * host is the activity's Application cast to AdHost. If the activity is null, host stays null
     * and the interstitial finish callback does nothing.
     */
    private UnityAdsManager(Activity act) {
        storage = AdConfig.getInstance(act);
        activity = act;
        unityListener = new UnityListener();

        if (activity != null) {
            host = (AdHost) activity.getApplication();
        }

        // interstitialShowListener is used for the interstitial "video" placement: on finish it clears the
        // showing state, reports closed(true) and asks the host to reload ads.
        interstitialShowListener = new ShowAdListenerAdapter() {
            @Override
            public void onAdStarted(String placementId) {
                super.onAdStarted(placementId);
            }

            @Override
            public void onAdFinished(String placementId, UnityAds.FinishState result) {
                super.onAdFinished(placementId, result);

                if (host != null) {
                    host.setShowingAds(false);

                    if (host.getAdsCloseListener() != null) {
                        host.getAdsCloseListener().closed(true);
                    }
                    host.loadAds();
                }
            }
        };

        // rewardedShowListener backs the rewarded placement; only a COMPLETED finish counts as earning the
        // reward, and any other result signals ready again.
        rewardedShowListener = new ShowAdListenerAdapter() {
            @Override
            public void onAdStarted(String placementId) {
                super.onAdStarted(placementId);

                if (rewardListener != null) {
                    rewardListener.start();
                }
            }

            @Override
            public void onAdFinished(String placementId, UnityAds.FinishState result) {
                super.onAdFinished(placementId, result);

                if (rewardListener != null) {
                    if (result == UnityAds.FinishState.COMPLETED) {
                        rewardListener.onCompleted();
                    } else {
                        rewardListener.onReadyToShow();
                    }

                    //re init
                    initUnityIfNeeded();
                }
            }
        };
    }

    /**
     * Only content of type SHOW_AD is shown; otherwise nothing happens and no close is reported.
     * The showing flag and show time are set before show, so InterstitialManager's gap counts from
     * here.
     */
    public void showVideo() {

        PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
        // Check to make sure that the placement content we received is a ShowAdPlacementContent
        if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
            if (host != null) {
                host.setShowingAds(true);
            }

            Date now = new Date();
            AdConfig.getInstance(activity).setLastAdsShowTime(now.getTime());

            ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
            showAdPlacementContent.show(activity, interstitialShowListener);
        }
    }

    /**
     * Unlike showVideo, this does not set the showing flag or the last-show time; progress goes
     * only to the reward callback.
     */
    public void showRewardedVideo() {
        PlacementContent placementContent = UnityMonetization.getPlacementContent("rewardedVideo");
        // Check to make sure that the placement content we received is a ShowAdPlacementContent
        if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
            ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
            showAdPlacementContent.show(activity, rewardedShowListener);
        }
    }

    public void setRewardListener(RewardCallback listener) {
        this.rewardListener = listener;
    }

    /**
     * The Unity config's unit id is the game id for initialize, and nothing happens without it or
     * when both the interstitial cap and the reward limit are zero or less. With both placements
     * ready, it only signals ready when rewards are enabled. With a cap of 2, no limits and
     * "video" not ready, the SDK is initialized. With a cap of 0, a positive limit and
     * "rewardedVideo" ready, the else branch only calls onReadyToShow.
     */
    public void initUnityIfNeeded() {
        RemoteAdSettings config = storage.getUnityConfig();
        AdCapConfig capConfig = storage.getAppAmongConfig();
        AdLimits limits = storage.getRewardAmongConfig();

        if (config == null || config.getFull() == null || config.getFull().isEmpty()) {
            return;
        }

        if ((capConfig == null || capConfig.getUnity() <= 0) &&
                (limits == null || limits.getUnity() <= 0)) {
            return;
        }

        if (UnityMonetization.isReady("rewardedVideo") &&
                UnityMonetization.isReady("video")) {
            if (limits != null && limits.getUnity() > 0) {
                if (rewardListener != null) {
                    rewardListener.onReadyToShow();
                }
            }

            return;
        }

        if ((!UnityMonetization.isReady("video") &&
                capConfig != null && capConfig.getUnity() > 0)
                || (!UnityMonetization.isReady("rewardedVideo") &&
                limits != null && limits.getUnity() > 0)) {
            // The fourth argument is test mode, set to false here.
            UnityMonetization.initialize(
                    activity,
                    config.getFull(),
                    unityListener,
                    false);
        } else {
            if (UnityMonetization.isReady("rewardedVideo") &&
                    limits != null && limits.getUnity() > 0) {
                if (rewardListener != null) {
                    rewardListener.onReadyToShow();
                }
            }
        }
    }

    /**
     * The activity is captured only on first creation; later calls with another activity still get
     * the first one.
     */
    public static UnityAdsManager getInstance(Activity act) {
        if (instance == null) {
            instance = new UnityAdsManager(act);
        }
        return instance;
    }

    /**
     * Clears only the static reference. Holders such as InterstitialManager keep using this object
     * until they call getInstance again.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * onReadyToShow fires when the rewarded placement is ready or after a show that did not
     * complete. onFailed fires on a services error, onCompleted on a COMPLETED finish, and start
     * when playback begins.
     */
    public interface RewardCallback {
        void onReadyToShow();

        void onFailed();

        void onCompleted();

        void start();
    }
}
