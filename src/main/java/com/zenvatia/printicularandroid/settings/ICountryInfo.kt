/*
 * Describes a country or region by its name resource, code, distance unit and map position, plus
 * optional sub-country codes.
 */
package com.zenvatia.printicularandroid.settings

import androidx.annotation.StringRes

interface ICountryInfo {

    @get:StringRes
    val countryStringId: Int
    val countryCode: String
    val distanceUnit: CountryInfo.DistanceUnit
    val latitude: Double
    val longitude: Double
    val zoom: Float

    val isIncludeSubCountries: Boolean
    /**
     * Null unless an entry supplies a list.
     */
    val subCountryCodes: String?

    companion object {
        const val EUROPE_CODE = "EU"
        // Two-letter codes separated by single spaces.
        const val EUROPE_COUNTRIES = "AL AD AM AT BY BE BA BG CH CY CZ DE DK EE ES FO FI FR GE GI GR HU HR IE IS IT LT LU LV MC MK MT NO NL PL PT RO RU SI SK SM TR UA VA"
        const val REST_OF_WORLD_CODE = "ROW"
    }
}
