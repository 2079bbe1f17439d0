/*
 * Shows the signed-in user's account name, nickname and region, and offers logout, nickname
 * editing, a password-change route and account termination through a web page. onViewCreated gets
 * the view model, wires the click handlers and observes the user LiveData. Each onResume asks the
 * view model to reload the user, and every emission refills the three text views and dismisses any
 * progress indicator. So progress shown before a nickname change is only cleared when the view
 * model emits again.
 */
package com.tuya.speaker.user.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.account.LogoutListener
import com.tuya.mobile.speaker.account.TuyaUser
import com.tuya.smart.android.base.bean.CountryBean
import com.tuya.smart.android.base.provider.ApiUrlProvider
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginCountryService
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.common.dialog.NormalDialog
import com.tuya.speaker.common.dialog.NormalDialogListener
import com.tuya.speaker.user.R
import com.tuya.speaker.user.viewModel.UserInfoViewModel

import io.reactivex.functions.Consumer

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk

class UserInfoFragment : ParentFragment() {
    /**
     * Assigned in onViewCreated; onResume and the nickname dialog's OK handler both rely on it
     * being set by then.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun getLayoutId(): Int {
        return R.layout.usercenter_fragment_userinfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Exit first asks for confirmation in a dialog that cannot be cancelled; only the right
        // (OK) button logs out, while the left button and cancel do nothing.
        requireView().findViewById<TextView>(R.id.tvExit).throttleFirst(Consumer {
            NormalDialog
                .Builder(activity)
                .setTitle(getString(R.string.tip))
                .setContent(getString(R.string.usercenter_info_exit_tip))
                .setLeftBtn(getString(R.string.tip_cancel))
                .setRightBtn(getString(R.string.tip_ok))
                .setCancelable(false)
                .subscribe(object : NormalDialogListener {
                    override fun onRightClick() {
                        logout()
                    }

                    override fun onCancel() {
                    }

                    override fun onLeftClick() {
                    }

                })
        })
        requireView().findViewById<TextView>(R.id.tvNickName).throttleFirst(Consumer {
            showNickNameInputDialog()
        })
        requireView().findViewById<LinearLayout>(R.id.layoutRestPwd).throttleFirst(Consumer {
            UrlRouter.execute(
                UrlBuilder(
                    MicroContext.getApplication(),
                    "change_password"
                )
            )
        })
        // A null user clears account and nickname and gives an empty region, because
        // setUserRegLocation returns "" for null.
        userInfoViewModel.user.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvAccount).text = it?.username
            requireView().findViewById<TextView>(R.id.tvNickName).text = it?.nickName
            requireView().findViewById<TextView>(R.id.tvLocation).text = setUserRegLocation(it)
            dismissProgress()
        })

        requireView().findViewById<LinearLayout>(R.id.layout_terminate_account).throttleFirst(Consumer {
            // Looks up the account-termination page by biz code "faq" and key "logoff". An empty
            // domain does nothing, and errors are only logged, so the user sees no feedback in
            // either case.
            TuyaHomeSdk.getUserInstance()
                .queryDomainByBizCodeAndKey( "faq", "logoff",
                    object : IQurryDomainCallback {
                        override fun onSuccess(domain: String) {
                            if (!TextUtils.isEmpty(domain)) {
                                UrlRouter.execute(
                                    UrlRouter.makeBuilder(context, "tuyaweb")
                                        .putString("Uri", domain)
                                        .putString("Title", " "))
                            }
                        }
                        override fun onError(code: String, error: String) {
                            L.e(TAG, "code:$code  error:$error")
                        }
                    }
                )
        })
    }

    private fun showNickNameInputDialog() {
        // The dialog is pre-filled from the nickname currently displayed, not from the view model,
        // and the cursor is placed after the last character.
        val nickName = requireView().findViewById<TextView>(R.id.tvNickName).text.toString()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.usercenter_view_nick_input, null)
        val edt=view.findViewById<EditText>(R.id.edtInput)
        edt.setText(nickName)
        edt.setSelection(nickName.length)
        DialogUtils.showDialog(
            requireContext(),
            0,
            getString(R.string.usercenter_info_nickname),
            view,
            getString(R.string.tip_ok),
            getString(R.string.tip_cancel),
            DialogInterface.OnClickListener { _, _ ->
                val newName=edt.text.toString()
                // Empty input only shows a toast, with no progress and no request. Whitespace-only
                // names are not empty here, so they are sent.
                if(TextUtils.isEmpty(newName)){
                    ToastUtils.show(context,R.string.usercenter_nick_name_not_null)
                }else{
                    showProgress(true)
                    userInfoViewModel.resetNickName(newName)
                }
            },
            DialogInterface.OnClickListener { _, _ ->
            }, false)
    }

    /**
     * 设置用户所在区域
     * @return 指定格式的字符串
     */
    private fun setUserRegLocation(user: TuyaUser?): String {
        if (user == null) return ""
        var countryCode: String? = user.phoneCode
        // A user without a phone code has no region, so "" is returned before any country list is
        // loaded.
        if (countryCode == null || countryCode.isEmpty()) return ""
        var userLocation = ""
        val countryService: MicroService? = MicroContext.getServiceManager()
            .findServiceByInterface(LoginCountryService::class.java.name)
        // Falls back to the default country data when no LoginCountryService is registered or it
        // returns no list.
        val countryBeans: List<CountryBean> = (countryService as LoginCountryService?)?.getCountryBeans()
            ?: ApiUrlProvider.getDefaultCountryData()
        // Every country whose code equals the phone code is appended, separated by "/", in Chinese
        // or English depending on the app language. So a shared dial code can yield several names.
        for (i in countryBeans.indices) {
            if (countryCode == countryBeans[i].code) {
                if (userLocation.isNotEmpty()) userLocation += "/"
                userLocation += if (TyCommonUtil.isZh(TuyaSdk.getApplication())) countryBeans[i].getChinese() else countryBeans[i].getEnglish()
            }
        }

        // For code "1" the joined names are reversed. With two matches "A/B", the loop adds B,
        // then "/" at i == 1, then A, giving "B/A". A single match stays unchanged, and an empty
        // string splits to nothing and stays "".
        if (countryCode == "1") {
            val split = userLocation.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            userLocation = ""
            var i = split.size - 1
            while (i >= 0) {
                userLocation += split[i]
                if (i == 1) {
                    userLocation += "/"
                }
                i--
            }
        }
        return userLocation
    }

    /**
     * Shows progress, then on the logout callback routes to the login screen before dismissing
     * progress and finishing the task's activities.
     */
    fun logout() {
        showProgress()
        TuyaSpeakerSDK.getService().account.logout(object : LogoutListener {
            override fun onLogout() {
                UrlRouter.execute(
                    UrlBuilder(
                        MicroContext.getApplication(),
                        "login_registerstyle1"
                    )
                )
                dismissProgress()
                // finishAffinity closes this activity and those below it with the same affinity,
                // so back does not return to the signed-out screens.
                activity!!.finishAffinity()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made on other screens, such as the password page, are
        // picked up on return.
        userInfoViewModel.loadUserInfo()
    }
}
