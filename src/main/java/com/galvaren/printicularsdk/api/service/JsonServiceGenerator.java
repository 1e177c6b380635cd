/*
 * Builds Retrofit service proxies that exchange plain JSON through Gson for a PrinticularSDK.
 * Unlike the JSON:API generator, it reuses one static Retrofit builder and one static OkHttp
 * client builder, resetting the base URL and client on each call and keeping the latest Retrofit
 * in sRetrofit. No authentication interceptor is added, so services made here carry only the
 * user-agent and logging interceptors. Any Authorization header has to come from the service
 * method itself, as AuthService passes it.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.PrinticularSDK;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class JsonServiceGenerator {

    private static UserAgentInterceptor sUserAgentInterceptor;
    // headers and bodies carry tokens and credentials, so they are not logged
    private static HttpLoggingInterceptor sHttpLoggingInterceptor =
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient.Builder sHttpClient = new OkHttpClient.Builder();

    private static Retrofit.Builder retrofitGsonBuilder =
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create());

    /**
     * Replaced on every createJsonService call, so it holds the Retrofit behind the most recently
     * created service.
     */
    public static Retrofit sRetrofit;

    public static <S> S createJsonService(PrinticularSDK sdk, Class<S> serviceClass) {

        // Overwrites the base URL left by the previous call. Services that were already created
        // keep the Retrofit they were built from.
        retrofitGsonBuilder.baseUrl(sdk.getBaseUrl());

        if (null == sUserAgentInterceptor) {
            sUserAgentInterceptor = new UserAgentInterceptor(sdk.getUserAgent());
        }

        // the shared client builder must not collect duplicate interceptors
        if (!sHttpClient.interceptors().contains(sUserAgentInterceptor)) {
            sHttpClient.addInterceptor(sUserAgentInterceptor);
        }
        if (!sHttpClient.interceptors().contains(sHttpLoggingInterceptor)) {
            sHttpClient.addInterceptor(sHttpLoggingInterceptor);
        }

        // build takes a snapshot of the shared builder, so each call gets a new client holding the
        // interceptors gathered so far.
        retrofitGsonBuilder.client(sHttpClient.build());

        //RXJava call adapter
        retrofitGsonBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        sRetrofit = retrofitGsonBuilder.build();

        S sdkApi = sRetrofit.create(serviceClass);

        return sdkApi;
    }

}
