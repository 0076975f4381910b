/*
 * Gson target for the "unity" block of NetworkConfig, holding only an enable flag and the full
 * value.
 */
package app.network.model.config;

import com.google.gson.annotations.SerializedName;

public class RemoteAdSettings {

  @SerializedName("enable")
  private int enable;

  @SerializedName("full")
  private String full;

  public int getEnable() {
    return enable;
  }

  public String getFull() {
    return full;
  }
}
