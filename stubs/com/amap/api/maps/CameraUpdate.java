// Stand-in for AMap 3D map SDK's CameraUpdate (not served): a camera move for the stand-in map.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, from the current one and the map's size in pixels. */
    CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target, zoom);
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        // Web-Mercator: at zoom z the world (360 degrees) is 256 * 2^z pixels wide.
        double w = Math.max(1, (widthPx > 0 ? widthPx : 1080) - 2.0 * padding);
        double h = Math.max(1, (heightPx > 0 ? heightPx : 1920) - 2.0 * padding);
        double lngSpan = Math.max(ne.longitude - sw.longitude, 1e-6);
        double latSpan = Math.max(mercatorY(ne.latitude) - mercatorY(sw.latitude), 1e-6);
        double zx = Math.log(w * 360.0 / (256.0 * lngSpan)) / Math.log(2);
        double zy = Math.log(h * 2 * Math.PI / (256.0 * latSpan)) / Math.log(2);
        float z = (float) Math.max(3, Math.min(20, Math.min(zx, zy)));
        return new CameraPosition(centre, z);
    }

    private static double mercatorY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }
}
