/*
 * A single LiveData of minutes, written by one screen and observed by another that shares this
 * ViewModel instance.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Carries the reminder minutes picked in RemindTimeDialogFragment to its activity.
 */
class RemindTimeViewModel : ViewModel() {
    val timeLiveData = MutableLiveData<Int>()
}
