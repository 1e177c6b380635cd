/*
 * Fills one row per order item. Each row gets a nested line item list presenter with its own new
 * `FaceDetector`, plus add-size and category adapters. Designer print items are offered a filtered
 * product list, product order items get none, and all other items get every product.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.util.ProductUtils

class OrderItemListPresenter(
        private val orderItems: List<OrderItem>,
        private val products: List<Product>,
        private val resolutionCheckEnabled: Boolean,
        private val autoCropEnabled: Boolean,
        private val enableArtPrints: Boolean,
        private val onProductCategorySelectedListener: (ProductCategory, orderItemPosition: Int) -> Unit,
        private val scrollListener: (OrderItem, orderItemPosition: Int) -> Unit,
        private val onLineItemRemovalListener: (orderItem: OrderItem, lineItem: LineItem) -> Unit,
        private val onPreviewSelected: (orderItem: OrderItem, lineItem: LineItem) -> Unit,
        private val onCropSelected: (orderItem: OrderItem, lineItem: LineItem) -> Unit
) : CreativeControllerContract.OrderItemListPresenter {

    override val itemCount: Int
        get() = orderItems.size

    override fun bindView(holder: CreativeControllerContract.OrderItemViewHolder, position: Int) {
        val orderItem = orderItems[position]

        // A new `FaceDetector` is created on every bind and handed to the nested line item
        // adapter.
        holder.setUpLineItemAdapter(orderItem, resolutionCheckEnabled, FaceDetector(), autoCropEnabled, onLineItemRemovalListener, onPreviewSelected, onCropSelected)

        val availableProducts = if (orderItem.isDesignerPrint) {
            val photo = orderItem.photo
            // The cast requires the photo of a designer print item to be a `DesignerPrintsPhoto`;
            // any other type throws `ClassCastException`.
            ProductUtils.getDesignerPrintProducts(products, photo as DesignerPrintsPhoto, enableArtPrints)
        } else if (orderItem.isProductOrderItem) {
            emptyList<Product>()
        } else {
            products
        }

        holder.setAddSizeAdapter(orderItem, availableProducts, scrollListener)
        // `indexOf` returns the first equal entry, so it matches `position` only if no earlier
        // item in `orderItems` is equal to this one.
        holder.setProductCategoryAdapter(orderItem, orderItems.indexOf(orderItem), availableProducts, onProductCategorySelectedListener)
    }
}
