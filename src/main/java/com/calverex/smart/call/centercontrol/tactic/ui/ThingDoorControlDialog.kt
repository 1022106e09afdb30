/*
 * Shows a bottom-anchored dialog that lists locks, and each row shows its lock and unlock buttons
 * only when that lock supports the operation. Callers pass rows in through submitList, which hands
 * them to a ListAdapter that diffs on name and the two support flags, while show and dismiss
 * forward to the wrapped Dialog. A tap passes the row position and "lock" or "unlock" to the
 * adapter callback, which forwards both to the optional constructor callback and then dismisses
 * the dialog. The position indexes the list most recently submitted.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.call.centercontrol.tactic.bean.LockBean
import com.calverex.smart.call.centercontrol.tactic.databinding.CalverexCentercontrolDoorControlDialogLayoutBinding
import com.calverex.smart.call.centercontrol.tactic.databinding.CalverexCentercontrolDoorControlItemLayoutBinding
import com.calverex.smart.call.module.api.util.L

class ThingDoorControlDialog(private val context: Context, private val clickAction: ((Int, String) -> Unit)? = null) {
    private val TAG = "ThingDoorControlDialog"
    /**
     * Built from the constructor's context and given its content view in init, so it is usable as
     * soon as the object exists.
     */
    private val realDialog = Dialog(context)
    private val viewBinding: CalverexCentercontrolDoorControlDialogLayoutBinding = CalverexCentercontrolDoorControlDialogLayoutBinding.inflate(
        LayoutInflater.from(context)
    )
    inner class LockViewHolder(val viewBinding: CalverexCentercontrolDoorControlItemLayoutBinding):RecyclerView.ViewHolder(viewBinding.root){}

    inner class LockDiff: DiffUtil.ItemCallback<LockBean>() {


        /**
         * Both callbacks compare the same three fields, so if a lock's support flags change, the
         * diff treats the old and new rows as different items rather than rebinding one row.
         */
        override fun areItemsTheSame(oldItem: LockBean, newItem: LockBean): Boolean {
            return oldItem.name == newItem.name && oldItem.supportLock() == newItem.supportLock() && oldItem.supportUnLock() == newItem.supportUnLock()
        }

        override fun areContentsTheSame(oldItem: LockBean, newItem: LockBean): Boolean =
            oldItem.name == newItem.name && oldItem.supportLock() == newItem.supportLock() && oldItem.supportUnLock() == newItem.supportUnLock()
    }

    inner class LockAdapter(val clickAction:(Int, String) -> Unit): ListAdapter<LockBean, LockViewHolder>(LockDiff()) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): LockViewHolder = LockViewHolder(CalverexCentercontrolDoorControlItemLayoutBinding.inflate(
            LayoutInflater.from(context),parent,false))


        /**
         * Row views are recycled, so both visibilities are set on every bind and both listeners
         * are replaced, leaving no state from an earlier lock.
         */
        override fun onBindViewHolder(holder: LockViewHolder, position: Int) {
            getItem(position)?.let {
                holder.viewBinding.tvDoorName.text = it.name
                holder.viewBinding.tvOpen.visibility = if(it.supportUnLock()) View.VISIBLE else View.GONE
                holder.viewBinding.tvClose.visibility = if(it.supportLock()) View.VISIBLE else View.GONE

                // The position reported is the row's current adapter position at tap time.
                holder.viewBinding.tvClose.setOnClickListener {
                    // A holder whose row is being removed or not yet laid out reports NO_POSITION,
                    // and the tap is then ignored instead of reporting a stale index.
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION) clickAction.invoke(current, "lock")

                }

                holder.viewBinding.tvOpen.setOnClickListener {
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION) clickAction.invoke(current, "unlock")

                }
            }

        }
    }

    /**
     * Every row tap goes through here, so the dialog closes after any button press, even when no
     * constructor callback was given.
     */
    private val lockAdapter =
        LockAdapter { position, action ->
            L.i(TAG,"Click action position: $position, action: $action")
            clickAction?.invoke(position,action)
            realDialog.dismiss()
        }

    /**
     * Width fills the screen, height follows the content, the window sits at the bottom, and its
     * default background is cleared to transparent.
     */
    init {
        realDialog.setContentView(viewBinding.root)
        viewBinding.rvLockList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = lockAdapter

        }
        realDialog.window?.apply {
            this.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            this.setGravity(Gravity.BOTTOM)
            this.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * ListAdapter computes the diff off the main thread, so rows change shortly after this
     * returns, and submitting the same list instance again is ignored.
     */
    fun submitList(list: List<LockBean>) {
        lockAdapter.submitList(list)
    }

    fun show() {
        realDialog.show()
    }

    fun dismiss() {
        realDialog.dismiss()
    }


}
