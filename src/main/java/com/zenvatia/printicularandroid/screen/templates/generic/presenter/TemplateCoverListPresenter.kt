/*
 * Loads the card templates from the repository and serves them to a cover list, tracking which
 * cover is selected. On load it stores the list, finds the template whose id matches the line
 * item's designerPrintTemplateId, records its index and reports it through the selection listener,
 * then reports the count. The list then reads itemCount, idForPosition and bindToView, and taps
 * come back through onCoverSelected. Set lineItem before loading and orderItemImageUrl before
 * binding, and register the listener before loading so it receives the initial selection.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.presenter

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import com.zenvatia.printicularandroid.screen.templates.generic.model.TemplateRepository

class TemplateCoverListPresenter(private val templateRepository: TemplateRepository) : TemplateContract.CoverListPresenter {

    override lateinit var lineItem: LineItem
    private var covers: List<ProductTemplate>? = null
    private var onItemSelected: ((ProductTemplate?, prevIndex: Int, newIndex: Int) -> Unit)? = null

    private lateinit var orderItemImageUrl: String
    /**
     * -1 means no cover is selected yet, and it is the prevIndex the listener gets for the first
     * selection.
     */
    private var lastSelectedIndex = -1

    override fun loadTemplateCovers(onComplete: (count: Int) -> Unit, onError: (error: Throwable?) -> Unit) {
        templateRepository.getCardTemplates(
                {
                    covers = it

                    // If the third template matches, lastSelectedIndex becomes 2 and the listener
                    // receives (template, -1, 2); if none matches, no selection is reported.
                    val selectedTemplate = it.firstOrNull { item -> item.id == lineItem.designerPrintTemplateId }
                    if (selectedTemplate != null) {
                        val selectedIndex = it.indexOf(selectedTemplate)
                        lastSelectedIndex = selectedIndex
                        onItemSelected?.invoke(selectedTemplate, -1, selectedIndex)
                    }

                    onComplete(covers?.size ?: 0)
                },
                {
                    it?.printStackTrace()
                    onError(it)
                })
    }

    override fun itemCount(): Int {
        return covers?.size ?: 0
    }

    /**
     * The template name's hash gives the row id, and -1 is returned while nothing is loaded.
     */
    override fun idForPosition(position: Int): Int = covers?.get(position)?.let { it.name.hashCode() } ?: -1

    override fun bindToView(view: TemplateContract.ListView, position: Int) {
        covers?.get(position)?.let { template ->
            view.setCoverPreview(template.variants[0].pages[0], orderItemImageUrl)
            // Only the row at lastSelectedIndex shows the selected frame.
            view.setSelectedFrameEnabled(lastSelectedIndex == position)
        }
    }

    override fun setItemSelectedListener(listener: ((selected: ProductTemplate?, prevIndex: Int, newIndex: Int) -> Unit)) {
        onItemSelected = listener
    }

    override fun setOrderItemImageUrl(url: String) {
        orderItemImageUrl = url
    }

    /**
     * A position outside the loaded list makes get throw IndexOutOfBoundsException.
     */
    override fun onCoverSelected(position: Int) {
        covers?.get(position)?.let {
            val prevIndex = lastSelectedIndex
            lastSelectedIndex = position
            onItemSelected?.invoke(it, prevIndex, lastSelectedIndex)
        }
    }

    /**
     * This follows lineItem.designerPrintTemplateId, not lastSelectedIndex, so tapping a cover
     * does not change it.
     */
    override val selectedTemplate: ProductTemplate? get() {
        return covers?.firstOrNull { item -> item.id == lineItem.designerPrintTemplateId }
    }
}
