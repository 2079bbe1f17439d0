/*
 * Shows a family's devices in a RecyclerView that switches between device rows, a single empty row
 * and a single network-error row. setData stores the list and reports 1 or 2 to
 * onNotifyDataListener. setLoadStatus records the status and redraws only when it changes.
 * getItemCount and getItemViewType check the status first and the list second, using layout
 * resource ids as view types. onCreateViewHolder then maps each layout id back to its holder.
 */
package com.tuya.speaker.family.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean
import com.tuya.mobile.speaker.qualerix.service.family.entity.Status
import com.tuya.speaker.common.dialog.NormalDialog
import com.tuya.speaker.common.dialog.NormalDialogListener
import com.tuya.speaker.family.R
import io.reactivex.functions.Consumer

class FamilyAdapter(private val mActivity: FragmentActivity?, private val glide: RequestManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setData is called. While it is null and the status is SUCCESS or LOADING,
     * getItemCount returns 0.
     */
    private var mList: List<FamilyDeviceBean>? = null
    /**
     * Starts as LOADING, so a list set before any status call is already counted and typed as
     * loaded data.
     */
    private var mStatus = Status.LOADING
    var onItemClickListener: ((View, FamilyDeviceBean, Int) -> Unit)? = null

    // Receives 1 when there is nothing to show (empty list or load failure), 2 when data is present
    var onNotifyDataListener: ((Int) -> Unit)? = null

    fun setData(list: List<FamilyDeviceBean>) {
        mList = list
        onNotifyDataListener?.invoke(
            when {
                // The list was just assigned a non-null value, so only size decides here: 0
                // reports 1 and anything else reports 2.
                mList?.size == 0 -> {
                    1
                }
                else -> {
                    2
                }
            }
        )
    }

    fun setLoadStatus(status: Status) {
        // Setting the same status twice skips both the listener and the redraw. For example,
        // SUCCESS followed by SUCCESS redraws nothing.
        if (mStatus != status) {
            mStatus = status
            notifyData(status)
        }
    }

    private fun notifyData(status: Status) {
        // Only FAILED reports 1 here. Other statuses send nothing, so the last value reported by
        // setData stands.
        if (status == Status.FAILED) {
            onNotifyDataListener?.invoke(1)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.family_list_item -> {
                ViewHolder.create(parent, glide)
            }
            R.layout.layout_network_error -> {
                StatusViewHolder.create(parent, R.layout.layout_network_error)
            }
            R.layout.family_list_empty -> {
                EmptyViewHolder.create(parent)
            }
            else -> {
                throw IllegalArgumentException("unknown view type $viewType")
            }
        }
    }

    override fun getItemCount(): Int {
        // Worked cases: SUCCESS with 3 devices gives 3; SUCCESS with an empty list gives 1 empty
        // row; a null list gives 0; FAILED or any other status gives 1 error row.
        return if (mStatus == Status.SUCCESS || mStatus == Status.LOADING) {
            mList?.let {
                // These returns exit getItemCount itself, not just the let block, so the 0 below
                // is reached only when mList is null.
                if (it.isEmpty()) return 1
                else return it.size
            }
            0
        } else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (mStatus == Status.SUCCESS || mStatus == Status.LOADING) {
            mList?.let {
                // A non-empty list falls through to the device layout. A null list does too, but
                // then the count is 0, so no row uses it.
                if (it.isEmpty()) return R.layout.family_list_empty
            }
            R.layout.family_list_item
        } else R.layout.layout_network_error
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // The position indexes mList directly. Device rows exist only when the count
                // equals the list size, so it stays in range.
                mList?.let { holder.bindView(it[position], position, onItemClickListener) }
            }
            is StatusViewHolder -> {
                holder.bindView()
            }
            is EmptyViewHolder -> {
                // With a null activity, the add button gets no click handler.
                mActivity?.let { holder.bindView(it) }
            }
        }
    }

    class ViewHolder(itemView: View, private val glide: RequestManager) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(view: ViewGroup, glide: RequestManager): ViewHolder {
                val itemView = LayoutInflater.from(view.context)
                    .inflate(R.layout.family_list_item, view, false)
                return ViewHolder(itemView, glide)
            }
        }

        fun bindView(
            deviceBean: FamilyDeviceBean,
            position: Int,
            onItemClickListener: ((View, FamilyDeviceBean, Int) -> Unit)?
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = deviceBean.deviceName
            glide.load(deviceBean.icon).into(itemView.findViewById<ImageView>(R.id.iv_icon))
            // Missing statements clear the text so a recycled row doesn't keep the previous
            // device's lines.
            if (deviceBean.statements.size > 0) {
                itemView.findViewById<TextView>(R.id.tv_one).text = deviceBean.statements[0]
            } else {
                itemView.findViewById<TextView>(R.id.tv_one).text = ""
            }
            if (deviceBean.statements.size > 1) {
                itemView.findViewById<TextView>(R.id.tv_two).text = deviceBean.statements[1]
            } else {
                itemView.findViewById<TextView>(R.id.tv_two).text = ""
            }
            // The position is captured at bind time and passed unchanged to the click listener.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(it, deviceBean, position)
            }
        }
    }

    class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(view: ViewGroup, @LayoutRes layoutRes: Int): StatusViewHolder {
                val itemView = LayoutInflater.from(view.context).inflate(layoutRes, view, false)
                return StatusViewHolder(itemView)
            }
        }

        /**
         * Intentionally empty; the error layout needs no data.
         */
        fun bindView() {

        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(view: ViewGroup): EmptyViewHolder {
                val itemView = LayoutInflater.from(view.context).inflate(R.layout.family_list_empty, view, false)
                return EmptyViewHolder(itemView)
            }
        }

        fun bindView(activity: FragmentActivity) {
            // Clicks pass through throttleFirst before opening a non-cancelable dialog with only a
            // right button. All three dialog callbacks are empty, so dismissing it triggers
            // nothing here.
            itemView.findViewById<TextView>(R.id.tv_add_btn).throttleFirst(Consumer<Any> {
                // The app name string is substituted into the content format string.
                NormalDialog.Builder(activity)
                    .setTitle(itemView.context.getString(R.string.family_add_device_title))
                    .setContent(
                        itemView.context.getString(
                            R.string.family_add_device_content,
                            itemView.context.getString(R.string.speaker_public_app_name)
                        )
                    )
                    .setRightBtn(itemView.context.getString(R.string.tip_ok))
                    .setCancelable(false)
                    .subscribe(object : NormalDialogListener {
                        override fun onCancel() {
                        }

                        override fun onRightClick() {
                        }

                        override fun onLeftClick() {
                        }
                    })
            })
        }
    }
}
