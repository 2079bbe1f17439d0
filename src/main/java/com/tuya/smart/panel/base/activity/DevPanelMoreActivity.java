/*
 * Builds the device detail screen on top of PanelMoreActivity. It picks a presenter by device type
 * and sets up the views for mesh, shared and other devices. onCreate runs toolbar, view, click and
 * data setup in that order, and initData asks the presenter for menu items and, for
 * DevPanelMorePresenter, for tools and third-party controls. The presenter answers through
 * updateItemList, which moves rename, network-check and position entries into a separate base-info
 * list, and through showAvailableThirdControl, which shows third-party controls in horizontal
 * pages with a page indicator. Clicks on remove and reset go to the presenter as action ids.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.horizontalPage.HorizontalPageLayoutManager;
import com.tuya.smart.panel.base.view.horizontalPage.PagingScrollHelper;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevPanelMoreActivity extends PanelMoreActivity implements IPanelMoreExtensionView {

    private final static String tag = "DevPanelMoreActivity";
    /**
     * Holds the base-info entries split out by the most recent updateItemList call for a
     * non-shared device.
     */
    private List<MenuBean> infoList = new ArrayList<>();
    private String mDevId;

    private PanelMoreActivity.AvailableControlAdapter availableControlAdapter;
    /**
     * One helper is kept for the activity's lifetime, so each showThirdControl call attaches this
     * same helper to the recycler again.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Last page reported by the pager. The indicator is redrawn only when a different page index
     * arrives.
     */
    private int indicatorIndex = 0;

    @Override
    public PanelMorePresenter getPresenter(Context context, IPanelMoreView iPanelMoreView) {
        Intent intent = getIntent();
        PanelMorePresenter presenter = null;
        // The mesh device types try a mesh presenter first. If there is none, the activity
        // finishes, but a DevPanelMorePresenter is still returned so the caller never receives
        // null.
        if (mDevType == PanelMoreModel.TYPE_MENU_MESH_SUPPORT_GROUP
                || mDevType == PanelMoreModel.TYPE_MENU_MESH_UNSUPPORT_GROUP) {
            presenter = MeshServiceManager.getMeshMorePresenter(DevPanelMoreActivity.this, intent, this);
            if (presenter == null) {
                finish();
            }
        }

        if (presenter == null) {
            presenter = new DevPanelMorePresenter(context, intent, iPanelMoreView);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mDevType, the base views and mPresenter are inherited, and the init steps below read
        // them, so they run only after super.onCreate.
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
        initClick();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.device_detail));
    }

    private void initData() {
        // updateData applies to every presenter type. Tools and third-party controls are requested
        // only when the presenter is a DevPanelMorePresenter, so a mesh presenter gets updateData
        // alone.
        mPresenter.updateData();

        if (mPresenter instanceof DevPanelMorePresenter) {
            ((DevPanelMorePresenter) mPresenter).updateDataTool();
            ((DevPanelMorePresenter) mPresenter).updateThirdControl();
        }
    }

    private void initView() {
        // Read here for getDevInfo. A null or empty id makes it drop the network-check entry.
        mDevId = getIntent().getStringExtra("extra_panel_dev_id");
        mBaseInfoTv.setText(getString(R.string.ty_device_detail_section_name));
        // Mesh devices show the ll_dev block to admins only and always hide reset. Shared devices
        // hide reset and base info but always show ll_dev, relabelled for share removal. Every
        // other type applies the admin check alone.
        if (mDevType == PanelMoreModel.TYPE_MENU_MESH_SUPPORT_GROUP
                || mDevType == PanelMoreModel.TYPE_MENU_MESH_UNSUPPORT_GROUP) {
            showDevView();
            setViewGone(resetView);
        } else if (mDevType == PanelMoreModel.TYPE_MENU_SHARE) {
            ViewUtils.setViewGone(resetView);
            mBaseInfoLayout.setVisibility(View.GONE);
            setViewVisible(findViewById(R.id.ll_dev));
            updateShareDevUI();
        } else {
            showDevView();
        }
    }

    private void initClick() {
        removeDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shared device removes the share instead of unconnecting the device.
                if (mDevType == PanelMoreModel.TYPE_MENU_SHARE) {
                    mPresenter.onItemClick(R.id.action_remove_share);
                } else {
                    mPresenter.onItemClick(R.id.action_unconnect);
                }
            }
        });

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onItemClick(R.id.action_resume_factory_reset);
            }
        });
    }

    private void updateShareDevUI() {
        // The remove button keeps its click handler, which already sends the share-removal action
        // for this type. Only its label changes here.
        removeDeviceView.setText(getString(R.string.ty_share_delete));
        mBaseInfoLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams shareLp = mThirdControlTv.getLayoutParams();
        ViewGroup.MarginLayoutParams shareMlp;
        if (shareLp instanceof ViewGroup.MarginLayoutParams) {
            shareMlp = (ViewGroup.MarginLayoutParams) shareLp;
        } else {
            shareMlp = new ViewGroup.MarginLayoutParams(shareLp);
        }
        shareMlp.topMargin = 0;
    }

    private void showDevView() {
        // The ll_dev block is shown only when getIsAdmin is true, and hidden otherwise.
        if (getIsAdmin()) {
            setViewVisible(findViewById(R.id.ll_dev));
        } else {
            findViewById(R.id.ll_dev).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateItemList(List<MenuBean> list) {
        // Shared devices skip the base-info split entirely, so mDevInfoAdapter receives no data
        // here.
        if (mDevType == PanelMoreModel.TYPE_MENU_SHARE) {
            mAdapter.setData(list);
        } else {
            // getDevInfo removes the matched entries from list in place, so the main adapter gets
            // only what is left. For example, [rename, network check, position, feedback] yields
            // infoList [rename, network check, position] and list [feedback], which then passes
            // through setThinBorder.
            infoList = getDevInfo(list);
            // An empty split hides the base-info section, yet the adapter still receives the empty
            // list.
            if (infoList == null || infoList.size() == 0) {
                mBaseInfoLayout.setVisibility(View.GONE);
            }
            mDevInfoAdapter.setData(infoList);
            list = setThinBorder(list);
            mAdapter.setData(list);
        }
    }

    /**
     * Matches entries by comparing their title or subtitle with localized strings and keeps their
     * original order. The list must be modifiable, because matched entries are removed through its
     * iterator.
     */
    private List<MenuBean> getDevInfo(List<MenuBean> list) {
        List<MenuBean> infoList = new ArrayList<>();
        for (Iterator<MenuBean> iterator = list.iterator(); iterator.hasNext(); ) {
            MenuBean bean = iterator.next();
            if (bean.getData().getTitle().equals(getString(R.string.rename_device))) {
                infoList.add(bean);
                iterator.remove();
            } else if (bean.getData().getSubTitle().equals(getString(R.string.ty_device_network_check_immediately))) {
                // The network-check entry is kept only for a non-empty id that does not contain
                // "vdevo". It is removed from list either way, so in those cases it appears in
                // neither list.
                if (!TextUtils.isEmpty(mDevId) && !mDevId.contains("vdevo")) {
                    infoList.add(bean);
                }
                iterator.remove();
            } else if (bean.getData().getTitle().equals(getString(R.string.device_position))) {
                infoList.add(bean);
                iterator.remove();
            }

        }
        return infoList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the presenter gets it unchanged.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showAvailableThirdControl(List<ThirdControlBean> availableControl) {
        showThirdControl(availableControl);
    }


    private void showThirdControl(final List<ThirdControlBean> list) {
        // A null or empty list hides the whole third-party control area.
        if (list == null || list.size() == 0) {
            mThirdControlView.setVisibility(View.GONE);
        } else {
            mThirdControlView.setVisibility(View.VISIBLE);

            //大于4个,需要滚动并显示长度
            if (list.size() > 4) {
                mThirdControlIndicator.setVisibility(View.VISIBLE);
            }

            RecyclerViewUtils.initRecycler(mThirdControlRecyclerView);
            // Built with 1 and 4, matching the threshold of four above. Each call creates a fresh
            // layout manager and adapter, so earlier items are replaced rather than appended.
            HorizontalPageLayoutManager pageLayoutManager = new HorizontalPageLayoutManager(1, 4);
            mThirdControlRecyclerView.setLayoutManager(pageLayoutManager);
            availableControlAdapter = new PanelMoreActivity.AvailableControlAdapter(this);
            mThirdControlRecyclerView.setAdapter(availableControlAdapter);

            availableControlAdapter.setData(list);
            availableControlAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ThirdControlBean bean) {
                    mPresenter.onThirdControlClick(bean.getUrl());
                }
            });

            scrollHelper.setUpRecycleView(mThirdControlRecyclerView);
            scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    // Repeated reports of the same page are ignored, so the indicator updates only
                    // on a real page change.
                    if (indicatorIndex != index) {
                        indicatorIndex = index;
                        mThirdControlIndicator.updateIndicators(index);
                    }
                }
            });

            // The page count is read in a runnable queued on the recycler, so it runs after the
            // setup above. The indicator starts on page 0, and it is built only when there are
            // more than four controls.
            mThirdControlRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (list.size() > 4) {
                        mThirdControlIndicator.createIndicators(scrollHelper.getPageCount(), 0);
                    }
                }
            });
        }

    }

    @Override
    protected String getPageName() {
        return tag;
    }

}
