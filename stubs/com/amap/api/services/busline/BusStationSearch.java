// Stand-in for AMap search SDK's BusStationSearch (not served; AMap's server is replaced by the
// search data): the stops of the query's city whose name holds the keyword, a keyword naming the
// kind of place itself ("公交", "公交站") matching every stop. Answered on the main looper.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.SearchData;

import java.util.ArrayList;
import java.util.List;

public class BusStationSearch {
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    private static final String KIND = "公交站";

    private BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) throws AMapException {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusStationAsyn() {
        final BusStationQuery q = query;
        final OnBusStationSearchListener l = listener;
        SearchData.post(() -> {
            if (l == null) return;
            String keyword = q == null || q.getQueryString() == null ? "" : q.getQueryString().trim();
            if (keyword.isEmpty()) {
                l.onBusStationSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<SearchData.Station> found = new ArrayList<>();
            SearchData.City city = SearchData.findCity(q.getCity());
            if (city != null) {
                for (SearchData.Station s : city.stations) {
                    if (s.name.contains(keyword) || KIND.contains(keyword)) found.add(s);
                }
            }
            int size = Math.max(1, q.getPageSize());
            int first = (Math.max(1, q.getPageNumber()) - 1) * size;
            List<BusStationItem> page = new ArrayList<>();
            for (int i = first; i < Math.min(found.size(), first + size); i++) {
                page.add(BusStationItem.from(found.get(i), true));
            }
            l.onBusStationSearched(new BusStationResult(page), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
