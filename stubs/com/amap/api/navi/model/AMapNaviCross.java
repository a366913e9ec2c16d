// Stand-in for AMap navigation SDK's AMapNaviCross (not served): only a parameter type of AMapNaviListener;
// the stand-in navigator has no guidance and never sends one.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
