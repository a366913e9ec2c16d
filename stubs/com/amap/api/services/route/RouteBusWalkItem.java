// Stand-in for AMap search SDK's RouteBusWalkItem (not served): a walk within a bus route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class RouteBusWalkItem implements Serializable {
    private final LatLonPoint origin;
    private final LatLonPoint destination;
    private final float distance;
    private final long duration;

    RouteBusWalkItem(LatLonPoint origin, LatLonPoint destination, float distance, long duration) {
        this.origin = origin;
        this.destination = destination;
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    /**
     * Only the two end points of the walk, joined by a straight line, whereas the AMap SDK's walk
     * polyline follows the walking path found by AMap's server.
     */
    public List<LatLonPoint> getPolyline() {
        return Arrays.asList(origin, destination);
    }
}
