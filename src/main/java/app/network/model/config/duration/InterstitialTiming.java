/*
 * Gson target for the "in" block of DurationConfig, with two integers that default to 0.
 * refreshData is read from the key spelled "refesh_data".
 */
package app.network.model.config.duration;

import com.google.gson.annotations.SerializedName;

public class InterstitialTiming {

  @SerializedName("duration") private int duration;
  @SerializedName("refesh_data") private int refreshData;

  public int getDuration() {
    return duration;
  }

  public int getRefreshData() {
    return refreshData;
  }
}
