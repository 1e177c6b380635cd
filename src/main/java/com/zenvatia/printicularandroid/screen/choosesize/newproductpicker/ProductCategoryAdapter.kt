/*
 * Lists the product categories the user can still add to one order item and reports which one is
 * tapped. The category list is computed once, at construction, from the given products and the
 * item's line items. Later changes to either are not reflected unless a new adapter is built. Each
 * bound row gets the category name and its thumbnail, and a click hands the category and the order
 * item's position to the listener.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.zenvatia.printicularandroid.databinding.ItemProductCategoryViewHolderBinding
import com.zenvatia.printicularandroid.model.OrderItem

class ProductCategoryAdapter(
    private val orderItem: OrderItem,
    private val orderItemPosition: Int,
    private val products: List<Product>,
    private val listener: ProductCategorySelectionListener,
    private val noItemsListener: () -> Unit
) : RecyclerView.Adapter<ProductCategoryViewHolder>() {

    /**
     * Computed once, before any binding, so positions handed to onBindViewHolder index this fixed
     * list.
     */
    private var validProductCategories: List<ProductCategory> =
        calculateValidProductCategories()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            ItemProductCategoryViewHolderBinding.inflate(layoutInflater, parent, false)
        return ProductCategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductCategoryViewHolder, position: Int) {
        val validProductCategory = validProductCategories[position]
        with(holder) {
            setCategoryName(validProductCategory.displayName ?: "")
            // Only an image flagged as a mobile thumbnail is loaded; a category without one never
            // calls setImage.
            validProductCategory.images.firstOrNull { it.productImageMetaData?.mobileMetaData?.isThumbnail == true }?.let {
                setImage(it.url)
            }
            itemView.setOnClickListener {
                listener.onProductCategorySelected(
                    validProductCategory,
                    orderItemPosition
                )
            }
        }
    }

    override fun getItemCount(): Int {
        val numberOfValidItems = validProductCategories.size
        // Runs on every call that finds the list empty, so the callback can fire more than once.
        if (numberOfValidItems == 0) noItemsListener()
        return numberOfValidItems
    }

    private fun calculateValidProductCategories(): List<ProductCategory> {
        val productsByProductCategory = products
            .filter { it.category != null }
            .groupBy { it.category!! }
        // Distinct products already ordered in this order item
        val productsList = orderItem
            .lineItems
            .filter { it.quantity > 0 }
            .map { it.product }
            .distinct()
        // A category is kept when its id is not "1" and at least one of its products is not
        // already ordered. For example, with products A and B where only A has quantity above 0,
        // the category is kept; once B also has quantity 1 it is dropped. The categories are then
        // sorted by sortOrder, highest first, with a missing sortOrder counted as 0.
        return productsByProductCategory
            .filterKeys { it.id != "1" && !productsList.containsAll(productsByProductCategory[it]!!) }
            .keys
            .sortedByDescending { it.sortOrder ?: 0 }
    }
}
