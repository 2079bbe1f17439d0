/*
 * Hosts a template-driven page in an activity: a vertical white LinearLayout holds an optional
 * toolbar and, below it, the LithoView rendered from a template. The template id, inline JSON and
 * serializable data are read from the launching Intent's extras. loadTemplate starts an AsyncTask
 * that downloads the template and builds the display node off the main thread. On the main thread,
 * reload then swaps in the new view, releasing the cached component and destroying the previous
 * item. A local broadcast naming this page's template triggers a reload while the activity is
 * between onResume and onStop, and subclasses must supply the toolbar, which may be null.
 */
package com.tuya.smart.litho.mist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.TemplateSystem;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

/**
 * Mist 在 React Page 的呈现
 */
public abstract class MistReactPageActivity extends AppCompatActivity {

    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String TITLE = "_title_";
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String NEED_SCROLL = "_scroll_";

    /**
     * The in-flight load; starting a new one cancels the previous task, so an older result is not
     * delivered through onPostExecute after a newer load begins.
     */
    protected AsyncTask<Void, Void, Object> task;
    protected LinearLayout root;
    /**
     * Weak self-reference passed as the Context to views, broadcasts and the background template
     * calls.
     */
    final WeakReference<MistReactPageActivity> mActivity = new WeakReference<>(this);
    /**
     * The item currently shown; it stays null until the first successful load, which is why reload
     * and onDestroy check it.
     */
    protected MistComponentItem mMistItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(mActivity.get());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        // When present, the toolbar becomes the first child, so the template view added later is
        // the last child.
        if (getToolbar() != null) root.addView(getToolbar());
        // 加载模板并填充数据
        loadTemplate();
    }

    /**
     * Reloads only for the update action whose template_name extra equals this page's template id,
     * so updates meant for other pages are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && TextUtils.equals(intent.getAction(), "com.tuya.mist.update")
                    && TextUtils.equals(intent.getStringExtra("template_name"), getPageTemplateName())) {
                loadTemplate();
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.tuya.mist.update");
        // Unregistering first stops an onResume that follows onPause without onStop from
        // registering the same receiver twice, which would reload twice per broadcast.
        LocalBroadcastManager.getInstance(mActivity.get()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(mActivity.get()).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(mActivity.get()).unregisterReceiver(mReceiver);
        super.onStop();
    }

    protected abstract @Nullable
    Toolbar getToolbar();

    @Override
    protected void onDestroy() {
        // Drops the template models held for this activity before the displayed item is released.
        TemplateSystem.getInstance().clearTemplateModelImpl(mActivity.get());
        // 模板加载失败或尚未完成时没有 item
        if (mMistItem != null) {
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        // A cancelled AsyncTask skips onPostExecute, so reload is not called on the destroyed
        // activity.
        task.cancel(true);
        super.onDestroy();
    }

    void loadTemplate() {
        Intent intent = getIntent();
        String templateJson = intent.getStringExtra(TEMPLATE_JSON);
        Serializable data = intent.getSerializableExtra(TEMPLATE_DATA);
        new HashMap<>();
        // Missing data becomes an empty fastjson JSONObject, so the template is always given a
        // non-null model.
        mockRpcExecute(getPageTemplateName(), templateJson, data == null ? new JSONObject() : data);
    }

    void mockRpcExecute(final String templateId, final String templateJson, Object data) {
        Env env = new Env();
        env.packageName = getPackageName();
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (task != null) {
            task.cancel(true);
        }
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                Env env = new Env();
                env.packageName = getPackageName();
                TemplateModel templateModel = new TemplateModel(templateId, "", null);
                // Reports whether the template was found; false yields a null result, which shows
                // the failure toast.
                boolean templatesFound = MistCore.getInstance().downloadTemplate(mActivity.get(), env, Collections.singletonList(templateModel));
                if (templatesFound) {
                    MistComponentItem item = MistComponentItem.createMistComponentItem(mActivity.get(), templateModel, env, data, null);
                    // The display node is built here, off the main thread, so onPostExecute only
                    // has to render it.
                    item.buildDisplayNode();
                    return item;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Runs on the main thread; any result other than an item, including null, shows
                // the failure toast.
                if (result instanceof MistComponentItem) reload((MistComponentItem) result);
                else {
                    Toast.makeText(getApplicationContext(), "Failure!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private void reload(MistComponentItem item) {
        // Before the new item is shown, the old view, its ComponentManager entry under the old
        // item's uuid and the item itself are torn down.
        if (mMistItem != null) {
            // The previously rendered view is the last child of root.
            root.removeViewAt(root.getChildCount() - 1);
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        mMistItem = item;
        LithoView view = mMistItem.render();
        root.addView(view);
    }

    protected String getPageTemplateName() {
        Intent intent = getIntent();
        return intent.getStringExtra(TEMPLATE_ID);
    }

    protected boolean needScroll() {
        Intent intent = getIntent();
        // Scrolling is on when the extra is absent.
        return intent.getBooleanExtra(NEED_SCROLL, true);
    }
}
