/*
 * Gson target for the "mopub" block of NetworkConfig, holding an enable flag and string values for
 * full, native, medium_rectangle, banner and reward. Unlike FbAdConfig, it does not extend
 * AdConfig.
 */
package app.network.model.config;

import com.google.gson.annotations.SerializedName;

public class MoPubAdConfig {

  @SerializedName("enable")
  private int enable;

  @SerializedName("full")
  private String full;

  @SerializedName("native")
  private String nativeAd;

  @SerializedName("medium_rectangle")
  private String mediumRectangle;

  @SerializedName("banner")
  private String banner;

  @SerializedName("reward")
  private String reward;

  public int getEnable() {
    return enable;
  }

  public String getFull() {
    return full;
  }

  public String getNativeAd() {
    return nativeAd;
  }

  public String getReward() {
    return reward;
  }

  /**
   * Native counts as enabled only when enable is exactly 1 and the native value is non-null and
   * non-empty.
   */
  public boolean isNativeEnabled() {
    return this.enable == 1 && nativeAd != null && !nativeAd.isEmpty();
  }
}
