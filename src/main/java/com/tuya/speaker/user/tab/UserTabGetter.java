/*
 * Supplies the user-center tab to the host tab bar. It provides an indicator view from the shared
 * tab_item layout with this module's icon and name, plus the fragment shown for the tab.
 */
package com.tuya.speaker.user.tab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.speaker.user.R;
import com.tuya.speaker.user.ui.fragment.MineFragment;

public class UserTabGetter implements ITabGetter {

    @Override
    public View getIndicatorView(Context context) {
        //tabBar 的 iconView
        View view = View.inflate(context, R.layout.tab_item, null);
        TextView textView = view.findViewById(R.id.tabTitle);
        ImageView iconView = view.findViewById(R.id.tabIcon);
        iconView.setImageResource(R.drawable.usercenter_tab_selector);

        textView.setText(context.getString(R.string.usercenter_user_tab_name));
        return view;
    }

    @Override
    public Fragment getFragment() {
        return MineFragment.Companion.newInstance();
    }
}
