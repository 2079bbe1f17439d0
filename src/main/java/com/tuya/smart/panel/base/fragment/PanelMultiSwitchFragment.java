/*
 * Displays one switch tile, an image background with a name under it, both taken from the
 * arguments that newInstance packs. onCreate unpacks the values and initView applies them to the
 * inflated panel_multi_switch_item layout, so the arguments must be in place before the view is
 * created.
 */
package com.tuya.smart.panel.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.panel.R;

public class PanelMultiSwitchFragment extends Fragment {
    private int      imageResId;
    private String      switchName;

    public static PanelMultiSwitchFragment newInstance(int imageResId, String switchName) {
        PanelMultiSwitchFragment panelMultiFragment = new PanelMultiSwitchFragment();
        Bundle bundle = new Bundle();
        // The image resource id is stored under the "url" key and read back with getInt. With no
        // arguments imageResId stays 0, and setBackgroundResource(0) then leaves the image without
        // a background.
        bundle.putInt("url", imageResId);
        bundle.putString("switchName", switchName);
        panelMultiFragment.setArguments(bundle);
        return panelMultiFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            imageResId = bundle.getInt("url");
            switchName = bundle.getString("switchName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_multi_switch_item, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.panel_multi_switch_iv);
        TextView textView = (TextView) view.findViewById(R.id.panel_multi_switch_tv);//开关名称
        imageView.setBackgroundResource(imageResId);
        textView.setText(switchName);
        // The empty listener still makes the root view clickable, so taps on the tile are consumed
        // here and do not reach views beneath it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
