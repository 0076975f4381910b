/*
 * Declares two form-encoded POST calls that send the same "datas" and "token" fields. The full URL
 * is passed on each call through @Url, and Gson maps the reply to StatusResponse or DataResponse.
 */
package app.network.api;

import app.network.model.DataResponse;
import app.network.model.StatusResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

  @FormUrlEncoded
  @POST
  Call<StatusResponse> fetchStatus(
      @Url String url, @Field("datas") String data, @Field("token") String token);

  @FormUrlEncoded
  @POST
  Call<DataResponse> fetchData(
      @Url String url, @Field("datas") String data, @Field("token") String token);
}
