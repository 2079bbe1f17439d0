/*
 * Shows a vertical list of text choices as a dialog footer. The constructor inflates the list
 * layout and sets a linear layout manager, but the adapter is built only in getContentView, once a
 * dialog is supplied. Tapping a row calls onConfirm with that row's position, and the dialog is
 * dismissed when the callback returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class ContentChooseTextManager implements IFooterManager{
    private View mContentView;
    private WeakReference<Activity> activityWeakReference;
    private RecyclerView mRv;
    private String[] items;
    private Dialog dialog;
    private BooleanConfirmManager mClickManager;

    public ContentChooseTextManager(Activity activity, String[] items, BooleanConfirmManager mClickManager) {
        this.mClickManager = mClickManager;
        this.activityWeakReference = new WeakReference<>(activity);
        this.items = items;
        // The activity reference is read now and again when the adapter is built, so the activity
        // must be alive at both steps.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }


    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        handleDialog();
        return mContentView;
    }

    /**
     * Without a dialog no adapter is attached, so the list stays empty. Each later getContentView
     * call with a dialog builds a fresh adapter.
     */
    private void handleDialog() {
        if (dialog == null) {
            return;
        }
        ChooseTextAdapter chooseTextAdapter = new ChooseTextAdapter(activityWeakReference.get(), items, dialog);

        chooseTextAdapter.setmClickManager(mClickManager);
        mRv.setAdapter(chooseTextAdapter);
    }

    @Override
    public void handleData(IContentManager contentManager) {

    }



    /**
     * Keeps its own references to the dialog and click manager. setmClickManager must run before
     * rows are tapped, or taps are ignored.
     */
    static class ChooseTextAdapter extends RecyclerView.Adapter<ChooseTextViewHolder> {
        private Context mContext;
        private String[] items;
        private Dialog dialog;
        private BooleanConfirmManager mClickManager;

        public ChooseTextAdapter(Context mContext, String[] items, Dialog dialog) {
            this.mContext = mContext;
            this.items = items;
            this.dialog = dialog;
        }

        public void setmClickManager(BooleanConfirmManager mClickManager) {
            this.mClickManager = mClickManager;
        }

        @Override
        public ChooseTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseTextViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_choose_text_vertical, null));
        }

        @Override
        public void onBindViewHolder(ChooseTextViewHolder holder, final int position) {
            // The first row hides its divider with INVISIBLE, which still reserves the divider's
            // space in the layout.
            if (position == 0) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tv.setText(items[position]);

            // position is captured as final at bind time. RecyclerView rebinds recycled rows, so
            // each binding installs a listener carrying the current position.
            ViewUtil.preventRepeatedClick(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickManager != null && mClickManager.onConfirm(position)) {
                        if (dialog != null) {
                            dialog.dismiss();
                            // Nulling the adapter's dialog means only the first accepted tap
                            // dismisses it.
                            dialog = null;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // items must not be null; an empty array gives an empty list.
            return items.length;
        }
    }

    static class ChooseTextViewHolder extends RecyclerView.ViewHolder {
        private View line;
        private TextView tv;

        public ChooseTextViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.v_line);
            tv = (TextView) itemView.findViewById(R.id.tv_choose);
        }
    }
}
