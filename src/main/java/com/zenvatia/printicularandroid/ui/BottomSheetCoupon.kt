/*
 * Bottom sheet that takes a coupon code and hands it to a listener. onCreateView inflates the
 * layout, onViewCreated binds and tints the input views, and onResume then clicks the field. That
 * order matters because the lateinit fields are assigned only in onViewCreated. A keyboard editor
 * action sends the typed code, together with this fragment, to submitCouponListener.
 */
package com.zenvatia.printicularandroid.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenvatia.printicularandroid.R

class BottomSheetCoupon: BottomSheetDialogFragment() {
    companion object {
        const val TAG = "BottomSheetCoupon"

        fun newInstance(): BottomSheetCoupon {
            return BottomSheetCoupon()
        }
    }

    /**
     * Set by the caller after newInstance; while it is null, submissions are dropped.
     */
    var submitCouponListener: SubmitCouponListener? = null

    private lateinit var textInputLayoutCoupon: TextInputLayout
    private lateinit var textInputEditTextCoupon: TextInputEditText

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onResume() {
        super.onResume()

        textInputEditTextCoupon.performClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textInputLayoutCoupon = view.findViewById(R.id.text_input_layout_coupon)
        textInputEditTextCoupon = view.findViewById(R.id.text_input_edit_text_coupon)

        textInputLayoutCoupon.setBoxBackgroundColorResource(R.color.colorAccent)
        textInputLayoutCoupon.setBoxStrokeColor(ContextCompat.getColor(context!!, R.color.colorAccent))
        textInputLayoutCoupon.defaultHintTextColor = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.colorAccent))

        // Every editor action submits, whatever its action id, and returning true marks it as
        // handled.
        textInputEditTextCoupon.setOnEditorActionListener { _, _, _ ->
            submitCoupon()
            return@setOnEditorActionListener true
        }

        textInputEditTextCoupon.requestFocus()
    }

    private fun submitCoupon() {
        // A null editable text is sent as an empty code, so a listener that is set always receives
        // a non-null string.
        val couponCodeText = textInputEditTextCoupon.editableText?.toString()
        couponCodeText?.let {
            submitCouponListener?.submitCoupon(it, this)
        } ?: submitCouponListener?.submitCoupon("", this)
    }
}
