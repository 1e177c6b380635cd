/*
 * Declares the Retrofit endpoints for Instagram sign-in and media, plus one shared Retrofit
 * instance built when the interface is first loaded. A short-lived token comes from the OAuth
 * access_token form post, can then be exchanged for a long-lived one, and is passed on every media
 * request. Each call returns an RxJava2 Observable, and Gson turns the JSON into AccessToken or
 * InstagramImageCollection.
 */
package com.zenvatia.photokit.network;

import com.zenvatia.photokit.models.instagram.AccessToken;
import com.zenvatia.photokit.models.instagram.InstagramImageCollection;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface InstagramApiService {

    String BASE_URL = "https://api.instagram.com/oauth/";
    String ALBUM_URL = "https://graph.instagram.com/";
    String MEDIA_URL = "https://graph.instagram.com/me/media";
    String AUTH_URL = "https://api.instagram.com/oauth/authorize";

    /**
     * Interface fields are implicitly static and final, so this builder and the Retrofit below are
     * shared by every user of the interface; at level NONE the logging interceptor writes nothing.
     */
    OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

    Retrofit retrofit = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(mClientBuilder.build())
            .baseUrl(BASE_URL)
            .build();


    @FormUrlEncoded
    @POST("access_token")
    Observable<AccessToken> getAccessToken(@Field("client_id") String clientId,
                                           @Field("client_secret") String clientSecret,
                                           @Field("grant_type") String grantType,
                                           @Field("redirect_uri") String redirectUri,
                                           @Field("code") String code);

    /**
     * The absolute URL overrides the OAuth base, sending this exchange to the graph host with all
     * three values as query parameters.
     */
    @GET("https://graph.instagram.com/access_token")
    Observable<AccessToken> getLongLifeAccessToken(@Query("grant_type") String grantType,
                                                   @Query("client_secret") String clientSecret,
                                                   @Query("access_token") String accessToken);

    /**
     * The full URL is supplied per call, so MEDIA_URL fetches the first page and the value from
     * InstagramImageCollection.getNextUrl fetches each later page with the same fields and token.
     */
    @GET
    Observable<InstagramImageCollection> getImages(@Url String url, @Query("fields") String fields,
                                                   @Query("access_token") String accessToken);
}
