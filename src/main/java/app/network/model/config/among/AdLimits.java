/*
 * Gson model of per-network ad limits under the keys "gg", "mopub", "fb" and "unity"; any key
 * missing from the JSON reads as 0.
 */
package app.network.model.config.among;

import com.google.gson.annotations.SerializedName;

public class AdLimits {

  @SerializedName("gg")
  private int gg;

  @SerializedName("mopub")
  private int mopub;

  @SerializedName("fb")
  private int fb;

  @SerializedName("unity")
  private int unity;

  public int getFb() {
    return fb;
  }

  public int getGg() {
    return gg;
  }

  public int getMopub() {
    return mopub;
  }

  public int getUnity() {
    return unity;
  }
}
