package app.network.model.config;

import app.network.model.config.among.AmongConfig;
import app.network.model.config.duration.DurationConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the ad config JSON, with the keys "info", "network", "among" and "duration". Each getter
 * returns null when its key is absent.
 */
public class AdsConfig {

  @SerializedName("info")
  private AdEnableFlag info;

  @SerializedName("network")
  private NetworkConfig network;

  @SerializedName("among")
  private AmongConfig among;

  @SerializedName("duration")
  private DurationConfig duration;

  public AmongConfig getAmong() {
    return among;
  }

  public AdEnableFlag getInfo() {
    return info;
  }

  public DurationConfig getDuration() {
    return duration;
  }

  public NetworkConfig getNetwork() {
    return network;
  }
}
