/*
 * Shows a screen of VR tiles, and each tile opens a fixed web page titled VR实景 through
 * WebHelper.showWeb. initView applies status-bar padding to the top bar and registers a
 * ClickUtils.doubleClick handler on each tile. getAdGroupView hands the frame container to the
 * base class. Every lookup goes through view!!, so these methods must run while the fragment's
 * view exists, or they throw.
 */
package com.app.vr

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.common.util.ClickUtils
import com.common.util.StatusBarUtils
import com.app.web.WebHelper
import com.lxzj.bus.sxgj.vr.R
import com.app.base.BaseFragment

class VrListFragment : BaseFragment() {
    /**
     * Nothing is loaded here, because the tiles and the pages they open are set up entirely in
     * initView.
     */
    override fun initData() {

    }

    override fun darkMode(): Boolean {
        return false
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_vr
    }

    override fun initView() {
        // Applies StatusBarUtils' padding to the top bar before any tile is wired.
        StatusBarUtils.setPaddingSmart(requireActivity(), view!!.findViewById<RelativeLayout>(R.id.vr_rl_top))

        // Each tile opens its VR scene on double click
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_1).run {
            // Each tile gets its own anonymous OnEvent object, so a callback opens only the page
            // written inside it.
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // requireActivity is called when the click fires, not when the handler is
                    // registered, so a tap after the fragment detaches throws
                    // IllegalStateException instead of opening the page.
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/1j75k2u89218ib53-1753061571.html","VR实景")
                }
            })
        }
        // Same pattern as the first tile, and only the view id and the page address differ from
        // tile to tile.
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_2).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/9on1753k065128r3-1753061283.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_3).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/175a536m061n8718-1753061818.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_4).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/7k17r5306r2r5f50-1753062550.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_5).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/17i59x3066171500-1753061150.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_6).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/e1os753061270i28-1753061228.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_7).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/3617f530061c42n5-1753061425.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_8).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/1753b0r6p1708x73-1753061073.html","VR实景")
                }
            })
        }
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_10).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/17qfn76530611366-1753061366.html","VR实景")
                }
            })
        }
        // Final tile, and WebHelper gets the same title string here as for every other tile.
        view!!.findViewById<RelativeLayout>(R.id.vr_ry_vr_11).run {
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWeb(requireActivity(),"https://vr.justeasy.cn/view/f01l7b573060v884-1753061014.html","VR实景")
                }
            })
        }
    }

    /**
     * Gives the base class the vr_fl_container FrameLayout as its ad container, and like initView
     * this needs the view to exist already.
     */
    override fun getAdGroupView(): ViewGroup {
        return view!!.findViewById<FrameLayout>(R.id.vr_fl_container)
    }

}
