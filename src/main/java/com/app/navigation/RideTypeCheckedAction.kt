/*
 * Handles the ride-type radio choice within cycling: navigation_biking_type1 sets rideType 0 and
 * navigation_biking_type2 sets 1. Any other id does nothing.
 */
package com.app.navigation

import com.lxzj.bus.sxgj.navigation.R

internal class RideTypeCheckedAction(
    private val checkedId: Int,
    private val fragment: NavigationFragment
) : () -> Unit {
    override fun invoke() {
        when (checkedId) {
            R.id.navigation_biking_type1 -> {
                fragment.rideType = 0
                fragment.clearRouteResults()
                // Old results are cleared either way, but a new plan starts only when all four
                // coordinates are nonzero, the unset marker used across these actions.
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 && fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }

            R.id.navigation_biking_type2 -> {
                fragment.rideType = 1
                fragment.clearRouteResults()
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 && fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
        }
    }
}
