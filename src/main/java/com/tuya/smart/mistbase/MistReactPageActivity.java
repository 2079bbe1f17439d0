/*
 * Shows a page rendered from a Mist template named by the launching intent. loadTemplate builds a
 * JSON data object from intent data and screen metrics in dp. mockRpcExecute then downloads the
 * template and builds its display node on an AsyncTask, and reload swaps the rendered view into
 * main_content. Reloads are triggered by a menu selection, and by a matching
 * "com.tuya.mist.update" local broadcast while the activity is started. Only the latest task is
 * kept; each new load cancels the previous one.
 */
package com.tuya.smart.mistbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.mistbase.env.TuyaSmartEnv;
import com.tuya.smart.mistbase.utils.MistUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class MistReactPageActivity extends BaseActivity {

    public static final String TAG = "MistReactPageActivity";
    /**
     * Intent extra keys. The template id names the page, the JSON extra carries the template body,
     * and data is used only when it is a Serializable Map.
     */
    public final static String TEMPLATE_ID = "_template_id_";
    public final static String TEMPLATE_JSON = "_template_json_";
    public final static String TEMPLATE_DATA = "_template_data_";
    public final static String TITLE = "_title_";

    /**
     * Both flags default to true when the extra is absent.
     */
    public final static String NEED_SCROLL = "_scroll_";
    public final static String NEED_LOGIN = "_needlogin_";
    protected MistItem mMistItem;

    private String mTitle;

    /**
     * Most recent load task; replaced on every load after the previous one is cancelled.
     */
    AsyncTask<Void, Void, Object> task;

    /**
     * Name recorded by loadTemplate and reused by updateTemplate.
     */
    private String mCurName = "";

    String[] states = {"1", "2"};

    final WeakReference<MistReactPageActivity> mActivity = new WeakReference<MistReactPageActivity>(this);

    private boolean needLogin = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that needLogin() already returns the intent value if the
        // base class asks for it during creation.
        needLogin = getIntent().getBooleanExtra(NEED_LOGIN,true);
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(mTitle))
            setTitle(mTitle);
        else {
            mTitle = "";
        }
        // Both layouts must contain main_content, which reload fills.
        setContentView(needScroll() ? R.layout.activity_launcher_scroll : R.layout.activity_launcher);
        loadTemplate();
        setMenuLine(false);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
    }


    /**
     * Pixel sizes are sent in dp; for example, a 72 px status bar at density 3 becomes
     * statusHeight 24.0.
     */
    void loadTemplate() {

        Intent intent = getIntent();
        String template = intent.getStringExtra(TEMPLATE_JSON);

        JSONObject data;

        Serializable serializable = intent.getSerializableExtra(TEMPLATE_DATA);
        if (serializable != null && serializable instanceof Map) {
            // Any other extra, or none, leaves the data empty apart from the sizes added below.
            data = new JSONObject((Map) serializable);
        } else {
            data = new JSONObject();
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(metrics);
            // Real metrics include system bars; for example, 2340 px at density 3 gives realHeight
            // 780.0. Below API 17 the key is not set.
            data.put("realHeight", metrics.heightPixels / metrics.density);

        }
        int statusBarHeight = CommonUtil.getStatusBarHeight(TuyaSdk.getApplication());
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);

        data.put("title", mTitle);
        data.put("statusHeight", statusBarHeight / getResources().getDisplayMetrics().density);
        data.put("toolbarHeight", toolbarHeight / getResources().getDisplayMetrics().density);
        mCurName = getPageTemplateName();
        Log.i(TAG, "current page name:" + mCurName);
        mockRpcExecute(getPageTemplateName(), template, data);

    }

    public void initMistView(final ViewGroup mistContainer, String s) {
        MistUtils.addTemplateToView(mistContainer, s);
    }

    @Override
    public boolean needLogin(){
        return this.needLogin;
    }


    /**
     * Runs the download and layout off the UI thread and renders on it. A template that is not
     * found, or a null result, shows a failure toast instead.
     */
    void mockRpcExecute(final String templateId, final String templateInfo, final Object data) {
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        if (task != null) {
            task.cancel(true);
        }
        task = new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... voids) {
                TemplateModel templateModel = new TemplateModel(templateId, templateInfo, null);
                boolean templatesFound = MistCore.getInstance().downloadTemplate(mActivity.get(), TuyaSmartEnv.getInstance().getEnv(), Collections.singletonList(templateModel));
                if (templatesFound) {
                    DisplayMetrics displayMetrics = MistReactPageActivity.this.getResources().getDisplayMetrics();

                    // 更新高度
                    TypedValue tv = new TypedValue();
                    int actionBarHeight = 0;
                    // The action bar height stays 0 when the theme has no actionBarSize attribute.
                    if (MistReactPageActivity.this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                    {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,displayMetrics);
                    }
                    int statusBarHeight = 0;
                    int resourceId = MistReactPageActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = MistReactPageActivity.this.getResources().getDimensionPixelSize(resourceId);
                    } else {
                        // Fallback of 25 dp rounded up; at density 2.75 that is ceil(68.75) = 69
                        // px.
                        statusBarHeight = (int) Math.ceil(25 * displayMetrics.density);
                    }

                    MistItem mistItem = MistCore.getInstance().createMistItem(mActivity.get(), templateModel, TuyaSmartEnv.getInstance().getEnv(), data);
                    // Width in dp, for example 1080 / 3 = 360. Height is the screen minus action
                    // bar and status bar, for example (2340 - 168 - 72) / 3 = 700, or the fixed
                    // 999998 when the page scrolls.
                    mistItem.buildDisplayNode(displayMetrics.widthPixels * 1.0f / displayMetrics.density,
                      needScroll()?999998 : (displayMetrics.heightPixels - actionBarHeight - statusBarHeight) * 1.0f / displayMetrics.density);
                    return mistItem;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object s) {
                if (s instanceof MistItem)
                    reload((MistItem) s);
                else
                    Toast.makeText(MistReactPageActivity.this, "Failure!", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        loadTemplate();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears the old item before replacing it, then empties the container.
     */
    private void reload(MistItem mistItem) {
        if (mMistItem != null) {
            mMistItem.clear();
        }
        mMistItem = mistItem;
        ViewGroup container = (ViewGroup) findViewById(R.id.main_content);
        container.removeAllViews();
        View view = mMistItem.render(mActivity.get(), container);
        // A View can have only one parent, and addView throws if the rendered view is still
        // attached elsewhere.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        container.addView(view);
    }

    @Override
    public void setMenuLine(boolean isShow) {
        if(!isShow){
            setViewGone(findViewById(R.id.v_title_down_line));
        }else{
            setViewVisible(findViewById(R.id.v_title_down_line));
        }
    }

    /**
     * Sends only the inverted flag, so updateTemplate(true) passes isSecure false, with no
     * template body and none of the size keys.
     */
    void updateTemplate(boolean isSecure) {
        JSONObject data = new JSONObject();
        data.put("isSecure",!isSecure);
        mockRpcExecute(mCurName,null,data);
    }



    @Override
    protected void onDestroy() {
        if (mMistItem != null) {
            mMistItem.clear();
        }
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        // task is set by loadTemplate in onCreate, so it exists here.
        task.cancel(true);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so template updates reload the page only
        // while it is started.
        IntentFilter intentFilter = new IntentFilter("com.tuya.mist.update");

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onStop();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && TextUtils.equals(intent.getAction(),"com.tuya.mist.update")) {
                String templateName = intent.getStringExtra("template_name");
                Log.i(TAG, "UPDATE:" + templateName);
                // Broadcasts for other template names are ignored.
                if (TextUtils.equals(templateName, getPageTemplateName())) {
                    loadTemplate();
                }
            }
        }
    };

    /**
     * Read from the intent on each call rather than cached.
     */
    protected String getPageTemplateName() {
        return getIntent().getStringExtra(TEMPLATE_ID);
    }

    protected boolean needScroll(){
        return getIntent().getBooleanExtra(NEED_SCROLL, true);
    }
}
