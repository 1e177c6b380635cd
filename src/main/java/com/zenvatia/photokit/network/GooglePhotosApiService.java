/*
 * Declares the REST calls of the photo library service as a Retrofit interface, together with one
 * shared Retrofit instance that callers can pass this interface to in order to get a working
 * implementation. Each method returns an RxJava 2 Single that emits the response once, parsed by
 * Gson into the model class, or emits an error. Lists are paged through pageToken. Retrofit leaves
 * a null @Query value out of the URL, so passing null asks for the first page.
 */
package com.zenvatia.photokit.network;

import com.zenvatia.photokit.models.googlephotos.GoogleAlbumListResult;
import com.zenvatia.photokit.models.googlephotos.MediaItem;
import com.zenvatia.photokit.models.googlephotos.MediaItemListResult;
import com.zenvatia.photokit.models.googlephotos.PhotoSearch;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Photos Library API. The OAuth token goes in the access_token query parameter, so callers pass
 * it as is.
 */
public interface GooglePhotosApiService {

    /**
     * The trailing slash is needed because Retrofit rejects a base URL without one, and the
     * relative paths below such as v1/albums resolve beneath it.
     */
    String BASE_URL = "https://photoslibrary.googleapis.com/";

    /**
     * Interface fields are implicitly public static final, so this instance is built once, when
     * the interface is first initialized, and every user shares it. The call adapter lets the
     * methods return Single, and the Gson converter turns JSON bodies into the model classes.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(BASE_URL)
            .build();

    @GET("v1/albums")
    Single<GoogleAlbumListResult> getAlbums(@Query("pageToken") String pageToken,
                                            @Query("access_token") String token);

    @GET("v1/mediaItems")
    Single<MediaItemListResult> getAllPhotos(@Query("pageSize") int pageSize,
                                             @Query("pageToken") String pageToken,
                                             @Query("access_token") String token);

    /**
     * This call sends its filters only as query parameters. getPhotos posts to the same endpoint
     * with a JSON body serialized from PhotoSearch.
     */
    @POST("v1/mediaItems:search")
    Single<MediaItemListResult> searchPhotos(@Query("query") String keyword,
                                             @Query("pageSize") int pageSize,
                                             @Query("pageToken") String pageToken,
                                             @Query("access_token") String token);

    @POST("v1/mediaItems:search")
    Single<MediaItemListResult> getPhotos(@Body PhotoSearch photoSearch, @Query("access_token") String token);

    @GET("v1/mediaItems/{id}")
    Single<MediaItem> getPhoto(@Path("id") String mediaItemId, @Query("access_token") String token);
}
