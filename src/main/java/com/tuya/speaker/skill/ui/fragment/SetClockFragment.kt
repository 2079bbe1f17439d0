/*
 * Shows a screen for adding a new clock or editing an existing one, depending on whether a
 * ClockEntity arrives in the fragment arguments. In edit mode, initClockData loads that entity
 * into the time picker and the repeat label. The hour, minute, date and repeatType fields hold the
 * values being edited: the picker listener and the repeat chooser's result update them, and the
 * save button reads them. Saving calls updateClock or addClock on SetClockViewModel, and the
 * matching LiveData result shows a toast and, on success, finishes the screen.
 */
package com.tuya.speaker.skill.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.mobile.speaker.utils.DateUtil
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.model.Repeat
import com.tuya.speaker.skill.ui.activity.ClockRepeatActivity
import com.tuya.speaker.skill.utils.SkillUtils
import com.tuya.speaker.skill.viewModel.SetClockViewModel
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Date

class SetClockFragment : ParentFragment() {
    private lateinit var setClockViewModel: SetClockViewModel

    /**
     * These mirror the picker and are read only when save is tapped, so the last value shown in
     * the picker is the one that gets sent.
     */
    private var hour: Int = 0
    private var minute: Int = 0

    private val calendar: Calendar = Calendar.getInstance()

    /**
     * The date defaults to the day the fragment was created. Only edit mode changes it, because no
     * control in this code sets a date. Calendar.MONTH counts from zero, so January is 0 and is
     * stored here as 1.
     */
    private var year = calendar[Calendar.YEAR]
    private var month = calendar[Calendar.MONTH] + 1
    private var day = calendar[Calendar.DAY_OF_MONTH]

    /**
     * Stays empty until edit data or a repeat choice sets it, and is sent both to the repeat
     * chooser and to the view model.
     */
    private var repeatType = ""

    override fun getLayoutId(): Int {
        return R.layout.skill_fragment_set_clock
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setClockViewModel = ViewModelProviders.of(this).get(SetClockViewModel::class.java)

        // The hour and minute getters exist from API 23. LOLLIPOP_MR1 is API 22, so older devices
        // fall back to currentHour and currentMinute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            hour = requireView().findViewById<TimePicker>(R.id.pickerClock)!!.hour
            minute = requireView().findViewById<TimePicker>(R.id.pickerClock)!!.minute
        } else {
            hour = requireView().findViewById<TimePicker>(R.id.pickerClock)!!.currentHour
            minute = requireView().findViewById<TimePicker>(R.id.pickerClock)!!.currentMinute
        }

        requireView().findViewById<TextView>(R.id.tvRepeatType)!!.text =
            getString(R.string.skill_clock_repeat_only_one).toString()

        // Runs after the picker defaults are read so that stored clock values overwrite them. It
        // also runs before the listener is attached, so setting the picker here does not go
        // through that listener.
        initClockData()

        requireView().findViewById<TimePicker>(R.id.pickerClock)!!
            .setOnTimeChangedListener(object : TimePicker.OnTimeChangedListener {
                override fun onTimeChanged(timePicker: TimePicker?, h: Int, m: Int) {
                    hour = h
                    minute = m
                }

            })

        requireView().findViewById<LinearLayout>(R.id.layoutSelectRepeat)!!.throttleFirst(Consumer {
            val intent = Intent(context, ClockRepeatActivity::class.java)
            intent.putExtra("repeatType", repeatType)
            // REPEAT_CODE lets onActivityResult recognise this request's reply.
            startActivityForResult(intent, REPEAT_CODE)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result is ignored, so the previous label and repeatType stay.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REPEAT_CODE) {
                val repeat = data.getParcelableExtra<Repeat>("repeat")
                // The visible name and the type sent on save both come from the same returned
                // Repeat.
                requireView().findViewById<TextView>(R.id.tvRepeatType)!!.text = repeat.name
                repeatType = repeat.type
            }
        }
    }

    private fun initClockData() {
        // The presence of this argument picks edit mode over add mode; newInstance only sets it
        // for a non-null clock.
        val alarm = arguments?.getParcelable<ClockEntity>("clock")
        if (alarm != null) {
            // An all-zero date is replaced by today's date
            if (alarm.date == "00000000") {
                alarm.date =
                    DateUtil.dateToString(Date(), DateUtil.PATTERN_FORMAT_yyyyMMdd)
            }
            // Date and time strings are joined with a space and parsed with the combined pattern,
            // then copied into fields through a Calendar.
            val alarmDate = DateUtil.stringToDate(
                alarm.date + " " + alarm.time,
                DateUtil.PATTERN_FORMAT_yyyyMMdd_HH_mm
            )

            val remindCal = Calendar.getInstance()
            remindCal.time = alarmDate
            remindCal.set(Calendar.SECOND, 0)
            remindCal.set(Calendar.MILLISECOND, 0)

            year = remindCal[Calendar.YEAR]
            // For example, a clock in March gives MONTH 2, which is stored as 3.
            month = remindCal[Calendar.MONTH] + 1
            day = remindCal[Calendar.DAY_OF_MONTH]
            hour = remindCal[Calendar.HOUR_OF_DAY]
            minute = remindCal[Calendar.MINUTE]
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                requireView().findViewById<TimePicker>(R.id.pickerClock)!!.hour = hour
                requireView().findViewById<TimePicker>(R.id.pickerClock)!!.minute =
                    minute
            } else {
                requireView().findViewById<TimePicker>(R.id.pickerClock)!!.currentHour =
                    hour
                requireView().findViewById<TimePicker>(R.id.pickerClock)!!.currentMinute =
                    minute
            }

            // The label and the type are both derived from alarm.loops, so they match until the
            // user picks another repeat.
            requireView().findViewById<TextView>(R.id.tvRepeatType)!!.text =
                SkillUtils.getRepeatValue(
                    requireContext(),
                    alarm.loops
                )
            repeatType = SkillUtils.getRepeatType(alarm.loops)
            // The timerId identifies which clock to update. The other values are read when the
            // button is tapped, so picker or repeat changes made after loading are included.
            requireView().findViewById<Button>(R.id.btnSave)!!.throttleFirst(Consumer {
                showProgress()
                val timerId = alarm.timerId
                setClockViewModel.updateClock(
                    timerId, year, month, day, hour, minute, repeatType
                )
            })

            // Observed with this fragment as lifecycle owner. True shows a success toast and
            // closes the screen; false shows a failure toast and keeps the screen open for another
            // try.
            setClockViewModel.updateResult.observe(this, Observer {
                dismissProgress()
                if (it) {
                    ToastUtils.show(context, R.string.skill_modify_success)
                    finish()
                } else {
                    ToastUtils.show(context, R.string.skill_modify_failed)
                }
            })
        } else {
            // Add mode sends no id, only the current field values.
            requireView().findViewById<Button>(R.id.btnSave)!!.throttleFirst(Consumer {
                showProgress()
                setClockViewModel.addClock(
                    year, month, day, hour, minute, repeatType
                )
            })

            setClockViewModel.addResult.observe(this, Observer {
                dismissProgress()
                if (it) {
                    ToastUtils.show(context, R.string.skill_add_success)
                    finish()
                } else {
                    ToastUtils.show(context, R.string.skill_add_failed)
                }
            })
        }
    }

    companion object {
        const val REPEAT_CODE = 1
        /**
         * Passing null gives a fragment with no arguments, which therefore opens in add mode.
         */
        fun newInstance(
            alarm: ClockEntity?
        ): SetClockFragment {

            val fragment = SetClockFragment()

            if (alarm != null) {
                val args = Bundle()
                args.putParcelable("clock", alarm)
                fragment.arguments = args
            }
            return fragment
        }
    }

}
