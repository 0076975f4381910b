/*
 * Mediates rewarded video ads across Google Mobile Ads, Facebook Audience Network, Unity (through
 * UnityAdsManager) and MoPub behind one shared instance, and reports every network event through a
 * single RewardedAdListener. A caller gets the instance with getInstance, sets a listener, then
 * calls start2, which builds each network's ad object and callbacks before loadAds requests ads.
 * loadAds re-reads the per-network AdLimits from AdConfig, and those limits decide which networks
 * load, which load results reach the listener and which are candidates in pickBestType.
 * pickBestType ranks the networks that hold a loaded ad through AdPriorityResolver, and
 * countImpression shows the winner and increments its stored count. Loading flags and retry
 * counters are shared between loadAds and the network callbacks.
 */
package ads.mediation;

import android.app.Activity;

import com.evnevio.videos.data.model.AdItem;
import com.evnevio.videos.data.model.AdType;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import app.network.model.config.FbAdConfig;
import app.network.model.config.AdNetworkConfig;
import app.network.model.config.MoPubAdConfig;
import app.network.model.config.among.AdLimits;
import app.util.AdConfig;
import app.util.AdHost;
import app.util.AdPriorityResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RewardedAdManager {
    /**
     * Created by getInstance and set back to null by release, so after release the next
     * getInstance builds a fresh manager that needs start2 again.
     */
    private static RewardedAdManager instance;
    /**
     * Network last chosen by pickBestType, updated by both isReady and countImpression.
     */
    private AdType currentType = AdType.TYPE_EMPTY;
    private RewardedAdListener listener;
    private UnityAdsManager unityController;
    private RewardedVideoAd gmsAd;
    /**
     * Null until loadAds runs; a limit of 0 for a network stops its loading, silences its
     * load-success callback and removes it from pickBestType.
     */
    private AdLimits adLimits;
    /**
     * Stays null when the Facebook config has no reward placement, which is why Facebook code
     * paths check it first.
     */
    private com.facebook.ads.RewardedVideoAd fbAd;
    private AdHost host;
    private AdConfig config;
    /**
     * Set while a Facebook request is in flight so loadAds does not start a second one.
     */
    private boolean fbLoading = false;
    private boolean gmsLoading = false;
    /**
     * Load attempts since the last successful load, capped at 5 in loadAds; only a successful load
     * or start2 resets them.
     */
    private int gmsRetries = 0;
    private int fbRetries = 0;

    //region Listener events
    public interface RewardedAdListener {
        void onAdUnavailable(); //No ad could be loaded

        void onAdAvailable(AdType rewardType);

        /**
         * Google passes the amount and type from its RewardItem; Facebook, Unity and MoPub always
         * pass 20 and "Coins".
         */
        void onReward(AdType rewardType, int rewardAmount, String desc);

        void onVideoStarted(); //Called when video is started

        void onAdOpened();   //Ad opened

        void onAdClosed();  //Video closed by user

        /**
         * Fired when showAd finds nothing loaded for the chosen network, or on a MoPub playback
         * error.
         */
        void onShowFailed();
    }
    //endregion

    private RewardedVideoAdListener fbAdListener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            // Clearing the flag lets the next loadAds request again, and resetting the counter
            // restores the budget of five attempts.
            fbLoading = false;
            fbRetries = 0;
            // With no limits loaded yet or a Facebook limit of 0, the listener hears nothing about
            // this load.
            int fbLimit = adLimits != null ? adLimits.getFb() : 0;
            if (fbLimit > 0 && listener != null) {
                if (fbAd.isAdLoaded()) {
                    listener.onAdAvailable(AdType.TYPE_FB);
                } else {
                    listener.onAdUnavailable();
                }
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The retry counter is left as is, so after five failed attempts loadAds sends no more
            // Facebook requests until start2 resets it.
            fbLoading = false;
            if (listener != null) {
                listener.onAdUnavailable();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onRewardedVideoCompleted() {
            if (listener != null) {
                //Call with default reward parameters
                listener.onReward(AdType.TYPE_FB, 20, "Coins");
            }
            // Reloads after a reward so a fresh ad can be fetched; loadAds also re-announces
            // networks that already hold one.
            loadAds();
        }

        @Override
        public void onRewardedVideoClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    };

    /**
     * Private so instances come only from getInstance; config is the AdConfig tied to the same
     * host.
     */
    private RewardedAdManager(AdHost host) {
        this.host = host;
        this.config = AdConfig.getInstance(host);
    }

    //region Facebook ad creation
    private void createFbAd() {
        FbAdConfig fbConfig = config.getFbConfig();
        // Facebook is set up only when a non-empty reward placement id exists; otherwise fbAd
        // stays null and Facebook is skipped everywhere.
        if (fbConfig != null && fbConfig.getReward() != null && !fbConfig.getReward().isEmpty()) {
            fbAd = new com.facebook.ads.RewardedVideoAd(host, fbConfig.getReward());
        }
    }
    //endregion

    //region Google play service callback
    private void createGmsAd() {
        // Called on each start2, so the listener below is attached again every time.
        gmsAd = MobileAds.getRewardedVideoAdInstance(host);
        gmsAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdOpened() {
                // The loading flag is also cleared on open, start and close, not only on load
                // results.
                gmsLoading = false;
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                gmsLoading = false;
                if (listener != null) {
                    listener.onVideoStarted();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                gmsLoading = false;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (listener != null) {
                    // Unlike the other networks, the reward values come from the ad's RewardItem.
                    listener.onReward(AdType.TYPE_GG, rewardItem.getAmount(), rewardItem.getType());
                }

                //Load another ad
                loadAds();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // As with Facebook, a failure keeps gmsRetries, so repeated failures use up the
                // five attempts.
                gmsLoading = false;
                if (listener != null) {
                    listener.onAdUnavailable();
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                gmsLoading = false;
                gmsRetries = 0;
                // Same gating as Facebook: nothing is reported while limits are missing or the
                // Google limit is 0.
                int gmsLimit = adLimits != null ? adLimits.getGg() : 0;
                if (gmsLimit > 0 && listener != null) {
                    if (gmsAd.isLoaded()) {
                        listener.onAdAvailable(AdType.TYPE_GG);
                    } else {
                        listener.onAdUnavailable();
                    }
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }
    //endregion

    //Reload ads of all networks
    public void refresh() {
        // Same as calling loadAds directly.
        this.loadAds();
    }

    //Pick mediation ad and show it
    public void countImpression(){
        // Picks again instead of reusing currentType; when nothing is available the TYPE_EMPTY
        // pick falls to the default branch of showAd, which fires onShowFailed.
        currentType = pickBestType();
        showAd(currentType);
        if(currentType != null && currentType != AdType.TYPE_EMPTY) {
            // Example: a Google count of 3 becomes 4; pickBestType later reads these counts to
            // rank networks and to decide when to reset them.
            config.setRewardedCount(currentType, config.getRewardedCount(currentType) + 1);
        }
    }

    private void initUnity(Activity activity) {
        // Maps Unity's callbacks onto the same listener events used by the other networks.
        unityController = UnityAdsManager.getInstance(activity);
        unityController.setRewardListener(new UnityAdsManager.RewardCallback() {
            @Override
            public void onFailed() {
                if(listener != null) {
                    listener.onAdUnavailable();
                }
            }

            @Override
            public void onReadyToShow() {
                // Same limit gating as the other networks' load-success callbacks.
                int unityLimit = adLimits != null ? adLimits.getUnity() : 0;
                if(unityLimit > 0 && listener != null) {
                    listener.onAdAvailable(AdType.TYPE_UNITY);
                }
            }

            @Override
            public void onCompleted() {
                if(listener != null) {
                    listener.onReward(AdType.TYPE_UNITY, 20, "Coins");
                }

                //Load ads if required
                loadAds();
            }

            @Override
            public void start() {
                if(listener != null) {
                    listener.onVideoStarted();
                }
            }
        });
    }

    public void loadAds() {
        AdNetworkConfig adNetworkConfig;
        // Limits are re-read on every call; if the config has none, nothing loads and pickBestType
        // keeps returning TYPE_EMPTY.
        adLimits = config.getRewardAmongConfig();
        if (adLimits == null) {
            return;
        }

        //GMS ad
        adNetworkConfig = config.getGgConfig();
        // Google is considered only with a non-empty reward placement id and, below, a positive
        // limit.
        if (adNetworkConfig != null && adNetworkConfig.getReward() != null && !adNetworkConfig.getReward().isEmpty()) {
            if (adLimits.getGg() > 0) {
                // A request is sent only when no ad is loaded, none is in flight and fewer than
                // five attempts were made; with gmsRetries at 4 one more goes out, at 5 none does.
                if(!gmsAd.isLoaded() && !gmsLoading && gmsRetries < 5) {
                    // Counted and flagged before loadAd so a callback arriving during the call
                    // sees the request as in flight.
                    gmsRetries++;
                    gmsLoading = true;
                    AdRequest request = new AdRequest.Builder().build();
                    gmsAd.loadAd(adNetworkConfig.getReward(), request);
                } else if(listener != null) {
                    listener.onAdAvailable(AdType.TYPE_GG);
                }
            }
        }

        //Facebook ad
        if (fbAd != null) {
            // fbAd being non-null already implies a Facebook reward placement exists.
            if (adLimits.getFb() > 0) {
                if (!fbAd.isAdLoaded() && !fbLoading && fbRetries < 5) {
                    fbLoading = true;
                    fbRetries++;
                    com.facebook.ads.RewardedVideoAd.RewardedVideoAdLoadConfigBuilder builder = fbAd.buildLoadAdConfig();
                    builder.withAdListener(fbAdListener);
                    fbAd.loadAd(builder.build());
                } else if(listener != null) {
                    listener.onAdAvailable(AdType.TYPE_FB);
                }
            }
        }

        //Unity ads
        if(adLimits.getUnity() > 0) {
            // Unity has no retry count or loading flag here; loading is left to initUnityIfNeeded.
            if (!unityController.isRewardedReady()) {
                unityController.initUnityIfNeeded();
            } else if(listener != null) {
                listener.onAdAvailable(AdType.TYPE_UNITY);
            }
        }

        //MoPub ads
        MoPubAdConfig moPubAdConfig = config.getMoPubConfig();
        // MoPub loading depends only on a non-empty placement id; its limit is not checked here
        // and no retry cap applies.
        if(moPubAdConfig != null && moPubAdConfig.getReward() != null && !moPubAdConfig.getReward().isEmpty()) {
            if(!MoPubRewardedVideos.hasRewardedVideo(moPubAdConfig.getReward())) {
                MoPubRewardedVideos.loadRewardedVideo(moPubAdConfig.getReward());
            } else if(listener != null) {
                listener.onAdAvailable(AdType.TYPE_MOPUB);
            }
        }
    }

    private void initMoPub(Activity activity) {
        // Final so the anonymous listener can read the placement id when callbacks arrive.
        final MoPubAdConfig moPubAdConfig = config.getMoPubConfig();
        if(moPubAdConfig != null && moPubAdConfig.getReward()!= null && !moPubAdConfig.getReward().isEmpty()) {
            // MoPub.onCreate receives the activity before the rewarded-video listener is
            // registered.
            MoPub.onCreate(activity);
            MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
                @Override
                public void onRewardedVideoLoadSuccess(String adUnitId) {
                    // Same limit gating as the other networks' load-success callbacks.
                    int moPubLimit = adLimits != null ? adLimits.getMopub() : 0;
                    if(moPubLimit > 0 && listener != null) {
                        boolean hasReward = MoPubRewardedVideos.hasRewardedVideo(moPubAdConfig.getReward());
                        if(hasReward) {
                            listener.onAdAvailable(AdType.TYPE_MOPUB);
                        }
                        else {
                            listener.onAdUnavailable();
                        }
                    }
                }

                @Override
                public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                    if(listener != null) {
                        listener.onAdUnavailable();
                    }
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId) {
                    if(listener != null) {
                        listener.onVideoStarted();
                    }
                }

                @Override
                public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                    if(listener != null) {
                        // A playback failure is reported as a failed show rather than an
                        // unavailable ad.
                        listener.onShowFailed();
                    }
                }

                @Override
                public void onRewardedVideoClicked(String adUnitId) {

                }

                @Override
                public void onRewardedVideoClosed(String adUnitId) {

                }

                @Override
                public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                    if(listener != null) {
                        // Fixed reward like Facebook and Unity, followed by a reload.
                        listener.onReward(AdType.TYPE_MOPUB, 20, "Coins");
                    }

                    //Load ads if required
                    loadAds();
                }
            });
        }
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    //Check if has any ready ad
    public boolean isReady() {
        // Besides answering, this updates currentType as a side effect.
        currentType = pickBestType();
        if(currentType == null || currentType == AdType.TYPE_EMPTY) {
            return false;
        }

        //Check ads by network types
        switch (currentType) {
            //Check whether the picked network has an ad ready
            case TYPE_GG:
                // Each case checks the chosen network directly, because the pick and the answer
                // are read at slightly different moments.
                return gmsAd.isLoaded();
            case TYPE_FB:
                return fbAd != null && fbAd.isAdLoaded();
            case TYPE_UNITY:
                return unityController.isRewardedReady();
            case TYPE_MOPUB:
                MoPubAdConfig moPubAdConfig = config.getMoPubConfig();
                return moPubAdConfig != null
                        && moPubAdConfig.getReward() != null
                        && MoPubRewardedVideos.hasRewardedVideo(moPubAdConfig.getReward());
            default:
                return false;
        }
    }

    //Get current object
    public static RewardedAdManager getInstance(AdHost host) {
        // The host argument is used only on the first call; later calls return the existing
        // instance whatever host they pass.
        if (instance == null) {
            instance = new RewardedAdManager(host);
        }

        return instance;
    }

    //Init ad networks
    public void start2(Activity activity) {
        //Init ad networks
        gmsRetries = 0;
        // Fresh start gives Google and Facebook five load attempts each again.
        fbRetries = 0;
        // Google and Unity objects must exist before refresh, since loadAds uses gmsAd and
        // unityController directly.
        createGmsAd();
        initUnity(activity);
        createFbAd();
        initMoPub(activity);

        //Load ads
        refresh();
    }

    //Check ads and get the best
    public AdType pickBestType() {
        List<AdItem> items = new ArrayList<>();
        // Before the first loadAds there are no limits, so no network can be picked.
        if (adLimits == null) {
            return AdType.TYPE_EMPTY;
        }

        //Pick Facebook ad
        AdItem fbItem = new AdItem(AdType.TYPE_FB,
                (fbAd != null && fbAd.isAdLoaded()) ? adLimits.getFb() : 0,
                config.getRewardedCount(AdType.TYPE_FB));
        // A network without a loaded ad gets limit 0 above and is left out of the candidates.
        if (fbItem.getLimit() > 0) {
            items.add(fbItem);
        }

        //Pick Google ad
        AdItem gmsItem = new AdItem(AdType.TYPE_GG,
                (gmsAd != null && gmsAd.isLoaded()) ? adLimits.getGg() : 0,
                config.getRewardedCount(AdType.TYPE_GG));
        if (gmsItem.getLimit() > 0) {
            items.add(gmsItem);
        }

        //Pick Unity ad
        AdItem unityItem = new AdItem(AdType.TYPE_UNITY,
                (unityController != null && unityController.isRewardedReady()) ? adLimits.getUnity() : 0,
                config.getRewardedCount(AdType.TYPE_UNITY));
        if (unityItem.getLimit() > 0) {
            items.add(unityItem);
        }

        //Pick Mopub ad
        MoPubAdConfig moPubAdConfig = config.getMoPubConfig();
        // MoPub becomes a candidate only with a non-empty placement id.
        if(moPubAdConfig != null && moPubAdConfig.getReward() != null && !moPubAdConfig.getReward().isEmpty()) {
            AdItem moPubItem = new AdItem(AdType.TYPE_MOPUB,
                    (MoPubRewardedVideos.hasRewardedVideo(moPubAdConfig.getReward())) ? adLimits.getMopub() : 0,
                    config.getRewardedCount(AdType.TYPE_MOPUB));
            if (moPubItem.getLimit() > 0) {
                items.add(moPubItem);
            }
        }

        //Check if list is empty
        if (items.isEmpty()) {
            return AdType.TYPE_EMPTY;
        }

        //Reset impression counts once their total reaches the limit
        int totalImpression = 0;
        // Only candidates with a loaded ad are summed, so counts of unavailable networks do not
        // push the total.
        for (int i = 0; i < items.size(); i++) {
            totalImpression += items.get(i).getImpressions();
        }
        // Example: Google at 30 and Facebook at 20 give 50, so both are reset to 0 in the items
        // and in AdConfig; networks outside the list keep their counts.
        if (totalImpression >= 50) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setImpressions(0);
                config.setRewardedCount(items.get(i).getType(), 0);
            }
        }

        //Resolve priority
        List<AdType> result = AdPriorityResolver.sortByPriority(host, items);
        // A null or empty result from the resolver is treated as no ad available.
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }

        //No ad available
        return AdType.TYPE_EMPTY;
    }

    public void showAd(AdType rewardType) {
        // The default branch handles TYPE_EMPTY and any other type without a network.
        switch (rewardType) {
            case TYPE_UNITY:
                if(unityController.isRewardedReady()) {
                    unityController.showRewardedVideo();
                }
                else if(listener != null) {
                    listener.onShowFailed();
                }
                break;

            case TYPE_GG:
                if (gmsAd.isLoaded()) {
                    gmsAd.show();
                } else if (listener != null) {
                    listener.onShowFailed();
                }
                break;

            case TYPE_FB:
                if (fbAd != null && fbAd.isAdLoaded()) {
                    fbAd.show();
                } else if (listener != null) {
                    listener.onShowFailed();
                }
                break;

            case TYPE_MOPUB:
                MoPubAdConfig moPubAdConfig = config.getMoPubConfig();
                // Unlike the other branches, nothing is reported to the listener when MoPub has no
                // ad ready.
                if(moPubAdConfig != null && moPubAdConfig.getReward() != null
                        && MoPubRewardedVideos.hasRewardedVideo(moPubAdConfig.getReward())) {
                    MoPubRewardedVideos.showRewardedVideo(moPubAdConfig.getReward());
                }
                break;

            default:
                if (listener != null) {
                    listener.onShowFailed();
                }
                break;
        }
    }

    /**
     * Frees the Unity, Facebook and Google objects and clears the shared instance; the MoPub
     * listener is left untouched.
     */
    public void release() {
        //Release all
        if(unityController != null) {
            unityController.clearInstance();
        }

        if(fbAd != null) {
            fbAd.destroy();
        }

        if(gmsAd != null) {
            // Google's destroy takes a context, taken here from the host's current activity.
            gmsAd.destroy(host.getCurActivity());
        }

        //Single pattern
        instance = null;
    }
}
