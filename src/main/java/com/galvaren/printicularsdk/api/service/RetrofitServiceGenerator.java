package com.galvaren.printicularsdk.api.service;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds plain Retrofit services for the given base URL, with no authentication; used for the
 * uploads, whose paths carry their own host.
 */
public class RetrofitServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Builds a new Retrofit on every call; baseUrl must end in "/" or Retrofit rejects it.
        // Gson reads bodies, RxJava2 adapts return types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(serviceClass);
    }
}
