/*
 * Builds the user-centre screen: a header button that opens user info, a vertical list of function
 * rows, a child fragment showing the current device's card, and a four-column grid of device
 * settings chosen by speaker type and the current device. onViewCreated wires the taps, builds
 * everything once and subscribes to RxBus broadcasts. A switch or list-change broadcast rebuilds
 * the card and the grid, and a device list that is now empty routes to the "scan" page. The
 * subscription kept in event lives from onViewCreated to onDestroyView, and most taps route only
 * after a 100 ms delay.
 */
package com.tuya.speaker.user.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.device.DeviceManager
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.user.R
import com.tuya.speaker.user.ui.activity.UserInfoActivity
import com.tuya.speaker.user.ui.activity.AboutActivity

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.user.api.IQurryDomainCallback

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MineFragment : ParentFragment(){
    /**
     * Being lateinit, it must be assigned in onViewCreated before onDestroyView reads it, or that
     * read throws.
     */
    private lateinit var event: Disposable
    companion object {
        /**
         * Attaches an empty arguments Bundle; nothing in this fragment reads arguments back.
         */
        fun newInstance() : MineFragment {
            val args = Bundle()
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Replaced by a new adapter on every initDeviceSettingItems call, so each rebuild starts from
     * a fresh list.
     */
    private lateinit var deviceSettingAdapter: DeviceSettingAdapter

    override fun getLayoutId() = R.layout.usercenter_fragment_index

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfoView: ImageView = requireView().findViewById(R.id.ivUserInfo)
        // The tap goes through throttleFirst before UserInfoActivity starts.
        userInfoView.throttleFirst<Any> {
            startActivity(Intent(context, UserInfoActivity::class.java))
        }
        // Runs on every onViewCreated; loadAllFunctionItems clears layoutItems first, so a
        // recreated view does not get duplicate rows.
        loadAllFunctionItems()

        // Subscribes to broadcasts so the card and grid rebuild when the device switches or the
        // device list changes. It is released in onDestroyView.
        event = RxBus.broadcast().subscribe(
                Consumer { intent ->
                    if ("SWITCH_DEVICE" == intent.action) {
                        initDeviceInfo()
                        initDeviceSettingItems()
                    } else if ("DEVICE_LIST_CHANGED" == intent.action) {
                        // The cache is read before the rebuild, but the empty check comes after
                        // it, so the card and grid refresh even when the app then routes to
                        // "scan".
                        val deviceList = TuyaSpeakerSDK.getService().getDevice().deviceListCache()
                        initDeviceInfo()
                        initDeviceSettingItems()
                        if (deviceList.isEmpty()) {
                            UrlRouter.execute(UrlBuilder(context, "scan"))
                        }
                    }
                }
        )

        val switchDeviceView: ImageView = requireView().findViewById(R.id.iv_switch_device)
        switchDeviceView.throttleFirst<Any> {
            // The target page receives layout_type = 1 in its extras.
            val bundle = Bundle()
            bundle.putInt("layout_type", 1)
            UrlRouter.execute(UrlBuilder(context, "DEVICE_SWITCH")
                    .putExtras(bundle))
        }
        // The first build happens here, so the screen is filled without waiting for a broadcast.
        initDeviceInfo()
        initDeviceSettingItems()
    }
    /**
     * With no current device this returns without touching fl_device_info, so any card already
     * shown stays in place.
     */
    private fun initDeviceInfo() {
        val curDevice = TuyaSpeakerSDK.getService().getDevice().currentDevice()
        if (curDevice != null) {
            try {
                val deviceCardFragment = DeviceCardFragment.newInstance(curDevice.deviceId)
                // commitAllowingStateLoss commits even after the host's state is saved, where
                // commit() would throw; a Throwable from creating or committing is only printed.
                childFragmentManager.beginTransaction().replace(R.id.fl_device_info, deviceCardFragment).commitAllowingStateLoss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    /**
     * All entries are created on each call, but only those added to dataList below are shown, in
     * the order they are added.
     */
    private fun initDeviceSettingItems() {
        val dataList = mutableListOf<DeviceSettingBean>()
        //场景
        val mScene = DeviceSettingBean().apply {
            name = R.string.usercenter_item_scene
            iconRes = R.drawable.usercenter_icon_voice
            clickListener = View.OnClickListener {
                // Handler() uses the calling thread's looper, which is the main thread here, so
                // routing runs 100 ms after the tap.
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "SCENE_LIST"))
                }, 100)

            }
        }
        //红外设备
        val mIrSetting = DeviceSettingBean().apply {
            name = R.string.usercenter_item_ir_device
            iconRes = R.drawable.usercenter_icon_ir
            clickListener = View.OnClickListener {
                // The panel opens only when the service is found and DeviceManager.isVersion3
                // accepts the device's productId; in every other case the tap does nothing.
                val mPanelCallerService = MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsPanelCallerService::class.java.name) as AbsPanelCallerService?
                try {
                    // An exception during the device lookup or panel launch is printed, and
                    // nothing else happens.
                    val deviceBean = TuyaHomeSdk.getDataInstance()
                            .getDeviceBean(TuyaSpeakerSDK.getService().getDevice().currentDevice().deviceId)
                    if (DeviceManager.isVersion3(deviceBean?.productId) && mPanelCallerService!=null) {
                        mPanelCallerService.goPanel(activity, deviceBean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        //昵称
        val mNick = DeviceSettingBean().apply {
            name = R.string.usercenter_item_nick
            iconRes = R.drawable.usercenter_icon_nick
            clickListener = View.OnClickListener {
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "NICK_SET"))
                }, 100)
            }
        }
        //qq音乐
        val mQQMusic = DeviceSettingBean().apply {
            name = R.string.usercenter_item_qq_music
            iconRes = R.drawable.usercenter_icon_music
            clickListener = View.OnClickListener {
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "MUSIC_QQ_AUTHORIZATION"))
                }, 100)
            }
        }
        //xmly
        val mXmlyMusic = DeviceSettingBean().apply {
            name = R.string.usercenter_item_xmly_music
            iconRes = R.drawable.usercenter_icon_xima
            clickListener = View.OnClickListener {
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "MUSIC_XMLY_AUTHORIZATION"))
                }, 100)
            }
        }


        val mClock = DeviceSettingBean().apply {
            name = R.string.usercenter_item_clock
            iconRes = R.drawable.usercenter_icon_clock
            clickListener = View.OnClickListener {
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "SKILL_CLOCK"))
                }, 100)
            }
        }
        //提醒
        val mRemind = DeviceSettingBean().apply {
            name = R.string.usercenter_item_remind
            iconRes = R.drawable.usercenter_icon_tip
            clickListener = View.OnClickListener {
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "SKILL_REMIND"))
                }, 100)
            }
        }

        //说明书
        val mDesc = DeviceSettingBean().apply {
            name = R.string.usercenter_item_guide_book
            iconRes = R.drawable.usercenter_icon_desc
            clickListener = View.OnClickListener {
                Handler().postDelayed({
                    UrlRouter.execute(UrlBuilder(context, "GUIDE_BOOK"))
                }, 100)
            }
        }

        // If this is null, the safe call below makes the IR entry be skipped.
        val device = TuyaSpeakerSDK.getService().getDevice().currentDevice()
        val type = TuyaSpeakerSDK.getType();
        if(type!=null){
            // Type-specific entries come first. Clock, remind and guide book are then appended for
            // every type, including a null or unmatched one. For example, TUYA with an IR-capable
            // device gives 7 items: 4 in the first grid row and 3 in the second. QUALERIX gives 5.
            when (type) {
                SpeakerType.TUYA -> {
                    dataList.add(mScene)
                    if (device?.isIrAble == true) {
                        dataList.add(mIrSetting)
                    }
                    dataList.add(mNick)
                    dataList.add(mQQMusic)
                }
                SpeakerType.QUALERIX -> {
                    dataList.add(mQQMusic)
                    dataList.add(mXmlyMusic)
                }
                else -> {
                }
            }
        }
        dataList.add(mClock)
        dataList.add(mRemind)
        dataList.add(mDesc)
        // The layout manager and adapter are set again on each rebuild, replacing those from the
        // previous build.
        deviceSettingAdapter = DeviceSettingAdapter(context!!)
        val layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rvDeviceItems).layoutManager = layoutManager
        // The list is set before the adapter is attached, so the first bind already sees every
        // item.
        deviceSettingAdapter.dataList = dataList
        requireView().findViewById<RecyclerView>(R.id.rvDeviceItems).adapter = deviceSettingAdapter
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops broadcast handling, so no rebuild touches a view that is gone; onViewCreated
        // subscribes again.
        event.dispose()
    }

    private fun loadAllFunctionItems() {
        // Removing all rows first lets the three items below be appended in a fixed order on each
        // call.
        requireView().findViewById<LinearLayout>(R.id.layoutItems).removeAllViews()

        loadFunctionItem(R.drawable.usercenter_ic_device_manager, R.string.usercenter_item_device_manager).setOnClickListener {
            Handler().postDelayed({
                UrlRouter.execute(UrlBuilder(context, "DEVICE_LIST"))
            }, 100)
        }

        loadFunctionItem(R.drawable.usercenter_ic_contact, R.string.usercenter_item_contact).setOnClickListener {
            Handler().postDelayed({
                // The help page's domain is fetched asynchronously, and the web route opens only
                // when the fetch succeeds, with the domain as its "Uri" string.
                TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("help_center", "main_page", object : IQurryDomainCallback {
                    override fun onSuccess(domain: String) {
                        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb").putString("Uri", domain))
                    }

                    override fun onError(code: String, error: String) {
                        // On failure the code and message are only logged, so the tap has no
                        // visible effect.
                        L.e(TAG, "code:$code  error:$error")
                    }
                })
            }, 100)
        }

        loadFunctionItem(R.drawable.usercenter_ic_about, R.string.usercenter_about_title).setOnClickListener {
            Handler().postDelayed({
                startActivity(Intent(context, AboutActivity::class.java))
            }, 100)
        }
    }

    private fun loadFunctionItem(icon: Int, text: Int): View {
        // Inflating with a null parent drops the layout_* attributes of the item's root, so
        // addView gives it the LinearLayout defaults.
        val item = LayoutInflater.from(context).inflate(R.layout.usercenter_item_function, null)
        val itemIconView: ImageView = item.findViewById(R.id.ivItemIcon)
        val itemNameView: TextView = item.findViewById(R.id.tvItemName)
        // The icon resource id doubles as the row's tag.
        item.tag = icon
        itemIconView.setImageResource(icon)
        itemNameView.setText(text)

        // Rows appear in the order of the calls, and the view is returned so the caller can attach
        // its click listener.
        requireView().findViewById<LinearLayout>(R.id.layoutItems).addView(item)
        return item
    }

    private fun loadSplitItem(): View {
        // Adds a row from usercenter_item_splite to layoutItems in the same way as
        // loadFunctionItem, but with no icon, text or tag.
        val item = LayoutInflater.from(context).inflate(R.layout.usercenter_item_splite, null)

        requireView().findViewById<LinearLayout>(R.id.layoutItems).addView(item)
        return item
    }
}
