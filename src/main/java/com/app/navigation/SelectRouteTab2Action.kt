/*
 * Selects the second route tab: it sets currentRouteIndex to 1 and marks only navigation_plan2
 * selected. It redraws the drive routes only when at least two exist.
 */
package com.app.navigation

import android.view.View
import com.lxzj.bus.sxgj.navigation.R

internal class SelectRouteTab2Action(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentRouteIndex = 1
        fragment.driveRouteResults?.let { routes ->
            if (routes.size > 1) {
                fragment.drawAllDriveRoutes(routes)
            }
        }
        fragment.requireView().findViewById<View>(R.id.navigation_plan1).isSelected = false
        fragment.requireView().findViewById<View>(R.id.navigation_plan2).isSelected = true
        fragment.requireView().findViewById<View>(R.id.navigation_plan3).isSelected = false
    }
}
