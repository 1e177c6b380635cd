/*
 * Holds a view reference between subscribe and unsubscribe and keeps saved card data in
 * SharedPreferences. The customer id is keyed per print service id, while the last four digits use
 * one key shared by all services. deleteSavedCard clears both keys and the in-memory customer id
 * in PaymentInfoState.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences

import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState

class PaymentInfoPresenter : PlaceOrderNewContract.PaymentInfoPresenter {

    var view: PlaceOrderNewContract.PaymentInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.PaymentInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun deleteSavedCard(sharedPreferences: SharedPreferences, printServiceId: Int) {
        // Putting null for a key removes it, so later reads return the null default.
        sharedPreferences.edit().putString("StripeCustomerId:$printServiceId", null).apply()
        sharedPreferences.edit().putString("Last4Digits", null).apply()
        PaymentInfoState.customerId = null
    }

    override fun saveLast4Digits(sharedPreferences: SharedPreferences, lastFourDigits: String) {
        sharedPreferences.edit().putString("Last4Digits", lastFourDigits).apply()
    }

    override fun getLast4Digits(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("Last4Digits", null)
    }

    override fun getStripeCustomerId(sharedPreferences: SharedPreferences, printServiceId: Int): String? {
        return sharedPreferences.getString("StripeCustomerId:$printServiceId", null)
    }
}
