/*
 * Builds the entry lists for a device or group's "more" menu, and filters a device's third-party
 * control options by its attribute bits. The constructor reads whether the user is admin of the
 * current home into a static flag. Each getMenuBeanList call first stores the given position
 * string in another static field, then switches on the menu type to one builder. Each builder
 * gathers IMenuBean entries into one or two inner lists, adding optional entries by isAdmin,
 * position and bits of the device's attribute mask, then converts them through MenuUtils. Both
 * fields are static, so every instance and every static builder reads the values left by the
 * latest constructor and call.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance must be constructed before menus are built, because the constructor is the only
 * place that writes isAdmin.
 */
public class PanelMoreModel extends BaseModel implements IThirdControlPanelMore {

    /**
     * Lowest gateway cadv for which getDeviceMenuWithSupportGroup offers group creation to a
     * Zigbee sub-device.
     */
    public static final String VERSION_1_0_2 = "1.0.2";
    /**
     * Menu type codes taken by getMenuBeanList; each selects one builder, and any other value
     * yields an empty list.
     */
    public static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 0x1;
    public static final int TYPE_MENU_DEV_SUPPORT_GROUP = 0x2;
    public static final int TYPE_MENU_GROUP = 0x3;
    public static final int TYPE_MENU_SHARE = 0x4;
    public static final int TYPE_MENU_GROUP_SHARE = 0x5;
    public static final int TYPE_MENU_MESH_SUPPORT_GROUP = 0x6;
    public static final int TYPE_MENU_MESH_GROUP = 0x7;
    public static final int TYPE_MENU_MESH_UNSUPPORT_GROUP = 0x8;
    public static final int TYPE_MENU_SMART_GATEWAY = 0x9;

    /**
     * Static, so every instance shares it. Only getHomeBaseInfo writes it, and it keeps its
     * earlier value (false at start) when no home bean is found.
     */
    private static boolean isAdmin;
    /**
     * Static value stored by the last updatePosition call. The builders show it as the position
     * entry's value, and non-admins see that entry only when it is non-empty.
     */
    private static String position = "";

    public PanelMoreModel(Context context) {
        super(context);
        getHomeBaseInfo();
    }

    /**
     * Gets the current home id from the family micro-service, keeping 0 when that service is not
     * registered, then reads the admin flag from that home's bean. If the home lookup returns
     * null, isAdmin is left unchanged, so it keeps the value from an earlier instance or its
     * default false.
     */
    private void getHomeBaseInfo() {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = 0L;
        if(absFamilyService!=null){
            currentHomeId = absFamilyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId);
        if (homeBean != null) {
            isAdmin = homeBean.isAdmin();
        }
    }

    /**
     * Returns the static flag, which reflects the most recently constructed instance and not
     * necessarily this one.
     */
    public boolean getIsAdmin() {
        return isAdmin;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Stores "" for null or empty input, so position is never null when it is passed as an entry's
     * value.
     */
    private void updatePosition(String pos){
        if (!TextUtils.isEmpty(pos)) {
            position = pos;
        } else {
            position = "";
        }
    }
    /**
     * Updates the shared position before dispatching, because the builders read it instead of
     * taking it as a parameter. devId is a group id for TYPE_MENU_GROUP and is ignored by the mesh
     * group and smart gateway builders. Example: type 0x4 routes to
     * getShareDeviceMenuWithoutSupportGroup, while type 0 or 10 falls to default and returns the
     * empty list created above.
     */
    @Override
    public List<MenuBean> getMenuBeanList(Context context, String devId, int type, String name, String pos) {
        updatePosition(pos);
        List<MenuBean> menuBeans = new ArrayList<>();
        switch (type) {
            case TYPE_MENU_DEV_UNSUPPORT_GROUP:
                menuBeans = getDeviceMenuWithoutSupportGroup(devId, name);
                break;
            case TYPE_MENU_DEV_SUPPORT_GROUP:
                menuBeans = getDeviceMenuWithSupportGroup(devId, name);
                break;
            case TYPE_MENU_GROUP:
                menuBeans = getGroupMenu(devId,name);
                break;
            case TYPE_MENU_SHARE:
                menuBeans = getShareDeviceMenuWithoutSupportGroup(devId, name);
                break;
            case TYPE_MENU_GROUP_SHARE:
                menuBeans = getShareGroupMenu(devId, name);
                break;
            case TYPE_MENU_MESH_SUPPORT_GROUP:
                menuBeans = getMeshDeviceMenu(devId, name);
                break;
            case TYPE_MENU_MESH_GROUP:
                menuBeans = getMeshGroupMenu(name);
                break;
            case TYPE_MENU_MESH_UNSUPPORT_GROUP:
                menuBeans = getMeshWithoutSupportGroupMenu(devId, name);
                break;
            case TYPE_MENU_SMART_GATEWAY:
                menuBeans = getZigbeeGWDeviceMenuWithoutGroup(name);
                break;
            default:
                break;
        }
        return menuBeans;
    }

    /**
     * Delegates to getSuppotList, which keeps only the entries whose attribute bit the device
     * reports.
     */
    @Override
    public List<ThirdControlBean> getThirdControlList(String devIds, ArrayList<ThirdControlBean> thirdControlBeans) {
        return getSuppotList(devIds,thirdControlBeans);
    }

    /**
     * Keeps each ThirdControlBean whose getAttributeSign() bit is set in the device's attribute
     * mask, in input order; an unknown device id yields an empty list. Example: a mask with only
     * bit 36 set (0x1000000000) keeps an entry with sign 36 and drops one with sign 29. Java uses
     * only the low six bits of a long shift count, so a sign of 64 tests bit 0.
     */
    private List<ThirdControlBean> getSuppotList(String devIds, ArrayList<ThirdControlBean> thirdControlBeans){
        List<ThirdControlBean> result = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devIds);
        if (deviceBean != null){
            for (int i=0;i<thirdControlBeans.size();i++){
                ThirdControlBean data = thirdControlBeans.get(i);
                if ((deviceBean.getAttribute() & (1L << data.getAttributeSign())) != 0L){
                    result.add(data);
                }
            }
        }
        return result;
    }
    /**
     * Single-section menu for a group shared with the user, built from a device lookup on the
     * given id. It adds an optional synced-control entry when attribute bit 36 is set, then the
     * shared-from entry, which carries name and is built with "0" where the others pass "1", then
     * feedback with a null value. isAdmin and position play no part.
     */
    private List<MenuBean> getShareGroupMenu(String devId, String name) {
        ArrayList<IMenuBean> mIMenuBeans = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && ((deviceBean.getAttribute() & (1L << 36)) != 0L)) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control));
            mIMenuBeans.add(menuSyncControl);
        }
        IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), name, "0", String.valueOf(R.id.action_dev_from));
        mIMenuBeans.add(menuIm);
        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), null, "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans.add(menuIMenuBean);

        // MenuUtils takes the menu as a list of sections; this menu has one.
        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add(mIMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Two-section menu for the smart gateway type, built only from name and the static fields. No
     * device is looked up, so network check and device info are always present.
     */
    private List<MenuBean> getZigbeeGWDeviceMenuWithoutGroup(String name) {
        List<IMenuBean> firstIMenuBeans = new ArrayList<>();
        IMenuBean rename = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename));
        firstIMenuBeans.add(rename);

        // Admins see this entry even when position is empty; others see it only when a position is
        // set. For example, a non-admin with position "" gets no position entry.
        if (isAdmin || !TextUtils.isEmpty(position)) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position));
            firstIMenuBeans.add(devPosition);
        }

        if (isAdmin) {
            IMenuBean share = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
            firstIMenuBeans.add(share);
        }

        // Unlike the other entries, the title argument is "" and the text goes in the second
        // argument.
        IMenuBean netWorkCheck = new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check));
        firstIMenuBeans.add(netWorkCheck);


        // Device info ends the first section in every non-shared device builder, whatever the
        // device's state.
        IMenuBean deviceInfo = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        firstIMenuBeans.add(deviceInfo);


        List<IMenuBean> secondIMenuBeans = new ArrayList<>();

        IMenuBean feedback = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        secondIMenuBeans.add(feedback);

        if (isAdmin) {
            IMenuBean checkUpdate = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
            secondIMenuBeans.add(checkUpdate);
        }

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        // The casts hold because both lists were created as ArrayList. The first section is added
        // before the second.
        iMenuBeans.add((ArrayList<IMenuBean>) firstIMenuBeans);
        iMenuBeans.add((ArrayList<IMenuBean>) secondIMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);

    }

    /**
     * Mesh device menu. A missing device bean does not stop the build, because every
     * device-dependent entry checks for null. That leaves rename, the position rule, share and
     * group creation for admins, device info, feedback and admin check update.
     */
    private List<MenuBean> getMeshDeviceMenu(String devId, String name) {
        List<IMenuBean> mIMenuBeans = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename));
        mIMenuBeans.add(menuIMenuBean);

        if (isAdmin || !TextUtils.isEmpty(position)) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position));
            mIMenuBeans.add(devPosition);
        }

        // Network check appears only for devices that are both SIG mesh and report isBleMeshWifi;
        // other mesh devices get none.
        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            IMenuBean netWorkCheck = new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check));
            mIMenuBeans.add(netWorkCheck);
        }


        // Attribute bit 36 gates the synced-control entry here as in every device builder, and it
        // needs no admin rights. Bit 32 (multi-control link) and bit 29 (link) below also require
        // isAdmin.
        if (deviceBean != null && ((deviceBean.getAttribute() & (1L << 36)) != 0L)) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control));
            mIMenuBeans.add(menuSyncControl);
        }

        if (isAdmin && (deviceBean != null && ((deviceBean.getAttribute() & (1L << 32)) != 0L))) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link));
            mIMenuBeans.add(menuSyncControl);
        }

        if (isAdmin) {
            IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
            mIMenuBeans.add(menuIm);
        }


        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L)) {
            IMenuBean menuLink = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link));
            mIMenuBeans.add(menuLink);
        }

        if (isAdmin) {
            IMenuBean menuCreateGroup = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group));
            mIMenuBeans.add(menuCreateGroup);
        }

        IMenuBean deviceInfo = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        mIMenuBeans.add(deviceInfo);

        List<IMenuBean> mIMenuBeans2 = new ArrayList<>();
        IMenuBean feedback = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans2.add(feedback);
        if (isAdmin) {
            IMenuBean checkUpdate = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
            mIMenuBeans2.add(checkUpdate);
        }

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans);
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Same entries and order as getMeshDeviceMenu, minus group creation. Check update also needs a
     * found device whose category's first comma-separated part does not end in "04".
     */
    private List<MenuBean> getMeshWithoutSupportGroupMenu(String devId, String name) {
        List<IMenuBean> mIMenuBeans = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename));
        mIMenuBeans.add(menuIMenuBean);
        if (isAdmin || !TextUtils.isEmpty(position)) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position));
            mIMenuBeans.add(devPosition);
        }

        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            IMenuBean netWorkCheck = new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check));
            mIMenuBeans.add(netWorkCheck);
        }

        if (deviceBean != null && ((deviceBean.getAttribute() & (1L << 36)) != 0L)) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control));
            mIMenuBeans.add(menuSyncControl);
        }

        if (isAdmin && (deviceBean != null && ((deviceBean.getAttribute() & (1L << 32)) != 0L))) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link));
            mIMenuBeans.add(menuSyncControl);
        }

        if (isAdmin) {
            IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
            mIMenuBeans.add(menuIm);
        }


        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L)) {
            IMenuBean menuLink = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link));
            mIMenuBeans.add(menuLink);
        }



        IMenuBean deviceInfo = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        mIMenuBeans.add(deviceInfo);

        List<IMenuBean> mIMenuBeans2 = new ArrayList<>();
        IMenuBean feedback = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans2.add(feedback);
        // Example: category "ab04,cd" gives first part "ab04", so admins get no check-update
        // entry; "ab01" or "ab04x" keeps it. A category without commas is tested whole.
        if (isAdmin && (deviceBean != null && !deviceBean.getCategory().split(",")[0].endsWith("04"))) {
            IMenuBean checkUpdate = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
            mIMenuBeans2.add(checkUpdate);
        }

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans);
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Menu for devices that cannot join groups. Like the other static builders, it sees instance
     * state only through the static isAdmin and position. When the device id is unknown, only
     * rename, the position rule, device info and feedback remain, because share and check update
     * also need a found device.
     */
    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String devID, String name) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
        List<IMenuBean> mIMenuBeans = new ArrayList<>();
        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename));
        mIMenuBeans.add(menuIMenuBean);
        if (isAdmin || !TextUtils.isEmpty(position)) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position));
            mIMenuBeans.add(devPosition);
        }

        // Network check is skipped for Zigbee sub-devices and for low-power products (product
        // attribute bit 12, see isLowPowerDevice).
        if (deviceBean != null && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean)) {
            IMenuBean netWorkCheck = new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check));
            mIMenuBeans.add(netWorkCheck);
        }

        if (deviceBean != null && ((deviceBean.getAttribute() & (1L << 36)) != 0L)) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control));
            mIMenuBeans.add(menuSyncControl);
        }

        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0L)) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link));
            mIMenuBeans.add(menuSyncControl);
        }

        // 433 sub-devices are not offered for sharing
        if (isAdmin && (deviceBean != null)&& !deviceBean.is433SubDev()) {
            IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
            mIMenuBeans.add(menuIm);
        }


        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L)) {
            IMenuBean menuLink = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link));
            mIMenuBeans.add(menuLink);
        }

        IMenuBean deviceInfo = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        mIMenuBeans.add(deviceInfo);

        List<IMenuBean> mIMenuBeans2 = new ArrayList<>();
        IMenuBean feedback = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans2.add(feedback);
        // Check update follows the share entry's rule: admin, device found, not a 433 sub-device.
        if (isAdmin && (deviceBean != null && !deviceBean.is433SubDev())) {
            IMenuBean checkUpdate = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
            mIMenuBeans2.add(checkUpdate);
        }

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans);
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Builds the same entries, in the same order, as getShareGroupMenu.
     */
    private static List<MenuBean> getShareDeviceMenuWithoutSupportGroup(String devId, String name) {
        ArrayList<IMenuBean> mIMenuBeans = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && ((deviceBean.getAttribute() & (1L << 36)) != 0L ) ) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control));
            mIMenuBeans.add(menuSyncControl);
        }
        IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), name, "0", String.valueOf(R.id.action_dev_from));
        mIMenuBeans.add(menuIm);

        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), null, "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans.add(menuIMenuBean);
        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add(mIMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Returns an empty list when the device is unknown, so the null checks further down always
     * pass. Unlike getDeviceMenuWithoutSupportGroup, share here is not limited by is433SubDev, and
     * admins may also get a create-group entry.
     */
    private static List<MenuBean> getDeviceMenuWithSupportGroup(String devID, String name) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
        if(deviceBean==null){
            return new ArrayList<>();
        }
        List<IMenuBean> mIMenuBeans = new ArrayList<>();
        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), name, "1", String.valueOf(R.id.action_rename));
        mIMenuBeans.add(menuIMenuBean);
        if (isAdmin || !TextUtils.isEmpty(position) ) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position));
            mIMenuBeans.add(devPosition);
        }
        if (!deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean)) {
            IMenuBean netWorkCheck = new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check));
            mIMenuBeans.add(netWorkCheck);
        }

        if (deviceBean != null && ( deviceBean.getAttribute() & (1L << 36) ) != 0L ) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control));
            mIMenuBeans.add(menuSyncControl);
        }


        if (isAdmin && (deviceBean != null && ((deviceBean.getAttribute() & (1L << 32)) != 0L) ) ) {
            IMenuBean menuSyncControl = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link));
            mIMenuBeans.add(menuSyncControl);
        }

        if (isAdmin) {
            IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
            mIMenuBeans.add(menuIm);
            // Admins always get group creation for non-Zigbee devices. A Zigbee sub-device gets it
            // only through the gateway named by its mesh id, and gets no entry when that id is
            // empty or the gateway bean is not found.
            if(!deviceBean.isZigBeeSubDev()){
                IMenuBean menuCreateGroup = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group));
                mIMenuBeans.add(menuCreateGroup);
            }else if(!TextUtils.isEmpty(deviceBean.getMeshId())){
                // Zigbee sub-devices need a gateway with cadv >= 1.0.2 to create groups
                DeviceBean meshBean= TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
                // Example: a gateway cadv of "1.0.1" compares below VERSION_1_0_2 and adds
                // nothing; "1.0.2" compares equal and adds the entry.
                if(meshBean!=null && TuyaUtil.compareVersion(meshBean.getCadv(),VERSION_1_0_2)>=0){
                    IMenuBean menuCreateGroup = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group));
                    mIMenuBeans.add(menuCreateGroup);
                }
            }
        }


        if (isAdmin && (deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L)) {
            IMenuBean menuLink = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link));
            mIMenuBeans.add(menuLink);
        }


        IMenuBean deviceInfo = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        mIMenuBeans.add(deviceInfo);


        List<IMenuBean> mIMenuBeans2 = new ArrayList<>();
        IMenuBean feedback = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans2.add(feedback);
        // Excludes 433 sub-devices from check update; this is the only place this builder looks at
        // is433SubDev.
        if (isAdmin && (deviceBean != null && !deviceBean.is433SubDev())) {
            IMenuBean checkUpdate = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
            mIMenuBeans2.add(checkUpdate);
        }

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans);
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Group menu, with every entry in one section, feedback included. groupId must be null or a
     * decimal long, since Long.parseLong throws NumberFormatException on any other text.
     */
    private static List<MenuBean> getGroupMenu(String groupId, String name) {
        List<IMenuBean> mIMenuBeans = new ArrayList<>();

        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "1", String.valueOf(R.id.action_group_rename));
        mIMenuBeans.add(menuIMenuBean);

        if (isAdmin || !TextUtils.isEmpty(position) ) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position));
            mIMenuBeans.add(devPosition);
        }

        if (isAdmin) {
            IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group));
            mIMenuBeans.add(menuIm);
        }

        // A null id or a group missing from the SDK data leaves groupBean null, and that still
        // allows the share entry below.
        GroupBean groupBean = null;
        if (groupId != null) {
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
        }

        // Only a found group of type 2 hides the share entry from admins. For example, a group of
        // type 1 or an unknown group keeps it.
        if (isAdmin && (groupBean == null || groupBean.getType() != 2)) {
            IMenuBean menuIMenuBeanShare = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1", String.valueOf(R.id.action_share));
            mIMenuBeans.add(menuIMenuBeanShare);
        }

        IMenuBean menuFeedBack = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        mIMenuBeans.add(menuFeedBack);

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Mesh group menu in one section, built from name and the static fields only. It does no
     * lookup and has no share or feedback entry.
     */
    private static List<MenuBean> getMeshGroupMenu(String name) {
        List<IMenuBean> mIMenuBeans = new ArrayList<>();
        IMenuBean menuIMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "1", String.valueOf(R.id.action_group_rename));
        mIMenuBeans.add(menuIMenuBean);

        if (isAdmin || !TextUtils.isEmpty(position)) {
            IMenuBean devPosition = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position));
            mIMenuBeans.add(devPosition);
        }

        if (isAdmin) {
            IMenuBean menuIm = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group));
            mIMenuBeans.add(menuIm);
        }

        ArrayList<ArrayList<IMenuBean>> iMenuBeans = new ArrayList<>();
        iMenuBeans.add((ArrayList<IMenuBean>) mIMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    /**
     * Reads bit 12 of the product's attribute mask, not the device's own mask used elsewhere. A
     * device without a product bean counts as not low power. Example: a product attribute of
     * 0x1000 gives true.
     */
    private static boolean isLowPowerDevice(DeviceBean deviceBean){
        boolean isLowPowerDevice = false;
        if (deviceBean.getProductBean() != null){
            isLowPowerDevice = (deviceBean.getProductBean().getAttribute() & (1L << 12L) )!= 0L;
        }
        return  isLowPowerDevice;
    }
}
