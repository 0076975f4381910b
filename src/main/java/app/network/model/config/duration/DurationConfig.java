/*
 * Gson target for the "duration" block of AdsConfig, nesting the "in" object as InterstitialTiming
 * and the "dude" object as DuduDuraConfig.
 */
package app.network.model.config.duration;

import com.google.gson.annotations.SerializedName;

public class DurationConfig {

  @SerializedName("in")
  private InterstitialTiming in;

  @SerializedName("dude")
  private DuduDuraConfig dude;

  public DuduDuraConfig getDude() {
    return dude;
  }

  public InterstitialTiming getIn() {
    return in;
  }
}
