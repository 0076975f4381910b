/*
 * Gson target for the "in" block of AmongConfig: an enable flag plus one integer each for owner,
 * gg, mopub, fb and unity, each 0 when its key is absent.
 */
package app.network.model.config.among;

import com.google.gson.annotations.SerializedName;

public class AdCapConfig {

  @SerializedName("enable")
  private int enable;

  @SerializedName("owner")
  private int owner;

  @SerializedName("gg")
  private int gg;

  @SerializedName("mopub")
  private int mopub;

  @SerializedName("fb")
  private int fb;

  @SerializedName("unity")
  private int unity;

  public int getEnable() {
    return enable;
  }

  public int getFb() {
    return fb;
  }

  public int getGg() {
    return gg;
  }

  public int getMopub() {
    return mopub;
  }

  public int getOwner() {
    return owner;
  }

  public int getUnity() {
    return unity;
  }
}
