// Stand-in for AMap search SDK's Inputtips (not served; AMap's server is replaced by the search
// data): places and bus stops whose name holds the keyword, those of the query's city first, at
// most 10. Answered on the main looper.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private static final int MAX_TIPS = 10;

    private InputtipsQuery query;
    private InputtipsListener listener;

    /**
     * The context is ignored and never kept here, whereas the AMap SDK's Inputtips needs it to
     * send its request to AMap's server.
     */
    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsQuery q = query;
        final InputtipsListener l = listener;
        SearchData.post(() -> {
            if (l == null) return;
            String keyword = q == null || q.getKeyword() == null ? "" : q.getKeyword().trim();
            if (keyword.isEmpty()) {
                l.onGetInputtips(new ArrayList<>(), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            SearchData.City home = SearchData.findCity(q.getCity());
            List<SearchData.City> order = new ArrayList<>();
            if (home != null) order.add(home);
            for (SearchData.City c : SearchData.cities()) if (c != home) order.add(c);
            List<Tip> tips = new ArrayList<>();
            for (SearchData.City c : order) {
                for (SearchData.Place p : c.places) {
                    if (p.name.contains(keyword)) {
                        tips.add(new Tip(p.id, new LatLonPoint(p.lat, p.lng), p.name,
                                SearchData.region(c, p.district)));
                    }
                }
                for (SearchData.Station s : c.stations) {
                    if (s.name.contains(keyword)) {
                        tips.add(new Tip(s.id, new LatLonPoint(s.lat, s.lng), s.name + "(公交站)",
                                SearchData.region(c, s.district)));
                    }
                }
            }
            l.onGetInputtips(tips.size() > MAX_TIPS ? new ArrayList<>(tips.subList(0, MAX_TIPS)) : tips,
                    AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
