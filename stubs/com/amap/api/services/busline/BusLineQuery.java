// Stand-in for AMap search SDK's BusLineQuery (not served): a bus line search by name or id in a city.
package com.amap.api.services.busline;

import java.util.Objects;

public class BusLineQuery {
    public enum SearchType {
        BY_LINE_ID,
        BY_LINE_NAME
    }

    private final String queryString;
    private final SearchType category;
    private final String city;
    private int pageSize = 20;
    private int pageNumber = 1;

    public BusLineQuery(String query, SearchType category, String city) {
        this.queryString = query;
        this.category = category;
        this.city = city;
    }

    public String getQueryString() {
        return queryString;
    }

    public SearchType getCategory() {
        return category;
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
        if (!(o instanceof BusLineQuery)) return false;
        BusLineQuery q = (BusLineQuery) o;
        return pageSize == q.pageSize && pageNumber == q.pageNumber && category == q.category
                && Objects.equals(queryString, q.queryString) && Objects.equals(city, q.city);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryString, category, city, pageSize, pageNumber);
    }
}
