package com.tuya.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows either its data or, in place of all rows, one of three state views:
 * the default one (while loading), the empty one, or the bad-network one. Setting data shows the
 * data again.
 */
public abstract class SmartAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int STATE_DATA = 0;
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_BAD_NET = 3;
    private static final int TYPE_STATE = Integer.MIN_VALUE;

    protected List<T> mData = new ArrayList<>();

    private int state = STATE_DATA;
    private View defaultView;
    private View emptyView;
    private View badNetView;

    public abstract RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType);

    public abstract void bindVHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long getAdapterItemId(int position);

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        showState(STATE_DATA);
    }

    public void setDefaultView(View view) {
        defaultView = view;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void setBadNetView(View view) {
        badNetView = view;
    }

    public void showDefaultView() {
        showState(STATE_DEFAULT);
    }

    public void showEmptyView() {
        showState(STATE_EMPTY);
    }

    public void showBadNetView() {
        showState(STATE_BAD_NET);
    }

    private void showState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    private View stateView() {
        switch (state) {
            case STATE_DEFAULT:
                return defaultView;
            case STATE_EMPTY:
                return emptyView;
            case STATE_BAD_NET:
                return badNetView;
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        if (state == STATE_DATA) {
            return mData.size();
        }
        return stateView() == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return state == STATE_DATA ? 0 : TYPE_STATE + state;
    }

    @Override
    public long getItemId(int position) {
        return state == STATE_DATA ? getAdapterItemId(position) : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_STATE && viewType <= TYPE_STATE + STATE_BAD_NET) {
            View view = stateView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return createVHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (state == STATE_DATA) {
            bindVHolder(holder, position);
        }
    }
}
