/*
 * Shows a list of repeat options loaded by ClocksRepeatViewModel and returns the tapped one to the
 * hosting activity. The current choice is passed in through the arguments under "repeat" and
 * handed to RepeatAdapter so it can mark it. The list is loaded again on every resume, because
 * pull-to-refresh is turned off and refresh() is empty. Tapping an item sets RESULT_OK with that
 * Repeat in an intent extra and then finishes.
 */
package com.tuya.speaker.skill.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tuya.speaker.common.base.BaseSimpleRecyclerViewFragment
import com.tuya.speaker.skill.adapter.RepeatAdapter
import com.tuya.speaker.skill.model.Repeat
import com.tuya.speaker.skill.viewModel.ClocksRepeatViewModel

class ClockRepeatFragment : BaseSimpleRecyclerViewFragment<Repeat>() {
    override fun getEmptyView(): View = View(context)

    private lateinit var clocksRepeatViewModel: ClocksRepeatViewModel

    var repeatType: String = ""

    companion object {
        /**
         * Stores the type under "repeat", the key that onViewCreated reads back; the fragment must
         * be built here or given arguments some other way, because onViewCreated uses arguments!!.
         */
        fun newInstance(repeatType: String): ClockRepeatFragment {
            val fragment = ClockRepeatFragment()
            val bundle = Bundle()
            bundle.putString("repeat", repeatType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initAdapter() = RepeatAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.isEnabled = false
        clocksRepeatViewModel = ViewModelProviders.of(this).get(ClocksRepeatViewModel::class.java)
        // A missing key falls back to "", so the adapter then gets an empty default.
        repeatType = arguments!!.getString("repeat", "")
        clocksRepeatViewModel.repeatTypes.observe(viewLifecycleOwner, Observer { data ->
            itemAdapter.setData(data)
        })
        (itemAdapter as RepeatAdapter).setDefualtRepeatType(repeatType)
        recyclerList.setOnItemClickListener { _, _, position, _ ->
            val repeat: Repeat = itemAdapter.data[position]
            val intent = Intent()
            // The result uses the same "repeat" key as the argument bundle.
            intent.putExtra("repeat", repeat)
            (context as Activity).setResult(Activity.RESULT_OK, intent)
            finish()

        }

    }


    override fun onResume() {
        super.onResume()
        clocksRepeatViewModel.loadRepeatTypes(context!!)
    }

    override fun refresh() {
    }

    override fun onDestroy() {
        super.onDestroy()
        clocksRepeatViewModel.destory(this)
    }

}
