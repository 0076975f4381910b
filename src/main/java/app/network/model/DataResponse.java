/*
 * Gson target that holds the single string read from the "data" key of a reply.
 */
package app.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {

  @Expose
  @SerializedName("data")
  private String data;

  public String getData() {
    return data;
  }
}
