/*
 * Shows upload progress for the current order's photos while a WorkManager job uploads them, then
 * finishes with a result code that tells the caller whether the upload completed. onCreate builds
 * the error dialog, and initUI fills a horizontal, touch-locked strip with the order's photos.
 * onStart either finishes at once when every image is already ready, or starts the background
 * upload and observes the unique work named "unique_work_name_upload". Running progress feeds
 * updateCount, success goes through checkUploadFinish, and failure or cancellation goes through
 * onUploadFailed, which shows the dialog and logs an analytics error. A dialog that could not be
 * shown is remembered in pendingErrorDialog and retried in onResume.
 */
package com.zenvatia.printicularandroid.screen.upload;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.GlideRequests;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityUploadBinding;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.BaseActivity;
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker;
import com.zenvatia.printicularandroid.ui.CenterLayoutManager;
import com.zenvatia.printicularandroid.util.ScreenUtils;
import com.zenvatia.printicularandroid.util.UploadUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class UploadActivity extends BaseActivity {

    /**
     * Progress bar units per photo, so the progress bar moves in finer steps.
     */
    private static final int PROGRESS_UNIT = 10000;
    /**
     * Error code used only inside this screen when the work ends CANCELLED, so cancellation gets
     * its own analytics branch in onUploadFailed.
     */
    private static final int ERR_UPLOAD_WORK_CANCELLED = 9000;

    // helper
    private boolean pendingErrorDialog = false;
    /**
     * Built once in onCreate, and still null if onCreate returned before building it, which is why
     * showError and onStop check for null. When a show fails, pendingErrorDialog above records it
     * so onResume can retry.
     */
    private MaterialDialog mErrorDialog;
    private ActivityUploadBinding binding;

    // photo items
    private int totalCount = 0;

    // UI
    TextView mTvUploading;
    TextView mTvProgress;
    ProgressBar mProgressBar;
    RecyclerView mRvPhotos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before the readiness check, but it only becomes the content view
        // when the app is ready. On an early return initUI never runs, so the view fields and
        // mErrorDialog stay null.
        binding = ActivityUploadBinding.inflate(getLayoutInflater()); // Initialize the binding
        if (!mIsAppReady) {
            return;
        }
        setContentView(binding.getRoot());

        // Not cancelable, so OK is the only way out, and it finishes with RESULT_CANCELED through
        // goToPlaceOrderActivity(false).
        mErrorDialog = new MaterialDialog.Builder(this)
                .title(R.string.please_try_again)
                .positiveText(R.string.btn_ok)
                .onPositive((dialog, which) -> goToPlaceOrderActivity(false))
                .cancelable(false)
                .build();

        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Check whether all images are ready (for example, if uploading is in background, and it is finished
        // Then the images in the placeOrderActivity will be ready)
        if (UploadUtils.INSTANCE.isImageReady(sPrinticularOrder)) {
            goToPlaceOrderActivity(true);
            return;
        }

        // KEEP leaves any pending or running work with the same unique name in place, so coming
        // back to this screen during an upload reattaches to that work instead of starting a
        // second one.
        UploadWorker.Companion.startBackgroundUpload(getApplicationContext(), ExistingWorkPolicy.KEEP);
        // Only the first WorkInfo is read, and the observer runs again on every state change while
        // this activity is at least started.
        WorkManager.getInstance(getApplicationContext()).getWorkInfosForUniqueWorkLiveData("unique_work_name_upload")
                .observe(this, workInfoList -> {
                    // Actually, there should be only one work info for unique work
                    Timber.i("Work Info Count: " + workInfoList.size());
                    mTracker.logEvent("LOG", "upload_work_info_count", "Internal logging for the count of work info", workInfoList.size());
                    if (workInfoList.size() > 0) {
                        WorkInfo workInfo = workInfoList.get(0);
                        Timber.i("Work State: " + workInfo.getState().name());
                        if (workInfo.getState() == WorkInfo.State.FAILED) {
                            // A missing error_code reads as 0, which has no case of its own and
                            // falls into the default analytics event.
                            onFailure(workInfo.getOutputData().getInt("error_code", 0),
                                    workInfo.getOutputData().getString("error_message"));
                        } else if (workInfo.getState() == WorkInfo.State.CANCELLED) {
                            onFailure(ERR_UPLOAD_WORK_CANCELLED, getString(R.string.error_general));
                        } else if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            onSuccess();
                        } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                            // progress counts finished photos, not a percentage. Updates of 0 are
                            // skipped, so the bar stays indeterminate until the first photo is
                            // done.
                            int progress = workInfo.getProgress().getInt("upload_progress", 0);
                            if (progress > 0)
                                updateCount(progress);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog off a stopped window. When the activity starts again,
        // the observer gets the latest work state and can show the dialog anew.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries a dialog whose earlier show failed because of a bad window token.
        if (pendingErrorDialog)
            showError();
    }


    // UI helpers
    private void initUI() {
        mTvUploading = binding.tvUploading;
        mTvProgress = binding.tvProgress;
        mProgressBar = binding.progressBar;
        mRvPhotos = binding.rvPhotos;

        // One photo per order item, in order, so adapter position n is the photo of the nth order
        // item.
        List<Photo> photos = new ArrayList<>();
        for (OrderItem orderItem: sPrinticularOrder.getOrderItems()) {
            photos.add(orderItem.getPhoto());
        }
        totalCount = photos.size();

        // On Lollipop and later the bar starts indeterminate until updateCount turns that off; on
        // older versions it starts determinate at 0.
        mProgressBar.setIndeterminate(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // Scaled by PROGRESS_UNIT. With 3 photos the max is 30000, and after 2 finished
        // updateCount sets 20000, two thirds of the bar.
        mProgressBar.setMax(totalCount * PROGRESS_UNIT);

        GlideRequests requests = GlideApp.with(this);
        UploadPhotoRvAdapter adapter = new UploadPhotoRvAdapter(requests, photos);
        mRvPhotos.setAdapter(adapter);
        CenterLayoutManager layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false, ScreenUtils.getScreenDimensionsInPixels(this).x, Math.round(getResources().getDimension(R.dimen.upload_photo_item_size)));
        mRvPhotos.setLayoutManager(layoutManager);
        mRvPhotos.setHasFixedSize(true);
        // Disable touch to prevent scrolling the photos during uploading
        mRvPhotos.setOnTouchListener((v, event) -> true);
    }

    /**
     * Called when the upload work has succeeded.
     */
    private void onSuccess() {
        Timber.i("Upload Successfully");
        checkUploadFinish();
    }

    private void onFailure(Integer errorCode, String errorMessage) {
        Timber.e("Upload Failed");
        onUploadFailed(errorCode, errorMessage);
    }

    /**
     * Shows the dialog first, then logs one analytics error whose event name depends on the code.
     * Code 8000 logs no code or message, and the cancellation branch logs fixed text.
     */
    private void onUploadFailed(Integer errorCode, String errorMessage) {
        showError();

        switch (errorCode) {
            case 7020:
                mTracker.logError("failed_to_upload_file_not_exists", getAnalyticsName() + ": " + errorCode + ", " + errorMessage);
                break;
            case 7000:
                mTracker.logError("failed_to_upload_local_image", getAnalyticsName() + ": " + errorCode + ", " + errorMessage);
                break;
            case 7001:
                mTracker.logError("aws_upload_exception", getAnalyticsName() + ": " + errorCode + ", " + errorMessage);
                break;
            case 7002:
                mTracker.logError("aws_upload_waiting_for_network", getAnalyticsName() + ": " + errorCode + ", " + errorMessage);
                break;
            case 8000:
                mTracker.logError("failed_to_upload_multiple_error", getAnalyticsName() + ": multiple errors occurred, check background_upload_failed for details");
                break;
            case ERR_UPLOAD_WORK_CANCELLED:
                mTracker.logError("upload_work_cancelled", "Upload work is cancelled");
                break;
            default:
                mTracker.logError("failed_to_upload_an_image", getAnalyticsName() + ": " + errorCode + ", " + errorMessage);
                break;
        }
    }

    private void showError() {
        try {
            // Shows only when no dialog is already up, so repeated failure states don't stack. The
            // content is reset to the upload-failed text each time.
            if (mErrorDialog != null && !mErrorDialog.isShowing()) {
                mErrorDialog.setContent(getString(R.string.error_upload_failed));
                mErrorDialog.show();
                pendingErrorDialog = false;
            }
        } catch (WindowManager.BadTokenException e) {
            // A BadTokenException means the window can't host the dialog right now, so the show is
            // deferred to the next onResume.
            e.printStackTrace();
            pendingErrorDialog = true;
        }
    }

    // analytics
    @Override
    protected String getAnalyticsName() {
        return "UploadScreen";
    }

    /**
     * The work can report SUCCEEDED while some order item still has unuploaded photos. In that
     * case the screen stays open with the error dialog instead of returning RESULT_OK.
     */
    private void checkUploadFinish() {
        // double check whether all photos in order items are ready to use
        for (OrderItem orderItem: sPrinticularOrder.getOrderItems()) {
            if (!UploadUtils.INSTANCE.getUnuploadedPhotosInOrderItem(orderItem).isEmpty()) {
                showError();
                mTracker.logError("photos_not_ready_after_upload", "Photos are not ready after successfully upload");
                return;
            }
        }

        goToPlaceOrderActivity(true);
    }
    private void updateCount(int progress) {
        // mProgressBar is null when onCreate returned before initUI, and updates are ignored then.
        if (mProgressBar != null) {
            mProgressBar.setIndeterminate(false);
            mProgressBar.setProgress(progress * PROGRESS_UNIT);
            String str = String.format(getResources().getString(R.string.uploading_activity_progress), progress, totalCount);
            mTvUploading.setText(str);
            // Scrolls to index progress; for example, progress 2 brings the third photo, at index
            // 2, into view.
            mRvPhotos.smoothScrollToPosition(progress);
        }
    }

    private void goToPlaceOrderActivity(boolean success) {
        // The result code is this screen's only output; the caller decides what to do next from
        // RESULT_OK or RESULT_CANCELED.
        if (success)
            setResult(Activity.RESULT_OK);
        else
            setResult(Activity.RESULT_CANCELED);

        finish();
    }

    /**
     * Back is swallowed so the user can't leave during an upload. The screen exits only through
     * goToPlaceOrderActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void revertToFirstScreen() {

    }
}
