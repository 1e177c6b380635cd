/*
 * Uploads photos to S3 as multipart form posts built from cached S3 credentials, then registers
 * the uploaded images with PrinticularService. Credentials are read from SharedPreferences and
 * fetched again only when missing or expired. Each photo then becomes an upload Single; these run
 * in parallel and the results are collected, validated and registered. Failed photos are reported
 * to the callback and left out. No upload state is kept in fields: credentials persist in the
 * preferences, and each upload builds its own Retrofit service.
 */
package com.galvaren.printicularsdk;

import android.content.SharedPreferences;
import android.net.Uri;

import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.AuthService;
import com.galvaren.printicularsdk.api.service.AwsUploadService;
import com.galvaren.printicularsdk.api.service.PrinticularService;
import com.galvaren.printicularsdk.api.service.RetrofitServiceGenerator;
import com.galvaren.printicularsdk.model.AwsUploadRequestData;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.json.S3Credentials;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.sharedpreference.SharedPreferencesInteractor;
import com.galvaren.printicularsdk.utils.ImageValidator;
import com.galvaren.printicularsdk.utils.Md5Generator;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import moe.banana.jsonapi2.ArrayDocument;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Response;

import timber.log.Timber;

class UploadManager {

    /**
     * Used only as the Retrofit base URL for AwsUploadService; the upload calls receive the bucket
     * as an argument.
     */
    private final static String BASE_URL = "https://localhost/";
    /**
     * Rx retries for each upload post and for the registration call.
     */
    private static final int RX_UPLOAD_RETRY = 3;

    private AuthService mAuthService;
    private PrinticularService mPrinticularService;
    private String mDeviceId;
    private Md5Generator mMd5Generator;

    UploadManager(AuthService authService, PrinticularService service,
                  String uuid, Md5Generator md5Generator) {
        mAuthService = authService;
        mPrinticularService = service;
        mDeviceId = uuid;
        mMd5Generator = md5Generator;
    }

    /**
     * The prefs supply both the cached S3 credentials and the client key, and useS3Accelerate
     * picks the upload endpoint. The result is the registered Image array, or empty when no image
     * passes validation.
     */
    Maybe<Image[]> beginImageUploadProcess(SharedPreferences prefs, List<Photo> photoList,
                                           PrinticularUploadCallback<Image[]> uploadCallback, 
                                           boolean useS3Accelerate) {

        return getS3Resource(prefs)
                .toFlowable()
                .concatMap(s3Credentials -> getImageUploadFlowable(photoList, s3Credentials,
                                                                    useS3Accelerate, uploadCallback)
                        .toFlowable())
                .concatMapMaybe(this::registerImages)
                .singleElement()
                .subscribeOn(Schedulers.io());
    }

    private Single<S3Credentials> getS3Resource(SharedPreferences prefs) {

        SharedPreferencesInteractor sharedPreferencesInteractor = new SharedPreferencesInteractor();
        S3Credentials s3Credentials = sharedPreferencesInteractor.readS3Credentials(prefs);

        // Valid cached credentials are returned without any network call.
        if (s3Credentials != null && !s3Credentials.isExpired()) {
            return Single.just(s3Credentials);
        }

        // Reached only on a cache miss or expiry; the key for the Bearer header comes from the
        // stored client data.
        String clientKey = sharedPreferencesInteractor.readClientData(prefs).getClientKey();

        return mAuthService.getS3Resource("Bearer " + clientKey, mDeviceId)
                .doOnSuccess(s3 -> {
                    Timber.d("Successfully gathered s3Credentials");
                    // The expiry is derived from the policy before the write, so the stored copy
                    // carries it for the isExpired check on the next call.
                    s3.assignExpirationTimeFromPolicy();
                    sharedPreferencesInteractor.writeS3CredentialsToSharedPreferences(prefs, s3);
                })
                .doOnError(throwable -> Timber.e(throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Each photo's Single is built eagerly here, so the branch choice and the MD5 hashing in
     * uploadImageFlowable happen while the list is assembled, before any upload starts.
     */
    private Single<List<Image>> getImageUploadFlowable(List<Photo> photoList, S3Credentials cognitoToken,
                                                       boolean useS3Accelerate,
                                                       PrinticularUploadCallback<Image[]> uploadCallback) {

        List<Flowable<Image>> images = new ArrayList<>();
        for (Photo photo : photoList) {
            images.add(uploadImageFlowable(photo, cognitoToken, useS3Accelerate, uploadCallback).toFlowable());
        }


        // Leave one core free when more than one is available
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Example: 8 cores give 7 rails, and 1 core gives 1.
        int parallelism = availableProcessors > 1 ? (availableProcessors - 1) : availableProcessors;

        // mergeDelayError lets all uploads finish, the callback receives the deferred error, and
        // the stream then ends normally so toList holds the images that arrived.
        return Flowable
                .mergeDelayError(images)
                .parallel(parallelism)
                .runOn(Schedulers.io())
                .sequential()
                .doOnError(uploadCallback::onImageFailure)
                .onErrorResumeNext(Flowable.empty())
                .toList();
    }

    /**
     * Decides at call time, not on subscription. A local photo without a ready file yields an
     * error Single with code 7020, which reaches the callback through the merge.
     */
    private Single<Image> uploadImageFlowable(Photo photo, S3Credentials cognitoToken,
                                              boolean useS3Accelerate,
                                              PrinticularUploadCallback<Image[]> uploadCallback) {

        final File file;
        boolean imageExisted;

        Image image;

        if (photo.isLocalPhoto()) {
            if (!photo.isLocalFileReady()) {
                return Single.error(new PrinticularSdkError(7020, "Photo supplied doesn't exist", photo));
            }
            file = new File(photo.getUri().getPath());
            image = generateAwsImage(cognitoToken.getLocation(), file, photo);
            // No existence check is made here, so every local file is posted.
            imageExisted = false;
        }
        else if (photo.isNetworkPhoto() && !photo.isLocalFileReady()) {
            // A network photo without a local copy is registered by its URL and skips the upload.
            image = generateNetworkImage(photo);
            imageExisted = true;
            file = null;
        }
        else {
            // A network photo with a ready local copy uploads that cached file.
            file = new File(Uri.parse(photo.getLocalFileUriString()).getPath());
            image = generateAwsImage(cognitoToken.getLocation(), file, photo);
            imageExisted = false;
        }

        if (imageExisted) {
            Timber.i("AWS, image existed " + image.getKey());
            notifyImageUploaded(image, photo.getId(), uploadCallback);
            return Single.just(image);
        }

        // A new service is created for each photo. AwsUploadRequestData turns the image,
        // credentials and file into the form fields and content type for the post.
        AwsUploadService service = RetrofitServiceGenerator.createService(AwsUploadService.class, BASE_URL);
        AwsUploadRequestData requestData = new AwsUploadRequestData(image, cognitoToken, file);

        return uploadImage(service, image, photo, uploadCallback,
                cognitoToken, requestData.gatherUploadRequestData(), file,
                requestData.getContentType(), useS3Accelerate);
    }

    private Single<Image> uploadImage(AwsUploadService service, final Image image,
                                      Photo photo, PrinticularUploadCallback<Image[]> uploadCallback,
                                      S3Credentials s3Credential,
                                      LinkedHashMap<String, RequestBody> requestBodyHeaders,
                                      File photoFile, String contentType,
                                      boolean useS3Accelerate) {
        // The form part is named with a random UUID plus the file's extension: IMG_1.png gives
        // .png, and a name with no dot falls back to .jpg.
        int lastIndexDecimal = photoFile.getName().lastIndexOf(".");

        String fileExtensionFromPhoto = ".jpg";

        if (lastIndexDecimal != -1) {
            fileExtensionFromPhoto = photoFile.getName().substring(lastIndexDecimal);
        }
        // A successful response notifies the callback, sets the external URL and emits the image,
        // and any other status becomes an error carrying the error body text. retry resubscribes,
        // which sends the whole request again.
        return getUploadManager(useS3Accelerate, service, s3Credential, requestBodyHeaders,
                MultipartBody.Part.createFormData("file",
                                UUID.randomUUID().toString() + fileExtensionFromPhoto,
                                RequestBody.create(MediaType.parse(contentType), photoFile)))
                .flatMap(response -> {
                    if (response.isSuccessful()) {
                        notifyImageUploaded(image, photo.getId(), uploadCallback);
                        setExternalUrlOnImage(s3Credential, image);
                        return Single.just(image);
                    } else {
                        if (response.errorBody() != null) {
                            // string() reads and consumes the body, so it can be read only once.
                            return Single.error(new Throwable(response.errorBody().string()));
                        } else {
                            return Single.error(new Throwable("Unknown error in uploading image"));
                        }
                    }

                })
                .retry(RX_UPLOAD_RETRY)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Chooses the accelerate call or the standard upload call; both post to the credential's
     * bucket with the same fields and file part.
     */
    private Single<Response<Image>> getUploadManager(boolean useS3Accelerate,
                                                     AwsUploadService service,
                                                     S3Credentials s3Credential,
                                                     LinkedHashMap<String, RequestBody> requestBodyHeaders,
                                                     MultipartBody.Part multiPart) {
        if (useS3Accelerate) {
            return getS3AccelerateUploadManager(service, s3Credential,
                    requestBodyHeaders, multiPart);
        }

        return getS3UploadManager(service, s3Credential, requestBodyHeaders, multiPart);
    }

    private Single<Response<Image>> getS3AccelerateUploadManager(AwsUploadService service,
                                                                 S3Credentials s3Credential,
                                                                 LinkedHashMap<String, RequestBody> requestBodyHeaders,
                                                                 MultipartBody.Part multiPart) {
        return service.uploadToAwsUsingAccelerate(s3Credential.getBucket(), requestBodyHeaders,
                multiPart);
    }

    private Single<Response<Image>> getS3UploadManager(AwsUploadService service,
                                                       S3Credentials s3Credential,
                                                       LinkedHashMap<String, RequestBody> requestBodyHeaders,
                                                       MultipartBody.Part multiPart) {
        return service.uploadToAws(s3Credential.getBucket(), requestBodyHeaders,
                multiPart);
    }

    /**
     * Returns empty without a service call when nothing is valid. Otherwise it sends one JSON:API
     * array document, retries up to three more times and takes the first response.
     */
    private Maybe<Image[]> registerImages(List<Image> imagesAfterUpload) {
        Timber.d("Register Image List: " + imagesAfterUpload.size());

        List<Image> validImages = validateImages(imagesAfterUpload);
        if (validImages.isEmpty()) {
            return Maybe.empty();
        }

        ArrayDocument<Image> arrayDocument = new ArrayDocument<>();
        arrayDocument.addAll(validImages);

        return mPrinticularService.registerImagesRx(arrayDocument, mDeviceId)
                .retry(RX_UPLOAD_RETRY)
                .subscribeOn(Schedulers.io())
                .singleElement();
    }

    /**
     * Removes invalid images in place and returns the same list; an image stays if it has the
     * local-upload properties or an external URL.
     */
    private List<Image> validateImages(List<Image> imageList) {
        ImageValidator validator = new ImageValidator();
        Iterator<Image> imageIterator = imageList.iterator();

        while (imageIterator.hasNext()) {
            Image image = imageIterator.next();
            if (validator.doLocalImagePropertiesExist(image) || validator.doExternalUrlPropertiesExist(image)) {
                continue;
            }
            imageIterator.remove();
        }

        return imageList;
    }

    private void notifyImageUploaded(Image image, String photoId,
                                     PrinticularUploadCallback uploadCallback) {
        // The first callback argument is null here.
        uploadCallback.onProgress(null, photoId, image);
    }

    /**
     * Only the photo's URL is set; key, checksum and size stay unset.
     */
    private Image generateNetworkImage(Photo photo) {
        Image image = new Image();
        image.setExternalUrl(photo.getUri().toString());

        return image;
    }

    /**
     * Reuses the photo's checksum, or hashes the file and caches a non-empty result back on the
     * photo.
     */
    private Image generateAwsImage(String location, File file, Photo photo) {

        String newFile;

        String fileMd5 = photo.getChecksum();

        if (fileMd5 == null || fileMd5.isEmpty()) {
            fileMd5 = mMd5Generator.generateMd5(file);
            if (fileMd5 != null && !fileMd5.isEmpty()) {
                photo.setChecksum(fileMd5);
            }
        }

        // Example: checksum abc and a 2048-byte IMG.jpeg give abc-2048.jpeg. With a location of
        // uploads/ the key is uploads/abc-2048.jpeg, because location is prepended with no
        // separator added.
        newFile = fileMd5 + "-" + file.length() + "." +
                FilenameUtils.getExtension(file.getAbsolutePath());

        Timber.i("Generated file name is: " + newFile);

        String key = location + newFile;

        Image image = new Image();
        image.setKey(key);
        image.setChecksum(fileMd5);
        image.setBytesize(file.length());
        image.setFilename(newFile);

        return image;
    }

    /**
     * The URL puts the bucket in front of the s3-accelerate host and appends the key; this host is
     * used whichever endpoint performed the upload.
     */
    private void setExternalUrlOnImage(S3Credentials s3Credentials, Image image) {
            image.setExternalUrl(
                    "https://" + s3Credentials.getBucket() + ".s3-accelerate.amazonaws.com/" +
                            image.getKey()
            );

    }
}
