/*
 * Translates between device data points and SIG Mesh proxy actions for switch-type devices, in
 * both directions. Outgoing, dp ids are turned into dp codes, and each code mapped to the unified
 * switch code becomes a Generic OnOff set or get action aimed at an element offset. Incoming, a
 * GenericOnOffStatus source address is split into a base mesh address and an offset, the offset
 * picks a switch dp code from the device schema, and the result is converted back to dp ids and
 * merged into the cached device dps. DP_CODE_MAP and DP_CODE_OFFSET_MAP are the shared static
 * tables behind both directions, and the vendor-model helpers build Tuya vendor set and get
 * actions from schema entries.
 */
package com.tuya.sdk.sigmesh.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.sigmesh.SigMeshLocalManager;
import com.tuya.sdk.sigmesh.action.GenericOnOffGetAction;
import com.tuya.sdk.sigmesh.action.GenericOnOffSetAction;
import com.tuya.sdk.sigmesh.action.GenericOnOffSetUnacknowledgedAction;
import com.tuya.sdk.sigmesh.action.ProxyCommandAction;
import com.tuya.sdk.sigmesh.action.TuyaVendorModelGetAction;
import com.tuya.sdk.sigmesh.action.TuyaVendorModelSetAction;
import com.tuya.sdk.sigmesh.action.TuyaVendorModelSetUnacknowledgedAction;
import com.tuya.sdk.sigmesh.bean.DpCommandBean;
import com.tuya.sdk.sigmesh.provisioner.GenericOnOffStatus;
import com.tuya.sdk.sigmesh.transport.MeshMessage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base whose protected helpers subclasses reuse; only switch codes are handled by the
 * default command and status paths.
 */
public abstract class TuyaSigMeshParser implements ITuyaSigMeshParser {

    private static final String TAG = "TuyaSigMeshParser";
    //统一转成switch code
    public static final String SWITCH_CODE = "switch";
    //dp code to 统一code
    protected static final Map<String, String> DP_CODE_MAP = new HashMap<>();
    //dp code to element offset
    protected static final Map<String, Integer> DP_CODE_OFFSET_MAP = new HashMap<>();

    static {
        // switch_led and switch_1 both sit at element offset 0, so the reverse lookup for offset 0
        // returns whichever of them the schema lists first.
        DP_CODE_MAP.put("switch_led", SWITCH_CODE);

        DP_CODE_MAP.put("switch_1", SWITCH_CODE);
        DP_CODE_MAP.put("switch_2", SWITCH_CODE);
        DP_CODE_MAP.put("switch_3", SWITCH_CODE);
        DP_CODE_MAP.put("switch_4", SWITCH_CODE);
        DP_CODE_MAP.put("switch_5", SWITCH_CODE);
        DP_CODE_MAP.put("switch_6", SWITCH_CODE);
        DP_CODE_MAP.put("switch_7", SWITCH_CODE);

        DP_CODE_OFFSET_MAP.put("switch_led", 0);
        DP_CODE_OFFSET_MAP.put("switch_1", 0);
        DP_CODE_OFFSET_MAP.put("switch_2", 1);
        DP_CODE_OFFSET_MAP.put("switch_3", 2);
        DP_CODE_OFFSET_MAP.put("switch_4", 3);
        DP_CODE_OFFSET_MAP.put("switch_5", 4);
        DP_CODE_OFFSET_MAP.put("switch_6", 5);
        DP_CODE_OFFSET_MAP.put("switch_7", 6);
    }

    @Override
    public List<ProxyCommandAction> getCommandAciton(String dps, Map<String, SchemaBean> schemaMap, boolean needAck) {
        // Incoming dps are keyed by dp id; this rewrites them to dp codes so they can be looked up
        // in DP_CODE_MAP.
        String dpsByDpCodes = SigMeshDpParserFactory.getDpCodeByDp(schemaMap, dps);
        List<ProxyCommandAction> actions = new ArrayList<>();
        // LinkedHashMap keeps the dp order of the input, so the actions come out in the same order
        // as the dps.
        Map<String, Object> map = JSONObject.parseObject(dpsByDpCodes, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            // Codes missing from DP_CODE_MAP give null, which never equals SWITCH_CODE, so
            // non-switch dps produce no action here.
            if (TextUtils.equals(DP_CODE_MAP.get(key), SWITCH_CODE)) {
                // Defaults to element 0 when a switch code has no offset entry.
                int offset = 0;
                if (DP_CODE_OFFSET_MAP.containsKey(key)) {
                    offset = DP_CODE_OFFSET_MAP.get(key);
                }

                if (entry.getValue() != null) {
                    // A non-null value must be a Boolean or the cast throws; a null value means
                    // query, so it becomes a get action instead.
                    actions.add(createOnOffAction((Boolean) entry.getValue(), needAck, offset));
                } else {
                    actions.add(createOnOffGetAction(offset));
                }
            }
        }
        return actions;
    }

    /**
     * Picks the acknowledged or unacknowledged OnOff set by needAck and takes a fresh sequence
     * number from SigMeshLocalManager on each call.
     */
    protected ProxyCommandAction createOnOffAction(boolean value, boolean needAck, int offset) {
        if (needAck) {
            GenericOnOffSetAction action = new GenericOnOffSetAction(value, SigMeshLocalManager.getInstance().getSeqNumber());
            action.setElementIndex(offset);
            return action;
        } else {
            GenericOnOffSetUnacknowledgedAction unacknowledgedAction = new GenericOnOffSetUnacknowledgedAction(value, SigMeshLocalManager.getInstance().getSeqNumber());
            unacknowledgedAction.setElementIndex(offset);
            return unacknowledgedAction;
        }
    }

    protected ProxyCommandAction createOnOffGetAction(int offset) {
        GenericOnOffGetAction action = new GenericOnOffGetAction();
        action.setElementIndex(offset);
        return action;
    }

    @Override
    public List<ProxyCommandAction> createOnlineStatusAciton() {
        List<ProxyCommandAction> actions = new ArrayList<>();
        actions.add(createOnOffGetAction(0));
        return actions;
    }

    @Override
    public List<ProxyCommandAction> getQueryAllStatusAciton() {
        List<ProxyCommandAction> actions = new ArrayList<>();
        actions.add(createOnOffGetAction(0));
        return actions;
    }

    @Override
    public String receiveDataUpdate(String nodeId, MeshMessage meshMessage) {
        Map<String, Object> mapDps = new HashMap<>();
        String meshAddress = "";
        if (meshMessage instanceof GenericOnOffStatus) {
            GenericOnOffStatus status = (GenericOnOffStatus) meshMessage;
            int srcAddress = status.getSrcAddress();

            // Masking with 0xfff8 clears the low three bits to get the node's base address; for
            // example, src 0x0013 gives base "0013" & 0xfff8 = 0x0010, formatted as "0010".
            meshAddress = String.format("%04x", srcAddress & 0xfff8);
            // The cleared bits are the element offset, 0 to 7; 0x0013 gives 3, which maps to
            // switch_4.
            int offset = srcAddress - (srcAddress & 0xfff8);
            String value = getDpCode(SWITCH_CODE, PluginManager.service(ITuyaDevicePlugin.class).getDataInstance().getSubDeviceBeanByNodeId(nodeId, meshAddress), offset);

            // The target state is preferred when the status carries one; otherwise the present
            // state is reported.
            if (status.getTargetState() != null) {
                mapDps.put(value, status.getTargetState());
            } else {
                mapDps.put(value, status.getPresentState());
            }
        }
        // Messages other than GenericOnOffStatus leave the map empty and yield an empty string.
        if (mapDps.size() == 0) return "";

        String dps = JSONObject.toJSONString(mapDps);
        dps = updateCache(dps, nodeId, meshAddress);
        return dps;
    }


    /**
     * Resolves a unified code plus element offset to the device's own dp code: collects the switch
     * codes present in the schema, then returns the first whose offset matches. Returns an empty
     * string when nothing matches.
     */
    private String getDpCode(String code, DeviceBean deviceBean, int offset) {
        String targetDpCode = "";
        List<String> dpcodeList = getDpcodeList(code);
        if (deviceBean != null) {
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            List<String> targetList = new ArrayList<>();
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                for (String dpCode : dpcodeList) {
                    if (TextUtils.equals(entry.getValue().getCode(), dpCode)) {
                        targetList.add(dpCode);
                    }
                }
            }

            for (String targetCode : targetList) {
                if (DP_CODE_OFFSET_MAP.containsKey(targetCode)) {
                    int targetOffset = DP_CODE_OFFSET_MAP.get(targetCode);
                    if (targetOffset == offset) {
                        L.d(TAG, "found dpCode:" + targetCode);
                        targetDpCode = targetCode;
                        return targetDpCode;
                    }
                }
            }
        } else {
            if (dpcodeList.size() > 0) {
                // Without a device bean there is no schema to check, so it returns the first
                // switch code the HashMap iteration yields, ignoring the offset.
                targetDpCode = dpcodeList.get(0);
                return targetDpCode;
            }
        }

        return targetDpCode;
    }

    /**
     * Converts the dp codes to dp ids and merges the result into the cached device dps.
     */
    protected String updateCache(String dps, String nodeId, String meshAddress) {
        // Both lookups use the same node id and base mesh address, so the schema used for
        // conversion and the cached dps belong to the same sub-device.
        DeviceRespBean subDevRespBean = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance().getSubDevRespBean(nodeId, meshAddress);

        DeviceBean subDeviceBeanByNodeId = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance().getSubDeviceBeanByNodeId(nodeId, meshAddress);
        if (subDeviceBeanByNodeId != null) {
            // Conversion happens before the merge so the cache is keyed by dp id when the schema
            // is known.
            dps = SigMeshDpParserFactory.getDpsByDpCodes(subDeviceBeanByNodeId.getSchemaMap(), dps);
        }
        if (subDevRespBean != null) {
            Map<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            // putAll overwrites existing dp values with the new ones and leaves other dps
            // untouched.
            subDevRespBean.getDps().putAll(map);
        }
        return dps;
    }

    /**
     * Reverse lookup over DP_CODE_MAP; every key whose unified code equals the given code is
     * returned, in HashMap iteration order.
     */
    private List<String> getDpcodeList(String code) {
        List<String> standardCodeList = new ArrayList<>();
        for (Map.Entry<String, String> entry : DP_CODE_MAP.entrySet()) {
            if (TextUtils.equals(entry.getValue(), code)) {
                standardCodeList.add(entry.getKey());
            }
        }
        return standardCodeList;
    }

    protected ProxyCommandAction createVendorAction(List<DpCommandBean> dps, boolean acknowledged) {
        if (acknowledged) {
            return new TuyaVendorModelSetAction(dps);
        } else {
            return new TuyaVendorModelSetUnacknowledgedAction(dps);
        }
    }

    /**
     * Returns null for bitmap object dps, which callers treat as no action. For enum dps the value
     * sent is the index in the schema's range; for example, range ["low","mid","high"] with "mid"
     * gives 1. An unmatched string gives -1.
     */
    protected DpCommandBean createDpCommandBean(String dpId, Object dpValue, SchemaBean schemaBean) {
        DpCommandBean dpCommandBean = new DpCommandBean();
        dpCommandBean.setDpId(dpId);
        dpCommandBean.setDpValue(dpValue);
        if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
            dpCommandBean.setDpType(schemaBean.getSchemaType());
            if (TextUtils.equals(schemaBean.getSchemaType(), "enum")) {
                JSONObject jsonObject = JSON.parseObject(schemaBean.getProperty());
                JSONArray rangeArr = jsonObject.getJSONArray("range");
                int index = -1;
                for (int i = 0; i < rangeArr.size(); i++) {
                    // The dp value is cast to String here, so enum values must arrive as strings.
                    if (TextUtils.equals(rangeArr.getString(i), (String) dpValue)) {
                        index = i;
                        break;
                    }
                }
                dpCommandBean.setDpValue(index);
            } else if(TextUtils.equals(schemaBean.getSchemaType(), "bitmap")) {
                L.e(TAG, "bitmap not support publish");
                return null;
            }
        } else {
            dpCommandBean.setDpType(schemaBean.getType());
        }
        return dpCommandBean;
    }

    /**
     * The schema map key of the first entry whose code matches is used as the dp id. Returns null
     * when the code is absent or the dp cannot be encoded, and a vendor get action when value is
     * null.
     */
    protected ProxyCommandAction createVendorAction(String dpCode, Object value, Map<String, SchemaBean> schemaMap, boolean acknowledged) {
        String dpId = "";
        SchemaBean schemaBean = null;
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            if (TextUtils.equals(entry.getValue().getCode(), dpCode)) {
                dpId = entry.getKey();
                schemaBean = entry.getValue();
                break;
            }
        }

        if (!TextUtils.isEmpty(dpId) && schemaBean != null) {
            if (value == null) {
                List<String> dpIds = new ArrayList<>();
                dpIds.add(dpId);
                return createVendorGetAction(dpIds);
            }

            DpCommandBean dpCommandBean = createDpCommandBean(dpId, value, schemaBean);
            if (dpCommandBean == null) {
                return null;
            }
            List<DpCommandBean> dps = new ArrayList<>();
            dps.add(dpCommandBean);
            return createVendorAction(dps, acknowledged);
        } else {
            return null;
        }
    }

    public ProxyCommandAction createVendorGetAction(List<String> dpIds) {
        return new TuyaVendorModelGetAction(dpIds);
    }

    /**
     * Unlike the loop in createVendorAction, this keeps scanning and returns the last entry with a
     * matching code, or null if none match.
     */
    protected SchemaBean getSchemaBeanByDpCode(String dpCode, Map<String, SchemaBean> schemaMap) {
        SchemaBean schemaBean = null;
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            if (TextUtils.equals(dpCode, entry.getValue().getCode())) {
                schemaBean = entry.getValue();
            }
        }
        return schemaBean;
    }
}
