package com.tuya.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows either its data or, in place of all rows, one of three state views:
 * the default one (while loading), the empty one, or the bad-network one. Setting data shows the
 * data again. The data may have a header row above it and, below it, a footer row; while its list
 * expects more pages, the list's load-more row stands in the footer's place. Positions handed to
 * subclasses count in the data alone.
 */
public abstract class SmartAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int STATE_DATA = 0;
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_BAD_NET = 3;
    private static final int TYPE_STATE = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 10;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 11;

    protected List<T> mData = new ArrayList<>();

    private int state = STATE_DATA;
    private View defaultView;
    private View emptyView;
    private View badNetView;
    private View headerView;
    private View footerView;
    private View loadMoreView;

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

    /** Adds the items after the data shown. */
    public void addDataEnd(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** The number of data rows, without header and footer. */
    public int getAdapterItemCount() {
        return mData.size();
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        setHeaderView(null);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        setFooterView(null);
    }

    /** The row that stands in the footer's place while the list expects more; null for none. */
    void setLoadMoreView(View view) {
        if (loadMoreView != view) {
            loadMoreView = view;
            notifyDataSetChanged();
        }
    }

    private View bottomView() {
        return loadMoreView != null ? loadMoreView : footerView;
    }

    /** 1 with a header row, else 0. */
    public int getHeaderCount() {
        return state == STATE_DATA && headerView != null ? 1 : 0;
    }

    /** False for the header, footer and state rows. */
    static boolean isDataViewType(int viewType) {
        return viewType > TYPE_FOOTER;
    }

    /** The data position of an adapter position, or -1 for the header, the footer and state rows. */
    public int toDataPosition(int adapterPosition) {
        if (state != STATE_DATA) {
            return -1;
        }
        int position = adapterPosition - getHeaderCount();
        return position >= 0 && position < mData.size() ? position : -1;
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
            return getHeaderCount() + mData.size() + (bottomView() == null ? 0 : 1);
        }
        return stateView() == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (state != STATE_DATA) {
            return TYPE_STATE + state;
        }
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        return position - getHeaderCount() < mData.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int dataPosition = toDataPosition(position);
        return dataPosition >= 0 ? getAdapterItemId(dataPosition) : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // A frame that takes the header or footer view when bound, since either can be
            // replaced while a holder for its row is kept.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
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
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View view = viewType == TYPE_HEADER ? headerView : bottomView();
            if (view.getParent() != frame) {
                frame.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
            }
            return;
        }
        int dataPosition = toDataPosition(position);
        if (dataPosition >= 0) {
            bindVHolder(holder, dataPosition);
        }
    }
}
