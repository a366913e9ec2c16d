// Stand-in for AMap search SDK's PoiSearch (not served): the app builds one with its query and
// sends no search, so only the query is kept.
package com.amap.api.services.poisearch;

import android.content.Context;

public class PoiSearch {
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.category = category;
            this.city = city;
        }
    }

    private final Query query;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }
}
