/*
 * Loads list pages through a subclass's RxJava Observable and feeds them to the base fragment's
 * success, error and completion callbacks. The held disposable doubles as an in-flight flag, and
 * each terminal callback releases it so the next scroll or refresh can load.
 */
package com.tuya.android.core.base.fragment;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 *  封装了了SwipeRefreshLayout+RecyclerView常用功能，包括：
 *  1.下拉刷新
 *  2.滚动到底部加载更多数据
 *  3.对接RxJava 基于Observable的数据请求处理，集成内存泄漏处理 Disposable
 *
 * @param <T> the type parameter
 */
public abstract class BaseObservableEndlessRecyclerViewFragment<T extends Object> extends BaseEndlessRecyclerViewFragment<T> {

    @Override
    protected final void load() {
        // Extra load triggers are dropped while a request runs; swipeReload and autoReload call
        // unSubscribe first, so they still start.
        if (disposable != null) {
            return;
        }
        final boolean[] done = new boolean[1];
        // pageNo counts pages already loaded, so after a reload (pageNo 0) page 1 is requested.
        disposable = doLoad(getPageSize(), pageNo + 1)
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> data) throws Exception {
                        done[0] = true;
                        onLoadSuccess(data);
                        onLoadComplete();
                        unSubscribe();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        done[0] = true;
                        onLoadError(error);
                        unSubscribe();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Avoids a second onLoadComplete when onNext already ran it.
                        if (!done[0]) {
                            onLoadComplete();
                        }
                        done[0] = true;
                        unSubscribe();
                    }
                });
        // A source finishing inside subscribe unsubscribes before disposable is assigned, so that
        // handle is released here.
        if (done[0]) {
            unSubscribe();
        }

    }

    /**
     * do load in Observable.PageSize when loading a page.
     *
     * @param pageSize the page size
     * @param pageNo   the page no
     * @return Observable of list
     */
    @NonNull
    protected abstract Observable<List<T>> doLoad(int pageSize, int pageNo);


}
