// Stand-in for AMap search SDK's RegeocodeAddress (not served): what lies at a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String adCode;
    private final String district;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode, String adCode,
                     String district, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.district = district;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    /** Places within the query's radius, nearest first. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
