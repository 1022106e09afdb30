/*
 * Checks that, at start, ThingOptimusSdk holds a manager of the expected class for each of the
 * three camera interfaces, and that getModules lists keys 36, 131 and 78, each at version 7.5.0.
 */
package com.calverex.smart.bizbundle.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.bizbundle.camera_panel.Camera_panelSDK;
import com.calverex.smart.bizbundle.camera_panel.ICamera_panelSDK;
import com.calverex.smart.bizbundle.p2pkit.IP2pkitSDK;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraModulesTest {
    @Test
    public void theStartRegistersTheThreeCameraModules() {
        // instanceof is false for null, so a missing manager fails here just as a wrong class
        // would.
        assertTrue(ThingOptimusSdk.getManager(ICameraSDK.class) instanceof CameraSDK);
        assertTrue(ThingOptimusSdk.getManager(ICamera_panelSDK.class) instanceof Camera_panelSDK);
        assertTrue(ThingOptimusSdk.getManager(IP2pkitSDK.class) instanceof com.calverex.smart.bizbundle.p2pkit.P2pkitSDK);
        Map<String, String> modules = ThingOptimusSdk.getModules();
        assertEquals("7.5.0", modules.get("36"));
        assertEquals("7.5.0", modules.get("131"));
        assertEquals("7.5.0", modules.get("78"));
    }
}
