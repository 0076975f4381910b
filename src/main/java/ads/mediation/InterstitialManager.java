/*
 * Chooses and shows one interstitial from AdMob, Facebook Audience Network, MoPub, Unity or the
 * app's own content by walking a stored priority list and taking the first network whose ad is
 * ready. refreshConfig reads cap and enable settings from AdConfig storage and starts loads for
 * each network. Each network's listener records load and failure times in storage, and the
 * Facebook and AdMob listeners call refreshConfig again after a dismissal. tryShow enforces a
 * minimum gap in minutes since the last show before calling showAd. Both keep the caller's
 * listener in a shared field: a dismissal reports closed(true) to it, and a path that shows
 * nothing reports closed(false) unless an ad is already on screen.
 */
package ads.mediation;

import com.evnevio.videos.data.model.AdType;
import com.evnevio.videos.data.model.DudeModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.services.monetization.UnityMonetization;

import app.network.model.config.AdEnableFlag;
import app.network.model.config.AdNetworkConfig;
import app.network.model.config.FbAdConfig;
import app.network.model.config.RemoteAdSettings;
import app.network.model.config.among.AdCapConfig;
import app.network.model.config.duration.InterstitialTiming;
import app.util.AdConfig;
import app.util.AdHost;
import app.util.AdPriorityResolver;
import app.util.AppUtils;

import java.util.Date;
import java.util.List;

public class InterstitialManager {
    /**
     * Created by the first getInstance call; later calls return it and ignore their argument.
     */
    private static InterstitialManager instance;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private InterstitialAd adMobInterstitial;
    /**
     * Attached to the MoPub interstitial each time refreshConfig runs with the master cap enabled.
     */
    private MoPubInterstitial.InterstitialAdListener mopubListener;

    private MoPubLoader mopubHelper;
    private UnityAdsManager unityHelper;

    /**
     * Set true just before the Facebook loadAd and cleared on load, error or dismissal.
     * tryLoadFbAd checks it because its Facebook check never asks the SDK whether a load is
     * running.
     */
    private boolean fbLoading = false;
    /**
     * Counts consecutive failures and is reset by a successful load. At 3, loadAdMob refuses to
     * load until 5 minutes after the failure time stored at that point.
     */
    private int adMobFailCount = 0;
    private int fbFailCount = 0;

    /**
     * enableFlag and capConfig stay null until refreshConfig runs, and while they are null every
     * tryLoad gate returns without loading.
     */
    private AdEnableFlag enableFlag;
    private AdCapConfig capConfig;
    private AdHost host;
    /**
     * Overwritten by each showAd or tryShow call, so a dismissal callback reports to whichever
     * listener was passed most recently.
     */
    private AdHost.AdClosedListener closeListener;
    private AdConfig storage;

    /**
     * Only wires storage and the MoPub listener. No network loads anything until refreshConfig is
     * called.
     */
    private InterstitialManager(AdHost app) {
        this.host = app;
        this.storage = AdConfig.getInstance(host);

        mopubListener = new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                app.setShowingAds(false);
                if (closeListener != null) {
                    closeListener.closed(true);
                }

                // After a MoPub dismissal only MoPub is reloaded, and only if it is not ready.
                // Unlike the Facebook and AdMob paths, refreshConfig is not called here.
                if (mopubHelper.getInterstitial() != null) {
                    if (!mopubHelper.getInterstitial().isReady()) {
                        mopubHelper.load();
                    }
                }

            }
        };
    }

    /**
     * "video" is the interstitial placement; the rewarded placement is "rewardedVideo" in
     * UnityAdsManager.
     */
    private boolean isUnityReady() {
        return UnityMonetization.isReady("video");
    }

    private AbstractAdListener fbListener = new AbstractAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            fbLoading = false;
            fbFailCount = 0;
            // tryLoadFbAd uses this timestamp to treat a loaded ad older than 25 minutes as stale.
            storage.setLastAdsLoadedTime(AdType.TYPE_FB, new Date().getTime());
        }

        @Override
        public void onError(Ad ad, AdError adError) {

            fbLoading = false;
            // On the third consecutive error the time is stored, and loadFbAd then blocks new
            // loads for 5 minutes from that moment.
            fbFailCount++;
            if (fbFailCount >= 3) {
                // remember when loading gave up
                Date now = new Date();
                storage.setLastFailedLoadTime(AdType.TYPE_FB, now.getTime());

            }

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            fbLoading = false;
            host.setShowingAds(false);

            // Re-reads the settings and runs the tryLoad methods, so each network can request its
            // next ad before the caller is told the ad closed.
            refreshConfig();

            if (closeListener != null) {
                closeListener.closed(true);
            }
        }
    };

    private AdListener adMobListener = new AdListener() {
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        /**
         * <p>Called when an ad is loaded.</p>
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adMobFailCount = 0;
            storage.setLastAdsLoadedTime(AdType.TYPE_GG, new Date().getTime());
        }

        /**
         * <p>Callback method invoked when an ad request fails.</p>
         *
         * @param errorCode the error code
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Same backoff as Facebook: the third consecutive failure stores the time that
            // loadAdMob measures its 5-minute wait from.
            adMobFailCount++;
            if (adMobFailCount >= 3) {
                // remember when loading gave up
                Date now = new Date();
                storage.setLastFailedLoadTime(AdType.TYPE_GG, now.getTime());

            }
        }

        /**
         * <p>Called when the user leaves the application.</p>
         */
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            // Leaving the app clears only the showing flag; closeListener is notified later from
            // onAdClosed.
            host.setShowingAds(false);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

            refreshConfig();

            host.setShowingAds(false);

            if (closeListener != null) {
                closeListener.closed(true);
            }
        }
    };

    /**
     * Returns without loading unless there is a non-empty unit id, a positive AdMob cap, an app
     * version code of 1 and a network enable of 1. After those gates, loadAdMob replaces the
     * interstitial object unless the current one is still usable.
     */
    private void tryLoadAdMob() {
        AdNetworkConfig config = storage.getGgConfig();
        if (config == null || config.getFull() == null || config.getFull().isEmpty()) {
            return;
        }
        if (capConfig == null || capConfig.getGg() <= 0) {
            return;
        }
        if (enableFlag == null || enableFlag.getVersionCode() != 1 || config.getEnable() != 1) {
            return;
        }

        if (adMobInterstitial != null) {
            long loadedTs = storage.getLastAdsLoadedTime(AdType.TYPE_GG);
            long now = new Date().getTime();
            long diff = now - loadedTs;

            // keep a cached ad younger than 25 minutes or a load still running
            if ((adMobInterstitial.isLoaded() && diff <= 25 * 60 * 1000) || adMobInterstitial.isLoading()) {
                return;
            }

            loadAdMob(config.getFull());
        } else {
            loadAdMob(config.getFull());
        }
    }

    private void tryLoadFbAd() {
        FbAdConfig config = storage.getFbConfig();
        if (config == null || config.getFull() == null || config.getFull().isEmpty()) {
            return;
        }
        if (capConfig == null || capConfig.getFb() <= 0) {
            return;
        }
        if (enableFlag == null || enableFlag.getVersionCode() != 1 || config.getEnable() != 1) {
            return;
        }

        if (fbInterstitial != null) {
            long loadedTs = storage.getLastAdsLoadedTime(AdType.TYPE_FB);
            long now = new Date().getTime();
            long diff = now - loadedTs;

            // A running Facebook load is detected only through fbLoading, because no isLoading
            // query is made on the Facebook object.
            if (fbLoading || (fbInterstitial.isAdLoaded() && diff <= 25 * 60 * 1000)) {
                return;
            }

            loadFbAd(config.getFull());
        } else {
            loadFbAd(config.getFull());
        }
    }


    /**
     * Only starts the Unity SDK when the "video" placement is not ready. Cap and limit checks
     * happen inside initUnityIfNeeded, not here.
     */
    private void tryLoadUnity() {
        RemoteAdSettings config = storage.getUnityConfig();
        if (config == null || config.getEnable() != 1 || config.getFull() == null || config.getFull().isEmpty()) {
            return;
        }

        if (!isUnityReady()) {
            if (unityHelper != null) {
                unityHelper.initUnityIfNeeded();
            }
        }
    }

    /**
     * Reports closed(false) only when the host is not already showing an ad. This keeps the caller
     * from being told "closed" while another ad is on screen; that ad's own dismissal reports true
     * later.
     */
    private void notifyClosedIfHidden() {
        if (!host.isShowingAds()) {
            if (closeListener != null) {
                closeListener.closed(false);
            }
        }
    }

    /**
     * Returns the first type in the stored priority order whose ad is ready right now, or
     * TYPE_EMPTY when the list is null or empty or nothing is ready. Types without a case here are
     * skipped. MoPub counts as ready only when its helper and interstitial exist and isReady is
     * true.
     */
    private AdType pickAdType() {
        List<AdType> priorityList = AdPriorityResolver.getPriorityList(host);
        if (priorityList == null || priorityList.size() <= 0) {
            return AdType.TYPE_EMPTY;
        }

        AdType adType;
        for (int i = 0; i < priorityList.size(); i++) {
            adType = priorityList.get(i);
            switch (adType) {
                case TYPE_GG:
                    if (isAdMobLoaded()) {
                        return AdType.TYPE_GG;
                    }
                    break;
                case TYPE_FB:
                    if (isFbLoaded()) {
                        return AdType.TYPE_FB;
                    }
                    break;
                case TYPE_MOPUB:
                    if (mopubHelper != null && mopubHelper.getInterstitial() != null &&
                            mopubHelper.getInterstitial().isReady()) {
                        return AdType.TYPE_MOPUB;
                    }
                    break;
                case TYPE_OWNER:
                    if (hasOwnerContent()) {
                        return AdType.TYPE_OWNER;
                    }
                    break;
                case TYPE_UNITY:
                    if (isUnityReady()) {
                        return AdType.TYPE_UNITY;
                    }
                    break;
                default:
            }
        }

        return AdType.TYPE_EMPTY;
    }

    private boolean isAdMobLoaded() {
        return adMobInterstitial != null && adMobInterstitial.isLoaded();
    }

    private boolean isFbLoaded() {
        return fbInterstitial != null && fbInterstitial.isAdLoaded();
    }

    /**
     * Owner content counts as available whenever the filtered model list is non-empty.
     */
    private boolean hasOwnerContent() {
        List<DudeModel> list = AppUtils.getFilteredModels(host);
        return list != null && !list.isEmpty();
    }

    /**
     * Re-reads caps and flags on every call. When the master enable is 1, it starts Unity,
     * attaches the listener to MoPub and loads it if not ready, then runs each tryLoad. Otherwise
     * it only updates the fields, and the tryLoad gates later use those new values.
     */
    public void refreshConfig() {
        this.capConfig = storage.getAppAmongConfig();
        this.enableFlag = storage.getAppInfoConfig();

        if (capConfig != null && capConfig.getEnable() == 1) {
            // Both helper getInstance calls return an existing instance, so the current activity
            // matters only on their first call or after clearInstance.
            unityHelper = UnityAdsManager.getInstance(host.getCurActivity());

            unityHelper.initUnityIfNeeded();


            mopubHelper = MoPubLoader.getInstance(host.getCurActivity());

            if (mopubHelper.getInterstitial() != null) {
                mopubHelper.getInterstitial().setInterstitialAdListener(mopubListener);
                if (!mopubHelper.getInterstitial().isReady()) {
                    mopubHelper.load();
                }
            }

            tryLoadAdMob();
            tryLoadFbAd();
            tryLoadUnity();
        }
    }

    /**
     * Releases MoPub and drops the Unity singleton. The fields here still point to the old helpers
     * until refreshConfig fetches them again.
     */
    public void releaseAds() {
        if (mopubHelper != null) {
            mopubHelper.release();
        }

        if (unityHelper != null) {
            unityHelper.clearInstance();
        }
    }

    private void loadFbAd(String unitID) {
        if (fbFailCount >= 3) {
            //check time
            long lastFailedTs = storage.getLastFailedLoadTime(AdType.TYPE_FB);
            long now = new Date().getTime();
            long diff = now - lastFailedTs;

            // diff is converted to seconds and compared with 300. A failure 4 minutes ago gives
            // 240 and stays blocked; 6 minutes ago gives 360, so the count resets and the load
            // goes ahead below.
            if (diff * 1.0 / 1000 >= 5 * 60) {
                //reset fail count
                fbFailCount = 0;
            }
        }

        if (fbFailCount < 3) {
            // A new InterstitialAd is made per load; the earlier Facebook object is destroyed first.
            if (fbInterstitial != null) {
                fbInterstitial.destroy();
            }
            fbInterstitial = new com.facebook.ads.InterstitialAd(this.host, unitID);
            // Build the load config
            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder adConfig = fbInterstitial
                    .buildLoadAdConfig();

            // Set the callback
            adConfig.withAdListener(fbListener);

            // Now load the ad
            fbLoading = true;
            fbInterstitial.loadAd(adConfig.build());
        }
    }

    public static InterstitialManager getInstance(AdHost app) {
        if (instance == null) {
            instance = new InterstitialManager(app);
        }
        return instance;
    }


    /**
     * Uses the same 3-failure, 5-minute backoff as loadFbAd. Each load builds a fresh
     * InterstitialAd that simply replaces the previous reference, with no destroy call.
     */
    private void loadAdMob(String unitID) {
        if (adMobFailCount >= 3) {
            //check time
            long lastFailedTs = storage.getLastFailedLoadTime(AdType.TYPE_GG);
            long now = new Date().getTime();
            long diff = now - lastFailedTs;

            if (diff * 1.0 / 1000 >= 5 * 60) {
                //reset fail count
                adMobFailCount = 0;
            }
        }

        if (adMobFailCount < 3) {
            adMobInterstitial = new InterstitialAd(host);
            adMobInterstitial.setAdListener(adMobListener);
            adMobInterstitial.setAdUnitId(unitID);

            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);

        }
    }

    /**
     * Picks a ready type and re-reads the cap config into a local that shadows the field. If
     * nothing is ready or the cap is disabled, it refreshes and reports closed(false). Otherwise
     * it shows through the chosen network, sets the showing flag and stores the show time that
     * tryShow's gap is measured from.
     */
    public void showAd(AdHost.AdClosedListener listener) {
        AdType type = pickAdType();
        Date now = new Date();

        AdCapConfig capConfig = storage.getAppAmongConfig();
        closeListener = listener;

        if (type == AdType.TYPE_EMPTY || capConfig == null || capConfig.getEnable() != 1) {
            refreshConfig();
            //no ad show, close
            notifyClosedIfHidden();

            return;
        }

        // Incremented before the switch, so the per-type count also rises when the chosen branch
        // then finds its ad not ready.
        int shownCount = storage.getInTypeCount(type);
        storage.setInTypeCount(type, shownCount + 1);

        switch (type) {
            case TYPE_GG:
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();

                    host.setShowingAds(true);

                    storage.setLastAdsShowTime(now.getTime());
                } else {
                    notifyClosedIfHidden();
                }

                break;

            case TYPE_FB:
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();

                    host.setShowingAds(true);

                    storage.setLastAdsShowTime(now.getTime());
                } else {
                    notifyClosedIfHidden();
                }
                break;


            case TYPE_UNITY:
                // showVideo sets the showing flag and the show time itself. If unityHelper is
                // null, nothing is shown and no listener is called, yet the show time below is
                // still written.
                if (isUnityReady()) {

                    if (unityHelper != null) {
                        unityHelper.showVideo();
                    }

                    storage.setLastAdsShowTime(now.getTime());
                } else {
                    notifyClosedIfHidden();
                }
                break;


            case TYPE_OWNER:
                // The owner ad takes the listener directly and does not set the showing flag here.
                // refreshConfig runs straight away instead of waiting for a dismissal.
                host.showTop(closeListener);
                storage.setLastAdsShowTime(now.getTime());

                refreshConfig();
                break;

            case TYPE_MOPUB:
                if (mopubHelper != null && mopubHelper.getInterstitial() != null &&
                        mopubHelper.getInterstitial().isReady()) {
                    mopubHelper.getInterstitial().show();

                    host.setShowingAds(true);

                    storage.setLastAdsShowTime(now.getTime());
                } else {
                    notifyClosedIfHidden();
                }
                break;
            // Reached only by types without a case above; TYPE_EMPTY has already returned earlier
            // in the method.
            default:
                //no ad show, close
                notifyClosedIfHidden();
                refreshConfig();
        }
    }

    /**
     * Reads the gap in minutes from storage. A null timing or a gap of zero or less reports
     * closed(false) without showing, so zero turns these interstitials off. Otherwise whole
     * minutes since the last show must reach the gap before showAd runs.
     */
    public void tryShow(AdHost.AdClosedListener listener) {
        InterstitialTiming timing = storage.getInDuraConfig();
        closeListener = listener;

        long lastAdTs = storage.getLastAdsShowTime();

        Date now = new Date();
        int minGap = 0;

        if (timing != null) {
            minGap = timing.getDuration();
        }

        if (minGap <= 0) {
            notifyClosedIfHidden();
            return;
        }

        long diff = now.getTime() - lastAdTs;
        // Integer division truncates. With a gap of 3, a last show 150 s ago gives 2 and is
        // refused; 190 s gives 3 and proceeds.
        int minAgo = (int) (diff / (60 * 1000));

        if (minAgo < minGap) {
            refreshConfig();
            //no ad show, close
            notifyClosedIfHidden();

            return;
        }

        showAd(listener);
    }

    /**
     * Destroys the Facebook ad but keeps the reference; the next loadFbAd destroys and replaces it
     * anyway.
     */
    public void destroyFbAd() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
    }

    /**
     * Uses the same readiness check as pickAdType but not showAd's cap-enable check, so true does
     * not guarantee that showAd will show an ad.
     */
    public boolean hasAvailableAd() {
        return pickAdType() != AdType.TYPE_EMPTY;
    }


}
