/*
 * Provides a shared editing screen for one scene entry. Subclasses supply the type, the texts and
 * an optional suggestion list. This class fills the layout, and tapping a suggestion replaces the
 * input. On confirm it posts a SetIntent on RxBus and closes. Extras from the launching intent
 * seed the input text, the entry index and, through SceneActionDuratonDelegate, the duration,
 * which must be set before the delegate's init draws it.
 */
package com.tuya.speaker.scene.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.adapter.GuideAdapter
import com.tuya.speaker.scene.event.SetIntent
import io.reactivex.functions.Consumer

abstract class BaseSetActivity : ParentActivity() {
    private lateinit var adapter: GuideAdapter
    /**
     * Position of the edited entry, copied unchanged into the posted SetIntent; -1 when the
     * launcher passed none.
     */
    private var index = -1
    private var content = ""
    lateinit var sceneActionDuratonDelegate:SceneActionDuratonDelegate
    abstract fun getType(): SetIntent.Type
    abstract fun setTitle(): String
    abstract fun setInputHint(): String
    abstract fun setInputTip(): String
    abstract fun setTip(): String
    open fun tipList(): Array<String>? = null
    open fun isSupportDuration():Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_base_scene_set)
        sceneActionDuratonDelegate = SceneActionDuratonDelegate(this)
        intent?.let {
            // A missing extra falls back to 300 seconds, which the delegate splits into 5 minutes
            // 0 seconds; a value of 0 or less is replaced by the delegate's own 5-minute default.
            sceneActionDuratonDelegate.setDuration(it.getIntExtra("data_duration", 300))
            content = it.getStringExtra("data_content") ?: ""
            index = it.getIntExtra("data_index", -1)
        }
        // Runs after setDuration so the duration label shows the values taken from the intent;
        // isSupportDuration() decides whether the duration row is shown at all.
        sceneActionDuratonDelegate.init(window.decorView,isSupportDuration())
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_title).text = setTitle()
        findViewById<EditText>(R.id.etInput).hint = setInputHint()
        findViewById<EditText>(R.id.etInput).setText(content)
        findViewById<EditText>(R.id.etInput).setSelection(content.length)

        findViewById<ImageView>(R.id.iv_left).throttleFirst(Consumer {
            finish()
        })
        findViewById<TextView>(R.id.tv_right).throttleFirst(Consumer {
            onRightClick()
        })
        val inputTip = setInputTip()
        if (TextUtils.isEmpty(inputTip)) {
            findViewById<TextView>(R.id.tv_set_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_set_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_set_title).text = inputTip
        }
        findViewById<TextView>(R.id.tv_set_tip).text = setTip()
        val guideList = tipList()

        // Created even when tipList() returns null, because the click listener below is attached
        // in every case and would otherwise touch an uninitialized lateinit property.
        adapter = GuideAdapter()
        guideList?.let {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            adapter.setData(guideList)
        }

        // Tapping a suggestion replaces the whole input and moves the cursor to its end, the same
        // way the initial content is placed.
        adapter.setOnItemClickListener(object : GuideAdapter.OnItemClickListener {
            override fun onClick(s: String) {
                findViewById<EditText>(R.id.etInput).setText(s)
                findViewById<EditText>(R.id.etInput).setSelection(s.length)
            }
        })
    }

    /**
     * Input that is blank after trimming is ignored without feedback. When durations are
     * supported, a total of zero seconds shows a toast and keeps the screen open; otherwise the
     * delegate's total is attached, e.g. 1 minute 30 seconds gives 90. The SetIntent also carries
     * the entry index, the subclass type and the trimmed text.
     */
    open fun onRightClick() {
        val content = findViewById<EditText>(R.id.etInput).text.toString().trim()
        if (content.isEmpty()){
            return
        }
        val intent = SetIntent().apply {
            this.index = this@BaseSetActivity.index
            this.type = getType()
            this.content = content
        }
        if (isSupportDuration()){
            val duration = sceneActionDuratonDelegate.duration()
            if (duration<=0){
                ToastUtils.show(this,getString(R.string.scene_select_action_duration))
                return
            }
            intent.duration = duration
        }

        RxBus.post(intent)
        finish()
    }
}
