/*
 * Compresses a batch of photos and stamps each with an MD5 checksum, emitting one CompressedResult
 * per input that pairs the processed Photo with that item's helper object. Each item gets its own
 * chain: ImageManipulationUtils shrinks the image for its product, createChecksumFlowable hashes
 * the resulting file on an I/O thread, and the pair is then wrapped in a result. The per-item
 * chains are merged with bounded concurrency, so results arrive in completion order rather than
 * list order.
 */
package com.galvaren.printicularsdk;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.galvaren.printicularsdk.model.CompressedItem;
import com.galvaren.printicularsdk.model.CompressedResult;
import com.galvaren.printicularsdk.utils.ImageManipulationUtils;
import com.galvaren.printicularsdk.utils.Md5Generator;
import com.galvaren.printicularsdk.utils.PhotoUtils;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CompressManager {

    /**
     * When an item fails, its whole chain, shrinking and hashing alike, is resubscribed up to
     * three more times before the error reaches the merged stream.
     */
    private static final int RX_COMPRESS_RETRY = 3;

    private Md5Generator mMd5Generator;

    public CompressManager(Md5Generator md5Generator) {
        mMd5Generator = md5Generator;
    }

    public <T> Flowable<CompressedResult<T>> beginImageCompressionProcess(Context context, List<CompressedItem<T>> compressedItem) {
        return getImageCompressionFlowable(compressedItem, context);
    }

    /**
     * Concurrency is half the core count, capped at 4 and raised to at least 1: 8 cores give 4, 2
     * cores give 1, and 1 core gives 0, which the floor lifts to 1.
     */
    private <T> Flowable<CompressedResult<T>> getImageCompressionFlowable(List<CompressedItem<T>> compressedItems,
                                                                          Context context) {

        List<Flowable<CompressedResult<T>>> images = new ArrayList<>();
        ImageManipulationUtils imageManipulationUtils = new ImageManipulationUtils();

        for (CompressedItem<T> item : compressedItems) {
            images.add(
                    imageManipulationUtils.minimizeSingleImageSize(Pair.create(item.getPhoto(), item.getProduct()), context)
                            .concatMap(this::createChecksumFlowable)
                            .retry(RX_COMPRESS_RETRY)
                            .flatMap(final_photo -> Flowable.just(new CompressedResult<>(final_photo, item.getHelperObject()))));
        }

        // Concurrency must be at least 1, also on single-core devices
        return Flowable.merge(images, Math.max(1, Math.min(Runtime.getRuntime().availableProcessors()/2, 4)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the same photo it was given, after setChecksum has written the checksum into it; an
     * exception thrown while hashing becomes onError.
     */
    private Flowable<Photo> createChecksumFlowable(final Photo photo) {
        return Flowable.<Photo>create(emitter -> {
            setChecksum(photo);
            emitter.onNext(photo);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());
    }

    private void setChecksum(Photo photo) {
        long startTime = System.currentTimeMillis();
        Timber.d("Setting Checksum");
        Uri uri = photo.getUri();
        File photoFile = new File(uri.getPath());

        // A network photo with no readable file at its URI path gets an empty checksum instead of
        // a hash.
        if (
                PhotoUtils.isNetworkPhoto(photo) && (photoFile.isDirectory() || !photoFile.exists())
        ) {
            photo.setChecksum("");
            return;
        }

        String md5 = mMd5Generator.generateMd5(photoFile);

        // A null hash leaves any earlier checksum on the photo as it was.
        if (md5 != null) {
            photo.setChecksum(md5);
            Timber.d("Setting Checksum, time taken: " + (System.currentTimeMillis() - startTime));
        }
    }

}
