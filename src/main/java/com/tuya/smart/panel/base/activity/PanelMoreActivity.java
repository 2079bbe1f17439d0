/*
 * Holds the shared base of the "more" settings screen for a device or a group; the static launcher
 * opens the group or the device subclass depending on the group id. onCreate inflates one layout,
 * finds its views, gives the main menu list and the device-info list their adapters, gets the
 * presenter from the subclass and then attaches click listeners. A tap on any menu row parses the
 * row's target into an int and passes it to the presenter; back presses also go to the presenter,
 * which ends the screen by calling exit with a result. Subclasses supply the presenter and fill
 * the lists, and can use AvailableControlAdapter for the third-party control row.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevMenuListAdapter;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.horizontalPage.CircleIndicator;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    protected static final String TAG = "PanelMoreActivity";
    /**
     * Request code given to startActivityForResult by gotPanelMoreActivity; callers match it when
     * the result comes back.
     */
    public static final int REQUEST_PANEL_MORE = 1092;

    /**
     * Read from the "extra_panel_more_panel" extra; it is 0 when the extra is missing.
     */
    protected int mDevType;

    protected TextView removeDeviceView;

    protected TextView removeGroupView;

    protected View resetView;

    protected PanelMorePresenter mPresenter;

    /**
     * Set only by getIsAdmin, which refreshes it from the presenter on every call.
     */
    private boolean isAdmin;

    protected RecyclerView mRecyclerView;
    protected DevMenuListAdapter mAdapter;

    protected RecyclerView mThirdControlRecyclerView;

    protected DevMenuListAdapter mDevInfoAdapter;
    protected RecyclerView mDevInfoRecycler;
    protected TextView mBaseInfoTv;
    protected TextView mThirdControlTv;
    protected LinearLayout mBaseInfoLayout;
    protected CircleIndicator mThirdControlIndicator;
    protected View mThirdControlView;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must find the views before initAdapter uses them, and
        // initClick needs the adapters; the click listeners read mPresenter only when a row is
        // tapped, by which point initPresenter has run.
        setContentView(R.layout.panel_activity_panel_more);
        initToolbar();
        initView();
        initAdapter();
        initPresenter();
        initClick();
    }

    private void initAdapter() {
        // The main menu list gets a layout manager that refuses vertical scrolling, so the list
        // never scrolls by itself, while the device-info list uses a plain vertical manager.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDevInfoRecycler.setLayoutManager(linearLayoutManager);

        mAdapter = new DevMenuListAdapter(this);
        mDevInfoAdapter = new DevMenuListAdapter(this);
        // RecyclerViewUtils setup is applied to the main menu list only, not to the device-info
        // list.
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mDevInfoRecycler.setAdapter(mDevInfoAdapter);
    }

    private void initView() {
        // Same key that gotPanelMoreActivity writes the panel type under.
        mDevType = getIntent().getIntExtra("extra_panel_more_panel", 0);
        mBaseInfoLayout = (LinearLayout) findViewById(R.id.ll_base_info);
        mBaseInfoTv = (TextView) findViewById(R.id.tv_base_info);
        mDevInfoRecycler = (RecyclerView) findViewById(R.id.recycler_device_info);
        mThirdControlView = findViewById(R.id.ll_third_control);
        mThirdControlTv = (TextView) findViewById(R.id.tv_third_control);
        mThirdControlRecyclerView = (RecyclerView) findViewById(R.id.recycler_available_control);
        mThirdControlIndicator = (CircleIndicator) findViewById(R.id.indicator_available_control);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_panel_more);
        resetView = findViewById(R.id.tv_reset_dev);
        removeDeviceView = (TextView) findViewById(R.id.tv_remove_dev);
        removeGroupView = (TextView) findViewById(R.id.tv_remove_group);
    }

    private void initClick() {
        mAdapter.setmOnItemClickListener(new DevMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean iMenuBean) {
                // The menu bean carries its id as a string target; for example "3" becomes menu id
                // 3. A target that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                int menuID = Integer.valueOf(iMenuBean.getTarget());
                mPresenter.onItemClick(menuID);
            }
        });

        mDevInfoAdapter.setmOnItemClickListener(new DevMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean iMenuBean) {
                int menuID = Integer.valueOf(iMenuBean.getTarget());
                mPresenter.onItemClick(menuID);
            }
        });
    }

    private void initPresenter() {
        // Subclasses build the presenter; this activity is passed both as the context and as the
        // view the presenter reports back to.
        mPresenter = getPresenter(this, this);
    }

    public abstract PanelMorePresenter getPresenter(Context context, IPanelMoreView panelMoreView);

    /**
     * Empty here, so a subclass that wants the list shown must override it.
     */
    @Override
    public void updateItemList(List<MenuBean> menuBeanList) {
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the presenter decides and ends the screen through exit.
        mPresenter.exit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void exit(int resultCode, Intent data) {
        // Without data only the result code is set; either way finish runs first, and then the
        // slide-out transition replaces the default animation.
        if (data == null) {
            setResult(resultCode);
        } else {
            setResult(resultCode, data);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base activity's teardown; the null check covers a
        // presenter that was never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public boolean getIsAdmin() {
        // Asks the presenter on every call rather than trusting the cached field, so it depends on
        // onCreate having created the presenter.
        isAdmin = mPresenter.getIsAdmin();
        return isAdmin;
    }

    /**
     * 细边样式
     */
    public List<MenuBean> setThinBorder(List<MenuBean> mMenuBeanList) {
        for (MenuBean menuBean : mMenuBeanList) {
            BorderBean borderBean = BorderBean.thinMiddle();
            menuBean.setBorderBean(borderBean);
        }
        return mMenuBeanList;
    }


    public static void gotPanelMoreActivity(Activity mActivity, int panelType, String devId, String panelName, long groupId) {
        Intent intent;
        // Any positive group id opens the group screen; 0 or a negative id opens the device
        // screen. For example, groupId 12 opens GroupPanelMoreActivity with extra_is_group true,
        // and groupId 0 opens DevPanelMoreActivity with extra_is_group false.
        if (groupId > 0) {
            intent = new Intent(mActivity, GroupPanelMoreActivity.class);
        } else {
            intent = new Intent(mActivity, DevPanelMoreActivity.class);
        }

        intent.putExtra("extra_panel_more_panel", panelType);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", panelName);
        intent.putExtra("extra_panel_group_id", groupId);
        intent.putExtra("extra_is_group", groupId > 0);

        ActivityUtils.startActivityForResult(mActivity, intent, REQUEST_PANEL_MORE, 0, false);
    }

    /**
     * Click callback used by AvailableControlAdapter for a third-party control entry.
     */
    public interface OnItemClickListener {
        void onItemClick(ThirdControlBean thirdControlBean);
    }

    /**
     * An inner, non-static class, so each adapter holds a reference to its enclosing activity.
     */
    public class AvailableControlAdapter extends RecyclerView.Adapter<AvailableControlAdapter.ViewHolder> {

        private List<ThirdControlBean> list = new ArrayList<>();
        private Context mContext;
        private OnItemClickListener mOnItemClickListener;

        public AvailableControlAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public AvailableControlAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View moduleView = inflater.inflate(R.layout.panel_recycle_item_available_control, parent, false);
            return new AvailableControlAdapter.ViewHolder(moduleView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ThirdControlBean thirdControlBean = list.get(position);
            // The icon URI is loaded through a drawee controller with animations set to auto-play,
            // so animated icons start on their own.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(thirdControlBean.getIcon()).setAutoPlayAnimations(true).build();
            holder.mThirdControlNameTv.setText(thirdControlBean.getRemark());
            holder.mThirdControlIv.setController(draweeController);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean captured for this position is what the listener receives.
                    mOnItemClickListener.onItemClick(thirdControlBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Copies the items into the adapter's own list; null clears the list, and the whole list
         * is redrawn either way.
         */
        public void setData(List<ThirdControlBean> mList) {
            list.clear();
            if (mList != null) {
                list.addAll(mList);
            }
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView mThirdControlIv;
            private TextView mThirdControlNameTv;

            public ViewHolder(View mView) {
                super(mView);
                mThirdControlIv = (SimpleDraweeView) mView.findViewById(R.id.iv_third_control);
                mThirdControlNameTv = (TextView) mView.findViewById(R.id.tv_control_name);
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }

    class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            // Blocks vertical scrolling of the menu list.
            return false;//禁止滑动
        }
    }
}
