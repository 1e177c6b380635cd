/*
 * Defines how the product-category screen and its two presenters talk. Presenter holds the
 * screen's state. It pushes that state to the View that subscribe attaches, until unsubscribe
 * detaches it. ListPresenter fills the product list by binding each row through ProductView and
 * reports taps back. View methods are output calls the presenter makes: frame, overlay and
 * quantity updates, and finishView, which ends the flow.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import java.io.File

interface ProductCategorySelectionContract {

    interface Presenter {

        fun subscribe(view: View)

        fun unsubscribe()

        fun updateView()

        fun addToCart()

        fun setSelectedProduct(product: Product)

        fun incrementQuantity()

        fun decrementQuantity()

        /**
         * Turns the image view's transform matrix and the drawable and view sizes into an SVG
         * crop, and stores it on the given line item.
         */
        fun assignSvgToLineItem(lineItem: LineItem, matrix: FloatArray, drawableWidth: Int, drawableHeight: Int, viewWidth: Int, viewHeight: Int)

        fun generatePreviewPhoto(preview: File)

        /**
         * Returns the product's canvas wrap width, scaled to on-screen pixels for the given image
         * view size.
         */
        fun getWrap(imageViewWidth: Int, imageViewHeight: Int): Int

        fun getProducts(): List<Product>
    }

    interface ListPresenter {

        fun getItemCount(): Int

        fun bindProductView(holder: ProductView, position: Int)
    }

    interface View {

        fun showProductCategoryInformation(productCategory: ProductCategory)

        fun setImage(photo: Photo)

        fun setImageFrame(productImage: ProductImage)

        fun setViewSize(product: Product, isPhotoPortrait: Boolean)

        fun showFrame()

        fun hideFrame()

        fun setUpProductSelector()

        fun onProductChange(product: Product)

        fun updateQuantityTextView(quantity: Int)

        fun hideCanvasOverlay()

        fun showCanvasOverlay()

        fun finishView(orderItem: OrderItem, product: Product)

        fun saveThumbnail(lineItem: LineItem)

        fun setCallbacks(callbacks: CreativeControllerFragmentCallbacks)
    }

    interface ProductView {

        fun setOnClickListener(listener: () -> Unit)

        fun setProductName(name: String)

        fun setProductPrice(price: Double, currencySymbol: String)

        /**
         * A null image means the product has no thumbnail to show.
         */
        fun setProductImage(productImage: ProductImage?)

        fun setSelected(selected: Boolean)
    }
}
