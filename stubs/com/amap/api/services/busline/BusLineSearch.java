// Stand-in for AMap search SDK's BusLineSearch (not served; AMap's server is replaced by the search
// data): the lines of the query's city whose name holds the keyword (BY_LINE_NAME) or whose id is
// the keyword (BY_LINE_ID), with their stops. Answered on the main looper.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.SearchData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) throws AMapException {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        final BusLineQuery q = query;
        final OnBusLineSearchListener l = listener;
        SearchData.post(() -> {
            if (l == null) return;
            String keyword = q == null || q.getQueryString() == null ? "" : q.getQueryString().trim();
            if (keyword.isEmpty() || q.getCategory() == null) {
                l.onBusLineSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<SearchData.Line> found = new ArrayList<>();
            SearchData.City city = SearchData.findCity(q.getCity());
            for (SearchData.City c : SearchData.cities()) {
                // A line id names its line in every city; a name is looked up in the query's city.
                if (q.getCategory() == BusLineQuery.SearchType.BY_LINE_NAME && c != city) continue;
                for (SearchData.Line line : c.lines) {
                    boolean match = q.getCategory() == BusLineQuery.SearchType.BY_LINE_ID
                            ? line.id.equals(keyword) : line.name.contains(keyword);
                    if (match) found.add(line);
                }
            }
            int size = Math.max(1, q.getPageSize());
            int first = (Math.max(1, q.getPageNumber()) - 1) * size;
            List<BusLineItem> page = new ArrayList<>();
            for (int i = first; i < Math.min(found.size(), first + size); i++) {
                page.add(BusLineItem.from(found.get(i), true));
            }
            int pageCount = (found.size() + size - 1) / size;
            l.onBusLineSearched(new BusLineResult(q, pageCount, page), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
