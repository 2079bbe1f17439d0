/*
 * Shows the current device's reminders in a refreshable list, with an empty view, a failure view
 * and deletion by long press. The fragment asks RemindsViewModel to load or delete reminders, and
 * the view model's LiveData results drive the list, the empty or failure view, or a toast. A bus
 * subscription made in onCreate reloads the list on a "SWITCH_DEVICE" broadcast. Its callback uses
 * remindsViewModel, which is assigned only in onViewCreated. onDestroy disposes the subscription
 * and calls the view model's destory.
 */
package com.tuya.speaker.skill.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.skill.entity.AlertEntity
import com.tuya.recyclerview.ItemClickSupport
import com.tuya.recyclerview.SmartAdapter
import com.tuya.speaker.common.base.BaseSimpleRecyclerViewFragment
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.adapter.RemindAdapter
import com.tuya.speaker.skill.viewModel.RemindsViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RemindsFragment :
    BaseSimpleRecyclerViewFragment<AlertEntity>() {

    override fun getEmptyView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.skill_view_remind_empty, null)
        val textView = view.findViewById<TextView>(R.id.tv_skill_remind_empty_tip)
        // The wake word string is passed as the format argument of the empty tip.
        textView.text =
            getString(R.string.skill_remind_empty_tip, getString(R.string.ty_speaker_awake_word))
        return view
    }

    override fun initAdapter(): SmartAdapter<AlertEntity> {
        return RemindAdapter()
    }

    /**
     * Assigned in onViewCreated and used by the bus callback and onDestroy.
     */
    private lateinit var remindsViewModel: RemindsViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reload the reminders when the active device changes
        disposable = RxBus.broadcast()
            .subscribe(Consumer { intent ->
                if (intent.action == "SWITCH_DEVICE") {
                    showDefaultView()
                    // The new device id must be taken before refresh so that the load targets the
                    // switched device.
                    remindsViewModel.reloadDeviceId()
                    refresh()
                }
            })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same instance is returned for the fragment's lifetime.
        remindsViewModel = ViewModelProviders.of(this).get(RemindsViewModel::class.java)

        layoutBottomExpand.visibility = View.GONE
        addItemOnLongClickListener()

        // Each result stops the refresh spinner and replaces the adapter data wholesale. For
        // example, a result of zero reminders leaves an empty list and shows the empty view.
        remindsViewModel.reminds.observe(viewLifecycleOwner, Observer<List<AlertEntity>> { t ->
            swipeRefreshLayout.isRefreshing = false
            itemAdapter.data = t
            if (itemAdapter.data.size == 0) {
                showEmptyView()
            }
        })

        // The failure payload is ignored, and the same retry text is always shown.
        remindsViewModel.failedMessage.observe(viewLifecycleOwner, Observer {
            swipeRefreshLayout.isRefreshing = false
            showFailureView(getString(R.string.speaker_net_try_refresh))
        })

        // Any value here is reported as a failed deletion.
        remindsViewModel.sendMessage.observe(viewLifecycleOwner, Observer {
            ToastUtils.show(context, R.string.skill_remind_delete_failed)
            swipeRefreshLayout.isRefreshing = false
        })
        // Shows the default view and starts the first load as soon as the observers are in place.
        showDefaultView()
        refresh()
    }

    override fun refresh() {
        remindsViewModel.loadRemins()
    }

    override fun onResume() {
        super.onResume()
        // An offline device only triggers a toast and does not stop loading.
        if (!TuyaSpeakerSDK.getService().device.currentDevice().online) {
            ToastUtils.show(activity, R.string.device_offline)
        }
    }

    private fun addItemOnLongClickListener() {
        recyclerList.setOnItemLongClickListener(object : ItemClickSupport.OnItemLongClickListener {
            override fun onItemLongClick(
                recyclerView: RecyclerView,
                itemView: View,
                position: Int,
                id: Long
            ): Boolean {
                DialogUtils.showDialog(
                    context!!,
                    title = "",
                    message = getString(R.string.skill_remind_delete),
                    positiveText = getString(R.string.tip_ok),
                    negativeText = getString(R.string.tip_cancel),
                    positiveListener = DialogInterface.OnClickListener { dialog, which ->
                        remindsViewModel.deleteRemind(itemAdapter.data[position])
                    },
                    negativeListener = DialogInterface.OnClickListener { dialog, which -> },
                    cancelable = true
                )
                // Returning true consumes the long press.
                return true
            }
        })
    }

    /**
     * Created in onCreate and released in onDestroy.
     */
    private lateinit var disposable: Disposable
    override fun onDestroy() {
        super.onDestroy()
        remindsViewModel.destory(this)
        disposable.dispose()
    }

}
