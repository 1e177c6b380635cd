/*
 * Connects the photo picker to Google Photos. silentLogin obtains an OAuth access token, trying a
 * silent Google sign-in first and an interactive one when an Activity is available, and each
 * public load starts with it. The token is cached in SharedPreferences with a 30-minute expiry,
 * which getTokenFromTask and isTokenExpired read back. Album and photo listings follow
 * nextPageToken page by page through GooglePhotosApiService calls, turning image media items into
 * GooglePhoto objects whose links get the same 30-minute expiry. renewGooglePhoto and
 * renewGooglePhotos refetch media items by id to build photos with fresh links.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.GooglePhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;
import com.zenvatia.photokit.models.googlephotos.GoogleAlbum;
import com.zenvatia.photokit.models.googlephotos.GoogleAlbumListResult;
import com.zenvatia.photokit.models.googlephotos.MediaItem;
import com.zenvatia.photokit.models.googlephotos.MediaItemListResult;
import com.zenvatia.photokit.models.googlephotos.MediaMetadata;
import com.zenvatia.photokit.models.googlephotos.PhotoInfo;
import com.zenvatia.photokit.models.googlephotos.PhotoSearch;
import com.zenvatia.photokit.models.googlephotos.PrintMetadata;
import com.zenvatia.photokit.models.googlephotos.QualityScore;
import com.zenvatia.photokit.network.GooglePhotosApiService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx_activity_result2.RxActivityResult;

public class GooglePhotosSource extends PhotoSource {
    /**
     * Album id that decideFlowByAlbum routes to a keyword search using the album's keyword,
     * instead of an album listing.
     */
    public static final String GOOGLE_ALBUM_SEARCH_ID = "google.search";

    private static final String GOOGLE_ID_PREFIX = "google_";
    private static final String SCOPE = "https://www.googleapis.com/auth/photoslibrary.readonly";
    private static final String SCOPE_WITH_PARTNER_API = "https://www.googleapis.com/auth/photoslibrary.readonly https://www.googleapis.com/auth/photoslibrary.search";
    /**
     * Id of the synthetic album that loadAlbums puts first; decideFlowByAlbum maps it to a listing
     * of the whole library.
     */
    private static final String GOOGLE_ALBUM_ALL_ID = "google.all";
    /**
     * Applied to the cached token, to each album being loaded and to each generated photo, always
     * counted from the moment it is set: 1,800,000 ms later.
     */
    private static final long EXPIRATION_TIME = 60 * 30 * 1000L; // 1/2 hour
    /**
     * Upper bound on parallel getPhoto requests in renewGooglePhotos and the size of each list it
     * emits.
     */
    private static final int MAX_CONCURRENCY = 4;
    private static final boolean ENABLE_SEARCH = false;


    public Observable<Photo> renewGooglePhoto(Photo photo, Context context) {
        // Photos from other sources yield an empty Observable that completes without items.
        if(!photo.getSourceTypeEnum().equals(SourceTypeEnum.GOOGLE)) {
            return Observable.empty();
        }
        // Gets a token, makes one getPhoto request by the photo's id, then maps the returned item
        // to a new Photo.
        return silentLogin(context)
                .flatMapObservable(token -> renewPhoto(photo, token))
                .flatMap(mediaItem -> Observable.just(generatePhoto(mediaItem)));
    }

    private String getScope(){
        // With the partner flag the string holds two space-separated scopes, adding search to
        // read-only access; it feeds both the sign-in options and the token request.
        return PhotoKit.enableGooglePhotoPartnerAPI
                ? SCOPE_WITH_PARTNER_API
                : SCOPE;
    }

    public Observable<List<Photo>> renewGooglePhotos(List<Photo> photos, Context context) {
        return silentLogin(context)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(token -> {
                    // Only Google photos get a renewal request; others are dropped and do not
                    // appear in the output.
                    List<Observable<MediaItem>> observables = new ArrayList<>();
                    for (Photo photo : photos) {
                        if(photo.getSourceTypeEnum() == SourceTypeEnum.GOOGLE) {
                            observables.add(renewPhoto(photo, token));
                        }
                    }
                    // With no Google photos the stream completes empty, so the buffer below emits
                    // no list at all.
                    if (observables.isEmpty()) {
                        return Observable.empty();
                    }
                    // At most MAX_CONCURRENCY requests run at once, and items arrive in completion
                    // order rather than input order.
                    return Observable.merge(observables, MAX_CONCURRENCY)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
                })
                .buffer(MAX_CONCURRENCY)
                .flatMap(mediaItems -> {
                    // Each batch from buffer(MAX_CONCURRENCY) becomes one list: ten renewed items
                    // arrive as lists of 4, 4 and 2, the last flushed when the source completes.
                    List<Photo> processedPhotos = new ArrayList<>();
                    for(MediaItem mediaItem : mediaItems){
                        processedPhotos.add(generatePhoto(mediaItem));
                    }
                    return Observable.just(processedPhotos);
                });
    }

    public boolean isTokenExpired(Context context){
        long expiration = getTokenExpirationTimestamp(context);
        // 0 is the default when no timestamp was saved and counts as expired, as does any time
        // past the stored expiry.
        return expiration == 0 || System.currentTimeMillis() > expiration;
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.GOOGLE;
    }

    @Override
    public Completable login(Activity activity) {
        // Login is silentLogin with its token dropped; it completes once a token is reused or
        // freshly cached.
        return silentLogin(activity).ignoreElement();
    }

    private Single<String> getTokenFromTask(Context context, Task<GoogleSignInAccount> task) {
        // Reuses the cached token while it is unexpired; otherwise reads the signed-in account
        // from the task and asks GoogleAuthUtil for a new token.
        return Single.<String>create(emitter -> {
            String currentToken = getToken(context);
            long expirationTimestamp = getTokenExpirationTimestamp(context);
            if (System.currentTimeMillis() < expirationTimestamp && currentToken != null) {
                emitter.onSuccess(currentToken);
                return;
            }
            // If the task holds a failure, getResult throws ApiException, which Single.create
            // passes on as onError.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if(account != null && account.getAccount() != null) {
                if(currentToken != null) {
                    // The old token is cleared from GoogleAuthUtil's cache first; otherwise
                    // getToken could return that same token again.
                    GoogleAuthUtil.clearToken(context, currentToken);
                }
                // getToken blocks on the network, which is why this Single subscribes on io;
                // saving the result restarts the 30-minute window.
                String token = GoogleAuthUtil.getToken(context, account.getAccount(), "oauth2:" + getScope());
                saveToken(context, token);
                emitter.onSuccess(token);
            } else {
                emitter.onError(new Throwable("Account is null, failed to get token"));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    private Single<String> silentLogin(Context context) {
        // Emits a sign-in task from silentSignIn when that succeeds, otherwise from the
        // interactive sign-in intent; getTokenFromTask then turns it into a token.
        return Single.<Task<GoogleSignInAccount>>create(emitter -> {

            GoogleSignInClient client = getGoogleSignInClient(context);
            Task<GoogleSignInAccount> task = client.silentSignIn();
            task.addOnCompleteListener(completedTask -> {
                try {
                    completedTask.getResult(ApiException.class);
                    emitter.onSuccess(task);
                } catch (ApiException e) {
                    // Interactive sign-in is tried only for SIGN_IN_REQUIRED and only when the
                    // context is an Activity that can start it; any other failure errors the
                    // Single.
                    if(context instanceof Activity && e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                        Intent signInIntent = client.getSignInIntent();

                        RxActivityResult.on((Activity) context)
                                .startIntent(signInIntent)
                                .subscribe(result -> {
                                    // Any result other than RESULT_OK, such as the user backing
                                    // out, fails with "Login cancelled".
                                    if (result.resultCode() == Activity.RESULT_OK) {
                                        emitter.onSuccess(GoogleSignIn.getSignedInAccountFromIntent(result.data()));
                                    } else {
                                        emitter.onError(new Throwable("Login cancelled"));
                                    }
                                });
                    } else {
                        emitter.onError(e);
                    }
                }
            });
        }).flatMap(googleSignInAccountTask -> getTokenFromTask(context, googleSignInAccountTask));
    }

    @Override
    public void logOut(Context context) {
        // The cached token is removed before the Google client signs out, so isLoggedIn reports
        // false at once.
        removeToken(context);
        getGoogleSignInClient(context).signOut();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        String token = getToken(context);
        // Logged in means a non-empty token is stored, whatever its expiry timestamp.
        return token != null && !token.equals("");
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        List<Album> albumsList = new ArrayList<>();
        // Every result starts with the synthetic All album, labelled from string resources.
        PhotoAlbum albumAll = new PhotoAlbum(GOOGLE_ALBUM_ALL_ID, context.getString(R.string.album_name_all));
        albumsList.add(albumAll);

        GooglePhotosApiService apiService = GooglePhotosApiService.retrofit.create(GooglePhotosApiService.class);

        return silentLogin(context)
                .flatMapObservable(token -> getAlbums(apiService, token, null)
                .observeOn(AndroidSchedulers.mainThread())
                )
                .map(googleAlbumListResult -> {
                    List<GoogleAlbum> googleAlbumList = googleAlbumListResult.getAlbums();
                    if (googleAlbumList != null && !googleAlbumList.isEmpty()) {
                        for (GoogleAlbum googleAlbum : googleAlbumList) {
                            PhotoAlbum photoAlbum = new PhotoAlbum(googleAlbum.getId(), googleAlbum.getTitle());
                            photoAlbum.setPhotosCount(googleAlbum.getMediaItemsCount());
                            try{
                                // A missing cover URL makes Uri.parse throw NullPointerException;
                                // catching it keeps the album, just without a thumbnail.
                                photoAlbum.setThumbnailUri(Uri.parse(googleAlbum.getCoverPhotoBaseUrl()));
                            } catch (NullPointerException e){
                                e.printStackTrace();
                            }

                            albumsList.add(photoAlbum);
                        }
                    }
                    // Every page returns the same list; takeLast(1) below keeps only the emission
                    // after the final page, so subscribers get one list of the All album plus
                    // every album.
                    return albumsList;
                })
                .takeLast(1);
    }

    private Observable<GoogleAlbumListResult> getAlbums(GooglePhotosApiService apiService, String token, String token_page) {
        // A null token_page requests the first page.
        return apiService.getAlbums(token_page, token)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .concatMap(googleAlbumListResult -> {
                    if (googleAlbumListResult.getNextPageToken() == null) {
                        return Observable.just(googleAlbumListResult);
                    }
                    // Each page is emitted and then the next one is fetched, following
                    // nextPageToken until it is null; loadAlbums emits its list after the last.
                    return Observable.just(googleAlbumListResult)
                            .concatWith(getAlbums(apiService, token, googleAlbumListResult.getNextPageToken()));
                });
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum photoAlbum) {
        final List<Photo> photosList = new ArrayList<>();

        GooglePhotosApiService apiService = GooglePhotosApiService.retrofit.create(GooglePhotosApiService.class);
        // The album's expiry is set 30 minutes past the moment loading starts, not when it ends.
        photoAlbum.setExpirationTimestamp(System.currentTimeMillis() + EXPIRATION_TIME);

        return silentLogin(context)
                .flatMapObservable(token -> decideFlowByAlbum(apiService, photoAlbum, photosList, token))
                .concatMap(mediaItemListResult -> {
                    photoAlbum.setInternalPhotos(photosList);
                    return Observable.just(photosList);
                });
    }

    /**
     * Same flow as loadPhotos but always a keyword search, whatever the album's id; the results
     * are stored on the given album.
     */
    public Observable<List<Photo>> searchPhotos(Context context, PhotoAlbum photoAlbum, String keyword) {
        final List<Photo> photosList = new ArrayList<>();
        GooglePhotosApiService apiService = GooglePhotosApiService.retrofit.create(GooglePhotosApiService.class);
        photoAlbum.setExpirationTimestamp(System.currentTimeMillis() + EXPIRATION_TIME);

        return silentLogin(context)
                .flatMapObservable(token -> searchPhotos(apiService, keyword, photosList, token, null))
                .concatMap(mediaItemListResult -> {
                    photoAlbum.setInternalPhotos(photosList);
                    return Observable.just(photosList);
                });
    }

    private Observable<MediaItemListResult> decideFlowByAlbum(GooglePhotosApiService apiService, Album album, List<Photo> photosList, String token) {
        // Id checks ignore case; any id other than the two synthetic ones is treated as a real
        // album id.
        if (GOOGLE_ALBUM_ALL_ID.equalsIgnoreCase(album.getId())) {
            return getAlbumAllPhotos(apiService, photosList, token, null);
        } else if(GOOGLE_ALBUM_SEARCH_ID.equalsIgnoreCase(album.getId())){
            return searchPhotos(apiService, album.getKeyword(), photosList, token, null);
        } else {
            return getAlbumPhotos(apiService, album, photosList, token, null);
        }
    }


    private Observable<MediaItemListResult> getAlbumAllPhotos(GooglePhotosApiService apiService, List<Photo> photosList, String token, String token_page) {
        // Requests 100 items per page; the next page is fetched only after this one has been added
        // to photosList and emitted, because concatWith subscribes to it then.
        return apiService.getAllPhotos(100, token_page, token)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .concatMap(mediaItemListResult -> {
                    // Non-image items are dropped, so photosList can grow by fewer than 100 per
                    // page.
                    List<Photo> cosumed = consumeMediaItem(mediaItemListResult.getMediaItems());
                    photosList.addAll(cosumed);

                    if (mediaItemListResult.getNextPageToken() == null) {
                        return Observable.just(mediaItemListResult);
                    }

                    return Observable.just(mediaItemListResult)
                            .concatWith(getAlbumAllPhotos(apiService, photosList, token, mediaItemListResult.getNextPageToken()));
                });
    }

    private Observable<MediaItemListResult> searchPhotos(GooglePhotosApiService apiService, String keyword, List<Photo> photosList, String token, String token_page) {
        // Same paging as getAlbumAllPhotos, with the keyword carried into every page request.
        return apiService.searchPhotos(keyword,100, token_page, token)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .concatMap(mediaItemListResult -> {
                    List<Photo> consumed = consumeMediaItem(mediaItemListResult.getMediaItems());
                    photosList.addAll(consumed);

                    if (mediaItemListResult.getNextPageToken() == null) {
                        return Observable.just(mediaItemListResult);
                    }
                    return Observable.just(mediaItemListResult)
                            .concatWith(searchPhotos(apiService, keyword, photosList, token, mediaItemListResult.getNextPageToken()));
                });
    }

    private Observable<MediaItemListResult> getAlbumPhotos(GooglePhotosApiService apiService, Album album, List<Photo> photosList, String token, String token_page) {
        // The album listing is sent as a request body of album id, page size 100 and page token,
        // rebuilt for each page.
        PhotoSearch photoSearch = new PhotoSearch(album.getId(), 100, token_page);
        return apiService.getPhotos(photoSearch, token)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .concatMap(mediaItemListResult -> {
                    List<Photo> consumed = consumeMediaItem(mediaItemListResult.getMediaItems());
                    photosList.addAll(consumed);

                    if (mediaItemListResult.getNextPageToken() == null) {
                        return Observable.just(mediaItemListResult);
                    }
                    return Observable.just(mediaItemListResult)
                            .concatWith(getAlbumPhotos(apiService, album, photosList, token, mediaItemListResult.getNextPageToken()));
                });
    }

    private List<Photo> consumeMediaItem(List<MediaItem> mediaItems) {
        List<Photo> photoList = new ArrayList<>();
        // A null or empty page yields an empty list rather than an error.
        if (mediaItems != null && !mediaItems.isEmpty()) {
            for (MediaItem mediaItem : mediaItems) {
                if(!isImage(mediaItem)) continue;
                photoList.add(generatePhoto(mediaItem));
            }
        }
        return photoList;
    }

    private boolean isImage(MediaItem mediaItem){
        String mime = mediaItem.getMimeType();
        // Matches any MIME type containing "image", such as image/jpeg; video/mp4 is skipped.
        return mime != null && mime.contains("image");
    }

    private Photo generatePhoto(MediaItem mediaItem) {
        // The thumbnail suffix asks for at most 500 by 500 pixels and =d asks for the download
        // form; both hang off the item's base URL and share the 30-minute expiry set below.
        String thumpnailUrl = mediaItem.getBaseUrl() + "=w500-h500";
        String fullUrl = mediaItem.getBaseUrl() + "=d";
        String photoId = GOOGLE_ID_PREFIX + mediaItem.getId();

        // The constructor gets the full-size URL and then the thumbnail URL, with an unspecified
        // quality score until print metadata replaces it.
        GooglePhoto photo = new GooglePhoto(photoId, Uri.parse(fullUrl), Uri.parse(thumpnailUrl), SourceTypeEnum.GOOGLE, QualityScore.SCORE_UNSPECIFIED);
        MediaMetadata mediaMetadata = mediaItem.getMediaMetadata();
        photo.setWidth(mediaMetadata.getWidth());
        photo.setHeight(mediaMetadata.getHeight());
        photo.setDate(mediaMetadata.getCreationTime());
        photo.setName(mediaItem.getDescription());
        photo.setExpirationTimestamp(System.currentTimeMillis() + EXPIRATION_TIME);
        PhotoInfo photoInfo = mediaMetadata.getPhotoInfo();

        // The print score is set only when the item carries photo info with print metadata.
        if(photoInfo != null){
            PrintMetadata printMetadata = photoInfo.getPrintMetadata();
            if(printMetadata != null){
                photo.setPrintScore(printMetadata.getQualityScore());
            }
        }
        return photo;
    }

    private GoogleSignInClient getGoogleSignInClient(Context context) {
        // Requests email plus the scope from getScope; silentLogin and logOut both build their
        // clients here, so they use the same options.
        Scope scope = new Scope(getScope());
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(scope)
                        .build();

        return GoogleSignIn.getClient(context, signInOptions);
    }

    private void saveToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each save also restarts the 30-minute expiry from now.
        editor.putString("com.zenvatia.photokit:shared.preferences:google", token);
        editor.putLong("com.zenvatia.photokit:shared.preferences:google_expiration_timestamp", System.currentTimeMillis() + EXPIRATION_TIME);
        editor.apply();
    }

    private void removeToken(Context context) {
        // Saving null removes the token key, as putString with null does, while the expiry
        // timestamp is still rewritten.
        saveToken(context, null);
    }

    private String getToken(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        return sharedPref.getString("com.zenvatia.photokit:shared.preferences:google", null);
    }

    private long getTokenExpirationTimestamp(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved, which isTokenExpired treats as expired.
        return sharedPref.getLong("com.zenvatia.photokit:shared.preferences:google_expiration_timestamp", 0);
    }

    /* RETROFIT REQUESTS */
    private Observable<MediaItem> renewPhoto(Photo photo, String token) {
        // Ids were built as google_ plus the media item id, so the prefix is cut off: google_abc
        // becomes abc.
        String mediaItemId = photo.getId().substring(GOOGLE_ID_PREFIX.length());
        GooglePhotosApiService apiService = GooglePhotosApiService.retrofit.create(GooglePhotosApiService.class);
        // The Retrofit Single becomes a one-item Observable so that callers can merge it or
        // flat-map it.
        return apiService.getPhoto(mediaItemId, token)
                .toObservable();
    }
}
