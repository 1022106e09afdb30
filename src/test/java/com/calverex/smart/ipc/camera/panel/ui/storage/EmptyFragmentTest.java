/*
 * Checks the page shown when playback is not supported. The first test seeds the device list with
 * a hotspot name and attaches the fragment with that devId as an argument. It expects the
 * description to read as the description text, then the hotspot name, then the operation text,
 * with the operation text as the only clickable span, which opens Wi-Fi settings. The second test
 * attaches the fragment without arguments and expects nothing between the two texts.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.sdk.StandInDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmptyFragmentTest {
    @After
    public void tearDown() {
        // Clears the seeded device list so it cannot reach another test.
        StandInCloud.clear();
    }

    @Test
    public void notSupportedPageNamesTheHotspotAndLinksToWifiSettings() {
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("devId", "aov1");
        dev.put("meta", Collections.singletonMap("hotspotName", "CAM-7F21"));
        StandInCloud.putJson(StandInDevices.DEVICE_LIST_API, JSON.toJSONString(Collections.singletonList(dev)));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        args.putString("devId", "aov1");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView solution = fragment.requireView().findViewById(R.id.troubleshooting_step_1_solution);
        String text = solution.getText().toString();
        String link = host.getString(R.string.ipc_playbacks_not_support_operation);
        assertEquals(host.getString(R.string.ipc_playbacks_not_support_description1) + "CAM-7F21" + link, text);
        ClickableSpan[] spans = ((Spanned) solution.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The span starts exactly where the operation text starts, so only that part of the
        // sentence is clickable.
        assertEquals(text.indexOf(link), ((Spanned) solution.getText()).getSpanStart(spans[0]));
        // Clicking the span must start an activity with ACTION_WIFI_SETTINGS.
        spans[0].onClick(solution);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutDeviceTheDescriptionHasNoHotspot() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyFragment fragment = new EmptyFragment();
        // No arguments are set, so no devId is given and no hotspot name may appear.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView solution = fragment.requireView().findViewById(R.id.troubleshooting_step_1_solution);
        // Only the prefix is compared, so any text after the operation part is not checked.
        assertTrue(solution.getText().toString().startsWith(host.getString(R.string.ipc_playbacks_not_support_description1)
                + host.getString(R.string.ipc_playbacks_not_support_operation)));
    }
}
