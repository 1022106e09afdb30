/*
 * Checks two process-wide parts of the business bundles: the panel click voice flag, and the
 * managers and module versions that ThingOptimusSdk registers at start. Managers are looked up by
 * their service interface and must come back as the matching implementation. getModules maps a
 * module key to its version string.
 */
package com.calverex.smart.biz.setting

import com.calverex.smart.bizbundle.googlepay.GooglepaySDK
import com.calverex.smart.bizbundle.googlepay.IGooglepaySDK
import com.calverex.smart.bizbundle.wearkit.IWearkitSDK
import com.calverex.smart.expansion.sdk.IOptimus
import com.calverex.smart.optimus.sdk.ThingOptimusSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BizBundleSettingTest {

    @Test
    fun panelClickVoiceIsOffUntilSet() {
        // Needs the flag to be false when the test starts; the test ends by setting it back to
        // false.
        assertFalse(ThingSmartBizBundleSetting.getPanelClickVoiceStatus())
        ThingSmartBizBundleSetting.setPanelClickVoiceStatus(true)
        assertTrue(ThingSmartBizBundleSetting.getPanelClickVoiceStatus())
        ThingSmartBizBundleSetting.setPanelClickVoiceStatus(false)
        assertFalse(ThingSmartBizBundleSetting.getPanelClickVoiceStatus())
    }

    @Test
    fun modulesAreStartedUnderTheirServiceInterfaces() {
        assertTrue(ThingOptimusSdk.getManager(IGooglepaySDK::class.java) is GooglepaySDK)
        assertEquals("3", (ThingOptimusSdk.getManager(IWearkitSDK::class.java) as com.calverex.smart.optimus.sdk.AbstractOptimusManager).identifier())
        assertEquals("5.15.0", ThingOptimusSdk.getModules()["extensionSdk-android"])
        assertEquals("6.11.1", ThingOptimusSdk.getModules()["101"])
        assertTrue(ThingOptimusSdk.getManager(IOptimus::class.java) != null)
    }
}
