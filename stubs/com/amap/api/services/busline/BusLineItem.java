// Stand-in for AMap search SDK's BusLineItem (not served): a bus line with its ends, first and last
// bus, fare and (from a line search) its ordered stops.
package com.amap.api.services.busline;

import com.amap.api.services.core.SearchData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusLineItem implements Serializable {
    private String busLineId;
    private String busLineName;
    private String cityCode;
    private String originatingStation;
    private String terminalStation;
    private Date firstBusTime;
    private Date lastBusTime;
    private float basicPrice;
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
        firstBusTime = time(l.firstTime);
        lastBusTime = time(l.lastTime);
        basicPrice = l.price;
        if (withStations) {
            for (SearchData.Station s : l.stations) busStations.add(BusStationItem.from(s, false));
        }
    }

    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HHmm", Locale.CHINA).parse(hhmm);
        } catch (ParseException e) {
            return null;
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

    /** Time of day of the first bus. */
    public Date getFirstBusTime() {
        return firstBusTime;
    }

    /** Time of day of the last bus. */
    public Date getLastBusTime() {
        return lastBusTime;
    }

    public float getBasicPrice() {
        return basicPrice;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    @Override
    public String toString() {
        return busLineName + " " + originatingStation + "-" + terminalStation;
    }
}
