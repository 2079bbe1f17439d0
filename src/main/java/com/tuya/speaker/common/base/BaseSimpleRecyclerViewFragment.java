/*
 * Base fragment for a single-page list with pull-to-refresh and three adapter states: a default
 * view holding a loading indicator, an empty view from the subclass, and a failure view with a
 * message. onViewCreated wires the refresh gesture to refresh() and builds the adapter from
 * initAdapter before attaching it. The show methods switch the adapter state and start or stop the
 * loading indicator to match.
 */
package com.tuya.speaker.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.recyclerview.SmartAdapter;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.speaker.common.R;
import com.tuya.speaker.common.widget.refresh.Loading;

public abstract class BaseSimpleRecyclerViewFragment<T> extends ParentFragment {


    protected SwipeRefreshLayout swipeRefreshLayout;

    protected SmartRecyclerView recyclerList;

    public SmartAdapter<T> itemAdapter;

    protected FrameLayout layoutBottomExpand;

    protected Loading viewLoading;

    protected TextView tvFailureMsg;

    @Override
    protected boolean fitSystemWindow() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_recycler;
    }

    protected abstract SmartAdapter<T> initAdapter();

    protected abstract View getEmptyView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerList = view.findViewById(R.id.recyclerList);
        layoutBottomExpand = view.findViewById(R.id.layoutBottomExpand);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_scheme_0, R.color.refresh_color_scheme_1);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });

        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // initAdapter must return the adapter before the three state views are set on it; all of
        // them are attached before setAdapter is called.
        itemAdapter = initAdapter();
        itemAdapter.setEmptyView(getEmptyView());
        initDefaultView();
        initFailureView();
        recyclerList.setAdapter(itemAdapter);
    }

    private void initDefaultView() {
        // Both state layouts are inflated without a parent; viewLoading and tvFailureMsg are kept
        // as fields so the show methods can update them later.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_list_loading, null);
        viewLoading = emptyView.findViewById(R.id.loading);
        itemAdapter.setDefaultView(emptyView);
    }


    private void initFailureView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_list_failed, null);
        tvFailureMsg = emptyView.findViewById(R.id.tvFailMsg);
        itemAdapter.setBadNetView(emptyView);
    }


    protected void showFailureView(String errorTips) {
        itemAdapter.showBadNetView();
        // A null or empty tip clears the text, so a message from an earlier failure is not left on
        // screen.
        if (!TextUtils.isEmpty(errorTips)) {
            tvFailureMsg.setText(errorTips);
        } else {
            tvFailureMsg.setText("");
        }
        viewLoading.dismiss();
    }

    protected void showDefaultView() {
        // Only the default state runs the loading animation; the failure and empty states dismiss
        // it.
        viewLoading.show();
        itemAdapter.showDefaultView();
    }

    protected void showEmptyView() {
        itemAdapter.showEmptyView();
        viewLoading.dismiss();
    }

    protected abstract void refresh();

}
