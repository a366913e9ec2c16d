/*
 * Hosts a newly created BusCollectFragment inside FragmentHostActivity and reports dark mode as
 * on.
 */
package com.welnoren.search

import com.app.base.FragmentHostActivity

class BusLineFragmentActivity : FragmentHostActivity<BusCollectFragment>() {

    override fun initFragment(): BusCollectFragment = BusCollectFragment()

    override fun isDarkMode(): Boolean = true

}
