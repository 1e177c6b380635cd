/*
 * Helpers for the template screens. They render a view to a bitmap, hide a view while keeping its
 * layout space, run a callback once a view has a nonzero size, split text while keeping each
 * match, and map a print service id to a template config address.
 */
package com.zenvatia.printicularandroid.screen.templates

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import java.util.regex.Pattern

fun View.toBitmap(): Bitmap {
	// Uses the current size, and createBitmap rejects a zero width or height, so an unlaid view
	// must first go through afterMeasured.
	val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	draw(canvas)

	return bitmap
}

fun View.toggleVisibility(visible: Boolean) {
	visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

inline fun <T : View> T.afterMeasured(crossinline onMeasured: (T) -> Unit) {
	viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
		override fun onGlobalLayout() {
			// The listener stays through layout passes until both sizes are positive, then removes
			// itself so onMeasured fires once.
			if (measuredWidth > 0 && measuredHeight > 0) {
				viewTreeObserver.removeOnGlobalLayoutListener(this)
				onMeasured(this@afterMeasured)
			}
		}
	})
}

fun String.toUri() = Uri.parse(this)

fun splitAndKeep(input: String, regex: String): Array<String> {
	return splitAndKeep(input, regex, 0)
}

/**
 * Each piece ends just before a match start less offset, so the match opens the next piece:
 * "a,b,c" with "," and offset 0 gives "a", ",b", ",c". A match at index 0 yields an empty first
 * piece.
 */
fun splitAndKeep(input: String, regex: String, offset: Int): Array<String> {
	val parts = ArrayList<String>()
	val matcher = Pattern.compile(regex).matcher(input)
	var lastIndex = 0

	while (matcher.find()) {
		parts.add(input.substring(lastIndex, matcher.start() - offset))
		lastIndex = matcher.start() - offset
	}

	if (lastIndex < input.length) {
		parts.add(input.substring(lastIndex))
	}

	return parts.toTypedArray<String>()
}

val PrintService.templateUrl: String?
	get() = when (id.toInt()) {
		2     -> "https://templates-one.example/us/greeting-cards/config/cards_v2.json"
			7     -> "https://templates-two.example/greeting-cards/config/cards_v2.json"
			19    -> "https://templates-three.example/photo-cards/config/cards_v2.json"
			else  -> null                       // Unexpected id
		}
