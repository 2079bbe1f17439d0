/*
 * Shows a list of labels with check boxes and lets the user toggle any number of them. The
 * caller's boolean array is passed by reference into the adapter, which flips entries in place on
 * each tap and rebinds that row. getData returns that same array, so the caller's array holds the
 * selection as well. Rows reuse the view holder and item layout of the single-choice manager.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentMultiChoiceManger implements IContentManager {
    private View mContentView;

    private WeakReference<Context> activityWeakReference;

    private RecyclerView mRv;
    private String[] items;
    /**
     * Indexed by item position in onBindViewHolder and in the click handler, so it needs at least
     * as many entries as items.
     */
    private boolean[] checkedItems;
    private ContentMultiChoiceAdapter adapter;

    public ContentMultiChoiceManger(Context context, String[] items, boolean[] checkedItems) {
        activityWeakReference = new WeakReference<>(context);
        this.items = items;
        this.checkedItems = checkedItems;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ContentMultiChoiceAdapter(items, checkedItems, activityWeakReference.get());
        mRv.setAdapter(adapter);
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

    /**
     * Returns the adapter's array, which is the same object passed to the constructor, with every
     * toggle applied.
     */
    @Override
    public Object getData() {
        return adapter.getCheckItems();
    }


    /**
     * Row count and labels come from items, while checkItems is read and written per position with
     * no copy taken.
     */
    static class ContentMultiChoiceAdapter extends RecyclerView.Adapter<ContentSingleChoiceManger.ContentChoiceViewHolder> {

        private String[] items;
        private boolean[] checkItems;
        private Context mContext;

        public boolean[] getCheckItems() {
            return checkItems;
        }

        public ContentMultiChoiceAdapter(String[] items, boolean[] checkItems, Context mContext) {

            this.items = items;
            this.checkItems = checkItems;
            this.mContext = mContext;
        }

        @Override
        public ContentSingleChoiceManger.ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ContentSingleChoiceManger.ContentChoiceViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_single_choice, null));
        }

        @Override
        public void onBindViewHolder(ContentSingleChoiceManger.ContentChoiceViewHolder holder, final int position) {
            holder.mTv.setText(items[position]);
            // Checked rows use the title text color and unchecked rows the description color, so
            // the color follows the stored flag on every rebind.
            if (checkItems[position]) {
                holder.mCheckBox.setChecked(true, true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            } else {
                holder.mCheckBox.setChecked(false, true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
            }
            // Example: with checkItems {true, false}, tapping row 1 makes it {true, true}, and
            // notifyItemChanged(1) rebinds only that row, turning its box on and its text to the
            // title color. The listener is replaced on every bind, so a recycled holder acts on
            // its current position.
            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkItems[position]) {
                        checkItems[position] = false;
                    } else {
                        checkItems[position] = true;
                    }
                    notifyItemChanged(position);

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }

}
