// Stand-in for AMap 3D map SDK's MapView (not served; the real one is ARM-only native code): an
// empty view that forwards nothing to a renderer and hands out one AMap that keeps what is set on it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        if (map != null) map.clear();
    }

    /**
     * Writes nothing to outState in this stub, unlike the real MapView, which saves the map's
     * state there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }
}
