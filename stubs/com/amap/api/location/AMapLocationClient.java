// Stand-in for AMap location SDK's AMapLocationClient (not served; the real one is native code
// reading the device's radios). The device position is the system property amap.location
// ("lat,lng"); the address (city, district, nearest place) is what the AMap search stand-in's data
// gives for it. Without location permission the result is error 12, without the property error 13.
// Each startLocation reports once, on the main looper, as the SDK calls back. As in the SDK, a
// client can only be made once the privacy text was shown and agreed to (here or in MapsInitializer).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.SearchData;

public class AMapLocationClient {
    /** The system property holding the device position, "lat,lng". */
    public static final String POSITION_PROPERTY = "amap.location";

    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        if (!(privacyShown && privacyContained && privacyAgreed) && !MapsInitializer.isPrivacyAgreed()) {
            throw new Exception("AMapLocationClient: updatePrivacyShow and updatePrivacyAgree must come first");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports once, whatever isOnceLocation says; the SDK keeps reporting at the option's interval
     * unless once-location is set.
     */
    public void startLocation() {
        mainHandler.post(() -> {
            AMapLocation location = locate();
            AMapLocationListener l = listener;
            if (l != null) l.onLocationChanged(location);
        });
    }

    public void onDestroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        boolean permitted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!permitted) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        double[] position = position();
        if (position == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES,
                    "定位失败，由于未获得WIFI列表和可用的基站信息，且GPS当前不可用");
        }
        AMapLocation location = new AMapLocation(position[0], position[1]);
        if (option.isNeedAddress()) {
            SearchData.Spot spot = SearchData.locate(position[0], position[1]);
            SearchData.City c = spot.city;
            location.setAddressParts(c.name, c.citycode, c.adcode, spot.district, spot.formatAddress,
                    spot.place != null ? spot.place.name : "");
        }
        return location;
    }

    private static double[] position() {
        String value = System.getProperty(POSITION_PROPERTY);
        if (value == null) return null;
        String[] parts = value.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
