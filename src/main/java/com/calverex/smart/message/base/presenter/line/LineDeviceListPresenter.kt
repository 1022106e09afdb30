/*
 * Asks the model for one home's device list and passes it to the view. The model shares the
 * presenter's mHandler, so the result comes back as message 36864 in handleMessage, not as a
 * return value.
 */
package com.calverex.smart.message.base.presenter.line

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.message.base.model.line.LineDeviceListModel
import com.calverex.smart.message.base.view.ILineDeviceListView
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

class LineDeviceListPresenter(
    context: Context,
    private val mView: ILineDeviceListView
) : BasePresenter() {
    private val mModel : LineDeviceListModel = LineDeviceListModel(context,mHandler)

    fun getDeviceListByHomeIds(homeId : Long){
        mModel.getHomeDeviceListByIds(homeId)
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            36864 -> {
                // The model wraps the device list in a Result
                mView.upDataDeviceList((msg.obj as Result).obj as List<LinePushDeviceBean>)
            }
        }
        return super.handleMessage(msg)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the model along with the presenter. The model is built in the constructor, so
        // it always exists here.
        mModel.onDestroy()
    }
}
