/*
 * Lists the supported regions, giving each one a display-name resource, a code, a distance unit
 * and a map position with zoom. Most entries are single countries. EUR and ROW are groupings that
 * set isIncludeSubCountries. EUR carries the space-separated member codes from ICountryInfo, while
 * ROW gives no list.
 */
package com.zenvatia.printicularandroid.settings

import androidx.annotation.StringRes
import com.zenvatia.printicularandroid.R

/**
 * The last two parameters have defaults, so single-country entries can leave them out.
 */
enum class CountryInfo(
    @param:StringRes override val countryStringId: Int,
    override val countryCode: String,
    override val distanceUnit: DistanceUnit,
    override val latitude: Double,
    override val longitude: Double,
    override val zoom: Float,
    override val isIncludeSubCountries: Boolean = false,
    override val subCountryCodes: String? = null
) : ICountryInfo {

    /**
     * Coordinates are signed degrees, so southern latitudes such as AU's -27.2 are negative.
     */
    AU(R.string.australia, "AU", DistanceUnit.KILOMETER, -27.2364051, 134.2594987, 3.5f),
    US(R.string.united_states_of_america, "US", DistanceUnit.MILE, 37.1281851, -99.7471701, 3.0f),
    CA(R.string.canada, "CA", DistanceUnit.KILOMETER, 56.984596, -103.4600781, 4.0f),
    PR(R.string.puerto_rico, "PR", DistanceUnit.MILE, 18.2026011, -66.4521706, 7.4f),
    NZ(R.string.new_zealand, "NZ", DistanceUnit.KILOMETER, -41.2523223, 173.069049, 4.5f),
    GB(R.string.united_kingdom, "GB", DistanceUnit.MILE, 54.4273057, -3.5, 5.0f),
    JP(R.string.japan, "JP", DistanceUnit.KILOMETER, 36.2048, 138.2529, 5.0f),
    ZA(R.string.south_africa, "ZA", DistanceUnit.KILOMETER, -30.6, 22.9, 5.2f),
    /**
     * Passes true together with EUROPE_COUNTRIES as its sub-country list.
     */
    EUR(R.string.europe, ICountryInfo.EUROPE_CODE, DistanceUnit.KILOMETER, 54.4273057, -4.9942573, 6.3f, true, ICountryInfo.EUROPE_COUNTRIES),
    /**
     * Sets sub-countries to true but leaves subCountryCodes null, with coordinates and zoom at
     * zero.
     */
    ROW(R.string.rest_of_world, ICountryInfo.REST_OF_WORLD_CODE, DistanceUnit.KILOMETER, 0.0, 0.0, 0.0f, true);

    enum class DistanceUnit {
        MILE, KILOMETER
    }
}
