/*
 * Shows the notify device list in a RecyclerView of plain TextViews and keeps a local copy in
 * devices, which the presenter fills and trims. The presenter loads the list in onCreate and hands
 * it back through upDataDeviceList. A tap passes the row's bean to presenter.showDeleteDiaLog, and
 * removeItem then drops it locally and sets changed. On back with changes, the remaining device
 * ids go to saveFinalPushDeviceList, and this class calls finish only in savePushedDeviceSuccess.
 */
package com.calverex.smart.message.base.activity.line

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.presenter.line.LinePushedDevicePresenter
import com.calverex.smart.message.base.view.ILinePushedDeviceListView
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The devices whose alarms go to LINE notify. A tap asks to remove a device; leaving the page
 * saves the list that is left.
 */
class LineNotifyActivity : BaseActivity(), ILinePushedDeviceListView {

    /**
     * Lazy, so the presenter is first built in onCreate, once the activity exists.
     */
    private val presenter by lazy { LinePushedDevicePresenter(this, this) }
    private val devices = ArrayList<LinePushDeviceBean>()
    /**
     * Set only by removeItem; it decides whether back saves the list or simply leaves.
     */
    private var changed = false

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px on every side.
                val pad = (16 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = devices[position]
            (holder.itemView as TextView).text = bean.name
            // The listener captures the bean of this bind, so a recycled view is given a fresh
            // listener for its new row.
            holder.itemView.setOnClickListener { presenter.showDeleteDiaLog(bean) }
        }

        override fun getItemCount() = devices.size
    }

    override fun getPageName(): String = "LineNotifyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(this)
        // Gives the list a fixed view id even though it is built in code rather than inflated.
        recyclerView.id = R.id.rv_line_device
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        setContentView(recyclerView)
        initToolbar()
        title = getString(R.string.thing_line_notify_title)
        setDisplayHomeAsUpEnabled()
        presenter.getCheckedDeviceList()
    }

    override fun upDataDeviceList(list: List<LinePushDeviceBean>) {
        devices.clear()
        devices.addAll(list)
        // The whole list is refreshed because its contents are replaced outright.
        adapter.notifyDataSetChanged()
    }

    override fun removeItem(bean: LinePushDeviceBean) {
        // Removes the first bean that equals the one passed back from the delete dialog.
        devices.remove(bean)
        changed = true
        adapter.notifyDataSetChanged()
    }

    override fun savePushedDeviceSuccess() {
        finish()
    }

    override fun onBackPressed() {
        if (changed) {
            // mapNotNull drops beans without a devId, so only real ids are saved. The page stays
            // open here; it closes when savePushedDeviceSuccess calls finish.
            presenter.saveFinalPushDeviceList(devices.mapNotNull { it.devId })
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
