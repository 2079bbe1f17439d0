/*
 * Splash entry screen that sends a logged-in user straight on to the "entrance" route and first
 * shows a privacy dialog to anyone else. Agreeing to the dialog takes the same delayed route, and
 * declining closes the activity. The dialog body holds a TextView with two tappable spans that
 * open the privacy or service page through the router. Each page URL carries the package name, app
 * version and language, read once when the activity is built.
 */
package com.tuya.speaker;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.TextParser;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.speaker.common.base.ParentActivity;

public class LauncherActivity extends ParentActivity {
    private Handler handler = new Handler();
    private String privacyUrl = "https://legal.example/apps/privacy";
    private String serviceUrl = "https://legal.example/apps/service";
    /**
     * These initializers run when the instance is constructed, before onCreate, so the values are
     * captured once and reused for both links.
     */
    private String appVersion = MicroContext.getLauncherApplicationAgent().getAppVersion();
    private String packageName = MicroContext.getApplication().getPackageName();
    private String lang = TuyaUtil.getLang(TuyaSmartNetWork.mAppContext);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_splash);
        // Only the login state picks the path here: the dialog is never shown to a user who is
        // already logged in.
        boolean isLogin = TuyaHomeSdk.getUserInstance().isLogin();
        if (!isLogin) {
            showPrivacyDialog();
        }else {
            goLauncher();
        }
    }

    private void showPrivacyDialog() {
        // Both callbacks return true, and the cancel path ends the activity, so declining leaves
        // no way forward from this screen.
        showPrivacyDialog(new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                goLauncher();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                finish();
                return true;
            }
        });
    }

    private void goLauncher() {
        // The 500 ms delay keeps the splash layout on screen before routing; the runnable holds
        // this activity until it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UrlRouter.execute(new UrlBuilder(LauncherActivity.this, "entrance"));
            }
        }, 500);
    }

    /**
     * Returns false because this screen is reached before login and makes its own choice between
     * the dialog and routing.
     */
    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    private void showPrivacyDialog(final BooleanConfirmAndCancelListener listener) {

        // Inflated with a null parent, so the ScrollView is handed to the dialog unattached.
        ScrollView view = (ScrollView) LayoutInflater.from(this).inflate(R.layout.splash_dialog_privacy_content, null);
        TextView tvLink = view.findViewById(R.id.tv_privacy_link);
        initAgreeMent(tvLink);

        FamilyDialogUtils.showCustomDialog(LauncherActivity.this
                , getString(R.string.login_privacy_title)
                , null
                , getString(R.string.ty_agree)
                , getString(R.string.ty_disagree)
                , false
                , view, listener);
    }

    private void initAgreeMent(TextView tvLink) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String service = getString(R.string.service_agreement);
        String privacy = getString(R.string.privacy);
        spannableStringBuilder.append(service).append(privacy);

        // Segments are appended in order as privacy link, then the localized "and" with
        // surrounding spaces, then service link, and all three use the same size value 15.
        TextParser textParser = new TextParser();
        textParser.append(privacy, 15, ContextCompat.getColor(this, R.color.ty_theme_color_m4), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPrivacy();
            }
        });
        textParser.append(" "+getString(R.string.login_and)+" ", 15, ContextCompat.getColor(this, R.color.ty_theme_color_b4_n2));
        textParser.append(service, 15, ContextCompat.getColor(this, R.color.ty_theme_color_m4), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoService();
            }
        });
        textParser.parse(tvLink);
    }
    private void gotoService() {
        // String.format does no URL encoding, so the result is serviceUrl followed by
        // "?packageName=…&version=…&lang=…" with the raw field values.
        gotoWeb(String.format("%s?packageName=%s&version=%s&lang=%s",serviceUrl,packageName,appVersion,lang)
                ,getString(R.string.service_agreement));
    }

    private void gotoPrivacy() {
        gotoWeb(String.format("%s?packageName=%s&version=%s&lang=%s",privacyUrl,packageName,appVersion,lang)
                ,getString(R.string.privacy));
    }

    private void gotoWeb(String url,String title){
        Bundle bundle = new Bundle();
        bundle.putString("Title",title);
        // The bundle marks the routed web page with its title and a Login flag of false, because
        // the user may not be signed in yet.
        bundle.putBoolean("Login",false);
        UrlRouter.execute(this,url,bundle);
    }
}
