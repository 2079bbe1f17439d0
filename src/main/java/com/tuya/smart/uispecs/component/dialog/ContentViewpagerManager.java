/*
 * Builds a ViewPager dialog body from a list of beans, creating one child content manager per
 * seek-bar or single-choice bean and using each child's view as a page. The children share the
 * given listener, so value changes on any page reach it directly. The dialog passed to
 * getContentView is kept for two uses: handing it to pages as they are created and dismissing it
 * when the count down set by resetCountDown ends. getData asks the child at the pager's current
 * index.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog content with one ViewPager page per bean: a seek bar bean gets a ContentProgressManager,
 * a single-choice bean a ContentSingleChoiceManger, both reporting to the listener. The tab titles
 * are the beans' titles. getData returns the value of the page shown.
 */
public class ContentViewpagerManager implements IContentManager {
    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private ViewPager mViewPager;
    private List<ContentViewPagerBean> beans;
    private IDialogListener listener;
    /**
     * Child managers in bean order; beans of any other type get no entry here.
     */
    private List<IContentManager> pages = new ArrayList<>();
    private Dialog dialog;
    private CountDownTimer countDownTimer;

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(context);
        this.beans = beans;
        this.listener = listener;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_viewpager, null);
        initView();
    }

    private void initView() {
        mViewPager = mContentView.findViewById(R.id.vp_content);
        for (ContentViewPagerBean bean : beans) {
            AbsContentTypeViewBean viewBean = bean.getContentTypeViewBean();
            if (viewBean instanceof ContentTypeSeekBarBean) {
                // Children are built with the constructor's context argument, which is still live
                // at this point.
                pages.add(new ContentProgressManager(activityWeakReference.get(), (ContentTypeSeekBarBean) viewBean, listener));
            } else if (viewBean instanceof ContentTypeSingleChooseBean) {
                pages.add(new ContentSingleChoiceManger(activityWeakReference.get(), (ContentTypeSingleChooseBean) viewBean, listener));
            }
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so a page matches only
                // its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // dialog is whatever getContentView last stored, or null if it has not been called
                // yet; the two child types built here return their view whatever dialog they get.
                View view = pages.get(position).getContentView(dialog);
                // The pager adds and removes page views, but each view stays owned by its child
                // manager, so a destroyed page comes back as the same view object.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return beans.get(position).getTitle();
            }
        });
    }

    public ViewPager getViewpager() {
        return mViewPager;
    }

    /**
     * Starts the dialog's count down again: duration ms long, ticking every downTime ms. The start
     * is reported to a ConfirmReturnListener through onStartCount with the shown page's value; when
     * the time is up the dialog closes.
     */
    public void resetCountDown(int duration, int downTime) {
        // Cancelling the old timer first means only one count down can dismiss the dialog, and
        // each call restarts the full duration: resetCountDown(5000, 1000) at 0 s and again at 3 s
        // closes the dialog at about 8 s.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(duration, downTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // dialog is only set by getContentView, so a count down that ends before then
                // closes nothing.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
            // The value reported is the one held by the shown page's bean at the moment of the
            // reset, before the timer starts.
            AbsContentTypeViewBean viewBean = beans.get(mViewPager.getCurrentItem()).getContentTypeViewBean();
            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(viewBean.getPosition(), viewBean.getCurrentObject());
        }
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending onFinish from dismissing the dialog after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public Object getData() {
        // The visible pager index selects the child whose value is returned.
        return pages.get(mViewPager.getCurrentItem()).getData();
    }
}
