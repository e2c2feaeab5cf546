/*
 * Builds Retrofit service proxies over OkHttp with fifteen-second connect, read and write
 * timeouts, Scalars then Gson body conversion, and RxJava call adapters. createDefaultService
 * reuses a static Retrofit builder bound to API_BASE_URL and a static OkHttp builder, making a new
 * client on each call. createService and createServiceByInterceptor make a fresh Retrofit builder
 * for the given base URL, and createServiceByInterceptor also makes its own OkHttp builder
 * carrying the given interceptors.
 */
package com.zalvenex.foreign.sdk.network;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {

    /**
     * All four URLs read the same system property, foreign.sdk.server, so setting it points every
     * one of them at that value. Only this one appends a slash to whatever is read.
     */
    public static final String SERVER_ANALYTICS_URL = System.getProperty("foreign.sdk.server", "http://analytics.sdk-service.example") + "/";
    //OSS上报地址
    public static final String OSS_REPORT_URL = System.getProperty("foreign.sdk.server", "http://oss.sdk-service.example/");

    public static final String API_BASE_URL = System.getProperty("foreign.sdk.server", "https://auth.sdk-service.example");
    public static final String API_BASE_URL_PAY = System.getProperty("foreign.sdk.server", "https://pay.sdk-service.example");
    /**
     * All three timeouts are applied with TimeUnit.SECONDS.
     */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int WRITE_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 15;

    /**
     * Shared by createDefaultService and createService; each call builds a new OkHttpClient from
     * it.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

    /**
     * Static Retrofit builder for API_BASE_URL; createDefaultService sets its client before each
     * build.
     */
    private static Retrofit.Builder builder = createBuilder(API_BASE_URL);

    public static <S> S createDefaultService(Class<S> serviceClass) {
        OkHttpClient okClient = httpClient.build();
        Retrofit retrofit = builder.client(okClient).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        OkHttpClient okClient = httpClient.build();
        Retrofit retrofit = createBuilder(baseUrl).client(okClient).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createServiceByInterceptor(Class<S> serviceClass, String baseUrl, List<Interceptor> interceptors) {
        // This local builder shadows the static httpClient, so interceptors added here stay out of
        // the clients the other methods build.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        try {
            // A null or empty list adds nothing. Interceptors are added in list order, and OkHttp
            // runs application interceptors in the order they were added.
            if (interceptors != null && interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) {
                    httpClient.addInterceptor(interceptor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient okClient = httpClient.build();
        Retrofit retrofit = createBuilder(baseUrl).client(okClient).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Retrofit uses the first converter factory that accepts a type, so Scalars handles String and
     * primitive bodies and Gson takes the rest.
     */
    private static Retrofit.Builder createBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor
                = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

}
