// Stand-in for AMap search SDK's GeocodeSearch (not served; AMap's server is replaced by the search
// data): reverse geocoding names the nearest city, the district of the nearest stop or place and
// the places within the radius. Answered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchData;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        SearchData.post(() -> {
            if (l == null) return;
            LatLonPoint p = query == null ? null : query.getPoint();
            if (p == null) {
                l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            SearchData.Spot spot = SearchData.locate(p.getLatitude(), p.getLongitude());
            SearchData.City c = spot.city;
            List<SearchData.Place> near = new ArrayList<>();
            for (SearchData.Place place : c.places) {
                if (SearchData.distance(p.getLatitude(), p.getLongitude(), place.lat, place.lng) <= query.getRadius()) {
                    near.add(place);
                }
            }
            near.sort((a, b) -> Double.compare(
                    SearchData.distance(p.getLatitude(), p.getLongitude(), a.lat, a.lng),
                    SearchData.distance(p.getLatitude(), p.getLongitude(), b.lat, b.lng)));
            List<PoiItem> pois = new ArrayList<>();
            for (SearchData.Place place : near) {
                PoiItem item = new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.name, place.address);
                item.setCityCode(c.citycode);
                pois.add(item);
            }
            RegeocodeAddress address = new RegeocodeAddress(spot.formatAddress, c.province, c.name, c.citycode,
                    c.adcode, spot.district, pois);
            l.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
