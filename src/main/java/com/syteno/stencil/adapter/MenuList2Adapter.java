/*
 * Defines the contract for a menu list adapter: subclasses hold the MenuBean rows, return them by
 * position and supply holders that draw a row and report its switch changes.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * A list of menu rows; the subclass makes and fills the rows' holders.
 */
public abstract class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    /**
     * Keeps nothing from the context; a subclass that needs one stores its own.
     */
    public MenuList2Adapter(Context context) {
    }

    public abstract void setData(List<MenuBean> data);

    public abstract MenuBean getItem(int position);

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called to draw the row for the given bean.
         */
        public abstract void update(MenuBean menuBean);

        public abstract void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener);
    }
}
