/*
 * Builds the group detail screen on PanelMoreActivity for plain, shared and mesh groups. onCreate
 * sets the title and section label and resolves the presenter in initPresenter. Only when a
 * presenter exists does it wire the remove button and ask for data. The presenter then calls
 * updateItemList, which moves every entry except feedback into the base-info list and leaves
 * feedback in the main list. Activity results are forwarded to the presenter.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupPanelMoreActivity extends PanelMoreActivity {
    private final static String tag = "GroupPanelMoreActivity";
    private List<MenuBean> infoList = new ArrayList<>();

    @Override
    public PanelMorePresenter getPresenter(Context context, IPanelMoreView iPanelMoreView) {
        Intent intent = getIntent();
        PanelMorePresenter presenter = null;
        // A mesh group tries a mesh group presenter first. If there is none, the activity finishes,
        // but a GroupPanelMorePresenter is still returned.
        if (mDevType == PanelMoreModel.TYPE_MENU_MESH_GROUP) {
            presenter = MeshServiceManager.getMeshGroupMorePresenter(GroupPanelMoreActivity.this, intent, this);
            if (presenter == null) {
                finish();
            }
        }

        if (presenter == null) {
            presenter = new GroupPanelMorePresenter(context, intent, iPanelMoreView);
        }

        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
        // Must run before initData, because for a mesh group it replaces mPresenter with a fresh
        // mesh lookup that updateData is then called on.
        initPresenter();
        // When the mesh lookup failed, finish was already requested. This return skips click and
        // data setup, so neither touches a null presenter.
        if (mPresenter == null) {
            return;
        }
        initClick();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.group_detail));
    }

    private void initData() {
        mPresenter.updateData();
    }

    private void initClick() {
        removeGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain and mesh groups dismiss the group; every other type unconnects.
                if (mDevType == PanelMoreModel.TYPE_MENU_GROUP
                        || mDevType == PanelMoreModel.TYPE_MENU_MESH_GROUP) {
                    mPresenter.onItemClick(R.id.action_group_dismiss);
                } else {
                    mPresenter.onItemClick(R.id.action_unconnect);
                }
            }
        });
    }

    /**
     * Mesh groups get a fresh mesh presenter, and on null the method finishes and returns without
     * showing any group view. Shared groups always show ll_group, hide base info and relabel the
     * remove button. Every other type shows ll_group to admins only.
     */
    protected void initPresenter() {
        Intent intent = getIntent();
        if (mDevType == PanelMoreModel.TYPE_MENU_MESH_GROUP) {
            mPresenter = MeshServiceManager.getMeshGroupMorePresenter(GroupPanelMoreActivity.this, intent, this);
            if (mPresenter == null) {
                finish();
                return;
            }
            showGroupView();
        } else if (mDevType == PanelMoreModel.TYPE_MENU_GROUP_SHARE) {
            setViewVisible(findViewById(R.id.ll_group));
            mBaseInfoLayout.setVisibility(View.GONE);
            removeGroupView.setText(getString(R.string.ty_share_delete));
        } else {
            showGroupView();
        }
    }

    private void showGroupView() {
        // Only admins see the ll_group block. Everyone else has it hidden.
        if (getIsAdmin()) {
            setViewVisible(findViewById(R.id.ll_group));
        } else {
            findViewById(R.id.ll_group).setVisibility(View.GONE);
        }
    }


    private void initView() {
        mBaseInfoTv.setText(getString(R.string.ty_device_detail_section_group));
    }

    @Override
    public void updateItemList(List<MenuBean> list) {
        // A shared group shows the list unchanged, without a base-info split.
        if (mDevType == PanelMoreModel.TYPE_MENU_GROUP_SHARE) {
            mAdapter.setData(list);
        } else {
            infoList = getGroupInfo(list);
            if (infoList == null || infoList.size() == 0) {
                mBaseInfoLayout.setVisibility(View.GONE);
            }
            mDevInfoAdapter.setData(infoList);
            list = setThinBorder(list);
            mAdapter.setData(list);
        }
    }

    /**
     * Every entry whose title is not the feedback string moves into the base-info list. For
     * example, [rename, position, feedback] yields infoList [rename, position] and leaves list as
     * [feedback]. The list must be modifiable, because entries are removed through its iterator.
     */
    private List<MenuBean> getGroupInfo(List<MenuBean> list) {
        List<MenuBean> infoList = new ArrayList<>();
        for (Iterator<MenuBean> iterator = list.iterator(); iterator.hasNext(); ) {
            MenuBean bean = iterator.next();
            if (!bean.getData().getTitle().equals(getString(R.string.feedback_title))) {
                infoList.add(bean);
                iterator.remove();
            }

        }
        return infoList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the presenter receives it unchanged.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return tag;
    }

}
