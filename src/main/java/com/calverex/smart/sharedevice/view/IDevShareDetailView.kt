/*
 * The callbacks DevShareDetailPresenter drives: toasts for results and whether permission settings
 * show.
 */
package com.calverex.smart.sharedevice.view

/**
 * The share detail page as its presenter sees it.
 */
interface IDevShareDetailView {

    fun showErrorToast(tip: String)

    fun showSuccessToast()

    fun isShowPermissionSetting(isShow: Boolean)
}
