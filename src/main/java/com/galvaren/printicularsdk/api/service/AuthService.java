/*
 * Retrofit interface for the 1.0 user endpoints that return a Cognito token and S3 credentials.
 * The caller passes the full Authorization header value, plus a device token that goes out as the
 * deviceToken query parameter. The Cognito token is offered both as a Call and as an RxJava
 * Single.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.json.CognitoToken;
import com.galvaren.printicularsdk.model.json.S3Credentials;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface AuthService {

    @Headers("Content-Type: application/vnd.api+json")
    @GET("1.0/users/0/cognitoToken")
    Call<CognitoToken> getAwsCognitoToken(@Header("Authorization") String authHeader, @Query("deviceToken") String deviceToken);

    @Headers("Content-Type: application/vnd.api+json")
    @GET("1.0/users/0/s3Resource")
    Single<S3Credentials> getS3Resource(@Header("Authorization") String authHeader, @Query("deviceToken") String deviceToken);

    /**
     * Single return types need an RxJava2 call adapter factory on the Retrofit instance, and both
     * service generators add one.
     */
    @Headers("Content-Type: application/vnd.api+json")
    @GET("1.0/users/0/cognitoToken")
    Single<CognitoToken> getAwsCognitoTokenRx(@Header("Authorization") String authHeader, @Query("deviceToken") String deviceToken);
}
