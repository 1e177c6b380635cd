/*
 * Fetches product templates for a category id through the Printicular SDK and hands the matching
 * ones to a callback. Card templates (id 3) already stored on the order are returned at once.
 * Otherwise the SDK subscriber collects the templates whose category name matches the id's
 * template type in onNext, then delivers the collected list in onComplete, storing it on the order
 * for cards. Errors are rewrapped as PrinticularSdkError before they reach the caller.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.model

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.PrinticularOrder
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class TemplateRepository(
    private val printicularOrder: PrinticularOrder,
    private val printicularSdk: PrinticularSDK
) {

    companion object {
        private const val CARD = "card"
        private const val DRINKWARE = "drinkware"
        private const val STEIN = "drinkware-glass-stein"

        private const val CARD_GROUP_TYPE = "cards"
        private const val MUGS_GROUP_TYPE = "photo-mugs"
        private const val STEIN_GROUP_TYPE = "glass-stein"
    }

    fun getDesignTemplates(
        categoryId: Int,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        // For cards, a non-empty cached list returns without a request; any other id, or an empty
        // cache, starts from a list that onNext then fills.
        val templates = (if (categoryId == 3) printicularOrder.cardProductTemplates else null) ?: mutableListOf()
        if (templates.isNotEmpty()) {
            onNextItems.invoke(templates)
            return
        }

        printicularSdk.getTemplates(
            object : Subscriber<List<ProductTemplate>> {
                override fun onComplete() {
                    // Only card templates are cached on the order
                    if (categoryId == 3) {
                        printicularOrder.cardProductTemplates = templates
                    }
                    onNextItems.invoke(templates)
                }

                // A template is kept when any of its categories has the name mapped from the id,
                // e.g. id 22 keeps templates in the "drinkware" category; a null batch adds
                // nothing.
                override fun onNext(productTemplates: List<ProductTemplate>?) {
                    productTemplates?.forEach { template ->
                        val category = template.categories?.firstOrNull {
                            it.category.name == getTemplateType(categoryId)
                        }
                        if (category != null) {
                            templates.add(template)
                        }
                    }
                }

                override fun onSubscribe(s: Subscription?) {}

                override fun onError(t: Throwable?) {
                    // The caller always receives a PrinticularSdkError with code 0 and the
                    // throwable's message, or "Unknown error" when the message is null.
                    onError.invoke(
                        PrinticularSdkError(
                            0,
                            t?.message ?: "Unknown error",
                            Any()
                        )
                    )
                }
            },
            getTemplateGroupType(categoryId).orEmpty(),
            null,
            null,
            null
        )
    }

    // Category ids: 3 = cards, 22 = photo mugs, 47 = glass steins
    private fun getTemplateGroupType(id: Int) = when (id) {
        3 -> CARD_GROUP_TYPE
        47 -> STEIN_GROUP_TYPE
        22 -> MUGS_GROUP_TYPE
        else -> null
    }

    private fun getTemplateType(id: Int) = when (id) {
        3 -> CARD
        47 -> STEIN
        22 -> DRINKWARE
        else -> null
    }
}
