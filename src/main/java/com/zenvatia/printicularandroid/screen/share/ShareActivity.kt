/*
 * Turns photos shared from other apps into items of the app-wide order, then opens
 * AddPhotosActivity. onCreate picks the single or multiple handler from the intent action, and
 * both feed handleSharedPhotos. That method copies each URI through FileUtil, wraps the result as
 * a LOCAL Photo in an OrderItem and appends the batch to PrinticularApplication's order. Every
 * path ends by starting AddPhotosActivity and finishing, even when nothing was shared.
 */
package com.zenvatia.printicularandroid.screen.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenvatia.photokit.SourceTypeEnum
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.databinding.ActivitySplashBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.BaseActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.util.FileUtil
import com.zenvatia.printicularandroid.util.GeneralUtils
import java.io.IOException

class ShareActivity : BaseActivity() {
    override fun getAnalyticsName(): String = "ShareActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)

        val intent = intent
        val action = intent?.action
        val type = intent?.type

        // Both actions also need a MIME type; an intent without one adds nothing but still reaches
        // AddPhotosActivity below.
        if (Intent.ACTION_SEND == action && type != null) {
            handleSingleImageIntent(intent)
        } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
            handleMultipleImageIntent(intent)
        }

        // This runs after the handlers have returned, so the order already holds the shared items
        // when AddPhotosActivity opens; finish drops this screen from the back stack.
        startActivity(Intent(this, AddPhotosActivity::class.java))
        finish()
    }

    /**
     * Nothing to revert, since this screen finishes itself in onCreate.
     */
    override fun revertToFirstScreen() {
        // no-op
    }

    private fun handleSingleImageIntent(intent: Intent) {
        val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)

        if (imageUri != null) {
            // The tracker is taken from the application when it has not been set yet;
            // handleSharedPhotos repeats the same check.
            if (mTracker == null) {
                mTracker = (application as PrinticularApplication).analyticsTracker
            }

            // A single share is logged here and again in handleSharedPhotos with a count of 1.
            mTracker.logEvent("Photo", "Shared", "Single photo shared to app", 1)

            val uris = arrayListOf(imageUri)
            handleSharedPhotos(uris)
        }
    }

    private fun handleMultipleImageIntent(intent: Intent) {
        val uriArray = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)

        if (uriArray != null) {
            handleSharedPhotos(uriArray)
        }
    }

    private fun handleSharedPhotos(uriList: ArrayList<Uri>) {
        val orderItems = arrayListOf<OrderItem>()

        if (mTracker == null) {
            mTracker = (application as PrinticularApplication).analyticsTracker
        }

        mTracker.logEvent("Photo", "Shared", "${uriList.size} Photos were shared to app", 1)

        for (uri in uriList) {
            try {
                val file: Uri? = FileUtil.writeUriToFile(this, uri)
                var photo: Photo? = null
                if (file != null) {
                    photo = Photo(file.toString(), file, file, SourceTypeEnum.LOCAL)
                }

                // Duplicates are checked only against items built in this call, not against items
                // already in the order; two URIs that isTheSamePhoto judges equal yield one
                // OrderItem.
                var photoAlreadyAdded = false

                for (orderItem in orderItems) {
                    if (GeneralUtils.isTheSamePhoto(photo, orderItem)) {
                        photoAlreadyAdded = true
                        break
                    }
                }

                if (photoAlreadyAdded.not()) {
                    val orderItem = OrderItem(photo)
                    orderItems.add(orderItem)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                mTracker.logError("Shared", e.message)
            } catch (e: SecurityException) {
                e.printStackTrace()
                mTracker.logError("Shared", e.message)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                mTracker.logError("Shared", e.message)
            }

        }

        // Items are appended in one batch after the loop, and existing order items are kept.
        PrinticularApplication.getPrinticularOrder().orderItems.addAll(orderItems)
    }
}
