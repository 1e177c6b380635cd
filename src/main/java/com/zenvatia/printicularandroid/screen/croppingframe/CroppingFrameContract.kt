/*
 * Pairs the cropping-frame screen with its presenter. The presenter holds the View between
 * subscribe and unsubscribe and drives it. onViewReady leads to setFrameAndPhoto, and onPhotoReady
 * leads to loadPhotoMatrix. On completion, the view reports its matrix and sizes through
 * onFinishSucceed, and the presenter asks it to generate a preview and finish.
 */
package com.zenvatia.printicularandroid.screen.croppingframe

import android.graphics.Matrix
import android.net.Uri

import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.printicularandroid.model.OrderItem

import java.io.File

interface CroppingFrameContract {

    interface View {

        fun setFrameAndPhoto(frameUrl: String, frameInfo: ProductImageFrame, photoUri: Uri)

        fun loadViewListeners(frameInfo: ProductImageFrame)

        fun setListenerRotationDegree(degree: Double)

        fun loadPhotoMatrix(matrix: Matrix)

        fun rotatePhoto()

        fun showSnackbar(message: String)

        fun finishSucceed(orderItem: OrderItem)

        fun finishFailure(orderItem: OrderItem)

        fun generatePreviewBitmap()

        fun onDoneClicked()

        fun onResetClicked()

        fun onRotateClicked()
    }

    interface Presenter {

        fun subscribe(view: View)

        fun unsubscribe()

        fun onViewReady()

        fun onPhotoReady()

        fun onResetPhoto()

        fun onRotatePhoto()

        /**
         * Takes the photo's transform together with the image view's size and the drawable's
         * bounds, which are needed to express the crop as an SVG.
         */
        fun onFinishSucceed(
            matrix: Matrix,
            imageViewWidth: Int,
            imageViewHeight: Int,
            imageViewDrawableBoundWidth: Int,
            imageViewDrawableBoundHeight: Int
        )

        fun onFinishFailure()

        fun generateCroppedPhoto(previewFile: File)
    }
}
