/*
 * Lets the user pick devices to link to the main device whose id arrives in the "devId" extra. The
 * presenter loads the candidates into the adapter through updateData, and tapping done passes the
 * checked items, with the main id, to addLinks. Callers open this screen through
 * gotoChooseLinkActivity, which starts it for a result under CHOOSE_LINK_ACTIVITY so the caller's
 * onActivityResult can match 1001.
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
import com.tuya.smart.panel.base.adapter.DevLinkListAdapter;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.presenter.DevLinkPresenter;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * Chooser of the devices to link to a main device: the devices of its home that have switches,
 * the linked ones disabled; done links the checked ones and returns isUpdate under 1001.
 */
public class ChooseLinkActivity extends BaseActivity implements IDevLinkView {

    private static final String TAG = "ChooseLinkActivity";
    /**
     * Request code given to startActivityForResult; callers compare against it in
     * onActivityResult.
     */
    public static final int CHOOSE_LINK_ACTIVITY = 1001;

    private DevLinkListAdapter mAdapter;
    private DevLinkPresenter mPresenter;
    private String mMainId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_link);
        mMainId = getIntent().getStringExtra("devId");
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.link_choose_title);
        // Done acts on whatever is checked at the moment of the tap.
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mPresenter.addLinks(mMainId, mAdapter.getCheckedData());
                return true;
            }
        });
        RecyclerView list = findViewById(R.id.rv_dev_list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter must exist before getChooseData runs, because the answer arrives in
        // updateData, which writes to mAdapter.
        mAdapter = new DevLinkListAdapter(this, DevLinkListAdapter.LINK_CHOOSE);
        list.setAdapter(mAdapter);
        mPresenter = new DevLinkPresenter(this, this);
        mPresenter.getChooseData(mMainId);
    }

    @Override
    public void updateHead(String devid) {
    }

    @Override
    public void updateData(List<DevLinkBean> list) {
        mAdapter.setData(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    public static void gotoChooseLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, ChooseLinkActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivityForResult(intent, CHOOSE_LINK_ACTIVITY);
    }

    @Override
    protected String getPageName() {
        // TAG also serves as the page name.
        return TAG;
    }
}
