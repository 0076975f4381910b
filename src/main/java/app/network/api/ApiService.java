package app.network.api;

import app.network.model.DataResponse;
import app.network.model.StatusResponse;
import retrofit2.v.d_2;
import retrofit2.v.l_2;
import retrofit2.v.u;

public interface ApiService {

  @d_2
  @l_2
  retrofit2.b<StatusResponse> fetchStatus(
      @u String url, @retrofit2.v.b("datas") String data, @retrofit2.v.b("token") String token);

  @d_2
  @l_2
  retrofit2.b<DataResponse> fetchData(
      @u String url, @retrofit2.v.b("datas") String data, @retrofit2.v.b("token") String token);
}
