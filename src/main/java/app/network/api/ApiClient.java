/*
 * Builds one shared ApiService on first use. It reuses the OkHttpClient from BaseClient, converts
 * bodies with a lenient Gson, and delivers callbacks on the Android main thread.
 */
package app.network.api;

import android.os.Handler;
import android.os.Looper;

import app.network.base.BaseClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient extends BaseClient {

  private static ApiClient instance;

  private ApiService service;

  /**
   * Private, so instances come only from getInstance. initClient runs here, so the service exists
   * before getService can be called.
   */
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
    // Must run first, because it assigns the client field that the Retrofit builder below reads.
    super.initClient();

    Gson gson = new GsonBuilder()
        .setLenient()
        .create();

    Retrofit retrofit = new Retrofit.Builder().baseUrl("https://homepage.vendor.example")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
        .build();

    service = retrofit.create(ApiService.class);
  }

  public ApiService getService() {
    return service;
  }
}
