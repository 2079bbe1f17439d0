/*
 * Shows a list of Region.Server entries as a single-choice RecyclerView list. Each row shows the
 * server name and a check mark that is visible only for the selected position. Selection lives in
 * areaChooseMap, keyed by position: the constructor selects the first entry, setSelectData moves
 * the selection and redraws, and isCheckPosition reads it back. Row taps only report the server
 * and position to the registered listener, so the caller decides whether to call setSelectData.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAreaSelectAdapter extends RecyclerView.Adapter<DataAreaSelectAdapter.DataAreaViewHolder> {

    private List<Region.Server> datas = new ArrayList<>();

    private OnItemClickListener mListener;
    /**
     * Maps each list position to whether that row is checked; a position missing from the map
     * counts as unchecked.
     */
    private Map<Integer, Boolean> areaChooseMap = new HashMap<>();

    private Context mContext;

    public DataAreaSelectAdapter(Context context, List<Region.Server> datas) {
        mContext = context;
        this.datas = datas;

        // Marks position 0 as the initial choice and every other position as unchecked; an empty
        // list leaves the map empty.
        for (int i = 0; i < this.datas.size(); i++) {
            if (i == 0) {
                areaChooseMap.put(i, true);
            } else {
                areaChooseMap.put(i, false);
            }
        }
    }

    @NonNull
    @Override
    public DataAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.login_layout_data_area_item, null);
        return new DataAreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataAreaViewHolder holder, int adapterPositon) {
        // A null lookup, for a position never put in the map, falls back to unchecked and hides
        // the icon.
        Boolean checked = areaChooseMap.get(adapterPositon);
        if (checked == null) {
            checked = false;
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the row text lines up whether or
        // not the row is checked.
        holder.iv.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.iv.setColorFilter(mContext.getResources().getColor(R.color.uispecs_check_color));

        // The first entry is labelled as recommended by appending the recommend string in
        // parentheses after the server name.
        if (adapterPositon == 0) {
            holder.tv.setText(datas.get(adapterPositon).getName() + " (" + mContext.getString(R.string.login_region_recommend) + ")");
        } else {
            holder.tv.setText(datas.get(adapterPositon).getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(datas.get(adapterPositon), adapterPositon);
                }
            }
        });

    }

    /**
     * Clears every position, then checks regionPosition, so only that row stays checked;
     * notifyDataSetChanged rebinds all rows to show the change.
     */
    public void setSelectData(int regionPosition) {
        for (int i = 0; i < datas.size(); i++) {
            areaChooseMap.put(i, false);
        }
        areaChooseMap.put(regionPosition, true);
        notifyDataSetChanged();
    }

    /**
     * Returns false for any position that has no map entry.
     */
    public boolean isCheckPosition(int position) {
        Boolean checked = areaChooseMap.get(position);
        if (checked == null) {
            return false;
        } else {
            return checked;
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    class DataAreaViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView iv;

        public DataAreaViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_data_area);
            iv = (ImageView) itemView.findViewById(R.id.iv_data_area_choose);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Region.Server server, int position);
    }

}
