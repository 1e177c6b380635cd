/*
 * Validates the delivery address fields and records them in the shared DeliveryInfoState object.
 * Each field keeps a validity flag plus either its value or null. All six checks use the same
 * rule: a field is valid when it is not blank. Errors show only when showErrors is true, while a
 * valid value always hides its error. saveUserDetails writes five address fields to
 * SharedPreferences. getSubCountries builds the country list from the current country's settings.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences

import com.mukesh.countrypicker.Country
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.settings.CountrySettings

class DeliveryInfoPresenter : PlaceOrderNewContract.DeliveryInfoPresenter {

    var view: PlaceOrderNewContract.DeliveryInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.DeliveryInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * Whitespace alone fails the check; a valid value is stored untrimmed.
     */
    override fun validateAddressLineOne(value: String, showErrors: Boolean) {
        DeliveryInfoState.validLineOne = value.isNotBlank()
        if (!DeliveryInfoState.validLineOne) {
            if (showErrors) {
                view?.showAddressLineOneError()
            }
            DeliveryInfoState.addressLineOne = null
        } else {
            view?.hideAddressLineOneError()
            DeliveryInfoState.addressLineOne = value
        }
    }

    /**
     * Line two follows the same non-blank rule, so an empty second line is marked invalid.
     */
    override fun validateAddressLineTwo(value: String, showErrors: Boolean) {
        DeliveryInfoState.validLineTwo = value.isNotBlank()
        if (!DeliveryInfoState.validLineTwo) {
            if (showErrors) {
                view?.showAddressLineTwoError()
            }
            DeliveryInfoState.addressLineTwo = null
        } else {
            view?.hideAddressLineTwoError()
            DeliveryInfoState.addressLineTwo = value
        }
    }

    override fun validateZipCode(value: String, showErrors: Boolean) {
        DeliveryInfoState.validZipCode = value.isNotBlank()
        if (!DeliveryInfoState.validZipCode) {
            if (showErrors) {
                view?.showZipCodeError()
            }
            DeliveryInfoState.addressZipCode = null
        } else {
            view?.hideZipCodeError()
            DeliveryInfoState.addressZipCode = value
        }
    }

    override fun validateCity(value: String, showErrors: Boolean) {
        DeliveryInfoState.validCity = value.isNotBlank()
        if (!DeliveryInfoState.validCity) {
            if (showErrors) {
                view?.showCityError()
            }
            DeliveryInfoState.addressCity = null
        } else {
            view?.hideCityError()
            DeliveryInfoState.addressCity = value
        }
    }

    override fun validateState(value: String, showErrors: Boolean) {
        DeliveryInfoState.validState = value.isNotBlank()
        if (!DeliveryInfoState.validState) {
            if (showErrors) {
                view?.showStateError()
            }
            DeliveryInfoState.addressState = null
        } else {
            view?.hideStateError()
            DeliveryInfoState.addressState = value
        }
    }

    override fun validateCountry(value: String, showErrors: Boolean) {
        DeliveryInfoState.validCountry = value.isNotBlank()
        if (!DeliveryInfoState.validCountry) {
            if (showErrors) {
                view?.showCountryError()
            }
            DeliveryInfoState.addressCountry = null
        } else {
            view?.hideCountryError()
            DeliveryInfoState.addressCountry = value
        }
    }

    /**
     * The zip code is stored under "PostCode", and no key is written for the country.
     */
    override fun saveUserDetails(preferences: SharedPreferences, addressLineOne: String, addressLineTwo: String,
                                 addressZipCode: String, addressCity: String, addressState: String) {
        preferences.edit().also {
            it.putString("AddressLineOne", addressLineOne)
            it.putString("AddressLineTwo", addressLineTwo)
            it.putString("PostCode", addressZipCode)
            it.putString("City", addressCity)
            it.putString("State", addressState)
            it.apply()
        }
    }

    /**
     * With no sub-country codes, every country is offered except the three excluded codes. With
     * codes present, only the matching countries are kept. Both results are sorted by name.
     */
    override fun getSubCountries(countries: List<Country>, currentCountry: CountrySettings): List<Country> {
        val filter = currentCountry.countryInfo.subCountryCodes
        val subCountries = ArrayList<Country>()
        if (filter.isNullOrEmpty()) {
            subCountries.addAll(countries)
            return subCountries.filter {
                // The codes are compared ignoring case, so "aq" is excluded as well as "AQ".
                !it.code.equals("AQ", true) && !it.code.equals("IQ", true) && !it.code.equals("SX", true)
            }.sortedWith(Country.NameComparator())
        } else {
            countries.forEach {
                // A country is kept when subCountryCodes contains its code, ignoring case.
                if (filter.contains(it.code, true)) {
                    subCountries.add(it)
                }
            }
        }
        // sortedWith returns a new sorted list and leaves subCountries in its original order.
        return subCountries.sortedWith(Country.NameComparator())
    }
}
