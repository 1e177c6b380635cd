/*
 * Makes a Material bottom sheet dialog open fully expanded and close as soon as it leaves that
 * state. Each time the fragment resumes, it finds the sheet's frame inside the dialog and takes
 * its behavior. It then forces the expanded state with no peek height and registers a callback
 * that dismisses on hidden, collapsed or half-expanded. Subclasses reach the same frame and
 * behavior through the protected helpers.
 */
package com.zenvatia.printicularandroid.ui

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvatia.printicularandroid.R

open class BaseBottomSheet: BottomSheetDialogFragment() {
    override fun onResume() {
        super.onResume()

        // Returns early when there is no dialog yet or the dialog has no view with the
        // design_bottom_sheet id.
        val bottomSheet = getBottomSheet() ?: return
        val bottomSheetBehavior = getBottomSheetBehavior(bottomSheet)

        bottomSheetBehavior.state = STATE_EXPANDED
        bottomSheetBehavior.peekHeight = 0

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Dragging down from expanded reaches one of these states, so the dialog
                    // closes instead of resting partly open.
                    STATE_HIDDEN, STATE_COLLAPSED, STATE_HALF_EXPANDED -> {
                        dismiss()
                    }
                }
            }
        })
    }

    protected fun getBottomSheet(): FrameLayout? {
        return dialog?.findViewById(R.id.design_bottom_sheet)
    }

    protected fun getBottomSheetBehavior(bottomSheet: FrameLayout): BottomSheetBehavior<View> {
        return BottomSheetBehavior.from(bottomSheet)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
