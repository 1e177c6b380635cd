package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo

object PhotoUtils {
    /**
     * Picks out the correct variation of a DesignerPrintsPhoto to use depending on the product's ratio.
     * A null return value means that this is an unsuitable photo for this product.
     */
    fun getCorrectDesignerPrintsPhotoForProduct(photo: DesignerPrintsPhoto, product: Product): Photo? {
        // Picks the related photo whose ratio is closest to the product's; an empty relatedPhotos
        // list gives null.
        val relatedPhoto = photo.relatedPhotos.sortedBy { Math.abs(product.productRatio - it.photoRatio) }.firstOrNull()

        // To allow for some rounding approximation error the ratios may differ by less than 0.01
        val correctRelatedPhoto = relatedPhoto?.takeIf { Math.abs(product.productRatio - it.photoRatio) < 0.01 }

        return correctRelatedPhoto
    }

}
