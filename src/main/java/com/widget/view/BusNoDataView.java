package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the "no data" hint (or of a group of tools) that the pages show or hide.
 */
public class BusNoDataView extends FrameLayout {

    public BusNoDataView(Context context) {
        // Every constructor ends in the three-argument one, so XML and code build the view the
        // same way.
        this(context, null);
    }

    public BusNoDataView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BusNoDataView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
