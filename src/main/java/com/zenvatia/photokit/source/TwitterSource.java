/*
 * Uses the Twitter SDK session for access and offers the home timeline's photos as one recent
 * album. login runs the auth client held by PhotoKit, and the active session in the SDK's session
 * manager is what isLoggedIn checks and logOut clears. loadPhotos makes one timeline request per
 * subscription, turns each photo entity into a Photo, and stores the list on the album before
 * emitting it once.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TwitterSource extends PhotoSource {

    private static final String TWITTER_ID_PREFIX = "twitter_";

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.TWITTER;
    }

    @Override
    public Completable login(Activity activity) {
        // Completes on a successful authorize and passes the SDK exception through otherwise.
        return Completable.create(e -> PhotoKit.shared().getTwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                e.onComplete();
            }

            @Override
            public void failure(TwitterException exception) {
                e.onError(exception);
            }
        }));
    }

    @Override
    public void logOut(Context context) {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // A single fixed album with id recent; loadPhotos ignores the album's id and always reads
        // the timeline.
        final PhotoAlbum album = new PhotoAlbum("recent", context.getString(R.string.album_name_recent));
        final List<Album> internalAlbums = new ArrayList<>();
        internalAlbums.add(album);
        return Observable.just(internalAlbums);
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        return Observable.<List<Photo>>create(e -> {
            final TwitterCore twitterCore = TwitterCore.getInstance();
            final StatusesService service = twitterCore.getApiClient().getStatusesService();
            // Asks for up to 200 tweets with no since or max bounds and with entities included,
            // since photos are read from each tweet's entity media.
            service.homeTimeline(200, null, null, false, false, false, true).enqueue(new Callback<List<Tweet>>() {
                @Override
                public void success(Result<List<Tweet>> result) {
                    final List<Photo> photos = new ArrayList<>();
                    for (Tweet tweet : result.data) {
                        for (MediaEntity media : tweet.entities.media) {
                            // Only entities typed photo are kept; ids get the twitter prefix and
                            // both URIs are the HTTPS media URL.
                            if (media.type.equals("photo")) {
                                final Photo photo = new Photo(TWITTER_ID_PREFIX + media.idStr, Uri.parse(media.mediaUrlHttps), Uri.parse(media.mediaUrlHttps), SourceTypeEnum.TWITTER);
                                // The size comes from the large rendition.
                                photo.setWidth(media.sizes.large.w);
                                photo.setHeight(media.sizes.large.h);
                                photo.setDate(tweet.createdAt);
                                photos.add(photo);
                            }
                        }
                    }
                    // The album keeps the latest list, replacing any earlier one.
                    album.setInternalPhotos(photos);
                    e.onNext(photos);
                    e.onComplete();
                }

                @Override
                public void failure(TwitterException exception) {
                    // Timeline failures end the stream with the SDK exception.
                    e.onError(exception);
                }
            });
        }).subscribeOn(Schedulers.io());
    }
}
