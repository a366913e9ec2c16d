package com.model.tab

/**
 * One bottom tab: the page's class name (or route path), its page key, label, icons and text
 * colours (colour ints) for the selected and normal states.
 */
class TabBean(
    @JvmField var clzName: String,
    @JvmField var pageKey: String,
    @JvmField var txt: String,
    @JvmField var selectImgRes: Int,
    @JvmField var normalImgRes: Int,
    @JvmField var selectColor: Int,
    @JvmField var normalColor: Int
)
