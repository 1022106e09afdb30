/*
 * Writes a one-line properties file before any test and points smart.pack.config at it, then
 * expects NodisturbSwitchActivity to show the line switch row that the file turns on.
 */
package com.calverex.smart.thingpackconfig;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The pack file that the start names (-Dsmart.pack.config) takes the place of the shipped one. */
@RunWith(RobolectricTestRunner.class)
public class PackFileTest {
    @BeforeClass
    public static void nameAPackFile() throws Exception {
        File pack = File.createTempFile("pack", ".properties");
        pack.deleteOnExit();
        Files.write(pack.toPath(), "is_line_notify_support=true\n".getBytes());
        // Set before any activity is built, and cleared once the class is done so that later test
        // classes read the shipped file again.
        System.setProperty("smart.pack.config", pack.getPath());
    }

    @AfterClass
    public static void shippedPackFileAgain() {
        System.clearProperty("smart.pack.config");
    }

    @Test
    public void theNamedPackFileShowsTheLineRow() {
        NodisturbSwitchActivity settings = Robolectric.buildActivity(NodisturbSwitchActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_line_switch).getVisibility());
    }
}
