/*
 * Sends one feedback entry through the feedback service. newInstance stores the feedback id and
 * type in the arguments under FeedBackMsgFragment's keys, and the send handler reads them back at
 * tap time. Blank text stops with a toast. Otherwise a progress indicator stays up until the
 * service answers: success finishes the hosting activity, and failure shows the message and keeps
 * the typed text.
 */
package com.tuya.speaker.feekback.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.smart.api.service.TuyaService
import com.tuya.smart.api.service.common.ITuyaDataCallback
import com.tuya.smart.api.service.feedback.FeedbackMsgBean
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.feedback.R
import io.reactivex.functions.Consumer

/**
 * <h1>
 * 添加反馈页面: the text (required) and a contact, sent on the feedback type of the arguments
 * </h1>
 */
class FeedBackFragment : ParentFragment() {

    companion object {
        /**
         * The keys are shared with FeedBackMsgFragment, so both screens read the same argument
         * names.
         */
        fun newInstance(hdId: String, hdType: Int) =
            FeedBackFragment().apply {
                arguments = Bundle().apply {
                    putString(FeedBackMsgFragment.HD_ID, hdId)
                    putInt(FeedBackMsgFragment.HD_TYPE, hdType)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.feedback_fragment_add

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etContent = view.findViewById<EditText>(R.id.etFeedbackContent)
        val etContact = view.findViewById<EditText>(R.id.etFeedbackContact)
        // throttleFirst passes only the first tap of a quick burst, so a double tap does not send
        // the entry twice.
        view.findViewById<TextView>(R.id.tvFeedbackSend).throttleFirst(Consumer {
            // The text is trimmed first, so spaces alone count as empty. The contact is trimmed
            // too, but it may be empty.
            val content = etContent.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(context, R.string.feedback_content_empty)
                return@Consumer
            }
            showProgress()
            // With no arguments set, the id goes out as null and the type as 0.
            TuyaService.feedbackService().addFeedback(etContact.text.toString().trim(), content,
                arguments?.getString(FeedBackMsgFragment.HD_ID), arguments?.getInt(FeedBackMsgFragment.HD_TYPE, 0) ?: 0,
                object : ITuyaDataCallback<FeedbackMsgBean> {
                    override fun onSuccess(data: FeedbackMsgBean?) {
                        dismissProgress()
                        // Finishing the activity, rather than popping a fragment, takes the user
                        // back to the screen that opened it.
                        activity?.finish()
                    }

                    override fun onError(code: String?, msg: String?) {
                        dismissProgress()
                        ToastUtils.show(context, msg)
                    }
                })
        })
    }
}
