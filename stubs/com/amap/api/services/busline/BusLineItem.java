// Stand-in for AMap search SDK's BusLineItem (not served): a bus line with its ends and (from a line
// search) its ordered stops.
package com.amap.api.services.busline;

import com.amap.api.services.core.SearchData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusLineItem implements Serializable {
    private String busLineId;
    private String busLineName;
    private String cityCode;
    private String originatingStation;
    private String terminalStation;
    private final List<BusStationItem> busStations = new ArrayList<>();

    /** A line of the search data; with its stops (without their lines) when withStations. */
    public static BusLineItem from(SearchData.Line l, boolean withStations) {
        BusLineItem item = new BusLineItem();
        item.fill(l, withStations);
        return item;
    }

    protected void fill(SearchData.Line l, boolean withStations) {
        busLineId = l.id;
        busLineName = l.name;
        cityCode = l.city.citycode;
        originatingStation = l.stations.get(0).name;
        terminalStation = l.stations.get(l.stations.size() - 1).name;
        if (withStations) {
            for (SearchData.Station s : l.stations) busStations.add(BusStationItem.from(s, false));
        }
    }

    public String getBusLineId() {
        return busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    @Override
    public String toString() {
        return busLineName + " " + originatingStation + "-" + terminalStation;
    }
}
