package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a timer option picker: each row's label and a check mark shown where the option string
 * has '1'. A row's tag is its check mark, which the presenter's onItemClick shows or hides.
 */
public class AlarmOptionAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Integer> mLabels = new ArrayList<>();
    private String mOption = "";

    public AlarmOptionAdapter(Context context) {
        mContext = context;
    }

    public void setOptionList(List<Integer> labels, String option) {
        mLabels.clear();
        mLabels.addAll(labels);
        mOption = option == null ? "" : option;
    }

    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public Integer getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.panel_alarm_option_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_option_name)).setText(mLabels.get(position));
        View check = view.findViewById(R.id.iv_option_check);
        check.setVisibility(position < mOption.length() && mOption.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        view.setTag(check);
        return view;
    }
}
