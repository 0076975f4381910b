/*
 * Gson target for the "fb" block of NetworkConfig. It has the same fields as AdNetworkConfig plus
 * a "native_banner" value, and the same choice of full-screen and native values.
 */
package app.network.model.config;

import com.evnevio.videos.ui.widget.medium.ad.style.AdBehavior;
import com.google.gson.annotations.SerializedName;

public class FbAdConfig extends AdConfig {

  @SerializedName("enable")
  private int enable;

  @SerializedName("full")
  private String full;

  @SerializedName("full_novideo")
  private String fullNoVideo;

  @SerializedName("play_no_vid")
  private int playNoVideo;

  @SerializedName("native_banner")
  private String nativeBanner;

  @SerializedName("native")
  private String nativeAd;

  @SerializedName("native_exit")
  private String nativeExit;

  @SerializedName("native_mgs")
  private String nativeMsg;

  @SerializedName("reward")
  private String reward;

  /**
   * Uses fullNoVideo only when play_no_vid is 1 and it is non-empty; play_no_vid 0 always yields
   * full, even when full_novideo is set.
   */
  public String getFullForPlay() {
    if (playNoVideo == 1 && fullNoVideo != null && !fullNoVideo.isEmpty()) {
      return fullNoVideo;
    }
    return full;
  }

  public int getEnable() {
    return enable;
  }

  public String getFull() {
    return full;
  }

  public String getNativeBanner() {
    return nativeBanner;
  }

  public String getReward() {
    return reward;
  }

  public boolean isNativeEnabled() {
    return this.enable == 1 && nativeAd != null && !nativeAd.isEmpty();
  }

  public String getAdByType(AdBehavior type) {
    // Exit and Message map to their own keys, and every other behavior falls back to the plain
    // native value. A null type throws NullPointerException.
    switch (type) {
      case Exit:
        return nativeExit;
      case Normal:
        return nativeAd;
      case Message:
        return nativeMsg;
      default:
        return nativeAd;
    }
  }
}
