/*
 * Drives the cloud-recording list panel: a RecyclerView of time ranges, a loading frame and an
 * empty-state block with an optional underlined guide link. The constructor looks up the views and
 * tints the empty icon, and init must then create the adapter; adapter calls made before that are
 * null-safe no-ops. A load normally starts with readToLoadingEventData and ends in either
 * updateTimeRangeList or listDataEmpty. The last empty state is kept in mEmptyType so that
 * screenChange and onResume can restore or refresh the empty block. List clicks go through the
 * listener, and playback starts only inside the RecordCallback it is handed.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.camera.base.callback.RecordCallback
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter.CenterLayoutManager
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.adapter.TimeRangeListAdapter
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean

/**
 * Holds no data of its own beyond view references and mEmptyType; list contents live in
 * TimeRangeListAdapter and the AI and motion settings are read from the presenter each time they
 * are needed.
 */
class CloudRecyclerViewAssist(
    private val activity: Activity,
    private val mContainerView: View,
    private val presenter: ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean>,
    private var listener: CloudRecyclerViewAssistListener
) {

    private var mFlLoading: FrameLayout? = null
    private var mTimeRangeEmptyLL: LinearLayout? = null
    private var mTimeRangeEmptyIV: ImageView? = null
    private var mTimeRangeEmptyTV: TextView? = null
    private var mTimeRangeEmptyTVGuideUser: TextView? = null
    private var mTimeRangeListView: RecyclerView? = null
    private var mTimeBarViewFl: FrameLayout? = null
    private var mTimerBarView: CloudTimebarView? = null
    private var mTimeRangeAdapter: TimeRangeListAdapter? = null

    private val mOnTimeRangeClickListener : TimeRangeListAdapter.OnItemClickListener =
        TimeRangeListAdapter.OnItemClickListener { data, position ->
            // Ignore the click without a time bar or while a time area is being selected
            if (mTimerBarView?.isSelectTimeArea != false) return@OnItemClickListener

            // Playback and the selection highlight run only when the listener's side invokes
            // onStop on this callback, so if it never does, the click changes nothing.
            listener.onCheckRecordingAction(object : RecordCallback() {
                override fun onStop() {
                    presenter.playByTimeRangeData(data)
                    mTimeRangeAdapter?.setSelectedPosition(position)
                }
            })
        }

    /**
     * Set only by listDataEmpty; NONE means the list, not the empty block, should be visible when
     * portrait.
     */
    private var mEmptyType = ListDataEmptyType.NONE


    companion object {
        private const val TAG: String = "[CLOUD]CloudRecyclerViewAssist"
    }

    init {
        findView()
        // Picks one of two fixed tints depending on whether the old camera theme is active.
        val color = if (CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            "#262626"
        } else {
            "#D9D9D9"
        }

        mTimeRangeEmptyIV?.setColorFilter(Color.parseColor(color))
    }

    private fun findView() {
        mFlLoading = mContainerView.findViewById(R.id.fl_record_list_loading)
        mTimeRangeEmptyLL = mContainerView.findViewById(R.id.ll_cloud_record_empty)
        mTimeRangeEmptyIV = mContainerView.findViewById(R.id.iv_cloud_record_empty)
        mTimeRangeEmptyTV = mContainerView.findViewById(R.id.tv_cloud_record_empty)
        mTimeRangeEmptyTVGuideUser = mContainerView.findViewById(R.id.tv_cloud_record_empty_guide_user)
        // A null AI config bean is reported as a non-AI device.
        mTimeRangeEmptyTVGuideUser?.setOnClickListener {
            listener.onGuideUserClick(presenter.getAIDetectConfigBean()?.isAiDevice() == true)
        }


        mTimeRangeListView = mContainerView.findViewById(R.id.rv_cloud_record_list)

        mTimeBarViewFl = mContainerView.findViewById(R.id.fl_time_bar_container)
        mTimerBarView = mContainerView.findViewById(R.id.camera_time_bar)
    }


    /**
     * Must run before updateTimeRangeList or setVideoType, since it creates the adapter they call
     * into.
     */
    fun init(mDevId : String?, screenWidth: Int) {
        mTimeRangeListView?.layoutManager = CenterLayoutManager(activity, LinearLayoutManager.VERTICAL, false).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        mTimeRangeAdapter = TimeRangeListAdapter(
            activity,
            mTimeRangeListView,
            mDevId,
            mOnTimeRangeClickListener,
            presenter
        )
        // The flip type is looked up per device id and handed to the adapter before it is
        // attached.
        val flipType = FlipUtils.getDeviceFlipType(mDevId)
        mTimeRangeAdapter?.setFlipType(flipType)

        mTimeRangeListView?.adapter = mTimeRangeAdapter
    }

    fun setVideoType(videoType : Int) {
        mTimeRangeAdapter?.setVideoType(videoType)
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
     * Only the list and the loading frame change; the empty block keeps whatever visibility it
     * had.
     */
    fun readToLoadingEventData() {
        hideRangeListView(true)
        showLoading(true)
    }

    /**
     * The selected AI codes are pushed before the data, then the adapter scrolls to
     * currentTimeStamp as given, with no unit conversion, unlike scrollSelectedPotion below.
     */
    fun updateTimeRangeList(
        timeRangeBeans: List<TimeRangeBean>?,
        timeRangeGroupBeans: List<CloudTimeRangeGroupBean>?,
        currentTimeStamp: Long,
        mEncryptKey : String?
    ) {
        showLoading(false)
        hideRangeListView(false)
        mTimeRangeAdapter?.setSelectedAICodes(presenter.getSelectedAiCodes())
        mTimeRangeAdapter?.updateData(timeRangeBeans, mEncryptKey)
        L.i(TAG, "updateTimeRangeList, scrollSelectedPotion=$currentTimeStamp")
        mTimeRangeAdapter?.scrollSelectedPotion(currentTimeStamp)
    }


    /**
     * Landscape hides the list and the empty block; portrait shows one of them according to
     * mEmptyType. The loading frame is hidden in every branch.
     */
    fun screenChange(isPortrait: Boolean) {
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
     * Divides by 1000 before passing the value on, e.g. 5000 becomes 5; integer division drops any
     * remainder, so 5999 also becomes 5.
     */
    fun scrollSelectedPotion(timestamp: Long) {
        mTimeRangeAdapter?.scrollSelectedPotion((timestamp / 1000))
    }


    /**
     * Every non-NONE branch shows the empty block, hides the list and the loading frame, and sets
     * its own icon and text.
     */
    fun listDataEmpty(emptyType: ListDataEmptyType) {
        mEmptyType = emptyType
        L.i(TAG, "listDataEmpty, emptyType=$emptyType")
        when (emptyType) {
            ListDataEmptyType.NO_PERMISSION -> {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                // Guide link is hidden here because it only applies to the no-data case.
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
                mTimeRangeEmptyTV?.setText(R.string.ipc_playbacks_list_no_permission)
                mTimeRangeEmptyIV?.setImageResource(R.drawable.camera_storage_no_permission)
                hideRangeListView(true)
                showLoading(false)
            }

            ListDataEmptyType.NETWORK_ERROR -> {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE

                // Only the icon depends on AI support here; the text is the same network error for
                // both kinds.
                if (presenter.getAIDetectConfigBean()?.isAiDevice() == true) {
                    mTimeRangeEmptyIV?.setImageResource(R.drawable.cam_aicloud_no_data)
                } else {
                    mTimeRangeEmptyIV?.setImageResource(R.drawable.camera_storage_no_data)
                }

                mTimeRangeEmptyTV?.setText(R.string.network_error)
                hideRangeListView(true)
                showLoading(false)
            }

            ListDataEmptyType.NO_DATA -> {
                mTimeRangeEmptyLL?.visibility = View.VISIBLE
                // A null config bean takes the non-AI path, where updateTimeRangeEmpty then
                // changes nothing because it requires isAiDevice() to be exactly false.
                if (presenter.getAIDetectConfigBean()?.isAiDevice() == true) {
                    updateAITimeRangeEmpty()
                } else {
                    updateTimeRangeEmpty()
                }
                hideRangeListView(true)
                showLoading(false)
            }

            else -> {
                // NONE only hides the empty block; the list's visibility is left as it was.
                mTimeRangeEmptyLL?.visibility = View.GONE
            }
        }
    }

    /**
     * Rechecks AI support, so a call for a non-AI device or a null config bean does nothing.
     */
    fun updateAITimeRangeEmpty() {
        if (presenter.getAIDetectConfigBean()?.isAiDevice() == true) {
            mTimeRangeEmptyIV?.setImageResource(R.drawable.cam_aicloud_no_data)
            mTimeRangeEmptyTV?.setText(R.string.ipc_ai_cloud_empty_no_ai_record)
            // Only switchState 1 hides the guide; any other value, or a null bean, shows it.
            val guideSwitch = presenter.getAIDetectConfigBean()?.switchState == 1
            if (guideSwitch) {
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
            } else {
                mTimeRangeEmptyTVGuideUser?.visibility = View.VISIBLE
                val emptyText = activity.getString(R.string.ipc_ai_cloud_empty_guide_user)
                val spannableString = SpannableString(emptyText)
                // Underlines the whole string, from index 0 to its length, so the link looks
                // clickable.
                spannableString.setSpan(UnderlineSpan(), 0, emptyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTimeRangeEmptyTVGuideUser?.text = spannableString
            }
        }
    }

    /**
     * Requires isAiDevice() to be exactly false; a null config bean leaves the icon, text and
     * guide unchanged.
     */
    private fun updateTimeRangeEmpty() {
        if (presenter.getAIDetectConfigBean()?.isAiDevice() == false) {
            mTimeRangeEmptyIV?.setImageResource(R.drawable.camera_storage_no_data)
            mTimeRangeEmptyTV?.setText(R.string.ipc_cloud_empty_no_record)
            val isDoorLockBizType = presenter.isDoorLockBizType()
            // The guide appears only when all three hold: not a door-lock business type, the
            // device supports the motion_switch data point, and motion detection is off.
            if (!isDoorLockBizType && presenter.isDPSupportByCode("motion_switch") && !presenter.motionSwitch) {
                mTimeRangeEmptyTVGuideUser?.visibility = View.VISIBLE
                val emptyText = activity.getString(R.string.ipc_cloud_empty_guide_user)
                val spannableString = SpannableString(emptyText)
                spannableString.setSpan(UnderlineSpan(), 0, emptyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTimeRangeEmptyTVGuideUser?.text = spannableString
            } else {
                mTimeRangeEmptyTVGuideUser?.visibility = View.GONE
            }
        }
    }

    /**
     * Only the NO_DATA state is refreshed; it re-reads the presenter so the guide link matches the
     * current switch values.
     */
    fun onResume() {
        if (mEmptyType == ListDataEmptyType.NO_DATA) {
            if (presenter.getAIDetectConfigBean()?.isAiDevice() == true) {
                updateAITimeRangeEmpty()
            } else {
                updateTimeRangeEmpty()
            }
        }
    }

    /**
     * Implemented by the host; onCheckRecordingAction receives the callback whose onStop starts
     * playback.
     */
    interface CloudRecyclerViewAssistListener {
        fun onCheckRecordingAction(callback: RecordCallback)
        fun onGuideUserClick(isAiDevice: Boolean)
    }

    /**
     * State passed to listDataEmpty; NONE clears the empty block, the others pick its icon and
     * text.
     */
    enum class ListDataEmptyType {
        NONE,
        NO_DATA,
        NO_PERMISSION,
        NETWORK_ERROR
    }

}
