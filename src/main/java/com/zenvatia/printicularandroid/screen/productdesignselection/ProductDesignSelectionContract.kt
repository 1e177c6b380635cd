/*
 * Declares the contract for picking a product design, split between a Presenter and a View. The
 * Presenter exposes the selected product and design, the quantity steps, design loading, line item
 * preparation and adding to the cart. The View it drives shows, hides and sizes the product and
 * design selectors and receives the finished order item. Two list presenters feed rows through the
 * ProductView and DesignView holder interfaces, so adapters deal only in positions. The View
 * reaches the presenter through subscribe, which is paired with unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks

import java.io.File

interface ProductDesignSelectionContract {

    interface Presenter {

        fun addToCart()

        /**
         * Takes the image matrix together with separate drawable and view widths and heights, all
         * passed in by the caller.
         */
        fun assignSvgToLineItem(lineItem: LineItem, matrix: FloatArray, drawableWidth: Int, drawableHeight: Int, viewWidth: Int, viewHeight: Int)

        fun createViews()

        fun decrementQuantity()

        fun generatePreviewPhoto(file: File)

        fun getProducts(): List<Product>

        fun getSelectedDesign(): ProductTemplate?

        fun getSelectedProduct(): Product?

        fun getVariantFromProductAndTemplate(productTemplate: ProductTemplate?, product: Product?): ProductTemplateVariant?

        fun hasLoadedDesigns(): Boolean

        fun incrementQuantity()

        /**
         * A suspend function, so it can only be called from a coroutine or another suspend
         * function.
         */
        suspend fun getDesigns()

        fun setSelectedDesign(productTemplate: ProductTemplate?)

        fun setSelectedProduct(product: Product)

        fun subscribe(view: View)

        fun unsubscribe()

        fun updateViews()
    }

    interface View {

        fun cancel()

        fun finishView(orderItem: OrderItem, product: Product)

        fun hideDesignRecyclerView()

        fun hideNoDesignsView()

        fun hideRetryDesignView()

        fun onDesignChange(productTemplate: ProductTemplate?, product: Product?)

        fun onProductChange(product: Product)

        fun saveThumbnail(lineItem: LineItem)

        fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks)

        fun setFrame(template: ProductTemplate?, product: Product?)

        fun setImage(photo: Photo)

        fun setUpDesignSelector(photo: Photo, isDesignerPrint: Boolean, templates: List<ProductTemplate>, product: Product)

        fun setUpLoadingDesignSelector()

        fun setUpProductSelector()

        /**
         * The two overloads size the view differently: one from a product and an explicit
         * orientation, the other from a template and product that may both be null.
         */
        fun setViewSize(product: Product, isVertical: Boolean)

        fun setViewSize(productTemplate: ProductTemplate?, product: Product?)

        fun showDesignRecyclerView()

        fun showNoDesignsView()

        fun showRetryDesignView()

        fun updateDesignView(product: Product)

        fun updateQuantityTextView(quantity: Int)
    }

    interface ProductListPresenter {

        fun bindProductView(holder: ProductView, position: Int)

        fun getItemCount(): Int
    }

    interface DesignListPresenter {

        /**
         * With the loading flag a position can be bound as a placeholder row, matching
         * DesignView's loading setters.
         */
        fun bindDesignView(holder: DesignView, position: Int, loading: Boolean)

        /**
         * The count depends on the loading flag, so the adapter should pass the same flag it gives
         * bindDesignView.
         */
        fun getItemCount(isLoading: Boolean): Int

        fun getSelectedDesign(): ProductTemplate?

        fun setSelectedProduct(product: Product, selectedDesign: ProductTemplate?): Boolean
    }

    interface ProductView {

        fun setProductName(name: String)

        fun setProductPrice(price: Double, currencySymbol: String)

        fun setSelected(selected: Boolean)

        /**
         * Takes a plain lambda instead of an Android listener, which keeps the contract free of
         * view types. Unlike the category screen's ProductView, it has no image setter.
         */
        fun setOnClickListener(unit: () -> Unit)
    }

    interface DesignView {

        fun setLoadingThumbnail()

        fun setLoadingViewSize()

        fun setOnClickListener(unit: () -> Unit)

        fun setSelected(selected: Boolean)

        fun setThumbnail(template: ProductTemplate?, photo: Photo?)

        /**
         * Sizing takes the template, the product and the orientation together, and the template
         * and product may be null.
         */
        fun setViewSize(template: ProductTemplate?, product: Product?, isVertical: Boolean)
    }
}
