/*
 * Fits a photo into a chosen template cover and stores the result on the line item. After the view
 * subscribes, onCoverSelected picks the template variant whose page matches the product's aspect
 * ratio, sends its overlay to the view and keeps that page. onResourceReady restores or resets the
 * crop matrix and rotation. setLineItemSvg builds the SVG from the current matrix and asks the
 * view for a preview bitmap, which generateCroppedPhoto stores as the cropped thumbnail. lineItem
 * and orderItem must be set first, and onCoverSelected must have stored a page before
 * setLineItemSvg, which dereferences it with !!.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.presenter

import android.graphics.Matrix
import android.net.Uri

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract

import java.io.File

/**
 * Presenter for the Templates screen.
 */
class TemplatePresenter : TemplateContract.Presenter {
    private var view: TemplateContract.View? = null
    override lateinit var orderItem: OrderItem
    override lateinit var lineItem: LineItem
    override var selectedTemplate: ProductTemplate? = null
    override var selectedTemplateImage: ProductTemplatePage? = null
    override var imageViewListener: ImageViewManipulationListener? = null

    override fun subscribe(view: TemplateContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun onResourceReady() {
        // A saved matrix with no cropped thumbnail is replaced by an identity matrix, so the next
        // branch treats it as a fresh start.
        if (lineItem.matrix != null && lineItem.croppedPhotoThumbnail == null)
            lineItem.matrix = Matrix()
        if (lineItem.matrix == null || lineItem.matrix!!.isIdentity) {
            val matrix = Matrix()
            lineItem.matrix = matrix
            view?.loadImage(matrix)
        } else {
            val values = FloatArray(9)
            lineItem.matrix!!.getValues(values)
            // Rotation in degrees comes from atan2(skewX, scaleX), rounded. For a 90° rotation,
            // scaleX is 0 and skewX is -1, so the angle is -90, (angle + 360) % 360 is 270, and
            // degrees becomes 90.
            val angle: Float = Math.round(Math.atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble()) * (180 / Math.PI)).toFloat()
            val degrees = 360 - (angle + 360) % 360
            imageViewListener?.setRotation(degrees.toDouble())
            view?.loadImage(lineItem.matrix!!)
        }
    }

    override fun onCoverSelected(template: ProductTemplate?) {
        selectedTemplate = template

        var templateImage: ProductTemplatePage?

        // Retrieve the image to crop from the selected template
        templateImage = getVariantFromProductAndTemplate(template, lineItem.product)?.pages?.firstOrNull()

        // When no variant matches, selectedTemplate still changes but selectedTemplateImage keeps
        // the previous page.
        if (templateImage == null) {
            return
        }

        // Only the first image region of the page is passed as the photo's area.
        view?.setOverlay(templateImage.productTemplateTemplates.url, templateImage.productTemplateImageRegions[0], templateImage.width.toDouble(), templateImage.height.toDouble())

        selectedTemplateImage = templateImage
    }

    override fun setLineItemTemplateIndex(index: Int) {
        lineItem.selectedTemplateIndex = index
    }

    override fun setLineItemSvg(matrix: Matrix, imageWidth: Double, imageHeight: Double, imageScaleX: Double, imageScaleY: Double) {
        val svg = SvgGenerator().addImageToTemplateCoverSvg(selectedTemplateImage!!, matrix, imageWidth, imageHeight, imageScaleX, imageScaleY)
        lineItem.matrix = matrix
        lineItem.svg = svg
        // A square page counts as horizontal.
        if (selectedTemplateImage!!.width < selectedTemplateImage!!.height)
            lineItem.setVertical(true)
        else
            lineItem.setVertical(false)
        view?.generatePreviewBitmap()
    }

    override fun generateCroppedPhoto(previewFile: File) {
        val resultUri = Uri.fromFile(previewFile)
        val croppedPhoto = Photo(previewFile.path, resultUri, resultUri, orderItem.originalPhoto.sourceTypeEnum)
        croppedPhoto.width =
                selectedTemplateImage?.width?.toInt() ?: 0
        croppedPhoto.height =
                selectedTemplateImage?.height?.toInt() ?: 0
        lineItem.croppedPhotoThumbnail = croppedPhoto
    }

    // Picks the variant whose first page has the same aspect ratio as the product
    private fun getVariantFromProductAndTemplate(productTemplate: ProductTemplate?, product: Product?): ProductTemplateVariant? {
        // For a 4×6 product the ratio is 4/6, which matches a 1200×1800 page in either
        // orientation. The comparison is exact double equality. With no product, both sides are 0,
        // so 0/0 gives NaN, which never compares equal, and null is returned.
        val maxSide = Math.max(product?.width ?: 0.0, product?.height ?: 0.0)
        val minSide = Math.min(product?.width ?: 0.0, product?.height ?: 0.0)
        return productTemplate?.variants?.firstOrNull {
            val page = it.pages.firstOrNull()
            page != null && minSide / maxSide ==
                    Math.min(page.width.toDouble(), page.height.toDouble()) / Math.max(page.width.toDouble(), page.height.toDouble())
        }
    }
}
