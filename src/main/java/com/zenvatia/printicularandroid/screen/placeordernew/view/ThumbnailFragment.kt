/*
 * Shows the current order's photos as a four-column thumbnail grid. onCreateView inflates the
 * layout and calls initView. initView stores the RecyclerView and then builds its adapter from the
 * application-wide order. The contract's error and focus hook does nothing here.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.databinding.FragmentThumbnailListBinding
import com.zenvatia.printicularandroid.model.LocalPhoto
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.addphotos.ThumbnailRvAdapter
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class ThumbnailFragment : BaseFragment(), PlaceOrderNewContract.ThumbnailView {
    private lateinit var binding: FragmentThumbnailListBinding
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentThumbnailListBinding.inflate(layoutInflater, container, false)
        initView()
        return binding.root
    }

    override var orderChangingEventOccurredListener: ((Boolean) -> Unit)? = null

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {}

    /**
     * recyclerView is lateinit, so it must be assigned before showThumbnails reads it.
     */
    private fun initView() {
        recyclerView = binding.recyclerViewThumbnails
        showThumbnails()
    }

    override fun showThumbnails() {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // Holds one entry per order item, in order, and keeps null entries because the element
        // type allows them. Each call rebuilds this list and replaces the adapter.
        val photos = ArrayList<LocalPhoto?>()
        for (photo in PrinticularApplication.getPrinticularOrder().orderItems) {
            photos.add(photo.photo)
        }
        recyclerView.adapter = ThumbnailRvAdapter(photos, emptyList())
    }

    override fun setOrderChangingEventListener(unit: (Boolean) -> Unit) {
        this.orderChangingEventOccurredListener = unit
    }
}
