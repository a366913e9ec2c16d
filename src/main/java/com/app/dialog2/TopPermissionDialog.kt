/*
 * Dialog pinned to the top of the screen at full width, explaining one permission with a title,
 * text, and image. onCreate sets the layout and window. show() fills the views after super.show(),
 * because Dialog runs onCreate during its first show and the views exist only from then on.
 * Content comes from PermissionDescriptions.map[code] when present, and otherwise from the title,
 * msg, and imgRes fields.
 */
package com.app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.app.helper.PermissionDescriptions
import com.lxzj.bus.sxgj.base.R

class TopPermissionDialog(context: Context,code:Int):Dialog(context) {
    private val mContext = context
    private var code = -1;

    /**
     * Fallbacks used only when the map has no entry for code. An empty string or 0 keeps the
     * layout's own content.
     */
    private var title = ""
    private var msg = ""
    private var imgRes = 0
    init {
        this.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_top_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // Full width, height wrapping the content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.TOP)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        super.show()
        // Looked up on every show, so each showing reflects the map's current entry.
        var info = PermissionDescriptions.map[code]
        if (info!=null){
            findViewById<TextView>(R.id.tv_title).text = info.title
            findViewById<TextView>(R.id.tv_content).text = info.top
            findViewById<ImageView>(R.id.im_image).setImageResource(info.res)
        }else{
            if (!TextUtils.isEmpty(title)){
                findViewById<TextView>(R.id.tv_title).text = title
            }
            if (!TextUtils.isEmpty(msg)){
                findViewById<TextView>(R.id.tv_content).text = msg
            }
            if (imgRes!=0){
                findViewById<ImageView>(R.id.im_image).setImageResource(imgRes)
            }
        }
    }

}
