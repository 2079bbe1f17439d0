/*
 * Renders device settings rows inside a PanelMoreActivity. Each MenuBean shows a title plus either
 * a subtitle with an optional arrow (switch mode 0) or a toggle switch (any other mode). One
 * shared checked-change listener reads the MenuBean from the switch tag and forwards it to
 * mOnSwitchCheckedListener. A row tap goes to mOnItemClickListener with the IMenuBean, or, when
 * that is unset, to onItem2ClickListener with the MenuBean. The context must be a
 * PanelMoreActivity, because binding casts it to read the admin flag.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A MenuList which uses RecyclerView.Adapter as base class.
 * So you can implement your own ItemView simply.
 */
public class DevMenuListAdapter extends MenuList2Adapter {
    /**
     * Static so the static DevViewHolder can read it. Each new adapter overwrites it.
     */
    private static int mSubTitleColor;
    private static int padding;
    private List<MenuBean> mMenuBeans;
    private OnItemClickListener mOnItemClickListener;
    private OnItem2ClickListener onItem2ClickListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;
    private Context mContext;

    public DevMenuListAdapter(Context context) {
        super(context);
        mContext = context;
        // 6 dp converted to pixels. This is the gap between subtitle text and the arrow drawable.
        padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(mContext, R.color.device_subtitle_font);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_menu, parent, false);
        DevViewHolder vh = new DevViewHolder(v);
        // Every holder gets the same listener instance. It tells rows apart only by the switch
        // tag.
        vh.setOnSwitchCheckedListener(onCheckedChangeListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        // The listener is detached while update calls setChecked. Otherwise rebinding a row would
        // report a switch change the user never made. It is reattached afterwards.
        holder.setOnSwitchCheckedListener(null);
        holder.update(menuBean);
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);
        // Throws ClassCastException if the adapter was built with any context other than
        // PanelMoreActivity.
        boolean isOwner = ((PanelMoreActivity) mContext).getIsAdmin();
        // The target string is parsed to an int and compared with resource ids. A non-numeric
        // target throws NumberFormatException.
        int target = Integer.valueOf(data.getTarget());
        // Runs after update has drawn the arrow, so non-admins end up with rename and position
        // rows that show no arrow.
        if (!isOwner && (target == R.id.action_rename || target == R.id.action_dev_position)) {
            ViewUtils.setTextViewDrawableGone(((DevViewHolder) holder).subTitleView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one listener fires. The IMenuBean listener takes priority over the MenuBean
                // one.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                } else if (onItem2ClickListener != null) {
                    onItem2ClickListener.onItemClick(menuBean);
                }
            }
        });
    }

    private void bindSubTitleView(IMenuBean info, DevViewHolder vh) {
        TextView tv = vh.subTitleView;
        String subTitle = info.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(tv);
            tv.setText(subTitle);
        } else {
            if (!info.isClick()) {
                ViewUtils.setViewGone(tv);
            }
        }

        if (info.isClick()) {
            ViewUtils.setViewVisible(tv);
            if (TextUtils.isEmpty(subTitle)) {
                tv.setCompoundDrawablePadding(0);
            } else {
                tv.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(tv, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(tv);
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect. A
     * null list empties the menu.
     */
    @Override
    public void setData(List<MenuBean> data) {
        mMenuBeans.clear();
        if (data != null) {
            mMenuBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener mOnSwitchCheckedListener) {
        this.mOnSwitchCheckedListener = mOnSwitchCheckedListener;
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean menuBean, boolean isChecked);
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean menuBean);
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean iMenuBean);
    }

    /**
     * The tag is null only in switch mode 0, when the switch is hidden. A change with no
     * registered listener is ignored.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) compoundButton.getTag(), isChecked);
            }
        }
    };


    public static class DevViewHolder extends ViewHolder {
        private final TextView titleView, subTitleView;
        private final SwitchButton sSb;

        public DevViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            sSb = itemView.findViewById(R.id.sb_subtitle);
        }

        @Override
        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());
            // The tag is set first and then reset per mode. A hidden switch ends up carrying no
            // bean.
            sSb.setTag(menuBean);
            // Mode 0 shows the subtitle. Mode 1 shows a checked switch, and any other mode an
            // unchecked one: for example, mode 2 shows the switch off.
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                sSb.setChecked(menuBean.getSwitchMode() == 1);
            }
        }

        @Override
        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            sSb.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        /**
         * bind数据的时候调用 设置子标题数据
         */
        private void bindSubTitleView(IMenuBean info, DevViewHolder vh) {
            TextView tv = vh.subTitleView;
            String subTitle = info.getSubTitle();
            // The text is always set, even when empty, so a recycled row drops its old subtitle.
            tv.setText(subTitle);
            if ((!TextUtils.isEmpty(subTitle))) {
                // When the subtitle equals the "check immediately" string, the title is replaced
                // by the network-status initial string.
                if (subTitle.equals(MicroContext.getApplication().getString(R.string.ty_device_network_check_immediately))) {
                    vh.titleView.setText(MicroContext.getApplication().getString(R.string.ty_device_network_status_init));
                }
                ViewUtils.setViewVisible(tv);
                // A subtitle colour of -1 means no custom colour, so the shared default colour is
                // used.
                if (info.getSubTitleColor() != -1) {
                    tv.setTextColor(info.getSubTitleColor());
                } else {
                    tv.setTextColor(mSubTitleColor);
                }
            } else {
                // An empty subtitle hides the view only when the row is not clickable. A clickable
                // row keeps it visible to show the arrow alone.
                if (!info.isClick())
                    ViewUtils.setViewGone(tv);
            }
            if (info.isClick()) {
                ViewUtils.setViewVisible(tv);
                // Without text, padding is zero so the arrow sits flush. With text, the 6 dp gap
                // separates them.
                if (TextUtils.isEmpty(subTitle)) {
                    tv.setCompoundDrawablePadding(0);
                } else {
                    tv.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(tv, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(tv);
            }
        }
    }
}
