// Stand-in for AMap search SDK's RouteSearch (not served; AMap's server is replaced by the search
// data). Bus routes: for each line of the city (or pair of lines changing once at a shared stop),
// the best stops where the first is within walking reach of the start and the last of the end
// (either riding direction); a path is the walk there, the rides and the walk on. Times come from a walking speed and a bus speed with a stop at
// each station. Paths are ranked by the query's mode. Answered on the main looper, to the listener set then.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {
    public static final int BUS_DEFAULT = 0;
    public static final int BUS_SAVE_MONEY = 1;
    public static final int BUS_LEASE_CHANGE = 2;
    public static final int BUS_LEASE_WALK = 3;

    private static final double WALK_SPEED = 4.5 / 3.6;   // m/s
    private static final double BUS_SPEED = 20 / 3.6;     // m/s between stops
    private static final int STOP_SECONDS = 30;           // at each stop passed
    private static final double MAX_WALK = 2000;          // metres to or from a stop
    private static final int MAX_PATHS = 5;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        /**
         * Kept but never read by this stub's route search, unlike AMap, which includes night buses
         * when it is 1.
         */
        private final int nightFlag;
        private String cityd;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public String getCity() {
            return city;
        }

        public int getNightFlag() {
            return nightFlag;
        }

        /** The destination city, for a route between two cities. */
        public String getCityd() {
            return cityd;
        }

        public void setCityd(String cityd) {
            this.cityd = cityd;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        SearchData.post(() -> {
            // The listener set when the answer arrives gets it; none when it was removed.
            final OnRouteSearchListener l = listener;
            if (l == null) return;
            FromAndTo ft = query == null ? null : query.getFromAndTo();
            if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
                l.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            l.onBusRouteSearched(new BusRouteResult(query, busPaths(query)), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static List<BusPath> busPaths(BusRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        SearchData.City city = SearchData.findCity(query.getCity());
        if (city == null) city = SearchData.nearestCity(from.getLatitude(), from.getLongitude());
        List<BusPath> paths = new ArrayList<>();
        if (query.getCityd() != null && !query.getCityd().isEmpty()) {
            // Only lines within one city are known: no way between two cities.
            if (SearchData.findCity(query.getCityd()) != city) return paths;
        }
        // The best path (shortest time) for each line, and for each pair of lines changing once at a
        // stop they share; a change is only kept when it is quicker than every direct line.
        Map<String, BusPath> best = new LinkedHashMap<>();
        long bestDirect = Long.MAX_VALUE;
        for (SearchData.Line line : city.lines) {
            for (int i = 0; i < line.stations.size(); i++) {
                double walkIn = walk(from, line.stations.get(i));
                if (walkIn > MAX_WALK) continue;
                for (int j = 0; j < line.stations.size(); j++) {
                    if (j == i) continue;
                    double walkOut = walk(to, line.stations.get(j));
                    if (walkOut > MAX_WALK) continue;
                    BusPath path = path(Collections.singletonList(new Leg(line, i, j)), from, to, walkIn, walkOut);
                    keep(best, line.id, path);
                    bestDirect = Math.min(bestDirect, path.getDuration());
                }
            }
        }
        for (SearchData.Line first : city.lines) {
            for (int i = 0; i < first.stations.size(); i++) {
                double walkIn = walk(from, first.stations.get(i));
                if (walkIn > MAX_WALK) continue;
                for (int k = 0; k < first.stations.size(); k++) {
                    if (k == i) continue;
                    SearchData.Station change = first.stations.get(k);
                    for (SearchData.Line second : change.lines) {
                        if (second == first) continue;
                        int m = second.stations.indexOf(change);
                        for (int j = 0; j < second.stations.size(); j++) {
                            if (j == m) continue;
                            double walkOut = walk(to, second.stations.get(j));
                            if (walkOut > MAX_WALK) continue;
                            BusPath path = path(Arrays.asList(new Leg(first, i, k), new Leg(second, m, j)),
                                    from, to, walkIn, walkOut);
                            if (path.getDuration() < bestDirect) keep(best, first.id + "+" + second.id, path);
                        }
                    }
                }
            }
        }
        paths.addAll(best.values());
        Comparator<BusPath> byTime = Comparator.comparingLong(BusPath::getDuration);
        Comparator<BusPath> order;
        switch (query.getMode()) {
            case BUS_SAVE_MONEY:
                order = Comparator.comparingDouble((BusPath p) -> p.getCost()).thenComparing(byTime);
                break;
            case BUS_LEASE_WALK:
                order = Comparator.comparingDouble((BusPath p) -> p.getWalkDistance()).thenComparing(byTime);
                break;
            // BUS_LEASE_CHANGE lands here and is ranked by time alone, unlike AMap, which ranks it
            // by fewest changes.
            default:
                order = byTime;
        }
        paths.sort(order);
        return paths.size() > MAX_PATHS ? new ArrayList<>(paths.subList(0, MAX_PATHS)) : paths;
    }

    private static final class Leg {
        final SearchData.Line line;
        final int board;
        final int alight;

        Leg(SearchData.Line line, int board, int alight) {
            this.line = line;
            this.board = board;
            this.alight = alight;
        }
    }

    private static double walk(LatLonPoint p, SearchData.Station s) {
        return SearchData.distance(p.getLatitude(), p.getLongitude(), s.lat, s.lng);
    }

    private static void keep(Map<String, BusPath> best, String key, BusPath path) {
        BusPath old = best.get(key);
        if (old == null || path.getDuration() < old.getDuration()) best.put(key, path);
    }

    /** Walk to the first leg's boarding stop, the rides (changing where one ends and the next starts), walk on. */
    private static BusPath path(List<Leg> legs, LatLonPoint from, LatLonPoint to, double walkIn, double walkOut) {
        List<BusStep> steps = new ArrayList<>();
        double rideTotal = 0;
        long time = 0;
        float cost = 0;
        for (int n = 0; n < legs.size(); n++) {
            Leg leg = legs.get(n);
            List<SearchData.Station> stops = new ArrayList<>();
            int step = leg.alight > leg.board ? 1 : -1;
            double ride = 0;
            for (int k = leg.board; k != leg.alight + step; k += step) {
                SearchData.Station s = leg.line.stations.get(k);
                if (!stops.isEmpty()) {
                    SearchData.Station p = stops.get(stops.size() - 1);
                    ride += SearchData.distance(p.lat, p.lng, s.lat, s.lng);
                }
                stops.add(s);
            }
            long rideTime = Math.round(ride / BUS_SPEED) + (long) (stops.size() - 1) * STOP_SECONDS;
            RouteBusWalkItem in = null;
            if (n == 0 && walkIn >= 1) {
                long inTime = Math.round(walkIn / WALK_SPEED);
                in = new RouteBusWalkItem(from, new LatLonPoint(stops.get(0).lat, stops.get(0).lng), (float) walkIn, inTime);
                time += inTime;
            }
            steps.add(new BusStep(in, RouteBusLineItem.ride(leg.line, stops)));
            rideTotal += ride;
            time += rideTime;
            cost += leg.line.price;
        }
        if (walkOut >= 1) {
            Leg last = legs.get(legs.size() - 1);
            SearchData.Station s = last.line.stations.get(last.alight);
            long outTime = Math.round(walkOut / WALK_SPEED);
            steps.add(new BusStep(new RouteBusWalkItem(new LatLonPoint(s.lat, s.lng), to, (float) walkOut, outTime), null));
            time += outTime;
        }
        return new BusPath(steps, (float) (walkIn + rideTotal + walkOut), time, cost, (float) (walkIn + walkOut));
    }
}
