/*
 * Lets the user pick one of the homes passed in the intent and publishes the chosen home on RxBus
 * before closing. The list arrives as a serializable extra under "key_home_bean_list" and is
 * narrowed to admin homes before it goes to the adapter. The adapter keeps track of the selection.
 * On confirm, the adapter's selectedPosition is used as an index into this activity's filtered
 * list.
 */
package com.tuya.speaker.config.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.config.R
import com.tuya.speaker.config.entity.ConfigHomeBean

class ConfigChooseFamilyActivity : ParentActivity() {

    lateinit var homeBeanList: List<ConfigHomeBean>

    lateinit var chooseFamilyAdapter: ConfigChooseFamilyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_choose_family_activity)
        chooseFamilyAdapter = ConfigChooseFamilyAdapter(this)
        homeBeanList = intent.getSerializableExtra("key_home_bean_list")!! as List<ConfigHomeBean>
        // Only homes the user administers can be chosen
        homeBeanList = homeBeanList.filter { it.admin }
        // The adapter receives the same filtered list, so its row positions match the indices used
        // into homeBeanList at confirm time.
        chooseFamilyAdapter.dataList = homeBeanList
        val recyclerView = findViewById<SmartRecyclerView>(R.id.rvFamilys)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = chooseFamilyAdapter
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // selectedPosition starts at 0, so confirming without a tap posts the first admin
            // home.
            RxBus.post(homeBeanList[chooseFamilyAdapter.selectedPosition])
            finish()
        }
    }


}
