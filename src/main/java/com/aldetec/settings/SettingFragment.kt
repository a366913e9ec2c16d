/*
 * Builds the settings screen. Each row is wired through ClickUtils.doubleClick to an action that
 * runs inside a loadGGIn block, which opens a web page, starts an activity, checks for updates or
 * runs an account-removal flow. The update check runs a request on the view's coroutine scope and
 * turns the returned config into either a VersionDialog or a toast. Both removal flows end by
 * posting mExitAppTask on the main-looper handler three seconds later. The view getters call
 * requireView, so they may only be used between view creation and view destruction.
 */
package com.aldetec.settings

import android.app.Activity
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.viewmodel.setting.SettingViewModel
import com.app.dialog2.DeleteAccountDialog
import com.app.dialog2.DeleteUserDialog
import com.app.dialog2.VersionDialog
import com.app.helper.AppSettings
import com.app.helper.loadGGIn
import com.common.util.CacheUtils
import com.common.util.AppInfo
import com.common.util.ChannelUtils
import com.common.util.ClickUtils
import com.common.util.SpHelper
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.app.web.WebHelper
import com.evnovia.http.ApiClient
import com.evnovia.http.ApiResponse
import com.evnovia.http.NEW_URL
import com.google.gson.Gson
import com.lxzj.bus.sxgj.base.R
import com.umeng.analytics.MobclickAgent
import com.app.base.BaseVmFragment
import com.data.bean.AppUpdateInfo
import com.data.bean.ChannelConfig
import com.data.bean.ConfigData

import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingFragment : BaseVmFragment<SettingViewModel>() {
    /**
     * Holds only the latest dialog: each update check that finds a newer version builds and shows
     * a new one.
     */
    private var versionDialog: VersionDialog? = null
    /**
     * Created lazily with type 0 on the first tap of rl_delete and reused after that; the second
     * step uses type 1.
     */
    private var unRegistAccountDialog: DeleteAccountDialog? = null
    private var unRegistAccountDialogTwo: DeleteAccountDialog? = null
    private var updateCheckJob: Job? = null
    /**
     * Bound to the main looper, so mExitAppTask runs on the UI thread. Both removal flows post to
     * this one handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var deleteUserDialog: DeleteUserDialog? = null
    /**
     * Each of these properties is a getter, not a cached field, so every access runs findViewById
     * again. Reading any of them before onCreateView or after onDestroyView throws
     * IllegalStateException from requireView.
     */
    private val title_root: View get() = requireView().findViewById(R.id.title_root)
    private val tv_mine_bah: TextView get() = requireView().findViewById(R.id.tv_mine_bah)
    private val iv_update_right: TextView get() = requireView().findViewById(R.id.iv_update_right)
    private val cb_push: CompoundButton get() = requireView().findViewById(R.id.cb_push)
    private val rl_setting: View get() = requireView().findViewById(R.id.rl_setting)
    private val rl_xy: View get() = requireView().findViewById(R.id.rl_xy)
    private val rl_ys: View get() = requireView().findViewById(R.id.rl_ys)
    private val icon_gy_user: View get() = requireView().findViewById(R.id.icon_gy_user)
    private val rl_yjfk_mine: View get() = requireView().findViewById(R.id.rl_yjfk_mine)
    private val rl_update: View get() = requireView().findViewById(R.id.rl_update)
    private val rl_sdk: View get() = requireView().findViewById(R.id.rl_sdk)
    private val rl_detailed: View get() = requireView().findViewById(R.id.rl_detailed)
    private val rl_delete_user: View get() = requireView().findViewById(R.id.rl_delete_user)
    private val rl_young_mode: View get() = requireView().findViewById(R.id.rl_young_mode)
    private val rl_delete: View get() = requireView().findViewById(R.id.rl_delete)
    private val tv_young_mode_state: TextView get() = requireView().findViewById(R.id.tv_young_mode_state)
    private val fl_container: ViewGroup get() = requireView().findViewById(R.id.fl_container)

    //撤销协议并退出应用
    private val mExitAppTask = Runnable {
        // Clearing the whole queue first stops a second pending exit from firing. For example,
        // confirmations at 0 s and 1 s post runs for 3 s and 4 s; the 3 s run removes the 4 s one,
        // so the exit happens once.
        mHandler.removeCallbacksAndMessages(null)
        // Both flags are persisted before the activity stack is popped, so the next launch starts
        // with the agreement revoked and push off.
        AppSettings.saveAgreement(false)
        SpHelper.getInstance().put("push", false)
        //退出应用
        com.androidx.utils.PlateInsideActivityUtil.getInstance()
            .popAllActivity()
    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_setting
    }

    override fun initView() {
        StatusBarUtils.setPaddingSmart(requireActivity(), title_root)
        tv_mine_bah.text = "浙ICP备2024061319号-49A"
        // Underline is added to the paint's flags, so anti-aliasing and the others stay.
        tv_mine_bah.paint.flags = tv_mine_bah.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        // The ICP text opens the public record-query page inside the app's web view.
        ClickUtils.doubleClick(tv_mine_bah, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(context as Activity) {
                    WebHelper.showWeb(
                        context as Activity,
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "ICP/IP地址/域名信息备案管理系统"
                    )
                }
            }
        })

        //版本号
        iv_update_right.text = "V " + AppInfo.getAppVersionName()

        //是否接收推送设置
        cb_push.isChecked = SpHelper.getInstance().getBoolean("push", false)

        //是否接收推送设置
        cb_push.setOnCheckedChangeListener { buttonView, isChecked ->
            loadGGIn(requireActivity()) {
                // The new state is stored under "push", the same key read at start-up with default
                // false and reset by mExitAppTask.
                cb_push.isChecked = isChecked
                SpHelper.getInstance().put("push", isChecked)
            }
        }

        // A GONE view receives no touches, so the handler registered below cannot fire while
        // rl_setting stays hidden.
        rl_setting.visibility = View.GONE

        //隐藏的设置入口
        ClickUtils.doubleClick(rl_setting, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    // Navigates by route path through ARouter; the target is whatever is
                    // registered for that path.
                    ARouter.getInstance().build("/setting/MainActivity").navigation()
                }
            }
        })

        //用户协议
        ClickUtils.doubleClick(rl_xy, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    // Each row logs its own event id to MobclickAgent before opening its page.
                    MobclickAgent.onEvent(requireActivity(), "yhxy")
                    // The page is chosen by the key string; the last argument is the title shown.
                    WebHelper.showAgreementWeb(
                        requireActivity(),
                        "user_agreement",
                        "用户协议"
                    )
                }
            }
        })


        //隐私协议
        ClickUtils.doubleClick(rl_ys, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    MobclickAgent.onEvent(requireActivity(), "ysxy")
                    WebHelper.showAgreementWeb(requireActivity(), "privacy_agreement", "隐私协议")
                }
            }
        })


        //关于我们
        ClickUtils.doubleClick(icon_gy_user, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    MobclickAgent.onEvent(requireActivity(), "gywm")
                    // An empty extras array starts the activity with no intent extras.
                    AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity::class.java, arrayOf())
                }
            }
        })


        //反馈
        ClickUtils.doubleClick(rl_yjfk_mine, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    MobclickAgent.onEvent(requireActivity(), "yjfk")
                    AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity::class.java, arrayOf())
                }
            }
        })


        //检查更新
        ClickUtils.doubleClick(rl_update, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    MobclickAgent.onEvent(requireActivity(), "jcgx")
                    // The request names the app source, the install channel and the config key for
                    // the update settings.
                    val bean = ChannelConfig()
                    bean.appSource = "sxgj"
                    bean.channelName = ChannelUtils.getChannel(requireActivity())
                    bean.configKey = "version_message_info"  //版本更新的配置

                    // The job runs on the view's scope, so it is cancelled when the fragment's view
                    // is destroyed; updateCheckJob keeps only the latest job.
                    updateCheckJob = viewLifecycleOwner.lifecycleScope.launch {
                        var response: ApiResponse<ConfigData>? = null
                        try {
                            // A new ApiClient is built for each check.
                            response = ApiClient(NEW_URL).service.getUpdate(bean)
                            val data = response.data
                            // Only code 200 with non-null data goes on; any other response is
                            // reported as "already latest", not as an error.
                            if (response.code == 200 && data != null) {
                                if (!data.configValue.isNullOrEmpty()) { //版本配置信息
                                    val versionDownInfo = Gson().fromJson(
                                        data.configValue,
                                        AppUpdateInfo::class.java
                                    )
                                    // Only a status of exactly 1 can lead to the dialog; any other
                                    // status reports the latest version.
                                    if (data.status == 1) { //版本更新开关开启
                                        if (versionDownInfo != null && versionDownInfo.versionId != null) {//版本号
                                            val nowVersionId = versionDownInfo.versionId!!
                                            // The dialog is shown only when CacheUtils.isUpdata
                                            // returns true for the installed version name and the
                                            // remote versionId.
                                            if (CacheUtils.isUpdata(AppInfo.getAppVersionName(), nowVersionId)) {
                                                // versionBody, downloadUrl and mustUpdate are
                                                // force-unwrapped, so a config missing any of them
                                                // throws here and falls through to the catch, which
                                                // says the check failed.
                                                versionDialog = VersionDialog(
                                                    context as Activity,
                                                    nowVersionId,
                                                    versionDownInfo.versionBody!!,
                                                    versionDownInfo.downloadUrl!!,
                                                    versionDownInfo.mustUpdate!!
                                                )
                                                versionDialog!!.show()
                                            } else {
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        } else {
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that destroying the view while a request
                            // is pending shows no error toast.
                            throw e
                        } catch (e: Exception) {
                            // A network error, a failed JSON parse or a missing field is a failed
                            // check, not an up-to-date app.
                            ToastUtils.showShort("服务异常，请稍后重试")
                        }
                    }
                }
            }
        })


        //sdk列表
        ClickUtils.doubleClick(rl_sdk, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    WebHelper.showAgreementWeb(requireActivity(), "sdk_list_agreement", "第三方SDK列表")
                }
            }
        })


        //个人信息
        ClickUtils.doubleClick(rl_detailed, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    WebHelper.showAgreementWeb(
                        requireActivity(),
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            }
        })

        //注销用户
        ClickUtils.doubleClick(rl_delete_user, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    // The dialog is built once. Its listener is replaced on every tap, so only one
                    // confirm callback is ever attached.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialog(requireActivity())
                    }
                    deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            // This toast and the delay below both say three seconds: 3 * 1000 ms.
                            Toast.makeText(
                                requireActivity(),
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show();
                            //延迟退出应用
                            mHandler.postDelayed(mExitAppTask, (3 * 1000).toLong())
                        }
                    })
                    deleteUserDialog!!.show()
                }
            }
        })

        //青少年模式
        ClickUtils.doubleClick(rl_young_mode, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        YoungModeActivity::class.java,
                        arrayOf()
                    )
                }
            }
        })

        //vivo隐藏注销账号
        if (ChannelUtils.isVivo(requireActivity())) {
            // On the vivo channel the row is hidden. Its handler is still registered below but
            // cannot be tapped.
            rl_delete.visibility = View.GONE
        }

        //注销账户
        ClickUtils.doubleClick(rl_delete, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadGGIn(requireActivity()) {
                    if (unRegistAccountDialog == null) {
                        // Type 0 is the first confirmation step. Agreeing in it opens the type 1
                        // dialog through showUnRegistAccoutTwo.
                        unRegistAccountDialog = DeleteAccountDialog(requireActivity(), 0)
                    }
                    unRegistAccountDialog!!.setSurekListen(object : DeleteAccountDialog.OnClickListen {
                        override fun onClickAgree() {
                            // The second step is reached only from the first step's agree
                            // callback, so two confirmations come before any exit is scheduled.
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            }
        })
    }

    /**
     * Resolves the view model through Koin for this fragment.
     */
    override fun initVM(): SettingViewModel {
        return getViewModel()
    }

    /**
     * Returns false to BaseVmFragment's dark-mode hook for this screen.
     */
    override fun darkMode(): Boolean {
        return false
    }


    override fun onResume() {
        super.onResume()
        // The label is read here rather than in initView, so it updates after returning from
        // YoungModeActivity. An absent "youngMode" key counts as off.
        if (SpHelper.getInstance().getBoolean("youngMode", false)) {
            tv_young_mode_state.text = "已开启"
        } else {
            tv_young_mode_state.text = "未开启"
        }
    }


    /**
     * Second confirmation for account removal. The listener is reset on each call and the dialog
     * instance is reused.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteAccountDialog(requireActivity(), 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteAccountDialog.OnClickListen {
            override fun onClickAgree() {
                // Confirming here schedules the same exit task as the user-deletion flow, three
                // seconds later.
                ToastUtils.showShort("已注销，3s后将自动退出应用")
                //延迟退出应用
                mHandler.postDelayed(mExitAppTask, (3 * 1000).toLong())
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * No LiveData or flows from SettingViewModel are observed.
     */
    override fun startObserve() {}


    /**
     * Hands fl_container to BaseVmFragment as the group view it asks for; the getter looks it up
     * in the current view each time.
     */
    override fun getAdGroupView(): ViewGroup {
        return fl_container
    }

}
