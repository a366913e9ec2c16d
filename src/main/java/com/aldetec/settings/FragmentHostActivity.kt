/*
 * Supplies a new SettingFragment as the fragment this host activity displays.
 */
package com.aldetec.settings

import com.app.base.FragmentHostActivity as BaseFragmentHostActivity

class FragmentHostActivity : BaseFragmentHostActivity<SettingFragment>() {

    override fun initFragment(): SettingFragment {
        return SettingFragment()
    }

}
