package com.galvaren.printicularsdk.api.service;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sets the User-Agent header of every request to the value given at creation.
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT = "User-Agent";

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already on the request, including OkHttp's default,
        // instead of adding a second value.
        return chain.proceed(chain.request().newBuilder().header(USER_AGENT, userAgent).build());
    }
}
