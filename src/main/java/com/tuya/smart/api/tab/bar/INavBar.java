/*
 * Navigation bar contract: create its view inside a parent, fill it with tab and fragment-tab
 * views, mark an item by id, take a click listener and style it.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface INavBar {
    View onCreateView(Context context, ViewGroup parent);

    void init(List<View> tabs, List<View> fragmentTabs);

    void onItem(int id, boolean isSelect);

    void setNavOnClickListener(View.OnClickListener onClickListener);

    void setDivider(int padding,int color);

    void setTabBackgroundColor(int color);
}
