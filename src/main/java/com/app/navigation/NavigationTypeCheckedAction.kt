/*
 * Handles a travel-mode radio choice by mapping checkedId to navigationType: navigation_type_car
 * gives 1, navigation_type_cycle 2, navigation_type_walk 3 and navigation_icon_bus 4. Each matched
 * branch clears earlier route results before replanning. It replans only when all four start and
 * end coordinates are nonzero, so choosing a mode before both points exist only records the mode.
 */
package com.app.navigation

import android.view.View
import android.widget.FrameLayout
import com.lxzj.bus.sxgj.navigation.R

internal class NavigationTypeCheckedAction(
    private val fragment: NavigationFragment,
    private val checkedId: Int
) : () -> Unit {
    override fun invoke() {
        val flBikingType =
            fragment.requireView().findViewById<FrameLayout>(R.id.navigation_fl_biking_type)
        // The panel is hidden first, so it stays hidden for every id except the cycle one,
        // including an id that no branch matches.
        flBikingType.visibility = View.GONE
        when (checkedId) {
            R.id.navigation_type_car -> {
                fragment.navigationType = 1
                fragment.clearRouteResults()
                // Exactly 0.0 marks an unset point. For example, with start (30.2, 120.1) and an
                // end still at 0.0, the results are cleared but no plan starts.
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 && fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }

            R.id.navigation_type_cycle -> {
                // For cycle navigation, show ride type options
                flBikingType.visibility = View.VISIBLE
                fragment.navigationType = 2
                // Every switch to cycling resets rideType to 0, the value RideTypeCheckedAction
                // assigns for navigation_biking_type1.
                fragment.rideType = 0
                fragment.clearRouteResults()
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 && fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }

            R.id.navigation_type_walk -> {
                fragment.navigationType = 3
                fragment.clearRouteResults()
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 && fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }

            // This id uses the navigation_icon_ prefix, not navigation_type_, but it is matched
            // the same way and sets mode 4.
            R.id.navigation_icon_bus -> {
                fragment.navigationType = 4
                fragment.clearRouteResults()
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 && fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
        }
    }
}
