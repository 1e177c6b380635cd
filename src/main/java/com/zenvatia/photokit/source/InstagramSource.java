/*
 * Lets a user sign in to Instagram through a login dialog, keeps the returned string in private
 * shared preferences, and loads that account's media into a single album. login stores the value
 * that isLoggedIn, loadPhotos and logOut later read back, so loadPhotos needs a successful login
 * first. loadPhotos drives the recursive getImages, which pages through the media endpoint, sets
 * carousel items aside in the carouselPhotos field, and after the last page fetches each
 * carousel's children. Every step emits the same growing list, so subscribers see repeated, larger
 * snapshots rather than separate batches.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.zenvatia.photokit.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;
import com.zenvatia.photokit.models.instagram.InstagramImage;
import com.zenvatia.photokit.models.instagram.InstagramImageCollection;
import com.zenvatia.photokit.network.InstagramApiService;
import com.zenvatia.photokit.util.InstagramLoginDialog;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class InstagramSource extends PhotoSource {

    private static final String INSTAGRAM_ID_PREFIX = "instagram_";

    private static final String CAROUSEL_ALBUM = "CAROUSEL_ALBUM";

    /**
     * Carousel posts collected across the pages of one load; it is shared by every getImages call
     * on this instance and is reset once their children have been requested.
     */
    private ArrayList<Photo> carouselPhotos = new ArrayList<>();

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.INSTAGRAM;
    }

    @Override
    public Completable login(Activity activity) {
        // Client id, redirect URI and secret come from string resources and are handed to the
        // dialog; the authorize endpoint is fixed.
        final String clientId = activity.getString(R.string.instagram_client_id);
        final String redirectUri = activity.getString(R.string.instagram_redirect_uri);
        final String clientSecret = activity.getString(R.string.instagram_secret);
        final String authUrl = "https://api.instagram.com/oauth/authorize";
        // Nothing happens until subscription: the dialog is built and shown on the subscribing
        // thread, which therefore has to be one that can show Android UI.
        return Completable.create(e -> {
            final InstagramLoginDialog dialog = new InstagramLoginDialog(activity, authUrl, clientId, clientSecret, redirectUri, new InstagramLoginDialog.OnSourceCodeRetrievalListener() {
                @Override
                public void onSuccess(String code) {
                    Log.d("Instagram Source", "Access token received");
                    // The string delivered to onSuccess is persisted as is and becomes the token
                    // that getToken returns.
                    saveToken(activity, code);
                    e.onComplete();
                }

                @Override
                public void onError(String error) {
                    Log.e("Instagram Source", error);
                    // Errors carry the message access_denied with the dialog's text as cause,
                    // while a cancelled dialog fails with login_dialog_dismissed, so callers can
                    // tell the two apart by message.
                    e.onError(new Throwable("access_denied", new Throwable(error)));
                }
            });

            dialog.setOnCancelListener(dialogInterface -> e.onError(new Throwable("login_dialog_dismissed")));
            dialog.show();
        });
    }

    @Override
    public void logOut(Context context) {
        removeToken(context);
    }

    @Override
    public boolean isLoggedIn(Context context) {
        // A missing key yields null and an empty string also counts as logged out, so both
        // removeToken and a blank save end the session.
        final String token = getToken(context);
        return (token != null) && (!"".equals(token));
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // No real albums exist for this source: one album whose id and name are both the localized
        // all label stands for the whole feed.
        final PhotoAlbum album = new PhotoAlbum(context.getString(R.string.album_name_all), context.getString(R.string.album_name_all));
        final List<Album> internalAlbums = new ArrayList<>();
        internalAlbums.add(album);
        return Observable.just(internalAlbums);
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        final List<Photo> photos = new ArrayList<>();
        // getImages appends into photos and emits that same list each time a page or carousel
        // finishes; each emission reattaches it to the album and uses its first photo as the
        // thumbnail.
        return getImages("https://graph.instagram.com/me/media", getToken(context), photos)
                .concatMap(photo -> {
                    album.setInternalPhotos(photos);
                    if (!photos.isEmpty()) {
                        album.setThumbnailUri(photos.get(0).getUri());
                    }
                    return Observable.just(photos);
                })
                .doOnError(e -> {
                    // On an HTTP error whose body mentions OAuthAccessTokenException, in any
                    // letter case, the stored token is cleared so isLoggedIn turns false; the
                    // error still reaches the subscriber.
                    if (e instanceof HttpException) {
                        HttpException httpException = (HttpException) e;
                        ResponseBody body = httpException.response().errorBody();
                        if (body != null && body.string().toLowerCase().contains("OAuthAccessTokenException".toLowerCase())) {
                            logOut(context);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Loads one page from imagesUrl and adds its usable photos to externalPhotos, then either
     * recurses on the next page URL or, on the last page, requests the children of every carousel
     * seen so far. Each branch is joined with concat, so emissions keep their order.
     */
    private Observable<List<Photo>> getImages(String imagesUrl, String token, List<Photo> externalPhotos) {
        final InstagramApiService service = InstagramApiService.retrofit.create(InstagramApiService.class);
        // Requests media type, URLs, permalink and timestamp for each item; the same token is sent
        // with every request, including next-page and children URLs.
        return service.getImages(imagesUrl, "media_type,media_url,thumbnail_url,permalink,timestamp", token)
                .concatMap(collection -> {
                    final List<Photo> newPhotos = consumeMedia(collection);
                    if (newPhotos != null) {
                        final ArrayList<Photo> carouselAlbums = new ArrayList<>();
                        for (Photo photo : newPhotos) {
                            // consumeMedia stores the media type in the photo name, so a name of
                            // CAROUSEL_ALBUM marks a carousel container rather than a picture.
                            if (photo.getName() != null && photo.getName().equals(CAROUSEL_ALBUM)) {
                                carouselAlbums.add(photo);
                            }
                        }
                        // We should remove all the CAROUSEL_ALBUMS at this point so we can simplify the resulting photo list
                        newPhotos.removeAll(carouselAlbums);
                        // Now let's save this CAROUSEL_ALBUMS in a temp list containing all the carousel albums
                        carouselPhotos.addAll(carouselAlbums);
                        externalPhotos.addAll(newPhotos);
                    }
                    if (collection.getNextUrl() != null && !collection.getNextUrl().isEmpty()) {
                        // Emits the list as it stands and only then recurses on the next URL, so
                        // pages are fetched one at a time and in order.
                        return Observable.just(externalPhotos).concatWith(Observable.just(collection).concatMap(media -> getImages(media.getNextUrl(), token, externalPhotos)));
                    } else {
                        final ArrayList<ObservableSource<List<Photo>>> observables = new ArrayList<>();
                        final ArrayList<Photo> carouselAlbums = new ArrayList<>();
                        for (Photo photo : carouselPhotos) {
                            if (photo.getName() != null && photo.getName().equals(CAROUSEL_ALBUM)) {
                                carouselAlbums.add(photo);
                                // A carousel's child items go through this same method, so their
                                // photos land in externalPhotos too.
                                final String mUrl = "https://graph.instagram.com/"+ photo.getId() +"/children";
                                observables.add(getImages(mUrl, token, externalPhotos));
                            }
                        }
                        // Now that we have created the observables we should delete from the list all the CAROUSEL_ALBUM top-albums
                        carouselPhotos = new ArrayList<>();
                        // and finally delete all of this photos from the main list
                        externalPhotos.removeAll(carouselAlbums);
                        // Children run first and the final snapshot comes last, so the last
                        // emitted list already holds the carousel children.
                        return Observable.concat(observables).concatWith(Observable.just(externalPhotos));
                    }
                });
    }

    /**
     * Turns one page into photos, skipping videos and items without a media URL and keeping the
     * media type as the name. Example: a page of VIDEO, IMAGE with a URL, CAROUSEL_ALBUM with a
     * URL and IMAGE without one yields two photos, the image and the carousel, each using the
     * media URL for both URIs.
     */
    private List<Photo> consumeMedia(InstagramImageCollection media) {
        final List<Photo> photos = new ArrayList<>();
        for (InstagramImage image : media.getData()) {
            Log.d(getSourceType().name(), "Media type:" + image.getMediaType());
            if (image.getMediaType().equals("VIDEO"))
                continue;

            Uri uri = null;
            if (image.getMediaUrl() != null) {
                uri = Uri.parse(image.getMediaUrl());
            }
            if (uri != null) {
                final Photo photo = new Photo(image.getId(), uri, uri, SourceTypeEnum.INSTAGRAM);
                photo.setName(image.getMediaType());
                photo.setDate(image.getTimestamp());
                photos.add(photo);
            }
        }
        return photos;
    }

    private void saveToken(Context context, String token) {
        // The token sits under a fixed key in an app-private preferences file that getToken reads;
        // apply writes to disk later, but reads in this process see the new value at once.
        final SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        final String key = "com.zenvatia.photokit:shared.preferences:basicdisplayinstagram";
        editor.putString(key, token);
        editor.apply();
    }

    private void removeToken(Context context) {
        // Writing null removes the key, so getToken then falls back to its null default.
        saveToken(context, null);
    }

    private String getToken(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        final String key = "com.zenvatia.photokit:shared.preferences:basicdisplayinstagram";
        return preferences.getString(key, null);
    }
}
