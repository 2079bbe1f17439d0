/*
 * Provides the family tab for a tab host. It builds the tab's indicator from a layout, creates a
 * single family fragment on first request and reuses it, and passes tab enter and leave events on
 * to that fragment.
 */
package com.tuya.speaker.family.tab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.speaker.family.R;

public class FamilyTabGetter extends BaseTabWidget {

    /**
     * Stays null until getFragment first runs, so enter and leave events before then are dropped.
     */
    private FamilyFragment familyFragment;

    @Override
    public View getIndicatorView(Context context) {
        View root = View.inflate(context, R.layout.tab_item, null);
        TextView title = (TextView) root.findViewById(R.id.tabTitle);
        ImageView icon = (ImageView) root.findViewById(R.id.tabIcon);
        icon.setImageResource(R.drawable.family_tab_selector);
        title.setText(context.getString(R.string.family_tab_name));
        return root;
    }


    @Override
    public void onEnter() {
        super.onEnter();
        if (familyFragment != null){
            familyFragment.onTabEnter();
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (familyFragment != null){
            familyFragment.onTabLeave();
        }
    }

    @Override
    public Fragment getFragment() {
        if (familyFragment == null) {
            // The lock is on the class, so all instances of this tab share it.
            synchronized (FamilyTabGetter.class) {
                if (familyFragment == null) {
                    familyFragment = FamilyFragment.newInstance();
                }
            }
        }
        return familyFragment;
    }
}
