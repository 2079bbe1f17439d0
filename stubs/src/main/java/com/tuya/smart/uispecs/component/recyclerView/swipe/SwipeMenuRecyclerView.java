/*
 * Stand-in for the maker's UI-spec swipe list (com.tuya.smart.uispecs.component.recyclerView.swipe,
 * not served): the served yanzhenjie SwipeRecyclerView does the same (long-press drag, item move
 * and drag-state listeners, swipe menus), so this is that list under the maker's name, taking the
 * maker's menu creator and menu click listener.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SwipeMenuRecyclerView extends SwipeRecyclerView {

    /** A tap on a row (its position in the adapter, the header rows not counted). */
    public void setSwipeItemClickListener(final SwipeItemClickListener listener) {
        setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, int adapterPosition) {
                listener.onItemClick(view, adapterPosition);
            }
        });
    }

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Makes each row's menus through the maker's creator. */
    public void setSwipeMenuCreator(final SwipeMenuCreator creator) {
        setSwipeMenuCreator(new com.yanzhenjie.recyclerview.SwipeMenuCreator() {
            @Override
            public void onCreateMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.SwipeMenu rightMenu, int position) {
                creator.onCreateMenu(new SwipeMenu(leftMenu), new SwipeMenu(rightMenu), getAdapter() == null ? 0 : getAdapter().getItemViewType(position));
            }
        });
    }

    public void setSwipeMenuItemClickListener(final SwipeMenuItemClickListener listener) {
        setOnItemMenuClickListener(new com.yanzhenjie.recyclerview.OnItemMenuClickListener() {
            @Override
            public void onItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int adapterPosition) {
                listener.onItemClick(new SwipeMenuBridge(menuBridge, adapterPosition));
            }
        });
    }
}
