/*
 * Shows a device's switches as a carousel of pages with a zoom-out effect, above a second pager
 * that shows the page for the selected switch. DevMultiLinkPresenter supplies the title and the
 * fragments for both pagers, and its calls to currentPosition move the lower pager to match.
 * Touches on the carousel's surrounding layout are forwarded to the carousel, so it can be swiped
 * from outside its own bounds.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.PanelSwitchViewPagerAdapter;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.presenter.DevMultiLinkPresenter;
import com.tuya.smart.panel.base.utils.ZoomOutPageTransformer;
import com.tuya.smart.panel.base.view.ClipViewPager;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.uispecs.component.NoScrollViewPager;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class DevMultiLinkActivity extends BaseActivity implements IMultiDevLinkView {
    private static final String TAG = "DevMultiLinkActivity";
    private String mDevId;
    private PanelSwitchViewPagerAdapter mPanelSwitchViewPagerAdapter;
    private DevMultiLinkPresenter mDevMultiLinkPresenter;

    private ClipViewPager mPanelChooseSwitch;
    private RelativeLayout mPanelChooseSwitchRl;
    private NoScrollViewPager mPanelCurrentSwitchItem;
    private PanelSwitchViewPagerAdapter mPanelMultiSwitchViewPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_multi_link);
        initToolbar();
        initView();
        // Created after initView because it takes the carousel view, and before initData, which
        // asks it for the title and fragments. The mDevId passed here is the value initView read
        // from the intent.
        mDevMultiLinkPresenter = new DevMultiLinkPresenter(this, this, mPanelChooseSwitch, mDevId);
        initData();
        initListener();
    }

    private void initListener() {
        mPanelChooseSwitchRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch counts as consumed only if the carousel consumes it.
                return mPanelChooseSwitch.dispatchTouchEvent(event);
            }
        });
    }

    private void initData() {
        mDevId = getIntent().getStringExtra("devId");
        setTitle(mDevMultiLinkPresenter.deviceName());
        mPanelSwitchViewPagerAdapter = new PanelSwitchViewPagerAdapter(getSupportFragmentManager(), mDevMultiLinkPresenter.getFragments());
        // ViewPager page margins are in pixels.
        mPanelChooseSwitch.setPageMargin(20);
        mPanelChooseSwitch.setSpeedScroller(200);
        // The offscreen limit equals the page count, so every switch page stays created while the
        // carousel scrolls.
        mPanelChooseSwitch.setOffscreenPageLimit(mPanelSwitchViewPagerAdapter.getCount());
        mPanelChooseSwitch.setPageTransformer(false, new ZoomOutPageTransformer());
        mPanelChooseSwitch.setAdapter(mPanelSwitchViewPagerAdapter);
        mPanelMultiSwitchViewPagerAdapter = new PanelSwitchViewPagerAdapter(getSupportFragmentManager(), mDevMultiLinkPresenter.getMultiFragments());
        mPanelCurrentSwitchItem.setAdapter(mPanelMultiSwitchViewPagerAdapter);
        // The lower pager keeps all of its pages alive the same way, so currentPosition can jump
        // to any of them.
        mPanelCurrentSwitchItem.setOffscreenPageLimit(mPanelMultiSwitchViewPagerAdapter.getCount());
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    private void initView() {
        mDevId = getIntent().getStringExtra("devId");
        mPanelChooseSwitch = findViewById(R.id.panel_choose_switch);
        mPanelChooseSwitchRl = (RelativeLayout) findViewById(R.id.panel_choose_switch_rl);
        mPanelCurrentSwitchItem =  findViewById(R.id.panel_current_switch_item);
    }

    @Override
    public void updateData(List<DevLinkBean> list) {

    }

    @Override
    public void currentPosition(int position) {
        // Jumps without animation, so the lower pager does not visibly scroll through the pages in
        // between.
        mPanelCurrentSwitchItem.setCurrentItem(position, false);
    }


    public static void gotoDevLinkActivity(Activity context, String devId) {
        Intent intent = new Intent(context, DevMultiLinkActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

}
