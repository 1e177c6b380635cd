/*
 * Connects the photo picker to a Facebook account. login asks the Facebook SDK for public_profile
 * and user_photos read permissions and completes a Completable when the SDK callback reports
 * success; isLoggedIn and both Graph requests rely on the SDK's current access token. loadAlbums
 * queries /me/albums and loadPhotos queries the album's photos edge, each wrapping one
 * asynchronous GraphRequest in an Observable. Each parses the JSON data array into model objects,
 * emits the whole list once and completes. A Graph error, a JSON parsing failure or a missing
 * required field ends the stream with onError instead of a partial list, and loadPhotos also
 * stores its result on the album it was given.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSource extends PhotoSource {
    /**
     * Prepended to each Graph photo id in loadPhotos, so an id of 123 becomes facebook_123.
     */
    private static final String FACEBOOK_ID_PREFIX = "facebook_";

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.FACEBOOK;
    }

    @Override
    public boolean isLoggedIn(Context activity) {
        // Logged in here means only that the SDK holds a current access token; its expiry is not
        // looked at.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    @Override
    public Completable login(Activity activity) {
        return Completable.create(emitter -> {
            // Starts the SDK login flow; the outcome arrives through the FacebookCallback
            // registered below, which completes or fails this Completable.
            LoginManager.getInstance().logInWithReadPermissions(
                    activity, Arrays.asList("public_profile", "user_photos"));

            // The callback is bound to the CallbackManager from PhotoKit.shared(), so the login
            // result reaches it only when activity results are forwarded to that manager.
            LoginManager.getInstance().registerCallback(
                    PhotoKit.shared().getCallbackManager(),
                    new FacebookCallback<LoginResult>() {


                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.d("FacebookSource", "@@@login onSuccess");
                            emitter.onComplete();
                        }


                        @Override
                        public void onCancel() {
                            Log.d("FacebookSource", "@@@login onCancel");
                            // A user cancel is reported as an error, told apart from a failure
                            // only by the message "Login cancelled".
                            emitter.onError(new Throwable("Login cancelled"));
                        }


                        @Override
                        public void onError(FacebookException error) {
                            Log.d("FacebookSource", "@@@login onError: " + error.getMessage());
                            // The SDK exception is rewrapped as a plain Throwable that keeps only
                            // its message.
                            emitter.onError(new Throwable(error.getMessage()));
                        }

                    });
        });
    }

    @Override
    public void logOut(Context activity) {
        LoginManager.getInstance().logOut();
    }


    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        List<Album> photoAlbumsList = new ArrayList<>();

        return Observable.<List<Album>>create(emitter -> {
            Bundle bundle = new Bundle();
            // One request asks for up to 1000 albums with just the listed fields;
            // picture.type(album) supplies each album's cover image under picture.data.url.
            bundle.putString("limit", "1000");
            bundle.putString("fields", "id, name, created_time, picture.type(album)");

            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/albums",
                    bundle,
                    HttpMethod.GET
            );

            request.setCallback(response -> {
                try {
                    FacebookRequestError error = response.getError();
                    // A Graph error ends the stream without emitting any albums.
                    if (error != null) {
                        Log.e("Facebook Source", error.getErrorCode() + " " + error.getErrorMessage());
                        emitter.onError(new Throwable(error.getErrorMessage()));
                    } else {
                        JSONObject responseJsonObject = response.getJSONObject();
                        JSONArray data = responseJsonObject.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject albumJsonObject = data.getJSONObject(i);
                            // Every album must carry a picture.data object; if one lacks it,
                            // getJSONObject throws JSONException and the whole load fails.
                            JSONObject pictureJsonObject = albumJsonObject
                                    .getJSONObject("picture")
                                    .getJSONObject("data");

                            PhotoAlbum photoAlbum = new PhotoAlbum(
                                    albumJsonObject.getString("id"), albumJsonObject.getString("name")
                            );

                            photoAlbum.setCreateDate(albumJsonObject.getString("created_time"));
                            photoAlbum.setThumbnailUri(Uri.parse(pictureJsonObject.getString("url")));

                            photoAlbumsList.add(photoAlbum);
                        }

                        // The list is emitted once, after every entry has parsed, followed by
                        // completion.
                        emitter.onNext(photoAlbumsList);
                        emitter.onComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }

            });
            // executeAsync returns at once; the emitter is finished later from the callback, and
            // subscribeOn(io) only moves this setup off the caller's thread.
            request.executeAsync();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum photoAlbum) {
        // A null album fails immediately with an error Observable and no request is made.
        if(photoAlbum == null) {
            return Observable.error(new Throwable("The album is null"));
        }

        return Observable.<List<Photo>>create(emitter -> {
            final List<Photo> photosList = new ArrayList<>();

            Bundle bundle = new Bundle();
            bundle.putString("fields", "id,created_time,images,name");
            // One request for up to 1000 photos of the album, each with id, creation time, the
            // images array and name.
            bundle.putString("limit", "1000");

            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    photoAlbum.getId() + "/photos",
                    bundle,
                    HttpMethod.GET
            );

            request.setCallback(response -> {
                FacebookRequestError error = response.getError();

                if (error != null) {
                    Log.e("Facebook Source", error.getErrorCode() + " " + error.getErrorMessage());
                    // A Graph error ends the stream without touching the album's stored photos.
                    emitter.onError(new Throwable(error.getErrorMessage()));
                } else {
                    try {
                        JSONObject responseJsonObject = response.getJSONObject();
                        JSONArray data = responseJsonObject.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject albumJsonObject = data.getJSONObject(i);
                            String photoFBId = FACEBOOK_ID_PREFIX + albumJsonObject.getString("id");
                            // optString does not throw when name is absent, unlike the getString
                            // calls for id and created_time, which fail the whole load.
                            String photoName = albumJsonObject.optString("name");

                            String photoCreatedTime = albumJsonObject.getString("created_time");

                            JSONArray imagesJsonArray = albumJsonObject.getJSONArray("images");

                            // The first images entry gives the thumbnail URL and the stored width
                            // and height, the last gives the full-size URL; with one entry both
                            // URLs match, and an empty array makes get(0) throw JSONException.
                            JSONObject firstItemImagesJsonObject = (JSONObject) imagesJsonArray.get(0);
                            JSONObject lastItemImagesJsonObject = (JSONObject) imagesJsonArray.get(imagesJsonArray.length() - 1);

                            int photoHeight = firstItemImagesJsonObject.getInt("height");
                            int photoWidth = firstItemImagesJsonObject.getInt("width");
                            String photoThumbnailUri = firstItemImagesJsonObject.getString("source");
                            String photoFullsizeUri = lastItemImagesJsonObject.getString("source");

                            Photo photo = new Photo(photoFBId, Uri.parse(photoThumbnailUri), Uri.parse(photoFullsizeUri), SourceTypeEnum.FACEBOOK);
                            photo.setName(photoName);
                            photo.setDate(photoCreatedTime);
                            photo.setHeight(photoHeight);
                            photo.setWidth(photoWidth);

                            photosList.add(photo);
                        }

                        // The parsed list is stored on the album and then emitted once before
                        // completion.
                        photoAlbum.setInternalPhotos(photosList);
                        emitter.onNext(photosList);
                        emitter.onComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            });
            request.executeAsync();
        }).subscribeOn(Schedulers.io());

    }

}
