/*
 * Edits the link settings between a main device and a linked device, then saves them through the
 * toolbar's done menu. The two device ids and the linked device's name come from the launching
 * intent; the adapter is built with both ids, and the presenter fetches the link info and hands it
 * back through updateData. On save, the presenter receives the tapped menu item's id, both ids and
 * the data-point map collected by the adapter.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.SettingLinkAdapter;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.presenter.SettingLinkPresenter;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.syteno.stencil.base.activity.BaseActivity;

public class SettingLinkActivity extends BaseActivity implements ISettingLinkView {

    private static final String TAG = "SettingLinkActivity";

    private RecyclerView mRecyclerView;

    private SettingLinkAdapter mAdapter;

    private SettingLinkPresenter mPresenter;

    private String mMainId;
    private String mLinkId;

    /**
     * Request code used by gotoSettingLinkActivity when it starts this screen for a result.
     */
    public static final int SETTING_LINK_ACTIVITY = 1002;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_link);
        // initToolbar also reads the device ids from the intent, so it must run before initView
        // and initPresenter, which both use them.
        initToolbar();
        initView();
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        mMainId = getIntent().getStringExtra("main_dev_id");
        mLinkId = getIntent().getStringExtra("link_dev_id");
        String linkDevName = getIntent().getStringExtra("link_dev_name");
        setTitle(linkDevName);
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The presenter's return value is passed back as whether the toolbar click was
                // handled; mPresenter exists by then because onCreate finishes before any menu
                // tap.
                return mPresenter.saveInfo(menuItem.getItemId(), mMainId, mLinkId, mAdapter.getDpMap());
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_dev_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);//item固定高度
        // The adapter gets both ids up front, then receives the link info later through setData.
        mAdapter = new SettingLinkAdapter(this, mMainId, mLinkId);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPresenter() {
        mPresenter = new SettingLinkPresenter(this, this);
        // Starts the fetch; its result comes back asynchronously through updateData.
        mPresenter.getDate(mMainId, mLinkId);
    }

    @Override
    public void updateData(LinkInfoBean linkInfoBean) {
        mAdapter.setData(linkInfoBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed here, because onCreate always creates the presenter.
        mPresenter.onDestroy();
    }

    /**
     * The extra keys written here are the ones initToolbar reads.
     */
    public static void gotoSettingLinkActivity(Activity activity, String mainDevId, String linkDevId, String linkDevName) {
        Intent intent = new Intent(activity, SettingLinkActivity.class);
        intent.putExtra("main_dev_id", mainDevId);
        intent.putExtra("link_dev_id", linkDevId);
        intent.putExtra("link_dev_name", linkDevName);
        activity.startActivityForResult(intent, SETTING_LINK_ACTIVITY);
    }
}
