/*
 * Exercises the P2P file plugin end to end. The plugin is created on a context whose event
 * listener logs event names, then called in sequence: initialise, connect to d1, upload a photo,
 * list the album, download the photo, disconnect, and upload again. Each reply lands in answers in
 * call order, so answers at index n belongs to the n-th call. The second test shows that
 * downloadFile without albumName fails with INCORRECT_PARAM.
 */
package com.calverex.smart.plugin.tunip2pfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIHost;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUNIP2pFileManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private ThingBaseUniPlugin plugin;

    private void call(String method, String json) throws Exception {
        // A success records only the data field of the ThingPluginResult as JSON. A failure
        // records the error code and the inner message, so a missing message prints as null, as in
        // the expected disconnect failure.
        TUNIHost.invoke(plugin, method, json, r -> answers.add("success " + JSON.toJSONString(((ThingPluginResult) r).data)),
                r -> answers.add("fail " + ((ThingPluginResult) r).errorCode + " " + ((ThingPluginResult) r).innerErrorMsg));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fileGoesToTheDeviceAndBack() throws Exception {
        // Set before the plugin is created, so that the device-side files of each transfer fall
        // under the temporary folder.
        System.setProperty("p2p.device.root", tmp.newFolder("devices").getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TUNIContext context = new TUNIContext(activity);
        context.addEventListener((name, data) -> events.add(name));
        plugin = TUNIHost.create("TUNIP2pFileManager", context);
        File photo = tmp.newFile("photo.jpg");
        // The file holds four bytes, so the round trip can be checked by length: the downloaded
        // copy under down must also be 4 bytes long.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        File target = new File(tmp.getRoot(), "down");

        call("P2PSDKInit", "{\"userId\":\"u1\"}");
        call("connectDevice", "{\"deviceId\":\"d1\",\"mode\":0,\"timeout\":10}");
        call("uploadFile", "{\"deviceId\":\"d1\",\"albumName\":\"album\",\"filePath\":\"" + photo.getPath() + "\"}");
        call("queryAlbumFileIndexs", "{\"deviceId\":\"d1\",\"albumName\":\"album\"}");
        // jsonfiles is itself a string holding a JSON array of file names, hence the escaped
        // quotes inside the string value.
        call("downloadFile", "{\"deviceId\":\"d1\",\"albumName\":\"album\",\"filePath\":\"" + target.getPath()
                + "\",\"jsonfiles\":\"[\\\"photo.jpg\\\"]\"}");
        call("disconnectDevice", "{\"deviceId\":\"d1\"}");
        // This upload after disconnect is the seventh call, answers index 6, and must fail with
        // P2P_CONNECT_NOT because the session to d1 is closed.
        call("uploadFile", "{\"deviceId\":\"d1\",\"albumName\":\"album\",\"filePath\":\"" + photo.getPath() + "\"}");

        // Index 3 is the queryAlbumFileIndexs reply: the album holds exactly the one uploaded
        // file.
        assertTrue(answers.get(3), answers.get(3).contains("\"count\":1") && answers.get(3).contains("\"filename\":\"photo.jpg\""));
        assertEquals(4, new File(target, "photo.jpg").length());
        assertEquals("fail P2P_CONNECT_NOT null", answers.get(6));
        // All three event kinds must have reached the context listener, prefixed with the plugin
        // name.
        assertTrue(events.toString(), events.contains("TUNIP2pFileManager.onSessionStatusChange")
                && events.contains("TUNIP2pFileManager.onUploadProgressUpdate")
                && events.contains("TUNIP2pFileManager.onFileDownloadComplete"));
    }

    @Test
    public void downloadChecksItsParameters() throws Exception {
        plugin = TUNIHost.create("TUNIP2pFileManager", new TUNIContext(Robolectric.buildActivity(Activity.class).get()));
        call("downloadFile", "{\"deviceId\":\"d1\",\"filePath\":\"/tmp\",\"jsonfiles\":\"[]\"}");
        assertEquals("fail INCORRECT_PARAM param 1 is empty:null", answers.get(0));
    }
}
