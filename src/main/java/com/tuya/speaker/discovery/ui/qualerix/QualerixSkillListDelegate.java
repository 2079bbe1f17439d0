/*
 * Adapts the web bridge's view callbacks to the skill list fragment. Only the toast and
 * hide-loading requests do anything, and both are posted to the fragment's activity UI thread.
 * Title bar, bridge-loading and error-view requests from the page are accepted but have no effect.
 */
package com.tuya.speaker.discovery.ui.qualerix;

import androidx.annotation.NonNull;

import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate;
import com.tuya.android.core.utils.ToastUtils;

class QualerixSkillListDelegate implements BridgeModuleViewDelegate {
    /**
     * These callbacks read this fragment's activity and refreshLayout, so they assume its view has
     * already been created.
     */
    final QualerixSkillListFragment fragment;

    QualerixSkillListDelegate(QualerixSkillListFragment qualerixSkillListFragment) {
        fragment = qualerixSkillListFragment;
    }

    @Override
    public void showToast(@NonNull String msg) {
        // Posting through runOnUiThread shows the toast on the UI thread, whatever thread the
        // bridge calls from.
        fragment.getActivity().runOnUiThread(() -> ToastUtils.show(fragment.getContext(), msg));

    }

    /**
     * Left empty, so the page cannot change any title or title bar here.
     */
    @Override
    public void setTitle(@NonNull String title) {

    }

    @Override
    public void setTitleBarRights(@NonNull TitleBarButton[] titleBarButtons) {

    }

    @Override
    public void setTitleBarRightDotState(boolean enable) {

    }

    @Override
    public void setTitleBarStyle(@NonNull String style) {

    }

    @Override
    public void titleBarVisibility(boolean enable) {

    }

    @Override
    public void showBridgeLoading() {

    }

    @Override
    public void hideLoading() {
        // The pull-to-refresh spinner serves as the loading indicator, so hiding loading stops the
        // refresh, as onPageFinished also does.
        fragment.getActivity().runOnUiThread(() -> fragment.refreshLayout.setRefreshing(false));
    }

    @Override
    public void errorView(boolean enable, String msg) {

    }
}
