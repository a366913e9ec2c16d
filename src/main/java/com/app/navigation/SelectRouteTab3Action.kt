/*
 * Selects the third route tab: it sets currentRouteIndex to 2 and marks only navigation_plan3
 * selected. It redraws the routes only when three or more exist.
 */
package com.app.navigation

import android.view.View
import com.lxzj.bus.sxgj.navigation.R

internal class SelectRouteTab3Action(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentRouteIndex = 2
        fragment.driveRouteResults?.let { routes ->
            if (routes.size > 2) {
                fragment.drawAllDriveRoutes(routes)
            }
        }
        fragment.requireView().findViewById<View>(R.id.navigation_plan1).isSelected = false
        fragment.requireView().findViewById<View>(R.id.navigation_plan3).isSelected = true
        fragment.requireView().findViewById<View>(R.id.navigation_plan2).isSelected = false
    }
}
