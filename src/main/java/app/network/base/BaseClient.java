package app.network.base;

import j.a0;

import java.util.concurrent.TimeUnit;

public class BaseClient {

  protected a0 client;

  protected void initClient() {
    j.l0.a loggingInterceptor = new j.l0.a();
    loggingInterceptor.a(j.l0.a.a_2.NONE);

    a0.a builder = new a0.a()
        .c(10 * 1000, TimeUnit.MILLISECONDS)
        .b(10 * 1000, TimeUnit.MILLISECONDS)
        .a(loggingInterceptor);

    client = builder.a();
  }
}
