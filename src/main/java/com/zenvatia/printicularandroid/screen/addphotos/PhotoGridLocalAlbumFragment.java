/*
 * Loads the device's own photo albums into the album grid, gated on READ_EXTERNAL_STORAGE. onStart
 * and onResume check the permission again each time and show or hide a placeholder whose enable
 * button either asks for the permission again or leads to app settings. onStart also begins a load
 * through the permissions dispatcher when no album list is cached. Once the permission is held,
 * the dispatcher calls startGettingLocalAlbums, which runs loadAlbum. Its observer stores the list
 * in the inherited mAlbumList and, on completion, builds the album view and pushes the first album
 * to mAlbumPublishProcessor, with the subscription kept in mCompositeDisposable.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenvatia.photokit.models.Album;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class PhotoGridLocalAlbumFragment extends PhotoGridFragment {

    /**
     * Package-private, so only code in this package creates it, for example SourceContainerAdapter
     * for the LOCAL source; the source type travels in the arguments bundle.
     */
    static PhotoGridLocalAlbumFragment newInstance(EnumSourceType sourceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PhotoGridFragment.KEY_SOURCE_TYPE", sourceType);
        PhotoGridLocalAlbumFragment notificationFragment = new PhotoGridLocalAlbumFragment();
        notificationFragment.setArguments(bundle);
        return notificationFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        checkPermissionAndDisplayPlaceholderIfNeeded();
        // A null list means no load has produced albums yet, so coming back to a started fragment
        // with a cached list does not reload. The dispatcher either loads at once or requests the
        // permission.
        if (mAlbumList == null) {
            PhotoGridLocalAlbumFragmentPermissionsDispatcher.startGettingLocalAlbumsWithPermissionCheck(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on resume because the permission may have been changed in system settings,
        // where the settings snackbar sends the user, while the fragment was in the background.
        checkPermissionAndDisplayPlaceholderIfNeeded();
    }

    /**
     * Called by the dispatcher only once the permission is held. It hides the placeholder first,
     * then loads without refresh, so a call made after a list already exists does nothing.
     */
    void startGettingLocalAlbums() {
        hideLocalPermissionPlaceholder();
        loadAlbum(getContext(), false);
    }

    @Override
    void loadAlbum(Context context, boolean refresh) {
        // Without refresh, an existing list is kept and no new subscription is made.
        if (mAlbumList != null && !refresh) {
            return;
        }

        // Runs on the io scheduler and delivers on the main thread; retry resubscribes up to
        // RETRY_COUNT (3) times before onError is reached.
        getAlbumObservable(getContext(), refresh)
                .retry(RETRY_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Album>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(List<Album> albums) {
                        // Only stores the list; the view is built in onComplete, so if several
                        // lists arrive, only the last one is shown.
                        mAlbumList = albums;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        Activity activity = getActivity();
                        // The activity is null if the fragment was detached before the error
                        // arrived; in that case nothing on screen is touched.
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                hideProgress();
                                ErrorUtils.displaySnackBar(getContext(), mBtnLogin, throwable.getMessage());
                                // After the retries fail, the placeholder button is wired to run
                                // the permission-checked load again, so the user can retry from
                                // the same screen.
                                displayLocalPermissionPlaceholder(view -> PhotoGridLocalAlbumFragmentPermissionsDispatcher.startGettingLocalAlbumsWithPermissionCheck(PhotoGridLocalAlbumFragment.this));
                                logError("loading_album_failed", "PhotoGridNetAlbumFragment: " +
                                        mSourceType.toString() + " " + throwable
                                        .getMessage());
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        initRvAlbums();
                        // Example: with 3 albums, the album at index 0 is published as the first
                        // selection; with 0 albums, the no-album title and message are shown
                        // instead.
                        if (mAlbumList.size() > 0) {
                            hideNoItemText();
                            mAlbumPublishProcessor.onNext(mAlbumList.get(0));
                        } else {
                            showNoItemView(R.string.error_no_album_title, R.string.error_no_album_message);
                        }
                    }
                });
    }

    void showDeniedForStorage() {

    }

    /**
     * Called by the dispatcher when the request was denied and no rationale is due. The
     * placeholder button then shows a snackbar that leads to app settings instead of requesting
     * again.
     */
    public void showNeverAskAgainForStorage() {
        displayLocalPermissionPlaceholder(view -> displayPermissionSnackBar());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what completes the flow that requestPermissions began: the
        // dispatcher loads on grant or picks a denial handler.
        PhotoGridLocalAlbumFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Three outcomes: granted hides the placeholder; denied with no rationale due routes the
     * button to the settings snackbar; any other state routes it to a fresh permission request.
     */
    private void checkPermissionAndDisplayPlaceholderIfNeeded() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            hideLocalPermissionPlaceholder();
        } else if (permissionCheck == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            displayLocalPermissionPlaceholder(view -> displayPermissionSnackBar());
        } else {
            displayLocalPermissionPlaceholder(view -> PhotoGridLocalAlbumFragmentPermissionsDispatcher
                    .startGettingLocalAlbumsWithPermissionCheck(PhotoGridLocalAlbumFragment.this));
        }
    }

    private void displayPermissionSnackBar() {
        ErrorUtils.displaySnackBarWithSettingsAction(getView(), R.string.local_photo_access_msg,
                v -> GeneralUtils.goToAppPermissionSettings(getContext()));
    }

    private void displayLocalPermissionPlaceholder(View.OnClickListener listener) {
        // Each call replaces the enable button's listener, so the most recent call decides what
        // the button does.
        mClLocalPermissionPlaceholder.setVisibility(View.VISIBLE);
        mBtnEnable.setOnClickListener(listener);
    }

    private void hideLocalPermissionPlaceholder() {
        // The null guard makes this harmless before the placeholder view exists; the display path
        // above has no such guard and needs the view bound.
        if (mClLocalPermissionPlaceholder != null) mClLocalPermissionPlaceholder.setVisibility(View.GONE);
    }
}
