/*
 * Checks the manual code entry screen that KeyboardInputManager starts. The Intent the manager
 * starts from the caller is used to build KeyboardInputActivity, whose title and button show the
 * texts passed in. Typing enables the button. A click hands the trimmed code to the listener,
 * finishes the screen and clears the manager's listener.
 */
package com.calverex.smart.plugin.tuniscancodemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.plugin.tuniscancodemanager.R;
import com.calverex.smart.plugin.tuniscancodemanager.manager.KeyboardInputManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardInputActivityTest {
    @Test
    public void typedCodeGoesToTheListener() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> codes = new ArrayList<>();
        KeyboardInputManager.getInstance().startKeyboardInput(caller, "Device code", "Under the QR code", "Done", "12 digits",
                (activity, code) -> codes.add(code));
        // Returns the Intent the manager passed to startActivity; building the screen from it
        // carries the texts across as a real start would.
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        KeyboardInputActivity screen = Robolectric.buildActivity(KeyboardInputActivity.class, started).setup().get();

        TextView title = screen.findViewById(R.id.tvInputTitle);
        TextView next = screen.findViewById(R.id.btn_next);
        EditText input = screen.findViewById(R.id.et_input);
        assertEquals("Device code", title.getText().toString());
        assertEquals("Done", next.getText().toString());
        // The button stays disabled while the input is empty.
        assertFalse(next.isEnabled());

        // Spaces around the code are stripped before the listener sees it, so "  AB12 " arrives as
        // AB12.
        input.setText("  AB12 ");
        assertTrue(next.isEnabled());
        next.performClick();

        assertEquals(1, codes.size());
        assertEquals("AB12", codes.get(0));
        assertTrue(screen.isFinishing());
        // After one code has been delivered, the singleton no longer holds the listener.
        assertNull(KeyboardInputManager.getInstance().scanResultListener);
    }
}
