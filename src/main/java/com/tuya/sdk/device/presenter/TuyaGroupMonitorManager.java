/*
 * Relays remote change and data-point updates for one group id to a caller-supplied
 * IGroupListener. The constructor subscribes the instance to two MQTT bean types and to the SDK
 * event bus. onResult routes MQTT beans by type, and onEventMainThread handles bus events. Each
 * path drops messages whose group id differs from the stored one. onDestroy undoes all three
 * subscriptions.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.sdk.device.event.GroupDpsUpdateEvent;
import com.tuya.sdk.device.event.GroupDpsUpdateEventModel;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.confusebean.MQ_37_GroupChangedBean;
import com.tuya.smart.interior.device.confusebean.MQ_47_GroupDpsUpdateBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IGroupListener;

public class TuyaGroupMonitorManager implements IDeviceMqttProtocolListener, GroupDpsUpdateEvent {
    private static final String TAG = "TuyaGroupMonitorManager";

    private final long mGroupId;
    private final IGroupListener mIGroupListener;

    /* package */ TuyaGroupMonitorManager(long groupId, IGroupListener groupListener) {
        // A null listener is rejected before any subscription, so a half-built manager is never
        // registered.
        if (groupListener==null) {
            throw new IllegalArgumentException();
        }
        mGroupId = groupId;
        SyteNoDevice.getInstance().registerDeviceMqttListener(MQ_37_GroupChangedBean.class, this);
        SyteNoDevice.getInstance().registerDeviceMqttListener(MQ_47_GroupDpsUpdateBean.class, this);
        mIGroupListener = groupListener;
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Unregisters from the bus and both MQTT bean types, so the listener gets no further callbacks
     * once this returns.
     */
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        SyteNoDevice.getInstance().unRegisterDeviceMqttListener(MQ_37_GroupChangedBean.class, this);
        SyteNoDevice.getInstance().unRegisterDeviceMqttListener(MQ_47_GroupDpsUpdateBean.class, this);
    }

    private void onMqtt37(MQ_37_GroupChangedBean bean) {
        // Mode 0 means removal and mode 2 means an info change; any other mode is ignored. For
        // example, mode 2 for the stored id calls onGroupInfoUpdate with mGroupId.
        if (bean.getMode() == 0) {
            if (mIGroupListener != null && bean.getGroupId() == mGroupId) {
                mIGroupListener.onGroupRemoved(bean.getGroupId());
            }
        } else if (bean.getMode() == 2) {
            if (mIGroupListener != null && bean.getGroupId() == mGroupId) {
                mIGroupListener.onGroupInfoUpdate(mGroupId);
            }
        }
    }

    @Override
    public void onResult(Object o) {
        // A single callback serves both registered bean types, and objects of any other type fall
        // through unhandled.
        if (o instanceof MQ_37_GroupChangedBean) {
            MQ_37_GroupChangedBean bean = (MQ_37_GroupChangedBean) o;
            onMqtt37(bean);
        } else if (o instanceof MQ_47_GroupDpsUpdateBean) {
            MQ_47_GroupDpsUpdateBean bean = (MQ_47_GroupDpsUpdateBean) o;
            onMqtt47(bean);
        }
    }

    private void onMqtt47(MQ_47_GroupDpsUpdateBean bean) {
        if (mIGroupListener != null && bean.getGroupId() == mGroupId) {
            mIGroupListener.onDpUpdate(bean.getGroupId(), bean.getDp());
        }
    }


    @Override
    public void onEventMainThread(GroupDpsUpdateEventModel event) {
        // Bus events carry dps just as MQTT 47 beans do, and both reach the same onDpUpdate
        // callback once the group id matches.
        if (event == null) return;
        long groupId = event.getGroupId();
        if (mIGroupListener != null && groupId == mGroupId) {
            mIGroupListener.onDpUpdate(groupId, event.getDps());
        }
    }
}
