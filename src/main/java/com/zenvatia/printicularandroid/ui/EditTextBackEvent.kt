package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

/**
 * Text field that drops its focus when Back closes the keyboard, so focus-loss handlers such as
 * validation run then too.
 */
class EditTextBackEvent(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Acts on ACTION_UP only, so one Back press clears focus once. Returning super's result
        // still lets the keyboard close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
