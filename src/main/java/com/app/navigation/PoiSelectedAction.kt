/*
 * Applies a PoiItem picked from search according to currentEditingPoint. "start" fills the start
 * fields, text and marker. "end" fills the end fields and plans a route when a start exists. Any
 * other value treats the POI as an end chosen straight from the search history view: it resets to
 * car mode, plans, and draws both markers and the camera itself. Every branch records the POI in
 * search history. Both end branches also save it under "is_gohome_adress" for adressType 0 or 1,
 * or "is_gogs_adress" for 2 or 3, which ChooseEndAddressAction reads back.
 */
package com.app.navigation

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem
import com.norterio.store.SearchAddressStore
import com.lxzj.bus.sxgj.navigation.R

internal class PoiSelectedAction(
    private val fragment: NavigationFragment,
    private val poiItem: PoiItem
) : () -> Unit {
    override fun invoke() {
        // Kotlin == on strings compares content, so a null or any other string falls through to
        // the final branch.
        if (fragment.currentEditingPoint == "start") {
            fragment.mStartLat = poiItem.latLonPoint.latitude
            fragment.mStartLon = poiItem.latLonPoint.longitude
            fragment.mStartAddress = poiItem.title
            fragment.mStarPoi = poiItem.poiId
            fragment.requireView().findViewById<TextView>(R.id.navigation_et_navigation_start).text =
                fragment.mStartAddress
            SearchAddressStore.insertSearchAddress(poiItem)

            fragment.hideSearchInterface()
            // Same city fallback as the end branch: cityCode, else the start city (the snippet is
            // a district or address, not a city the bus search knows).
            fragment.mStartCity = poiItem.cityCode ?: fragment.mStartCity
            // This branch does not call startRoutePlan; choosing a start alone never plans a route
            // here.
            fragment.updateStartMarker()
        } else if (fragment.currentEditingPoint == "end") {
            // The end city falls back to the current start city, not to a previously chosen end
            // city.
            fragment.mEndCity = poiItem.cityCode ?: fragment.mStartCity
            fragment.mEndLat = poiItem.latLonPoint.latitude
            fragment.mEndLon = poiItem.latLonPoint.longitude
            fragment.mEndPoi = poiItem.poiId
            Log.v("dkalef", poiItem.poiId)
            fragment.mEndAddress = poiItem.title
            fragment.requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).text =
                fragment.mEndAddress
            SearchAddressStore.insertSearchAddress(poiItem)
            // Any adressType outside 0 to 3 saves the POI only to search history, not to a named
            // address entry.
            if (fragment.adressType == 0 || fragment.adressType == 1) {
                SearchAddressStore.insertAddress(poiItem, "is_gohome_adress")
            } else if (fragment.adressType == 2 || fragment.adressType == 3) {
                SearchAddressStore.insertAddress(poiItem, "is_gogs_adress")
            }
            fragment.hideSearchInterface()
            fragment.updateEndMarker()

            // Only the start needs checking, because the end coordinates were just set from the
            // POI.
            if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                fragment.startRoutePlan()
            }
        } else {
            // This branch switches panels and draws markers directly instead of calling
            // hideSearchInterface and updateEndMarker.
            fragment.mEndLat = poiItem.latLonPoint.latitude
            fragment.mEndLon = poiItem.latLonPoint.longitude
            fragment.mEndPoi = poiItem.poiId
            fragment.mEndAddress = poiItem.title
            fragment.mEndCity = poiItem.cityCode ?: fragment.mStartCity
            SearchAddressStore.insertSearchAddress(poiItem)
            if (fragment.adressType == 0 || fragment.adressType == 1) {
                SearchAddressStore.insertAddress(poiItem, "is_gohome_adress")

            } else if (fragment.adressType == 2 || fragment.adressType == 3) {
                SearchAddressStore.insertAddress(poiItem, "is_gogs_adress")
            }
            // Hides the history list and shows the start/end search layout, so the chosen end
            // appears in its text field.
            fragment.requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility =
                View.GONE
            fragment.requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).text =
                fragment.mEndAddress
            fragment.navigationType = 1 // Default to car navigation
            fragment.requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked =
                true
            // Unlike the other branches, this call is not gated on the start coordinates. It runs
            // before the map is cleared and the markers are redrawn.
            fragment.startRoutePlan()
            // Clearing removes every overlay on the map. The start marker is re-added only when
            // both start coordinates are nonzero, and the end marker is always added.
            fragment.aMap?.clear()
            if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                fragment.aMap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(fragment.mStartLat, fragment.mStartLon))
                        .title("起点")
                        .snippet(fragment.mStartAddress)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                )
            }
            fragment.aMap?.addMarker(
                MarkerOptions()
                    .position(LatLng(fragment.mEndLat, fragment.mEndLon))
                    .title("终点")
                    .snippet(fragment.mEndAddress)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            )
            // With both points set, the camera fits a bounds containing both, with 100 padding.
            // For example, start (30.0, 120.0) and end (30.1, 120.2) span that box. Without a
            // start, the camera centres on the end at zoom 15.
            if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                val boundsBuilder = LatLngBounds.Builder()
                boundsBuilder.include(LatLng(fragment.mStartLat, fragment.mStartLon))
                boundsBuilder.include(LatLng(fragment.mEndLat, fragment.mEndLon))
                fragment.aMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(),
                        100
                    )
                )
            } else {
                fragment.aMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(fragment.mEndLat, fragment.mEndLon),
                        15f
                    )
                )
            }
        }
    }
}
