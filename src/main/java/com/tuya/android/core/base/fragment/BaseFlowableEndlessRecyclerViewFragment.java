package com.tuya.android.core.base.fragment;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;

import java.util.List;

public abstract class BaseFlowableEndlessRecyclerViewFragment<T extends Object> extends BaseEndlessRecyclerViewFragment<T> {

    @Override
    protected final void load() {
        // Only one request runs at a time, and calls made while one is pending are ignored.
        if (disposable != null) {
            return;
        }
        // Page numbers passed to doLoad start at 1, one past the pages already loaded.
        final boolean[] finished = {false};
        disposable = doLoad(getPageSize(), pageNo + 1)
                .subscribe(
                        (List<T> data) -> {
                            onLoadSuccess(data);
                            onLoadComplete();
                            // Clearing disposable lets the next load start.
                            finished[0] = true;
                            unSubscribe();
                        },
                        (Throwable e) -> {
                            onLoadError(e);
                            finished[0] = true;
                            unSubscribe();
                        },
                        () -> {
                            if (!finished[0]) {
                                onLoadComplete();
                            }
                            finished[0] = true;
                            unSubscribe();
                        }
                );
        // A source that emits during subscribe finishes before disposable is assigned.
        if (finished[0]) {
            unSubscribe();
        }
    }

    /**
     * do load in Flowable.PageSize when loading a page.
     *
     * @param pageSize the page size
     * @param pageNo   the page no
     * @return Flowable of list
     */
    @NonNull
    protected abstract Flowable<List<T>> doLoad(int pageSize, int pageNo);


}
