// Stand-in for AMap navigation SDK's INaviInfoCallback (not served): the app passes none (null).
package com.amap.api.navi;

public interface INaviInfoCallback {
}
