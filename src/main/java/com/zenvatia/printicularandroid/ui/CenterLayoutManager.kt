package com.zenvatia.printicularandroid.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout whose smooth scroll brings the target item, itemSize pixels wide, to the centre of
 * a screen screenWidth pixels wide.
 */
class CenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val screenWidth: Int,
    private val itemSize: Int
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Moves the view's start to boxStart + (screenWidth - itemSize) / 2. For example, with
            // screenWidth 1080, itemSize 200 and boxStart 0, the item spans 440 to 640, centred.
            // The snap preference is ignored.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                boxStart + (screenWidth - itemSize) / 2 - viewStart
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
