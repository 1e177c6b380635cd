package com.zenvatia.printicularandroid.ui

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Receives the code entered in a coupon sheet, with the sheet itself so it can be dismissed.
 */
interface SubmitCouponListener {
    fun submitCoupon(couponString: String, fragment: BottomSheetDialogFragment)
}
