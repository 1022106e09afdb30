/*
 * Shows the phone-call or SMS alarm reminder settings for the current family and lets the user
 * try, buy or renew the matching paid service. The launch tag read in initMyToolbar fixes pushType
 * and serverType, and every later list, request and label depends on them, so onCreate must run it
 * before initView and the observers. RepeatRemindViewModel supplies the local reminder menu with
 * its switch and repeat minute. AlarmRemindViewModel supplies service status, a paged device list,
 * audition, phone-binding checks and payment URLs, and each result is rendered by an observer
 * here. Shared fields such as minute, deviceList, clickPosition, statDuration and miniAppStatus
 * link the callbacks, dialogs and lifecycle methods.
 */
package com.calverex.smart.message.base.activity.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity
import com.calverex.smart.message.base.activity.remind.adapter.AlarmDeviceListAdapter
import com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment
import com.calverex.smart.message.base.activity.remind.dialog.SubscribeServiceDialogFragment
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.message.base.activity.remind.viewmodel.AlarmRemindViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.PayWidgetViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.RemindTimeViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.RepeatRemindViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.SubscribeServiceViewModel
import com.calverex.smart.message.utils.StatUtils
import com.calverex.smart.message.utils.SwitchUtils
import com.calverex.smart.message.weiget.recycler.MenuItem3Decoration
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.adapter.MenuList3Adapter
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.RecyclerViewUtils

import com.calverex.smart.message.databinding.ActivityAlarmPhoneSmsBinding

import java.util.ArrayList
import java.util.HashMap

/**
 * 重复提醒面板
 */
class AlarmPhoneSMSActivity : BaseActivity() {

    companion object {

        /**
         * Intent extra key for the remind type tag; it is read only once, in initMyToolbar.
         */
        private const val REMIND_TAG = "tag"
        /**
         * Intent extra key; when true the service tip stays hidden and leaving the page just
         * finishes it instead of opening NodisturbSwitchActivity.
         */
        private const val HIDE_SERVICE_TIP = "hide_service_tip"
        /**
         * Request code used when opening AlarmListActivity; onActivityResult ignores results with
         * any other code.
         */
        private const val REQUEST_CODE = 1
        /**
         * Bundle key that keeps clickPosition across recreation, so a result that arrives after
         * recreation can still be matched to the tapped row.
         */
        private const val CLICK_POSITION = "click_position"

        /**
         * This overload puts no HIDE_SERVICE_TIP extra, so the flag reads as false.
         */
        @JvmStatic
        fun launch(activity: Activity, tag: String) {
            activity.startActivity(Intent(activity, AlarmPhoneSMSActivity::class.java).apply {
                putExtra(REMIND_TAG, tag)
            })
        }

        @JvmStatic
        fun launch(activity: Activity, tag: String, isHideServiceTip: Boolean) {
            activity.startActivity(Intent(activity, AlarmPhoneSMSActivity::class.java).apply {
                putExtra(REMIND_TAG, tag)
                putExtra(HIDE_SERVICE_TIP, isHideServiceTip)
            })
        }
    }

    /**
     * Set from the intent in initMyToolbar and checked in initServiceButton, updateServerStatus
     * and backPressPage.
     */
    private var isHideServiceTip = false

    // The views of activity_alarm_phone_sms by the names the layout gives them.
    private val binding by lazy { ActivityAlarmPhoneSmsBinding.bind(findViewById(R.id.activity_alarm_phone_sms)) }
    /**
     * Every getter here goes through binding, which looks up the root by id, so none of them may
     * be read before setContentView in onCreate.
     */
    private val activity_alarm_phone_sms get() = binding.activityAlarmPhoneSms
    private val tvFamily get() = binding.tvFamily
    private val rvRemindList get() = binding.rvRemindList
    private val rvDeviceList get() = binding.rvDeviceList
    private val tvDeviceTip get() = binding.tvDeviceTip
    private val swipeLayoutContainer get() = binding.swipeLayoutContainer
    private val tvAudition get() = binding.tvAudition
    private val tvOpenServer get() = binding.tvOpenServer
    private val tvServiceTip get() = binding.tvServiceTip
    private val layoutServer get() = binding.layoutServer
    private val emptyLayout get() = binding.emptyLayout


    override fun getPageName(): String = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else; -1 means no row is waiting for a result, and it stays -1
        // on a fresh start.
        clickPosition = savedInstanceState?.getInt(CLICK_POSITION, -1) ?: -1
        // The layout must be inflated before initMyToolbar and initView, because the lazy binding
        // and the toolbar lookup search the inflated views.
        setContentView(R.layout.activity_alarm_phone_sms)
        // Must run before initView and both observer setups, since it sets pushType, serverType
        // and isHideServiceTip, which they read.
        initMyToolbar()
        initView()
        initRemindObserver()
        initServerObserver()
        idlePreLoad()
    }

    /**
     * Created on first use with its own factory and scoped to this activity, so it outlives
     * configuration changes.
     */
    private val viewModel: RepeatRemindViewModel by lazy {
        ViewModelProvider(this, RepeatRemindViewModel.factory).get(RepeatRemindViewModel::class.java)
    }

    private val payWidgetViewModel: PayWidgetViewModel by lazy {
        ViewModelProvider(this).get(PayWidgetViewModel::class.java)
    }

    private val mMenuList3Adapter: MenuList3Adapter by lazy {
        MenuList3Adapter(this)
    }

    private var mTitle = ""

    private var pushType = PushType.PUSH_ALARM_PHONE

    private var serverType = ServerType.PHONE

    /**
     * Latest status reported by alarmViewModel; it stays NONE until the first report, and
     * onBackPressed treats every value except BOUGHT as not bought.
     */
    private var serverStatus = ServerStatus.NONE

    private fun initMyToolbar() {
        initToolbar()
        // A missing extra is treated as the phone reminder.
        val remindType = intent.getStringExtra(REMIND_TAG) ?: "TAG_ALARM_PHONE"
        isHideServiceTip = intent.getBooleanExtra(HIDE_SERVICE_TIP, false)
        mTitle = when (remindType) {
            "TAG_ALARM_PHONE" -> {
                pushType = PushType.PUSH_ALARM_PHONE
                serverType = ServerType.PHONE
                getString(R.string.thing_phone_remind)
            }

            "TAG_ALARM_MESSAGE" -> {
                pushType = PushType.PUSH_ALARM_SMS
                serverType = ServerType.SMS
                getString(R.string.thing_sms_remind)
            }

            else -> {
                // Any unknown tag falls back to the phone title and push type; serverType keeps
                // its initial PHONE.
                pushType = PushType.PUSH_ALARM_PHONE
                getString(R.string.thing_phone_remind)
            }
        }
        title = mTitle
        setDisplayHomeAsUpEnabled()
    }

    private fun initView() {
        initCurrentFamily()
        initRemindList()
        initDeviceList()
        initServiceButton()
        val toolbar = findViewById<View>(com.calverex.smart.uispecs.R.id.toolbar_top_view)
        // The toolbar takes the top system bar inset and the root takes the bottom one; returning
        // CONSUMED stops the insets from being passed on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { _, insets ->
            val systemBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbar.setPadding(toolbar.paddingLeft, systemBarInset.top, toolbar.paddingRight, toolbar.paddingBottom)
            activity_alarm_phone_sms.setPadding(activity_alarm_phone_sms.paddingLeft, activity_alarm_phone_sms.paddingTop, activity_alarm_phone_sms.paddingRight, systemBarInset.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initCurrentFamily() {
        val mFamilyService = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        // If the service or its home name is null, the string template shows the text null after
        // the label.
        tvFamily.text = "${getString(R.string.thing_current_family)}:${mFamilyService?.currentHomeName}"
    }

    private fun initRemindList() {
        // Built from local data with the starting minute of 1; the server values arrive later
        // through observers that rebuild the whole menu.
        val remindLists = viewModel.getRemindListByLocal(minute, pushType)
        val layoutManager = LinearLayoutManager(this)
        rvRemindList.layoutManager = layoutManager
        RecyclerViewUtils.initRecycler(rvRemindList)
        rvRemindList.addItemDecoration(MenuItem3Decoration(rvRemindList, layoutManager, mMenuList3Adapter))
        rvRemindList.adapter = mMenuList3Adapter
        // Only rows tagged TAG_REPEAT_REMIND react to clicks; the dialog opens on the current
        // minute and returns the choice through remindTimeViewModel.
        mMenuList3Adapter.setOnItem2ClickListener {
            when (it.tag) {
                "TAG_REPEAT_REMIND" -> {
                    val mRemindTimeDialogFragment = RemindTimeDialogFragment.newInstance(minute)
                    mRemindTimeDialogFragment.show(supportFragmentManager, RemindTimeDialogFragment::class.java.name)
                }
            }
        }
        // Only the TAG_OPEN_REMIND switch is handled; its new state is sent for the current
        // pushType.
        mMenuList3Adapter.setOnSwitchCheckedListener { menuItem3, isChecked ->
            when (menuItem3.tag) {
                "TAG_OPEN_REMIND" -> {
                    viewModel.updateRemindSwitch(pushType, isChecked)
                }
            }
        }
        mMenuList3Adapter.setData(remindLists)
    }

    /**
     * Minute shown in the repeat row and preselected in the time dialog; it starts at 1 and is
     * replaced by each value from noRepeatRemindLiveData.
     */
    private var minute = 1

    /**
     * Device-list row whose detail page was opened last; -1 when there is none.
     */
    private var clickPosition = -1

    private fun initRemindObserver() {
        // Both server reads start before the observers below are attached.
        viewModel.getRemindSwitchByServer(pushType)
        viewModel.getNonRepeatRemindMinute(pushType)
        viewModel.errorTipLiveData.observe(this) { it ->
            NetworkErrorHandler.showErrorTip(this@AlarmPhoneSMSActivity, it.first, it.second)
        }
        // Any switch update rebuilds the whole menu from local data, using the stored minute.
        viewModel.remindUpdateLiveData.observe(this) {
            mMenuList3Adapter.setData(viewModel.getRemindListByLocal(minute, pushType))
        }
        viewModel.noRepeatRemindLiveData.observe(this) { it ->
            minute = it
            mMenuList3Adapter.setData(viewModel.getRemindListByLocal(it, pushType))
        }
        // A picked time is only sent to the view model here; this activity redraws the menu only
        // from noRepeatRemindLiveData or remindUpdateLiveData.
        remindTimeViewModel.timeLiveData.observe(this) {
            viewModel.setNonRepeatRemindMinute(pushType, it)
        }
        // Closing the subscribe dialog leaves the page the same way as a back press that shows no
        // dialog.
        subscribeServiceViewModel.finishLiveData.observe(this) {
            backPressPage()
        }

        subscribeServiceViewModel.openServer.observe(this) {
            // Whole seconds since the last onResume, by integer division: resumed at 10,000 ms
            // uptime and tapped at 25,500 ms gives 15.
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            alarmViewModel.getChargeURL(serverType, duration)
        }
    }

    private fun initDeviceList() {
        tvDeviceTip.text = when (serverType) {
            ServerType.SMS -> getString(R.string.thing_device_warin_short_note_for_device)
            ServerType.PHONE -> getString(R.string.thing_device_warin_phone_for_device)
            else -> getString(R.string.thing_device_warin_phone_for_device)
        }
        val layoutManager = LinearLayoutManager(this)
        rvDeviceList.layoutManager = layoutManager
        rvDeviceList.adapter = deviceListAdapter
        // Asks for the next page; the rows arrive through the deviceList observer, which appends
        // them.
        swipeLayoutContainer.setOnLoadMoreListener {
            alarmViewModel.loadMoreDeviceList(serverType)
        }
        // The position is kept so that the notice count returned by AlarmListActivity can be
        // written back into that row.
        deviceListAdapter.onItemClickListener = { position, item ->
            clickPosition = position
            AlarmListActivity.launchForResult(this, item.deviceId, serverType, REQUEST_CODE)
        }
    }

    /**
     * Created with the activity, before onCreate runs, so initDeviceList can attach it.
     */
    private val deviceListAdapter = AlarmDeviceListAdapter()

    private fun initServiceButton() {
        // The category code only feeds the analytics payload below; the audition button is shown
        // only for the phone service.
        val categoryCode = if (serverType == ServerType.PHONE) {
            tvAudition.visibility = View.VISIBLE
            "phone_notify_serve"
        } else {
            tvAudition.visibility = View.GONE
            "sms_notification"
        }
        tvAudition.setOnClickListener {
            showAuditionConfirmDialog()
        }
        tvOpenServer.setOnClickListener {
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            // Without a bound phone, each tap shows the bind dialog and logs one event with a
            // fresh random id and binding_status 0, then stops without asking for a payment URL.
            if (alarmViewModel.isNeedBindPhone()) {
                showBindMobileDialog()
                val rtId = RandomStringGenerator.generateRandomRtId()
                val extraPBData = HashMap<String, String>()
                extraPBData["container_type"] = "native"
                extraPBData["utm_source"] = "app"
                extraPBData["utm_medium"] = "message_organic"
                extraPBData["utm_rtid"] = rtId
                extraPBData["duration"] = "$duration"
                extraPBData["category_code"] = categoryCode
                extraPBData["binding_status"] = "0"
                StatUtils.event("thing_d8vo1rfhuvmwfvudaacxwi1y04svg80n", extraPBData)
                return@setOnClickListener
            }
            alarmViewModel.getChargeURL(serverType, duration)
        }
        // Hidden here as well as in updateServerStatus, so the tip stays hidden before the first
        // status arrives.
        if (isHideServiceTip) {
            tvServiceTip.visibility = View.GONE
        }
    }

    /**
     * Tracks the mini-app payment round trip: OPEN when payment is launched, BACK after the next
     * onPause, and on the following onResume BACK triggers one alarm-count refresh and returns to
     * NONE.
     */
    private var miniAppStatus = MiniAppStatus.NONE

    /**
     * Stores the status for onBackPressed and redraws the tip, the purchase area and the button
     * label to match it.
     */
    private fun updateServerStatus(serverStatus: ServerStatus) {
        this.serverStatus = serverStatus
        // The tip's action opens the same payment URL as the main button, with the time since the
        // last resume.
        tvServiceTip.setServiceTip(serverType, serverStatus) {
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            alarmViewModel.getChargeURL(serverType, duration)
        }
        // Applied after setServiceTip so that the flag wins over whatever visibility that call
        // leaves.
        if (isHideServiceTip) {
            tvServiceTip.visibility = View.GONE
        }
        // A bought service hides the whole purchase area; every other status shows it.
        if (serverStatus == ServerStatus.BOUGHT) {
            layoutServer.visibility = View.GONE
        } else {
            layoutServer.visibility = View.VISIBLE
        }
        // Expired or used-up services get the open-again label; every other status gets the plain
        // open label.
        if (serverStatus == ServerStatus.EXPIRED || serverStatus == ServerStatus.USED_UP) {
            tvOpenServer.text = getString(R.string.thing_open_service_again)
        } else {
            tvOpenServer.text = getString(R.string.thing_open_service)
        }
    }

    private fun initServerObserver() {
        // The first page is requested before the observers below are registered.
        alarmViewModel.requestDeviceList(serverType)
        alarmViewModel.serverStatus.observe(this) {
            updateServerStatus(it)
        }
        alarmViewModel.deviceList.observe(this) {
            // Pages are appended, not replaced: a page of 20 followed by a page of 7 shows 27
            // rows; the adapter gets a copy, so later edits to deviceList do not reach it unseen.
            deviceList.addAll(it)
            deviceListAdapter.submitList(deviceList.toList())
            // The empty view depends on the total gathered so far, not on the size of the latest
            // page.
            if (deviceList.isEmpty()) {
                emptyLayout.visibility = View.VISIBLE
                rvDeviceList.visibility = View.GONE
            } else {
                emptyLayout.visibility = View.GONE
                rvDeviceList.visibility = View.VISIBLE
            }
            swipeLayoutContainer.setLoadingMore(false)
        }
        // When hasMore is false, load-more is switched off, so swiping up requests no further
        // pages.
        alarmViewModel.hasMore.observe(this) {
            swipeLayoutContainer.setLoadingMore(false)
            swipeLayoutContainer.setLoadMoreEnabled(it)
        }
        // Besides the tip, this clears the load-more spinner and the full-page loader started by
        // the audition confirm, so a failed request leaves neither of them running.
        alarmViewModel.errorTipLiveData.observe(this) { it ->
            NetworkErrorHandler.showErrorTip(this@AlarmPhoneSMSActivity, it.first, it.second)
            swipeLayoutContainer.setLoadingMore(false)
            ProgressUtils.hideLoadingViewFullPage()
        }
        alarmViewModel.phoneAuditionSuccess.observe(this) {
            showAuditionSuccessDialog()
        }

        // The view model can also ask for phone binding, for example after a request, and gets the
        // same dialog.
        alarmViewModel.bindMobile.observe(this) {
            showBindMobileDialog()
        }
        alarmViewModel.miniAppCategoryCode.observe(this) {
            // Set before the payment is launched, so the onPause that follows turns it into BACK.
            miniAppStatus = MiniAppStatus.OPEN
            val duration = (SystemClock.uptimeMillis() - statDuration) / 1000
            payWidgetViewModel.goMiniAppPay(this@AlarmPhoneSMSActivity, it, duration)
        }
        // The payment URL is opened in the web container through the router, under the key Uri.
        alarmViewModel.chargeUrl.observe(this) {
            val bundle = Bundle()
            bundle.putString("Uri", it)
            UrlRouter.execute(UrlRouter.makeBuilder(this, "thingweb", bundle))
        }
    }

    /**
     * Provider for this activity with the default factory; a dialog fragment that asks its
     * activity for the same class gets the same instance.
     */
    private val mAlarmViewModel by lazy { ViewModelProvider(this) }

    private val alarmViewModel: AlarmRemindViewModel by lazy {
        ViewModelProvider(this, AlarmRemindViewModel.factory).get(AlarmRemindViewModel::class.java)
    }

    private val remindTimeViewModel: RemindTimeViewModel by lazy {
        mAlarmViewModel.get(RemindTimeViewModel::class.java)
    }

    private val subscribeServiceViewModel: SubscribeServiceViewModel by lazy {
        mAlarmViewModel.get(SubscribeServiceViewModel::class.java)
    }

    /**
     * Rows from every page loaded so far and the only source for the adapter and onActivityResult;
     * it is not saved, so it stays empty after recreation until the list is loaded again.
     */
    private val deviceList = ArrayList<WarnDeviceBean.WarnDevice>()

    /**
     * Returns false; the system bar padding is applied by the insets listener in initView.
     */
    override fun isSystemBarsPadding() = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CLICK_POSITION, clickPosition)
    }

    /**
     * Uptime of the last onResume, -1 before the first one; every duration sent with a payment
     * request is measured from it.
     */
    private var statDuration = -1L

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so time spent on other pages is not counted.
        statDuration = SystemClock.uptimeMillis()
        if (miniAppStatus == MiniAppStatus.BACK) {
            alarmViewModel.getAlarmTimesCount(serverType)
            miniAppStatus = MiniAppStatus.NONE
            L.i("onResume" , "MiniApp callback getAlarmTimesCount")
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a pending payment moves from OPEN to BACK; pauses in any other state change
        // nothing.
        if (miniAppStatus == MiniAppStatus.OPEN) {
            miniAppStatus = MiniAppStatus.BACK
        }
    }

    override fun onBackPressed() {
        val needShowSubscribeServiceDialog = when (serverType) {
            ServerType.SMS -> {
                SwitchUtils.isAlarmSMSSwitch()
            }

            ServerType.PHONE -> {
                SwitchUtils.isAlarmPhoneSwitch()
            }

            else -> {
                SwitchUtils.isAlarmPhoneSwitch()
            }
        }
        // The subscribe dialog appears only while the service is not bought and the alarm switch
        // for this service type is on; otherwise the page is left at once.
        if (serverStatus != ServerStatus.BOUGHT && needShowSubscribeServiceDialog) {
            SubscribeServiceDialogFragment.newInstance()
                .show(supportFragmentManager, SubscribeServiceDialogFragment::class.java.name)
        } else {
            backPressPage()
        }
    }

    private fun backPressPage() {
        // With the tip hidden the page just finishes; otherwise it returns to
        // NodisturbSwitchActivity.
        if (isHideServiceTip) {
            finishActivity()
            return
        }
        val intent = Intent(this, NodisturbSwitchActivity::class.java)
        // CLEAR_TOP brings an existing NodisturbSwitchActivity forward and closes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivity(this, intent, 1, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The select extra holds the new notice count; a missing extra or no data gives
                // -1.
                val position = data?.getIntExtra("select", -1) ?: -1
                // Negative selections are dropped, and so is a clickPosition outside the current
                // list, such as after recreation before the list has been reloaded.
                if (position >= 0 && clickPosition in deviceList.indices) {
                    // The row is cloned and replaced rather than edited in place, so the copied
                    // list handed to the adapter holds a new object for that row.
                    val clone = deviceList[clickPosition].clone()
                    clone.noticeNum = position
                    deviceList[clickPosition] = clone
                    deviceListAdapter.submitList(deviceList.toList())
                }
            }
        }
    }

    private fun showAuditionConfirmDialog() {
        // The audition also needs a bound phone; without one only the bind dialog appears.
        if (alarmViewModel.isNeedBindPhone()) {
            showBindMobileDialog()
            return
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            "",
            getString(R.string.thing_try_listener_confirm_tip),
            getString(com.calverex.smart.base.R.string.thing_confirm),
            getString(com.calverex.smart.base.R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // The loader stays up until showAuditionSuccessDialog or the error observer
                    // hides it.
                    ProgressUtils.showLoadingViewFullPage(this@AlarmPhoneSMSActivity)
                    alarmViewModel.sendAlarmPhoneAudition(serverType)
                }

                override fun onCancelClick() {

                }
            })
    }

    private fun showAuditionSuccessDialog() {
        FamilyDialogUtils.showConfirmDialog(this,
            getString(R.string.thing_try_listen_title),
            getString(R.string.thing_try_listen_desc),
            getString(R.string.thing_try_listen_ok),
            null)
        // Ends the loader started when the audition was confirmed.
        ProgressUtils.hideLoadingViewFullPage()
    }

    private fun showBindMobileDialog() {
        // Confirming opens the completeInformation page with an empty mobile and view type 7;
        // cancelling does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.scene_usage_tip), getString(R.string.scene_bind_phone_tips), getString(com.calverex.smart.base.R.string.activate), getString(com.calverex.smart.base.R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirmClick() {
                val bundle = Bundle()
                bundle.putString("mobile", "")
                bundle.putInt("viewType", 7)
                UrlRouter.execute(UrlBuilder(this@AlarmPhoneSMSActivity, "completeInformation").apply {
                    putExtras(bundle)
                })
            }

            override fun onCancelClick() {

            }
        })
    }

    private fun idlePreLoad() {

    }

    /**
     * States of the mini-app payment round trip stored in miniAppStatus.
     */
    enum class MiniAppStatus {
        NONE,
        OPEN,
        BACK
    }

}
