/*
 * Feeds a list of products to row views. Each bind writes the product's short description, its
 * price under the current country settings, its thumbnail and whether the row is the selected one.
 * A tap on a row records its position as selected and hands the product to the listener, which is
 * how the choice reaches the rest of the screen.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.presenter

import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import java.util.Currency

class ListPresenter(private val products: List<Product>,
                    private val countrySettings: CountrySettings,
                    private val printService: PrintService,
                    private val onProductSelectedListener: OnProductSelectedListener) : ProductCategorySelectionContract.ListPresenter {

    /**
     * Row 0 counts as selected until a tap. A new index appears on rows only when they are bound
     * again.
     */
    private var selectedIndex: Int = 0

    override fun getItemCount(): Int {
        return this.products.size
    }

    override fun bindProductView(holder: ProductCategorySelectionContract.ProductView, position: Int) {
        val isSelectedView = position == this.selectedIndex
        val product = this.products[position]

        holder.setProductName(product.shortDescription)
        // A price that cannot be worked out is shown as 0.0.
        val price = PrintServiceUtils.getPrice(this.countrySettings, this.printService, product, null)
                ?: 0.0
        // Currency.getInstance expects an ISO 4217 code and throws IllegalArgumentException for an
        // unknown one.
        val currencySymbol = Currency.getInstance(this.countrySettings.currencySettings.currency).symbol
        holder.setProductPrice(price, currencySymbol)
        // This is null when the product has no images or none is flagged as a mobile thumbnail.
        val productImage = product.productImages
                ?.firstOrNull { it.productImageMetaData.mobileMetaData?.isThumbnail == true }
        holder.setProductImage(productImage)
        holder.setSelected(isSelectedView)
        // The closure captures this row's position and product, so each row reports its own.
        holder.setOnClickListener {
            this.selectedIndex = position
            this.onProductSelectedListener.onProductSelected(product)
        }
    }
}
