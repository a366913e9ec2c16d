package com.data.bean

/**
 * Body of the feedback submission.
 */
class FeedbackRequest {
    /** 应用来源  */
    var appSource: String? = null

    /** 应用版本  */
    var appVersion: String? = null

    /** 设备ID  */
    var deviceId: String? = null

    /** 反馈内容  */
    var content: String? = null

    /** 联系方式  */
    var contactInformation: String? = null

    /** 反馈类型  */
    var feedbackType: Int = 0
}
