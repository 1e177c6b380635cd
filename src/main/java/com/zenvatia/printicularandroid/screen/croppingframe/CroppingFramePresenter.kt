/*
 * Keeps the transform of one photo placed inside a product frame and stores the outcome on the
 * line item. The presenter restores a saved matrix and its rotation angle, or starts from
 * identity, and pushes it to the view. Reset and rotate replace the matrix with identity. On
 * success it writes an SVG, the matrix and the orientation onto the line item before telling the
 * view to finish. The cropped preview file then becomes the line item's thumbnail.
 */
package com.zenvatia.printicularandroid.screen.croppingframe

import android.graphics.Matrix
import android.net.Uri

import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator

import java.io.File

import kotlin.math.roundToInt

class CroppingFramePresenter(
    private val orderItem: OrderItem,
    private val lineItem: LineItem,
    private val frameImage: ProductImage,
    private val frameInfo: ProductImageFrame
) : CroppingFrameContract.Presenter {

    /**
     * Null after unsubscribe; every call to the view is null-safe, so later calls do nothing.
     */
    private var view: CroppingFrameContract.View? = null

    override fun subscribe(view: CroppingFrameContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun onViewReady() {
        view?.setFrameAndPhoto(frameImage.url, frameInfo, orderItem.photo.uri)
    }

    override fun onPhotoReady() {
        // A saved matrix without a cropped thumbnail is discarded, so a matrix is restored only
        // once a preview has been generated.
        if (lineItem.matrix != null && lineItem.croppedPhotoThumbnail == null) {
            lineItem.matrix = Matrix()
        }
        if (lineItem.matrix == null || lineItem.matrix.isIdentity) {
            Matrix().let {
                lineItem.matrix = it
                view?.loadPhotoMatrix(it)
            }
        } else {
            val values = FloatArray(9)
            lineItem.matrix.getValues(values)
            // For a matrix rotated by 90°, MSCALE_X is 0 and MSKEW_X is -1, so atan2 gives -90°.
            var degree = Math.atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())
            degree = Math.toDegrees(degree).roundToInt().toDouble()
            // Continuing the example, (-90 + 360) % 360 = 270 and 360 - 270 = 90. A matrix with no
            // rotation yields 360 rather than 0.
            degree = 360 - (degree + 360) % 360
            view?.setListenerRotationDegree(degree)
            view?.loadPhotoMatrix(lineItem.matrix)
        }
    }

    override fun onResetPhoto() {
        lineItem.matrix = Matrix()
        view?.setListenerRotationDegree(0.0)
        view?.loadPhotoMatrix(lineItem.matrix)
    }

    override fun onRotatePhoto() {
        // Rotating discards any earlier pan or zoom before the view applies its rotation.
        lineItem.matrix = Matrix()
        view?.loadPhotoMatrix(lineItem.matrix)
        view?.rotatePhoto()
    }

    override fun onFinishSucceed(
        matrix: Matrix,
        imageViewWidth: Int,
        imageViewHeight: Int,
        imageViewDrawableBoundWidth: Int,
        imageViewDrawableBoundHeight: Int
    ) {
        // The line item must hold its SVG, matrix and orientation before the view builds the
        // preview and finishes.
        setLineItemSvg(
            matrix,
            imageViewWidth,
            imageViewHeight,
            imageViewDrawableBoundWidth,
            imageViewDrawableBoundHeight
        )
        view?.generatePreviewBitmap()
        view?.finishSucceed(orderItem)
    }

    override fun onFinishFailure() {
        view?.finishFailure(orderItem)
    }

    private fun setLineItemSvg(
        matrix: Matrix,
        imageViewWidth: Int,
        imageViewHeight: Int,
        imageViewDrawableBoundWidth: Int,
        imageViewDrawableBoundHeight: Int
    ) {
        // The view box spans the image view's full size, origin at 0,0.
        val viewBox = SvgGenerator.ViewBox(0, 0, imageViewWidth, imageViewHeight)
        val svg = SvgGenerator().generateSvgForImage(
            viewBox,
            matrix,
            imageViewDrawableBoundWidth,
            imageViewDrawableBoundHeight
        )
        lineItem.svg = svg
        lineItem.matrix = matrix
        // True when the frame is taller than it is wide; a square frame counts as not vertical.
        lineItem.isVertical = frameInfo.width < frameInfo.height
    }

    override fun generateCroppedPhoto(previewFile: File) {
        val uri = Uri.fromFile(previewFile)
        lineItem.croppedPhotoThumbnail =
            Photo(previewFile.path, uri, uri, orderItem.originalPhoto.sourceTypeEnum).apply {
                width = frameInfo.width ?: 0
                height = frameInfo.height ?: 0
            }
    }
}
