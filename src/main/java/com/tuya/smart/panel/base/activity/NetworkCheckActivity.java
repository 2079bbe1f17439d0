/*
 * Runs a network check for one device and shows its progress and result. StartCheckNetActivity
 * opens the screen with the id in the devId extra. onCreate finds the views, starts in the
 * checking state and hands the intent to NetworkCheckPresenter, which drives the screen through
 * setCheckData and setUIAndAnimation. The check-again button forwards its view id to the
 * presenter, and onDestroy releases the presenter after the base teardown.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.NetworkCheckAdapter;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.presenter.NetworkCheckPresenter;
import com.tuya.smart.panel.base.utils.TuyaLinearItenmDecoration;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {

    private static final String TAG = "NetworkCheckActivity";

    private RecyclerView mCheckStateRecycler;
    private RelativeLayout mNetStateLayout, mCheckingLayout, mCheckResultLayout;
    private Button checkAgainBtn;
    private ImageView rorateLineIv;
    private NetworkCheckAdapter mAdapter;
    private NetworkCheckPresenter mPresenter;
    private TextView mNetState;

    /**
     * The id is logged and passed on unchanged under the key "devId", which the presenter reads
     * from the intent. A null id still starts the screen.
     */
    public static void StartCheckNetActivity(Context context, String devId) {
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        L.d(TAG, "devid=" + devId);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        Intent intent = getIntent();
        // The presenter is created after initView, because the button it listens to and the views
        // it updates through the callbacks must already exist.
        mPresenter = new NetworkCheckPresenter(this, intent, this);
        checkAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClick(v.getId());
            }
        });
    }

    private void initView() {
        mNetStateLayout = (RelativeLayout) findViewById(R.id.rl_net_state_start);
        mCheckingLayout = (RelativeLayout) findViewById(R.id.rl_checking);
        mCheckResultLayout = (RelativeLayout) findViewById(R.id.rl_check_result);
        checkAgainBtn = (Button) findViewById(R.id.btn_check_again);
        mCheckStateRecycler = (RecyclerView) findViewById(R.id.recycler_net_check);
        rorateLineIv = (ImageView) findViewById(R.id.iv_rorate_line);
        mNetState = (TextView) findViewById(R.id.tv_net_state);
        mAdapter = new NetworkCheckAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mCheckStateRecycler.setLayoutManager(linearLayoutManager);
        mCheckStateRecycler.addItemDecoration(new TuyaLinearItenmDecoration(mCheckStateRecycler, linearLayoutManager, 1));
        mCheckStateRecycler.setAdapter(mAdapter);
        // The start state has a green start banner, the checking layout visible and the result
        // hidden. The rotation does not begin until setUIAndAnimation is called with isChecking
        // true.
        mNetStateLayout.setBackground(getResources().getDrawable(R.drawable.bg_net_state_green));
        mCheckingLayout.setVisibility(View.VISIBLE);
        mCheckResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_device_network_title));
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> list, boolean isFinish) {
        // The finished flag goes to the adapter with each list, so the adapter can render the
        // final state differently from intermediate updates.
        mAdapter.setData(list, isFinish);
    }

    @Override
    public void setUIAndAnimation(boolean isChecking, boolean isNetGood) {

        // isChecking chooses which layout is visible and starts or stops the rotation to match, so
        // the spinner runs only while the checking layout shows.
        if (isChecking) {
            mCheckingLayout.setVisibility(View.VISIBLE);
            mCheckResultLayout.setVisibility(View.GONE);
            startWifiAnim();
        } else {
            stopWifiAnim();
            mCheckingLayout.setVisibility(View.GONE);
            mCheckResultLayout.setVisibility(View.VISIBLE);
        }

        // The result text and background are set whatever isChecking is, so the result layout is
        // ready when it becomes visible. For example, (false, false) shows the result layout with
        // the bad-network text on the orange background.
        if (isNetGood) {
            mNetState.setText(getString(R.string.ty_dndr_good));
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.bg_net_state_green));
        } else {
            mNetState.setText(getString(R.string.ty_dndr_bad));
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.bg_net_state_orange));
        }

    }

    private void startWifiAnim() {
        // The animation is loaded again on each call and given a linear interpolator so the line
        // turns at a steady speed.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.panel_rotate_wifi);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        if (rotate != null) {
            rorateLineIv.startAnimation(rotate);
        }
    }

    private void stopWifiAnim() {
        // Clearing the animation stops the rotation immediately and leaves the image as it is.
        rorateLineIv.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown. It is always non-null here,
        // because initPresenter creates it unconditionally in onCreate.
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
