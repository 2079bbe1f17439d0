package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists MenuSwitchBean rows, each with a title and an info text that is hidden when the name is
 * empty. Tappability and the arrow are both controlled by canClick. canClick is set together with
 * the click listener through setmOnItemClickListener, and until then rows show no arrow and ignore
 * taps. That setter does not notify, so a change applies only to rows bound afterwards.
 */
public class DevSwitchMenuListAdapter extends RecyclerView.Adapter<DevSwitchMenuListAdapter.DevViewHolder> {
    /**
     * The adapter's own copy, refilled by setData. It is never the caller's list.
     */
    private List<MenuSwitchBean> mMenuBeans;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public DevSwitchMenuListAdapter(Context context) {
        mMenuBeans = new ArrayList<>();
        mContext = context;
    }

    @Override
    public DevViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_switch_item_dev_menu, parent, false);
        DevViewHolder vh = new DevViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DevViewHolder holder, int position) {
        holder.update(mMenuBeans.get(position));
        final MenuSwitchBean menuBean = mMenuBeans.get(position);
        // The arrow is shown only for clickable rows, so its visibility matches whether a tap does
        // anything.
        holder.panelMenuArrow.setVisibility(canClick ? View.VISIBLE : View.GONE);
        if (canClick) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row can be clickable with a null listener, in which case taps do nothing.
                    if (mOnItemClickListener == null) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(menuBean);
                }
            });
        } else {
            // Clearing the handler stops a recycled row from keeping a listener from an earlier
            // bind.
            holder.itemView.setOnClickListener(null);
        }

    }


    /**
     * A null list empties the adapter. Every row is then redrawn.
     */
    public void setData(List<MenuSwitchBean> data) {
        mMenuBeans.clear();
        if (data != null) {
            mMenuBeans.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }


    /**
     * Defaults to false, so rows are not tappable until setmOnItemClickListener sets it.
     */
    private boolean canClick;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener, boolean canClick) {
        this.mOnItemClickListener = mOnItemClickListener;
        this.canClick = canClick;
    }

    public interface OnItemClickListener {
        void onItemClick(MenuSwitchBean menuBean);
    }


    public static class DevViewHolder extends RecyclerView.ViewHolder {
        private TextView panelMenuListTitle;
        private TextView panelMenuListInfo;
        private TextView panelMenuArrow;

        public DevViewHolder(View itemView) {
            super(itemView);
            panelMenuListTitle = (TextView) itemView.findViewById(R.id.panel_menu_list_title);
            panelMenuListInfo = (TextView) itemView.findViewById(R.id.panel_menu_list_info);
            panelMenuArrow = (TextView) itemView.findViewById(R.id.panel_menu_arrow);
        }

        public void update(MenuSwitchBean menuBean) {

            panelMenuListTitle.setText(menuBean.getTitle());
            // A null or empty name hides the info text, and the title is always shown.
            if (TextUtils.isEmpty(menuBean.getName())) {
                panelMenuListInfo.setVisibility(View.GONE);
            } else {
                panelMenuListInfo.setVisibility(View.VISIBLE);
                panelMenuListInfo.setText(menuBean.getName());
            }
        }

    }


}
