/*
 * Shows a group's settings menu from MenuBean entries kept in a private list. Each row has a title
 * plus either a subtitle (switchMode 0) or a SwitchButton. Row taps pass the row's IMenuBean to an
 * OnItemClickListener. Switch toggles pass the MenuBean, read from the switch's tag, and the new
 * state to a DevMenuListAdapter.OnSwitchButtonCheckedListener. Binding needs the context to be a
 * GroupPanelMoreActivity, whose admin flag decides whether the rename and position rows keep their
 * trailing drawable.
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
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class GroupMenuListAdapter extends MenuList2Adapter {

    private Context mContext;
    /**
     * These fields are static so the static GroupViewHolder can read them, and each construction
     * overwrites them for every instance. padding is 6dp converted to pixels.
     */
    private static int padding;
    private static int mSubTitleColor;

    private List<MenuBean> mMenuBeans;

    private OnItemClickListener mOnItemClickListener;

    private DevMenuListAdapter.OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    /**
     * Shared by all rows. It reads the MenuBean from the switch's tag, which update sets in switch
     * mode and clears in subtitle mode.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                MenuBean menuBean = (MenuBean) buttonView.getTag();
                mOnSwitchCheckedListener.onChecked(menuBean, isChecked);
            }
        }
    };

    public GroupMenuListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(mContext, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.tuya.smart.panel.R.layout.panel_recycler_item_dev_menu, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        // The listener is attached at creation and again after each bind; update() sets the tag it
        // reads.
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        // The listener is detached during update so that setChecked restoring the saved state does
        // not report a toggle as if the user made it.
        holder.setOnSwitchCheckedListener(null);
        holder.update(menuBean);
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);

        // The cast throws ClassCastException for any other context type. getTarget must be a
        // decimal integer string, such as a view id, or Integer.valueOf throws
        // NumberFormatException.
        boolean isAdmin = ((GroupPanelMoreActivity) mContext).getIsAdmin();
        int target = Integer.valueOf(data.getTarget());
        // 是否是admin身份
        if (!isAdmin && (target == com.tuya.smart.panel.R.id.action_group_rename
                || target == com.tuya.smart.panel.R.id.action_group_position)) {
            // For non-admins, the rename and position rows lose any right-side drawable that
            // update attached to the subtitle.
            ViewUtils.setTextViewDrawableGone(((GroupViewHolder) holder).subTitleView);
        }

        // The click handler captures this bind's data, so a recycled view reports the row it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public void setData(List<MenuBean> datas) {
        // A null list clears every row rather than being ignored.
        mMenuBeans.clear();
        if (null != datas) {
            mMenuBeans.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public MenuBean getItem(int position) {
        // The position must lie within getItemCount, because the list access is unchecked.
        return mMenuBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnSwitchCheckedListener(DevMenuListAdapter.OnSwitchButtonCheckedListener listener) {
        mOnSwitchCheckedListener = listener;
    }

    private void bindSubTitleView(IMenuBean data, GroupViewHolder holder) {
        TextView subTitle = holder.subTitleView;
        String subTitleString = data.getSubTitle();
        if (!TextUtils.isEmpty(subTitleString)) {
            ViewUtils.setViewVisible(subTitle);
            subTitle.setText(subTitleString);
        } else {
            if (!data.isClick()) {
                ViewUtils.setViewGone(subTitle);
            }
        }

        if (data.isClick()) {
            ViewUtils.setViewVisible(subTitle);
            if (TextUtils.isEmpty(subTitleString)) {
                subTitle.setCompoundDrawablePadding(0);
            } else {
                subTitle.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTitle, com.tuya.smart.panel.R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitle);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean menuBean);
    }

    public static class GroupViewHolder extends ViewHolder {
        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton sSb;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            sSb = (SwitchButton) itemView.findViewById(R.id.sb_subtitle);
        }

        /**
         * The switch tag is set first and then reassigned in each branch. Subtitle mode hides the
         * switch and clears the tag.
         */
        @Override
        public void update(MenuBean bean) {
            IMenuBean data = bean.getData();
            titleView.setText(data.getTitle());
            sSb.setTag(bean);
            // switchMode 0 shows the text subtitle. Any other value shows the switch, checked only
            // for 1, so a value of 2 shows it unchecked.
            if (bean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(bean);
                sSb.setChecked(bean.getSwitchMode() == 1);
            }
        }

        @Override
        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            sSb.setOnCheckedChangeListener(listener);
        }

        /**
         * The text is set before the visibility checks, so an empty subtitle also clears stale
         * text. A subtitle color of -1 selects the shared default color. Clickable rows always
         * stay visible with an arrow, using zero drawable padding when there is no text so the
         * arrow sits flush. A non-clickable row with empty text is hidden.
         */
        private void bindSubTitleView(final IMenuBean data, GroupViewHolder holder) {
            TextView subTitle = holder.subTitleView;
            String subTitleString = data.getSubTitle();
            subTitle.setText(subTitleString);
            if (!TextUtils.isEmpty(subTitleString)) {
                ViewUtils.setViewVisible(subTitle);
                if (data.getSubTitleColor() != -1) {
                    subTitle.setTextColor(data.getSubTitleColor());
                } else {
                    subTitle.setTextColor(mSubTitleColor);
                }
            } else {
                if (!data.isClick()) {
                    ViewUtils.setViewGone(subTitle);
                }
            }

            if (data.isClick()) {
                ViewUtils.setViewVisible(subTitle);
                if (TextUtils.isEmpty(subTitleString)) {
                    subTitle.setCompoundDrawablePadding(0);
                } else {
                    subTitle.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTitle, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitle);
            }
        }

    }

}
