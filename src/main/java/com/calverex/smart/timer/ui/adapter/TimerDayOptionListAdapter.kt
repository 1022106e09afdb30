/*
 * Shows the day list and marks each day whose character in the mode string is '1'. A tap reports
 * the tapped position to the listener, which owns the mode; the adapter itself changes nothing.
 */
package com.calverex.smart.timer.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R

/**
 * The seven days (names as string resources, Sunday first), each marked when the current mode
 * repeats on it.
 */
class TimerDayOptionListAdapter(
    private val context: Context,
    private val layoutRes: Int,
    private val days: List<Int>,
) : RecyclerView.Adapter<TimerDayOptionListAdapter.DayHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Set by setMOption, which does not redraw by itself; the caller has to notify the adapter to
     * show a new mode.
     */
    private var mOption: String? = null

    fun setMOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setMOption(option: String?) {
        mOption = option
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        return DayHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        holder.name.setText(days[position])
        // The character at the row's position decides the mark. In "0111110", row 0 is unmarked
        // and row 1 is marked. A null or too-short mode leaves the row unmarked.
        val checked = mOption?.getOrNull(position) == '1'
        // INVISIBLE keeps the space of the mark, so rows do not shift when toggled.
        holder.checked.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        holder.itemView.isSelected = checked
        holder.itemView.setOnClickListener {
            // The position is read at tap time, because the holder may have moved or been recycled
            // since it was bound.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                mOnItemClickListener?.onItemClick(index)
            }
        }
    }

    override fun getItemCount(): Int = days.size

    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both ids must exist in the layout given to the adapter, or the holder fails when it is
         * created.
         */
        val name: TextView = view.findViewById<TextView>(R.id.tv_clock_day_name)!!
        val checked: ImageView = view.findViewById<ImageView>(R.id.iv_clock_day_checked)!!
    }
}
