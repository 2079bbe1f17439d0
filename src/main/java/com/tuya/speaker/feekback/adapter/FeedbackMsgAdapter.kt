/*
 * Binds a chat-style list of feedback messages. Each row shows either a user bubble or an admin
 * bubble, and shows a time header only when one is needed. createVHolder inflates one layout that
 * holds both bubbles. bindVHolder passes the position and bean to the holder, which asks
 * isShowTime whether the gap from the previous message is more than five minutes. ctime is in
 * seconds and is scaled to milliseconds only for formatting.
 */
package com.tuya.speaker.feekback.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.recyclerview.SmartAdapter
import com.tuya.smart.api.service.feedback.FeedbackMsgBean
import com.tuya.speaker.feedback.R

import java.text.SimpleDateFormat
import java.util.Locale

class FeedbackMsgAdapter : SmartAdapter<FeedbackMsgBean>() {

    /**
     * Type 0 marks a message from the user; any other value is shown as an admin message.
     */
    val USER_MSG_TYPE = 0

    private val MINUTE_COUNT: Int = 5
    private val SECONDS_IN_MINUTE : Int = 60
    private val MILLS_IN_SECOND : Long = 1000

    /**
     * 5 × 60 = 300, in seconds to match the units of ctime.
     */
    private val intervalTime = MINUTE_COUNT * SECONDS_IN_MINUTE
    /**
     * Locale.US keeps the month-day hour:minute digits the same whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.US)

    override fun bindVHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as FeedbackMsgViewHolder).setFeedbackMsg(position, mData.get(position))
    }

    override fun createVHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.feedback_view_list_msg_item, parent, false)
        return FeedbackMsgViewHolder(view)
    }

    private fun isShowTime(position: Int): Boolean {
        // Position 0 always shows a time and short-circuits, so index -1 is never read. Otherwise
        // the gap must be strictly over 300: previous 1000, current 1300 gives 300, so no time;
        // 1301 shows it.
        return position == 0 || intervalTime < mData.get(position).ctime - mData.get(position - 1).ctime
    }

    /**
     * Every item reports the same id, 0.
     */
    override fun getAdapterItemId(position: Int): Long {
        return 0
    }

    inner class FeedbackMsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var tvTime : TextView = view.findViewById(R.id.tvTime)
        private var layoutUser : RelativeLayout= view.findViewById(R.id.layoutUser)
        private var layoutAdmin: RelativeLayout = view.findViewById(R.id.layoutAdmin)
        private var layoutFeedbackMsg : LinearLayout = view.findViewById(R.id.layoutFeedbackMsg)
        private var tvAdminContent: TextView = view.findViewById(R.id.tvAdminContent)
        private var tvUserContent  : TextView = view.findViewById(R.id.tvUserContent)

        fun setFeedbackMsg(position: Int, feedbackMsgBean: FeedbackMsgBean) {
            var show = isShowTime(position)
            if (show) {
                try {
                    // ctime × 1000 turns seconds into the epoch milliseconds that the formatter
                    // expects.
                    tvTime.text = dateFormat.format(feedbackMsgBean.ctime * MILLS_IN_SECOND)
                    tvTime.visibility = View.VISIBLE
                } catch (e : Exception) {
                    tvTime.visibility = View.GONE //出现异常的情况下，不显示时间
                }
            } else {
                tvTime.visibility = View.GONE
            }
            // Both bubbles have their visibility set on every bind because holders are recycled;
            // if one were left alone, a recycled row could still show the other sender's bubble.
            if (feedbackMsgBean.type == USER_MSG_TYPE) {
                //用户信息
                layoutAdmin.visibility = View.GONE
                layoutUser.visibility = View.VISIBLE
                tvUserContent.text = feedbackMsgBean.content
            } else {
                //运营人员发送的消息
                layoutAdmin.visibility = View.VISIBLE
                layoutUser.visibility = View.GONE
                tvAdminContent.text = feedbackMsgBean.content
            }
        }

    }

}
