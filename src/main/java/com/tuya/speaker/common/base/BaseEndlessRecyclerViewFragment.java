/*
 * Base fragment for a paged list with pull-to-refresh, load-more and an optional empty view.
 * Subclasses supply the layout manager, adapter and doLoad. swipeReload and autoReload reset
 * pageNo to 0 and call load, which subscribes to doLoad for the next page and keeps the Disposable
 * so only one request runs at a time. onLoadSuccess clears the adapter when pageNo is 0, appends
 * the list and advances pageNo, while onLoadError swaps in a retry action. handleView then stops
 * both indicators and shows the empty view when the adapter holds no items.
 */
package com.tuya.speaker.common.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import com.tuya.android.core.base.fragment.BaseMenuFragment;
import com.tuya.android.core.utils.ViewUtils;
import com.tuya.recyclerview.ItemClickSupport;
import com.tuya.recyclerview.SmartAdapter;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.recyclerview.divider.HorizontalDivider;
import com.tuya.speaker.common.R;
import com.tuya.speaker.common.widget.refresh.FooterView;
import com.tuya.speaker.common.widget.refresh.LoadMore;
import com.tuya.speaker.common.widget.refresh.Loading;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持 无限滚动、下拉刷新的通用RecyclerView组件的基类;
 * 供外层使用的接口包括:
 * <ol>
 *     <li>{@link #setSwipeRefreshEnable} 设置可否下拉刷新</li>
 *     <li>{@link #setOnItemClickListener} 条目item点击事件</li>
 *     <li>{@link #setOnItemLongClickListener} 条目item长按事件</li>
 *     <li>{@link #addItemDecoration} 添加间距分割线</li>
 *     <li>{@link #removeItemDecoration} 移除某一个分割线</li>
 *     <li>{@link #clearItemDecorations} 移除所有分割线</li>
 *     <li>{@link #setBackgroundColor} 背景颜色</li>
 *     <li>{@link #setEmptyViewOffset} 空布局上边距偏移量</li>
 *     <li>{@link #clearData} 清楚所有数据</li>
 *     <li>{@link #swipeReload} 手动下拉刷新</li>
 *     <li>{@link #autoReload} 自动加载</li>
 * </ol>
 * 默认布局可通过重写 {@link #getLayoutId} 替换
 * RecyclerView等控件的id可通过以下重写方法替换：
 * <ol>
 * <li> {@link #getRefreshLayoutId} 重写 SwipeRefreshLayout id </li>
 * <li> {@link #getRecyclerViewId} 重写 RecyclerView id </li>
 * <li> {@link #getEmptyViewContainerId} 重写空布局FrameLayout id </li>
 * <li> {@link #getLoadingId} 重写Loading组件 id </li>
 * </ol>
 * 默认的RecyclerView分隔符 (0.5dp,左侧距离边距15dp)，可以重写进行自定义。
 *
 */
public abstract class BaseEndlessRecyclerViewFragment<T> extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener {

    // 下拉刷新控件
    protected SwipeRefreshLayout swipeRefreshLayout;
    // RecyclerView 列表
    protected SmartRecyclerView recyclerView;
    // 空布局容器
    protected ViewGroup emptyViewContainer;
    // 空布局
    protected View emptyView;
    // 加载动画
    protected Loading loading;

    // 布局管理器
    protected RecyclerView.LayoutManager layoutManager;
    // 适配器
    protected SmartAdapter<T> adapter;
    // 加载步骤布局
    protected LoadMore loadMore;
    // 默认分隔符
    protected HorizontalDivider DEFAULT_HORIZONTAL_DIVIDER;

    // 所有设置的分隔符
    private final List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<RecyclerView.ItemDecoration>();

    // 记录滚动的总距离
    private int totalScrolled = 0;
    // 是否启用下拉刷新功能
    private boolean swipeRefreshEnable = true;

    // 当前加载页面的页数
    protected int pageNo = 0;

    // 订阅观察器
    protected Disposable disposable = null;

    // 仅在靠近顶部时允许下拉刷新
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // computeVerticalScrollOffset gives the absolute distance from the top, so totalScrolled
        // is recomputed on each event rather than summed from dy.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy>0 上划 dy<0 下划
            totalScrolled = recyclerView.computeVerticalScrollOffset();
            if (swipeRefreshEnable) {
                // Pull-to-refresh is enabled only while the scroll offset is within 20 px of the
                // top. For example, scrolling down 100 and back up 85 gives 15, so it is enabled.
                // When swipeRefreshEnable is false, the layout is left alone.
                swipeRefreshLayout.setEnabled(totalScrolled <= 20);
            }
        }
    };


    /**
     * An override of these id getters must point to views of the cast types (SwipeRefreshLayout,
     * SmartRecyclerView, a ViewGroup and Loading), since initViews casts the findViewById results
     * directly.
     */
    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_common_endless_recyclerview;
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

    @IdRes
    protected int getLoadingId() {
        return R.id.endlessRecyclerViewLoading;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 LayoutManager
        layoutManager = getLayoutManager();
        // The adapter and its empty list are created once per fragment, before any view exists, so
        // onLoadSuccess can clear and append to getData() across view recreation.
        adapter = getAdapter();
        adapter.setData(new ArrayList<>());

        // 分隔符
        DEFAULT_HORIZONTAL_DIVIDER = new HorizontalDivider.Builder(getContext())
                .sizeResId(R.dimen.dp_0_5)
                .marginProvider(new HorizontalDivider.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int i, RecyclerView recyclerView) {
                        // Every divider but the last is inset 15dp on the left; with 5 items,
                        // positions 0 to 3 get the inset and position 4 gets 0, and
                        // showLastDivider makes that last one drawn.
                        return i < adapter.getItemCount() - 1 ? getResources().getDimensionPixelSize(R.dimen.dp_15) : 0;
                    }

                    @Override
                    public int dividerRightMargin(int i, RecyclerView recyclerView) {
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
        initViews(view);
        // autoLoadAfterInit returns true by default, so the first page loads as soon as the views
        // are bound; a subclass returning false must call a reload itself.
        if (autoLoadAfterInit()) {
            autoReload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout manager outlives the view because it is made in onCreate; detaching it here
        // lets initRecyclerView attach it to the next RecyclerView, and unSubscribe stops a
        // pending page from reaching destroyed views.
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.setLayoutManager(null);
        // RX活动生命周期管理
        unSubscribe();
    }

    @Override
    public void onRefresh() {
        swipeReload(); // 使用用户的重载
    }

    // 初始化设置
    @CallSuper
    protected void initViews(@NonNull View view) {
        // Overrides must call super (CallSuper), because the setters below dereference the fields
        // filled by these four steps.
        initSwipeRefreshLayout(view);
        initRecyclerView(view);
        initEmptyViewContainer(view);
        initLoading(view);
    }

    private void initSwipeRefreshLayout(@NonNull View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(getRefreshLayoutId());
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_scheme_0, R.color.refresh_color_scheme_1);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(swipeRefreshEnable);
    }

    private void initRecyclerView(@NonNull View view) {
        // 设置相应的监听，这样activity 或 fragment才能传递相应的监听事件
        recyclerView = (SmartRecyclerView) view.findViewById(getRecyclerViewId());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);

        loadMore = new LoadMore(getContext());
        recyclerView.setCustomLoadMoreView(loadMore);
        // This listener covers the first scroll to the bottom; onLoadSuccess installs it again
        // after each page and onLoadError removes it.
        recyclerView.setOnLoadMoreListener(() -> {
            load();
        });

        TextView footerView = new FooterView(getContext());
        footerView.setText(R.string.speaker_no_more_content);
        adapter.setFooterView(footerView);
    }

    private void initEmptyViewContainer(@NonNull View view) {
        emptyViewContainer = (ViewGroup) view.findViewById(getEmptyViewContainerId());
        emptyView = getEmptyView();
        // getEmptyView returns null by default; then nothing is added, and handleView, clearData
        // and setEmptyViewOffset skip the empty view through their null checks.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            emptyViewContainer.addView(emptyView);
        }
    }

    private void initLoading(@NonNull View view) {
        loading = (Loading) view.findViewById(getLoadingId());
    }

    /**
     * Only valid after initViews has set swipeRefreshLayout; the stored flag is also read by
     * onScrolled and swipeReload.
     */
    protected void setSwipeRefreshEnable(boolean swipeRefreshEnable) {
        swipeRefreshLayout.setEnabled(swipeRefreshEnable);
        this.swipeRefreshEnable = swipeRefreshEnable;
    }

    protected void setOnItemClickListener(@Nullable ItemClickSupport.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    protected void setOnItemLongClickListener(@Nullable ItemClickSupport.OnItemLongClickListener listener) {
        recyclerView.setOnItemLongClickListener(listener);
    }

    /**
     * Decorations are tracked so clearItemDecorations removes only those added through these
     * methods.
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
        itemDecorations.add(decoration);
    }

    protected void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
        itemDecorations.remove(decoration);
    }

    protected void clearItemDecorations() {
        for (RecyclerView.ItemDecoration decoration : itemDecorations) {
            recyclerView.removeItemDecoration(decoration);
        }
        itemDecorations.clear();
    }

    protected void setBackgroundColor(@ColorRes int colorResId) {
        swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * Applies only for a positive margin and a present empty view; the cast needs the container to
     * be a FrameLayout so the child gets FrameLayout params, and the container is stretched to
     * full height to make room for the offset.
     */
    protected void setEmptyViewOffset(int topMargin) {
        if (emptyView != null && topMargin > 0) {
            ViewUtils.of(emptyViewContainer).height(ViewGroup.LayoutParams.MATCH_PARENT).commit();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = topMargin;
            emptyView.setLayoutParams(layoutParams);
        }
    }

    // --- 加载处理 ---
    // 清理所有的数据
    protected final void clearData() {
        // Disposing first keeps a pending page from being appended after the clear; with pageNo 0,
        // onLoadSuccess(null) empties the adapter, refreshes it and turns load-more off.
        unSubscribe();
        // 重置页数，并让onLoadSuccess清除原有数据
        pageNo = 0;
        onLoadSuccess(null);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    // 手动下拉刷新加载，用于使用者使用setOnRefreshListener
    protected final void swipeReload() {
        unSubscribe();
        // 重置页数，并让onLoadSuccess清除原有数据
        pageNo = 0;
        // The refresh spinner shows only when pull-to-refresh is enabled; handleView hides it once
        // the load completes or fails.
        if (swipeRefreshEnable) {
            swipeRefreshLayout.setRefreshing(true);
        }
        onReload();
        load();
    }

    // 手动重新加载，用于使用者使用loadMore
    protected final void autoReload() {
        unSubscribe();
        // 重置页数，并让onLoadSuccess清除原有数据
        pageNo = 0;
        // Shows the full Loading view instead of the refresh spinner; onReload runs after the
        // reset, so subclasses see pageNo 0.
        loading.show();
        onReload();
        load();
    }

    // 自动加载能力
    @SuppressWarnings({"WeakerAccess", "unused"})
    protected boolean autoLoadAfterInit() {
        return true;
    }

    // 开始加载
    private void load() {
        if (disposable != null) {
            return; // 避免重复订阅
        }

        // Pages requested are 1-based: after a reset pageNo is 0 and page 1 is asked for; after
        // two pages have loaded pageNo is 2 and the next request is page 3.
        disposable = doLoad(getPageSize(), pageNo + 1)
                .take(1)
                .subscribe(list -> {
                    onLoadSuccess(list);
                }, throwable -> {
                    onLoadError(throwable);
                    unSubscribe();
                }, () -> {
                    onLoadComplete();
                    // take(1) means only the first list from doLoad is used. Clearing disposable
                    // once it ends lets the next load() start.
                    unSubscribe();
                });
        // If doLoad finishes during subscribe, unSubscribe runs before this assignment, so the
        // returned Disposable is already disposed; clearing it here keeps the next load() from
        // returning early.
        if (disposable.isDisposed()) {
            disposable = null;
        }
    }

    // 加载成功
    @CallSuper
    protected void onLoadSuccess(@Nullable List<T> list) {
        if (pageNo == 0) {
            // clear for swipe refresh || auto refresh || clear list
            adapter.getData().clear();
        }
        // 无数据时也重新设置 循环加载功能
        recyclerView.setOnLoadMoreListener(() -> {
            load();
        });
        if (list != null && !list.isEmpty()) {
            adapter.addDataEnd(list);
            // A full page implies more may follow: with page size 20, 20 items keep load-more on
            // and 12 turn it off; a null or empty list leaves pageNo unchanged and turns load-more
            // off.
            setHasMore(list.size() >= getPageSize());
            pageNo++;
        } else {
            adapter.notifyDataSetChanged();
            setHasMore(false);
        }
    }

    // 加载错误
    @CallSuper
    protected void onLoadError(Throwable throwable) {
        // With the listener removed, scrolling does not trigger loads; the next attempt comes from
        // the load-more view's fail action, and a later success installs the listener again.
        recyclerView.setOnLoadMoreListener(null);
        loadMore.loadFail(() -> {
            load();
        });
        setHasMore(true);
        handleView();
    }

    // 加载完成
    @SuppressWarnings({"WeakerAccess", "unused"})
    @CallSuper
    protected void onLoadComplete() {
        handleView();
    }

    // 最后视图处理
    @CallSuper
    protected void handleView() {
        // Runs after each completed or failed load; the empty view is visible only when
        // getAdapterItemCount is 0.
        swipeRefreshLayout.setRefreshing(false);
        loading.dismiss();
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getAdapterItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    // --- 各种刷新的基类依赖方法 ---
    @NonNull
    protected abstract Observable<List<T>> doLoad(int pageSize, int pageNo);

    /**
     * Hook run by swipeReload and autoReload after pageNo is reset and before load; overrides must
     * call super.
     */
    @CallSuper
    protected void onReload() {
    }

    @NonNull
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @NonNull
    protected abstract SmartAdapter<T> getAdapter();

    @Nullable
    protected View getEmptyView() {
        return null;
    }

    // 设置是否支持加载更多
    private void setHasMore(boolean hasMore) {
        recyclerView.setHasMore(hasMore);
    }

    @SuppressWarnings("unused")
    @IntRange(from = 1)
    protected int getPageSize() {
        // Also the hasMore threshold: any page shorter than this ends load-more, and the value
        // must be at least 1.
        return 20;
    }

    // 还有更多数据且已滑到底部时继续加载
    @SuppressWarnings({"unused", "WeakerAccess"})
    private void autoLoadMore() {
        // Loads the next page only when the list reports more data and its bottom has been
        // reached.
        if (recyclerView.isHasMore() && recyclerView.isBottomReached()) {
            load();
        }
    }

    // RX取消监听
    protected void unSubscribe() {
        // Every path leaves disposable null: a null field returns at once, a disposed one is just
        // cleared, and a live one is disposed and then cleared, which lets load() subscribe again.
        if (disposable == null) {
            return;
        }
        if (disposable.isDisposed()) {
            disposable = null;
            return;
        }

        disposable.dispose();
        disposable = null;
    }

}
