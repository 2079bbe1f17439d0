/*
 * Shows one room's devices as Mist-rendered items on top of the base device-list adapter. The
 * template is chosen when a view is created. When the data is a single placeholder with devId
 * "-1", the second model name is used; otherwise the first is used. Binding passes the bean, and
 * whether the row is the last one, to the item's controller. Clicks go to the listener except on
 * the placeholder.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.utils.MultiPanelDeviceDiffCallBack;
import com.syteno.stencil.adapter.BaseDeviceListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDeviceListAdapter extends BaseDeviceListAdapter<PanelDeviceBean, PanelDeviceListAdapter.ViewHolder> {

    private OnItemClickListener mListener;

    private MistItem mMistItem;

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<PanelDeviceBean> oldList, List<PanelDeviceBean> newList) {
        // Old and new lists are compared with MultiPanelDeviceDiffCallBack to produce the minimal
        // update set.
        return DiffUtil.calculateDiff(new MultiPanelDeviceDiffCallBack(oldList, newList));
    }

    public PanelDeviceListAdapter(Context context, List<String> mistModelList, long roomId) {
        super(context, mistModelList, roomId);
        L.i("PanelDeviceListAdapter", roomId + "");
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }


    @Override
    public void setData(List<PanelDeviceBean> datas) {
        // Replaces the whole data set and redraws every row, with no diffing.
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        // The placeholder case needs mMistModelList to hold at least two names; every other case
        // uses index 0.
        if (mData.size() == 1 && "-1".equals(mData.get(0).getDevId())) {
            mMistItem = generateMistItem(mMistModelList.get(1));
        } else {
            mMistItem = generateMistItem(mMistModelList.get(0));
        }
        return new ViewHolder(generateView(parent, mMistItem));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click handler below reuses this position captured at bind time, not the holder's
        // position at click time.
        final int adapterPosition = holder.getAdapterPosition();

        holder.update(mData.get(adapterPosition), adapterPosition);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // Placeholder rows with devId "-1" ignore clicks, so the listener only ever
                    // receives real devices.
                    if (!TextUtils.equals(mData.get(adapterPosition).getDevId(), "-1"))
                        mListener.onItemClick(mData.get(adapterPosition));

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View view;

        private Map mUpdateState = new HashMap();

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }


        private void update(PanelDeviceBean panelDeviceBean, int position) {
            // Expects the item view's tag to hold the MistItem for this row.
            MistItem mistItem = (MistItem) itemView.getTag();
            // The map is reused per holder and cleared first, so no keys from an earlier bind
            // reach the controller.
            mUpdateState.clear();
            mUpdateState.put("data", panelDeviceBean);
            // "end" is true only for the last row; with 3 items, only position 2 gets true.
            if (position == getItemCount() - 1) {
                mUpdateState.put("end", true);
            } else {
                mUpdateState.put("end", false);
            }
            mistItem.getController().updateState(mUpdateState);
        }

    }


    public interface OnItemClickListener {
        void onItemClick(PanelDeviceBean deviceBean);
    }
}
