/*
 * Lets the user pick a data region (server) for an account, either when signing up or when
 * switching an existing account. The screen reads the country code, the currently selected server
 * and a personal-switch flag from the intent, then asks DataAreaSelectPresenter for the region
 * list. showRegionData builds the adapter and handles clicks. A click on a different server first
 * needs the privacy toggle agreed, then a confirm dialog. In personal-switch mode the presenter
 * changes the region, and success logs out and reopens login. Otherwise the chosen server goes
 * back to the caller with RESULT_DATA_AREA_SELECTED. Tappable agreement links ask the presenter
 * for a URL, which onServiceResult opens.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.DataAreaSelectAdapter;
import com.tuya.smart.login.base.presenter.DataAreaSelectPresenter;
import com.tuya.smart.login.base.utils.TextParser;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class DataAreaSelectActivity extends BaseActivity implements IDataAreaSelectView, View.OnClickListener {
    private RecyclerView mRcv_data_area;
    private ToggleButton mTglAgreePrivacy;
    private TextView mTvPravicyAgreement;
    private DataAreaSelectPresenter mPresenter;
    private String mCountryCode;
    private String mSelectServer;
    private DataAreaSelectAdapter mDataAreaSelectAdapter;
    private View mLl_tgl_agree;
    /**
     * True when an existing account is switching region. Confirming then calls the presenter
     * instead of returning a result, and the dialog shows different wording.
     */
    private boolean isPersonalSwitch;

    /**
     * Result code the caller checks; the picked Region.Server is in the result intent under
     * "server".
     */
    public static final int RESULT_DATA_AREA_SELECTED = 54321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_data_area_select);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_title_region_select);
        initView();
        initData();
    }

    private void initView() {
        mRcv_data_area = findViewById(R.id.rcv_data_area);
        mRcv_data_area.setLayoutManager(new LinearLayoutManager(this));
        mTglAgreePrivacy = findViewById(R.id.tgl_agree_privacy);
        // The toggle ignores direct taps; its state changes only through the enclosing row's
        // onClick or the agree dialog.
        mTglAgreePrivacy.setClickable(false);
        mTvPravicyAgreement = findViewById(R.id.tv_privacy_agreement);
        mLl_tgl_agree = findViewById(R.id.ll_tgl_agree);
        mLl_tgl_agree.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();

        mCountryCode = intent.getStringExtra("countryCode");
        mSelectServer = intent.getStringExtra("select_region_code");
        isPersonalSwitch = intent.getBooleanExtra("isPersonalSwitch", false);

        mPresenter = new DataAreaSelectPresenter(this, this);
        // The region request is fired before the in-page loader is shown; showRegionData hides
        // that loader when the data arrives.
        mPresenter.getRegionList(mCountryCode);

        //隐私政策协议
        initAgreeMent(mTvPravicyAgreement);
        ProgressUtils.showLoadViewInPage(this);
    }

    public void initAgreeMent(TextView textView) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        String textTerms = getString(R.string.ty_private_user_agree_tip) + " ";
        String serviceprotocol = getString(R.string.service_agreement);
        String privacyprotocol = getString(R.string.privacy);

        String contentTotal = textTerms + serviceprotocol + privacyprotocol;
        style.append(contentTotal);

        TextParser textParser = new TextParser();
        // Builds "tip ", the service link, " and ", then the privacy link, all at size 13. The two
        // link segments get click handlers.
        textParser.append(textTerms, 13, ContextCompat.getColor(getApplicationContext(), R.color.device_subtitle_font));
        textParser.append(serviceprotocol, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a full-page loader until the presenter answers through onServiceResult,
                // which hides it.
                mPresenter.getService(mCountryCode);
                ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
            }
        });
        textParser.append(" " + getString(R.string.login_and) + " ", 13, getResources().getColor(R.color.device_subtitle_font));
        textParser.append(privacyprotocol, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getPrivacy(mCountryCode);
                ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
            }
        });
        textParser.parse(textView);
    }

    @Override
    protected String getPageName() {
        return DataAreaSelectActivity.class.getSimpleName();
    }

    @Override
    public void showRegionData(Region region) {
        // The loader is hidden before the null check, so a region without servers still clears it
        // and leaves the list empty.
        ProgressUtils.hideLoadingViewInPage();
        List<Region.Server> servers = region.getServers();
        if (servers == null) return;

        Region.Server defaultServer = null;
        // Finds the server whose id matches the region's default. If none matches, the list keeps
        // its order.
        for (Region.Server server : servers) {
            if (TextUtils.equals(region.getDefaultServer(), server.getServer())) {
                defaultServer = server;
                break;
            }
        }
        if (defaultServer != null) {
            // Moves the default server to index 0, changing the presenter's list in place: [A, B,
            // C] with default C becomes [C, A, B].
            servers.remove(defaultServer);
            servers.add(0, defaultServer);
        }

        mDataAreaSelectAdapter = new DataAreaSelectAdapter(this, servers);
        mRcv_data_area.setAdapter(mDataAreaSelectAdapter);

        if (!TextUtils.isEmpty(mSelectServer)) {
            // The preselected index is looked up after the reorder, so it matches the adapter's
            // row order. In the example above, a saved server B is row 2.
            for (int i = 0; i < servers.size(); i++) {
                if (TextUtils.equals(servers.get(i).getServer(), mSelectServer)) {
                    mDataAreaSelectAdapter.setSelectData(i);
                    break;
                }
            }
        }

        mDataAreaSelectAdapter.setOnItemClickListener(new DataAreaSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final Region.Server server, final int position) {
                // Clicking the server already saved in the intent does nothing, and no agreement
                // is asked for.
                if (!TextUtils.equals(server.getServer(), mSelectServer)) {
                    if (!mTglAgreePrivacy.isChecked()) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(DataAreaSelectActivity.this,
                                getString(R.string.login_dialog_region_needagree_title)
                                , getString(R.string.login_dialog_region_needagree_content), getString(R.string.ty_agree)
                                , getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Agreeing in the dialog ticks the toggle and goes
                                        // straight on to changeArea, so the user does not have to
                                        // tap the server again.
                                        mTglAgreePrivacy.setChecked(true);
                                        // Skips the confirm dialog when the clicked row is already
                                        // the adapter's selected row.
                                        if (!mDataAreaSelectAdapter.isCheckPosition(position))
                                            changeArea(position, server);
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    } else {
                        if (!mDataAreaSelectAdapter.isCheckPosition(position))
                            changeArea(position, server);
                    }
                }
            }
        });
    }

    @Override
    public void onServiceResult(String url, int protocolType) {
        ProgressUtils.hideLoadingViewFullPage();
        Bundle bundle = new Bundle();
        // Type 2 means the service agreement and type 1 the privacy policy. Any other value opens
        // the page with no title.
        if (protocolType == 2) {//服务协议
            bundle.putString("Title", getString(R.string.service_agreement));
        } else if (protocolType == 1) {//隐私政策
            bundle.putString("Title", getString(R.string.privacy));
        }
        bundle.putBoolean("Login", false);
        UrlRouter.execute(this, url, bundle);
    }

    @Override
    public void switchRegionSuc() {
        // If no login event service is registered, the activity stays open and only the loader is
        // hidden.
        AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if(loginEventService != null){
            // Logs out of the old region before opening login, then closes this screen.
            loginEventService.onLogout(this);
            loginEventService.goLogin(this,null);
            finish();
        }
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void switchRegionError(String errorMsg) {
        // Clears the loader shown by changeArea and shows the presenter's message.
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.shortToast(DataAreaSelectActivity.this, errorMsg);
    }

    private void changeArea(final int position, final Region.Server server) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.login_dialog_notmatch_title)
                , getString(isPersonalSwitch ? R.string.login_dialog_changeregion_content : R.string.login_dialog_notmatch_content)
                , getString(R.string.login_dialog_notmatch_sure), getString(R.string.ty_cancel)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (isPersonalSwitch) {
                            // Checks again that the server differs from the saved one, so
                            // confirming never requests a change to the current region.
                            if (!TextUtils.equals(server.getServer(), mSelectServer)) {
                                ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
                                // The outcome arrives through switchRegionSuc or
                                // switchRegionError, and both hide the full-page loader shown
                                // above.
                                mPresenter.changeRegion(server.getServer());
                            }
                        } else {
                            // The row is marked selected before returning, so the list shows the
                            // choice while the screen closes.
                            mDataAreaSelectAdapter.setSelectData(position);
                            Intent intent = new Intent();
                            intent.putExtra("server", server);
                            setResult(RESULT_DATA_AREA_SELECTED, intent);
                            ActivityUtils.back(DataAreaSelectActivity.this);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_tgl_agree) {
            // Flips the toggle. The else-if condition is always true when reached, so it acts as a
            // plain else.
            if (mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(false);
            } else if (!mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(true);
            }
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
