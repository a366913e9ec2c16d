package com.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text for a TextView: each set* call styles the text of the last append; create
 * puts the text on the view (clickable when it holds click spans) and returns it.
 */
class SpanTextBuilder private constructor(private val textView: TextView) {

    private val builder = SpannableStringBuilder()
    /**
     * Start of the last appended text; every set* call styles from here to the end.
     */
    private var start = 0
    private var hasClick = false

    companion object {
        fun with(textView: TextView): SpanTextBuilder = SpanTextBuilder(textView)
    }

    fun append(text: CharSequence): SpanTextBuilder {
        // E.g. appending "ab" and then "cd" moves start to 2, so the next style covers only "cd".
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanTextBuilder {
        // The last append must add at least one character: a zero-length range with
        // EXCLUSIVE_EXCLUSIVE throws.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanTextBuilder {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hasClick = true
        return this
    }

    fun create(): CharSequence {
        if (hasClick) {
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        textView.text = builder
        return builder
    }
}
