/*
 * Lists the feedback messages for one feedback type and lets the user start a new feedback for it.
 * The arguments set by newInstance decide the setup. With them, onViewCreated adds an add-feedback
 * button, creates FeedbackMsgViewModel and observes its list and error LiveData. Without them,
 * pull-to-refresh is turned off and only the empty view shows. loadMsg runs on each resume and
 * each refresh, and it does nothing when no view model was created.
 */
package com.tuya.speaker.feekback.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.tuya.android.core.ext.throttleFirst
import com.tuya.recyclerview.SmartAdapter
import com.tuya.smart.api.service.feedback.FeedbackMsgBean
import com.tuya.speaker.common.base.BaseSimpleRecyclerViewFragment
import com.tuya.speaker.feedback.R
import com.tuya.speaker.feekback.adapter.FeedbackMsgAdapter
import com.tuya.speaker.feekback.ui.activity.FeedBackActivity
import com.tuya.speaker.feekback.viewModel.FeedbackMsgViewModel
import io.reactivex.functions.Consumer

/**
 * <h1>
 * 反馈消息页面
 * </h1>
 */
class FeedBackMsgFragment : BaseSimpleRecyclerViewFragment<FeedbackMsgBean>() {

    /**
     * HD_ID and HD_TYPE are the argument keys that onViewCreated reads back.
     */
    companion object {
        const val HD_ID = "hd_id";
        const val HD_TYPE = "hd_type";
        fun newInstance(hdId: String, hdType: Int) =
            FeedBackMsgFragment().apply {
                arguments = Bundle().apply {
                    putString(HD_ID, hdId);
                    putInt(HD_TYPE, hdType);
                }
            };
    }

    private lateinit var feedbackMsgAdapter: FeedbackMsgAdapter;
    /**
     * This stays null when the fragment has no arguments, which is what makes loadMsg a no-op in
     * that case.
     */
    private var feedbackMsgViewModel: FeedbackMsgViewModel? = null;
    override fun initAdapter(): SmartAdapter<FeedbackMsgBean> {
        feedbackMsgAdapter = FeedbackMsgAdapter();
        return feedbackMsgAdapter;
    }

    override fun getEmptyView(): View {
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.feedback_layout_feedbacks_empty, null);
        return emptyView;
    }

    override fun refresh() {
        loadMsg();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // hdId is null if the arguments lack HD_ID, and then the hdId!! below throws
            // NullPointerException.
            val hdId = arguments!!.getString(HD_ID)
            val hdType = arguments!!.getInt(HD_TYPE, 0);
            val addFeedback = LayoutInflater.from(context)
                .inflate(R.layout.feedback_layout_add_feedback, null) as TextView;
            addFeedback.text = getString(R.string.feedback_add_new);
            addFeedback.throttleFirst(Consumer {
                // The extras use the keys FeedBackActivity reads, with "hd" set to true, so it
                // opens the form carrying this id and type.
                startActivity(
                    Intent(context, FeedBackActivity::class.java)
                        .putExtra("hd", true)
                        .putExtra("hd_id", hdId)
                        .putExtra("hd_type", hdType))
            })
            layoutBottomExpand.addView(addFeedback)
            feedbackMsgViewModel = FeedbackMsgViewModel(hdId!!, hdType);
            feedbackMsgViewModel!!.feedbackMsgs.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = false
                // A null result and an empty list both end on the empty view. For example, an
                // empty list is stored in the adapter, its size is 0, and showEmptyView runs.
                if (it != null) {
                    itemAdapter.data = it;
                    if (itemAdapter.data.size == 0) {
                        showEmptyView()
                    }
                } else {
                    showEmptyView();
                }
            })

            // Any value posted here, whatever it holds, stops the refresh indicator and shows the
            // failure view with empty text.
            feedbackMsgViewModel!!.feedbackMsg.observe(viewLifecycleOwner, Observer {
                swipeRefreshLayout.isRefreshing = false
                showFailureView("");
            })
        } else {
            swipeRefreshLayout.setEnabled(false);
            showEmptyView();
        }
    }

    override fun onResume() {
        super.onResume()
        loadMsg();
    }

    override fun onDestroy() {
        super.onDestroy()
        if (feedbackMsgViewModel != null) {
            feedbackMsgViewModel!!.feedbackMsg.removeObservers(this);
            feedbackMsgViewModel!!.feedbackMsgs.removeObservers(this);
        }
    }

    fun loadMsg() {
        if (feedbackMsgViewModel != null) {
            feedbackMsgViewModel!!.loadFeedbackMsgList();
        }
    }
}
