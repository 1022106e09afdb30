/*
 * Shows the settings list for the system-alarm push type and keeps it in sync with the view model.
 * onCreate sets the layout, toolbar, list and observers in that order, because initView builds the
 * first rows before any observer exists. Those first rows come from RepeatRemindViewModel's local
 * data using minute, which starts at 0. initObserver then asks the server for the switch state and
 * the non-repeat minute. Each later emission rebuilds the rows from local data, and a time chosen
 * through RemindTimeViewModel is sent back to the view model rather than applied to the list
 * directly.
 */
package com.calverex.smart.message.base.activity.remind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity
import com.calverex.smart.message.base.activity.remind.dialog.RemindTimeDialogFragment
import com.calverex.smart.message.base.activity.remind.viewmodel.RemindTimeViewModel
import com.calverex.smart.message.base.activity.remind.viewmodel.RepeatRemindViewModel
import com.calverex.smart.message.weiget.recycler.MenuItem3Decoration
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.adapter.MenuList3Adapter
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.RecyclerViewUtils

/**
 * 系统通知
 */
class AlarmSystemActivity : BaseActivity() {
    /**
     * Built with RepeatRemindViewModel.factory. Both view models are scoped to this activity, so
     * anything sharing this activity's ViewModelStore gets the same instances.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, RepeatRemindViewModel.factory)
            .get(RepeatRemindViewModel::class.java)
    }
    private val remindTimeViewModel by lazy {
        ViewModelProvider(this).get(RemindTimeViewModel::class.java)
    }

    /**
     * This is the last known non-repeat remind minute. It stays 0 until noRepeatRemindLiveData
     * emits, and it is used both to build rows and to seed the time dialog.
     */
    private var minute: Int = 0

    private val mMenuList3Adapter: MenuList3Adapter by lazy {
        MenuList3Adapter(this)
    }
    /**
     * Every view model call on this screen uses this one push type.
     */
    private val pushType = PushType.PUSH_ALARM_SYSTEM

    override fun getPageName(): String {
        return AlarmSystemActivity::class.java.name
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            val intent = Intent(activity, AlarmSystemActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_system)
        initMyToolbar()
        initView()
        initObserver()
    }
    private fun initMyToolbar() {
        initToolbar()
        title = getString(R.string.thing_system_notice)
        setDisplayHomeAsUpEnabled()
    }

    private fun initView() {
        val toolbarTopView = findViewById<View>(com.calverex.smart.uispecs.R.id.toolbar_top_view)
        val contentView: View = findViewById(R.id.activity_alarm_system)
        // 适配边到边
        ViewCompat.setOnApplyWindowInsetsListener(toolbarTopView) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top padding changes, so the toolbar sits below the status bar and keeps its
            // own side and bottom padding.
            toolbarTopView.setPadding(
                toolbarTopView.paddingLeft,
                statusBarInsets.top,
                toolbarTopView.paddingRight,
                toolbarTopView.paddingBottom
            )
            // The bottom system-bar inset goes on the content view, so the last rows are not drawn
            // under the navigation bar.
            contentView.setPadding(
                contentView.paddingLeft,
                contentView.paddingTop,
                contentView.paddingRight,
                statusBarInsets.bottom
            )
            // Consuming the insets stops them reaching child views, so they are not applied a
            // second time.
            WindowInsetsCompat.CONSUMED
        }

        // The first build uses minute as 0, because the server value has not arrived yet.
        val remindList = viewModel.getRemindListByLocal(minute, pushType)

        val mLayoutManager = LinearLayoutManager(this)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = mLayoutManager
        RecyclerViewUtils.initRecycler(rvList)
        rvList.addItemDecoration(MenuItem3Decoration(rvList, mLayoutManager, mMenuList3Adapter))

        rvList.adapter = mMenuList3Adapter
        mMenuList3Adapter.setOnItem2ClickListener {
            // Only the row tagged TAG_REPEAT_REMIND opens the dialog. Clicks on any other row are
            // ignored.
            if (it.tag == "TAG_REPEAT_REMIND"){
                // The current minute is passed in, so the dialog opens at the last value received
                // from the server.
                val fragment = RemindTimeDialogFragment.newInstance(minute)
                fragment.show(supportFragmentManager, RemindTimeDialogFragment::class.java.name)
            }
        }

        mMenuList3Adapter.setOnSwitchCheckedListener { menuBean3, isChecked ->
            if (menuBean3.tag == "TAG_OPEN_REMIND") {
                // Only the TAG_OPEN_REMIND switch is sent to the view model. The list is redrawn
                // later, when remindUpdateLiveData emits.
                viewModel.updateRemindSwitch(pushType, isChecked)
            }
        }

        mMenuList3Adapter.setData(remindList)

    }

    private fun initObserver() {
        // Both requests start before the observers below are attached. Their results are not lost,
        // because LiveData delivers its latest value to an observer once it becomes active.
        viewModel.getRemindSwitchByServer(pushType)
        viewModel.getNonRepeatRemindMinute(pushType)
        viewModel.errorTipLiveData.observe(this) {
            NetworkErrorHandler.showErrorTip(this, it.first, it.second)
        }
        // 提醒设置更新后刷新列表
        viewModel.remindUpdateLiveData.observe(this) {
            // This uses the stored minute, so a refresh after a switch change keeps the server's
            // minute.
            val list = viewModel.getRemindListByLocal(minute, pushType)
            mMenuList3Adapter.setData(list)
        }

        // 服务端获取非重复分钟推送
        viewModel.noRepeatRemindLiveData.observe(this) {
            // The minute is stored before the list is rebuilt, so later refreshes and the next
            // dialog both see the new value.
            minute = it
            val list = viewModel.getRemindListByLocal(it, pushType)
            mMenuList3Adapter.setData(list)
        }

        // 挑选时间
        remindTimeViewModel.timeLiveData.observe(this) {
            // The picked minute is not stored here. minute and the list change only when the view
            // model emits on noRepeatRemindLiveData.
            viewModel.setNonRepeatRemindMinute(pushType, it)
        }
    }

    private fun backPressPage() {
        val intent = Intent(this, NodisturbSwitchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        ActivityUtils.startActivity(this, intent, 1, true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Returns false because the window insets for this screen are handled by the listener set in
     * initView.
     */
    override fun isSystemBarsPadding() = false

}
