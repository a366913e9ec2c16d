/*
 * Data class holding four required strings and an image resource id that defaults to a mipmap
 * icon.
 */
package com.data.bean

import com.lxzj.bus.sxgj.base.R

data class PopupInfo(
    var title:String,
    var top:String,
    var res: Int= R.mipmap.icon_permission_ls,
    var content:String,
    var tip:String
)
