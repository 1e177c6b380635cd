/*
 * Shows the product categories still open to an order item and reports which one the user taps. A
 * category qualifies when its id is in a fixed list and at least one of its products is not yet on
 * the order item with a positive quantity. Qualifying categories are sorted by sortOrder, highest
 * first. The list is built once at construction and rebuilt only by updateValidCategoryList, and
 * bindView and itemCount both read that cached list. A tap passes the category and the stored
 * orderItemPosition to the callback.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class ProductCategoryListPresenter(private val orderItem: OrderItem,
                                   private val orderItemPosition: Int,
                                   private val products: List<Product>,
                                   private val onProductCategorySelected: (productCategory: ProductCategory, orderItemPosition: Int) -> Unit,
                                   private val noItemsListener: () -> Unit) : CreativeControllerContract.ProductCategoryListPresenter {
    private var validProductCategories: List<ProductCategory> =
            calculateValidProductCategories(orderItem, products)

    override fun bindView(holder: CreativeControllerContract.ProductCategoryView, position: Int) {
        val productCategory = validProductCategories[position]

        holder.setCategoryName(productCategory.displayName ?: "")

        val categoryImage = productCategory.images
                .firstOrNull {
                    // Images with no metadata count as non-thumbnails, and if no image qualifies,
                    // setImage is not called at all.
                    it.productImageMetaData?.mobileMetaData?.isThumbnail ?: false
                }

        categoryImage?.let {
            holder.setImage(it.url)
        }

        holder.setOnItemClickListener { onProductCategorySelected(productCategory, orderItemPosition) }
    }

    override val itemCount: Int get() {
        val count = validProductCategories.size

        // The listener fires on every read of itemCount while the list is empty, not just once.
        if (count == 0) {
            noItemsListener.invoke()
        }

        return count
    }

    /**
     * Call this after the order item's line items change, because the cached list otherwise keeps
     * showing stale categories.
     */
    override fun updateValidCategoryList() {
        validProductCategories = calculateValidProductCategories(orderItem, products)
    }

    private fun calculateValidProductCategories(orderItem: OrderItem, products: List<Product>):  List<ProductCategory> {
        // Categories are hash keys here, so products fall into the same group only when their
        // ProductCategory objects are equal.
        val categoryProducts = hashMapOf<ProductCategory, MutableList<Product>>()
        val validCategories = mutableListOf<ProductCategory>()

        products.forEach { product ->
            if (product.category != null) {
                if (!categoryProducts.containsKey(product.category)) {
                    categoryProducts[product.category!!] = mutableListOf()
                }

                val mappedProducts = categoryProducts[product.category!!] ?: mutableListOf()

                mappedProducts.add(product)
                categoryProducts[product.category!!] = mappedProducts
            }
        }

        // Distinct products of the order item that have a line item with a positive quantity
        val filterProducts = mutableListOf<Product>()

        orderItem.lineItems.forEach { lineItem ->
            if (!filterProducts.contains(lineItem.product) && lineItem.quantity > 0) {
                filterProducts.add(lineItem.product)
            }
        }

        categoryProducts.forEach {
            val allowedCategoryIds = listOf(2, 3, 5, 15, 22, 25, 47, 10, 11, 18, 19) // Categories offered for selection
            val isCategoryValid = allowedCategoryIds.contains(it.key.id.toInt())
            // For example, take a category holding products A and B. If the order has A with
            // quantity 1 and B with quantity 0, filterProducts is {A}, containsAll is false, and
            // the category stays. If both have positive quantities, the category is dropped.
            val doAllProductsMatchOrderItemProducts = filterProducts.containsAll(it.value)

            if (!doAllProductsMatchOrderItemProducts && isCategoryValid) {
                validCategories.add(it.key)
            }
        }

        // A null sortOrder ranks as 0, and ties keep the HashMap's iteration order.
        return validCategories.sortedByDescending { it.sortOrder?: 0 }
    }
}
