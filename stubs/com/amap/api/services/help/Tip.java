// Stand-in for AMap search SDK's Tip (not served): one suggestion for a typed keyword.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiID;
    private final LatLonPoint point;
    private final String name;
    private final String district;

    Tip(String poiID, LatLonPoint point, String name, String district) {
        this.poiID = poiID;
        this.point = point;
        this.name = name;
        this.district = district;
    }

    public String getPoiID() {
        return poiID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    /** Province, city and district ("陕西省西安市碑林区"). */
    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return name;
    }
}
