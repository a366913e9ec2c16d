// Stand-in for ARouter's Postcard (com.alibaba:arouter-api): a route request for one path. With no
// route table in this app, no path matches and navigation() returns null.
package com.alibaba.android.arouter.facade;

import android.util.Log;

public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    /**
     * Never looks the path up; ARouter would open a registered route.
     */
    public Object navigation() {
        Log.w("ARouter::", "There is no route matched the path [" + path + "]");
        return null;
    }
}
