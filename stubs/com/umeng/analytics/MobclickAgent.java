// Stand-in for Umeng analytics (com.umeng.umsdk:asms/analytics): accepts the page mode and events
// and sends nothing (analytics are not rebuilt here).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /**
     * Drops the event, which Umeng would record.
     */
    public static void onEvent(Context context, String eventId) {
    }
}
