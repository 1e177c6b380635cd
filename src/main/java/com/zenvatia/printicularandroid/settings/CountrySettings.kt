/*
 * Pairs a CountryInfo with matching currency and print-service entries. SOUTH_AFRICA is the only
 * entry and is also the default.
 */
package com.zenvatia.printicularandroid.settings

enum class CountrySettings(
    override val countryInfo: CountryInfo,
    override val currencySettings: CurrencySettings,
    override val printServiceSettings: PrintServiceSettings
) : ICountrySettings {

    SOUTH_AFRICA(CountryInfo.ZA, CurrencySettings.ZA, PrintServiceSettings.ZA);
    companion object {
        val defaultCountryEnum get() = SOUTH_AFRICA
    }
}
