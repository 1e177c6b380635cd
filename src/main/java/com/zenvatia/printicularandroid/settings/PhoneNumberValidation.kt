package com.zenvatia.printicularandroid.settings

/**
 * validate expects the output of normalizeNumber: "+1 (555) 123-4567" becomes "15551234567", 11
 * digits with the leading 1, so it is valid for US.
 */
object PhoneNumberValidation {

    /**
     * Keeps the digits only, so "(555) 123-4567" becomes "5551234567".
     */
    fun normalizeNumber(number: String): String = number.filter { it.isDigit() }

    /**
     * Checks a normalized number against the rule of the country; every print service of a country
     * uses the same rule. North American numbers have 10 digits, or 11 with the leading 1; other
     * numbers have 7 to 15 digits.
     */
    fun validate(printServiceId: Int, countryCode: String, number: String): Boolean =
        when (countryCode.uppercase()) {
            "US", "CA", "PR" -> number.length == 10 || (number.length == 11 && number.startsWith("1"))
            else -> number.length in 7..15
        }
}
