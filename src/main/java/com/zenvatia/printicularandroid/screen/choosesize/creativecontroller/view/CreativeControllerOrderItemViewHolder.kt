package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.zenvatia.printicularandroid.databinding.ItemCreativeControllerViewHolderBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.LineItemListPresenter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.ProductCategoryListPresenter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.SizeListPresenter

/**
 * [RecyclerView.ViewHolder] for an [OrderItem]
 */
class CreativeControllerOrderItemViewHolder(binding: ItemCreativeControllerViewHolderBinding) : RecyclerView.ViewHolder(binding.root), CreativeControllerContract.OrderItemViewHolder {

    // Simply point to layout views for ease of readability
    private val lineItemRecyclerView = binding.recyclerViewLineItems
    private val addSizeRecyclerView = binding.recyclerViewAddSize
    private val productCategoryTitle = binding.textViewProductCategoryTitle
    private val productCategoryRecyclerView = binding.recyclerViewProductCategories

    /**
     *  Sets up the line item adapter for display in [lineItemRecyclerView]
     *
     *  @param orderItem The [OrderItem] who's product category the [Product] list we are building from
     *  @param resolutionCheckEnabled Whether the [Image] resolution check is enabled for this [Product]
     *  @param faceDetector The [FaceDetector] to run detection over the image
     *  @param autoCropEnabled Whether or not we should automatically crop to the fullest face
     *  @param onPreviewSelected Action to invoke when the user taps on the preview button of multiple [LineItem] [OrderItem]s
     *  @param onCropSelected Action to invoke when the user manually taps on the open crop button
     *  @param onRemoveLineItemListener Action to invoke upon the removal of the last [LineItem]
     */
    override fun setUpLineItemAdapter(orderItem: OrderItem,
                                      resolutionCheckEnabled: Boolean, faceDetector: FaceDetector, autoCropEnabled: Boolean,
                                      onRemoveLineItemListener: (OrderItem, LineItem) -> Unit,
                                      onPreviewSelected: (orderItem: OrderItem, lineItem: LineItem) -> Unit,
                                      onCropSelected: (orderItem: OrderItem, lineItem: LineItem) -> Unit) {
        // The last line item is never removed here; with one left the removal goes to
        // onRemoveLineItemListener so the caller can decide what happens to the whole order item.
        with(LineItemListPresenter(orderItem, resolutionCheckEnabled, faceDetector, autoCropEnabled, onPreviewSelected, onCropSelected, { _, lineItem ->
            if (orderItem.lineItems.size > 1) {
                // There is more than one LineItem so remove the one the user removed from the list
                val oldIndex = orderItem.lineItems.indexOf(lineItem)
                // The item is removed from the list before notifying, so the adapter's count
                // already reflects the removal when RecyclerView queries it. If lineItem were not
                // in the list, indexOf gives -1 and removeAt would throw.
                orderItem.lineItems.removeAt(oldIndex)
                // Notify the adapter so it can delete that index
                lineItemRecyclerView.adapter?.notifyItemRemoved(oldIndex)
                // First re-add that size back to Add Size (as we have removed it)
                val addSizeAdapter = addSizeRecyclerView.adapter as? CreativeControllerSizeAdapter
                // A missing or differently typed size adapter yields -1, which skips the insert
                // notification below.
                val index = addSizeAdapter?.listPresenter?.addProduct(lineItem.product) ?: -1
                // Sanity check
                if (index >= 0) {
                    // Inform the SizeList adapter an index has been inserted and to scroll to it
                    addSizeRecyclerView.adapter?.notifyItemInserted(index)
                    // Scrolling shows the size that was just returned, e.g. index 3 becomes
                    // visible in the add size row.
                    addSizeRecyclerView.scrollToPosition(index)
                }
                // Refresh Product Category to ensure all Product Categories subject to the LineItems are included
                (productCategoryRecyclerView.adapter as? CreativeControllerProductCategoryAdapter)?.listPresenter?.updateValidCategoryList()
                // A full refresh is used because updating the valid categories can change any
                // number of rows.
                productCategoryRecyclerView.adapter?.notifyDataSetChanged()
            } else {
                // Only one LineItem is left, so pass its removal on to the listener
                onRemoveLineItemListener(orderItem, lineItem)
            }
        })) {
            lineItemRecyclerView.adapter = CreativeControllerLineItemAdapter(this)
        }
    }

    /**
     *  Sets up the size adapter in [addSizeRecyclerView]
     *
     *  @param orderItem The [OrderItem] who's product category the [Product] list we are building from
     *  @param products List of [Product] that are available to add in this [OrderItem]
     *  @param scrollListener Invoked with orderItem and yOffset used to scroll the tableLayout upon adding a [Product]
     */
    override fun setAddSizeAdapter(orderItem: OrderItem, products: List<Product>, scrollListener: (orderItem: OrderItem, yOffset: Int) -> Unit) {
        with(SizeListPresenter(orderItem, products,
                { index ->
                    // First notify the adapter the [Product] was removed
                    addSizeRecyclerView.adapter?.notifyItemRemoved(index)
                    // Then notify the line item list of the new last entry
                    val lineItemIndex = orderItem.lineItems.size-1
                    // Assumes the presenter appended the new line item to the end of
                    // orderItem.lineItems before calling back, so size - 1 is its index.
                    lineItemRecyclerView.adapter?.notifyItemInserted(lineItemIndex)
                    // Deferred with post so the line item list has laid out the inserted child
                    // before its position is read.
                    addSizeRecyclerView.post {
                        // Ugly conversion from view to LayoutManager to y offset Int
                        val endPosition = lineItemRecyclerView.layoutManager?.childCount ?: -1
                        // childCount counts attached children, not all items; the last attached
                        // child's y is used. With 3 children, child 2's y is sent; with none, 0.
                        val yOffset = if(endPosition > 0) {
                            lineItemRecyclerView.layoutManager?.getChildAt(endPosition - 1)?.y?.toInt() ?: 0
                        } else {
                            0
                        }
                        scrollListener(orderItem, yOffset)
                    }
                }
        )) {
            // The presenter removes products from this list when added, so both lists change
            // together through the callback above.
            addSizeRecyclerView.adapter = CreativeControllerSizeAdapter(this)
        }
    }

    /**
     *  Sets up the product category adapter for display in [productCategoryRecyclerView]
     *
     *  @param orderItem The [OrderItem] who's product category the [ProductCategory] list we are building from
     *  @param orderItemPosition The position of the [OrderItem] within the list
     *  @param products List of [Product] that are available to add to this [OrderItem]
     *  @param onProductCategorySelected Action to invoke when a user taps on a product category button or category name text view
     */
    override fun setProductCategoryAdapter(orderItem: OrderItem, orderItemPosition: Int, products: List<Product>, onProductCategorySelected: (productCategory: ProductCategory, position: Int) -> Unit) {
        // Show the categories
        productCategoryRecyclerView.visibility = View.VISIBLE
        // Shown again each time the holder is set up, since a recycled holder may have hidden them
        // for a previous order item.
        productCategoryTitle.visibility = View.VISIBLE
        with(ProductCategoryListPresenter(orderItem, orderItemPosition, products, { productCategory, position ->
            onProductCategorySelected(productCategory, position)
        }) {
            // This [OrderItem] has no more Product Categories to be filtered by, so hide the list
            productCategoryRecyclerView.visibility = View.GONE
            // The presenter calls this when no categories remain to filter by, hiding both title
            // and list.
            productCategoryTitle.visibility = View.GONE
        }) {
            // The presenter is public on this adapter so the line item removal handler can ask it
            // to recompute valid categories.
            productCategoryRecyclerView.adapter = CreativeControllerProductCategoryAdapter(this)
        }
    }
}
