// Stand-in for AMap search SDK's RideRouteResult (not served): only a listener parameter type; the app asks
// RouteSearch for bus routes only, so the stand-in never makes one.
package com.amap.api.services.route;

public class RideRouteResult {
}
