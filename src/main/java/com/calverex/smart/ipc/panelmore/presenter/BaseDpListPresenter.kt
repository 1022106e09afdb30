/*
 * Subclasses supply only buildItems. The base class owns a MqttIPCCameraDeviceManager for devId
 * and registers itself as its data point listener at construction. It rebuilds the whole list on
 * resume, on every data point update and after a failed publish. User input goes out through
 * publishDps: switches as booleans, choices as the value string and progress as an int. onDestroy
 * is the only place that unregisters and releases the manager.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * Presenter of a camera settings list built from the camera's data points: it shows the rows that
 * [buildItems] makes from the values the camera reported, sends what the user picks and shows the
 * list again when the camera reports back.
 *
 * Rows of a choice list have the id "code:value"; a switch row has the data point's code as id.
 */
abstract class BaseDpListPresenter(
    protected val context: Context,
    private val view: ISettingListView,
    protected val devId: String?
) : IThingMqttCameraDeviceManager.OnDpUpdateListener {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the manager is
     * built before init registers with it.
     */
    protected val deviceManager: IThingMqttCameraDeviceManager =
        MqttIPCCameraDeviceManager(devId, context)

    /**
     * Registration happens in the constructor, so every instance listens from creation until
     * onDestroy.
     */
    init {
        deviceManager.setOnDpUpdateListener(this)
        deviceManager.registorThingDeviceListener()
    }

    protected abstract fun buildItems(): List<SettingItem>

    fun refresh() {
        // Builds fresh rows from the manager's current values on each call; nothing is cached
        // between calls.
        view.updateSettingList(buildItems())
    }

    open fun onResume() {
        refresh()
    }

    open fun onPause() {}

    open fun onDestroy() {
        deviceManager.unRegistorThingDeviceListener()
        deviceManager.onDestroy()
    }

    open fun onClick(id: String?) {}

    /** A switch row's id is its data point's code. */
    open fun onSwitched(id: String?, isOpen: Boolean) {
        if (id == null) return
        deviceManager.publishDps(id, isOpen)
    }

    /** Checking a row of a choice list sends its value; unchecking the chosen one keeps it. */
    open fun onChecked(id: String?, isChecked: Boolean) {
        // Splits at the first colon only, so "code:a:b" yields the code and "a:b". A null id
        // returns here, and an id without a colon gives one part and stops at the size check.
        val parts = id?.split(":", limit = 2) ?: return
        if (parts.size != 2) return
        // Nothing is sent in this case, and the redraw snaps the check back to the camera's value.
        // For example, checking "code:1" while the camera reports "1" only refreshes the list.
        if (!isChecked || valueOf(parts[0]) == parts[1]) {
            refresh()
            return
        }
        // There is no refresh here. The list is redrawn when onDpUpdate reports the new value, or
        // by onPublishFailed on error.
        deviceManager.publishDps(parts[0], parts[1])
    }

    open fun onProgressChanged(id: String?, progress: Int) {
        if (id == null) return
        deviceManager.publishDps(id, progress)
    }

    /**
     * Ignores which data point changed and rebuilds everything.
     */
    override fun onDpUpdate(dpCode: String?, value: Any?) {
        refresh()
    }

    /**
     * After the failure toast, the redraw puts the rows back to the camera's last reported values.
     */
    override fun onPublishFailed(dpCode: String?, code: String?, error: String?) {
        CameraToastUtil.shortToast(context, R.string.fail)
        refresh()
    }

    /**
     * Turns any reported value into text so it can be compared with the option strings. A missing
     * value gives null, which matches no option.
     */
    protected fun valueOf(code: String): String? = deviceManager.getDpValue(code)?.toString()

    /**
     * String.toBoolean is true only for "true", ignoring case, so a reported 1 or "1" reads as
     * off, as does a missing value.
     */
    protected fun isOn(code: String): Boolean = valueOf(code)?.toBoolean() ?: false

    /** One check row per option (value to label); the camera's current value is checked. */
    protected fun choiceItems(code: String, options: List<Pair<String, Int>>): List<SettingItem> {
        // The value is read once, so every row is compared with the same snapshot.
        val current = valueOf(code)
        return options.map { (value, label) ->
            SettingItem.check("$code:$value", context.getString(label), current == value)
        }
    }

    /** The label of the camera's current value, or "" when it reported none. */
    protected fun labelOf(code: String, options: List<Pair<String, Int>>): String {
        val current = valueOf(code)
        // The first option whose value equals the current one wins. For example, the current value
        // "1" with SENSITIVITY_OPTIONS gives the middle label.
        return options.firstOrNull { it.first == current }?.let { context.getString(it.second) } ?: ""
    }

    companion object {
        /**
         * Shared by the sensitivity screens, with the values "0" to "2" as strings.
         */
        val SENSITIVITY_OPTIONS = listOf(
            "0" to R.string.ipc_settings_status_low,
            "1" to R.string.ipc_settings_status_mid,
            "2" to R.string.ipc_settings_status_high
        )
    }
}
