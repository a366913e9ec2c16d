package com.app.helper

import android.app.Activity
import android.view.ViewGroup

/*
 * The ad gate. Ads are off in this app (AppConstants.SHOW_AD is false and every ad id is empty):
 * each helper runs its callback at once and leaves the ad slot empty.
 */

/**
 * Interstitial before onDone.
 */
fun loadInter(activity: Activity, onDone: () -> Unit) {
    // Callers put their next step in onDone, so it always has to run; with ads off it runs at
    // once.
    onDone()
}

/**
 * Full-screen video before onDone.
 */
fun loadFull(activity: Activity, onDone: () -> Unit) {
    onDone()
}

/**
 * Interstitial shown when entering a settings page, before onDone.
 */
fun loadGGIn(activity: Activity, onDone: () -> Unit) {
    onDone()
}

/**
 * Native ad in container; with ads off the container stays empty.
 */
fun loadNative(activity: Activity, container: ViewGroup, type: Int = 0) {
    // Emptying the slot leaves no stale view from an earlier load.
    container.removeAllViews()
}

/**
 * Both switches follow SHOW_AD, so switching it on turns both on together.
 */
object AdConfigHelper {

    /**
     * Reports the privacy-agreement click to the ad platform; nothing to report with ads off.
     */
    fun uploadClickPriAgree() {}

    /**
     * The master ad switch.
     */
    fun isTotalWOnoff(): Boolean = AppConstants.SHOW_AD

    /**
     * The switch of ads inside pages.
     */
    fun isInsideLOnoff(): Boolean = AppConstants.SHOW_AD
}
