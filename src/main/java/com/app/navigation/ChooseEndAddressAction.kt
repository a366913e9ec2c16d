/*
 * Restores a saved end address: adressType 1 reads the "is_gohome_adress" entry and any other
 * value reads "is_gogs_adress". A non-null PoiItem fills the fragment's end fields and end text,
 * and goes into search history. Then the search interface and address panel are hidden and the end
 * marker is updated. A route is planned only if a start point already exists. A null result
 * changes nothing.
 */
package com.app.navigation

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.norterio.store.SearchAddressStore
import com.lxzj.bus.sxgj.navigation.R

internal class ChooseEndAddressAction(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        val addressKey = if (fragment.adressType == 1) {
            "is_gohome_adress"
        } else {
            "is_gogs_adress"
        }
        val poiItem = SearchAddressStore.getPoiItemAdress(addressKey)
        if (poiItem != null) {
            // cityCode wins; a saved address has none, so the start city is the fallback.
            fragment.mEndCity = poiItem.cityCode ?: fragment.mStartCity
            fragment.mEndLat = poiItem.latLonPoint.latitude
            fragment.mEndLon = poiItem.latLonPoint.longitude
            fragment.mEndPoi = poiItem.poiId
            fragment.mEndAddress = poiItem.title
            fragment.requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).text =
                fragment.mEndAddress
            SearchAddressStore.insertSearchAddress(poiItem)

            fragment.hideSearchInterface()
            fragment.requireView().findViewById<RelativeLayout>(R.id.navigation_ry_adress).visibility =
                View.GONE
            fragment.updateEndMarker()

            // A coordinate of exactly 0.0 counts as unset. The end was just filled in, so only the
            // start needs checking before planning.
            if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                fragment.startRoutePlan()
            }
        }
    }
}
