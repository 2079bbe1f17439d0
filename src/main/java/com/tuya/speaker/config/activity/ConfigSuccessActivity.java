/*
 * Shows the pairing-success guide: a wake-word hint, then five topic sections. Each section is a
 * heading with an icon, followed by one line per example phrase from a string array, and all of it
 * is appended in order to one vertical container. Skip, enter and the Back key all route to the
 * "main" page through the URL router rather than only closing this screen.
 */
package com.tuya.speaker.config.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.config.R;

import java.util.Arrays;
import java.util.List;

public class ConfigSuccessActivity extends ParentActivity implements View.OnClickListener {

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_bind_success_activity);
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.tv_enter_app).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_awake_word_tip);
        // The wake-word string fills the placeholder in the guide text.
        String str = getString(R.string.config_guide_awake_word, getString(R.string.ty_speaker_awake_word));
        textView.setText(str);
        linearLayout = findViewById(R.id.ll_content);
        // initView needs linearLayout set first, because every addViews call appends to it.
        initView();
    }

    private void initView() {
        //娱乐
        addViews(getString(R.string.config_guide_r), R.drawable.config_guide_recreation);
        addViews(Arrays.asList(getResources().getStringArray(R.array.config_guide_r)));
        //天气
        addViews(getString(R.string.config_guide_w), R.drawable.config_guide_weather);
        addViews(Arrays.asList(getResources().getStringArray(R.array.config_guide_w)));
        //日历
        addViews(getString(R.string.config_guide_c), R.drawable.config_guide_calendar);
        addViews(Arrays.asList(getResources().getStringArray(R.array.config_guide_c)));
        //翻译
        addViews(getString(R.string.config_guide_t), R.drawable.config_guide_translate);
        addViews(Arrays.asList(getResources().getStringArray(R.array.config_guide_t)));
        //音乐
        addViews(getString(R.string.config_guide_m), R.drawable.config_guide_music);
        addViews(Arrays.asList(getResources().getStringArray(R.array.config_guide_m)));
    }

    private void addViews(String text, int draw) {
        TextView textView = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.config_component_text1, linearLayout, false);
        textView.setText(text);
        Drawable drawable = ContextCompat.getDrawable(this, draw);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first. A missing drawable leaves the heading without an icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
        linearLayout.addView(textView);
    }

    private void addViews(List<String> textList) {
        // A null list adds nothing, and an empty array likewise adds no rows.
        if (textList == null) {
            return;
        }
        for (String text : textList) {
            TextView textView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.config_component_text2, linearLayout, false);
            textView.setText(text);
            linearLayout.addView(textView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startMainUrl();
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same place as the Back key.
        if (v.getId() == R.id.tv_skip) {
            startMainUrl();
        } else if (v.getId() == R.id.tv_enter_app) {
            startMainUrl();
        }
    }

    private void startMainUrl() {
        // Routes by the key "main" through the URL router; this screen itself is not finished
        // here.
        UrlBuilder urlBuilder = new UrlBuilder(this, "main");
        UrlRouter.execute(urlBuilder);
    }
}
