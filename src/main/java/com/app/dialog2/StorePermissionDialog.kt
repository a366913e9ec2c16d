/*
 * Permission explanation dialog at 80% of the width, with no enter or exit animation. The
 * constructor stores the permission type. The init override fills the message from
 * PermissionDescriptions.map for that type. If the map has no entry, it falls back to built-in
 * texts for storage or album, camera, and weather location. Confirm calls listener.sure() and then
 * dismisses, while cancel only dismisses.
 */
package com.app.dialog2

import android.content.Context
import android.widget.TextView
import com.app.helper.PermissionCodes
import com.app.helper.PermissionDescriptions
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R
import com.app.base.BaseDialog

/**
 * Description : 权限说明弹窗
 */
class StorePermissionDialog(context: Context,type: Int) : BaseDialog(context) {
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_store_permission
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    /**
     * Starts at 1 and is overwritten with the constructor's type in the init block below.
     */
    var ttype = 1
    var tcontext: Context?
    interface OnSelectQuitListener {
        fun sure()
    }
    /**
     * If no listener is set, confirm simply dismisses the dialog.
     */
    var listener: OnSelectQuitListener? = null


    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }
    init {
        tcontext = context
        ttype = type
    }
    override fun init() {
        // A map entry takes priority over the built-in texts.
        var info = PermissionDescriptions.map[ttype]
        if (info!=null){
            findViewById<TextView>(R.id.tv_content).text = info.content
        }else{
            // A type matching none of these codes leaves the layout's own text in place.
            if (ttype == PermissionCodes.CODE_STORAGE || ttype == PermissionCodes.CODE_ALBUM){
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }else if (ttype == PermissionCodes.CODE_CAMERA){
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }else if (ttype == PermissionCodes.CODE_LOCATION_WEATHER){
                findViewById<TextView>(R.id.tv_content).text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
            }
        }

        // sure() runs before dismiss(), so the listener acts while the dialog is still showing.
        findViewById<BusOpenView>(R.id.bt_quit).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<BusOpenView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }
}
