/*
 * Runs a WorkManager RxWorker that uploads the current order's unuploaded photos through the
 * Printicular SDK. createWork reads the order from the application, and prepareUpload gathers the
 * photos and seeds the counters. renewGooglePhotoIfNeeded may swap in re-fetched Google photos,
 * and then the SDK upload runs with this worker as its callback. Progress calls raise a counter
 * that is published as work progress. Success writes the images back to the order items, and
 * errors become a failure result and are logged to analytics.
 */
package com.zenvatia.printicularandroid.service.workmanger

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.zenvatia.photokit.SourceTypeEnum
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.source.GooglePhotosSource
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.util.FirebaseSettings
import com.zenvatia.printicularandroid.util.PhotoKitUtils
import com.zenvatia.printicularandroid.util.UploadUtils
import io.reactivex.Single
import timber.log.Timber

/**
 * Because the worker is passed to the SDK as its upload callback, the overrides below run against
 * this instance's counters and photo list.
 */
class UploadWorker(appContext: Context, workerParams: WorkerParameters) : RxWorker(appContext, workerParams),
        PrinticularUploadCallback<Array<Image>> {

    /**
     * Set to the number of order items, not photos, and also sent as the value of the analytics
     * failure event.
     */
    var totalCount: Int = 0
    /**
     * Starts at items minus unuploaded photos. For example, 5 items with 3 pending photos gives 2,
     * which reaches 5 if onProgress runs once per photo.
     */
    var uploadingCount: Int = 0
    var unuploadedPhotos: ArrayList<Photo> = arrayListOf()

    /**
     * Assigned in createWork before prepareUpload reads it.
     */
    lateinit var printicularOrder: PrinticularOrder

    override fun createWork(): Single<Result> {
        printicularOrder = PrinticularApplication.getPrinticularOrder()
        return prepareUpload()
    }

    /**
     * Returns success right away when there is nothing left to upload.
     */
    private fun prepareUpload(): Single<Result> {
        // Resets the counters and the list so that nothing from an earlier call on this instance
        // carries over.
        totalCount = 0
        uploadingCount = 0
        unuploadedPhotos = arrayListOf()
        for (item in printicularOrder.orderItems) {
            val unuploadedPhotosInOrderItem = UploadUtils.getUnuploadedPhotosInOrderItem(item)
            if (unuploadedPhotosInOrderItem.isNotEmpty()) {
                unuploadedPhotos.addAll(unuploadedPhotosInOrderItem)
            }
        }
        // With no pending photos, the work succeeds without calling the SDK and without renewing
        // tokens.
        if(unuploadedPhotos.isEmpty()){
            return Single.just(Result.success())
        }

        totalCount = printicularOrder.orderItems.size
        uploadingCount = totalCount - unuploadedPhotos.size
        Timber.i("Uploading Count Init Value: $uploadingCount")
        return uploadPhotosWithNewUploader()
    }

    /**
     * Errors are turned into a failure result carrying the error code and message.
     */
    private fun uploadPhotosWithNewUploader(): Single<Result> {
        // Mode 0 opens the file in private mode. The same preferences object selects the SDK
        // instance and is passed into the upload.
        val sharedPreferences = applicationContext.getSharedPreferences("com.galvaren.fotofirst", 0)
        val enableTransferAcceleration = FirebaseSettings.isTransferAccelerationEnabled(applicationContext)
        return renewGooglePhotoIfNeeded()
                .flatMapMaybe {
                    PrinticularSDK.shared(sharedPreferences)
                            .beginPhotoUploadProcess(sharedPreferences, this, unuploadedPhotos, enableTransferAcceleration)
                }
                .flatMapSingle {
                    // The success callback is invoked here with the emitted images.
                    onSuccess(it)
                    return@flatMapSingle Single.just(Result.success())
                }
                .onErrorReturn {
                    Timber.e(it)
                    var errorMessage: String? = ""
                    var errorCode = 0
                    // SDK errors keep their own code and message. Any other throwable gets code 0
                    // and a message built from its class name and message.
                    if (it is PrinticularSdkError) {
                        onFailure(it)
                        errorMessage = it.msg
                        errorCode = it.code
                    } else {
                        errorMessage = "${it.javaClass.canonicalName!!} ${it.message}"
                        onFailure(PrinticularSdkError(0, errorMessage, null))

                    }
                    // The observer reads these keys from the failed work's output data.
                    Result.failure(Data.Builder()
                            .putInt(ERROR_CODE, errorCode)
                            .putString(ERROR_MESSAGE, errorMessage)
                            .build())
                }
    }

    private fun renewGooglePhotoIfNeeded(): Single<List<Photo>> {
        // Only Google-source photos can need renewal. Without them the list passes through
        // unchanged.
        val isGooglePhotoExist = unuploadedPhotos.any {
            it.sourceTypeEnum == SourceTypeEnum.GOOGLE
        }

        val googlePhotosSource = PhotoKitUtils.getSource(EnumSourceType.GOOGLE_PHOTOS)

        // Renewal runs only if a Google photo is pending, the source is a GooglePhotosSource, and
        // its token has expired.
        return if (isGooglePhotoExist && (googlePhotosSource is GooglePhotosSource) && googlePhotosSource.isTokenExpired(applicationContext)) {
            Timber.d("Google photo token is expired")
            // firstOrError takes the first emitted list. If the stream completes empty, it fails
            // with NoSuchElementException.
            googlePhotosSource.renewGooglePhotos(unuploadedPhotos, applicationContext)
                    .flatMapSingle { refreshedUnuploadedGooglePhotos ->
                        refreshedUnuploadedGooglePhotos.forEach {
                            Timber.d("Re-fetched ${refreshedUnuploadedGooglePhotos.size} google photos")
                            // Matching by id replaces entries in place, so the list keeps its size
                            // and order. A refreshed photo with no matching id is dropped.
                            val photoIndex = unuploadedPhotos.indexOfFirst { innerIt -> // find index
                                it.id == innerIt.id
                            }
                            if (photoIndex >= 0 && photoIndex < unuploadedPhotos.size) {
                                unuploadedPhotos[photoIndex] = it // swap
                            }
                        }
                        // Emits the same list object that beginPhotoUploadProcess later receives.
                        return@flatMapSingle Single.just<List<Photo>>(unuploadedPhotos)
                    }.firstOrError()
        } else {
            Timber.d("Google photo token is not expired")
            Single.just(unuploadedPhotos)
        }
    }

    override fun onProgress(progress: Double?, photoId: String, image: Any) {
        // The counter rises once per call whatever the progress value is, and only the count is
        // published.
        ++uploadingCount
        val dataBuilder = Data.Builder()
                .putInt(UPLOAD_PROGRESS, uploadingCount)
        setProgressAsync(dataBuilder.build())
    }

    /**
     * A single image's failure is only logged and does not fail the work.
     */
    override fun onImageFailure(error: Throwable) {
        Timber.e(error)
    }

    override fun onSuccess(images: Array<Image>) {
        Timber.i("Upload Successfully")
        // Reads the order from the application again instead of using the printicularOrder field.
        val orderItems = PrinticularApplication.getPrinticularOrder().orderItems
        UploadUtils.setImageAsset(images, orderItems)
    }

    override fun onFailure(printicularSdkError: PrinticularSdkError) {
        handleSdkError(printicularSdkError)
    }

    private fun handleSdkError(printicularSdkError: PrinticularSdkError) {
        (applicationContext as PrinticularApplication).analyticsTracker.logEvent("ERROR", "background_upload_failed", "${printicularSdkError.code}, ${printicularSdkError.msg}" , totalCount)
        Timber.e("Upload Failed: ${printicularSdkError.code}, ${printicularSdkError.msg}")
        // Error code 8000 carries a list of PrinticularSdkError in its data
        if (printicularSdkError.code == 8000) {
            val list = printicularSdkError.data as? List<*> ?: emptyList<PrinticularSdkError>()
            val errors = list.filterIsInstance<PrinticularSdkError>()

            for (sdkError in errors) {
                (applicationContext as PrinticularApplication).analyticsTracker.logError("background_upload_error_details", "${sdkError.code}, ${sdkError.msg}" )
                Timber.e("Upload Failed Details: ${sdkError.code}, ${sdkError.msg}")
            }
        }
    }

    companion object {
        const val UNIQUE_WORK_NAME_UPLOAD = "unique_work_name_upload"
        const val ERROR_CODE = "error_code"
        const val ERROR_MESSAGE = "error_message"
        const val UPLOAD_PROGRESS = "upload_progress"

        /**
         * Resolves the WorkManager from the context and delegates to the overload below.
         */
        fun startBackgroundUpload(applicationContext: Context, policy: ExistingWorkPolicy) {
            val workManager = WorkManager.getInstance(applicationContext)
            startBackgroundUpload(workManager, policy)
        }

        /**
         * Runs only while a network is connected. Under the unique name, the given policy decides
         * what happens to an upload that is already queued.
         */
        fun startBackgroundUpload(workManager: WorkManager, policy: ExistingWorkPolicy) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val request = OneTimeWorkRequestBuilder<UploadWorker>()
                    .setConstraints(constraints)
                    .build()

            workManager.enqueueUniqueWork(
                    UNIQUE_WORK_NAME_UPLOAD,
                    policy,
                    request)
        }
    }
}
