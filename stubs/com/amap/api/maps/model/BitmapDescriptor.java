// Stand-in for AMap 3D map SDK's BitmapDescriptor (not served): which marker image was asked for
// (a default pin of a hue, or a drawable resource); nothing is drawn.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final float hue;
    private final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    /** Hue of a default pin, or -1 for an image from a resource. */
    public float getHue() {
        return hue;
    }

    /** Resource id of the image, or 0 for a default pin. */
    public int getResourceId() {
        return resourceId;
    }
}
