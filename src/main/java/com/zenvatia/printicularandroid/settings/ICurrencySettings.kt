package com.zenvatia.printicularandroid.settings

/**
 * Currency and sales tax details used when showing prices.
 */
interface ICurrencySettings {
    /**
     * ISO currency code; empty for the rest of the world.
     */
    val currency: String?
    val currencySymbol: String
    /**
     * Local name of the sales tax, such as VAT or GST.
     */
    val taxName: String
    val isTaxInStore: Boolean
}
