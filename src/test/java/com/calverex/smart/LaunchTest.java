/*
 * Checks the static helpers of Launch under Robolectric. putExtra turns a "key:type=value" spec
 * into a typed Bundle entry. tap and tappable send a click to a view that can take it. pick sets a
 * CalendarView's date and fires its change listener. tap and pick return null when the action
 * happens and a non-null value when it is refused, and the tests check both outcomes.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The start's rules: typed extras, a tap as a finger's, a day picked on a calendar. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void anExtraTakesTheTypeItsKeyNames() {
        Bundle extras = new Bundle();
        // The type after the colon picks which Bundle putter is used, so 501 is stored as a long
        // and reads back with getLong.
        Launch.putExtra(extras, "homeId:long=501");
        Launch.putExtra(extras, "memberRole:int=2");
        Launch.putExtra(extras, "isRN:boolean=true");
        // With no type the value is stored as a String, and only the first '=' splits key from
        // value, so "a=b" stays whole.
        Launch.putExtra(extras, "account=a=b");
        assertEquals(501L, extras.getLong("homeId"));
        assertEquals(2, extras.getInt("memberRole"));
        assertEquals(true, extras.getBoolean("isRN"));
        assertEquals("a=b", extras.getString("account"));
    }

    @Test
    public void aTapGoesToTheNearestClickableParentAndNotToADisabledOne() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        row.addView(name);
        // A one-element array lets the lambda count clicks, because captured locals must be
        // effectively final.
        int[] clicks = new int[1];
        row.setOnClickListener(v -> clicks[0]++);

        // name has no listener of its own, so the tap climbs to row; null means it was delivered,
        // and clicks becomes 1.
        assertNull(Launch.tap(name));
        assertEquals(1, clicks[0]);
        row.setEnabled(false);
        // Once row is disabled the tap is refused and returns non-null, and the count stays at 1.
        assertNotNull(Launch.tap(name));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void ofViewsThatReadTheSameTheTapGoesToOneThatTakesIt() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout page = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("AI video analysis");
        Switch toggle = new Switch(context);
        toggle.setText("AI video analysis");
        page.addView(title);
        page.addView(toggle);

        // Both views show the same text, and tappable prefers the enabled Switch; when the Switch
        // is disabled it falls back to the plain title.
        assertSame(toggle, Launch.tappable(page, "AI video analysis"));
        toggle.setEnabled(false);
        assertSame(title, Launch.tappable(page, "AI video analysis"));
    }

    @Test
    public void aPickedDayIsTheCalendarsDateAndItsListenerHearsIt() {
        CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication());
        int[] told = new int[1];
        // The listener packs the date as yyyymmdd, with month zero-based, so year 2026, month 11,
        // day 13 gives 20261213.
        calendar.setOnDateChangeListener((view, year, month, day) -> told[0] = year * 10000 + (month + 1) * 100 + day);

        assertNull(Launch.pick(calendar, "2026-12-13"));
        assertEquals(20261213, told[0]);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(calendar.getDate());
        assertEquals(13, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH));

        // Capping maxDate at the picked day puts the next day out of range, so pick refuses it and
        // the listener never hears it; told keeps 20261213.
        calendar.setMaxDate(calendar.getDate());
        assertNotNull(Launch.pick(calendar, "2026-12-14"));
        assertEquals(20261213, told[0]);
    }
}
