/*
 * First page of the action-type picker. Six text buttons (music, news, story, weather, scene and
 * TTS) share one click handler. It maps the tapped view to a SetIntent.Type and reports it through
 * the SelectListener passed to newInstance. The weather and media flags act in two places:
 * initView greys out the matching icons, and onClick refuses the disabled types with a "not
 * supported" toast instead of reporting them. TTS and scene are never blocked.
 */
package com.tuya.speaker.scene.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.android.core.base.fragment.BaseFragment;
import com.tuya.android.core.utils.ToastUtils;
import com.tuya.speaker.scene.R;
import com.tuya.speaker.scene.event.SetIntent;

public class PageOneFragment extends BaseFragment implements View.OnClickListener {
    private SelectListener callback;
    /**
     * Defaults allow everything when newInstance is not used; newInstance overwrites both.
     */
    private boolean enableWeather = true;
    private boolean enableMedia = true;

    public static PageOneFragment newInstance(boolean weather,
                                              boolean media, SelectListener call) {
        PageOneFragment fragment = new PageOneFragment();
        fragment.callback = call;
        fragment.enableMedia = media;
        fragment.enableWeather = weather;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_select_page_one;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        initView(view);
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.tv_add_music).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_news).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_story).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_weather).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_scene).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_tts).setOnClickListener(this);
        ImageView ivWeather = rootView.findViewById(R.id.iv_weather);
        ImageView ivMusic = rootView.findViewById(R.id.iv_music);
        ImageView ivNews = rootView.findViewById(R.id.iv_news);
        ImageView ivStory = rootView.findViewById(R.id.iv_story);
        // Only the icons are disabled; the text buttons keep their listeners, so the checks in
        // onClick are what actually block a disabled choice.
        if (!enableWeather) {
            ivWeather.setEnabled(false);
        }
        if (!enableMedia) {
            ivMusic.setEnabled(false);
            ivNews.setEnabled(false);
            ivStory.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // NONE is only the starting value; this handler is registered on exactly the six views
        // tested below, so each of its clicks sets a real type.
        SetIntent.Type type = SetIntent.Type.NONE;
        if (id == R.id.tv_add_music) {
            // Returning early skips the callback, so the picker stays open after the toast and the
            // user can choose again.
            if (!enableMedia) {
                ToastUtils.show(getContext(), getString(R.string.speaker_does_not_support));
                return;
            }
            type = SetIntent.Type.MUSIC;
        } else if (id == R.id.tv_add_news) {
            if (!enableMedia) {
                ToastUtils.show(getContext(), getString(R.string.speaker_does_not_support));
                return;
            }
            type = SetIntent.Type.NEWS;
        } else if (id == R.id.tv_add_weather) {
            if (!enableWeather) {
                ToastUtils.show(getContext(), getString(R.string.speaker_does_not_support));
                return;
            }
            type = SetIntent.Type.WEATHER;
        } else if (id == R.id.tv_add_tts) {
            type = SetIntent.Type.TTS;
        } else if (id == R.id.tv_add_story) {
            if (!enableMedia) {
                ToastUtils.show(getContext(), getString(R.string.speaker_does_not_support));
                return;
            }
            type = SetIntent.Type.STORY;
        } else if (id == R.id.tv_add_scene) {
            type = SetIntent.Type.SCENE;
        }
        // When this page is built by ActionTypeSelectDialogFragment, callback is its wrapper,
        // which forwards the type to the caller and dismisses the dialog.
        callback.onSelect(type);
    }
}
