/*
 * Maps the fb, gg, mopub, inhouse and unity keys of the "network" object in AdsConfig to their
 * config classes. A key missing from the JSON leaves its getter returning null.
 */
package app.network.model.config;

import com.google.gson.annotations.SerializedName;

public class NetworkConfig {

  @SerializedName("fb")
  private FbAdConfig fb;

  @SerializedName("gg")
  private AdNetworkConfig gg;

  @SerializedName("mopub")
  private MoPubAdConfig mopub;

  @SerializedName("inhouse")
  private InhouseConfig inhouse;

  @SerializedName("unity")
  private RemoteAdSettings unity;

  public FbAdConfig getFb() {
    return fb;
  }

  public AdNetworkConfig getGg() {
    return gg;
  }

  public MoPubAdConfig getMopub() {
    return mopub;
  }

  public InhouseConfig getInhouse() {
    return inhouse;
  }

  public RemoteAdSettings getUnity() {
    return unity;
  }
}
