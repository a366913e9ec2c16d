/*
 * Selects the first route tab: it sets currentRouteIndex to 0 and redraws every drive route when
 * results exist. Then it marks only navigation_plan1 as selected.
 */
package com.app.navigation

import android.view.View
import com.lxzj.bus.sxgj.navigation.R

internal class SelectRouteTab1Action(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentRouteIndex = 0
        // The index is assigned before drawAllDriveRoutes runs. Null results leave the map
        // unchanged, though the tab still switches.
        fragment.driveRouteResults?.let { routes ->
            fragment.drawAllDriveRoutes(routes)
        }
        fragment.requireView().findViewById<View>(R.id.navigation_plan1).isSelected = true
        fragment.requireView().findViewById<View>(R.id.navigation_plan2).isSelected = false
        fragment.requireView().findViewById<View>(R.id.navigation_plan3).isSelected = false
    }
}
