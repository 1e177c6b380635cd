/*
 * Lists the products an order item can be printed as, with plus and minus buttons that change each
 * product's line item quantity, and can end in a button that expands or shortens the list.
 * displayedProducts is the single source for the rows: prepareDisplayedProducts rebuilds it from
 * the order's line items plus the available products, capped by targetDisplayProductCount. The
 * click handlers change orderItem's line items through OrderHelper, update selectedProduct, and
 * report each change to SizeSelectionListener. They then send RecyclerView change notices sized
 * against displayedProducts before and after the rebuild.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ItemNewSizeControllerBinding
import com.zenvatia.printicularandroid.databinding.ItemNewSizeMoreButtonBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.VibrationService

class NewSizeRvAdapter(
        private val printService: PrintService,
        private val orderItem: OrderItem,
        private val alwaysShowAllProducts: Boolean,
        private val enableArtPrints: Boolean,
        private val products: List<Product>,
        private val printQuantityLimitPerLineItem: Int,
        private val photoListener: PhotoListener,
        private val selectionListener: SizeSelectionListener,
        private var selectedProduct: Product,
        private val mTracker: AnalyticsTracker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_CONTROLLER = 0
        const val VIEW_TYPE_MORE_BUTTON = 1
        /**
         * This is the row count of the collapsed list, and the cap that "less" returns to.
         */
        const val MINIMUM_DISPLAY_COUNT = 3
    }

    /**
     * Nothing in this class sets this back to false, so once the button appears it stays.
     */
    private var shouldShowMoreProductsButton = false

    private var targetDisplayProductCount = MINIMUM_DISPLAY_COUNT
    private val displayedProducts = mutableListOf<Product>()

    init {
        // When all products should always be shown, display every available product
        if (alwaysShowAllProducts) {
            // Setting the cap to the full available count leaves nothing hidden, so
            // prepareDisplayedProducts never turns the button on.
            targetDisplayProductCount = getAvailableProducts().size
        }
        prepareDisplayedProducts()
    }

    /**
     * Line item products are added with no cap, so they can push the list past the target. For
     * example, with target 3, line items for A and D, and available products [A,B,C,D,E], the
     * result is [A,D,B]. With four line items, all four are shown and no available product is
     * added.
     */
    private fun prepareDisplayedProducts() {
        // Show the more button when there are more available products than the minimum
        if (getAvailableProducts().size > MINIMUM_DISPLAY_COUNT && !alwaysShowAllProducts) {
            shouldShowMoreProductsButton = true
        }

        displayedProducts.clear()
        // Products from line items come first so they are always displayed
        orderItem.lineItems.forEach { displayedProducts.add(it.product) }
        // then fill up with available products up to {targetDisplayProductCount}
        getAvailableProducts().forEach {
            if (!displayedProducts.contains(it) && displayedProducts.size < targetDisplayProductCount) {
                displayedProducts.add(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTROLLER -> SizeViewHolder(
                    ItemNewSizeControllerBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                    )
            )

            VIEW_TYPE_MORE_BUTTON -> ShowMoreLessButtonHolder(
                    ItemNewSizeMoreButtonBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                    )
            )
            else -> {
                val message = "Wrong ViewType $viewType"
                // Any view type other than the two constants stops with an exception, since
                // getItemViewType returns only those.
                throw Exception(message)
            }
        }
    }

    /**
     * When the button is shown it takes one extra row after the products. With three products that
     * makes four rows, and position 3 is the button.
     */
    override fun getItemCount(): Int = if (shouldShowMoreProductsButton) displayedProducts.size + 1 else displayedProducts.size

    override fun getItemViewType(position: Int): Int {
        // Only the last position becomes the button row, and only while the button is enabled.
        return if (!shouldShowMoreProductsButton ||
                position < getItemCount() - 1
        ) {
            VIEW_TYPE_CONTROLLER
        } else {
            VIEW_TYPE_MORE_BUTTON
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_CONTROLLER ->
                bindSizeControllerViewHolder(holder as SizeViewHolder, position)

            VIEW_TYPE_MORE_BUTTON ->
                bindShowMoreLessButtonViewHolder(holder as ShowMoreLessButtonHolder)
        }
    }

    private fun bindSizeControllerViewHolder(holder: SizeViewHolder, position: Int) {
        val productAtPosition = displayedProducts[position]
        val lineItem = orderItem.lineItems.firstOrNull { it.product == productAtPosition }
        // This highlights the row whose product equals selectedProduct, which updateViews keeps
        // current.
        holder.itemView.isSelected = productAtPosition == selectedProduct

        holder.productNameTextView.text = productAtPosition.shortDescription

        holder.productQuantity.text = if (lineItem != null && lineItem.quantity > 0) {
            lineItem.quantity.toString()
        } else {
            "0"
        }
        holder.priceTextView.visibility = View.GONE

        setListeners(holder, productAtPosition)
        // This runs last, so the plus button's enabled state reflects the quantity just shown.
        checkLineItemQuantity(lineItem, holder)
    }

    private fun setListeners(holder: SizeViewHolder, productAtPosition: Product) {
        holder.itemView.setOnClickListener {
            selectionListener.onSizeSelected(productAtPosition)
            updateViews(holder)
        }
        holder.incrementQuantity.setOnClickListener {
            val itemContext = holder.itemView.context
            vibrate(itemContext)
            // If the product has no line item yet, one is created through OrderHelper and the
            // listener hears of it. Otherwise the existing quantity grows by one.
            val lineItem = OrderHelper.gatherLineItem(orderItem, productAtPosition)
            if (lineItem == null) {
                OrderHelper.addNewLineItem(orderItem, productAtPosition)
                selectionListener.onProductAdded(orderItem, productAtPosition)
            } else {
                lineItem.quantity++
            }
            selectionListener.onSizeSelected(productAtPosition)
            updateViews(holder)
        }
        holder.decrementQuantity.setOnClickListener {
            val itemContext = holder.itemView.context
            vibrate(itemContext)
            val lineItem = OrderHelper.gatherLineItem(orderItem, productAtPosition)
            if (lineItem != null && lineItem.quantity > 0) {
                // If this would drop the order's only line item to zero, the count is not lowered.
                // Removal is handed to photoListener to confirm instead.
                if (lineItem.quantity - 1 == 0 &&
                        orderItem.lineItems.size == 1
                ) {
                    photoListener.confirmPhotoRemove(orderItem)
                } else {
                    lineItem.quantity--
                    if (lineItem.quantity == 0) {
                        OrderHelper.removeLineItem(orderItem, lineItem)
                        // if we don't need to display this item anymore
                        if (!products.contains(productAtPosition)) {
                            val oldDisplayedCount = displayedProducts.size
                            prepareDisplayedProducts()
                            // The rebuild can shrink the list or only reorder it, so either the
                            // one row is removed or every remaining row is refreshed.
                            if (displayedProducts.size < oldDisplayedCount) {
                                notifyItemRemoved(holder.bindingAdapterPosition)
                            } else {
                                notifyItemRangeChanged(0, displayedProducts.size)
                            }
                        }
                    }
                }
            }
            selectionListener.onSizeSelected(productAtPosition)
            updateViews(holder)
        }
    }

    private fun checkLineItemQuantity(lineItem: LineItem?, holder: SizeViewHolder) {
        // A limit of zero or less means no cap, and the enabled state is then left as it was. With
        // a limit of 5, a quantity of 5 disables plus, and a missing line item keeps it enabled.
        if (printQuantityLimitPerLineItem > 0) {
            holder.incrementQuantity.isEnabled = lineItem == null ||
                    lineItem.quantity < printQuantityLimitPerLineItem
        }
    }

    private fun updateViews(holder: SizeViewHolder) {
        // The old selection's index is taken before selectedProduct changes, so both the old and
        // new rows can be redrawn. A detached holder, whose bindingAdapterPosition is negative,
        // leaves the selection unchanged.
        val position = displayedProducts.indexOf(selectedProduct)
        val index = holder.bindingAdapterPosition
        if (index >= 0) {
            selectedProduct = displayedProducts[index]
            notifyItemChanged(index)
        }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    private fun bindShowMoreLessButtonViewHolder(holder: ShowMoreLessButtonHolder) {
        holder.showMoreLessButton.setOnClickListener {
            val availableProducts = getAvailableProducts()
            // Available products plus line item products that are not among them
            val maxDisplayProducts = availableProducts.size + orderItem.lineItems.count {
                !availableProducts.contains(it.product)
            }
            // The list collapses only when it is fully expanded and the cap is not already the
            // minimum. Every other click expands it.
            if (displayedProducts.size == maxDisplayProducts && targetDisplayProductCount != MINIMUM_DISPLAY_COUNT) {
                // if user click on "Less button" user will see only 3 items
                targetDisplayProductCount = MINIMUM_DISPLAY_COUNT
                prepareDisplayedProducts()
                val indexToStartChange = availableProducts.size - displayedProducts.size
                // notify rv about changed and removed items in the list
                notifyItemRangeChanged(0, displayedProducts.size)
                // The rows past the new length are reported as removed, counting from the old full
                // length of maxDisplayProducts.
                notifyItemRangeRemoved(displayedProducts.size, maxDisplayProducts - displayedProducts.size)

                showLessButton(holder)
            } else {
                // If user clicks on "More button" user will see
                // all available items for selected printable
                targetDisplayProductCount = maxDisplayProducts
                // The old length is kept so that only the added tail is reported as inserted.
                // Going from 3 rows to 6 inserts 3 rows at position 3.
                val oldDisplayedProductsCount = displayedProducts.size
                prepareDisplayedProducts()
                // notify rv about changed and inserted items in the list
                notifyItemRangeChanged(0, oldDisplayedProductsCount)
                // The inserted count is the growth of the displayed list, including line item
                // products outside the available products.
                notifyItemRangeInserted(oldDisplayedProductsCount, (displayedProducts.size - oldDisplayedProductsCount))

                showMoreButton(holder)
            }
        }
    }

    /**
     * This is called after collapsing and restores the "more" label with the arrow icon.
     */
    private fun showLessButton(holder: ShowMoreLessButtonHolder) {
        holder.showMoreLessButton.setText(R.string.btn_more_products)
        val moreIcon = ContextCompat.getDrawable(holder.itemView.context, R.drawable.menu_arrow_selector)
        holder.showMoreLessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, moreIcon, null)
    }

    /**
     * This is called after expanding. It reports the expansion to the listener with an empty map,
     * then switches the button to the "less" label and icon.
     */
    private fun showMoreButton(holder: ShowMoreLessButtonHolder) {
        selectionListener.onShowMoreSelected(orderItem, HashMap())
        holder.showMoreLessButton.setText(R.string.btn_less_products)
        val lessIcon = ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_menu_up)
        holder.showMoreLessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, lessIcon, null)
    }

    private fun getAvailableProducts(): List<Product> {
        return when {
            // For designer prints, the order item's photo must be a DesignerPrintsPhoto, or the
            // cast throws. The filtering itself is done in ProductUtils.
            orderItem.isDesignerPrint -> ProductUtils.getDesignerPrintProducts(
                    products,
                    orderItem.photo as DesignerPrintsPhoto,
                    enableArtPrints
            )
            // An ordinary print order offers every product. A product order item gets none, so
            // only its line item products appear.
            !orderItem.isProductOrderItem -> products
            else -> emptyList()
        }
    }

    private fun vibrate(context: Context) {
        VibrationService.vibrateIfRequired(context, "2")
    }

    /**
     * These are direct references to the row's views, read by bindSizeControllerViewHolder and
     * setListeners.
     */
    inner class SizeViewHolder(binding: ItemNewSizeControllerBinding) :
            RecyclerView.ViewHolder(binding.root) {

        val productNameTextView: TextView = binding.tvProductName
        val productQuantity: TextView = binding.tvQuantity
        val incrementQuantity: ImageButton = binding.ibPlus
        val decrementQuantity: ImageButton = binding.ibMinus
        val priceTextView: TextView = binding.productPrice
    }

    inner class ShowMoreLessButtonHolder(binding: ItemNewSizeMoreButtonBinding) :
            RecyclerView.ViewHolder(binding.root) {

        val showMoreLessButton: Button = binding.buttonShowMoreLessSizes
    }
}
