/*
 * Pairs presenter interfaces with view interfaces for a screen that lists order items, their
 * sizes, line items and product categories. Each presenter exposes an item count and binds one
 * view per position, in the manner of a list adapter. The views receive data and listener lambdas,
 * so user actions flow back to presenters through those lambdas. Each order item row sets up
 * nested adapters for sizes, categories and line items through its view holder.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.model.ViewSize

interface CreativeControllerContract {
    /**
     * Supplies the row count and fills an order item view holder for a given position.
     */
    interface OrderItemListPresenter {
        val itemCount: Int
        fun bindView(holder: OrderItemViewHolder, position: Int)
    }

    interface OrderItemViewHolder {
        /**
         * The listener is called with the order item and an Int when a single size is scrolled to.
         */
        fun setAddSizeAdapter(
            orderItem: OrderItem,
            validProductCategoryList: List<Product>,
            onSingleSizeScrolledListener: (OrderItem, Int) -> Unit)

        /**
         * The order item's position is passed in, and the callback gets the selected category with
         * an Int.
         */
        fun setProductCategoryAdapter(
            orderItem: OrderItem,
            orderItemPosition: Int,
            productCategories: List<Product>,
            onProductCategorySelected: (ProductCategory, Int) -> Unit)

        /**
         * Two flags switch resolution checking and automatic cropping, and the three lambdas
         * report removal, preview and crop for one line item of this order item.
         */
        fun setUpLineItemAdapter(
            orderItem: OrderItem,
            isResolutionCheckEnabled: Boolean,
            faceDetector: FaceDetector,
            isAutocropEnabled: Boolean,
            onRemoveLineItemListener: (OrderItem, LineItem) -> Unit,
            onPreviewSelected: (OrderItem, LineItem) -> Unit,
            onCropSelected: (OrderItem, LineItem) -> Unit)
    }

    interface SizeListPresenter {
        val itemCount: Int
        fun bindView(holder: SizeView, position: Int)
        fun addProduct(product: Product): Int
    }

    interface SizeView {
        fun setName(product: Product)
        fun setOnClickListener(listener: () -> Unit)
    }

    /**
     * Shows one line item: quantity buttons, name, price, frame, image, and crop, preview and
     * resolution warning toggles.
     */
    interface LineItemViewHolder {
        fun setOnDecrementClickListener(listener: () -> Unit)
        fun setOnIncrementClickListener(listener: () -> Unit)
        fun setProductName(productName: String)
        fun setProductPrice(productPrice: Double, currencyCode: String)
        fun disableProductPrice()

        fun setProductQuantity(productQuantity: Int)
        fun setFrameSize(frameSize: ProductImageFrame)
        fun resetFrame()
        /**
         * mCropMatrix is nullable, so callers may pass no matrix.
         */
        fun setImage(
            orderItem: OrderItem,
            product: Product,
            imageUrl: String,
            isCropEnabled: Boolean,
            mCropMatrix: FloatArray?)
        fun resetThumbnail()
        fun resetCanvasThumbnail()
        fun showResolutionWarning()
        fun hideResolutionWarning()
        fun enableCropping(onCropSelection: () -> Unit)
        fun enablePreview(onPreviewClickedListener: () -> Unit)
        fun disableCropping()
        fun disablePreview()

        fun setViewSize(photo: Photo, lineItem: LineItem, isMasonry: Boolean)
        /**
         * The only member of the view interfaces here that returns a value, a ViewSize, chosen
         * with the isCroppable flag.
         */
        fun getPhotoViewSize(isCroppable: Boolean): ViewSize
    }

    interface LineItemListPresenter {
        val itemCount: Int
        fun bindView(holder: LineItemViewHolder, position: Int)
        /**
         * Both take the holder and the line item, letting the presenter act on that one row.
         */
        fun onIncrementQuantityClicked(holder: LineItemViewHolder, lineItem: LineItem)
        fun onDecrementQuantityClicked(holder: LineItemViewHolder, lineItem: LineItem)
    }

    interface ProductCategoryListPresenter {
        val itemCount: Int
        fun bindView(holder: ProductCategoryView, position: Int)
        /**
         * Takes no arguments, so it works only from the presenter's own state.
         */
        fun updateValidCategoryList()
    }

    interface ProductCategoryView {
        fun setImage(url: String)
        fun setCategoryName(categoryName: String)
        fun setOnItemClickListener(listener: () -> Unit)
    }
}
