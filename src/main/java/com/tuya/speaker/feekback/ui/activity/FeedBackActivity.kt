/*
 * Chooses which feedback form to show from the launching intent's extras. If the "hd" flag is true
 * and "hd_id" is present, the form gets that id and "hd_type" (default 0); otherwise a form with
 * no arguments is shown.
 */
package com.tuya.speaker.feekback.ui.activity

import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.feedback.R
import com.tuya.speaker.feekback.ui.fragment.FeedBackFragment

/**
 * <p>
 * {@link #setupFeedBackFragment(String, int)}
 * 设置反馈fragment，带问题类型id或  无id参数的fragment
 * </p>
 */
class FeedBackActivity : ParentToolbarActivity() {
    override fun init() {
        super.init();
        title = getString(R.string.feedback_title);
        val hasTagName = intent.getBooleanExtra("hd", false);
        val hdId = intent.getStringExtra("hd_id");
        val hdType = intent.getIntExtra("hd_type", 0);
        // Both checks are needed. With "hd" true but no "hd_id", the code still falls back to the
        // plain form, because newInstance takes a non-null String.
        if (hasTagName && hdId != null) {
            setupFeedBackFragment(hdId, hdType)
        } else {
            setupFeedBackFragment();
        }
    }

    //选择反馈fragment
    private fun setupFeedBackFragment() {
        tuyaFragmentManager
            .show(this, R.id.fragment_container, FeedBackFragment(), null, 1);
    }

    //设置反馈fragment并携带id参数
    private fun setupFeedBackFragment(hdId: String, hdType: Int) {
        tuyaFragmentManager
            .show(this, R.id.fragment_container, FeedBackFragment.newInstance(hdId, hdType), null, 1);
    }
}
