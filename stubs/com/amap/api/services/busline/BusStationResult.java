// Stand-in for AMap search SDK's BusStationResult (not served): one page of found bus stops.
package com.amap.api.services.busline;

import java.util.List;

public class BusStationResult {
    private final BusStationQuery query;
    private final int pageCount;
    private final List<BusStationItem> busStations;

    BusStationResult(BusStationQuery query, int pageCount, List<BusStationItem> busStations) {
        this.query = query;
        this.pageCount = pageCount;
        this.busStations = busStations;
    }

    public BusStationQuery getQuery() {
        return query;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }
}
