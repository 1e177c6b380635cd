/*
 * OkHttp interceptor that stamps every outgoing request with an Authorization Bearer header. It
 * uses the user auth key when one was given and the request is not a registration call, and the
 * client key in every other case. The header call replaces any Authorization header already on the
 * request, so a value set earlier in the chain is overwritten.
 */
package com.galvaren.printicularsdk.api.service;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor {

  private String clientKey;
  private String authKey = null;

  private static final String AUTHORIZATION = "Authorization";
  private static final String BEARER = "Bearer %s";

  public AuthenticationInterceptor(String clientKey) {
    this.clientKey = clientKey;
  }

  public AuthenticationInterceptor(String clientKey, String authKey) {
    this.clientKey = clientKey;
    this.authKey = authKey;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    boolean isRegister = false;

    // Registration requests are always sent with the client key.
    for( String segment  : request.url().pathSegments()){
      // This is a substring match on each path segment. For example,
      // v2/client/account/register/confirm yields the segments v2, client, account, register and
      // confirm, and the fourth one matches. A segment such as registration would match too.
      if( segment.contains("register") ) {
        isRegister = true;
        break;
      }
    }

    Request newRequest;

    // authKey is null after the one-argument constructor, or when a null token was passed in, so
    // both cases fall back to the client key.
    if(!isRegister && authKey != null) {
      Request.Builder b = request.newBuilder().header(AUTHORIZATION, String.format(BEARER, authKey));
      newRequest = b.build();
    }
    else {
      Request.Builder b = request.newBuilder().header(AUTHORIZATION, String.format(BEARER, clientKey));
      newRequest = b.build();
    }

    return chain.proceed(newRequest);
  }
}
