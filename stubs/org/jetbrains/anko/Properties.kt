// Stand-in for Anko's view properties (org.jetbrains.anko:anko-sdk, not served): a TextView's text
// colour as a property.
package org.jetbrains.anko

import android.widget.TextView

/**
 * Readable here, while Anko's getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
