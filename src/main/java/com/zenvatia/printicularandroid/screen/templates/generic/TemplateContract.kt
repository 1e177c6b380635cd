/*
 * Defines the model-view-presenter contracts for the template editor and its cover list. The
 * editor presenter holds the line item, order item and selected template and page, and it gets its
 * View through subscribe, which unsubscribe undoes. The View draws the template overlay and photo
 * and reports button taps. CoverListPresenter feeds an adapter by count and position, binding each
 * row through ListView, and reports selections through the listener set with
 * setItemSelectedListener.
 */
package com.zenvatia.printicularandroid.screen.templates.generic

import android.graphics.Matrix
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import java.io.File

interface TemplateContract {
	interface View {
		fun loadImage(matrix: Matrix)
		fun generatePreviewBitmap()

		fun onRotateClicked()
		fun onResetClicked()
		fun onDoneClicked()
		fun onAddMessageClicked()
		fun showSnackbar(message: String)

		fun onHideMessageInput()
		fun onTemplatesLoaded(count: Int)
		fun scrollToSelectedTemplate(index: Int)

		/**
		 * The region comes with the template's full width and height, so the view can place it
		 * relative to the whole template.
		 */
		fun setOverlay(url: String, imageRegion: ProductTemplateImageRegion, templateWidth: Double, templateHeight: Double)
		fun setImage(url: String)
		fun clipImageBounds(imageRegion: ProductTemplateImageRegion, templateWidth: Double, templateHeight: Double)
	}

	interface Presenter {
		var lineItem: LineItem
		var orderItem: OrderItem
		var selectedTemplate: ProductTemplate?
		var selectedTemplateImage: ProductTemplatePage?
		var imageViewListener: ImageViewManipulationListener?

		fun subscribe(view: View)
		fun unsubscribe()

		fun generateCroppedPhoto(previewFile: File)
		/**
		 * Takes the image's transform matrix together with its size and scale factors.
		 */
		fun setLineItemSvg(matrix: Matrix, imageWidth: Double, imageHeight: Double, imageScaleX: Double, imageScaleY: Double)
		fun setLineItemTemplateIndex(index: Int)
		fun onCoverSelected(template: ProductTemplate?)
		fun onResourceReady()
	}

	interface ListView {
		fun setCoverPreview(page: ProductTemplatePage, imageUrl: String)
		fun setSelectedFrameEnabled(enabled: Boolean)
		fun clipPreviewBounds(page: ProductTemplatePage)
	}

	interface CoverListPresenter {
		var lineItem: LineItem
		val selectedTemplate: ProductTemplate?

		fun itemCount(): Int
		fun idForPosition(position: Int): Int
		fun bindToView(view: ListView, position: Int)
		fun onCoverSelected(position: Int)
		/**
		 * On success the Int count goes to onComplete; onError may receive a null Throwable.
		 */
		fun loadTemplateCovers(onComplete: (Int) -> Unit, onError: (Throwable?) -> Unit)
		fun setOrderItemImageUrl(url: String)
		fun setItemSelectedListener(listener: (ProductTemplate?, Int, Int) -> Unit)
	}
}
