/*
 * Lists each switch dp of a linked device as a row and lets the user pair it with one switch dp of
 * a main device through a popup. The constructor reads both devices' schemas and the main device's
 * dp names from the SDK's device data. setData then orders both dp lists by their switch_N number,
 * builds display names and loads the starting link map. Binding and popup picks keep dpMap and
 * relateMap in step. getPopupData reads them to hide main dps already taken, and getDpMap returns
 * the links inverted.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.view.LinkSwitch;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingLinkAdapter extends RecyclerView.Adapter<SettingLinkAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Switch counts given to each row's two LinkSwitch views; the link count is also the row
     * count.
     */
    private int mMainSwitchNum;
    private int mLinkSwitchNum;
    private List<SchemaBean> mainSchemas = new ArrayList<>();
    private List<SchemaBean> linkSchemas = new ArrayList<>();
    private List<String> mainDpNames = new ArrayList<>();
    /**
     * Main dp id to shown name, plus the cancel label mapped to itself so it can be looked up like
     * a dp.
     */
    private Map<String, String> nameMap = new HashMap<>();
    private List<String> mainDps = new ArrayList<>();
    private List<String> linkDps = new ArrayList<>();
    /**
     * Link dp id to its linked main dp id, or to the cancel label when that row is unlinked.
     */
    private Map<String, String> dpMap = new HashMap<>();
    /**
     * Adapter position to whether that row is linked; written on bind and on each pick, read when
     * the popup opens.
     */
    private Map<Integer, Boolean> relateMap = new HashMap<>();
    /**
     * Custom dp names of the main device; a non-empty one wins over the schema name.
     */
    private Map<String, String> showNameMap = new HashMap<>();
    private String cancelLink;

    public SettingLinkAdapter(Context ctx, String mainDevId, String linkDevId) {
        this.mContext = ctx;
        DeviceBean mainBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mainDevId);
        if (mainBean != null) {
            mainSchemas = JSON.parseArray(mainBean.getSchema(), SchemaBean.class);
            if (mainBean.getDpName() != null) {
                showNameMap = mainBean.getDpName();
            }
        }

        DeviceBean linkBean = TuyaHomeSdk.getDataInstance().getDeviceBean(linkDevId);
        if (linkBean != null) {
            linkSchemas = JSON.parseArray(linkBean.getSchema(), SchemaBean.class);
        }
        cancelLink = ctx.getString(R.string.link_cancel);
    }

    /**
     * Returns without change if either id list is null, so counts stay zero and no rows are shown.
     */
    public void setData(LinkInfoBean bean) {
        if (bean.getDpIds() == null || bean.getSubDpIds() == null) {
            return;
        }
        mainDps = sequenceDps(Arrays.asList(bean.getDpIds().split(",")), mainSchemas);
        mMainSwitchNum = mainDps.size();
        for (int i = 0; i < mainDps.size(); i++) {
            for (SchemaBean schemaBean : mainSchemas) {
                if (schemaBean.getId().equals(mainDps.get(i))) {
                    String name = showNameMap.get(mainDps.get(i));
                    if (!TextUtils.isEmpty(name)) {
                        mainDpNames.add(name);
                        nameMap.put(mainDps.get(i), name);
                    } else {
                        mainDpNames.add(schemaBean.getName());
                        nameMap.put(mainDps.get(i), schemaBean.getName());
                    }
                }
            }
        }

        // The cancel label is added after the ordered main dp names, so it is the last popup
        // option.
        nameMap.put(cancelLink, cancelLink);
        mainDpNames.add(cancelLink);

        linkDps = sequenceDps(Arrays.asList(bean.getSubDpIds().split(",")), linkSchemas);
        mLinkSwitchNum = linkDps.size();
        // Keyed by link dp id with the main dp id as value, as onBindViewHolder reads it.
        dpMap = JSON.parseObject(bean.getDpIdMap(), Map.class);
        notifyDataSetChanged();
    }

    /**
     * Orders ids by the number in each matching schema's switch code: ids 3 and 1 with codes
     * switch_2 and switch_1 give 1, 3. If any matching code yields -1, the input list is returned
     * in its given order. Ids with no matching schema are dropped from the sorted result.
     */
    private List<String> sequenceDps(List<String> beforeIds, List<SchemaBean> schemas) {
        List<Integer> sequenceDp = new ArrayList<>();
        List<String> afterIds = new ArrayList<>();
        for (int i = 0; i < beforeIds.size(); i++) {
            for (SchemaBean schemaBean : schemas) {
                if (schemaBean.getId().equals(beforeIds.get(i))) {
                    int id = getCode(schemaBean.code);
                    if (id != -1) {
                        sequenceDp.add(id);
                    } else {
                        return beforeIds;
                    }
                }
            }
        }
        Collections.sort(sequenceDp);
        for (int code : sequenceDp) {
            for (SchemaBean schemaBean : schemas) {
                if (schemaBean.getCode().equals("switch_" + code)) {
                    afterIds.add(schemaBean.getId());
                }
            }
        }
        return afterIds;
    }

    /**
     * Drops the first seven characters whatever they are, then parses the rest. switch_12 gives
     * 12. A code of seven or fewer characters leaves an empty string and gives -1. countdown_1
     * leaves wn_1, which fails to parse and gives -1.
     */
    private int getCode(String code_id) {
        StringBuffer buf = new StringBuffer(code_id);
        String str = "switch_";
        buf.delete(0, str.length());
        String idStr = buf.toString();
        if (idStr.isEmpty()) {
            return -1;
        } else {
            try {
                return Integer.valueOf(idStr);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.panel_link_setting_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The counts come from setData; before it the item count is zero, so no holder is created
        // earlier.
        viewHolder.linkSwitch.setSwitchNum(mLinkSwitchNum);
        viewHolder.mainSwitch.setSwitchNum(mMainSwitchNum);
        viewHolder.linkMain.setText(mContext.getString(R.string.link_main) + ":");
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String dp = linkDps.get(holder.getAdapterPosition());
        // Open positions are 1-based, so row 0 passes 1; 0 is passed below for an unlinked main
        // switch.
        holder.linkSwitch.setOpenPosition(holder.getAdapterPosition() + 1);
        String mainDp = dpMap.get(linkDps.get(holder.getAdapterPosition()));

        if (!TextUtils.isEmpty(mainDp)) {
            holder.relateIcon.setVisibility(View.VISIBLE);
            // indexOf gives -1 for a main dp missing from mainDps, which becomes position 0.
            holder.mainSwitch.setOpenPosition(mainDps.indexOf(mainDp) + 1);
            holder.chooseDpText.setText(nameMap.get(mainDp));
            relateMap.put(holder.getAdapterPosition(), true);
        } else {
            holder.relateIcon.setVisibility(View.GONE);
            holder.mainSwitch.setOpenPosition(0);
            holder.chooseDpText.setText(mContext.getString(R.string.not_link));
            // Storing the cancel label lets getPopupData treat this row as unlinked and getDpMap
            // leave it out.
            dpMap.put(dp, cancelLink);
            relateMap.put(holder.getAdapterPosition(), false);
        }

        holder.chooseDpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Options are computed at tap time, so they reflect picks already made in other
                // rows.
                showPopupWindow(holder, dp, holder.getAdapterPosition(), getPopupData(relateMap.get(holder.getAdapterPosition())), location);
            }
        });
    }

    private void showPopupWindow(final ViewHolder holder, final String changeDp, final int position, List<String> popupData, int[] location) {
        if (popupData.size() == 0) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.link_switch_empty));
            return;
        }

        // 50dp is taken as the row height when placing the popup below the tapped text.
        final int viewHeight = dp2px(50);
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_link_popup, null);
        RecyclerView rvDp = view.findViewById(R.id.rv_link_popup);
        rvDp.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        final PopupAdapter adapter = new PopupAdapter(mContext, popupData);
        rvDp.setAdapter(adapter);

        // One 43dp slot per option: three options at density 2 give 3 × 86 = 258 px.
        int height = popupData.size() * dp2px(43);
        final PopupWindow pw = new PopupWindow(view, dp2px(131), height);
        pw.setOutsideTouchable(true);

        // Opens above the tapped text when the popup would pass the bottom of the screen,
        // otherwise below the assumed 50dp row; the location is on the screen, so the popup is
        // placed there in the tapped text's window.
        if (location[1] + viewHeight + height > getScreenHeight()) {
            pw.showAtLocation(holder.chooseDpText, Gravity.NO_GRAVITY, location[0] - dp2px(40), location[1] - height);
        } else {
            pw.showAtLocation(holder.chooseDpText, Gravity.NO_GRAVITY, location[0] - dp2px(40), location[1] + viewHeight);
        }

        adapter.setOnItemClickListener(new PopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {

                if (name.equals(cancelLink)) {
                    holder.relateIcon.setVisibility(View.GONE);
                    holder.mainSwitch.setOpenPosition(0);
                    holder.chooseDpText.setText(mContext.getString(R.string.not_link));
                    dpMap.put(changeDp, cancelLink);
                    // position is the adapter position read when the row was tapped.
                    relateMap.put(position, false);
                } else {
                    holder.relateIcon.setVisibility(View.VISIBLE);
                    holder.chooseDpText.setText(name);
                    relateMap.put(position, true);
                    // Finds the main dp id by matching its display name. If two main dps share a
                    // name, the last one the HashMap iteration reaches sets the switch and dpMap.
                    Iterator<Map.Entry<String, String>> it = nameMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        if (entry.getValue().equals(name)) {
                            holder.mainSwitch.setOpenPosition(mainDps.indexOf(entry.getKey()) + 1);
                            dpMap.put(changeDp, entry.getKey());
                        }
                    }
                }
                pw.dismiss();
            }
        });
    }

    /**
     * Starts from all main names plus the cancel label and removes one name per dpMap value. This
     * hides main dps linked by any row, including this row's own. Each cancel entry removes the
     * cancel label, unless this row is linked. Example: names A, B, cancel with dpMap {l1: A's dp,
     * l2: cancel} give B and cancel for row l1, and only B for row l2.
     */
    private List<String> getPopupData(boolean isRelate) {
        List<String> rest = new ArrayList<>(mainDpNames);
        for (String dp : dpMap.values()) {
            if (dp.equals(cancelLink)) {
                if (dp.equals(cancelLink) && isRelate) {
                    continue;
                }
            }
            rest.remove(nameMap.get(dp));
        }
        return rest;
    }

    /**
     * Builds a new map inverted to main dp id to link dp id, leaving out unlinked rows.
     */
    public Map<String, String> getDpMap() {
        Map<String, String> rest = new HashMap<>();
        for (Map.Entry<String, String> entry : dpMap.entrySet()) {
            if (!entry.getValue().equals(cancelLink)) {
                rest.put(entry.getValue(), entry.getKey());
            }
        }
        return rest;
    }

    @Override
    public int getItemCount() {
        return mLinkSwitchNum;
    }

    private int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 43dp at density 2.75 is 118.25, plus 0.5 is 118.75, cast to
     * 118.
     */
    private int dp2px(float value) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Holds one row's views, looked up once when the item is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView chooseDpText;
        LinkSwitch linkSwitch;
        LinkSwitch mainSwitch;
        ImageView relateIcon;
        TextView linkMain;

        public ViewHolder(View itemView) {
            super(itemView);
            chooseDpText = itemView.findViewById(R.id.tv_choose_dp);
            linkSwitch = itemView.findViewById(R.id.ls_link_dev);
            mainSwitch = itemView.findViewById(R.id.ls_main_dev);
            relateIcon = itemView.findViewById(R.id.iv_link_icon);
            linkMain = itemView.findViewById(R.id.tv_link_main);
        }
    }
}
