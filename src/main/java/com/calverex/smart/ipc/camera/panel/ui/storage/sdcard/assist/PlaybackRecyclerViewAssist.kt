/*
 * Drives the playback event list panel by wiring a vertical RecyclerView to a
 * PlaybackEventListAdapter, switching between the list, a loading frame and an empty-state block,
 * and turning item taps into seeks. Views are looked up once from containerView during
 * construction, but the adapter only exists after init(mDevId), and every adapter call before that
 * is skipped through null-safe access. A typical sequence is readToLoadingEventData, then
 * updateTimeRangeList, which either fills the adapter or falls through to listDataEmpty(NO_DATA).
 * mEmptyType is the shared state that screenChange and onResume read to decide which block to show
 * again.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.camera.base.callback.RecordCallback
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.CenterLayoutManager
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.adapter.PlaybackEventListAdapter
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter

class PlaybackRecyclerViewAssist(
    private val activity: Activity,
    private val containerView: View,
    private val presenter: IPlayBackPresenter,
    private val listener: PlaybackRecyclerViewAssistListener
) {
    private var mTimeRangeListView: androidx.recyclerview.widget.RecyclerView? = null
    /**
     * Last empty state recorded by listDataEmpty; NONE means that in portrait the list rather than
     * the empty block is shown.
     */
    var mEmptyType: ListDataEmptyType = ListDataEmptyType.NONE
    private var mTimerBarView: PlayBackTimebarView? = null
    private var mTimeRangeEmptyTVGuideUser: TextView? = null
    private var mTimeRangeEmptyLL: LinearLayout? = null
    private var mTimeRangeEmptyIV: ImageView? = null
    private var mTimeRangeEmptyTV: TextView? = null

    private var mTimeRangeAdapter: PlaybackEventListAdapter? = null

    private var mFlLoading: FrameLayout? = null
    /**
     * Taps do nothing when there is no time bar or while the time bar is in area-selection mode;
     * otherwise the host checks recording first, and only in that callback's onStop does the seek
     * run and the highlight move to the tapped position.
     */
    private val mOnTimeRangeClickListener =
        PlaybackEventListAdapter.OnItemClickListener { timeRangeBean, position ->
            mTimerBarView?.let {
                if (!it.isSelectTimeArea) {
                    listener.onCheckRecordingAction(object : RecordCallback() {
                        override fun onStop() {
                            presenter.seekPlayVideo(timeRangeBean)
                            mTimeRangeAdapter?.setSelectedPosition(position)
                        }
                    })
                }
            }
        }

    /**
     * findView must run before the tint, since the tint targets the looked-up icon; the colour
     * depends on whether the current theme resource id equals oldCameraTheme.
     */
    init {
        findView()
        val iconColor = if (CameraUIThemeUtils.getCurrentThemeResId() == R.style.oldCameraTheme) {
            "#696969"
        } else {
            "#D9D9D9"
        }
        mTimeRangeEmptyIV?.setColorFilter(Color.parseColor(iconColor))
    }

    private fun findView() {
        mFlLoading = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.fl_record_list_loading)
        mTimeRangeEmptyLL = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.ll_cloud_record_empty)
        mTimeRangeEmptyIV = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.iv_cloud_record_empty)
        mTimeRangeEmptyTV = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_cloud_record_empty)
        mTimeRangeEmptyTVGuideUser = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.tv_cloud_record_empty_guide_user)
        mTimeRangeListView = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.rv_cloud_record_list)
        mTimerBarView = findViewById(com.calverex.smart.ipc.camera.panel.ui.R.id.camera_time_bar)
    }

    fun init(mDevId: String?) {

        val layoutManager = CenterLayoutManager(activity, RecyclerView.VERTICAL, false)
        layoutManager.orientation = RecyclerView.VERTICAL
        mTimeRangeListView?.layoutManager = layoutManager
        // The adapter receives the list view, device id, tap handler and presenter, so seeks and
        // scrolling are shared between it and this class.
        mTimeRangeAdapter = PlaybackEventListAdapter(
            activity,
            mTimeRangeListView,
            mDevId,
            mOnTimeRangeClickListener
            , presenter
        )

        // The flip type is set before the adapter is attached below, so the first bind already
        // sees it.
        val deviceFlipType = FlipUtils.getDeviceFlipType(mDevId)
        mTimeRangeAdapter?.flipType = deviceFlipType

        mTimeRangeListView?.adapter =
            mTimeRangeAdapter
    }

    private fun hideRangeListView(isHide: Boolean) {
        if (isHide) {
            mTimeRangeListView?.visibility = View.GONE
        } else {
            mTimeRangeListView?.visibility = View.VISIBLE
        }
    }

    private fun showLoading(isShow: Boolean) {
        if (isShow) {
            mFlLoading?.visibility = View.VISIBLE
        } else {
            mFlLoading?.visibility = View.GONE
        }
    }

    /**
     * Prepares for a new fetch by hiding the list and showing loading; the empty block is left
     * untouched, so a previous empty state stays visible until updateTimeRangeList or
     * listDataEmpty runs.
     */
    fun readToLoadingEventData() {
        hideRangeListView(true)
        showLoading(true)

    }

    fun onRecvFirstFrame() {
        mTimeRangeAdapter?.onRecvFirstFrame()
    }

    fun updateTimeRangeList(
        timeRangeBeans: List<TimePieceBean>?,
        currentTimeStamp: TimePieceBean?,
        mEncryptKey: String?
    ) {

        // Loading is hidden first, whichever branch follows.
        showLoading(false)

        // A null list and an empty list are both treated as no data.
        if (timeRangeBeans != null && timeRangeBeans.isNotEmpty()) {
            hideRangeListView(false)
            mTimeRangeAdapter?.updateData(
                timeRangeBeans,
                mEncryptKey
            )
            // After the data is replaced, the list scrolls to the entry matching currentTimeStamp,
            // which may be null.
            mTimeRangeAdapter?.scrollSelectedPotion(currentTimeStamp)
        } else {
            //empty data
            listDataEmpty(ListDataEmptyType.NO_DATA)
        }
    }

    /**
     * 需要重新刷新显示的内容
     *
     * @param isPortrait
     */
    fun screenChange(isPortrait: Boolean) {
        // In portrait, mEmptyType decides between the empty block and the list; in landscape, both
        // are hidden. For example, after NETWORK_ERROR, rotating to landscape hides the empty
        // block, and rotating back shows it again because mEmptyType is still NETWORK_ERROR.
        if (isPortrait) {
            if (mEmptyType != ListDataEmptyType.NONE) {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                hideRangeListView(true)
                showLoading(false)
            } else {
                mTimeRangeEmptyLL?.visibility = View.GONE
                hideRangeListView(false)
                showLoading(false)
            }
        } else {
            mTimeRangeEmptyLL?.visibility = View.GONE
            hideRangeListView(true)
            showLoading(false)
        }
    }

    /**
     * Scrolls by a raw play timestamp rather than by a TimePieceBean, leaving the lookup to the
     * adapter.
     */
    fun scrollSelectedPotion(timestamp: Long) {
        mTimeRangeAdapter?.scrollSelectedPotionByPlayTimestamp(timestamp)
    }

    /**
     * The type is stored before the branch because the NO_DATA case reads it inside
     * updateTimeRangeEmpty, and screenChange and onResume replay it later. DEVICE_OFFLINE hides
     * everything, including the list, while NONE only hides the empty block and leaves the list
     * and loading as they were.
     */
    fun listDataEmpty(emptyType: ListDataEmptyType) {
        mEmptyType = emptyType
        when (emptyType) {
            ListDataEmptyType.NO_PERMISSION -> {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
                mTimeRangeEmptyTV?.setText(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_playbacks_list_no_permission)
                mTimeRangeEmptyTV?.visibility = View.VISIBLE
                mTimeRangeEmptyIV?.visibility = View.VISIBLE
                mTimeRangeEmptyIV?.setImageResource(com.calverex.smart.ipc.camera.panel.ui.R.drawable.camera_storage_no_permission)
                hideRangeListView(true)
                showLoading(false)
            }
            ListDataEmptyType.NETWORK_ERROR -> {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
                mTimeRangeEmptyIV?.setImageResource(com.calverex.smart.ipc.camera.panel.ui.R.drawable.camera_storage_no_data)
                mTimeRangeEmptyTV?.setText(com.calverex.smart.ipc.camera.panel.ui.R.string.network_error)
                mTimeRangeEmptyTV?.visibility = View.VISIBLE
                mTimeRangeEmptyIV?.visibility = View.VISIBLE
                hideRangeListView(true)
                showLoading(false)
            }
            ListDataEmptyType.NO_DATA -> {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                // Works only because mEmptyType was already set to NO_DATA above; otherwise it
                // would change nothing.
                updateTimeRangeEmpty()
                hideRangeListView(true)
                showLoading(false)
            }
            ListDataEmptyType.DEVICE_OFFLINE -> {
                mTimeRangeEmptyLL?.visibility = View.GONE
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
                mTimeRangeEmptyTV?.visibility = View.GONE
                mTimeRangeEmptyIV?.visibility = View.GONE
                hideRangeListView(true)
                showLoading(false)
            }
            else -> mTimeRangeEmptyLL?.visibility = View.GONE
        }
    }

    /**
     * Re-evaluates the NO_DATA text so the guide line reflects the presenter's current
     * recordSwitch value; it has no effect for any other empty type.
     */
    fun onResume() {
        updateTimeRangeEmpty()
    }

    /**
     * Acts only for NO_DATA. With playback V2 support, it shows the no-record text and icon, plus
     * the guide line only when the device supports the record_switch point and the switch is off.
     * Without V2, it sets the not-supported text but hides the text, icon and guide.
     */
    private fun updateTimeRangeEmpty() {
        if (ListDataEmptyType.NO_DATA == mEmptyType) {
            mTimeRangeEmptyIV?.setImageResource(com.calverex.smart.ipc.camera.panel.ui.R.drawable.camera_storage_no_data)
            if (presenter.isSupportPlayBackV2) {
                mTimeRangeEmptyTV?.visibility = View.VISIBLE
                mTimeRangeEmptyIV?.visibility = View.VISIBLE

                mTimeRangeEmptyTV?.setText(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_sdcard_empty_no_record)
                if (presenter.isDPSupportByCode("record_switch") && !presenter.recordSwitch) {
                    mTimeRangeEmptyTVGuideUser?.visibility = View.VISIBLE
                    val guideStr =
                        activity.getString(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_sdcard_empty_guide_user)
                    val guideString = SpannableString(guideStr)
                    // The underline spans the whole string, from 0 to its length, so the entire
                    // guide line appears as a link.
                    guideString.setSpan(UnderlineSpan(), 0, guideStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mTimeRangeEmptyTVGuideUser?.text = guideString
                } else {
                    mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
                }
            } else {
                mTimeRangeEmptyTV?.setText(com.calverex.smart.ipc.camera.panel.ui.R.string.ipc_sdcard_empty_not_support_record)
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
                mTimeRangeEmptyTV?.visibility = View.GONE
                mTimeRangeEmptyIV?.visibility = View.GONE
            }

        }
    }

    /**
     * Implemented by the host; the RecordCallback it receives carries the seek in its onStop, so
     * the seek only happens if the host calls onStop.
     */
    interface PlaybackRecyclerViewAssistListener {
        fun onCheckRecordingAction(recordCallback: RecordCallback)
    }

    /**
     * NONE means no empty state; each other value selects the icon and text shown in
     * listDataEmpty.
     */
    enum class ListDataEmptyType {
        NONE,
        NO_DATA,
        NO_PERMISSION,
        NETWORK_ERROR,
        DEVICE_OFFLINE
    }

    /**
     * The view type is inferred from the field being assigned, so every lookup in findView relies
     * on the id matching that field's view class.
     */
    private fun <T : View> findViewById(@IdRes id: Int): T {
        return containerView.findViewById(id)
    }
}
