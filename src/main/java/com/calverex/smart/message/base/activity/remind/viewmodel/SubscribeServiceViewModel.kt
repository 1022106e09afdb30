/*
 * Two independent Boolean LiveData in one shared ViewModel; a dialog writes one of them and the
 * observing screen acts on it.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Choice made in SubscribeServiceDialogFragment: leave the page, or open the service.
 */
class SubscribeServiceViewModel : ViewModel() {
    val finishLiveData = MutableLiveData<Boolean>()
    val openServer = MutableLiveData<Boolean>()
}
