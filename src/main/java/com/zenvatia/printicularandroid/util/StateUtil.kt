package com.zenvatia.printicularandroid.util

/**
 * Postal codes of the US states, Canadian provinces and Australian states, and their names.
 */
object StateUtil {

    // The US list comes first, so a code shared with Australia (WA) reads as the US state.
    private val STATES = listOf(
        "AL" to "Alabama", "AK" to "Alaska", "AZ" to "Arizona", "AR" to "Arkansas",
        "CA" to "California", "CO" to "Colorado", "CT" to "Connecticut", "DE" to "Delaware",
        "DC" to "District of Columbia", "FL" to "Florida", "GA" to "Georgia", "HI" to "Hawaii",
        "ID" to "Idaho", "IL" to "Illinois", "IN" to "Indiana", "IA" to "Iowa", "KS" to "Kansas",
        "KY" to "Kentucky", "LA" to "Louisiana", "ME" to "Maine", "MD" to "Maryland",
        "MA" to "Massachusetts", "MI" to "Michigan", "MN" to "Minnesota", "MS" to "Mississippi",
        "MO" to "Missouri", "MT" to "Montana", "NE" to "Nebraska", "NV" to "Nevada",
        "NH" to "New Hampshire", "NJ" to "New Jersey", "NM" to "New Mexico", "NY" to "New York",
        "NC" to "North Carolina", "ND" to "North Dakota", "OH" to "Ohio", "OK" to "Oklahoma",
        "OR" to "Oregon", "PA" to "Pennsylvania", "RI" to "Rhode Island", "SC" to "South Carolina",
        "SD" to "South Dakota", "TN" to "Tennessee", "TX" to "Texas", "UT" to "Utah",
        "VT" to "Vermont", "VA" to "Virginia", "WA" to "Washington", "WV" to "West Virginia",
        "WI" to "Wisconsin", "WY" to "Wyoming",
        "AB" to "Alberta", "BC" to "British Columbia", "MB" to "Manitoba", "NB" to "New Brunswick",
        "NL" to "Newfoundland and Labrador", "NS" to "Nova Scotia", "NT" to "Northwest Territories",
        "NU" to "Nunavut", "ON" to "Ontario", "PE" to "Prince Edward Island", "QC" to "Quebec",
        "SK" to "Saskatchewan", "YT" to "Yukon",
        "ACT" to "Australian Capital Territory", "NSW" to "New South Wales", "NT" to "Northern Territory",
        "QLD" to "Queensland", "SA" to "South Australia", "TAS" to "Tasmania", "VIC" to "Victoria",
        "WA" to "Western Australia"
    )

    /**
     * Returns the code of a state name, ignoring case, or null when the name is not listed.
     */
    fun getStateCode(stateName: String): String? =
        STATES.firstOrNull { it.second.equals(stateName, true) }?.first

    /**
     * Returns the name of a state code, ignoring case; an unknown code comes back unchanged.
     */
    fun getStateNameFromCode(stateCode: String): String =
        STATES.firstOrNull { it.first.equals(stateCode, true) }?.second ?: stateCode
}
