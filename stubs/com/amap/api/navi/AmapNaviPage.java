// Stand-in for AMap navigation SDK's AmapNaviPage (not served): the SDK's own turn-by-turn screen
// is not rebuilt; showRouteActivity records what it was asked to show (lastShown).
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    /** The parameters of the last showRouteActivity call, or null. */
    public volatile AmapNaviParams lastShown;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastShown = params;
    }
}
