// Stand-in for AMap search SDK's BusRouteResult (not served): the bus paths found, best first.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult {
    private final RouteSearch.BusRouteQuery busQuery;
    private final List<BusPath> paths;

    BusRouteResult(RouteSearch.BusRouteQuery busQuery, List<BusPath> paths) {
        this.busQuery = busQuery;
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
