package com.app.web;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The system's WebView, keeping whether remote debugging of page contents was turned on. */
@Implements(WebView.class)
public class WebViewDebugging extends ShadowWebView {
    /**
     * Static because the system call is static; stays false unless debugging was turned on.
     */
    static boolean enabled;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean on) {
        enabled = on;
    }
}
