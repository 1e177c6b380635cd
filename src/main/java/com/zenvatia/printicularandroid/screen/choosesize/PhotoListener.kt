/*
 * Actions a photo row can ask for: viewing, editing at a given line item position, or confirming
 * removal.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import com.zenvatia.printicularandroid.model.OrderItem

interface PhotoListener {
    fun viewPhoto(orderItem: OrderItem)
    fun editPhoto(orderItem: OrderItem, lineItemPosition: Int)
    fun confirmPhotoRemove(orderItem: OrderItem)
}
