/*
 * Groups the country, currency and print-service settings that each CountrySettings entry
 * supplies.
 */
package com.zenvatia.printicularandroid.settings

interface ICountrySettings {

    val countryInfo: CountryInfo
    val currencySettings: CurrencySettings
    val printServiceSettings: PrintServiceSettings
}
