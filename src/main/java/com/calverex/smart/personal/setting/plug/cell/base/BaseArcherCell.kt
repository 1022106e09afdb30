/*
 * Connects the archer cell lifecycle to a RecyclerView-style holder of type T: onCreateView asks
 * the subclass for a holder and stores it on the item view's tag, and onBindView reads it back and
 * passes it to onBindViewHolder. The remaining lifecycle callbacks are empty here.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.personal.setting.plug.R

abstract class BaseArcherCell<T : RecyclerView.ViewHolder> : AbsBaseArcherCell() {

    companion object {
        const val TAG = "BaseArcherCell"
    }

    override fun onDestroy() {

    }
    override fun onCreate(context: Context?) {
        // On creation the cell hands itself to containerControl.updateCell.
        containerControl.updateCell(this as IArcherCell)
    }

    override fun onPause() {

    }

    override fun onStop() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreateView(parent: ViewGroup): View {
        val viewHolder =  onCreateViewHolder(parent)
        // The holder travels with its view under this tag id, so onBindView can recover it from
        // the view alone.
        viewHolder.itemView.setTag(R.id.thing_archer_view_holder_id,viewHolder)
        return viewHolder.itemView
    }

    override fun onBindView(view: View): IThingBaseData? {
        try {
            val viewHolder = view.getTag(R.id.thing_archer_view_holder_id)
            // The unchecked cast to T succeeds only for views built by onCreateView. A missing
            // tag, a wrong type or an exception from the subclass bind is caught and only logged.
            onBindViewHolder(viewHolder as T)
        }catch (e:Exception) {
            L.e(TAG,e.message)
        }
        // Always returns null, whether or not binding succeeded.
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    override fun onResume() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    abstract fun onCreateViewHolder(parent: ViewGroup):T

    abstract fun onBindViewHolder(viewHolder: T)

}
