// Stand-in for Umeng's common SDK (com.umeng.umsdk:common): accepts the settings and sends nothing
// (analytics are not rebuilt here).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    /**
     * Starts nothing, unlike Umeng's init.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}
