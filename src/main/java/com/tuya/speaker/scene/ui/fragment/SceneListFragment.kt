/*
 * Shows the user's scenes in a pull-to-refresh list and reloads them on every resume and whenever
 * a broadcast event with action "SWITCH_DEVICE" arrives. Results come back through three live
 * values on the view model. The scene list fills the adapter, and shows an "add scene" footer only
 * when the list is empty. A failure shows a retry view. An enable result flips one scene's flag.
 * Switch taps in the adapter go to enableScene, and row taps open the create screen for that
 * scene.
 */
package com.tuya.speaker.scene.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.scene.entity.SceneItemEntity
import com.tuya.recyclerview.SmartAdapter
import com.tuya.speaker.common.base.BaseSimpleRecyclerViewFragment
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.adapter.OnCheckListener
import com.tuya.speaker.scene.adapter.SceneAdapter
import com.tuya.speaker.scene.ui.SceneCreateActivity
import com.tuya.speaker.scene.view.SceneListViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SceneListFragment :BaseSimpleRecyclerViewFragment<SceneItemEntity>(){

    /**
     * Subscription made in onCreate and disposed in onDestroy.
     */
    private lateinit var disposable: Disposable
    /**
     * The same object initAdapter hands to the base class, kept with its own type so the check
     * listener can be attached later.
     */
    private lateinit var adapter: SceneAdapter
    /**
     * Assigned only in onViewCreated, so refresh and onDestroy depend on that having run first.
     */
    private lateinit var sceneViewModel: SceneListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any broadcast event whose action is not "SWITCH_DEVICE" is ignored.
        disposable = RxBus.broadcast().subscribe(Consumer {
            if (it.action == "SWITCH_DEVICE") {
                refresh()
            }
        })
    }

    override fun initAdapter(): SmartAdapter<SceneItemEntity> {
        adapter = SceneAdapter()
        return adapter
    }

    override fun getEmptyView(): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.scene_list_view_empty, null)
        return emptyView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sceneViewModel = ViewModelProviders.of(this).get(SceneListViewModel::class.java)
        val addSceneView = LayoutInflater.from(context).inflate(R.layout.scene_view_add, null)

        // The footer button opens the create screen with no scene id, unlike a row tap, which
        // passes "key_scene_id".
        addSceneView.findViewById<View>(R.id.tv_add_scene).throttleFirst(Consumer {
            startActivity(Intent(context, SceneCreateActivity::class.java))
        })
        // Starts hidden because whether the list is empty is only known once the first result
        // arrives.
        addSceneView.visibility = View.GONE
        layoutBottomExpand.addView(addSceneView)
        // Both this observer and the failure observer stop the refresh spinner that onViewCreated
        // turns on at its end.
        sceneViewModel.sceneList.observe(viewLifecycleOwner, Observer {
            swipeRefreshLayout.isRefreshing = false
            itemAdapter.data = it
            // An empty list shows the empty view plus the add footer, and a non-empty list hides
            // the footer.
            if (itemAdapter.data.size == 0) {
                showEmptyView()
                addSceneView.visibility = View.VISIBLE
            } else {
                addSceneView.visibility = View.GONE
            }
        })
        sceneViewModel.failedMessage.observe(viewLifecycleOwner, Observer {
            swipeRefreshLayout.isRefreshing = false
            showFailureView(getString(R.string.speaker_net_try_refresh))
            addSceneView.visibility = View.GONE
        })
        // A positive id toggles that scene's enabled state; anything else signals a failed request
        sceneViewModel.enableMessage.observe(viewLifecycleOwner, Observer {
            // A null value counts as 0 and takes the failure branch. For example, 5 flips the
            // scene with id 5 from isEnable 1 to 0, or from 0 to 1.
            if ((it ?: 0L) > 0) {
                val data = itemAdapter.data
                for (default in data) {
                    if (default.sceneId == it) {
                        default.isEnable =
                            if (default.isEnable == 1) 0 else 1
                    }
                }
                // Reassigns the same list so the adapter redraws the flipped flags.
                itemAdapter.data = data
            } else {
                // The data is unchanged here, so the switches redraw from their stored isEnable
                // values.
                itemAdapter.notifyDataSetChanged()
                ToastUtils.show(activity, getString(R.string.network_error))
            }
        })
        adapter.setListener(object : OnCheckListener {
            override fun onChecked(isOpen: Boolean, sceneId: Long?) {
                // A tap carrying a null id sends nothing.
                if(sceneId != null)
                    sceneViewModel.enableScene(isOpen, sceneId)
            }
        })
        addItemOnClickListener()
        showDefaultView()
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Only dismisses the loading indicator and does not call the base implementation.
     */
    override fun showDefaultView() {
        viewLoading.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        sceneViewModel.destroy(this)
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is reloaded after returning from the create screen.
        refresh()
    }

    override fun refresh() {
        sceneViewModel.loadSceneList()
    }

    private fun addItemOnClickListener() {
        recyclerList.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(context, SceneCreateActivity::class.java)
            // The non-null assertion throws if this row's sceneId is null.
            intent.putExtra("key_scene_id", itemAdapter.data[position].sceneId!!)
            startActivity(intent)
        }
    }
}
