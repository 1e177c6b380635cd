/*
 * Uploads photos to an S3 bucket through the AWS TransferUtility with Cognito
 * developer-authenticated credentials, then registers the uploaded images with PrinticularService.
 * A call first gets a CognitoToken, reusing the cached one when it is unexpired and the S3 objects
 * exist, or fetching a new one and rebuilding them. Only after that are the per-photo uploads
 * built, run in parallel, collected, filtered and sent for registration. mCognitoToken, mS3Client
 * and mTransferUtility persist across calls and are set together in the token step, which must run
 * before any upload.
 */
package com.galvaren.printicularsdk;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.AuthService;
import com.galvaren.printicularsdk.api.service.PrinticularService;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.json.CognitoToken;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.utils.ImageValidator;
import com.galvaren.printicularsdk.utils.Md5Generator;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import moe.banana.jsonapi2.ArrayDocument;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

public class OldUploadManager {

    private AuthService mAuthService;
    private PrinticularService mPrinticularService;
    private String mDeviceId;
    private AmazonS3Client mS3Client;
    private CognitoToken mCognitoToken;
    private Md5Generator mMd5Generator;

    private TransferUtility mTransferUtility;

    /**
     * Rx-level retries, used both for each photo upload and for the registration call.
     */
    private static final int RX_UPLOAD_RETRY = 3;
    /**
     * SDK-level retries inside the S3 client, separate from the Rx retries.
     */
    private static final int AWS_MAX_ERROR_RETRY = 10;
    /**
     * Socket timeout in milliseconds, so 30 seconds.
     */
    private static final int AWS_SOCKET_TIMEOUT = 30000;

    OldUploadManager(AuthService authService, PrinticularService service,
                  String uuid, Md5Generator md5Generator) {
        mAuthService = authService;
        mPrinticularService = service;
        mDeviceId = uuid;
        mMd5Generator = md5Generator;
    }

    /**
     * Emits the registered Image array, or completes empty when no uploaded image passes
     * validation. A failed upload is reported to the callback and dropped, while a token or
     * registration error fails the whole Maybe.
     */
    public Maybe<Image[]> beginImageUploadProcess(Context context, List<Photo> photoList,
                                              PrinticularUploadCallback<Image[]> uploadCallback) {
        return getAwsCognitoTokenRx(context)
                .toFlowable()
                .concatMap(token -> getImageUploadFlowable(photoList, token, uploadCallback).toFlowable())
                .concatMapMaybe(this::registerImages)
                .singleElement()
                .subscribeOn(Schedulers.io());
    }

    private Single<CognitoToken> getAwsCognitoTokenRx(Context context) {


        // The token alone is not enough: the S3 client and transfer utility are built from it, so
        // a missing client also forces a new fetch.
        if (mCognitoToken == null || mCognitoToken.isExpired() || mTransferUtility == null || mS3Client == null) {
            Timber.i("CognitoToken is NOT ready, make server call");
            String clientKey = PrinticularSDK.shared(context).getClientKey();

            return mAuthService.getAwsCognitoTokenRx("Bearer " + clientKey, mDeviceId)
                    .doOnSuccess(token -> {
                        mCognitoToken = token;
                        updateS3TransferUtility(context, token);
                    })
                    .subscribeOn(Schedulers.io());
        } else {
            Timber.i("CognitoToken is ready");
            return Single.just(mCognitoToken)
                    .subscribeOn(Schedulers.io());
        }
    }

    private Single<List<Image>> getImageUploadFlowable(List<Photo> photoList, CognitoToken cognitoToken,
                                                       PrinticularUploadCallback<Image[]> uploadCallback) {

        List<Flowable<Image>> images = new ArrayList<>();
        for (Photo photo : photoList) {
            images.add(uploadImageFlowable(photo, cognitoToken, uploadCallback));
        }
        // mergeDelayError lets every upload run to the end and holds back errors, combining
        // several into one, until the rest finish. The callback then gets that error and the
        // stream ends normally, so toList yields the images that arrived before it.
        return Flowable
                .mergeDelayError(images)
                .parallel()
                .runOn(Schedulers.io())
                .sequential()
                .doOnError(uploadCallback::onImageFailure)
                .onErrorResumeNext(Flowable.empty())
                .toList();
    }

    private Flowable<Image> uploadImageFlowable(Photo photo, CognitoToken cognitoToken,
                                                PrinticularUploadCallback<Image[]> uploadCallback) {

        // Runs on subscription. It picks the file and key for the photo, skips sending when
        // nothing needs uploading, and otherwise hands the file to TransferUtility, whose listener
        // completes or fails the emitter. retry resubscribes the whole block, which repeats the
        // existence check and starts a fresh transfer.
        return Flowable.<Image>create(emitter -> {
            final File file;
            boolean imageExisted;

            Image image;

            // A local photo must have a ready file; otherwise it fails at once with code 7020, and
            // that failure is also retried before it is reported.
            if (photo.isLocalPhoto()) {
                if (!photo.isLocalFileReady()) {
                    emitter.onError(new PrinticularSdkError(7020, "Photo is invalid and cannot be resolved", photo));
                    return;
                }
                file = new File(photo.getUri().getPath());
                image = generateAwsImage(mCognitoToken.getLocation(), file, photo);
                // The key is derived from the file's MD5 and size, so an existing object means the
                // same content is already in the bucket and the upload is skipped; the check is a
                // blocking request.
                imageExisted = mS3Client.doesObjectExist(cognitoToken.getBucket(), image.getKey());
            }
            else if (photo.isNetworkPhoto() && !photo.isLocalFileReady()) {
                // A network photo with no local copy is registered by its URL alone, with no file
                // and no upload.
                image = generateNetworkImage(photo);
                imageExisted = true;
                file = null;
            }
            else {
                // Remaining case, a network photo with a ready local copy: that cached file is
                // what gets hashed and uploaded.
                file = new File(Uri.parse(photo.getLocalFileUriString()).getPath());
                image = generateAwsImage(mCognitoToken.getLocation(), file, photo);
                imageExisted = mS3Client.doesObjectExist(cognitoToken.getBucket(), image.getKey());
            }

            if (imageExisted) {
                Timber.i("AWS, image existed " + image.getKey());
                notifyImageUploaded(image, photo.getId(), uploadCallback);
                emitter.onNext(image);
                emitter.onComplete();
            }
            else {
                // The transfer runs asynchronously; the emitter is finished only from the listener
                // below.
                TransferObserver observer = mTransferUtility.upload(cognitoToken.getBucket(), image.getKey(), file);
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only the three terminal states act; other states are ignored and the
                        // emitter stays open.
                        switch (state) {
                            case COMPLETED:
                                Timber.i("AWS, uploaded: " + image.getKey());
                                notifyImageUploaded(image, photo.getId(), uploadCallback);
                                emitter.onNext(image);
                                emitter.onComplete();
                                break;
                            case FAILED:
                                Timber.e("AWS, failed to upload:" + image.getKey());
                                // Failures map to distinct codes: 7000 for FAILED, 7002 for
                                // CANCELED and 7001 for an exception reported through onError.
                                emitter.onError(new PrinticularSdkError(7000, "AWS upload failed", null));
                                break;
                            case CANCELED:
                                Timber.e("AWS, upload cancelled" + image.getKey());
                                emitter.onError(new PrinticularSdkError(7002, "AWS cancelled upload", null));
                                break;
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        if (bytesTotal > 0) {
                            // Integer percentage: 512 of 2048 bytes logs 25%; a total of zero or
                            // less is logged as unknown.
                            Timber.i("AWS, upload Progress: " + (bytesCurrent * 100)/bytesTotal + "%, " + image.getKey());
                        } else {
                            Timber.i("AWS, upload Progress: Unknown, " + image.getKey());
                        }
                    }

                    @Override
                    public void onError(int id, Exception e) {
                        Timber.e("AWS, onError:" + e.getMessage() + ", " + image.getKey());
                        emitter.onError(new PrinticularSdkError(7001, e.getMessage(), e));
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .retry(RX_UPLOAD_RETRY)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Returns empty without calling the service when no image survives validation. Otherwise it
     * sends all of them as one JSON:API array document, retries up to three more times and keeps
     * the first response.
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
     * Filters in place: it removes entries from the list it is given and returns that same list,
     * keeping each image that has either the local-upload properties or an external URL.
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
        // Only the photo id and the image are passed; the first argument is null here.
        uploadCallback.onProgress(null, photoId, image);
    }

    /**
     * Rebuilds both S3 objects from a new token, using Cognito credentials in US_EAST_1 with no
     * account id and a client that allows as many connections as the device has cores.
     */
    private void updateS3TransferUtility(Context context, CognitoToken cognitoToken) {
        DeveloperAuthenticationProvider developerProvider =
                new DeveloperAuthenticationProvider(null, Regions.US_EAST_1, cognitoToken);

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                developerProvider,
                Regions.US_EAST_1
        );

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(AWS_MAX_ERROR_RETRY);
        clientConfiguration.setSocketTimeout(AWS_SOCKET_TIMEOUT);
        clientConfiguration.setMaxConnections(Runtime.getRuntime().availableProcessors());

        mS3Client = new AmazonS3Client(credentialsProvider, clientConfiguration);
        mTransferUtility = TransferUtility.builder()
                            .s3Client(mS3Client)
                            .context(context)
                            .build();
    }

    private Image generateNetworkImage(Photo photo) {
        Image image = new Image();
        // Carries only the photo's URL; no key, checksum or size is set.
        image.setExternalUrl(photo.getUri().toString());

        return image;
    }

    /**
     * The photo's checksum is reused when present. Otherwise the file is hashed and a non-empty
     * result is cached back on the photo, so later steps skip hashing.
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

        // Example: checksum abc and a 2048-byte file named IMG.jpeg give abc-2048.jpeg. Location
        // is prefixed with no separator added, so a location of uploads/ gives the key
        // uploads/abc-2048.jpeg.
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
}
