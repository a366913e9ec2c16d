// Stand-in for AMap navigation SDK's AmapPageType (not served): which page the navigation UI opens on.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE,
    NAVI
}
