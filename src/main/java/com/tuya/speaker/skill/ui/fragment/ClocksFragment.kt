/*
 * Lists the current device's clocks, opens SetClocksActivity to add or edit one, and deletes one
 * after a long press and a confirm dialog. ClocksViewModel does the loading and deleting, and this
 * fragment reacts through three LiveData streams: clocks, failedMessage and sendMessage. An add
 * button in layoutBottomExpand stays hidden until a load succeeds and is hidden again when a load
 * fails. The list reloads on every resume and on each "SWITCH_DEVICE" broadcast from RxBus. That
 * subscription is created in onCreate and disposed in onDestroy.
 */
package com.tuya.speaker.skill.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.speaker.common.base.BaseSimpleRecyclerViewFragment
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.adapter.ClockAdapter
import com.tuya.speaker.skill.ui.activity.SetClocksActivity
import com.tuya.speaker.skill.viewModel.ClocksViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ClocksFragment : BaseSimpleRecyclerViewFragment<ClockEntity>() {

    private lateinit var clockViewModel: ClocksViewModel

    override fun initAdapter() = ClockAdapter()

    override fun getEmptyView(): View = LayoutInflater.from(context).inflate(R.layout.skill_view_clock_empty, null)

    private lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only "SWITCH_DEVICE" is handled and every other action is ignored. The device id is
        // reloaded before refresh() so the next load asks for the new device's clocks.
        disposable = RxBus.broadcast().subscribe {
            when (it.action) {
                "SWITCH_DEVICE" -> {
                    clockViewModel.reloadDeviceId()
                    showDefaultView()
                    refresh()
                }
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clockViewModel = ViewModelProviders.of(this).get(ClocksViewModel::class.java)
        val rightView = LayoutInflater.from(context).inflate(R.layout.skill_view_clock_add, null)
        // This opens SetClocksActivity without a "clock" extra, unlike an item tap, which passes
        // the tapped clock.
        rightView.throttleFirst(Consumer {
            val intent = Intent(context, SetClocksActivity::class.java)
            startActivity(intent)
        })
        rightView.visibility = View.GONE
        layoutBottomExpand.addView(rightView)
        clockViewModel.clocks.observe(viewLifecycleOwner, Observer<List<ClockEntity>> { data ->
            swipeRefreshLayout.isRefreshing = false
            itemAdapter.setData(data)
            // The add button is still made visible below, so a user with no clocks can create the
            // first one.
            if (itemAdapter.data.size == 0) {
                showEmptyView()
            }
            rightView.visibility = View.VISIBLE

        })
        clockViewModel.failedMessage.observe(viewLifecycleOwner, Observer<String> {
            swipeRefreshLayout.isRefreshing = false
            showFailureView(getString(R.string.speaker_net_try_refresh))
            rightView.visibility = View.GONE
        })
        // Every emission on this stream is shown as a delete failure, whatever its value.
        clockViewModel.sendMessage.observe(viewLifecycleOwner, Observer {
            ToastUtils.show(context, R.string.skill_clock_delete_failed)
            swipeRefreshLayout.isRefreshing = false
        })

        addItemOnClickListener()
        addItemOnLongClickListener()
        showDefaultView()
    }

    override fun onDestroy() {
        super.onDestroy()
        clockViewModel.destory(this)
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Because the load runs on every resume, edits made in SetClocksActivity show up on
        // return. An offline device only triggers a toast and does not stop the load.
        refresh()
        if (!TuyaSpeakerSDK.getService().device.currentDevice().online) {
            ToastUtils.show(activity, R.string.device_offline)
        }
    }

    override fun refresh() {
        clockViewModel.loadClocksList()
    }

    private fun addItemOnClickListener() {
        recyclerList.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(context, SetClocksActivity::class.java)
            intent.putExtra(
                    "clock",
                    itemAdapter.data[position]
            )
            startActivity(intent)
        }
    }

    private fun addItemOnLongClickListener() {
        recyclerList.setOnItemLongClickListener { _, _, position, _ ->
            DialogUtils.showDialog(
                    context!!,
                    title = "",
                    message = getString(R.string.skill_clock_delete),
                    positiveText = getString(R.string.tip_ok),
                    negativeText = getString(R.string.tip_cancel),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        clockViewModel.deleteClock(itemAdapter.data[position])
                    },
                    negativeListener = DialogInterface.OnClickListener { _, _ -> },
                    cancelable = true
            )
            // Returns true to mark the long press as handled.
            true
        }
    }
}
