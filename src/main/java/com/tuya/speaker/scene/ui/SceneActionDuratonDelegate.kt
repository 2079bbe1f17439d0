/*
 * Keeps an action duration as separate minute and second values. It fills them from a total in
 * seconds and draws them as a label. The user can pick new values in a SceneActionDurationFragment
 * dialog, and duration() converts them back to seconds. setDuration must run before init, because
 * init reads the current values to draw the first label.
 */
package com.tuya.speaker.scene.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tuya.speaker.common.dialog.BaseDialogFragment
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.ui.fragment.SceneActionDurationFragment

class SceneActionDuratonDelegate(val context: Context) {
    val defaultSelectSecond = 0
    val defaultSelectMinute = 5

    var selectMinute = defaultSelectMinute
    var selectSecond = defaultSelectSecond

    /**
     * Splits total seconds into whole minutes and the remainder, e.g. 135 becomes 2 minutes 15
     * seconds; zero or negative input resets to 5 minutes 0 seconds.
     */
    fun setDuration(duration: Int) {
        if (duration <= 0) {
            selectMinute = defaultSelectMinute
            selectSecond = defaultSelectSecond
        } else {
            selectMinute = duration / 60
            selectSecond = duration % 60
        }
    }

    /**
     * Reassigned on every tap of the duration row, so onRightCall reads the dialog that was just
     * shown.
     */
    lateinit var sceneActionDurationFragment: SceneActionDurationFragment

    fun init(view: View, isSupportDuration: Boolean) {
        val mLayoutSelectDuration = view.findViewById<LinearLayout>(R.id.ll_set_duration)
        val mTVSetDuration = view.findViewById<TextView>(R.id.tv_set_duration)
        val tvSetDurationTip = view.findViewById<TextView>(R.id.tv_set_duration_tip)
        if (isSupportDuration) {
            val minuteStr = context.getString(R.string.minute)
            val secondStr = context.getString(R.string.second)
            mTVSetDuration.text = selectMinute.toString() + minuteStr + selectSecond.toString() + secondStr
            tvSetDurationTip.visibility = View.VISIBLE
            mLayoutSelectDuration.visibility = View.VISIBLE
            mLayoutSelectDuration.setOnClickListener {
                sceneActionDurationFragment = SceneActionDurationFragment.newInstance(
                        selectMinute, selectSecond,
                        object : BaseDialogFragment.DialogListener {
                            override fun onCancel() {

                            }

                            override fun onLeftCall() {

                            }

                            // Only the confirm button commits the dialog's selection and refreshes
                            // the label; cancel and the left button keep the previous values.
                            override fun onRightCall() {
                                selectMinute = sceneActionDurationFragment.selectedMinute
                                selectSecond = sceneActionDurationFragment.selectedSecond
                                mTVSetDuration.text = selectMinute.toString() + minuteStr + selectSecond.toString() + secondStr
                            }
                        }
                )
                // The context given to the constructor must be a FragmentActivity, or this cast
                // throws.
                sceneActionDurationFragment.show((context as FragmentActivity).supportFragmentManager, null)
            }
        } else {
            mLayoutSelectDuration.visibility = View.GONE
            tvSetDurationTip.visibility = View.GONE
        }
    }

    /**
     * Recombines the parts into seconds, e.g. 2 minutes 15 seconds gives 135; the result is 0 when
     * both parts are 0.
     */
    fun duration(): Int {
        return selectMinute * 60 + selectSecond
    }
}
