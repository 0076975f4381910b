/*
 * Gson model holding one "duration" number; when absent from the JSON it reads as 0.
 */
package app.network.model.config.duration;

import com.google.gson.annotations.SerializedName;

public class DuduDuraConfig {

  @SerializedName("duration") private int duration;

  public int getDuration() {
    return duration;
  }
}
