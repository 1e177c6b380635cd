/*
 * Shows one photo source as a thumbnail grid with a collapsible album list; subclasses supply
 * their own album loading. Album choices flow through mAlbumPublishProcessor: each emitted album
 * is turned into a photo list, either one already held by the album or one fetched from mSource,
 * and the result replaces the grid's list on the main thread. A tap forwards the photo to the host
 * activity's add-to-cart processor and flips its tick, and a long press opens a preview dialog
 * when a remote setting supplies a colour. Subscriptions go into mCompositeDisposable, which
 * onDestroyView clears, and onStart depends on the adapter and views that onCreateView builds.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.PagedPhotoSource;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;
import com.zenvatia.photokit.models.Source;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.databinding.FragmentPageBinding;
import com.zenvatia.printicularandroid.screen.BaseFragment;
import com.zenvatia.printicularandroid.ui.GridSpacingItemDecoration;
import com.zenvatia.printicularandroid.ui.ItemClickSupport;
import com.zenvatia.printicularandroid.ui.PlaceholderView;
import com.zenvatia.printicularandroid.ui.imagepreview.PreviewDialog;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FirebaseSettings;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;
import com.zenvatia.printicularandroid.util.ScreenUtils;
import com.zenvatia.printicularandroid.util.VibrationService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import timber.log.Timber;

/**
 * The SourceTabChanger role is only passed up: changeSource forwards to the host activity when it
 * implements the same interface.
 */
public abstract class PhotoGridFragment extends BaseFragment implements SourceTabChanger {

    /**
     * Passed to retry, so a failed photo load is resubscribed up to three more times, four
     * attempts in all, before onError runs.
     */
    static final int RETRY_COUNT = 3;
    /**
     * The arguments bundle must hold an EnumSourceType under this key, because both onCreate and
     * getThumbnailColumnCount cast the value without a check.
     */
    static final String KEY_SOURCE_TYPE = "PhotoGridFragment.KEY_SOURCE_TYPE";
    /**
     * Converted to pixels with ScreenUtils in onCreateView before it is handed to the spacing
     * decoration.
     */
    private static final float GRID_SPACING = 2; //DP

    private static final int DEFAULT_THUMBNAIL_COLUMN_COUNT = 4;
    /**
     * Used only for WALL_ART and COOKIE_DESIGNS; every other source type gets the four-column
     * default.
     */
    private static final int DESIGNER_PRINT_COLUMN_COUNT = 3;

    EnumSourceType mSourceType;
    /**
     * Looked up again in each onStart from mSourceType, so it stays null until the first start.
     */
    PhotoSource mSource;
    ThumbnailRvAdapter mThumbnailRvAdapter;
    /**
     * Album whose photo load started most recently. onStart emits it again so the grid reloads
     * after a restart, and onNext compares against it to drop results from loads that a newer
     * choice has replaced.
     */
    private Album mAlbum;
    /**
     * Null or empty means no albums are known; toggleAlbumList then only hides the list, and
     * onStart skips binding it.
     */
    List<Album> mAlbumList;
    /**
     * A hot processor that replays nothing, so an album pushed before onCreateView subscribes is
     * not delivered.
     */
    PublishProcessor<Album> mAlbumPublishProcessor;
    CompositeDisposable mCompositeDisposable;

    /**
     * Mirrors the list last loaded for an album; click and preview lookups index into it by
     * adapter position.
     */
    private List<Photo> mPhotos;
    Button mBtnEnable;
    ConstraintLayout mClRetry;
    Button mBtnRetry;
    PlaceholderView mViewNoItem;
    RecyclerView mRvAlbums;
    FrameLayout mFlProgress;
    ConstraintLayout mClLocalPermissionPlaceholder;
    ConstraintLayout mClLoginPlaceholder;
    Button mBtnLogin;
    TextView mTvSourceType;
    TextView mTvLoginMsg;
    RecyclerView mRvThumbnails;
    ConstraintLayout mClRoot;

    private FragmentPageBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so the processor and the container outlive any
        // recreation of the view.
        mPhotos = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
        mAlbumPublishProcessor = PublishProcessor.create();
        mSourceType = (EnumSourceType) getArguments().get(KEY_SOURCE_TYPE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start; setPagingOnScrollListener below reads mSource, so this
        // assignment has to come first.
        mSource = (PhotoSource) PhotoKitUtils.getSource(mSourceType);
        setPagingOnScrollListener();
        // Rebinds every row from the adapter's current list and order items.
        mThumbnailRvAdapter.notifyDataSetChanged();
        // Albums loaded earlier are bound again to the album RecyclerView of the current view.
        if (mAlbumList != null)
            initRvAlbums();
        if (mAlbum != null) {
            // Sends the last album through the processor again so its photos reload; post queues
            // the emission on the main thread instead of running it inside onStart.
            mRvThumbnails.post(() -> mAlbumPublishProcessor.onNext(mAlbum));
        }

        // The album list always starts hidden, and hiding it also reports the hidden state for
        // this tab to the host activity.
        hideAlbumList();

    }

    @Override
    public void changeSource(EnumSourceType sourceType) {
        if (getActivity() instanceof SourceTabChanger)
            ((SourceTabChanger) getActivity()).changeSource(sourceType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached here; the fragment machinery adds the returned view to the
        // container.
        binding = FragmentPageBinding.inflate(inflater, container, false);
        mClRoot = binding.clRoot;
        mRvThumbnails = binding.rvThumbnails;
        mRvThumbnails.setHasFixedSize(true);

        mBtnEnable = binding.btnEnable;
        mClLocalPermissionPlaceholder = binding.clLocalPermissionPlaceholder;
        mClLoginPlaceholder = binding.clLoginPlaceholder;
        mBtnLogin = binding.btnLogin;
        mTvSourceType = binding.tvSourceType;
        mTvLoginMsg = binding.tvLoginMsg;
        mViewNoItem = binding.viewNoItems;
        mClRetry = binding.clRetry;
        mBtnRetry = binding.btnRetry;
        mRvAlbums = binding.rvAlbums;
        mFlProgress = binding.flProgress;

        // The adapter starts out sharing the empty mPhotos list and also receives the current
        // order's items.
        mThumbnailRvAdapter = new ThumbnailRvAdapter(mPhotos, PrinticularApplication.getPrinticularOrder().getOrderItems());
        mRvThumbnails.setAdapter(mThumbnailRvAdapter);
        // The same column count feeds both the layout manager and the spacing decoration so the
        // gaps match the columns; for example, WALL_ART gives 3 of each.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), getThumbnailColumnCount(), RecyclerView.VERTICAL, false);
        mRvThumbnails.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(getThumbnailColumnCount(), ScreenUtils.getPxFormDp(getContext(), GRID_SPACING), false);
        mRvThumbnails.addItemDecoration(itemDecoration);

        // The processor subscription is added to mCompositeDisposable, so it is cleared in
        // onDestroyView with the per-album loads and tab listener and made again with the view.
        mAlbumPublishProcessor.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Wrapping the Subscription lets clearing the container cancel it.
                        mCompositeDisposable.add(Disposables.fromSubscription(s));
                        // Requests without limit; a PublishProcessor signals a backpressure error
                        // when it emits to a subscriber that has no outstanding request.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(final Album album) {
                        // Each album starts its own load, and earlier loads are not cancelled, so
                        // several can run at once; the mAlbum check in onNext picks which result
                        // is shown.
                        getPhotoObservable(album)
                                .retry(RETRY_COUNT)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<List<Photo>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mCompositeDisposable.add(d);
                                        showProgress();
                                        // Marks the album as current as soon as its load
                                        // subscribes. If the user picks A and then B, a list for A
                                        // that arrives later finds mAlbum equal to B and is
                                        // ignored; the check compares references.
                                        mAlbum = album;
                                    }

                                    @Override
                                    public void onNext(List<Photo> photos) {
                                        if (mAlbum == album) {
                                            hideProgress();
                                            showThumbnails();
                                            // mPhotos takes the emitted list itself, while the
                                            // adapter gets a new ArrayList copy of it.
                                            mPhotos = photos;
                                            mThumbnailRvAdapter.postUpdateToList(new ArrayList<>(mPhotos));
                                            // An empty result still reaches the adapter; the
                                            // no-photos message is then shown as well.
                                            if (photos == null || photos.size() == 0) {
                                                showNoItemView(R.string.error_no_photos);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Runs only once the retries are used up;
                                        // handleGetPhotoError picks either the retry panel or the
                                        // login panel.
                                        e.printStackTrace();
                                        hideProgress();
                                        handleGetPhotoError(e, album);

                                    }

                                    @Override
                                    public void onComplete() {
                                        Timber.i("complete");
                                    }
                                });

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideProgress();
                        ErrorUtils.displaySnackBar(getContext(), mBtnLogin, e.getMessage());
                        logError("album_processor_failed", "PhotoGridFragment: "
                                + mSourceType.toString() + " " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        ItemClickSupport.addTo(mRvThumbnails)
                .setOnItemClickListener(((recyclerView, position, v) -> {
                    onThumbnailClick(v, position);
                }))
                .setOnItemLongClickListener(((recyclerView, position, v) -> {
                    onThumbnailLongClick(v, position);
                    // Returning true consumes the long press, so the click listener does not
                    // also fire.
                    return true;
                }));

        // The host activity must be an AddPhotosActivity. The check against mSourceType means only
        // the fragment for the reselected tab toggles its album list.
        Disposable disposable = ((AddPhotosActivity) getActivity()).getTabReselectedProcessor()
                .subscribe(mediaType -> {
                    if (mediaType.equals(mSourceType)) {
                        toggleAlbumList();
                    }
                });

        mCompositeDisposable.add(disposable);

        return binding.getRoot();
    }

    /**
     * Each concrete source fragment supplies its own album loading.
     */
    abstract void loadAlbum(Context context, boolean loadingAlbums);

    private void toggleAlbumList() {
        // With no albums, the list is only hidden, whatever its current state.
        if (mAlbumList == null || mAlbumList.size() <= 0) {
            hideAlbumList();
            return;
        }

        // Animates the visibility change below across the root layout.
        TransitionManager.beginDelayedTransition(mClRoot);
        switch (mRvAlbums.getVisibility()) {
            case View.VISIBLE:
                hideAlbumList();

                break;

            case View.INVISIBLE:
            case View.GONE:
                showAlbumList();
                // Logged only when the list opens, not when it closes.
                logEvent("Album", "showed_album_list", mSourceType.toString(), null);

                break;
        }
    }

    void initRvAlbums() {
        // Returns quietly while no album RecyclerView is bound; onStart binds it later if albums
        // are known by then.
        if (mRvAlbums == null) {
            return;
        }
        // A new adapter is built from mAlbumList on each call.
        AlbumRvAdapter adapter = new AlbumRvAdapter(mAlbumList);
        mRvAlbums.setAdapter(adapter);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        mRvAlbums.setLayoutManager(manager);
        mRvAlbums.setHasFixedSize(false);

        ItemClickSupport.addTo(mRvAlbums).setOnItemClickListener((recyclerView, position, v) -> {

            Context context = getContext();
            VibrationService.INSTANCE.vibrateIfRequired(context, "2");
            Album album = mAlbumList.get(position);
            // The "google.search" album first asks for a keyword; an empty entry emits nothing.
            // The keyword is stored on the album before it is emitted, and getPhotoObservable
            // always fetches this album from the source, so each search loads again.
            if ("google.search".equals(album.getId())) {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.dialog_google_photos_search_title)
                        .input(R.string.dialog_google_photos_search_hint, 0, (dialog, keyword) -> {
                            if (!TextUtils.isEmpty(keyword)) {
                                album.setKeyword(keyword.toString());
                                mAlbumPublishProcessor.onNext(album);
                            }
                        })
                        .show();
            } else {
                mAlbumPublishProcessor.onNext(album);
            }
            // The list closes at once, even while the search dialog is still open.
            hideAlbumList();

            logEvent("Album", "album_opened", "Album Opened: " + mAlbumList.get(position).getName(), null);
        });
    }

    private void hideAlbumList() {
        // The tab state is reported before the view changes; the view is still hidden when the
        // activity is of another type.
        if (getActivity() instanceof AddPhotosActivity) {
            ((AddPhotosActivity) getActivity()).setTabStateAlbumHid(mSourceType);
        }
        mRvAlbums.setVisibility(View.GONE);
    }

    void showAlbumList() {
        // Skipped without a bound view, in which case the activity is not told either.
        if (mRvAlbums != null) {
            if (getActivity() instanceof AddPhotosActivity) {
                ((AddPhotosActivity) getActivity()).setTabStateAlbumShowed(mSourceType);
            }
            mRvAlbums.setVisibility(View.VISIBLE);
        }
    }

    void showNoItemView(int msgId) {
        // This single-message form clears the title and hides both buttons.
        mViewNoItem.setTitle("");
        mViewNoItem.setText(getString(msgId));
        mViewNoItem.setShowButtons(false);
        mViewNoItem.setVisibility(View.VISIBLE);
    }

    void showNoItemView(int titleId, int textId) {
        // Uses the default empty-source icon.
        showNoItemView(titleId, textId, R.drawable.ic_photosource_empty);
    }

    /**
     * Shows a title, text and icon plus two buttons that switch to Instagram or Facebook.
     */
    void showNoItemView(int titleId, int textId, int iconId) {
        mViewNoItem.setTitle(getString(titleId));
        mViewNoItem.setText(getString(textId));
        mViewNoItem.setImageResource(iconId);

        mViewNoItem.setLeftButtonIcon(R.drawable.ic_photosource_instagram);
        mViewNoItem.setLeftButtonText(EnumSourceType.INSTAGRAM.name());
        // When not logged in, the login runs first and the tab changes only after it completes; a
        // login error is logged and shown in a snackbar.
        mViewNoItem.setLeftButtonOnClickListener(v -> {
            Source source = PhotoKitUtils.getSource(EnumSourceType.INSTAGRAM);
            if (!source.isLoggedIn(getContext())) {
                source.login(getActivity())
                        .doOnError(e -> {
                            Timber.e(e);
                            ErrorUtils.displaySnackBar(getContext(), mRvThumbnails, e.getMessage());
                        })
                        .doOnComplete(() -> changeSource(EnumSourceType.INSTAGRAM))
                        .doOnSubscribe(mCompositeDisposable::add)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> { }, e -> { });
            } else {
                changeSource(EnumSourceType.INSTAGRAM);
            }
        });

        mViewNoItem.setRightButtonIcon(R.drawable.ic_photosource_facebook);
        mViewNoItem.setRightButtonText(EnumSourceType.FACEBOOK.name());
        // Same flow as the left button, for Facebook.
        mViewNoItem.setRightButtonOnClickListener(v -> {

            Source source = PhotoKitUtils.getSource(EnumSourceType.FACEBOOK);
            if (!source.isLoggedIn(getContext())) {
                source.login(getActivity())
                        .doOnError(e -> {
                            Timber.e(e);
                            ErrorUtils.displaySnackBar(getContext(), mRvThumbnails, e.getMessage());
                        })
                        .doOnComplete(() -> changeSource(EnumSourceType.FACEBOOK))
                        .doOnSubscribe(mCompositeDisposable::add)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> { }, e -> { });
            } else {
                changeSource(EnumSourceType.FACEBOOK);
            }
        });

        mViewNoItem.setVisibility(View.VISIBLE);
    }

    void hideNoItemText() {
        // Hides only the placeholder; the grid's visibility is left as it is.
        mViewNoItem.setVisibility(View.GONE);
    }

    /**
     * Returns the cached list unless force is set or the list is empty. With three cached albums
     * and force false, those three are emitted; force true always asks the source again.
     */
    Observable<List<Album>> getAlbumObservable(Context context, boolean force) {
        if (mAlbumList != null && !mAlbumList.isEmpty() && !force) {
            return Observable.just(mAlbumList);
        }
        return mSource.loadAlbums(context);
    }

    private Observable<List<Photo>> getPhotoObservable(Album album) {
        // The cast requires every album reaching this method to be a PhotoAlbum.
        PhotoAlbum photoAlbum = (PhotoAlbum) album;
        List<Photo> photos = photoAlbum.getInternalPhotos();
        // Photos the album already holds are reused only when the album is valid and is not the
        // search album, whose results depend on its keyword.
        if (photos != null && album.isValid() && !"google.search".equals(album.getId())) {
            return Observable.just(photos);
        }
        return mSource.loadPhotos(getContext(), photoAlbum);
    }

    protected int getThumbnailColumnCount() {
        // Reads the source type from the arguments directly rather than from mSourceType.
        EnumSourceType sourceType = (EnumSourceType) getArguments().get(KEY_SOURCE_TYPE);
        if (sourceType.equals(EnumSourceType.WALL_ART)
                || sourceType.equals(EnumSourceType.COOKIE_DESIGNS)) {
            return DESIGNER_PRINT_COLUMN_COUNT;
        } else {
            return DEFAULT_THUMBNAIL_COLUMN_COUNT;
        }
    }

    protected void setPagingOnScrollListener() {
        RecyclerView.LayoutManager manager = mRvThumbnails.getLayoutManager();

        // Only paged sources shown in a grid get a pagination listener; other sources keep
        // whatever scroll listeners they already have.
        if (mSource.isPagedSource() && manager instanceof GridLayoutManager) {
            // Replace any previously attached scroll listeners with the pagination listener
            mRvThumbnails.clearOnScrollListeners();
            PaginationScrollListener paginationScrollListener = new PaginationScrollListener((GridLayoutManager) mRvThumbnails.getLayoutManager(),
                    new PaginationListener() {
                        // These flags live in this listener, so they start fresh with each new
                        // listener made in onStart.
                        boolean isLoading = false;
                        boolean hasLoadedLastPage = false;

                        @Override
                        public boolean isLoading() {
                            return isLoading;
                        }

                        @Override
                        public void setLoading(boolean loading) {
                            isLoading = loading;
                        }

                        @Override
                        public boolean getHasLoadedLastPage() {
                            return hasLoadedLastPage;
                        }

                        @Override
                        public void setHasLoadedLastPage(boolean hasLastPage) {
                            hasLoadedLastPage = hasLastPage;
                        }

                        @Override
                        public void onePageRequired() {
                            // A null page means the source has no more pages, so the last-page
                            // flag is set instead of starting a load.
                            Observable page = ((PagedPhotoSource) mSource).page(getContext());
                            if (page != null) {
                                // Marked as loading before subscribing so the scroll listener does
                                // not request the same page twice.
                                setLoading(true);
                                Disposable d = page.subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                nextPageList -> {
                                                    // Each emitted page is handed to the adapter as a
                                                    // new ArrayList copy.
                                                    mThumbnailRvAdapter.postUpdateToList(new ArrayList<>((List) nextPageList));
                                                },
                                                (error) -> {
                                                    // An error clears the loading flag, so a later
                                                    // scroll can request the page again.
                                                    setLoading(false);
                                                },
                                                () -> {
                                                    setLoading(false);
                                                });
                                // Added to the container so destroying the view stops a page load
                                // that is still running.
                                mCompositeDisposable.add(d);
                            } else {
                                setHasLoadedLastPage(true);
                            }
                        }
                    });
            mRvThumbnails.addOnScrollListener(paginationScrollListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing, rather than disposing, keeps the container usable for the subscriptions made
        // when onCreateView runs again, since the container is created only once in onCreate.
        super.onDestroyView();
        // Dispose off all the observables
        // Any observable added to this composite disposable will be disposed off
        mCompositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void onThumbnailClick(View v, int position) {
        if (position < 0)   // Ignore clicks without a valid adapter position
            return;

        // Relies on mPhotos holding the list last given to the adapter. A paged source appends
        // each later page to that same album list, so paged items are in mPhotos too.
        Photo photo = mPhotos.get(position);
        // A local photo whose file is not ready is refused with a dialog and logged, and is never
        // sent to the cart.
        if (photo.isLocalPhoto() && !photo.isLocalFileReady()) {
            new MaterialDialog.Builder(v.getContext())
                    .content(R.string.error_invalid_image).positiveText(R.string.btn_ok).build().show();
            AnalyticsTracker tracker = getTracker();
            if (tracker != null) {
                tracker.logError("user_selected_invalid_photo",
                        "The image might be deleted on the user device");
            }
            return;
        }

        ((AddPhotosActivity) getActivity()).getAddToCartPublishProcessor().onNext(photo);
        // The tick is flipped directly on the clicked row's view, next to sending the photo to the
        // cart.
        ImageView ivTick = v.findViewById(R.id.iv_tick);
        if (ivTick.getVisibility() == View.VISIBLE) {
            ivTick.setVisibility(View.INVISIBLE);
        } else {
            ivTick.setVisibility(View.VISIBLE);
        }
    }

    public void onThumbnailLongClick(View v, int position) {
        // Long presses go to the preview, passing the grid so the dialog callback can update the
        // tapped row.
        showPreviewDialogIfNeeded(mRvThumbnails, position);
    }

    private void showPreviewDialogIfNeeded(RecyclerView rvThumbnails, int pos) {

        // An empty remote value turns the preview off. Any other value must be a colour string
        // that Color.parseColor accepts; for example "#FFFFFF" gives the event name
        // preview_dialog_enabled_FFFFFF.
        String previewDialogBackgroundColorString = FirebaseSettings.getPreviewDialogBackgroundColorString(getContext());
        if (TextUtils.isEmpty(previewDialogBackgroundColorString)) {
            logEvent("ABtest", "preview_dialog_disabled", "The preview dialog is disabled when the user long clicked", null);
            return;
        }

        int backgroundColor = Color.parseColor(previewDialogBackgroundColorString);
        // The dialog gets the same mPhotos list and tapped position, so paging inside it matches
        // the grid's order.
        PreviewDialog previewDialog = new PreviewDialog(getContext(),
                PrinticularApplication.getPrinticularOrder().getOrderItems(),
                mPhotos, pos, backgroundColor, (selectedPhoto, position) -> {
            ((AddPhotosActivity) getActivity()).getAddToCartPublishProcessor().onNext(selectedPhoto);
            // The tick is flipped only if that row is currently bound; rows off screen are not
            // touched here.
            RecyclerView.ViewHolder viewHolder = rvThumbnails.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof ThumbnailRvAdapter.ThumbnailViewHolder) {
                ImageView ivTick = ((ThumbnailRvAdapter.ThumbnailViewHolder) viewHolder).mIvTick;
                if (ivTick.getVisibility() == View.VISIBLE) {
                    ivTick.setVisibility(View.INVISIBLE);
                } else {
                    ivTick.setVisibility(View.VISIBLE);
                }
            }
        });
        previewDialog.show();
        logEvent("ABtest", "preview_dialog_enabled_" + previewDialogBackgroundColorString.replace("#", ""),
                "The preview dialog is enabled with the " + previewDialogBackgroundColorString + " color background", null);
    }

    private void handleGetPhotoError(Throwable e, Album album) {
        // A logged-in source is offered a retry of the same album, while a logged-out one gets the
        // login panel.
        if (mSource.isLoggedIn(getContext())) {
            displayRetryLayout(album);
        } else {
            displayLoginPlaceholder();
        }
        logError("loading_photo_failed", "PhotoGridFragment: " + mSourceType.toString() + " " + e.getMessage());
    }

    protected void displayRetryLayout(final Album album) {
        mClRetry.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so the retry button always re-emits the album
        // that failed last.
        mBtnRetry.setOnClickListener((v) -> {
            mAlbumPublishProcessor.onNext(album);
        });
    }

    private void hideRetryLayout() {
        mClRetry.setVisibility(View.GONE);
    }

    void showProgress() {
        // Starting a load also hides the no-items and retry panels; nothing changes while no
        // progress view is bound.
        if (mFlProgress != null) {
            mFlProgress.setVisibility(View.VISIBLE);
            hideNoItemText();
            hideRetryLayout();
        }
    }

    void hideProgress() {
        if (mFlProgress != null) {
            mFlProgress.setVisibility(View.GONE);
        }
    }

    void showThumbnails() {
        mRvThumbnails.setVisibility(View.VISIBLE);
    }

    void displayLoginPlaceholder() {
        // Local sources return early, leaving progress visible.
        if (mSourceType == EnumSourceType.LOCAL) { // The local source has no login
            return;
        }
        hideProgress();

        // Google Photos gets its own message, button text and sign-in background; the other branch
        // shows a generic message naming the source. Both need a live view.
        if (mSourceType == EnumSourceType.GOOGLE_PHOTOS && getView() != null) {
            mClLoginPlaceholder.setVisibility(View.VISIBLE);
            mTvSourceType.setText(mSourceType.toString());
            mTvLoginMsg.setText(R.string.login_msg_google_photos);
            mBtnLogin.setText(R.string.btn_login_google_photos);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clearing the tint lets the sign-in drawable show with its own colours; the call
                // exists only from Lollipop on.
                mBtnLogin.setBackgroundTintList(null);
            }
            mBtnLogin.setBackgroundResource(R.drawable.btn_google_signin_dark_normal);
        } else if (getView() != null) {
            mClLoginPlaceholder.setVisibility(View.VISIBLE);
            mTvSourceType.setText(mSourceType.toString());
            Context context = getContext();
            if (context != null) {
                mTvLoginMsg.setText(context.getString(R.string.login_msg, mSourceType.toString()));
            }
        }
    }

    void hideLoginPlaceholder() {
        if (mSourceType == EnumSourceType.LOCAL) { // The local source has no login
            return;
        }
        // The null check allows calls before the view is bound.
        if (mClLoginPlaceholder != null) {
            mClLoginPlaceholder.setVisibility(View.GONE);
        }
    }

}
