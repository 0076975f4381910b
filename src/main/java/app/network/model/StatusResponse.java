/*
 * Gson target that holds the integer under the "status" key; it reads as 0 when the key is absent.
 */
package app.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

  @Expose
  @SerializedName("status")
  private int status;

  public int getStatus() {
    return status;
  }
}
