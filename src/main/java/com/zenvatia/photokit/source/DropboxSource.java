/*
 * Lists a Dropbox account's image files as albums and photos through the Dropbox v2 SDK, using a
 * token kept in SharedPreferences. login starts the Dropbox OAuth flow and completes through the
 * listener registered with PhotoKit; loadAlbums then copies any new token into preferences, lists
 * the whole account recursively and, in processInitialResponse, rebuilds the static album list
 * with each folder's image count. loadPhotos chains gatherClient, gatherLinksToPhotos,
 * gatherTemporaryListResults and gatherPhotos, so each image gets a temporary link and a cached
 * thumbnail and is emitted in batches. Network work runs on the io scheduler and results arrive on
 * the Android main thread.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Pair;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetTemporaryLinkResult;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Albums are static, so they are shared by every instance and are rebuilt on each loadAlbums call.
 */
public class DropboxSource extends PhotoSource {

    /**
     * Passed to retry in getLink, so each link fetch is tried at most four times: once plus three
     * resubscriptions after an error.
     */
    private static final int RX_RETRIES = 3;

    private static List<Album> albums = new ArrayList<>();

    /**
     * Built as "name/version" by the constructor; getClientId throws while it is still null.
     */
    private String clientId = null;

    public interface DropboxListener {
        void onSuccess();

        void onFailure();
    }

    public DropboxSource(String clientIdName, String clientIdVersion) {
        setClientIdentifier(clientIdName, clientIdVersion);
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.DROPBOX;
    }

    @Override
    public Completable login(Activity activity) {
        // The Completable only finishes when something calls the listener set on PhotoKit, so the
        // code that handles the OAuth return must call onSuccess or onFailure; it is subscribed on
        // the main thread because the OAuth flow opens an activity.
        return Completable.create(emitter -> {
            //register for dropbox auth resume
            PhotoKit.shared().setDropboxListener(new DropboxListener() {
                @Override
                public void onSuccess() {
                    emitter.onComplete();
                }

                @Override
                public void onFailure() {
                    emitter.onError(new Throwable("Dropbox Login Failure"));
                }
            });

            //trigger dropbox auth process
            Auth.startOAuth2Authentication(
                    activity,
                    activity.getString(R.string.dropbox_client_key)
            );
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void logOut(Context context) {
        //clear stored token
        SharedPreferences shared = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Putting null removes the key, so isLoggedIn returns false and loadAlbums fails until a
        // new token arrives.
        editor.putString("com.zenvatia.photokit:shared.preferences:dropbox", null);
        editor.apply();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        SharedPreferences shared = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences",
                Context.MODE_PRIVATE);
        String token = shared.getString("com.zenvatia.photokit:shared.preferences:dropbox", null);

        if (token == null) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public Observable<List<Album>> loadAlbums(final Context context) {
        //auth
        auth(context);

        //check authentication
        if (isLoggedIn(context)) {
            // The login check happens when loadAlbums is called, not on subscription; the
            // exception thrown when the token is missing is passed to onError by
            // Observable.create.
            return Observable.create((ObservableEmitter<List<Album>> emitter) -> {
                try {
                    //retrieve the client
                    final DbxRequestConfig config = DbxRequestConfig.newBuilder(getClientId()).build();
                    SharedPreferences shared = context.getSharedPreferences(
                            "com.zenvatia.photokit:shared.preferences",
                            Context.MODE_PRIVATE
                    );
                    String token = shared.getString("com.zenvatia.photokit:shared.preferences:dropbox", null);

                    if (token == null) {
                        throw new Exception("Token hasn't been set");
                    }

                    DbxClientV2 client = new DbxClientV2(config, token);

                    //retrieve folders and their respective file counts
                    ListFolderResult result = client.files().listFolderBuilder("")
                            .withIncludeMediaInfo(true)
                            .withRecursive(true)
                            .start();

                    List<Metadata> metadataList = new ArrayList<>(result.getEntries());

                    //execute all pages for results
                    while (result.getHasMore()) {
                        result = client.files().listFolderContinue(result.getCursor());
                        metadataList.addAll(result.getEntries());
                    }
                    List<Album> loadedAlbums;
                    // albums is static and processInitialResponse clears and refills it, so the
                    // class lock keeps concurrent loads from interleaving; the copy made inside
                    // the lock is what gets emitted.
                    synchronized (DropboxSource.class) {
                        processInitialResponse(metadataList);
                        loadedAlbums = new ArrayList<>(albums);
                    }

                    //return albums
                    emitter.onNext(loadedAlbums);

                    emitter.onComplete();
                } catch (DbxException ex) {
                    // An expired or revoked token shows up in the exception message, and clearing
                    // it makes the next isLoggedIn return false.
                    if (ex.getMessage().contains("invalid_access_token")) {
                        logOut(context);
                    }
                    ex.printStackTrace();
                    emitter.onError(ex);
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        }

        return Observable.error(new Throwable("Not Authenticated"));
    }

    /**
     * Builds a client from the stored token on subscription, or emits an error when no token is
     * stored.
     */
    private Observable<DbxClientV2> gatherClient(final Context context) {
        return Observable.create((ObservableEmitter<DbxClientV2> emitter) -> {
            //retrieve the client
            SharedPreferences shared = context.getSharedPreferences(
                    "com.zenvatia.photokit:shared.preferences",
                    Context.MODE_PRIVATE
            );
            String token = shared.getString("com.zenvatia.photokit:shared.preferences:dropbox", null);

            if (token == null) {
                emitter.onError(new Exception("Token hasn't been set"));
                return;
            }

            final DbxRequestConfig config = DbxRequestConfig.newBuilder(getClientId()).build();
            DbxClientV2 client = new DbxClientV2(config, token);

            emitter.onNext(client);

            emitter.onComplete();
        });
    }

    private Observable<Pair<DbxClientV2, List<Metadata>>> gatherLinksToPhotos(final DbxClientV2 client,
                                                                              final Album album) {
        return Observable.create((ObservableEmitter<Pair<DbxClientV2, List<Metadata>>> emitter) -> {

            ListFolderResult result;

            // An album whose id contains "All" lists only the root level, since no recursive flag
            // is set; any other album lists the path stored as its name, with "/" mapped to ""
            // because the root is listed with an empty path.
            if (album.getId().contains("All")) {
                //gather link to all photos
                result = client.files().listFolderBuilder("")
                        .withIncludeMediaInfo(true)
                        .start();
            }
            else {
                //gather link to the photos in path
                result = client.files().listFolderBuilder("/".equals(album.getName()) ? "" : album.getName())
                        .withIncludeMediaInfo(true)
                        .start();
            }
            List<Metadata> metadataList = new ArrayList<>(result.getEntries());

            while (result.getHasMore()) {
                result = client.files().listFolderContinue(result.getCursor());
                metadataList.addAll(result.getEntries());
            }

            emitter.onNext(new Pair<DbxClientV2, List<Metadata>>(client, metadataList));

            emitter.onComplete();
        });
    }

    /**
     * Starts a getLink call for each image file in the listing; merge emits results as they
     * finish, not in listing order, and buffer groups them into lists the size of the processor
     * count, so with 4 processors and 10 images the next stage gets lists of 4, 4 and 2.
     */
    private Observable<List<Pair<GetTemporaryLinkResult, Uri>>> gatherTemporaryListResults(final Context context,
                                                                                           final DbxClientV2 client,
                                                                                           final List<Metadata> metadataList) {
        //retrieve the gather temporary link operations
        List<Observable<Pair<GetTemporaryLinkResult, Uri>>> operations = new ArrayList<>();

        for (Metadata data : metadataList) {
            if (data instanceof FileMetadata) {
                String mimeType = guessMimeType(
                        ((FileMetadata) data).getPathLower().replace(" ", "")
                );

                //ensure the file is an image
                if (isMimeTypeAnImage(mimeType)) {
                    operations.add(getLink(context, client, data.getPathLower()));
                }
            }
        }

        // An empty operations list makes merge complete at once, so the chain emits nothing for a
        // folder without images.
        return Observable.merge(operations).buffer(Runtime.getRuntime().availableProcessors());
    }

    /**
     * Runs once per buffered batch, so loadPhotos emits several partial lists; each batch also
     * adds its photos to the album and resets the album thumbnail to its own first photo, leaving
     * the last batch's thumbnail in the end.
     */
    private Observable<List<Photo>> gatherPhotos(final List<Pair<GetTemporaryLinkResult, Uri>> pairs,
                                                 final PhotoAlbum photoAlbum) {
        return Observable.create((ObservableEmitter<List<Photo>> emitter) -> {
            List<Photo> photosList = new ArrayList<>();
            for (Pair<GetTemporaryLinkResult, Uri> pair : pairs) {
                Photo photo = new Photo(
                        pair.first.getMetadata().getId(),
                        Uri.parse(pair.first.getLink()),
                        pair.second,
                        SourceTypeEnum.DROPBOX
                );

                FileMetadata fileMetadata = pair.first.getMetadata();

                // Size and date are set only when the file metadata has media info; dimensions are
                // cast from long to int.
                if (fileMetadata != null
                        && fileMetadata.getMediaInfo() != null) {
                    photo.setHeight((int) fileMetadata.getMediaInfo()
                            .getMetadataValue()
                            .getDimensions()
                            .getHeight()
                    );
                    photo.setWidth((int) fileMetadata.getMediaInfo()
                            .getMetadataValue()
                            .getDimensions()
                            .getWidth()
                    );

                    if (fileMetadata.getMediaInfo().getMetadataValue().getTimeTaken() != null) {
                        photo.setDate(
                                fileMetadata.getMediaInfo()
                                        .getMetadataValue()
                                        .getTimeTaken()
                                        .toString()
                        );
                    }
                }

                photosList.add(photo);

                photoAlbum.addPhoto(photo);
            }

            if (photosList.size() > 0) {
                photoAlbum.setThumbnailUri(photosList.get(0).getThumbnailUri());
            }

            emitter.onNext(photosList);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<List<Photo>> loadPhotos(final Context context, final PhotoAlbum photoAlbum) {
        return gatherClient(context)
            .concatMap(client -> gatherLinksToPhotos(client, photoAlbum))
            .concatMap(pair -> gatherTemporaryListResults(context, pair.first, pair.second))
            .concatMap(list -> gatherPhotos(list, photoAlbum))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(throwable -> {
                if (throwable.getMessage().contains("invalid_access_token")) {
                    logOut(context);
                }
                throwable.printStackTrace();
            });
    }

    private void auth(Context context) {
        //Receive token from post-Authorization process
        String token = Auth.getOAuth2Token();

        if (token != null) {
            SharedPreferences shared = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("com.zenvatia.photokit:shared.preferences:dropbox", token);
            editor.apply();
        }
    }

    public boolean checkIfLoggedInSuccessfully() {
        // Reads the SDK's pending OAuth result directly, without storing it in preferences as auth
        // does.
        return Auth.getOAuth2Token() != null;
    }

    private void setClientIdentifier(String name, String version) {
        clientId = name + "/" + version;
    }

    private String getClientId() throws RuntimeException {
        if (clientId == null) {
            throw new RuntimeException("ClientId has not been set");
        }
        else {
            // Appends a fixed PhotoKit suffix to the trimmed name/version string to form the
            // request config identifier.
            return clientId.trim() + " PhotoKit/null";
        }
    }

    /**
     * Rebuilds the static album list: a "/" root album plus one album per folder, named by display
     * path, each counted by the image files directly inside it. For "/Trips/2019/b.jpg", split
     * gives ["", "Trips", "2019", "b.jpg"], so the count goes to "/trips/2019", not "/trips";
     * "/a.jpg" splits into two parts and counts toward the root. Albums left at zero, including
     * the root when it has no images, are removed.
     */
    private void processInitialResponse(List<Metadata> metadataList) {
        //This process is used to generate a map of "Root" directory folder sizes.
        // A single pass of metadata wont provide folder sizes,
        // so we must brute force the counting aspect of the data

        Map<String, Integer> albumMap = new HashMap<>();
        // The root album is keyed "/" and root files are counted under it; the total is counted
        // under "all", which is never seeded, so that count never increases.
        albums.clear();
        PhotoAlbum rootAlbum = new PhotoAlbum("/", "/");
        albums.add(rootAlbum);

        albumMap.put(rootAlbum.getName().toLowerCase(), 0);

        for (Metadata data : metadataList) {
            if (data instanceof FolderMetadata) {
                //construct album for the folder
                PhotoAlbum album = new PhotoAlbum(
                        ((FolderMetadata) data).getId(),
                        ((FolderMetadata) data).getPathDisplay()
                );
                albums.add(album);
                albumMap.put(album.getName().toLowerCase(), 0);
            }
            else if (data instanceof FileMetadata) {
                String mimeType = guessMimeType(
                        ((FileMetadata) data).getPathDisplay().replace(" ", "")
                );

                //ensure the file is an image
                if (isMimeTypeAnImage(mimeType)) {
                    //attempt to increase an albums file count
                    String[] pathTree = ((FileMetadata) data).getPathDisplay().split("/");
                    // The text before the last slash is the parent folder path, e.g. index 6 in
                    // "/Trips/a.jpg" gives "/Trips", which matches the folder album's lowercased
                    // name key.
                    int index = ((FileMetadata) data).getPathDisplay().lastIndexOf("/");

                    if (pathTree.length <= 1) {
                        //we're in the root and nothing should be incremented
                        continue;
                    }
                    else if (pathTree.length == 2) {
                        //The current file-to-be-added is in the root, therefore increase the root map count
                        Integer userPairIntegerRoot = albumMap.get(rootAlbum.getName().toLowerCase());
                        if (userPairIntegerRoot != null) {
                            userPairIntegerRoot++;
                            albumMap.put(rootAlbum.getName().toLowerCase(), userPairIntegerRoot);
                        }
                    }
                    else {
                        //The current file-to-be-added is inside a folder, therefore increase the folder counts map
                        String userPathSubstring = ((FileMetadata) data).getPathDisplay().substring(0,index);
                        Integer userPairInteger = albumMap.get(userPathSubstring.toLowerCase());
                        if (userPairInteger != null) {
                            userPairInteger++;
                            albumMap.put(userPathSubstring.toLowerCase(), userPairInteger);
                        }
                    }

                    //increase total files found
                    Integer userPairIntegerAll = albumMap.get("All".toLowerCase());
                    if (userPairIntegerAll != null) {
                        userPairIntegerAll++;
                        albumMap.put("All".toLowerCase(), userPairIntegerAll);
                    }
                }
            }
        }

        List<Album> albumsToRemove = new ArrayList<>();

        //iterate user map and update albums with photosCount
        for (Map.Entry<String, Integer> set : albumMap.entrySet()) {
            // Each map key updates or removes the first album whose lowercased name equals it;
            // folders whose names differ only in case share one key and one count.
            for (Album album : albums) {

                // Keys are matched to album names exactly.
                if (set.getKey().equals(album.getName().toLowerCase())
                        && set.getValue() <= 0) {
                    //remove album with no photos
                    albumsToRemove.add(album);
                    break;
                }
                else if (set.getKey().equals(album.getName().toLowerCase())
                        && set.getValue() > 0) {
                    //set album photos count
                    album.setPhotosCount(set.getValue());
                    break;
                }
            }
        }

        //remove all albums which are empty
        albums.removeAll(albumsToRemove);
    }

    private Observable<Pair<GetTemporaryLinkResult, Uri>> getLink(final Context context,
                                                                  final DbxClientV2 client,
                                                                  final String path) {
        return Observable.create((ObservableEmitter<Pair<GetTemporaryLinkResult, Uri>> emitter) -> {

            // An error here happens outside the try block, so it reaches onError and triggers the
            // retry.
            GetTemporaryLinkResult result = client.files().getTemporaryLink(path);

            Pair<GetTemporaryLinkResult, Uri> pair = null;

            FileOutputStream outputStream = null;

            try {
                // The thumbnail is saved as a temp file in the app cache named after the file;
                // createTempFile throws for a prefix shorter than three characters, and that error
                // also reaches onError.
                File file = File.createTempFile(result.getMetadata().getName(), null,
                        context.getCacheDir());
                outputStream = new FileOutputStream(file);

                client.files()
                        .getThumbnailBuilder(path)
                        .withSize(ThumbnailSize.W256H256)
                        .withFormat(ThumbnailFormat.JPEG)
                        .start()
                        .download(outputStream);

                pair = new Pair<>(result, Uri.fromFile(file));
            } catch (DbxException ex) {
                ex.printStackTrace();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }

            // Without a link the photo cannot be built, so this emits an error, which retry turns
            // into a new attempt.
            if (result.getLink() == null) {
                emitter.onError(new Throwable("Unable to gather link"));
                return;
            }

            if (pair == null) {
                pair = new Pair<>(result, Uri.parse(result.getLink()));
            }
            emitter.onNext(pair);

            emitter.onComplete();
        })
        .retry(RX_RETRIES)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
}
