package ads.mediation;

import android.app.Activity;

import com.mopub.mobileads.MoPubInterstitial;

import app.network.model.config.MoPubAdConfig;
import app.util.AdConfig;

/**
 * Singleton holding the MoPub interstitial for the stored MoPub config's "full" unit. The
 * interstitial is made once an activity is given and the unit is enabled and set; until then
 * getInterstitial returns null.
 */
public class MoPubLoader {
    private static MoPubLoader instance;
    private MoPubInterstitial interstitial;

    private MoPubLoader() {
    }

    public static MoPubLoader getInstance(Activity activity) {
        if (instance == null) {
            instance = new MoPubLoader();
        }
        // Runs on every call, so a later call with an activity, or after the config turns the unit
        // on, still creates the interstitial that earlier calls could not.
        instance.createInterstitial(activity);
        return instance;
    }

    private void createInterstitial(Activity activity) {
        if (interstitial != null || activity == null) {
            return;
        }

        MoPubAdConfig config = AdConfig.getInstance(activity).getMoPubConfig();
        // Only enable exactly 1 with a non-empty full unit creates it. Anything else leaves
        // getInterstitial null and makes load do nothing.
        if (config == null || config.getEnable() != 1 || config.getFull() == null || config.getFull().isEmpty()) {
            return;
        }

        interstitial = new MoPubInterstitial(activity, config.getFull());
    }

    public MoPubInterstitial getInterstitial() {
        return interstitial;
    }

    public void load() {
        if (interstitial != null) {
            interstitial.load();
        }
    }

    /**
     * Destroys the interstitial and drops the singleton, so the next getInstance starts afresh.
     */
    public void release() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        instance = null;
    }
}
