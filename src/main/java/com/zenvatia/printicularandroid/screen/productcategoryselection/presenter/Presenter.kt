/*
 * Holds the state of the product-category screen: the category's products that the order item has
 * no line item for yet, the chosen product and a quantity. The constructor filters the print
 * service's products and picks the first, so at least one must remain. subscribe attaches the view
 * that every later update goes to, and while no view is attached those calls are skipped.
 * addToCart creates a line item with the chosen quantity. generatePreviewPhoto then gives the
 * matching line item its cropped preview and ends the screen.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.presenter

import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract.View
import com.zenvatia.printicularandroid.util.ProductUtils
import java.io.File

class Presenter(private val orderItem: OrderItem,
                private val productCategory: ProductCategory,
                printicularOrder: PrinticularOrder) : ProductCategorySelectionContract.Presenter {

    /**
     * Set by subscribe and cleared by unsubscribe. Every push goes through ?. so nothing is drawn
     * without a view.
     */
    private var view: View? = null
    private val products: List<Product>
    private var selectedProduct: Product
    /**
     * Starts at 1 and never drops below 1. It reaches a line item only through addToCart.
     */
    private var quantity = 1

    init {
        // Keeps the products whose category id matches this category, then drops those already
        // used by a line item.
        products = calculateValidProducts(printicularOrder.printService.products.filter {
            it.category?.id == productCategory.id
        })
        // Throws IndexOutOfBoundsException when no product is left, for example when every product
        // of the category already has a line item.
        selectedProduct = products[0]
    }

    override fun subscribe(view: View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun updateView() {
        view?.showProductCategoryInformation(productCategory)

        val photo = orderItem.getPhoto(selectedProduct)

        // A suitable frame decides the layout. With one, the frame image shapes the view. Without
        // one, the view is sized from the product and the photo's orientation, where portrait
        // means taller than wide.
        val frame = ProductUtils.getSuitableFrame(photo, selectedProduct)
        if (frame != null) {
            view?.setImageFrame(frame)
            view?.showFrame()
        } else {
            view?.setViewSize(selectedProduct, photo.height > photo.width)
            view?.hideFrame()
        }

        // Runs after the frame step so the overlay reflects the currently selected product.
        handleCanvasOverlay()

        view?.setImage(photo)
        view?.setUpProductSelector()
    }

    override fun addToCart() {

        val lineItem = OrderHelper.addNewLineItem(orderItem, selectedProduct)

        // The quantity chosen on this screen replaces whatever the new line item starts with.
        lineItem.quantity = quantity

        val photo = orderItem.getPhoto(lineItem.product)
        // Orientation and thumbnail are set only when the order item has a photo for this product.
        if (photo != null) {
            lineItem.setVertical(photo.height > photo.width)
            view?.saveThumbnail(lineItem)
        }
    }

    override fun setSelectedProduct(product: Product) {
        selectedProduct = product
        // With no photo for the product, the selection still changes, but the view keeps its size
        // and the overlay is left as it was.
        val photo = orderItem.getPhoto(product) ?: return
        view?.setViewSize(product, photo.height > photo.width)
        handleCanvasOverlay()
    }

    override fun incrementQuantity() {
        quantity += 1
        view?.updateQuantityTextView(quantity)
    }

    override fun decrementQuantity() {
        // Keeps the quantity at least 1. The view is still refreshed when a decrement is refused.
        if (quantity > 1) {
            quantity -= 1
        }
        view?.updateQuantityTextView(quantity)
    }

    override fun assignSvgToLineItem(lineItem: LineItem, matrix: FloatArray, drawableWidth: Int, drawableHeight: Int, viewWidth: Int, viewHeight: Int) {
        // The viewBox spans the whole image view from its origin, so the crop is expressed in view
        // coordinates.
        val viewBox = SvgGenerator.ViewBox(0, 0, viewWidth, viewHeight)
        val svg = SvgGenerator().generateSvgForImage(viewBox, matrix, drawableWidth, drawableHeight)
        lineItem.setSvg(svg)
    }

    override fun generatePreviewPhoto(preview: File) {
        val lineItem = this.getLineItem()
        val photo = orderItem.getPhoto(lineItem?.product)
        // The preview file's URI serves as both URIs of the new photo, which keeps the source type
        // of the order item's original photo.
        val uri = Uri.fromFile(preview)
        val cropPhoto = Photo(preview.path, uri, uri, orderItem.originalPhoto.sourceTypeEnum)
        // The preview takes the size of the line item's product frame when there is one, otherwise
        // the source photo's size.
        cropPhoto.width = lineItem?.productImage?.productImageFrame?.width ?: photo.width
        cropPhoto.height = lineItem?.productImage?.productImageFrame?.height ?: photo.height
        lineItem?.setCroppedPhotoThumbnail(cropPhoto)
        view?.finishView(orderItem, selectedProduct)
    }

    override fun getWrap(imageViewWidth: Int, imageViewHeight: Int): Int {
        val photo = orderItem.getPhoto(selectedProduct)
        val imageViewSideLength: Int
        val sideLength: Int

        // Matches the longer product side to the view width for landscape or square photos, the
        // shorter one to the width for portrait. E.g. view width 1000, longest side 4000, wrap
        // 200 gives 50.
        if (photo.width >= photo.height) {
            imageViewSideLength = imageViewWidth
            sideLength = Math.max(selectedProduct.pixelWidthWithWraps, selectedProduct.pixelHeightWithWraps)
        } else {
            imageViewSideLength = imageViewWidth
            sideLength = Math.min(selectedProduct.pixelWidthWithWraps, selectedProduct.pixelHeightWithWraps)
        }
        // toInt truncates, so a scaled wrap of 49.9 becomes 49.
        val resizeRatio = imageViewSideLength.toDouble() / sideLength.toDouble()
        return (selectedProduct.wrap * resizeRatio).toInt()
    }

    override fun getProducts(): List<Product> {
        return products
    }

    private fun handleCanvasOverlay() {
        // The overlay shows for framed products and for those with a positive wrap. For example,
        // an unframed product with wrap 0 hides it.
        if (!selectedProduct.isWithFrame && selectedProduct.wrap <= 0) {
            view?.hideCanvasOverlay()
        } else {
            view?.showCanvasOverlay()
        }
    }

    private fun getLineItem(): LineItem? {
        // Matches by product id, so when several line items share a product, the first one wins.
        return orderItem.lineItems.firstOrNull { it.product.id == selectedProduct.id }
    }

    // Leaves out products that already have a line item in this order item
    private fun calculateValidProducts(products: List<Product>): List<Product> {
        // Gathers the products already used by line items. contains and removeAll compare by
        // Product equality, so products [A, B, C] with a line item for B give [A, C].
        val validProducts = ArrayList<Product>()
        for (lineItem in orderItem.lineItems) {
            if (products.contains(lineItem.product)) {
                validProducts.add(lineItem.product)
            }
        }
        val availableProducts = ArrayList(products)
        availableProducts.removeAll(validProducts)
        return availableProducts
    }
}
