// Replacement for the maker's helper com.androidx.utils.PlateInsideActivityUtil (not served): a stack
// of the activities that add themselves; popAllActivity finishes every one of them.
package com.androidx.utils

import android.app.Activity

class PlateInsideActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
    }

    fun popAllActivity() {
        val all = ArrayList(activities)
        activities.clear()
        all.asReversed().forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        private val instance = PlateInsideActivityUtil()

        @JvmStatic
        fun getInstance(): PlateInsideActivityUtil = instance
    }
}
