/*
 * Holds the basic-info form values and their valid flags in a process-wide singleton. They persist
 * until resetState puts each one back to null or false.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

object BasicInfoState {
    const val NAME_EDIT_TEXT_FOCUS = 1
    const val EMAIL_EDIT_TEXT_FOCUS = 2
    const val PHONE_EDIT_TEXT_FOCUS = 3

    var name: String? = null
    var email: String? = null
    var phone: String? = null

    var validName = false
    var validEmail = false
    var validPhone = false

    fun resetState() {
        name = null
        email = null
        phone = null

        validName = false
        validEmail = false
        validPhone = false
    }
}
