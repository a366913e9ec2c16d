// Stand-in for AMap location SDK's AMapLocation (not served): one location result. errorCode 0
// is a fix; otherwise errorCode and errorInfo say why there is none. Text fields are never null.
package com.amap.api.location;

/**
 * Only same-package code can build it: one constructor makes a failure with its code and reason,
 * the other a position, and setAddressParts then fills the address text; toString prints whichever
 * of the two it holds.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode;
    private String errorInfo = "success";
    private double latitude;
    private double longitude;
    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private String district = "";
    private String address = "";
    private String poiName = "";

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddressParts(String city, String cityCode, String adCode, String district,
                         String address, String poiName) {
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.district = district;
        this.address = address;
        this.poiName = poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    @Override
    public String toString() {
        return errorCode == LOCATION_SUCCESS ? latitude + "," + longitude + " " + address
                : "error " + errorCode + ": " + errorInfo;
    }
}
