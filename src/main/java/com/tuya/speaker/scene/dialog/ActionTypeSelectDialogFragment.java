/*
 * Shows a two-page pager dialog where the user picks a kind of scene action, then passes the pick
 * to the caller's listener and closes. newInstance stores the weather and media flags and the
 * caller's callback. initView wraps that callback in selectListener, which forwards the type and
 * then dismisses, and only after that builds the pages so each one receives the wrapper. Page one
 * gets the flags and the wrapper, page two only the wrapper. A click on rl_content dismisses
 * without reporting any choice.
 */
package com.tuya.speaker.scene.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.speaker.common.dialog.BaseDialogFragment;
import com.tuya.speaker.common.widget.ViewPagerIndicator;
import com.tuya.speaker.scene.R;

import java.util.ArrayList;
import java.util.List;

public class ActionTypeSelectDialogFragment extends BaseDialogFragment {
    /**
     * Both flags default to true, so an instance not built through newInstance offers every
     * option.
     */
    private boolean enableWeather = true;
    private boolean enableMedia = true;
    private SelectListener selectListener;
    /**
     * The caller's listener lives only in this field and is not kept in the fragment's arguments.
     */
    private SelectListener callback;

    public static ActionTypeSelectDialogFragment newInstance(boolean weather,
                                                             boolean media,
                                                             SelectListener call) {
        ActionTypeSelectDialogFragment fragment = new ActionTypeSelectDialogFragment();
        fragment.callback = call;
        fragment.enableMedia = media;
        fragment.enableWeather = weather;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored dialog has no caller listener and cannot report a choice, so it closes.
        if (callback == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scene_action_type_select_dialog, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // This must be assigned before getFragments runs, because each page copies the listener
        // when it is created; in the opposite order the pages would hold null.
        selectListener = (type -> {
            callback.onSelect(type);
            dismiss();
        });
        rootView.findViewById(R.id.rl_content).setOnClickListener(v -> {
            dismiss();
        });
        List<Fragment> fragments = getFragments();
        ViewPager viewPager = rootView.findViewById(R.id.select_view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
                getChildFragmentManager());
        // The pages are built fresh on each onCreateView, so they always get the current
        // selectListener.
        viewPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(viewPagerAdapter);
        ViewPagerIndicator pagerIndicator = rootView.findViewById(R.id.pagerIndicator);
        pagerIndicator.setViewPager(viewPager, false);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment page1 = PageOneFragment.newInstance(enableWeather, enableMedia, selectListener);
        Fragment page2 = PageTwoFragment.newInstance(selectListener);
        fragments.add(page1);
        fragments.add(page2);
        return fragments;
    }
}
