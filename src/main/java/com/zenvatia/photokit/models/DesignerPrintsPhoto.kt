/*
 * A photo made from a designer print template, carrying related photos and template categories
 * that getProductCategories flattens into plain categories.
 */
package com.zenvatia.photokit.models

import android.net.Uri

import com.galvaren.printicularsdk.model.jsonapi.Category
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateCategory
import com.zenvatia.photokit.SourceTypeEnum

/**
 * A null thumbnail falls back to imageUri, so the base Photo always gets a thumbnail.
 */
class DesignerPrintsPhoto(id: String,
                          imageUri: Uri,
                          thumbnailUri: Uri?,
                          val templateId: String,
                          sourceTypeEnum: SourceTypeEnum?) : Photo(id, imageUri, thumbnailUri
        ?: imageUri, sourceTypeEnum) {

    var relatedPhotos: List<Photo> = arrayListOf()
    var templateCategories: List<ProductTemplateCategory> = arrayListOf()

    fun getProductCategories(): List<Category> {
        // Highest sortOrder first: sortOrder 5 comes before 2.
        val categories = templateCategories.sortedByDescending { it.sortOrder }
        val list = arrayListOf<Category>()
        for (category in categories) {
            list.add(category.category)
        }
        return list
    }
}
