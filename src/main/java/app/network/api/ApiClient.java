package app.network.api;

import app.network.base.BaseClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.r;

public class ApiClient extends BaseClient {

  private static ApiClient instance;

  private ApiService service;

  private ApiClient() {
    super();
    initClient();
  }

  public static ApiClient getInstance() {
    if (instance == null) {
      instance = new ApiClient();
    }
    return instance;
  }

  @Override
  protected void initClient() {
    super.initClient();

    Gson gson = new GsonBuilder()
        .setLenient()
        .create();

    r response = new r.b().a("http://homepage.vendor.example")
        .a(retrofit2.u.a.a.a(gson))
        .a(client)
        .a();

    service = response.a(ApiService.class);
  }

  public ApiService getService() {
    return service;
  }
}
