/*
 * Lets the user pick which weekdays an alarm repeats on, kept in mOption as a string of '0'/'1'
 * flags, one per weekday in sWeekDay order (Sunday first). initOption seeds the flags. Each item
 * click flips one flag and its check mark. updateAdapter hands the labels and flags to the list,
 * and goBack returns the flags to the calling activity as its result.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class ChooseDayPresenter extends AlarmOptionPresenter {

    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";

    private ArrayList<Integer> mOptionItem;

    private static final String TAG = "ChooseDayPresenter";

    private Activity mActivity;

    /**
     * Stays null until initOption runs; onItemClick and goBack read it, and onItemClick expects at
     * least seven characters.
     */
    private String mOption;

    public ChooseDayPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
        initData();
    }

    private void initData() {
        mOptionItem = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            mOptionItem.add(sWeekDay[i]);
        }
    }

    @Override
    public void initOption(String option) {
        mOption = option;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row's tag holds its check-mark view, which is shown when a day becomes selected and
        // hidden when it is cleared.
        View checkView = (View) view.getTag();
        char charAt = mOption.charAt(position);
        checkView.setVisibility(charAt == '1' ? View.GONE : View.VISIBLE);
        String prefix = mOption.substring(0, position);
        String suffix = "";
        if (position < 7) {
            suffix = mOption.substring(position + 1,7);
        }
        // Rebuilds the string with the tapped flag inverted: "0000000" tapped at position 1 gives
        // prefix "0" and suffix "00000", so the result is "0100000".
        mOption = prefix + (charAt == '1' ? '0' : '1') + suffix;
    }

    @Override
    public void goBack() {
        L.d(TAG, "option" );
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHOOSE_DAY, mOption);
        mActivity.setResult(Activity.RESULT_OK,intent);
        mActivity.finish();
    }

    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {
        adapter.setOptionList(mOptionItem, mOption);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initTitle(Toolbar titleBar) {
        titleBar.setTitle(R.string.repeat);
    }


    private static final int sWeekDay[] = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday,
    };
}
