/*
 * Gson target for the "among" block of AdsConfig, nesting the "in", "dude" and "reward" objects.
 * DudeAmongConfig and AdLimits resolve from this same package.
 */
package app.network.model.config.among;

import com.google.gson.annotations.SerializedName;

public class AmongConfig {

  @SerializedName("in")
  private AdCapConfig inConfig;

  @SerializedName("dude")
  private DudeAmongConfig dude;

  @SerializedName("reward")
  private AdLimits reward;

  public AdCapConfig getInConfig() {
    return inConfig;
  }

  public DudeAmongConfig getDude() {
    return dude;
  }

  public AdLimits getReward() {
    return reward;
  }
}
