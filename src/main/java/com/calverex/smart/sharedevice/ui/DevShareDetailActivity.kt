/*
 * Shows the details of one device share: the shared user's avatar, name and validity period. It
 * also offers actions to edit the validity, remove the share, or open permission settings in a
 * mini-app. The presenter supplies all user and time data and decides whether the permission row
 * appears, through the view interface; the activity renders that data and reports results. The
 * presenter must exist before showView runs. The validity dialog is kept so that a later success
 * callback can close it.
 */
package com.calverex.smart.sharedevice.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.presenter.DevShareDetailPresenter
import com.calverex.smart.sharedevice.ui.fragment.ShareValidationDialog
import com.calverex.smart.sharedevice.view.IDevShareDetailView
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity

/**
 * 设备共享详情页面
 *
 */
class DevShareDetailActivity : BaseActivity(), IDevShareDetailView {
    lateinit var mIvHeadPic: SimpleDraweeView
    lateinit var mTvUserName: TextView
    lateinit var mTvValid: TextView
    lateinit var mTvRemoveUser: TextView
    lateinit var mLlPermissionSetting: LinearLayout
    lateinit var mLlValid: LinearLayout
    lateinit var mPresenter: DevShareDetailPresenter
    /**
     * Holds the most recently opened validity dialog so showSuccessToast can dismiss it; null
     * until the validity row is first clicked.
     */
    private var dialog: DialogFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharedevice_activity_dev_share_detail)
        mIvHeadPic = findViewById(R.id.iv_head_icon)
        mTvUserName = findViewById(R.id.tv_username)
        mLlPermissionSetting = findViewById(R.id.ll_permission_setting)
        mLlValid = findViewById(R.id.ll_valid)
        mTvValid = findViewById(R.id.tv_valid)
        mTvRemoveUser = findViewById(R.id.tv_remove_share)
        initToolbar()
        initTitle()
        // The presenter must be created before showView, since showView reads mPresenter and a
        // lateinit property throws if it is read before assignment.
        initPresenter()
        showView()
        initClick()
    }

    private fun initClick() {
        mLlValid.setOnClickListener {
            // 点击有效时间
            dialog = ShareValidationDialog()
            // Showing a fragment after the state is saved throws IllegalStateException, so clicks
            // in that window open nothing.
            if (!supportFragmentManager.isStateSaved) {
                dialog!!.show(supportFragmentManager, "share_validation_dialog")
            }
        }
        mTvRemoveUser.setOnClickListener {
            // 解散分享关系
            val tip =
                String.format(
                    getString(R.string.thing_sharedevice_remove_share_tip),
                    mPresenter.getUserName()
                )
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this@DevShareDetailActivity,
                tip,
                "",
                ShareDetailConfirmCallback(this@DevShareDetailActivity)
            )
        }
        mLlPermissionSetting.setOnClickListener { // 点击权限设置
            val sharedUserInfoExtBean = intent.getSerializableExtra("user_info")
            var member: SharedUserInfoExtBean? = null
            // The user_info extra is used only if it is a SharedUserInfoExtBean; otherwise member
            // stays null and memberId is left out of the bundle.
            if (sharedUserInfoExtBean is SharedUserInfoExtBean)
            {
                member = sharedUserInfoExtBean
            }

            val bundle = Bundle()
            // The dev_id extra must be present: the cast to String throws on null.
            val devId = intent.getStringExtra("dev_id") as String
            bundle.putString("devId", devId)
            val url = "godzilla://" + "tyuaowsp5umhoexlm4"
            bundle.putString("url", url)
            member?.let {
                bundle.putLong("memberId", it.id)
            }
            // The bundle carries devId, the mini-app url and, when known, memberId to the mini-app
            // route.
            UrlRouter.execute(this,"thingSmart://miniApp",bundle )

        }
    }

    private fun initPresenter() {
        mPresenter = DevShareDetailPresenter(this, this)
    }

    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_sharedevice_share_detail)
    }

    /*
     * 显示共享详情信息
     *
     * */
    fun showView() {
        //显示用户头像和用户名
        if (!TextUtils.isEmpty(mPresenter.getHead())) {
            mIvHeadPic.setImageURI(mPresenter.getHead())
        } else {
            // A null or empty head URL falls back to the bundled default avatar.
            mIvHeadPic.setActualImageResource(R.drawable.personal_user_icon_default)
        }
        mTvUserName.text = mPresenter.getUserName()

        //显示有效时间
        showTimeView()
        //显示共享详情或权限设置
        mPresenter.isShowPermissionSetting()
    }

    /*
     * 显示共享时间
     *
     * */
    fun showTimeView() {
        if (mPresenter.isShareForever()) {
            mTvValid.text = getString(R.string.thing_sharedevice_valid_forever)
        } else {
            // A share that is not permanent shows the until-label directly followed by the
            // presenter's time string, with no separator added here.
            mTvValid.text =
                getString(R.string.thing_sharedevice_valid_until) + mPresenter.getValidTime()
        }
    }

    /*
     * 显示错误提示
     *
     * */
    override fun showErrorToast(tip: String) {
        ToastUtil.shortToast(this@DevShareDetailActivity, tip)
    }

    /*
     * 显示成功提示
     *
     * */
    override fun showSuccessToast() {
        // On success the validity text is read again from the presenter, and the last opened
        // dialog, if any, is closed.
        showTimeView()
        dialog?.dismiss()
    }

    /*
     * 显示权限设置入口
     *
     * */
    override fun isShowPermissionSetting(isShow: Boolean) {
        // GONE removes the row from layout, unlike INVISIBLE; this is the only place in this class
        // that sets the row's visibility.
        mLlPermissionSetting.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun getPageName(): String {
        return "DevShareDetailActivity"
    }

    override fun onDestroy() {
        if (null != mPresenter) {
            // The presenter is released before super.onDestroy runs.
            mPresenter.onDestroy()
        }
        super.onDestroy()
    }
}
