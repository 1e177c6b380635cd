/*
 * Handles three fixed product categories: stickers (category 23), gifts (36) and vouchers (24).
 * Product lists come from ProductUtils, filtered by category and print service, and whether each
 * tab is enabled comes from the print service settings. An order item is classified by the
 * category of its first line item's product. Product images flagged as thumbnail or preview are
 * turned into Photo objects that carry the image id, the parsed URL and the pixel size.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder

class FixedProductUtils {
    companion object {
        fun getStickerProducts(context: Context, printicularOrder: PrinticularOrder): List<Product> {
            // Stickers and gifts always use print service 21, whereas vouchers take the print
            // service id from the caller.
            return ProductUtils.getProductsByCategoryAndPrintService(context, printicularOrder, 23, 21)
        }

        fun getGiftProducts(context: Context, printicularOrder: PrinticularOrder): List<Product> {
            return ProductUtils.getProductsByCategoryAndPrintService(context, printicularOrder, 36, 21)
        }

        fun isStickerTabEnabled(context: Context?): Boolean {
            return GeneralUtils.getPrintServiceSettings(context).isStickerEnabled
        }

        fun isGiftTabEnabled(context: Context?): Boolean {
            return GeneralUtils.getPrintServiceSettings(context).isGiftEnabled
        }

        /**
         * A null or empty line item list gives false. Only the first line item is checked, so an
         * item whose first line is a gift counts as a gift order item whatever its other lines
         * hold.
         */
        fun isGiftOrderItem(orderItem: OrderItem): Boolean {
            if (orderItem.lineItems.isNullOrEmpty()) {
                return false
            }

            return isGiftProduct(orderItem.lineItems!![0].product)
        }

        /**
         * A null product is never a gift; the same null rule applies to the sticker and voucher
         * checks.
         */
        private fun isGiftProduct(product: Product?): Boolean {
            return product != null && product.categoryId == 36
        }

        fun isStickerOrderItem(orderItem: OrderItem): Boolean {
            if (orderItem.lineItems.isNullOrEmpty()) {
                return false
            }

            val lineItem: LineItem = orderItem.lineItems!![0]

            return isStickerProduct(lineItem.product)
        }

        private fun isStickerProduct(product: Product?): Boolean {
            return product != null && product.categoryId == 23
        }

        /**
         * deliveryPrintServiceId may be null and is passed to ProductUtils unchanged.
         */
        fun getVoucherProducts(context: Context, printicularOrder: PrinticularOrder, deliveryPrintServiceId: Int?): List<Product> {
            return ProductUtils.getProductsByCategoryAndPrintService(context, printicularOrder, 24, deliveryPrintServiceId)
        }

        fun isVoucherTabEnabled(context: Context?): Boolean {
            return GeneralUtils.getPrintServiceSettings(context).isVoucherEnabled
        }

        fun isVoucherOrderItem(orderItem: OrderItem): Boolean {
            if (orderItem.lineItems.isNullOrEmpty()) {
                return false
            }

            val lineItem: LineItem = orderItem.lineItems!![0]

            return isVoucherProduct(lineItem.product)
        }

        private fun isVoucherProduct(product: Product?): Boolean {
            return product != null && product.categoryId == 24
        }

        /**
         * Uses the first image flagged as a thumbnail and returns null when none is flagged. The
         * parsed URL is passed as both URI arguments. A null width or height throws
         * NullPointerException because of the !! unwraps.
         */
        fun getThumbnailPhoto(product: Product): Photo? {
            var thumbnailPhoto: Photo? = null

            val thumbnailProductImage = product.productImages.firstOrNull { it.productImageMetaData.isThumbnail }

            if (thumbnailProductImage != null) {
                val uri = Uri.parse(thumbnailProductImage.url)
                thumbnailPhoto = Photo(thumbnailProductImage.id, uri, uri, null)
                thumbnailPhoto.width = thumbnailProductImage.width!!
                thumbnailPhoto.height = thumbnailProductImage.height!!
            }

            return thumbnailPhoto
        }

        /**
         * Keeps the preview images in their original order and converts each one the same way as
         * the thumbnail. When there are no previews it returns null rather than an empty list, so
         * callers must check for null.
         */
        fun getPreviewPhotos(product: Product): List<Photo>? {
            val productPreviewImages = product.productImages.filter { it.productImageMetaData.isPreview }

            if (productPreviewImages.isNotEmpty()) {
                val previewPhotos = ArrayList<Photo>()

                for (productImage in productPreviewImages) {
                    val uri = Uri.parse(productImage.url)
                    val photo = Photo(productImage.id, uri, uri, null)
                    photo.width = productImage.width!!
                    photo.height = productImage.height!!

                    previewPhotos.add(photo)
                }

                return previewPhotos
            }

            return null
        }
    }
}
