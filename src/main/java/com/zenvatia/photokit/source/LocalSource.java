/*
 * Builds albums from the device's image media store, grouping each JPEG or PNG by its bucket name
 * and also adding it to an all album placed first. Access is gated by the storage read permission
 * rather than an account, so login completes at once and logOut does nothing. loadAlbums runs the
 * whole query and fills every album with its photos, while loadPhotos only returns those stored
 * lists, so albums have to come from loadAlbums first. The query runs on the IO scheduler and
 * emits one list before completing.
 */
package com.zenvatia.photokit.source;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.zenvatia.photokit.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class LocalSource extends PhotoSource {

    private static final String LOCAL_ID_PREFIX = "local_";

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.LOCAL;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        // Counts as logged in whenever the storage read permission is granted; login here does not
        // request it.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Completable login(Activity activity) {
        return Completable.complete();
    }

    @Override
    public void logOut(Context context) {

    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // Walks the whole cursor inside one emission; albums are matched by display name, so two
        // buckets with the same name share one album.
        return Observable.<List<Album>>create(e -> {
            final ContentResolver cr = context.getContentResolver();
            final List<Album> internalAlbums = new ArrayList<>();
            // Collects every accepted image and is inserted at index 0 only after sorting, and
            // only once it has a photo list.
            final PhotoAlbum defaultCameraAlbum = new PhotoAlbum("all", context.getString(R.string.album_name_all));

            final List<String> extras = new ArrayList<>();
            extras.add(MediaStore.Images.ImageColumns._ID);
            extras.add(MediaStore.Images.ImageColumns.DATE_ADDED);
            extras.add(MediaStore.Images.ImageColumns.DATA);
            extras.add(MediaStore.Images.ImageColumns.WIDTH);
            extras.add(MediaStore.Images.ImageColumns.HEIGHT);
            extras.add(MediaStore.Images.ImageColumns.MIME_TYPE);
            extras.add(MediaStore.Images.ImageColumns._ID);
            extras.add(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            extras.add(MediaStore.Images.ImageColumns.ORIENTATION);

            final String[] projection = extras.toArray(new String[0]);
            // An empty selection means all images; rows come newest first by date taken, which the
            // later reverse and sort build on.
            final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    "", null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                final int creationDateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                final int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                final int widthColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                final int heightColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                final int mimeColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                final int idThumbnailColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                final int uriThumbnailColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                final int bucketDisplayNameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                final int orientationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);

                do {
                    // The date kept on each photo is read as text from the date added column, not
                    // the date taken used for ordering.
                    final String albumName = cursor.getString(bucketDisplayNameColumn);
                    final String creationDate = cursor.getString(creationDateColumn);
                    final String mimeType = cursor.getString(mimeColumn);
                    final long thisId = cursor.getLong(idColumn);
                    final int thisWidth = cursor.getInt(widthColumn);
                    final int thisHeight = cursor.getInt(heightColumn);
                    final int thisOrientation = cursor.getInt(orientationColumn);
                    final String thumbUri = cursor.getString(uriThumbnailColumn);
                    final Uri thumbBaseUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thisId);
                    // The name is the last path segment of the content URI, which is the row id as
                    // text, such as 42 for id 42.
                    final String name = FilenameUtils.getName(thumbBaseUri.toString());
                    // Only these three MIME types pass, and the match must cover the whole string,
                    // so rows like image/gif or image/webp are skipped.
                    if (mimeType != null && mimeType.matches("image/(jpeg|png|jpg)")) {

                        PhotoAlbum desiredAlbum = null;

                        String desiredAlbumName = albumName;

                        // Images with no bucket name go to an album labelled with the root string.
                        if (desiredAlbumName == null) {
                            desiredAlbumName = context.getString(R.string.album_name_root);
                        }

                        for (Album album : internalAlbums) {
                            if (album != null && album.getName().equals(desiredAlbumName)) {
                                desiredAlbum = (PhotoAlbum) album;
                                break;
                            }
                        }
                        // A new album takes the id of the first row found for it; it is created
                        // before the file check, so an album can end up with no photos.
                        if (desiredAlbum == null) {
                            desiredAlbum = new PhotoAlbum(String.valueOf(thisId), desiredAlbumName);
                            internalAlbums.add(desiredAlbum);
                        }
                        final Uri thumbUriLocal = Uri.parse("file://" + thumbUri);
                        final File imgFile = new File(thumbUriLocal.getPath());
                        // Rows whose file is missing or empty are dropped after the album lookup.
                        if (imgFile.exists()) {
                            if (imgFile.length() > 0) {

                                // Ids get the local prefix, so row 42 becomes local_42; the file
                                // URI serves as both thumbnail and full image.
                                final String pId = LOCAL_ID_PREFIX + String.valueOf(thisId);
                                final Photo photo = new Photo(pId, thumbUriLocal, thumbUriLocal, SourceTypeEnum.LOCAL);
                                photo.setName(name);
                                photo.setDate(creationDate);
                                photo.setLocalFileUriString(thumbUriLocal.toString());
                                // Quarter-turn orientations swap the stored size: a 4000x3000 row
                                // with orientation 90 is reported as 3000 wide and 4000 high.
                                if (thisOrientation == 90 || thisOrientation == 270) {
                                    photo.setWidth(thisHeight);
                                    photo.setHeight(thisWidth);
                                } else {
                                    photo.setWidth(thisWidth);
                                    photo.setHeight(thisHeight);
                                }

                                addPhotoIntoAlbum(photo, desiredAlbum);
                                addPhotoIntoAlbum(photo, defaultCameraAlbum);
                            }
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }

            // Bucket albums arrive newest first and are reversed to oldest first; the all album is
            // not in this list yet, so its order comes only from the sort below.
            for (Album album : internalAlbums) {
                if (album instanceof PhotoAlbum) {
                    final PhotoAlbum photoAlbum = (PhotoAlbum) album;
                    if (photoAlbum.getInternalPhotos() != null) {
                        Collections.reverse(photoAlbum.getInternalPhotos());
                    }
                }
            }

            // The all album is listed only when its photo list exists, which addPhotoIntoAlbum
            // ensures after the first accepted image.
            if (defaultCameraAlbum.getInternalPhotos() != null) {
                Collections.sort(defaultCameraAlbum.getInternalPhotos(), DateSortComparator());
                internalAlbums.add(0, defaultCameraAlbum);
            }

            // Each thumbnail is the album's first photo: the oldest for bucket albums and the
            // newest for the all album.
            addAlbumThumbnail(internalAlbums);

            e.onNext(internalAlbums);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sorts by date string in descending order, with null dates last. Dates are compared as text,
     * so values of equal length order like numbers: 1600000000 comes before 1599999999 because 6
     * beats 5 at the second digit.
     */
    private static Comparator<Photo> DateSortComparator() {
        return (o1, o2) -> {
            final String date1 = o1.getDate();
            final String date2 = o2.getDate();
            if (date1 == null && date2 == null) {
                return 0;
            } else if (date1 == null) {
                return 1;
            } else if (date2 == null) {
                return -1;
            } else {
                return ((date1.compareTo(date2)) * -1);
            }
        };
    }

    /**
     * Creates the list on first use, appends, and writes both count and list back so
     * getPhotosCount matches the list size.
     */
    private static void addPhotoIntoAlbum(Photo photo, PhotoAlbum album) {
        List<Photo> internalPhotos = album.getInternalPhotos();
        if (internalPhotos == null) {
            internalPhotos = new ArrayList<>();
        }
        internalPhotos.add(photo);
        album.setPhotosCount(internalPhotos.size());
        album.setInternalPhotos(internalPhotos);
    }

    /**
     * Casts every album to PhotoAlbum, which holds for the lists built in loadAlbums; albums with
     * zero photos get no thumbnail.
     */
    private static void addAlbumThumbnail(List<Album> albums) {
        for (Album album : albums) {
            PhotoAlbum photoAlbum = (PhotoAlbum) album;
            if (photoAlbum.getPhotosCount() > 0 && photoAlbum.getInternalPhotos() != null && photoAlbum.getInternalPhotos().size() > 0) {
                album.setThumbnailUri(photoAlbum.getInternalPhotos().get(0).getThumbnailUri());
            }
        }
    }

    /**
     * Runs no query: returns the list loadAlbums filled, or an error when the album or its list is
     * null.
     */
    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        if (album != null && album.getInternalPhotos() != null) {
            return Observable.just(album.getInternalPhotos());
        } else {
            return Observable.error(new Throwable("The album is null"));
        }
    }
}
