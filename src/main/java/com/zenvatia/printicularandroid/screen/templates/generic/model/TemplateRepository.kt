/*
 * Supplies card product templates. It reuses the list cached on the order when that list is
 * non-empty. Otherwise it streams templates from the SDK, keeps those in a "card" category, caches
 * them on the order at completion and hands them to onNextItems. The callback runs at once on a
 * cache hit, or only after the stream completes.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.model

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.PrinticularOrder
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class TemplateRepository(
	private val printicularOrder: PrinticularOrder,
	private val printicularSdk: PrinticularSDK,
	private val isCard: Boolean
) {
	fun getCardTemplates(onNextItems: (List<ProductTemplate>) -> Unit, onError: (Throwable) -> Unit) {
		// Card templates already fetched
		val templates: MutableList<ProductTemplate> = printicularOrder.cardProductTemplates ?: mutableListOf()

		if (templates.isNotEmpty()) {
			onNextItems(templates)
			return
		}

		// Card templates not yet fetched, add them to our templates list
		printicularSdk.getTemplates(object : Subscriber<List<ProductTemplate>> {
			override fun onSubscribe(s: Subscription) {}

			override fun onNext(newTemplates: List<ProductTemplate>?) {
				newTemplates?.forEach { template ->
					val hasCardCategory = template.categories?.firstOrNull { it.category.name == "card" } != null

					if (hasCardCategory) {
						templates.add(template)
					}
				}
			}

			override fun onError(t: Throwable?) {
				// Invoke the callback parameter, not this member
				onError.invoke(PrinticularSdkError(0, t?.message ?: "Unknown error", Any()))
			}

			override fun onComplete() {
				// Keep fetched cards in memory
				printicularOrder.cardProductTemplates = templates
				onNextItems(templates)
			}
		}, if (isCard) CARD_GROUP_TYPE else null, null, null, null)
	}

	companion object {
		private const val CARD_GROUP_TYPE: String = "cards"
		private const val CARD = "card"
	}
}
