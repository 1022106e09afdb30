/*
 * Lists warning devices with DiffUtil-driven updates, so callers supply rows by submitting lists
 * to the inherited ListAdapter. Each row shows the device name, a notice count and an icon loaded
 * from iconUrl through a SimpleDraweeView. A click on a row passes its position and item to
 * onItemClickListener, if one is set.
 */
package com.calverex.smart.message.base.activity.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.message.R
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean

class AlarmDeviceListAdapter : ListAdapter<WarnDeviceBean.WarnDevice, AlarmDeviceListAdapter.AlarmListViewHolder>(Diff) {
    /**
     * This is null until a caller assigns it. While it is null, row clicks do nothing.
     */
    var onItemClickListener: ((Int, WarnDeviceBean.WarnDevice) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AlarmListViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.personal_item_alarm_device, parent, false)
        return AlarmListViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: AlarmListViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvTitle.text = item.name
        // For example, noticeNum 3 and allNoticeNum 10 display as "3/10".
        holder.tvSubTitle.text = "${item.noticeNum}/${item.allNoticeNum}"
        holder.iconView.setImageURI(item.iconUrl)
        holder.itemView.setOnClickListener {
            // The position is the one captured when this row was last bound.
            onItemClickListener?.invoke(position, item)
        }
    }

    /**
     * Rows count as the same item only when the whole objects are equal. Their contents count as
     * unchanged when the deviceId values match.
     */
    private object Diff : DiffUtil.ItemCallback<WarnDeviceBean.WarnDevice>() {
        override fun areItemsTheSame(
            oldItem: WarnDeviceBean.WarnDevice,
            newItem: WarnDeviceBean.WarnDevice
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: WarnDeviceBean.WarnDevice,
            newItem: WarnDeviceBean.WarnDevice
        ): Boolean {
            return oldItem.deviceId == newItem.deviceId
        }

    }

    class AlarmListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.iconView)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvSubTitle: TextView = itemView.findViewById(R.id.tvSubTitle)
    }
}
