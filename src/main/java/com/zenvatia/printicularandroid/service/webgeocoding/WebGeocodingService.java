/*
 * Builds one shared Retrofit instance when the class loads, using an OkHttp client, an RxJava2
 * call adapter and a Gson converter, and hands out generated implementations of
 * WebGeocodingInterface.
 */
package com.zenvatia.printicularandroid.service.webgeocoding;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebGeocodingService {

    /**
     * NONE level keeps request URLs, including the key query parameter, and bodies out of the log.
     */
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

    /**
     * The client is built from this builder once, in the Retrofit initializer below, so anything
     * added to the builder later does not reach that client.
     */
    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().addInterceptor(interceptor);

    /**
     * Static initializers run in textual order, so the interceptor and builder must stay above
     * this field or it would read null.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://maps.google.com")
            .client(okHttpClientBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Each call creates a new proxy, but all proxies share the same Retrofit instance and OkHttp
     * client.
     */
    public static WebGeocodingInterface getInterface() {
        return retrofit.create(WebGeocodingInterface.class);
    }
}
