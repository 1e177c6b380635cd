/*
 * Builds the categories a list shows for one order item and binds each row's name and image. A
 * category is listed only when the product list has products in it that the order item's line
 * items do not already all cover. The list is worked out once at construction, so later changes
 * are not reflected.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.screen.newchoosesize.model.ProductCategory

class ProductCategoryListPresenter(
    private val orderItem: OrderItem,
    private val products: List<Product>,
    private val productCategories: List<ProductCategory>
) : NewChooseSizeContract.ProductCategoryListPresenter {

    /**
     * Set in init and indexed by bind, so valid positions run from 0 to getItemCount() - 1.
     */
    private lateinit var validProductCategories: List<ProductCategory>

    init {
        validProductCategories = calculateValidProductCategories()
    }

    override fun bind(viewHolder: NewChooseSizeContract.ProductCategoryViewHolder, position: Int) {
        val productCategory = validProductCategories[position]
        viewHolder.setCategoryName(productCategory.displayName)
        viewHolder.setImage(productCategory.drawableRes)
    }

    override fun getItemCount(): Int {
        return validProductCategories.size
    }

    private fun calculateValidProductCategories(): List<ProductCategory> {
        val productCategories: MutableList<ProductCategory> = ArrayList()
        for (productCategory in this.productCategories) {
            val products = this.products.filter { it.categoryId == productCategory.categoryId }
            val lineItemProducts = mutableListOf<Product>().apply {
                orderItem.lineItems.forEach {
                    if (it.product.categoryId == productCategory.categoryId) {
                        add(it.product)
                    }
                }
            }
            // Example: a category with catalogue products P1 and P2, where only P1 is in the line
            // items, is kept. With both in the line items, or with no catalogue products, it is
            // dropped.
            if (products.isNotEmpty() && !lineItemProducts.containsAll(products)) {
                productCategories.add(productCategory)
            }
        }
        return productCategories
    }
}
