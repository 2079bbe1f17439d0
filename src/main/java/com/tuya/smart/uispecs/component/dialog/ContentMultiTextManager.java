/*
 * Shows a plain list of text rows where one tap is the whole interaction. The adapter's item click
 * forwards the tapped position to the listener's onConfirm and then dismisses the dialog. The
 * dialog to dismiss is only known once getContentView has been called with it. getData returns
 * null because the result travels through the listener instead.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentMultiTextManager implements IContentManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    private RecyclerView mRv;
    private String[] items;
    private TextAdapter adapter;
    private Dialog dialog;
    private int checkedItem;
    private BooleanConfirmAndCancelListener listener;


    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        activityWeakReference = new WeakReference<>(context);
        this.items = items;
        this.listener = listener;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);

        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items, activityWeakReference.get());
        mRv.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int pos) {
                if (listener != null) {
                    listener.onConfirm(pos);
                }
                // Nulling the field after dismissing means a further click still reports to the
                // listener but does not dismiss again. If getContentView was never called, no
                // dismissal happens.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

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
        // Stores the hosting dialog so the item click handler can dismiss it.
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public Object getData() {
        return null;
    }




}
