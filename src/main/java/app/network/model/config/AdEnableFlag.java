/*
 * Gson target for the "info" block of AdsConfig. It holds integer flags for live, versioncode and
 * force_update plus the "nextone" string; a missing number reads as 0 and a missing string as
 * null.
 */
package app.network.model.config;

import com.google.gson.annotations.SerializedName;

public class AdEnableFlag {

  @SerializedName("live")
  private int live;

  @SerializedName("versioncode")
  private int versionCode;

  @SerializedName("force_update")
  private int forceUpdate;

  @SerializedName("nextone")
  private String nextOne;

  public int getForceUpdate() {
    return forceUpdate;
  }

  public int getLive() {
    return live;
  }

  public String getNextOne() {
    return nextOne;
  }

  public int getVersionCode() {
    return versionCode;
  }
}
