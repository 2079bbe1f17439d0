/*
 * Shows the feedback message list and picks its variant from the feedback type that
 * FeedbackTypeModel reports. init creates the model and observes feedBackType, and onResume asks
 * the model to load. Each value it posts puts a new FeedBackMsgFragment in the container: with the
 * type's hdId and hdType when the value is present, and with no arguments when it is null.
 */
package com.tuya.speaker.feekback.ui.activity

import androidx.lifecycle.Observer
import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.feedback.R
import com.tuya.speaker.feekback.ui.fragment.FeedBackMsgFragment
import com.tuya.speaker.feekback.viewModel.FeedbackTypeModel

/**
 * <h1>
 * 反馈消息activity,有id和没有id两种情况
 * </h1>
 */
class FeedBackMsgActivity : ParentToolbarActivity() {
    private lateinit var feedbackTypeModel: FeedbackTypeModel
    override fun init() {
        super.init();
        title = getString(R.string.feedback_title);
        feedbackTypeModel = FeedbackTypeModel();

        feedbackTypeModel.feedBackType.observe(this, Observer {
            runOnUiThread {
                if (it != null) {
                    val hdId = it.hdId
                    val typeId = it.hdType;
                    tuyaFragmentManager
                        .show(this, R.id.fragment_container, FeedBackMsgFragment.newInstance(hdId, typeId), null, 1);
                } else {
                    tuyaFragmentManager
                        .show(this, R.id.fragment_container, FeedBackMsgFragment(), null, 1);

                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning here reloads the types and the observer shows
        // the fragment again. It relies on init having set the lateinit model first.
        feedbackTypeModel.loadFeedBackTypes();
    }
}
