/*
 * Inflates a list layout and fills its RecyclerView with one row per bean item, the chosen row
 * drawn checked in the title color and the others unchecked in the description color. The adapter
 * reads and writes the shared bean directly, so a tap both moves the check and changes what
 * getData returns. The context is held weakly and read only while the views are built.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

/**
 * Dialog content listing the bean's items with one of them checked. A tap moves the check and
 * stores the index in the bean; getData returns that index as an Integer. A ConfirmReturnListener
 * also hears each change through onChange.
 */
public class ContentSingleChoiceManger implements IContentManager {
    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private RecyclerView mRv;
    private ContentTypeSingleChooseBean bean;
    private IDialogListener listener;

    public ContentSingleChoiceManger(Context context, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(context);
        this.bean = bean;
        this.listener = listener;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        // The constructor's context argument is still live here, so get() returns it; the adapter
        // keeps that context strongly for inflating rows and reading colors.
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        mRv.setAdapter(new ContentSingleChoiceAdapter(activityWeakReference.get()));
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
        return mContentView;
    }

    @Override
    public Object getData() {
        return bean.getCurrentObject();
    }

    class ContentSingleChoiceAdapter extends RecyclerView.Adapter<ContentChoiceViewHolder> {
        private Context mContext;

        ContentSingleChoiceAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentChoiceViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_single_choice, null));
        }

        @Override
        public void onBindViewHolder(ContentChoiceViewHolder holder, final int position) {
            // position indexes the bean's items array directly, and getItemCount returns that
            // array's length, so every bound position is in range.
            holder.mTv.setText(bean.getItems()[position]);
            // Comparing with getChooseItem on every bind keeps at most one row checked: with
            // choose item 2, rows 0, 1 and 3 bind unchecked and in the description color.
            if (bean.getChooseItem() == position) {
                holder.mCheckBox.setChecked(true, true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            } else {
                holder.mCheckBox.setChecked(false, true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
            }
            // A new click listener is set on each bind, capturing the position the row was bound
            // at.
            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setChooseItem(position);
                    // The full rebind redraws both the old and the new checked row; the listener
                    // hears the change afterwards, with the bean already updated.
                    notifyDataSetChanged();
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), bean.getCurrentObject());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The bean's items array must not be null, since its length is read directly.
            return bean.getItems().length;
        }
    }

    /**
     * One row: the item text and its check mark. mRl is the whole row, which takes the taps.
     */
    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;
        CheckBox mCheckBox;
        RelativeLayout mRl;

        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv);
            mCheckBox = itemView.findViewById(R.id.checkbox);
            mRl = itemView.findViewById(R.id.rl);
        }
    }
}
