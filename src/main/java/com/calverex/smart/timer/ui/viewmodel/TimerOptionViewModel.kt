/*
 * Holds the repeat mode in LiveData and the seven day names for the adapter. As the adapter's
 * click listener, it flips the tapped day and publishes a new string, which observers use to
 * redraw.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter

/**
 * The repeat days of a timer as a 7-character mode, Sunday first: '1' repeats on that day, e.g.
 * "0111110" is the weekdays. Tapping a day toggles it.
 */
class TimerOptionViewModel : ViewModel(), TimerDayOptionListAdapter.OnItemClickListener {

    /**
     * Starts with no repeat days until initData gets a valid mode.
     */
    private val mOption = MutableLiveData<String>(NO_REPEAT)

    private val listData = listOf(
        com.calverex.smart.base.R.string.sunday,
        com.calverex.smart.base.R.string.monday,
        com.calverex.smart.base.R.string.tuesday,
        com.calverex.smart.base.R.string.wednesday,
        com.calverex.smart.base.R.string.thursday,
        com.calverex.smart.base.R.string.friday,
        com.calverex.smart.base.R.string.saturday,
    )

    fun getListData(): List<Int> = listData

    fun getMOption(): MutableLiveData<String> = mOption

    /**
     * Takes the mode the page was opened with; one that is not 7 characters of '0'/'1' is ignored.
     */
    fun initData(option: String) {
        // "01111" has the wrong length and "0121110" holds a '2', so both are ignored and the
        // current mode stays.
        if (option.length == listData.size && option.all { it == '0' || it == '1' }) {
            mOption.value = option
        }
    }

    override fun onItemClick(position: Int) {
        val current = mOption.value ?: NO_REPEAT
        // A position outside the mode is ignored.
        if (position !in current.indices) {
            return
        }
        val days = current.toCharArray()
        // Tapping position 0 of "0111110" gives "1111110".
        days[position] = if (days[position] == '1') '0' else '1'
        // A new string is set, so observers are always notified.
        mOption.value = String(days)
    }

    companion object {
        const val NO_REPEAT = "0000000"
    }
}
