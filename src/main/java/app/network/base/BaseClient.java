/*
 * Builds the OkHttpClient that subclasses reuse, with ten-second write and read timeouts and a
 * logging interceptor. Subclasses must call initClient before reading the client field.
 */
package app.network.base;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

public class BaseClient {

  protected OkHttpClient client;

  protected void initClient() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    // At level NONE the interceptor logs nothing; raising this level is enough to see traffic.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
        .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
        .addInterceptor(loggingInterceptor);

    client = builder.build();
  }
}
