// Stand-in for AMap search SDK's RouteBusLineItem (not served): the ride on one bus line within a
// bus route, from the boarding stop to the alighting stop.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchData;

import java.util.ArrayList;
import java.util.List;

public class RouteBusLineItem extends BusLineItem {
    private BusStationItem departureBusStation;
    private BusStationItem arrivalBusStation;
    private final List<BusStationItem> passStations = new ArrayList<>();
    private final List<LatLonPoint> polyline = new ArrayList<>();

    /** The ride along the given stops of the line, in riding order (first boards, last alights). */
    static RouteBusLineItem ride(SearchData.Line line, List<SearchData.Station> stops) {
        RouteBusLineItem item = new RouteBusLineItem();
        item.fill(line, false);
        item.departureBusStation = BusStationItem.from(stops.get(0), false);
        item.arrivalBusStation = BusStationItem.from(stops.get(stops.size() - 1), false);
        for (int i = 0; i < stops.size(); i++) {
            SearchData.Station s = stops.get(i);
            item.polyline.add(new LatLonPoint(s.lat, s.lng));
            if (i > 0 && i < stops.size() - 1) item.passStations.add(BusStationItem.from(s, false));
        }
        return item;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    /** The stops between boarding and alighting. */
    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
