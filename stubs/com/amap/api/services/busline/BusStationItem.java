// Stand-in for AMap search SDK's BusStationItem (not served): a bus stop and the lines that call there.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStationItem implements Serializable {
    private String busStationId;
    private String busStationName;
    private LatLonPoint latLonPoint;
    private String cityCode;
    private final List<BusLineItem> busLineItems = new ArrayList<>();

    /** A stop of the search data; with its lines (without their stops) when withLines. */
    public static BusStationItem from(SearchData.Station s, boolean withLines) {
        BusStationItem item = new BusStationItem();
        item.busStationId = s.id;
        item.busStationName = s.name;
        item.latLonPoint = new LatLonPoint(s.lat, s.lng);
        item.cityCode = s.city.citycode;
        if (withLines) {
            for (SearchData.Line l : s.lines) item.busLineItems.add(BusLineItem.from(l, false));
        }
        return item;
    }

    public String getBusStationId() {
        return busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityCode() {
        return cityCode;
    }

    public List<BusLineItem> getBusLineItems() {
        return busLineItems;
    }

    @Override
    public String toString() {
        return busStationName;
    }
}
