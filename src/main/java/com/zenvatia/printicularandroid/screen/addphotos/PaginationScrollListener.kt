/*
 * Asks for the next page when a vertically scrolled grid nears its end. It works in rows: item
 * count over span count gives the total rows, and viewport height plus scroll offset, each divided
 * by one row's height, give the row reached.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.core.BaseCoroutine
import kotlin.math.ceil

class PaginationScrollListener(
        private val layoutManager: GridLayoutManager,
        private val paginationListener: PaginationListener
) : RecyclerView.OnScrollListener(), BaseCoroutine {

    /**
     * Zero if nothing is laid out yet at construction; onScrolled retries both values.
     */
    private var itemHeight = layoutManager.getChildAt(0)?.height ?: 0
    private var spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Skips while loading or after the last page, so requests don't stack.
        if (paginationListener.isLoading || paginationListener.hasLoadedLastPage) {
            return
        }

        // initialize values
        if (itemHeight == 0) {
            itemHeight = layoutManager.getChildAt(0)?.measuredHeight ?: 0
        }
        if (spanCount == 0) {
            spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 0
        }

        // These are the values we need to determine if we need to download the next items
        val totalItemCount = ceil(layoutManager.itemCount.toDouble() / spanCount.toDouble())
        val scrolledDistance = recyclerView.computeVerticalScrollOffset()
        val displayedItemsCount = ceil(layoutManager.height.toDouble() / itemHeight.toDouble()) + 1  // extra row for safety/good measure
        val visibleItemsCount = ceil(scrolledDistance.toDouble() / itemHeight.toDouble())
        // Example: 50 items over 3 spans gives 17 rows; height 1000 with 200-pixel rows gives 6;
        // offset 2100 gives 11; 6+11=17 ≥ 17, so a page is requested.
        val currentLastItemIndex = (displayedItemsCount + visibleItemsCount)

        if (currentLastItemIndex >= totalItemCount) paginationListener.onePageRequired()
    }
}
