/*
 * Shows a list of countries for the user to pick from. On create, the activity renders a template
 * header into a frame layout and sets up a vertical RecyclerView with a CountryAdapter. It then
 * builds a CountryPresenter from the "countryCode" intent extra and asks it for data. Sorted
 * results come back through updateView, and a tapped row's CountryData goes to the presenter.
 */
package com.tuya.smart.login.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.CountryAdapter;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.presenter.CountryPresenter;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryListActivity extends BaseActivity implements ICountryView {
    private static final String TAG = "CountryActivity";

    /**
     * SDK level from which initSystemBarColor makes the status bar translucent; on older devices
     * the call is skipped.
     */
    private static final int ANDROID_API19 = 19;


    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CountryAdapter mCountryAdapter;
    private CountryPresenter mCountryPresenter;
    private FrameLayout mFramLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_country_list);
        mFramLayout = (FrameLayout) findViewById(R.id.fl_select_country);
        // Runs after mFramLayout is looked up, because the rendered template view is added into
        // that frame.
        addCountryList();

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mCountryAdapter = new CountryAdapter(this, "country.mist");
        mRecyclerView.setAdapter(mCountryAdapter);
        mCountryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // mCountryPresenter is read only when a row is tapped, so this listener can be
                // registered before initPresenter assigns it.
                CountryData countryData = mCountryAdapter.getItem(position);
                mCountryPresenter.onItemClick(countryData);
            }
        });

        // The presenter has to exist before getData on the next step, which calls straight into
        // it.
        initPresenter(getIntent().getStringExtra("countryCode"));

        getData();
    }

    private void initPresenter(String code) {
        mCountryPresenter = new CountryPresenter(this, this, code);
    }

    private void addCountryList() {
        TemplateModel model = new TemplateModel("login_countryCode.mist", null, null);
        final Env env = new Env();
        env.packageName = this.getPackageName();
        // The template is built and added only when downloadTemplate returns true; otherwise the
        // frame stays empty and the list still works.
        if (MistCore.getInstance().downloadTemplate(this, env, Collections.singletonList(model))) {
            MistItem item = MistCore.getInstance().createMistItem(this, model, env, new JSONObject());
            item.buildDisplayNode();
            mFramLayout.addView(item.render(this, mFramLayout));
        }
    }

    @Override
    public void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= ANDROID_API19) {
            CommonUtil.setTranslucentStatus(this, true);
        }
    }

    private void getData() {
        mCountryPresenter.getData();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void updateView(List<CountryData> list) {
        final boolean isZh = TuyaUtil.isZh(this);
        // Sorts the caller's list in place with String.compareTo, so order is case-sensitive:
        // under a non-Chinese locale "Zambia" sorts before "albania". Chinese locales sort by
        // pinyin so that Han names follow romanised order.
        Collections.sort(list, new Comparator<CountryData>() {
            @Override
            public int compare(CountryData o1, CountryData o2) {
                if(isZh) {
                    return o1.getPinyin().compareTo(o2.getPinyin());
                }  else {
                    return o1.getCountryName().compareTo(o2.getCountryName());
                }

            }
        });
        mCountryAdapter.setData(list);
        // The whole list is replaced, so every row is rebound rather than animating individual
        // changes.
        mCountryAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
