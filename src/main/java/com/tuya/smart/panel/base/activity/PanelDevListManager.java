/*
 * Builds a reusable view that pages through per-room device lists, with a ViewPager and a sliding
 * tab strip inflated from one layout. The constructor inflates the layout, finds the pager and tab
 * strip through the overridable resource-id hooks, wires a scroll manager into the pager and
 * styles the tabs. Callers then place getContentView() in their screen and call
 * setRoomViewPagerAdapter before the pager has content. The activity is held only weakly and is
 * released in onDestroy.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.syteno.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

/**
 * @Description 管理ViewPage加载Dev列表页面的管理类
 */

public class PanelDevListManager  {

    /**
     * Weak so this manager does not keep the activity alive; it is read only once, in the
     * constructor, while the activity is still alive.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * 滑动管理类
     */
    private IScrollManager mIScrollManager;
    /**
     * ViewPager
     */
    private ScrollViewPager mViewPager;
    /**
     * 滑动tabStrip
     */
    private PagerSlidingTabStrip mSlidingTab;
    /**
     * 拼装View
     */
    protected View mContentView;

    public PanelDevListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);

        // Inflated with no parent; the caller attaches the returned view itself through
        // getContentView.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(getLayoutResId(), null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // Keeps up to four pages beside the current one alive, so switching between nearby rooms
        // does not rebuild their lists.
        mViewPager.setOffscreenPageLimit(4);
        // The scroll manager wraps the pager and is then handed back to it, so each holds a
        // reference to the other.
        mIScrollManager = new MultiScrollManager(mViewPager);
        mViewPager.setIScrollManager(mIScrollManager);
        mSlidingTab = (PagerSlidingTabStrip) mContentView.findViewById(getPagerSlidingTabResId());
        mSlidingTab.setAllCaps(false);
        mSlidingTab.setTabIndicatorWidthFollowText(true);
        mSlidingTab.setAllTabTextBold(true);
    }

    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    /**
     * 获取View
     *
     * @return ContentView
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * The adapter is set on the pager before the tab strip is bound to it, and the selection then
     * returns to the first page (index 0).
     */
    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        setCurrentItemFirst();
    }

    /**
     * Refreshes only the tab strip; the pages themselves are not notified here.
     */
    public void notifyRoomDataChanged() {
        mSlidingTab.notifyDataSetChanged();
    }

    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * 布局资源
     *
     * @return layout id
     */
    protected int getLayoutResId() {
        return R.layout.panel_activity_family_dev_list;
    }

    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

    protected int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }

}
