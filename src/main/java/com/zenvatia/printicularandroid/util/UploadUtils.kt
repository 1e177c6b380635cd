package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.Image
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder

object UploadUtils {

    /**
     * Returns each Photo whose LineItems still lack an uploaded image, without repeats for
     * designer prints.
     */
    fun getUnuploadedPhotosInOrderItem(orderItem: OrderItem): List<Photo> {
        val unuploadLineItems = mutableListOf<LineItem>()
        val unuploadPhotos = mutableListOf<Photo>()
        for (lineItem in orderItem.lineItems) {
            val product = lineItem.product

            // Skip LineItems whose Product requires no Photo;
            // LineItems without a Product are still checked.
            if (product == null || product.minImages > 0) {
                if (!isValidImage(lineItem.image)) {
                    unuploadLineItems.add(lineItem)
                }
            }
        }

        // A designer print maps each Product to its own Photo, so the Photo is looked up per
        // LineItem; otherwise the OrderItem's single Photo stands for every LineItem.
        for (lineItem in unuploadLineItems) {
            if (orderItem.isDesignerPrint) {
                val product = lineItem.product ?: continue
                val photo = orderItem.getPhoto(product)

                if (photo != null && !unuploadPhotos.contains(photo)) {
                    unuploadPhotos.add(photo)
                }
            } else {
                val photo = orderItem.photo
                // This can add the same Photo once per missing LineItem, so the list may hold
                // duplicates here.
                unuploadPhotos.add(photo)
            }
        }

        return unuploadPhotos
    }

    /**
     * An image counts as uploaded only when it has a non-empty id; a null image or id is not.
     */
    private fun isValidImage(image: Image?) = image?.id?.isNotEmpty() ?: false

    /**
     * A match on either the checksum or the external URL is enough, and both ignore case.
     */
    private fun isImageAndPhotoTheSame(image: Image, photo: Photo) =
        image.checksum.equals(photo.checksum, ignoreCase = true) ||
        image.externalUrl.equals(photo.uri.toString(), ignoreCase = true)

    fun setImageAsset(images: Array<Image>?, orderItems: List<OrderItem>) {
        if (images.isNullOrEmpty()) return

        // For each data object, we check each OrderItem in our order.
        for (image in images) {
            for (orderItem in orderItems) {
                // If all of the items in the order are for the same
                // Photo, we need to match up Product by Product.
                if (orderItem.isDesignerPrint) {
                    for (lineItem in orderItem.lineItems) {
                        // A LineItem without a Product is skipped; later LineItems, images and
                        // OrderItems are still matched.
                        val product = lineItem.product ?: continue

                        val photo = orderItem.getPhoto(product)

                        if (photo != null && isImageAndPhotoTheSame(image, photo)) {
                            lineItem.image = image
                        }
                    }
                } else {
                    // If we have an order with all of the same kind of
                    // Product, take the one Photo that is being used.
                    val photo = orderItem.photo

                    // Check if the Photo and the image we got back
                    // from the API are the same. If so, set the image
                    // for all line items.
                    if (isImageAndPhotoTheSame(image, photo)) {
                        orderItem.lineItems.forEach { it.image = image }
                    }
                }
            }
        }
    }

    /**
     * True when no OrderItem has a Photo still waiting for upload; an order with no OrderItems is
     * ready.
     */
    fun isImageReady(printicularOrder: PrinticularOrder) =
        printicularOrder.orderItems.none { getUnuploadedPhotosInOrderItem(it).isNotEmpty() }
}
