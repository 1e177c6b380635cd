/*
 * Holds the design choices for a photo, binds them to design item views and tracks which position
 * is selected. The list always starts with a null entry, followed by the supplied templates for
 * non-designer prints. setSelectedProduct narrows the list to templates with a page matching the
 * product's aspect ratio and restores the chosen design. bindDesignView and getSelectedDesign then
 * read that filtered list. While loading, or without a photo, eight placeholder items are shown.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.screen.productdesignselection.OnDesignSelectionListener
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import kotlin.math.abs

class DesignListPresenter(
    private val photo: Photo?,
    private val isDesignerPrint: Boolean,
    private var templates: List<ProductTemplate>,
    private val onDesignSelectionListener: OnDesignSelectionListener?
) : ProductDesignSelectionContract.DesignListPresenter {

    private var validTemplates: List<ProductTemplate?> = getValidTemplates(isDesignerPrint)
    private var selectedTemplatePosition = 0
    private var product: Product? = null

    override fun bindDesignView(holder: ProductDesignSelectionContract.DesignView, position: Int, loading: Boolean) {
        if (loading || photo == null) {
            holder.setSelected(false)
            holder.setLoadingViewSize()
            holder.setLoadingThumbnail()
            return
        }

        val isSelected = position == selectedTemplatePosition
        val template = validTemplates[position]

        val calculator = ImageSizeCalculator()
        // Square and landscape photos both count as non-portrait.
        val isPortrait = !calculator.isLandscapePhoto(photo) &&
            !calculator.isSquarePhoto(photo)
        holder.setViewSize(template, product, isPortrait)
        holder.setSelected(isSelected)
        holder.setThumbnail(template, photo)

        // The handler captures this position and template, stores the new selection and passes the
        // previous position to the listener along with the template.
        holder.setOnClickListener {
            val prevTemplatePosition = selectedTemplatePosition
            selectedTemplatePosition = position

            holder.setSelected(true)
            onDesignSelectionListener?.onDesignSelection(template, prevTemplatePosition)
        }
    }

    override fun getItemCount(isLoading: Boolean) = when {
        isLoading -> 8
        photo == null -> 8
        else -> validTemplates.size
    }

    override fun setSelectedProduct(product: Product, selectedDesign: ProductTemplate?): Boolean {
        this.product = product
        selectedTemplatePosition = 0
        // Null entries always pass; a template passes only if some variant's first-page ratio is
        // within 0.01 of the product's long-to-short side ratio.
        validTemplates = getValidTemplates(isDesignerPrint).filter { template ->
            if (template != null) {
                val ratio =
                    maxOf(product.width, product.height) / minOf(product.width, product.height)
                val templateVariant = template.variants?.find {
                    val pageRatio = getPageRatio(it)
                    pageRatio != null && abs(pageRatio - ratio) < 0.01
                }

                templateVariant != null
            } else {
                true
            }
        }
        // Matches by equality. If nothing matches, the selection stays at index 0, which a null
        // selectedDesign also matches.
        validTemplates.forEachIndexed { index, template ->
            if (template == selectedDesign) {
                selectedTemplatePosition = index
            }
        }

        // True only when at least one real template survived the filter, since index 0 always
        // holds the null entry.
        return validTemplates.size > 1
    }

    override fun getSelectedDesign(): ProductTemplate? {
        return validTemplates.getOrNull(selectedTemplatePosition)
    }

    private fun getValidTemplates(isDesignerPrint: Boolean): MutableList<ProductTemplate?> {
        val _validTemplates = mutableListOf<ProductTemplate?>()
        // The null entry is always at index 0, so designer prints get a one-item list.
        _validTemplates.add(null)

        if (!isDesignerPrint) {
            _validTemplates.addAll(templates)
        }
        return _validTemplates
    }

    private fun getPageRatio(productTemplateVariant: ProductTemplateVariant): Double? {
        val page = productTemplateVariant.pages?.getOrNull(0) ?: return null
        // Long side over short side, with the divisor converted to Double so the fraction is kept:
        // an 8 by 10 page gives 10 / 8.0 = 1.25.
        return maxOf(page.width, page.height) / minOf(page.width, page.height).toDouble()
    }
}
