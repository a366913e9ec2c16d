/*
 * Gathers the app's fixed values in one singleton: preference key names, distribution channel
 * tags, ad-provider type codes, router paths, login and agreement keys, service base URLs, filing
 * text, and fully qualified class names kept as strings. Nothing here computes anything. The only
 * mutable member, currentTabKey, starts with the same text as TAB_PAGE_KEY_1.
 */
package com.app.helper

/**
 * 常量、Key 名称统一管理
 */
object AppConstants {

  const val ACTION_BACKGROUND = "background"
  //#### region 广播，接收指定消息。
  const val ACTION_CLEAR_ACTIVITY = "clear_activity_action"

  //#### endregion

  //#############################region SharedPrefs Key############################
  const val RESOURCE_NUM = 1
  const val TYPE = "type"
  /**
   * 默认不显示广告
   */
  const val SHOW_AD = false
  /**
   * 当前页面TAB key
   */
  @JvmField
  var currentTabKey = "isFirst1"
  // token key
  const val TOKEN = "token"
   const val POWER_ON = ""
  // app统计key
  // xxl-umeng
  const val UM_KEY = "YOUR_UMENG_APP_KEY"
  // app 渠道
  const val CHANNEL_XXL = "xxl"
  // 华为
  const val CHANNEL_HUAWEI = "huawei"
  // 小米
  const val CHANNEL_XIAOMI_SD = "xiaomisd"
  // vivo
  const val CHANNEL_VIVO = "vivo"
  // 荣耀
  const val CHANNEL_HONOR = "honor"
  // 百度
  const val CHANNEL_BAIDU = "baidu"
  /**
   * Both variants share the "xxl" prefix of CHANNEL_XXL, but an exact string comparison treats
   * each as a separate channel.
   */
  const val CHANNEL_XXL_SS = "xxl-ss"
  const val CHANNEL_XXL_TX = "xxl-tx"
  const val THEME = "lxzjjs"
  const val GROMORE_ID = ""
  const val TOP_ON_ID = ""
  const val TOP_ON_KEY = ""
  const val TO_BIX_ID = ""
  /**
   * The three ad type codes are distinct: TOP_ON is 0, TO_BIX is 1 and GROMORE is 2.
   */
  const val AD_TYPE_GROMORE = 2
  const val AD_TYPE_TOP_ON = 0

  const val AD_TYPE_TO_BIX = 1
  /**
   * The value 0 equals AD_TYPE_TOP_ON, so comparing it against the three type codes matches TOP_ON
   * and not TO_BIX (1) or GROMORE (2).
   */
  const val AD_CONFIG_TYPE = 0
  // byted ad sdk
  const val TT_APP_ID = ""
  // # region AROUTER
  const val AROUTER_PATH_PROTECT = "/setting/MainActivity"
  /**
   * The two paths differ only in their first segment ("/setting" or "/clean"), which ARouter reads
   * as the group, so the shared "/MainActivity" tail does not make them clash.
   */
  const val AROUTER_PATH_RUBBISH = "/clean/MainActivity"
  // endregion
  // region 登录
  const val IS_LOGIN = "is_login"
  const val LOGIN_TOKEN = "login_token"
  const val LOGIN_PHONE = "login_phone"
  /**
   * 第一次进入的界面界面
   */
  const val MAIN_PAGE_KEY = "isFirst"

  /**
   * 第一次进入的状态
   */
  const val TAB_PAGE_KEY_1 = "isFirst1"
  /**
   * These continue the numbered series after TAB_PAGE_KEY_1. MAIN_PAGE_KEY uses the same prefix
   * with no digit, so all six keys stay distinct.
   */
  const val TAB_PAGE_KEY_2 = "isFirst2"
  const val TAB_PAGE_KEY_3 = "isFirst3"
  const val TAB_PAGE_KEY_4 = "isFirst4"
  const val TAB_PAGE_KEY_5 = "isFirst5"

//#endregion


  //#############################region sdk use############################

  /**
   * url 相关 百度
   */
  const val URL_BAIDU_BCE = "https://aip.baidubce.com/"

  /**
   * url相关 ji su
   */
  const val URL_JI_SU = "https://api.jisuapi.com/"

  /**
   * 账号相关 key
   */
  const val KEY_ACCOUNT_AK = "ak"
  const val KEY_ACCOUNT_SK = "sk"
  const val KEY_ACCOUNT_APP_KEY = "appKey"
  const val KEY_ACCOUNT_CALL_SHOW = "callShow"
  /**
   * The Baidu-specific pair is kept under separate names, so it does not overwrite the generic
   * ak/sk entries.
   */
  const val KEY_ACCOUNT_BAIDU_AK = "baiduAk"
  const val KEY_ACCOUNT_BAIDU_SK = "baiduSk"

  /**
   * 是否显示协议
   */
  const val KEY_IS_AGREEMENT = "isAgreement"
  const val KEY_IS_CREATE_WG = "isCreateWg"
  const val KEY_WG_TIME = "wg_time"
  /**
   * cut应用清理
   */
  const val KEY_APP_CLEAR = "cut_app_clear"
  /**
   * This is the value stored with KEY_APP_CLEAR.
   */
  const val VALUE_APP_CLEAR = "app_clear111"

  //用户协议
  const val AGREEMENT_USER = "user_agreement"
  //隐私协议
  const val AGREEMENT_PRIVACY = "privacy_agreement"
  //第三方SDK协议
  const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
  //SDK详单协议
  const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"


  const val APP_SOURCE = "sxgj"
  /**
   * This is a fixed literal, so it does not follow any package name set elsewhere.
   */
  const val APP_PACKAGE_NAME = "com.lxzj.bus.sxgj"

  //备案相关
  const val BEI_AN_TEXT = "浙ICP备2024061319号-49A"
  const val BEI_AN_TITLE = "ICP/IP地址/域名信息备案管理系统"
  const val BEI_AN_URL = "https://beian.miit.gov.cn/#/Integrated/recordQuery"

  const val APP_NOTIFICATION = "Notifa"


  //第三方类全路径

  const val CLASS_PATH_STUB_ACTIVITY = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity"
  /**
   * Class names are held as plain strings, so the compiler does not catch a misspelling or a
   * renamed class.
   */
  const val CLASS_PATH_STUB_SINGLE_TASK_ACTIVITY = "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity"
  const val CLASS_PATH_STUB_SINGLE_TASK_ACTIVITY_T = "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T"
  const val CLASS_PATH_STUB_STANDARD_ACTIVITY = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity"
  const val CLASS_PATH_STUB_STANDARD_ACTIVITY_T = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T"
  const val CLASS_PATH_STUB_STANDARD_PORTRAIT_ACTIVITY = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity"
  const val CLASS_PATH_STUB_STANDARD_LANDSCAPE_ACTIVITY = "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity"


  const val CLASS_PATH_BASIS_ENTRY = "com.androidx.basis.fore.ent.BasisEntry"
  const val CLASS_PATH_CLASSIFY_LISTENER  = "com.androidx.provider.callback.ClassifyListener"
  /**
   * Each *_LISTENER interface name is paired with an *_IMPL name under the app's own package.
   */
  const val CLASS_PATH_CLASSIFY_LISTENER_IMPL= "com.lxzj.bus.sxgj.ext.ClassifyListenerImpl"
  const val CLASS_PATH_OAID_LISTENER  = "com.androidx.basis.fore.linser.OaidListener"
  const val CLASS_PATH_OAID_LISTENER_IMPL= "com.lxzj.bus.sxgj.ext.OaidListenerImpl"


  const val CLASS_PATH_NET_LISTENER  = "com.androidx.basis.fore.linser.NetListener"
  const val CLASS_PATH_NET_LISTENER_IMPL= "com.lxzj.bus.sxgj.ext.NetListenerImpl"

  const val CLASS_PATH_BASIS_BUILDER = "com.androidx.basis.fore.ent.BasisBuilder"
  const val CLASS_PATH_BASIS_TASK = "com.androidx.basis.BasisTask"

  /**
   * plate
   */
   const val CLASS_PATH_PLATE_TOOLS = "com.androidx.plate.PlateTools"
   const val CLASS_PATH_LUCK_RESULT = "com.androidx.provider.tools.LuckResult"
   const val CLASS_PATH_LUCK_WORK = "com.androidx.provider.luck.LuckWork"

  /**
   * 资源加载器
   */
  const val CLASS_PATH_RESOURCE_CALLBACK = "com.androidx.provider.callback.ResourceCallback"
  /**
   * This pairs with CLASS_PATH_RESOURCE_CALLBACK in the same interface-and-implementation pattern.
   */
  const val CLASS_PATH_RESOURCE_CALLBACK_IMPL = "com.lxzj.bus.sxgj.ext.ResourceCallbackImpl"
   const val CLASS_PATH_CONTENT_PROVIDER = "com.androidx.media.ContentProvider"
  const val CLASS_PATH_APPLICATION_MANAGER = "com.ny.common.call.ApplicatinManager"

   const val CLASS_PATH_HttpUtils = "com.tencent.mm.HttpUtils"
}
