/*
 * Centres its text and makes itself clickable when constructed. The one- and two-argument
 * constructors chain to the three-argument one with the platform's textViewStyle as the default
 * style.
 */
package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text button: a centred, clickable TextView.
 */
public class BusOpenView extends AppCompatTextView {

    public BusOpenView(Context context) {
        this(context, null);
    }

    public BusOpenView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public BusOpenView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
