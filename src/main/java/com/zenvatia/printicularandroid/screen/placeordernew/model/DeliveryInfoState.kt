/*
 * Keeps the six delivery-address values and six valid flags in one shared singleton. resetState
 * returns all twelve to null or false.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

object DeliveryInfoState {
    /**
     * Ids 4 to 9 follow BasicInfoState's 1 to 3 and come before PaymentInfoState's 10, so no two
     * fields share an id.
     */
    const val LINE_ONE_EDIT_TEXT_FOCUS = 4
    const val LINE_TWO_EDIT_TEXT_FOCUS = 5
    const val ZIP_CODE_EDIT_TEXT_FOCUS = 6
    const val CITY_EDIT_TEXT_FOCUS = 7
    const val STATE_EDIT_TEXT_FOCUS = 8
    const val COUNTRY_EDIT_TEXT_FOCUS = 9

    var addressLineOne: String? = null
    var addressLineTwo: String? = null
    var addressZipCode: String? = null
    var addressCity: String? = null
    var addressState: String? = null
    var addressCountry: String? = null

    var validLineOne = false
    var validLineTwo = false
    var validZipCode = false
    var validCity = false
    var validState = false
    var validCountry = false

    fun resetState() {
        addressLineOne = null
        addressLineTwo = null
        addressZipCode = null
        addressCity = null
        addressState = null
        addressCountry = null

        validLineOne = false
        validLineTwo = false
        validZipCode = false
        validCity = false
        validState = false
        validCountry = false
    }
}
