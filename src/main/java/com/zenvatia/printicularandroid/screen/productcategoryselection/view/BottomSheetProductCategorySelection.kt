/*
 * Shows the product category picker in a bottom sheet by hosting a
 * ProductCategorySelectionFragment as a child fragment. newInstance puts the order item position
 * and category id into the arguments and parks the callbacks in a companion field. onCreate reads
 * the two ids back. onCreateView then builds the child, hands it the parked callbacks once and
 * clears the field. Dragging is turned off on resume whenever a sheet is found, and setCallbacks
 * reaches the child only after onCreateView has created it.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import com.zenvatia.printicularandroid.databinding.BottomSheetProductCategoriesBinding
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.ui.BaseBottomSheet

class BottomSheetProductCategorySelection : BaseBottomSheet() {

    companion object {
        private const val ORDER_ITEM_POSITION: String = "order_item_position"
        private const val PRODUCT_CATEGORY_ID: String = "product_category_id"

        // Held until the child fragment is created in onCreateView
        private var tempCallbacksCreativeController: CreativeControllerFragmentCallbacks? = null

        const val TAG = "BottomSheetProductCategory"

        fun newInstance(
                orderItemPosition: Int,
                productCategoryId: Int,
                callbacksCreativeController: CreativeControllerFragmentCallbacks
        ): BottomSheetProductCategorySelection {
            val bundle = bundleOf(
                    ORDER_ITEM_POSITION to orderItemPosition,
                    PRODUCT_CATEGORY_ID to productCategoryId
            )
            // The companion field is shared by every instance, so a second newInstance call before
            // the first sheet's onCreateView replaces these callbacks.
            tempCallbacksCreativeController = callbacksCreativeController

            return BottomSheetProductCategorySelection().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var binding: BottomSheetProductCategoriesBinding

    /**
     * Stays null until onCreateView runs with both ids present, and setCallbacks does nothing
     * while it is null.
     */
    private var fragment: ProductCategorySelectionFragment? = null

    /**
     * Both ids stay null when a key is missing or holds a non-Int, and then no child fragment is
     * created.
     */
    private var orderItemPosition: Int? = null
    private var productCategoryId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bundleOf boxed the ints as Integer, which is Serializable, so the safe cast gets the Int
        // back.
        orderItemPosition = arguments?.getSerializable(ORDER_ITEM_POSITION) as? Int
        productCategoryId = arguments?.getSerializable(PRODUCT_CATEGORY_ID) as? Int
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetProductCategoriesBinding.inflate(inflater, container, false)

        // Copied to locals so the null check can smart-cast; mutable properties cannot be
        // smart-cast.
        val orderItemPosition = orderItemPosition
        val productCategoryId = productCategoryId

        if (orderItemPosition != null && productCategoryId != null) {
            val fragment: ProductCategorySelectionFragment = ProductCategorySelectionFragment.newInstance(orderItemPosition, productCategoryId)
            this.fragment = fragment

            // The callbacks are used only once, so a recreated view builds a new child without
            // them unless setCallbacks is called.
            tempCallbacksCreativeController?.let {
                fragment.setCallbacks(it)

                tempCallbacksCreativeController = null
            }

            // The inflated root's id is the container, and replace swaps out any child added on an
            // earlier view creation.
            childFragmentManager.beginTransaction()
                    .replace(binding.root.id, fragment)
                    .commit()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        getBottomSheet()?.let { getBottomSheetBehavior(it).isDraggable = false }
    }

    fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        this.fragment?.setCallbacks(callbacksCreativeController)
    }
}
