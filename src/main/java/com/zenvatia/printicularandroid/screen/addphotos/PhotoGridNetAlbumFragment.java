/*
 * Shows albums from a networked photo source, chosen by the EnumSourceType in the arguments, once
 * the user is logged in. On start and resume, checkLoginAndDisplayPlaceholderIfNeeded either hides
 * the login placeholder and loads albums or shows the placeholder. The login button starts
 * mSource.login, and LoginObserver loads albums on success. AlbumObserver stores the fetched list
 * in the inherited mAlbumList, publishes the first album and picks between an album list and
 * thumbnails. Both observers add their subscriptions to mCompositeDisposable and report failures
 * with a snackbar, the login placeholder and logError.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.VibrationService;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

public class PhotoGridNetAlbumFragment extends PhotoGridFragment {

    public static PhotoGridNetAlbumFragment newInstance(EnumSourceType sourceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PhotoGridFragment.KEY_SOURCE_TYPE", sourceType);
        PhotoGridNetAlbumFragment notificationFragment = new PhotoGridNetAlbumFragment();
        notificationFragment.setArguments(bundle);
        return notificationFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        checkLoginAndDisplayPlaceholderIfNeeded();
        // The listener is set again on every start, replacing the previous one. Without a network,
        // only a snackbar is shown and no login starts.
        mBtnLogin.setOnClickListener(view -> {
            Context context = getContext();
            VibrationService.INSTANCE.vibrateIfRequired(context, "2");
            if (isNetworkAvailable(view.getContext())) {
                // No scheduler is set, so LoginObserver's callbacks run on whichever thread login
                // signals from; onError moves its view work onto the UI thread through the
                // activity.
                mSource.login(getActivity())
                        .subscribe(new LoginObserver());
            } else {
                ErrorUtils.displaySnackBar(view, R.string.ncd_title);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLoginAndDisplayPlaceholderIfNeeded();
    }

    private void checkLoginAndDisplayPlaceholderIfNeeded() {
        // LOCAL albums are loaded by PhotoGridLocalAlbumFragment, so this returns without any
        // login check.
        if (mSourceType == EnumSourceType.LOCAL) {
            return;
        } else if (isNetworkAvailable() && mSource.isLoggedIn(getContext())) {
            hideLoginPlaceholder();
            // An empty list is reloaded here; refresh is true for a non-null one, for which
            // loadAlbum would otherwise return early.
            if (mAlbumList == null || mAlbumList.size() == 0) {
                showProgress();
                loadAlbum(getContext(), mAlbumList != null);
            }
        } else {
            // Being offline and being logged out both lead to the login placeholder.
            displayLoginPlaceholder();
        }
    }

    @Override
    public void loadAlbum(Context context, boolean refresh) {
        if (mAlbumList != null && !refresh) {
            return;
        }

        // Unlike the local fragment, no subscribeOn is applied, so the fetch runs wherever the
        // observable itself is scheduled; retry resubscribes up to RETRY_COUNT times, and results
        // are delivered on the main thread.
        getAlbumObservable(context, refresh)
                .retry(RETRY_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumObserver());
    }

    private void showAlbumsIfFacebookElseShowThumbnails() {
        // Only FACEBOOK shows the album list; every other source, including a null inner source
        // type, shows thumbnails.
        if (mSourceType.getSourceType() != null && mSourceType.getSourceType() == SourceTypeEnum.FACEBOOK) {
            showAlbumList();
        } else {
            showThumbnails();
        }
    }

    private final class LoginObserver implements CompletableObserver {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
            hideLoginPlaceholder();
            // Progress appears as soon as login starts; the album flow or onError hides it later.
            showProgress();
        }

        @Override
        public void onComplete() {
            Context context = getContext();
            // The context is null if the fragment was detached before login finished, and then
            // nothing loads. With refresh false, an already loaded list is kept.
            if (context != null) {
                loadAlbum(context, false);
            }
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e);
            // The message is read once, so the snackbar and the log report the same text; logError
            // runs even when there is no activity.
            String message = e.getMessage();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    hideProgress();
                    displayLoginPlaceholder();
                    ErrorUtils.displaySnackBar(getContext(), mBtnLogin, message);
                });
            }
            logError("photokit_login_failed", "PhotoGridNetAlbumFragment: "
                    + mSourceType.toString() + " " + message);
        }
    }

    private final class AlbumObserver implements Observer<List<Album>> {

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onNext(List<Album> albums) {
            mAlbumList = albums;

            // Example: with 4 albums, album 0 is published, the album view is built, and the
            // source decides between list and thumbnails. A null or empty result hides the
            // progress, shows the no-album view and logs no_albums_found.
            if (mAlbumList != null && mAlbumList.size() > 0) {
                hideLoginPlaceholder();
                hideNoItemText();
                mAlbumPublishProcessor.onNext(mAlbumList.get(0));
                initRvAlbums();
                showAlbumsIfFacebookElseShowThumbnails();
            } else {
                hideLoginPlaceholder();
                hideProgress();
                showNoItemView(R.string.error_no_album_title, R.string.error_no_album_message);
                logError("no_albums_found", "PhotoGridNetAlbumFragment: "
                        + mSourceType.toString() + " no albums");
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Timber.e(throwable);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    hideProgress();
                    displayLoginPlaceholder();
                    ErrorUtils.displaySnackBar(getContext(), mBtnLogin, throwable.getMessage());
                    logError("loading_album_failed", "PhotoGridNetAlbumFragment: "
                            + mSourceType.toString() + " " + throwable.getMessage());
                });
            }
        }

        /**
         * Nothing is left to do here, because each list is fully handled in onNext; if several
         * lists arrive, the last one wins.
         */
        @Override
        public void onComplete() {
        }
    }
}
