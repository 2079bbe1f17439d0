/*
 * Shows the devices linked to one device in a swipeable list, under a header with that device's
 * icon, name and room. DevLinkPresenter loads and removes the links and calls back updateData and
 * updateHead; the activity only renders results and routes taps. Tapping a row opens the settings
 * screen for that link, swiping a row reveals a delete action, and the add button opens the
 * chooser while fewer than three links exist. Results from the chooser and settings screens
 * trigger reloads through the presenter.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevLinkListAdapter;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.presenter.DevLinkPresenter;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class DevLinkActivity extends BaseActivity implements IDevLinkView {
    private static final String TAG = "DevLinkActivity";
    private DevLinkPresenter mPresenter;
    private DevLinkListAdapter mAdapter;
    private String mDevId;

    //headView
    private View mHeader;
    private SimpleDraweeView mHeadIcon;
    private TextView mHeadName, mHeadRoom;

    private TextView mAddLink;
    private RelativeLayout mLinkEmpty;
    private SwipeMenuRecyclerView mLinkList;
    /**
     * Device shown in the header and passed to the child screens. It starts equal to mDevId, but
     * updateHead can replace it, while mDevId stays the id the presenter loads and removes links
     * for.
     */
    private String mMainId;

    /**
     * Gives every row one right-side delete item, mg_68 wide. A tap on it is handled by the menu
     * item listener in setListener, not here.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            // 1. DELETE
            SwipeMenuItem deleteItem = new SwipeMenuItem(DevLinkActivity.this)
                    .setBackground(R.drawable.panel_shape_delete_red)
                    .setText(R.string.ty_delete).setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(-1);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_link);
        initToolbar();
        // initView must run before addHeader, which inflates against mLinkList and adds the header
        // to it. The presenter is created last so that any callback into updateData or updateHead
        // finds the adapter and header views already set up.
        initView();
        addHeader();
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_link);
    }

    private void initView() {
        // Both ids come from the devId extra written by gotoDevLinkActivity; if the extra is
        // missing, both are null.
        mDevId = mMainId = getIntent().getStringExtra("devId");
        mLinkEmpty = findViewById(R.id.rl_link_empty);
        mAddLink = findViewById(R.id.btn_add_link);
        mLinkList = findViewById(R.id.rv_link_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mLinkList.setLayoutManager(mLayoutManager);
        mLinkList.setSwipeMenuCreator(mSwipeMenuCreator);
        // Listeners are attached before mAdapter is assigned, which works because they read it
        // only when a tap happens.
        setListener();
        mAdapter = new DevLinkListAdapter(DevLinkActivity.this, DevLinkListAdapter.LINK_LIST);
        mLinkList.setAdapter(mAdapter);
    }

    private void addHeader() {
        // Inflated with the list as parent but not attached (false), because addHeaderView places
        // it.
        mHeader = getLayoutInflater().inflate(R.layout.panel_link_list_header, mLinkList, false);
        mHeadIcon = mHeader.findViewById(R.id.sd_dev_icon);
        mHeadName = mHeader.findViewById(R.id.tv_dev_name);
        mHeadRoom = mHeader.findViewById(R.id.tv_dev_room);
        mLinkList.addHeaderView(mHeader);
    }

    @Override
    public void updateHead(String devid) {
        mMainId = devid;
        // Icon and name change only when the SDK cache has the device; otherwise the header keeps
        // what it showed before. An empty icon URL also leaves the previous image in place.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mMainId);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(bean.getIconUrl())
                        .setAutoPlayAnimations(true)
                        .build();
                mHeadIcon.setController(controller);
            }
            mHeadName.setText(bean.getName());
        }
        // The room line is hidden when the device has no room or the room's name is empty.
        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mMainId);
        if (room != null && !TextUtils.isEmpty(room.getName())) {
            mHeadRoom.setVisibility(View.VISIBLE);
            mHeadRoom.setText(room.getName());
        } else {
            mHeadRoom.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mLinkList.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The link name is read from the row's own tv_dev_name view, while the target id
                // comes from the adapter at the same position.
                TextView tvName = itemView.findViewById(R.id.tv_dev_name);
                SettingLinkActivity.gotoSettingLinkActivity(DevLinkActivity.this, mMainId,
                        mAdapter.getDevId(position), tvName.getText().toString());
            }

        });

        mLinkList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
                // Removal uses mDevId, not mMainId, so it edits the links of the device this
                // screen was opened for.
                int position = menuBridge.getAdapterPosition();
                mPresenter.removeData(position, mDevId);
            }
        });

        mAddLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three links is the cap: with 2 linked the chooser opens, and with 3 a link_limit
                // toast shows instead.
                int num = mPresenter.getLinkedNum();
                if (num < 3) {
                    ChooseLinkActivity.gotoChooseLinkActivity(DevLinkActivity.this, mMainId);
                } else {
                    ToastUtil.shortToast(DevLinkActivity.this, getString(R.string.link_limit));
                }
            }
        });
    }

    private void initPresenter() {
        mPresenter = new DevLinkPresenter(this, this);
        mPresenter.getData(mDevId);
    }

    @Override
    public void updateData(List<DevLinkBean> list) {
        mAdapter.setData(list);
        // list must not be null, since size() is called on it. An empty list swaps the list view
        // out for the empty-state layout.
        if (list.size() > 0) {
            mLinkList.setVisibility(View.VISIBLE);
            mLinkEmpty.setVisibility(View.GONE);
        } else {
            mLinkList.setVisibility(View.GONE);
            mLinkEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooseLinkActivity.CHOOSE_LINK_ACTIVITY) {
                // For the link chooser, the list reloads only if the result is OK and the child
                // reported a change through isUpdate.
                boolean update = data.getBooleanExtra("isUpdate", false);
                if (update) {
                    mPresenter.getData(mDevId);
                }
            }
        }
        // For the link settings, the list reloads whatever the result code is.
        if (requestCode == SettingLinkActivity.SETTING_LINK_ACTIVITY) {
            mPresenter.getData(mDevId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        mPresenter.onDestroy();
    }

    public static void gotoDevLinkActivity(Activity context, String devId) {
        Intent intent = new Intent(context, DevLinkActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
