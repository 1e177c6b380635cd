/*
 * Attaching an instance puts one shared click listener and one shared long-click listener on every
 * item view as it enters the window. The setters only swap the target those shared listeners
 * forward to, so they may be called before or after items appear. The adapter position is read at
 * click time, so it reflects inserts and moves made since the view was bound.
 */
package com.zenvatia.printicularandroid.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item click and long-click listeners for a RecyclerView, set on each item view as it attaches.
 */
class ItemClickSupport private constructor(private val recyclerView: RecyclerView) {

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    private val onClickListener = View.OnClickListener { v ->
        onItemClickListener?.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v)
    }

    // Without a long-click listener the long press is not consumed.
    private val onLongClickListener = View.OnLongClickListener { v ->
        onItemLongClickListener?.onItemLongClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v) ?: false
    }

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // These replace any click listeners the item view already had.
                view.setOnClickListener(onClickListener)
                view.setOnLongClickListener(onLongClickListener)
            }

            // Nothing is removed on detach; a recycled view gets the same listeners again when it
            // reattaches.
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /**
     * Returns this so setters chain after addTo.
     */
    fun setOnItemClickListener(listener: OnItemClickListener): ItemClickSupport {
        onItemClickListener = listener
        return this
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener): ItemClickSupport {
        onItemLongClickListener = listener
        return this
    }

    interface OnItemClickListener {
        fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View)
    }

    interface OnItemLongClickListener {
        fun onItemLongClicked(recyclerView: RecyclerView, position: Int, v: View): Boolean
    }

    companion object {
        @JvmStatic
        fun addTo(recyclerView: RecyclerView): ItemClickSupport = ItemClickSupport(recyclerView)
    }
}
