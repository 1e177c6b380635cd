/*
 * Hosts a ProductDesignSelectionFragment in a bottom sheet that fills the screen, for one order
 * item position and category id. newInstance puts both ids into the arguments bundle and keeps the
 * callbacks in a companion field. onCreate reads the ids back. onCreateView then builds the child
 * fragment, hands it the kept callbacks, clears the field and puts the child into the inflated
 * root. When the dialog is shown it opens expanded to screen height, and each resume stretches the
 * sheet to its parent and stops dragging.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenvatia.printicularandroid.databinding.BottomSheetCardBinding
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.ui.BaseBottomSheet
import java.io.Serializable

class BottomSheetDesignSelection : BaseBottomSheet() {

    companion object {
        private const val ORDER_ITEM_POSITION = "order_item_position"
        private const val CATEGORY_ID = "category_id"
        // Held until the child fragment is created in onCreateView
        private var tempCallbacksCreativeController: CreativeControllerFragmentCallbacks? = null
        const val TAG = "BottomSheetCard"

        /**
         * The callbacks do not go into the bundle. They wait in the companion object until the
         * next sheet's onCreateView takes them, so a second newInstance call before that replaces
         * the first callbacks.
         */
        fun newInstance(orderItemPosition: Int, categoryId: Int, callbacksCreativeController: CreativeControllerFragmentCallbacks): BottomSheetDesignSelection {
            val args = Bundle()
            args.putAll(bundleOf(
                ORDER_ITEM_POSITION to orderItemPosition,
                CATEGORY_ID to categoryId
            ))
            tempCallbacksCreativeController = callbacksCreativeController
            val fragment =
                BottomSheetDesignSelection()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: BottomSheetCardBinding? = null
    /**
     * Null until onCreateView runs with both ids present, and setCallbacks does nothing while it
     * is null.
     */
    private var fragment: ProductDesignSelectionFragment? = null
    private var orderItemPosition: Int? = null
    private var categoryId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val orderItemPosition = it[ORDER_ITEM_POSITION]
            val categoryId = it[CATEGORY_ID]
            // The type checks leave a field null when its key is missing or holds another type,
            // and a null field later stops the child fragment from being created.
            if (orderItemPosition is Int) {
                this.orderItemPosition = orderItemPosition
            }
            if (categoryId is Int) {
                this.categoryId = categoryId
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetCardBinding.inflate(inflater, container, false)
        // The child is created only when both ids were read. Otherwise the sheet shows only the
        // empty inflated layout.
        orderItemPosition?.let { orderItemPosition ->
            categoryId?.let {categoryId ->
                fragment = ProductDesignSelectionFragment.newInstance(orderItemPosition, categoryId)
                if (tempCallbacksCreativeController != null) {
                    fragment!!.setCallbacks(tempCallbacksCreativeController!!)
                    // Once cleared, a later recreation of this sheet finds no callbacks here, and
                    // its child gets them only through setCallbacks.
                    tempCallbacksCreativeController = null
                }
                childFragmentManager.beginTransaction().let {
                    // The root view's id is used as the container, so the child fragment fills the
                    // whole sheet layout.
                    it.replace(binding!!.root.id, fragment!!)
                    it.commit()
                }
            }
        }
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        getBottomSheet()?.let {
            // MATCH_PARENT lets the sheet take the full window height, and with dragging off the
            // user cannot drag it.
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            getBottomSheetBehavior(it).isDraggable = false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            getBottomSheet()?.let {
                BottomSheetBehavior.from(it).apply {
                    // A peek height equal to the screen height in pixels makes even the collapsed
                    // state show the whole sheet.
                    peekHeight = Resources.getSystem().displayMetrics.heightPixels
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return dialog
    }

    /**
     * Forwards to the child fragment. This has no effect before onCreateView, or when the ids were
     * missing and no child was made.
     */
    fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        fragment?.setCallbacks(callbacksCreativeController)
    }
}
