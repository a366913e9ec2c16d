// Stand-in for AMap search SDK's BusStationQuery (not served): a bus stop search by keyword in a city.
package com.amap.api.services.busline;

public class BusStationQuery {
    private final String queryString;
    private final String city;
    private int pageSize = 20;
    private int pageNumber = 1;

    public BusStationQuery(String query, String city) {
        this.queryString = query;
        this.city = city;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getCity() {
        return city;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
