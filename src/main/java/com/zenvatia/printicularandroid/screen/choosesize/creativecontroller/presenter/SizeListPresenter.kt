/*
 * Lists products that can still be added as sizes to an order item: products with a non-null
 * category outside an excluded id list and not already on the order. A tap removes the product
 * from the list, adds a line item for it through OrderHelper if none exists, and reports the
 * product's former position. addProduct rebuilds the list from all products and returns where the
 * given product now sits.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

class SizeListPresenter(private val orderItem: OrderItem,
                        private val products: List<Product>,
                        private val onProductSelectedListener: (position: Int) -> Unit) : CreativeControllerContract.SizeListPresenter {
    private var validProducts = calculateValidProducts(orderItem, products)

    override fun bindView(holder: CreativeControllerContract.SizeView, position: Int) {
        val product = validProducts[position]

        holder.setName(product)
        holder.setOnClickListener {
            // The index is looked up at click time because earlier removals may have shifted the
            // bound position.
            val productPosition = validProducts.indexOf(product)
            validProducts.remove(product)

            // A line item is added only when none exists for the product, so repeated taps do not
            // duplicate it.
            if (OrderHelper.gatherLineItem(orderItem, product) == null) {
                OrderHelper.addNewLineItem(orderItem, product)
            }

            onProductSelectedListener(productPosition)
        }
    }

    override val itemCount: Int get() {
        return validProducts.size
    }

    override fun addProduct(product: Product): Int {
        validProducts = calculateValidProducts(orderItem, products)
        // Returns -1 if the product is still excluded, for example while it remains on the order.
        return validProducts.indexOf(product)
    }

    private fun calculateValidProducts(orderItem: OrderItem, products: List<Product>): MutableList<Product> {
        // Products of these categories are not offered as sizes
        val validProducts = products
                .filterNot { it.category == null || listOf(2, 3, 5, 15, 22, 25, 27, 47, 10, 11, 18, 19).contains(it.category.id.toInt()) }
                .toMutableList()

        val ignoreList = arrayListOf<Product>()

        // Any line item excludes its product whatever its quantity, even zero.
        orderItem.lineItems.forEach {
            if (it.product in validProducts) {
                ignoreList.add(it.product)
            }
        }

        validProducts.removeAll(ignoreList)

        return validProducts
    }
}
