/*
 * Declares the contracts for the size-choosing screen. The screen-level view and presenter cover
 * product limits, product filtering, promo warnings, payment methods and background uploads. Two
 * list presenter and holder pairs follow: each list presenter reports its item count and fills a
 * holder by position, so the adapter only forwards positions and the presenter decides what each
 * row shows. The photo holder exposes small show, hide and set steps that a presenter combines per
 * item.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize

import android.graphics.Matrix

import androidx.work.WorkManager

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem

interface NewChooseSizeContract {

    interface View : BaseView {
        fun setContinueButtonView()

        fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int)

        fun goToFrameCropActivity(orderItem: OrderItem, lineItemPosition: Int)

        fun goToZoomedCartActivity(orderItem: OrderItem)

        fun goToPlaceOrderActivity()

        fun showPaymentMethodDialog()

        fun showPromoWarning(promoProductCount: Int)
    }

    interface Presenter {
        fun subscribe(view: View)

        fun unsubscribe()

        fun handleProductLimitCheck()

        fun filterProducts(products: List<Product>): List<Product>

        fun handlePromoWarning(content: Content?)

        fun handlePaymentMethods()

        /**
         * The caller supplies the WorkManager instance that the upload is handed to.
         */
        fun startBackgroundUpload(workManager: WorkManager)
    }

    interface ProductCategoryListPresenter {
        fun getItemCount(): Int
        fun bind(viewHolder: ProductCategoryViewHolder, position: Int)
    }

    interface ProductCategoryViewHolder {
        fun setImage(drawableRes: Int)
        fun setCategoryName(stringRes: Int)
    }

    interface PhotoListPresenter {
        fun getItemCount(): Int
        fun bind(viewHolder: PhotoViewHolder, position: Int)
        /**
         * Compares the photo's resolution against the selected product and either hides the
         * holder's warnings or shows the low-resolution warning.
         */
        fun showLowResWarningApplicable(
                orderItem: OrderItem,
                selectedProduct: Product,
                viewHolder: PhotoViewHolder)

        /**
         * lineItem may be null; detection results update its crop state only when it is present.
         */
        fun detectIfFacesAreCropped(
                orderItem: OrderItem,
                lineItem: LineItem?,
                product: Product,
                viewHolder: PhotoViewHolder)
    }

    interface PhotoViewHolder {
        fun setProductCategoryAdapter()
        fun setProductSizeList(orderItem: OrderItem, products: List<Product>)
        fun setFixedImage(orderItem: OrderItem)
        fun resetImageViews()
        fun setViewSize(orderItem: OrderItem, product: Product)
        fun showCropIcon()
        fun showPreviewIcon()
        fun hideCropIcon()
        fun hidePreviewIcon()
        fun showLowResolutionWarning()
        fun hideWarnings()
        /**
         * PhotoListPresenter passes useShadowImageView as true for canvas and framed products, and
         * passes the line item's stored thumbnail matrix as autoCropMatrix, which may be null.
         */
        fun setPhoto(
                orderItem: OrderItem,
                lineItem: LineItem?,
                selectedProduct: Product,
                useShadowImageView: Boolean,
                autoCropMatrix: Matrix?)

        fun autoCropFaces(
                orderItem: OrderItem,
                lineItem: LineItem?,
                product: Product,
                useShadowImageView: Boolean)

        /**
         * Called after setPhoto for framed products, with the frame chosen for the photo.
         */
        fun setFrame(frame: ProductImageFrame)
    }
}
