/*
 * Loads the devices that have produced messages, lets the user confirm removing one, and saves the
 * device ids that remain. Each model call answers later through the shared mHandler: code 32768
 * carries the list to the view, and 32770 reports a successful save. Removing a device only
 * changes the view; nothing is stored until saveFinalPushDeviceList is called with the kept ids.
 */
package com.calverex.smart.message.base.presenter.line

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.message.base.model.line.LinePushedDeviceModel
import com.calverex.smart.message.base.view.ILinePushedDeviceListView
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class LinePushedDevicePresenter(
    private val mContext: Context,
    private val mView : ILinePushedDeviceListView
) : BasePresenter() {

    /**
     * Created on first use, which may be the first load, a save or onDestroy.
     */
    private val mModel by lazy {
            LinePushedDeviceModel(mContext,mHandler)
    }

    /**
     * 获取所有产生消息的设备
     */
    fun getCheckedDeviceList(){
        mModel.getPushedDeviceList()
    }

    /**
     * 弹窗
     */
    fun showDeleteDiaLog(bean : LinePushDeviceBean){
        // Confirming removes the bean from the view only; cancelling does nothing, so the list
        // stays unchanged.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext
            ,mContext.getString(com.calverex.smart.message.R.string.thing_line_notify_device_remove) ,
            mContext.getString(com.calverex.smart.message.R.string.thing_line_notify_device_remove_desc)
            ,object : FamilyDialogUtils.ConfirmAndCancelListener{
                override fun onConfirmClick() {
                    mView.removeItem(bean)
                }

                override fun onCancelClick() {

                }
            })
    }

    /**
     * 保存删除后设备到set
     */
    fun saveFinalPushDeviceList(devIds: List<String>){
        mModel.saveFinalPushDeviceList(devIds)
    }
    override fun handleMessage(msg: Message): Boolean {
        when(msg.what){
            32768->{
                // The model wraps the device list in a Result
                mView.upDataDeviceList((msg.obj as Result).obj as List<LinePushDeviceBean>)
            }
            32770->{
                mView.savePushedDeviceSuccess()
            }
        }
        // All message codes, handled ones included, still go on to the base class.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
