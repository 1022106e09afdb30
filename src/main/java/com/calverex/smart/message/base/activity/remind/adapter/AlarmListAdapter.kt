/*
 * Shows a checklist of WarnDeviceConfig entries in which each row's checkbox icon reflects the
 * entry's selected flag. setData swaps in a new list and redraws every row. Tapping a row flips
 * selected on the entry object itself and rebinds only that row, so whoever holds the same objects
 * reads the current choices from them.
 */
package com.calverex.smart.message.base.activity.remind.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig

class AlarmListAdapter : RecyclerView.Adapter<AlarmListAdapter.AlarmDeviceListViewHolder>() {
    private var list: List<WarnDeviceConfig> = mutableListOf()
    var onItemClickListener: ((Int) -> Unit)? = null

    fun setData(list: List<WarnDeviceConfig>) {
        // The given list is kept by reference, not copied, so later changes to it by the caller
        // affect what is shown.
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AlarmDeviceListViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.personal_item_alarm, parent, false)
        return AlarmDeviceListViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: AlarmDeviceListViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.name

        // The checkbox icon is derived only from selected, so rebinding the row is enough to
        // refresh it.
        val icon = if (item.selected) {
            R.drawable.personal_ic_checkbox_checked
        } else {
            R.drawable.personal_ic_checkbox_uncheck
        }
        holder.iconView.setImageResource(icon)
        holder.itemView.setOnClickListener {
            // This changes the shared WarnDeviceConfig object in place. No listener is told about
            // the change.
            item.selected = !item.selected
            // Only this row is rebound, which redraws its icon from the new flag.
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class AlarmDeviceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iconView)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
