// Stand-in for AMap search SDK's BusStationResult (not served): one page of found bus stops.
package com.amap.api.services.busline;

import java.util.List;

public class BusStationResult {
    private final List<BusStationItem> busStations;

    BusStationResult(List<BusStationItem> busStations) {
        this.busStations = busStations;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }
}
