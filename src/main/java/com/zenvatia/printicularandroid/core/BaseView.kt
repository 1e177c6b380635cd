/*
 * View contract for showing loading and errors, from a resource or text.
 */
package com.zenvatia.printicularandroid.core

interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun showErrorMessage(stringRes: Int, vararg strings: String)
    fun showErrorMessage(message: String?)
}
