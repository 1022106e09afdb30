/*
 * Builds the launcher activity and checks that its main container, its tab widget and its shell
 * page all exist once setup has run through the lifecycle.
 */
package com.calverex.smart.appshell;

import static org.junit.Assert.assertNotNull;

import com.calverex.smart.appshell.activity.AppShellActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShellActivityTest {
    @Test
    public void launcherShowsItsShell() {
        AppShellActivity activity = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.fl_main));
        assertNotNull(activity.findViewById(R.id.tab_widget));
        assertNotNull(activity.getShellPage());
    }
}
