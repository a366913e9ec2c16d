// Stand-in for AMap navigation SDK's TravelStrategy (not served): one path or several, for ride and walk.
package com.amap.api.navi.enums;

public enum TravelStrategy {
    SINGLE,
    MULTIPLE
}
