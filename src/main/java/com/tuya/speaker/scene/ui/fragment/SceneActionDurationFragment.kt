/*
 * Dialog with two wheels for a delay in minutes and seconds, each from 0 to 59. The caller builds
 * it through newInstance with defaults and a listener. Wheel scrolls write straight into
 * selectedMinute and selectedSecond. Confirm calls the listener's onRightCall, after which the
 * caller can read those two fields, while cancel closes without calling the listener.
 */
package com.tuya.speaker.scene.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tuya.speaker.common.dialog.BaseDialogFragment
import com.tuya.speaker.scene.R
import com.weigan.loopview.LoopView
import com.weigan.loopview.OnItemSelectedListener

/**
 * 设备延迟
 */
class SceneActionDurationFragment : BaseDialogFragment() {

    private var dialogListener: DialogListener? = null
    var selectedMinute = 0
    var selectedSecond = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A picker that the system re-creates has no listener to report a choice to, so it closes.
        if (dialogListener == null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.scene_action_duration_fragment, container, false)
        init(root)
        return root
    }

    private fun init(view: View) {
        val minute = view.findViewById<LoopView>(R.id.minute)
        val second = view.findViewById<LoopView>(R.id.second)

        val times = ArrayList<String>()
        // Each label is its own index, so a wheel index is the value: index 7 shows "7" and stores
        // 7.
        for (i in 0..59) {
            times.add("" + i)
        }

        minute.setItems(times)
        // The initial positions come from the defaults set in newInstance, so the wheels open on
        // the given delay.
        minute.setInitPosition(selectedMinute)
        second.setItems(times)
        second.setInitPosition(selectedSecond)
        // Scrolling updates the fields at once, even if the user later cancels; only confirm
        // reports them.
        minute.listener = object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedMinute = index
            }
        }
        second.listener = object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectedSecond = index
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The listener runs before dismiss, while the fields still hold the chosen minute and
            // second.
            dialogListener?.onRightCall()
            dismiss()
        }
    }

    companion object {
        fun newInstance(defaultMinute: Int, defaultSecond: Int, listener: DialogListener): SceneActionDurationFragment {
            // The listener and defaults are plain fields, not arguments, so only this instance
            // holds them; one that the system re-creates closes.
            return SceneActionDurationFragment().apply {
                this.dialogListener = listener
                this.selectedMinute = defaultMinute
                this.selectedSecond = defaultSecond
            }

        }
    }
}
