/*
 * Downloads a Mist template on a background thread, builds and lays out a MistItem from it, and
 * hands the item to a listener on the main thread. loadTemplate turns the params map into JSON
 * business data and calls mockRpcExecute. That method's AsyncTask does the download and layout in
 * doInBackground, then delivers the item or reports failure in onPostExecute. The activity is held
 * weakly and checked before each use.
 */
package com.tuya.smart.mistbase.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources.Theme;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.api.MicroContext;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

public class TemplateLoader {


    /**
     * Intent extra keys. TemplateActivityUtils writes the same strings as literals, so both places
     * must change together.
     */
    public static final String TITLE = "_title_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String NEED_SCROLL = "_scroll_";
    private AsyncTask<Void, Void, Object> task;


    private OnLoadListener mOnLoadListener;

    public interface OnLoadListener {
        void reload(MistItem mistItem);
    }

    /**
     * Weak so a pending task does not keep a closed activity alive; once the reference is cleared,
     * the load ends as a failure.
     */
    final WeakReference<Activity> mActivity;

    public TemplateLoader(Activity activity, OnLoadListener listener) {
        mOnLoadListener = listener;
        mActivity = new WeakReference<Activity>(activity);
    }


    /**
     * Only the template JSON is read from the intent. The business data comes from params, and
     * templateName serves as the template id.
     */
    public void loadTemplate(Intent intent, HashMap<String, Object> params, String templateName, boolean needscroll) {

        String templateJson = intent.getStringExtra(TEMPLATE_JSON);
        intent.getSerializableExtra(TEMPLATE_DATA);

        JSONObject json = new JSONObject(params);

        if (json == null) {
            json = new JSONObject();
        }

        mockRpcExecute(templateName, templateJson, json, needscroll);
    }

    void mockRpcExecute(final String templateId, final String templateInfo, final Object bizData, final boolean needScroll) {
        final Env env = new Env();


        String pkgName = MicroContext.getApplication().getPackageName();
        env.packageName = pkgName;

        // Returns a MistItem on success, and null if the activity is gone or the download fails;
        // onPostExecute branches on that difference.
        task = new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {

                TemplateModel model = new TemplateModel(templateId, templateInfo, null);

                boolean result;

                final Activity activity = mActivity.get();
                if (activity == null) {
                    return null;
                }

                result = MistCore.getInstance().downloadTemplate(activity, env, Collections.singletonList(model));

                if (result) {

                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

                    TypedValue typedValue = new TypedValue();
                    int actionBarHeight = 0;
                    Theme currentTheme = activity.getTheme();

                    if (currentTheme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
                    }


                    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    // When the platform dimen is not found, 25 dp is assumed: density 3.0 gives
                    // ceil(75.0) = 75 px.
                    int statusBarHeight = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : (int) Math.ceil(metrics.density * 25);

                    MistItem mistItem = MistCore.getInstance().createMistItem(activity, model, env, bizData);

                    // Layout size in dp, excluding the system bars. At 1080x1920 px and density
                    // 3.0, with a 168 px action bar and a 72 px status bar, width is 360 and
                    // height is (1920 - 168 - 72) / 3 = 560.
                    float width = 1.0f * metrics.widthPixels / metrics.density;
                    float height = 1.0f * (metrics.heightPixels - actionBarHeight - statusBarHeight) / metrics.density;


                    // With scrolling, the fixed 999998 replaces the computed height, so the
                    // content is not capped to the visible screen.
                    mistItem.buildDisplayNode(width, needScroll ? 999998 : height);
                    return mistItem;
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o instanceof MistItem) {
                    if (mOnLoadListener != null) {
                        mOnLoadListener.reload((MistItem) o);
                    }
                } else {
                    Activity activity = mActivity.get();
                    if (activity != null) {
                        Toast.makeText(activity, "Failure!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }.execute();

    }
}
