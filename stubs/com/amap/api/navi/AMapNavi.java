// Stand-in for AMap navigation SDK's AMapNavi (not served; the real one is ARM-only native code that
// asks AMap's servers). Route calculation for car, ride and walk is done here from the two points:
// each path's length is the great-circle length of its points and its time that length over a
// typical speed of the mode. Results reach the listeners on the main looper, as the SDK's do.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** Error codes given to onCalculateRouteFailure(int). */
    public static final int ERROR_SAME_POINTS = 1;
    public static final int ERROR_TOO_FAR = 3;

    private static final double SPEED_DRIVE = 30 / 3.6;  // m/s, town traffic
    private static final double SPEED_RIDE = 15 / 3.6;
    private static final double SPEED_WALK = 4.5 / 3.6;
    private static final double MAX_RIDE = 500_000;       // metres
    private static final double MAX_WALK = 100_000;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HashMap<Integer, AMapNaviPath> naviPaths = new HashMap<>();

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing in this stub, unlike the real SDK, which ends the running guidance session.
     */
    public void stopNavi() {
    }

    /**
     * Does nothing in this stub, unlike the real SDK, which pauses the running guidance.
     */
    public void pauseNavi() {
    }

    /** The paths of the last calculation, by route id. */
    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return naviPaths;
    }

    /**
     * Car routes: strategies 10 and up ask for several paths, so the straight path and the two
     * paths along a street grid (north-south first, or east-west first) are given, shortest first.
     */
    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> ways, int strategy) {
        // The ways list is ignored in this stub, unlike the real SDK, which routes through the way
        // points; every path here runs only from start to end.
        if (from == null || to == null || from.getCoordinate() == null || to.getCoordinate() == null) return false;
        LatLng a = from.getCoordinate();
        LatLng b = to.getCoordinate();
        List<List<LatLng>> shapes = new ArrayList<>();
        shapes.add(Arrays.asList(a, b));
        if (strategy >= 10) {
            shapes.add(Arrays.asList(a, new LatLng(b.latitude, a.longitude), b));
            shapes.add(Arrays.asList(a, new LatLng(a.latitude, b.longitude), b));
        }
        calculate(shapes, SPEED_DRIVE, Double.MAX_VALUE);
        return true;
    }

    public boolean calculateRideRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        if (from == null || to == null || from.getCoordinate() == null || to.getCoordinate() == null) return false;
        calculate(shapesFor(from.getCoordinate(), to.getCoordinate(), strategy), SPEED_RIDE, MAX_RIDE);
        return true;
    }

    public boolean calculateWalkRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        if (from == null || to == null || from.getCoordinate() == null || to.getCoordinate() == null) return false;
        calculate(shapesFor(from.getCoordinate(), to.getCoordinate(), strategy), SPEED_WALK, MAX_WALK);
        return true;
    }

    private static List<List<LatLng>> shapesFor(LatLng a, LatLng b, TravelStrategy strategy) {
        List<List<LatLng>> shapes = new ArrayList<>();
        shapes.add(Arrays.asList(a, b));
        if (strategy == TravelStrategy.MULTIPLE) {
            shapes.add(Arrays.asList(a, new LatLng(b.latitude, a.longitude), b));
        }
        return shapes;
    }

    private void calculate(List<List<LatLng>> shapes, double speed, double maxLength) {
        double direct = AMapUtils.calculateLineDistance(shapes.get(0).get(0), shapes.get(0).get(1));
        final int error;
        if (direct < 1) {
            error = ERROR_SAME_POINTS;
        } else if (direct > maxLength) {
            error = ERROR_TOO_FAR;
        } else {
            error = 0;
        }
        final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
        if (error == 0) {
            List<AMapNaviPath> list = new ArrayList<>();
            for (List<LatLng> shape : shapes) {
                List<NaviLatLng> coords = new ArrayList<>();
                double length = 0;
                for (int i = 0; i < shape.size(); i++) {
                    coords.add(new NaviLatLng(shape.get(i).latitude, shape.get(i).longitude));
                    if (i > 0) length += AMapUtils.calculateLineDistance(shape.get(i - 1), shape.get(i));
                }
                list.add(new AMapNaviPath(coords, (int) Math.round(length), (int) Math.round(length / speed), ""));
            }
            list.sort(Comparator.comparingInt(AMapNaviPath::getAllLength));
            for (int i = 0; i < list.size(); i++) {
                AMapNaviPath p = list.get(i);
                String label = i == 0 ? "推荐" : "方案" + (i + 1);
                // Route ids 1..n keep the HashMap's iteration order equal to the ranking.
                paths.put(i + 1, new AMapNaviPath(p.getCoordList(), p.getAllLength(), p.getAllTime(), label));
            }
        }
        mainHandler.post(() -> {
            if (error != 0) {
                naviPaths = new HashMap<>();
                AMapCalcRouteResult result = new AMapCalcRouteResult(error, new int[0]);
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteFailure(error);
                    l.onCalculateRouteFailure(result);
                }
                return;
            }
            naviPaths = paths;
            int[] ids = new int[paths.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = i + 1;
            AMapCalcRouteResult result = new AMapCalcRouteResult(0, ids);
            for (AMapNaviListener l : listeners) {
                l.onCalculateRouteSuccess(ids);
                l.onCalculateRouteSuccess(result);
            }
        });
    }
}
