/*
 * Gson model of one "enable" flag; a missing key reads as 0.
 */
package app.network.model.config.among;

import com.google.gson.annotations.SerializedName;

public class DudeAmongConfig {

  @SerializedName("enable")
  private int enable;

  public int getEnable() {
    return enable;
  }
}
