/*
 * Shows one skill's detail: logo, name, introduction and example utterances rendered as styled
 * chips. start packs id, title and logo into the Intent, and onCreate reads them, wires the
 * toolbar and the retry view, then calls load. load asks the SDK discovey service for the detail
 * by id and drives a view-state cycle. onGetDataStart hides the content and shows loading, and
 * onGetDataComplete hides loading. Then onGetDataSuccess shows the scroll content, or
 * onGetDataFailed shows the empty container, whose tap retries. Callbacks are ignored once the
 * activity is destroyed.
 */
package com.tuya.speaker.discovery.ui.tuya

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.discovery.entity.Detail
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.utils.placeholder
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.discovery.R

import io.reactivex.functions.Consumer

class TuyaSkillDetailActivity : ParentActivity() {

    /**
     * Read from the start Intent's extras; null if the activity was launched without them.
     */
    private var skillId: String? = null
    private var skillName: String? = null
    private var skillLogoUrl: String? = null

    companion object {
        /**
         * Extra keys shared by start and onCreate; both sides must use the same constant.
         */
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_LOGO = "EXTRA_LOGO"

        @JvmStatic
        fun start(context: Context, id: String, title: String, logo: String) {
            val intent = Intent(context, TuyaSkillDetailActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_LOGO, logo)
            context.startActivity(intent)
        }
    }

    override fun lightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discovery_activity_tuya_detail)
        skillId = intent.getStringExtra(EXTRA_ID)
        skillName = intent.getStringExtra(EXTRA_TITLE)
        skillLogoUrl = intent.getStringExtra(EXTRA_LOGO)
        initToolbar()
        initEmptyViewContainer()
        load()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.skillDetailToolBar))
        findViewById<Toolbar>(R.id.skillDetailToolBar).navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_back_dark)
        findViewById<Toolbar>(R.id.skillDetailToolBar).setNavigationOnClickListener { onBackPressed() }
    }

    private fun initEmptyViewContainer() {
        // The empty container doubles as a retry button, throttled so that quick repeated taps
        // don't each start a request.
        findViewById<View>(R.id.skillDetailEmptyContainer).throttleFirst(Consumer {
            load()
        })
    }

    private fun load() {
        onGetDataStart()
        val discovey = TuyaSpeakerSDK.getService().discovey
        discovey.requestDiscoveryDetail(
            skillId ?: "",
            object : ISpeakerDataCallback<Detail> {
                override fun onSuccess(value: Detail?) {
                    // The callback can arrive after the activity has finished; isDestroyed keeps
                    // it from touching the views of a destroyed activity.
                    if (!isDestroyed) {
                        // The order fills the views, hides the loading indicator, then reveals the
                        // scroll content. A null detail still counts as success, leaving the
                        // earlier or layout-default contents.
                        onProcessData(value)
                        onGetDataComplete()
                        onGetDataSuccess()
                    }
                }

                override fun onFailed(code: String?, error: String?) {
                    if (!isDestroyed) {
                        ToastUtils.show(
                            this@TuyaSkillDetailActivity,
                            error
                        )
                        // On failure the empty container is shown, and the user can tap it to
                        // retry.
                        onGetDataComplete()
                        onGetDataFailed()
                    }
                }
            })
    }

    private fun onGetDataStart() {
        // Hides both the content and the retry view, so only the loading indicator shows while the
        // request runs.
        findViewById<NestedScrollView>(R.id.skillDetailScrollView).visibility = View.GONE
        findViewById<View>(R.id.skillDetailEmptyContainer).visibility = View.GONE
        findViewById<Loading>(R.id.skillDetailLoading).show()
    }

    private fun onGetDataComplete() {
        findViewById<Loading>(R.id.skillDetailLoading).dismiss()
    }

    private fun onGetDataSuccess() {
        findViewById<View>(R.id.skillDetailEmptyContainer).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.skillDetailScrollView).visibility = View.VISIBLE
    }

    private fun onGetDataFailed() {
        findViewById<View>(R.id.skillDetailEmptyContainer).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.skillDetailScrollView).visibility = View.GONE
    }

    private fun onProcessData(value: Detail?) {
        value?.let {
            Glide.with(this).load(it.imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .apply(placeholder()).into(
                    findViewById<ImageView>(R.id.skillLogo)
                )
            findViewById<TextView>(R.id.skillTitle).text = it.name
            findViewById<TextView>(R.id.skillIntroduceContent).text = it.introduce
            val tipsContainer = findViewById<LinearLayout>(R.id.skillTipsContainer)
            // Clears chips from an earlier load, so a retry doesn't add duplicates.
            tipsContainer.removeAllViews()
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_8)
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_8)
            val paddingH = resources.getDimensionPixelSize(R.dimen.dp_16)
            val paddingV = resources.getDimensionPixelSize(R.dimen.dp_8)

            val textColor = ContextCompat.getColor(this, R.color.white)
            // Pixel size, so setTextSize below uses COMPLEX_UNIT_PX to avoid scaling it a second
            // time.
            val textSize = resources.getDimensionPixelSize(R.dimen.dp_15).toFloat()
            val elevation = resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
            // Each utterance becomes one chip: at most two lines ending in an ellipsis, 1.2x line
            // spacing and the tip background. A null list leaves the container empty.
            it.utterances?.forEach { patter ->
                val tip = TextView(
                    this
                )
                tip.layoutParams = layoutParams
                tip.gravity = Gravity.CENTER_VERTICAL
                tip.setPadding(paddingH, paddingV, paddingH, paddingV)
                tip.maxLines = 2
                tip.ellipsize = TextUtils.TruncateAt.END
                tip.setLineSpacing(0f, 1.2f)
                // View elevation exists only from API 21, so older devices skip the shadow.
                if (Build.VERSION.SDK_INT >= 21) {
                    tip.elevation = elevation
                }
                tip.setTextColor(textColor)
                tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                tip.setBackgroundResource(R.drawable.discovery_skill_tip_bg)
                tip.text = patter
                tipsContainer.addView(tip)
            }
        }
    }
}
