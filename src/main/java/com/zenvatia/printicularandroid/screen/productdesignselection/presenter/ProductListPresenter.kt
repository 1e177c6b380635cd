/*
 * Binds the rows of the product selector, showing each product's short description, its price for
 * the current country (0.0 when none is found) and the symbol of the country's currency. One index
 * counts as selected. Clicking a row stores that row's position and tells the listener. This class
 * does not redraw other rows, so moving the highlight depends on those rows being bound again.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.presenter

import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import java.util.Currency

class ProductListPresenter(private val products: List<Product>,
                           private val countrySettings: CountrySettings,
                           private val printService: PrintService,
                           private val onProductSelectedListener: OnProductSelectedListener) : ProductDesignSelectionContract.ProductListPresenter {
    /**
     * The first row starts selected.
     */
    private var selectedIndex = 0

    override fun bindProductView(holder: ProductDesignSelectionContract.ProductView, position: Int) {
        val isSelected = position == selectedIndex

        val product = products[position]

        holder.setProductName(product.shortDescription)

        val price = PrintServiceUtils.getPrice(countrySettings, printService, product, null) ?: 0.0

        // The country's currency must be a non-null ISO 4217 code: a null value makes !! throw,
        // and an unknown code makes getInstance throw.
        val currencySymbol = Currency.getInstance(countrySettings.currencySettings.currency!!).symbol

        holder.setProductPrice(price, currencySymbol)

        holder.setSelected(isSelected)

        holder.setOnClickListener {
            selectedIndex = position

            onProductSelectedListener.onProductSelected(product)
        }
    }

    override fun getItemCount() = products.size
}
