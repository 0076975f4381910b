/*
 * Gson target for the "inhouse" block of NetworkConfig. Every field is an integer read from its
 * own key, such as html5, show_now or interstitial, and is 0 when that key is absent.
 */
package app.network.model.config;

import com.google.gson.annotations.SerializedName;

public class InhouseConfig {

  @SerializedName("html5")
  private int html5;

  @SerializedName("show_now")
  private int showNow;

  @SerializedName("native")
  private int nativeAd;

  @SerializedName("interstitial")
  private int interstitial;

  @SerializedName("ads_suggestion_app")
  private int adsSuggestionApp;

  @SerializedName("ads_messages_app")
  private int adsMessagesApp;

  public int getAdsMessagesApp() {
    return adsMessagesApp;
  }

  public int getAdsSuggestionApp() {
    return adsSuggestionApp;
  }

  public int getHtml5() {
    return html5;
  }

  public int getInterstitial() {
    return interstitial;
  }

  public int getNativeAd() {
    return nativeAd;
  }

  public int getShowNow() {
    return showNow;
  }
}
