/*
 * Gson target for the "gg" block of NetworkConfig, holding an enable flag and string ad values.
 * Callers pick a full-screen value through getFullForPlay and a native value through getAdByType.
 */
package app.network.model.config;

import com.evnevio.videos.ui.widget.medium.ad.style.AdBehavior;
import com.google.gson.annotations.SerializedName;

public class AdNetworkConfig extends AdConfig {

  @SerializedName("enable")
  private int enable;

  @SerializedName("app_id")
  private String appId;

  @SerializedName("full")
  private String full;

  @SerializedName("full_novideo")
  private String fullNoVideo;

  @SerializedName("play_no_vid")
  private int playNoVideo;

  @SerializedName("native")
  private String nativeAd;

  @SerializedName("native_exit")
  private String nativeExit;

  @SerializedName("native_mgs")
  private String nativeMsg;

  @SerializedName("reward")
  private String reward;

  @SerializedName("banner")
  private String banner;

  /**
   * Uses fullNoVideo only when play_no_vid is 1 and that value is non-empty. For example,
   * play_no_vid 1 with an empty full_novideo falls back to full.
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

  public String getReward() {
    return reward;
  }

  public boolean isNativeEnabled() {
    return this.enable == 1 && nativeAd != null && !nativeAd.isEmpty();
  }

  public String getAdByType(AdBehavior type) {
    // Message reads the "native_mgs" key, and any other behavior falls back to the plain native
    // value. A null type throws NullPointerException at the switch.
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
