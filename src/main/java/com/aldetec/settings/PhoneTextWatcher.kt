/*
 * Implements every TextWatcher callback with an empty body, so attaching it to a field leaves
 * typing and text unchanged.
 */
package com.aldetec.settings

import android.text.Editable
import android.text.TextWatcher

class PhoneTextWatcher : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {

    }
}
