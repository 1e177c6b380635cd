/*
 * Lets a scroll listener request pages, skipping while loading or finished.
 */
package com.zenvatia.printicularandroid.screen.addphotos

interface PaginationListener {
    fun onePageRequired()
    var isLoading: Boolean
    var hasLoadedLastPage: Boolean
}
