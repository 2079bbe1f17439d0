package com.tuya.android.core.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.android.core.R;
import com.tuya.android.core.utils.ViewUtils;
import com.tuya.recyclerview.ItemClickSupport;
import com.tuya.recyclerview.SmartAdapter;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.recyclerview.divider.HorizontalDivider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了了SwipeRefreshLayout+RecyclerView常用功能，包括：
 * <p/>
 * 下拉刷新,滚动到底部加载更多数据,
 * 点击和长按,recyclerView固定为
 * {@link SmartRecyclerView}
 * <p/>
 * 设置分割线,
 * shows an empty view when the loaded data is empty.
 * 自定义SmartAdapter和LayoutManager
 * <p/>
 *
 * @param <T> the type parameter
 * @see SwipeRefreshLayout
 * @see SmartRecyclerView
 * @see SmartAdapter
 * @see RecyclerView
 * @see HorizontalDivider
 * set layout ;      {@link #getLayoutId()}
 * set layout ;      {@link #getRefreshLayoutId()}
 * set layout ;      {@link #getRecyclerViewId()}
 * set layout ;      {@link #getEmptyViewContainerId()}
 * initViews ;       {@link #initViews}
 * initSwipeRefresh; {@link #initSwipeRefresh}
 * initRecyclerView; {@link #initRecyclerView}
 * initEmptyView;    {@link #initEmptyView}
 * if need to do ,you can : {@link #setSwipeRefreshEnable}
 * if need to do ,you can : {@link #setOnItemClickListener}
 * if need to do ,you can : {@link #setOnItemLongClickListener}
 * if need to do ,you can : {@link #addItemDecoration}
 * if need to do ,you can : {@link #removeItemDecoration}
 * if need to do ,you can : {@link #clearItemDecorations}
 * if need to do ,you can : {@link #setBackgroundColor}
 * if need to do ,you can : {@link #setEmptyViewOffset}
 */
abstract class BaseEndlessRecyclerViewFragment<T> extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener {
    //默认水平分割线
    protected HorizontalDivider DEFAULT_HORIZONTAL_DIVIDER;
    //ItemDecoration 集合
    private final List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
    //item数据适配器
    protected SmartAdapter<T> adapter;
    //刷新
    protected SwipeRefreshLayout swipeRefreshLayout;
    //recyclerView 用于展示列表View
    protected SmartRecyclerView recyclerView;
    //emptyViewContainer 空View容器
    protected ViewGroup emptyViewContainer;
    //emptyView 空View
    protected View emptyView;
    //LayoutManager  用于存储 getLayoutManager 值
    protected RecyclerView.LayoutManager layoutManager;

    //是否启用Swipe 刷新状态
    private boolean swipeRefreshEnabled = true;
    /**
     * Running sum of every vertical scroll delta since the view was created or the first page was
     * last loaded. Positive dy moves
     * toward the end of the list, so the sum tracks how far the list is from its top.
     */
    private int scrollDistance = 0;

    //当前页码
    protected int pageNo = 0;

    //数据请求
    protected Disposable disposable = null;

    /**
     * 监听列表滚动滑动上线
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollDistance = scrollDistance + dy;
            if (swipeRefreshEnabled) {
                // Pull-to-refresh works only within 20 px of the top. For example, scrolling down
                // 50 and back up 35 leaves 15, which enables it again. The swipeRefreshEnabled
                // check keeps scrolling from re-enabling a refresh turned off by
                // setSwipeRefreshEnable.
                swipeRefreshLayout.setEnabled(scrollDistance <= 20);
            }
        }
    };

    /**
     * @return a layout resource id to be inflate for this fragment.
     */
    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_endless_recyclerview;
    }

    @IdRes
    protected int getRefreshLayoutId() {
        return R.id.endlessSwipeRefreshLayout;
    }

    @IdRes
    protected int getRecyclerViewId() {
        return R.id.endlessRecyclerView;
    }

    @IdRes
    protected int getEmptyViewContainerId() {
        return R.id.endlessEmptyContainer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are built here, before any view exists, so initRecyclerView can attach them. The
        // empty list lets onLoadSuccess clear and append without a null check.
        layoutManager = getLayoutManager();
        adapter = getAdapter();
        adapter.setData(new ArrayList<T>());
        //默认分割线
        DEFAULT_HORIZONTAL_DIVIDER = new HorizontalDivider.Builder(getContext())
                .sizeResId(R.dimen.dp_0_5)
                .marginProvider(new HorizontalDivider.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        // Every divider but the last is inset 15dp on the left. With
                        // showLastDivider, the one after the final item spans the full width. With
                        // 5 items, positions 0-3 are inset and position 4 is not.
                        return position < adapter.getItemCount() - 1
                                ? getResources().getDimensionPixelSize(R.dimen.dp_15) : 0;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .colorResId(R.color.separate_line)
                .showLastDivider()
                .build();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before swipeReload, which drives swipeRefreshLayout and the
        // adapter.
        initViews(view);
        if (autoLoadAfterInit()) {
            swipeReload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and any pending request so no callback touches views after they are
        // gone.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(null);
        unSubscribe();
    }

    @Override
    public void onRefresh() {
        swipeReload();
    }

    @CallSuper
    protected void initViews(@NonNull View view) {
        // Swipe refresh comes first because the scroll listener added in initRecyclerView reads
        // swipeRefreshLayout.
        initSwipeRefresh(view);
        initRecyclerView(view);
        initEmptyView(view);
    }


    /**
     * Init empty view
     *
     * @param view the view
     */
    private void initEmptyView(@NonNull View view) {
        emptyViewContainer = (ViewGroup) view.findViewById(getEmptyViewContainerId());
        emptyView = getEmptyView();
        // A null empty view adds nothing, and every later use of emptyView checks for null.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            emptyViewContainer.addView(emptyView);
        }
    }

    /**
     * Init swipe refresh.
     *
     * @param view the view
     */
    private void initSwipeRefresh(@NonNull View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(getRefreshLayoutId());
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_scheme_0, R.color.refresh_color_scheme_1);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(swipeRefreshEnabled);
    }

    /**
     * Init recycler view.
     *
     * @param view the view
     */
    private void initRecyclerView(@NonNull View view) {
        recyclerView = (SmartRecyclerView) view.findViewById(getRecyclerViewId());
        scrollDistance = 0;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setCustomLoadMoreView(R.layout.layout_endless_recyclerview_vertical_more);
        recyclerView.addOnScrollListener(scrollListener);
        // Load-more calls go through load, which the subclasses ignore while a request is still
        // pending.
        recyclerView.setOnLoadMoreListener(this::load);
    }

    /**
     * Sets swipe refresh enable.
     *
     * @param enable the enable
     */
    protected void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
        // The flag also governs the scroll listener and whether swipeReload shows the indicator.
        swipeRefreshEnabled = enable;
    }

    /**
     * Sets recyclerView item click listener.
     *
     * @param listener the listener
     */
    protected void setOnItemClickListener(@Nullable final ItemClickSupport.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    /**
     * Sets recyclerView item long click listener.
     *
     * @param listener the listener
     */
    protected void setOnItemLongClickListener(@Nullable final ItemClickSupport.OnItemLongClickListener listener) {
        recyclerView.setOnItemLongClickListener(listener);
    }

    /**
     * Add ItemDecoration
     *
     * @param itemDecoration the item decoration
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
        // Only decorations added here are tracked, so clearItemDecorations leaves alone any added
        // to recyclerView directly.
        itemDecorations.add(itemDecoration);
    }

    protected void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecorations.remove(itemDecoration);
    }


    /**
     * Clear item decorations.
     */
    protected void clearItemDecorations() {
        for (RecyclerView.ItemDecoration itemDecoration : itemDecorations) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecorations.clear();
    }

    /**
     * Sets background color.
     *
     * @param color the color
     */
    protected void setBackgroundColor(@ColorRes int color) {
        swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Sets empty view offset.
     *
     * @param offsetInPixel the offset in pixel
     */
    protected void setEmptyViewOffset(int offsetInPixel) {
        // A zero or negative offset, or no empty view, leaves the layout as it is.
        if (emptyView == null || offsetInPixel <= 0) {
            return;
        }
        // The container is stretched to full height so the top margin is measured from the top of
        // the list area.
        ViewUtils.of(emptyViewContainer).height(ViewGroup.LayoutParams.MATCH_PARENT).commit();
        // The empty view container must be a FrameLayout, or this cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = offsetInPixel;
        emptyView.setLayoutParams(layoutParams);
    }


    /**
     * Unsubscribes first so a late response cannot refill the list. Resetting the page makes
     * onLoadSuccess(null) clear the adapter and turn off load-more. Unlike after a load, the empty
     * view stays hidden.
     */
    protected final void clearData() {
        unSubscribe();
        pageNo = 0;
        onLoadSuccess(null);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Swipe reload.
     */
    protected final void swipeReload() {
        // load returns early while a request is pending, so the old request must be disposed or
        // this reload would be dropped.
        unSubscribe();
        // Page 0 makes the next success replace the list and makes the next request ask for page
        // 1.
        pageNo = 0;

        if (swipeRefreshEnabled) {
            swipeRefreshLayout.setRefreshing(true);
        }
        onReload();
        load();
    }

    /**
     * auto reload without the refresh indicator.
     */
    protected final void autoReload() {
        // Same as swipeReload, but the refresh indicator is never shown.
        unSubscribe();
        pageNo = 0;
        onReload();
        load();
    }

    /**
     * reload.
     */
    @CallSuper
    protected void onReload() {
    }

    /**
     * Load data.
     */
    protected abstract void load();


    /**
     * Invoked on data loaded. Adds the data to the adapter.
     *
     * @param data data
     */
    @CallSuper
    protected void onLoadSuccess(@Nullable List<T> data) {
        // The first page replaces the current data instead of appending to it.
        if (pageNo == 0) {
            adapter.getData().clear();
            scrollDistance = 0;
        }
        // Null or empty data ends paging and leaves pageNo unchanged.
        if (data == null || data.isEmpty()) {
            adapter.notifyDataSetChanged();
            setHasMore(false);
        } else {
            adapter.addDataEnd(data);
            // A full page means more may follow. With a page size of 20, 20 items keep load-more
            // on and 13 items turn it off.
            setHasMore(data.size() >= getPageSize());
            // pageNo counts the pages loaded so far, and the next request asks for pageNo + 1.
            pageNo++;
        }
    }


    /**
     * Invoked on load error.
     *
     * @param e the error
     */
    @CallSuper
    protected void onLoadError(Throwable e) {
        // hasMore stays true and pageNo is unchanged, so the next load-more retries the same page.
        setHasMore(true);
        handleView();
    }

    /**
     * loadComplete.
     */
    @CallSuper
    protected void onLoadComplete() {
        handleView();
    }

    /**
     * handle view after loadError、loadComplete:
     * stops the swipe refresh layout and shows the emptyView when the adapter is empty.
     */
    @CallSuper
    protected void handleView() {
        swipeRefreshLayout.setRefreshing(false);
        if (emptyView != null) {
            // The empty view shows only when the adapter holds no items after a load or an error.
            emptyView.setVisibility(adapter.getAdapterItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setHasMore(boolean hasMore) {
        recyclerView.setHasMore(hasMore);
    }

    /**
     * Load more if needed.
     */
    private void loadMoreIfNeeded() {
        if (recyclerView.isHasMore() && recyclerView.isBottomReached()) {
            load();
        }
    }

    /**
     * Reset the subscriber.Disposable.
     */
    protected void unSubscribe() {
        // Can be called at any time. A null disposable marks that no request is pending, which
        // load relies on.
        if (disposable == null) {
            return;
        }
        if (disposable.isDisposed()) {
            disposable = null;
        } else {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * @return a adapter to show data for this fragment.
     */
    @NonNull
    protected abstract SmartAdapter<T> getAdapter();

    /**
     * @return something to show when the loaded data is empty.
     * return null to hide it.
     */
    @Nullable
    protected View getEmptyView() {
        return null;
    }

    /**
     * @return a LayoutManager  for this fragment.
     */
    @NonNull
    protected abstract RecyclerView.LayoutManager getLayoutManager();


    /**
     * @return page size.
     */
    @IntRange(from = 1)
    protected int getPageSize() {
        // Must be at least 1, because onLoadSuccess compares each page's size against it.
        return 20;
    }

    /**
     * Return false to skip the first load in onViewCreated.
     */
    protected boolean autoLoadAfterInit() {
        return true;
    }
}
