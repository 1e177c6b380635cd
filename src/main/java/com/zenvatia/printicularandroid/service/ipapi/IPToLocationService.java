/*
 * Builds one Retrofit client when the class loads and hands out IPToLocationInterface proxies
 * backed by it. Those proxies query ip-api.com's /json endpoint, parse the reply with Gson into
 * IPToLocation, and return RxJava2 Observables.
 */
package com.zenvatia.printicularandroid.service.ipapi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creator for the IPToLocationInterface.
 */
@SuppressWarnings("WeakerAccess")
public class IPToLocationService {

    /**
     * NONE level keeps the lookup's bodies, with the user's address and place, out of the log.
     */
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.NONE);
    /**
     * Three-second connect and read timeouts bound the lookup, so a slow service surfaces as an
     * error in the Observable rather than a long wait.
     */
    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .readTimeout(3, TimeUnit.SECONDS)
            .connectTimeout(3, TimeUnit.SECONDS);

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://ip-api.com")
            .client(okHttpClientBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Each call creates a fresh proxy, but all of them share the single static Retrofit and OkHttp
     * client.
     */
    public static IPToLocationInterface getInterface() {
        return retrofit.create(IPToLocationInterface.class);
    }
}
