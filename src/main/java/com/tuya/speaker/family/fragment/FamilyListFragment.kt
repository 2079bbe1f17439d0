/*
 * Builds the family list screen around a FamilyViewModel backed by TuyaHomeFamilyRepositoryImpl.
 * onViewCreated wires the adapter, creates the model through its factory, observes the device list
 * and the network state for the view's lifetime, and starts the first load. setUserVisibleHint
 * later reloads through the stored model, but only once a view exists.
 */
package com.tuya.speaker.family.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.family.R
import com.tuya.speaker.family.adapter.FamilyAdapter
import com.tuya.speaker.family.repository.TuyaHomeFamilyRepositoryImpl

/**
 * The home's devices with their statements, or the empty row offering to add one, or the error
 * row. Loads when its view is made and again each time the family tab is entered.
 */
class FamilyListFragment : ParentFragment() {

    /**
     * This is null until onViewCreated. It is kept so a later visibility change can reload without
     * asking the provider again.
     */
    private var viewModel: FamilyViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.family_fragment_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val familyAdapter = FamilyAdapter(activity, Glide.with(this))
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_family)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = familyAdapter
        // A factory is needed because the model takes a repository in its constructor. The
        // provider is keyed on this fragment, so the same model survives a re-created view and the
        // factory runs only when none is stored yet.
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FamilyViewModel(TuyaHomeFamilyRepositoryImpl(context)) as T
            }
        }).get(FamilyViewModel::class.java)
        viewModel = model
        model.deviceEntity.t.observe(viewLifecycleOwner, Observer {
            // A null list shows as empty, and every change redraws the whole list.
            familyAdapter.setData(it ?: listOf())
            familyAdapter.notifyDataSetChanged()
        })
        model.deviceEntity.networkState.observe(viewLifecycleOwner, Observer {
            familyAdapter.setLoadStatus(it.status)
        })
        model.getHomeDetail()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view check skips hints that arrive before onViewCreated, when the model is not set
        // and nothing observes it yet.
        if (isVisibleToUser && view != null) {
            viewModel?.getHomeDetail()
        }
    }
}
