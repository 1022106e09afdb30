package com.calverex.smart.ipc.camera.panel.ui.screen.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideFlowTest {
    /**
     * Camera id sent as extra_camera_uuid, and also the key of the per-device preferences checked
     * after the push guide opens.
     */
    private static final String DEV = "cam-guide";

    @After
    public void tearDown() {
        // StandInCloud keeps its answers in shared state across tests, so clearing here stops one
        // test's seeded JSON from leaking into the next.
        StandInCloud.clear();
    }

    private static void idle() {
        // Runs every task posted to the paused main looper; the guides deliver cloud answers
        // through it, so views reflect those answers only after this call.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intent(Class<?> cls) {
        // Every guide reads the camera id from this extra, and the follow-on intents are checked
        // to carry the same value.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_camera_uuid", DEV);
    }

    @Test
    public void pushGuideReadsTheAlarmSwitchAndGoesOnWhenItIsOn() {
        StandInCloud.putJson("sdk.push.status.get", "true");
        // A reminder duration of 5 is expected to appear verbatim as the text "5" in
        // tv_no_repeat_minute.
        StandInCloud.putJson("sdk.push.remind.get", "{\"noRepeatRemindDuration\":5}");
        PushPermissionGuideActivity a = Robolectric.buildActivity(PushPermissionGuideActivity.class,
                intent(PushPermissionGuideActivity.class)).setup().get();
        idle();
        assertTrue(((SwitchButton) a.findViewById(R.id.sw_notification)).isChecked());
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_no_repeat_minute)).getText().toString());
        // Opening the push guide records that it has been shown, as key push_permission_guide in
        // the per-device preferences.
        assertTrue(new SDKSharePreferencesUtil(a, DEV).getBooleanValue("push_permission_guide", false));

        a.findViewById(R.id.btn_next).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        String target = next.getComponent().getClassName();
        // Either follow-on screen is accepted, so the test does not depend on which branch the
        // guide takes after the push step.
        assertTrue(target.equals(OtherPermissionGuideActivity.class.getName())
                || target.equals(ScreenPermissionGuideActivity.class.getName()));
        assertEquals(DEV, next.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void pushGuideWithAlarmsOffAsksFirst() {
        // Alarm status false: the next button must stop and ask instead of starting the following
        // screen.
        StandInCloud.putJson("sdk.push.status.get", "false");
        PushPermissionGuideActivity a = Robolectric.buildActivity(PushPermissionGuideActivity.class,
                intent(PushPermissionGuideActivity.class)).setup().get();
        idle();
        assertFalse(((SwitchButton) a.findViewById(R.id.sw_notification)).isChecked());
        a.findViewById(R.id.btn_next).performClick();
        // No activity is started on the first click; the confirmation dialog is shown instead.
        assertTrue(Shadows.shadowOf(a).getNextStartedActivity() == null);
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.ipc_push_permission_dialog_content),
                Shadows.shadowOf(tip).getMessage().toString());
        // Confirming the dialog continues the flow, and the idle lets the posted start run before
        // it is checked.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Shadows.shadowOf(a).getNextStartedActivity() != null);
    }

    @Test
    public void otherGuideOpensBrandHelpAndTheLastStepClosesTheChain() {
        OtherPermissionGuideActivity other = Robolectric.buildActivity(OtherPermissionGuideActivity.class,
                intent(OtherPermissionGuideActivity.class)).setup().get();
        // The brand entry opens a help page rather than another guide screen.
        other.findViewById(R.id.ll_xiaomi).performClick();
        // the help page opens in the mini-app container (router target "miniApp")
        Intent help = Shadows.shadowOf(other).getNextStartedActivity();
        assertEquals("com.zenlanex.smart.gzlminiapp.open.MiniAppActivity", help.getComponent().getClassName());
        // Only the path suffix is matched, so the host part of the help url may vary.
        assertTrue(help.getStringExtra("url").endsWith("/Kfd3bbg3w8ppa"));
        other.findViewById(R.id.btn_go_test).performClick();
        Intent last = Shadows.shadowOf(other).getNextStartedActivity();
        assertEquals(PhonePushSettingGuideActivity.class.getName(), last.getComponent().getClassName());

        // The intent the other guide started is reused to build the last step, so that step
        // arrives with the same extras.
        PhonePushSettingGuideActivity phone = Robolectric.buildActivity(PhonePushSettingGuideActivity.class, last).setup().get();
        phone.findViewById(R.id.btn_finish).performClick();
        // Finish shows a progress dialog that is already at 100 and carries the success text.
        CameraDialogUtil.CameraProgressDialog done = (CameraDialogUtil.CameraProgressDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(100, done.getProgress());
        assertEquals(phone.getString(R.string.ipc_push_success), done.getText().toString());
        // Advancing the clock two seconds lets the delayed close run, after which both the last
        // step and the guide that started it are finishing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(phone.isFinishing());
        assertTrue(other.isFinishing());
    }
}
