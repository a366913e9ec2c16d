// Stand-in for AMap search SDK's BusStationQuery (not served): a bus stop search by keyword in a city.
package com.amap.api.services.busline;

import java.util.Objects;

public class BusStationQuery implements Cloneable {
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusStationQuery)) return false;
        BusStationQuery q = (BusStationQuery) o;
        return pageSize == q.pageSize && pageNumber == q.pageNumber
                && Objects.equals(queryString, q.queryString) && Objects.equals(city, q.city);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryString, city, pageSize, pageNumber);
    }
}
