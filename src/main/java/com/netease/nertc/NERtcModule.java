/*
 * Bridges uni-app JavaScript to the NERtcEx engine singleton. Methods marked @UniJSMethod read
 * plain arguments or fastjson JSONObjects, call the matching engine API and log through
 * NERtcLogger, and most of them report the engine's return code as an onApiCallExecuted global
 * event instead of returning it. Events flow back to JS through neRtcCallbackHandler, which
 * setupEngineWithContext passes to init, and through the stats observer that setStatsObserver
 * installs; both turn SDK objects into maps and lists and emit them with sendEvent, whose event
 * names are prefix() plus the action. Video canvases are looked up in NERtcVideoViewStore, given
 * mirror and scaling settings, then bound to the engine. Screen capture and loopback recording
 * need a media projection grant: when none is cached, the module launches the system consent
 * activity and onActivityResult completes the call, caching a screen-capture grant in
 * mediaProjectionIntent and reading the encoder settings left in screenConfig.
 */
package com.netease.nertc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcASRCaptionConfig;
import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.widget.floatwindow.FloatingWindowObserver;
import com.netease.yunxin.widget.floatwindow.NEFloatWindowConfig;
import com.netease.yunxin.widget.floatwindow.NEFloatWindowManager;
import com.netease.yunxin.widget.floatwindow.NEUserInfo;
import com.netease.yunxin.widget.floatwindow.utils.DisplayUtils;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NERtcModule<NERtcStatsCallbackEx> extends UniModule {
    /**
     * Log tag for every NERtcLogger line; each message also starts with "[uniapp]" so the bridge's
     * own lines can be told apart from engine logs.
     */
    static String TAG = "NERtcModule";

    /**
     * Top-level parameter names with special handling. setParameters adds the app key spellings,
     * the server-address sections and demoServer to its skip set, so they are never forwarded as
     * raw SDK parameters, and setupEngineWithContext reads the app key and address sections
     * itself.
     */
    private static final String KEY_APP_KEY = "appKey";
    private static final String KEY_APP_KEY_LOWER = "appkey";
    private static final String KEY_DEMO_SERVER = "demoServer";
    private static final String KEY_VIDEO_LOCAL_PREVIEW_MIRROR = "keyVideoLocalPreviewMirror";
    private static final String KEY_AUDIO_AINS_ENABLE = "keyAudioAINSEnable";
    private static final String KEY_AUTO_SUBSCRIBE_AUDIO = "keyAutoSubscribeAudio";
    private static final String SERVER_ADDRESSES_KEY = "serverAddresses";
    private static final String SERVER_ADDRESS_KEY = "serverAddress";
    private static final String SDK_PARAMETERS_KEY = "sdkParameters";
    private static final String PRIVATE_CONFIG_KEY = "privateConfig";
    /**
     * Names looked up by applyServerAddresses in this order inside every address source; each one
     * except useIPv6 is also a field name that setServerAddressValue assigns. useIPv6 is the only
     * boolean entry, and an empty string value for any other name is skipped.
     */
    private static final String[] SERVER_ADDRESS_KEYS = {
            "lbsServer", "channelServer", "statisticsServer",
            "statisticsDispatchServer", "statisticsBackupServer",
            "roomServer", "compatServer", "nosLbsServer",
            "nosUploadSever", "nosTokenServer", "sdkConfigServer",
            "cloudProxyServer", "webSocketProxyServer", "quicProxyServer",
            "mediaProxyServer", "useIPv6"
    };
    /**
     * Keys excluded from top-level forwarding when params carries "internal". The list covers the
     * fixed internal keys read below plus the typed, address and app-key names, so in that mode
     * none of them is re-sent through setTopLevelSdkParameters.
     */
    private static final String[] INTERNAL_PARAMETER_KEYS = {
            "internal", "video_prefer_hw_encoder", "video_prefer_hw_decoder", "video_sendonpub_type",
            "auto_subscribe_audio", "record_host_enabled", "record_audio_enabled",
            "record_video_enabled", "record_type", "publish_self_stream_enabled",
            "audio_processing_aec_enable", "audio_processing_agc_enable", "audio_processing_ns_enable",
            "audio_processing_external_audiomix_enable", "audio_processing_earphone",
            "media_url", "quic_url", "test_1v1", "is_debug_server", "key_test_server_uri",
            "auto_subscribe_video", "drop_bandwidth_enabled", "enable_encrypting_and_compressing_log",
            "keyVideoLocalPreviewMirror", "keyAudioAINSEnable", "keyAutoSubscribeAudio",
            "serverAddresses", "serverAddress", "privateConfig", "appkey", "appKey", "demoServer"
    };

    /**
     * Screen-share encoder settings built by startScreenCapture and used later by
     * startScreenCaptureInter, possibly after the permission dialog returns in onActivityResult.
     * stopScreenCapture resets it to null, and startScreenCaptureInter falls back to a default
     * config in that case.
     */
    private NERtcScreenConfig screenConfig;

    /**
     * Prefix joined directly to every global event name, with no separator: sendEvent("onError",
     * ...) fires "com.netease.nertconError", so JS listeners must register that exact concatenated
     * name.
     */
    @UniJSMethod(uiThread = false)
    public String prefix() {
        return "com.netease.nertc";
    }

    /**
     * 全局事件 callback
     */
    public void sendEvent(String action, Object... datas) {
        // Every payload has the same shape: the varargs become the list stored under "data". For
        // example, sendEvent("onLeaveChannel", 0) fires {"data":[0]}, and a call with no extra
        // arguments sends an empty list.
        List<Object> args = Arrays.asList(datas);
        Map evt = new HashMap<>();
        evt.put("data", args);
        // Events are dropped once the SDK instance is destroyed, which happens when engine
        // callbacks arrive after the page has gone away; nothing is queued or retried.
        if (!mWXSDKInstance.isDestroy()) {
            mWXSDKInstance.fireGlobalEventCallback(this.prefix() + action, evt);
        }
    }

    // 为空性判断
    public void callbackNotNull(JSCallback jsCallback, Object data) {
        // Invokes the JS callback only when both the callback exists and the instance is alive, so
        // a snapshot result that arrives after the page is destroyed is silently discarded.
        if (jsCallback != null) {
            if (!mWXSDKInstance.isDestroy()) {
                NERtcLogger.i(TAG, "[uniapp] callbackNotNull()回调函数");
                jsCallback.invoke(data);
            }
        }
    }

    /**
     * Convenience overload that invokes the callback with no payload.
     */
    private void callbackNotNull(JSCallback jsCallback) {
        callbackNotNull(jsCallback, null);
    }

    // 将截取的Bitmap转换成base64字符串格式
    public static String bitmapToBase64(Bitmap bitmap) {
        // Converts a snapshot into a data URI that an image tag can use directly. The bitmap is
        // compressed into memory and the bytes are Base64-encoded after the
        // "data:image/png;base64," prefix.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format; output
        // size depends only on the image content.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, so the returned string contains
        // newline characters between chunks of encoded data.
        return "data:image/png;base64," + Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    /*
     * 打印所有接口的调用记录
     * */
    @UniJSMethod(uiThread = true)
    public void nertcPrint(String logStr) {
        // Writes a JS-side message into the same native log as the bridge calls. A null message is
        // turned into an empty string, so the line reads just "[uniapp] ".
        try {
            if (logStr == null) {
                logStr = "";
            }
            NERtcLogger.i(TAG, "[uniapp] " + logStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 判断权限是否开启
     * */
    @UniJSMethod(uiThread = true)
    public void isServiceEnable(String permission) {
        // Only the string "FOREGROUND_SERVICE" is checked; for any other permission name no event
        // is sent. The answer arrives asynchronously as onServiceEnable with the name and a
        // granted flag, e.g. ("FOREGROUND_SERVICE", true). A null name throws inside equals and is
        // only printed.
        try {
            if (permission.equals("FOREGROUND_SERVICE")) {
                int check = ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), android.Manifest.permission.FOREGROUND_SERVICE);
                if (check == PackageManager.PERMISSION_GRANTED) {
                    sendEvent("onServiceEnable", "FOREGROUND_SERVICE", true);
                } else {
                    sendEvent("onServiceEnable", "FOREGROUND_SERVICE", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setParameters
     */
    @UniJSMethod(uiThread = true)
    public void setParameters(JSONObject params) {
        // Builds one NERtcParameters batch from three sources and hands it to the engine in a
        // single setParameters call. Any exception, including a null params, is logged and nothing
        // is applied.
        try {
            NERtcLogger.i(TAG, "[uniapp] setParameters params= " + params.toString());

            NERtcParameters parameters = new NERtcParameters();
            // Keys that the generic top-level forwarding must skip. It starts with the section
            // names and server-address keys, which are consumed elsewhere, and grows with
            // whichever typed keys the branches below handle.
            Set<String> handledKeys = new HashSet<>();
            handledKeys.add(SDK_PARAMETERS_KEY);
            handledKeys.add(PRIVATE_CONFIG_KEY);
            handledKeys.add(SERVER_ADDRESSES_KEY);
            handledKeys.add(SERVER_ADDRESS_KEY);
            handledKeys.add(KEY_APP_KEY_LOWER);
            handledKeys.add(KEY_APP_KEY);
            handledKeys.add(KEY_DEMO_SERVER);
            handledKeys.addAll(Arrays.asList(SERVER_ADDRESS_KEYS));

            // With "internal" present, a fixed list of keys is read and sent as specialized keys,
            // and every internal key is excluded from top-level forwarding. Without it, only the
            // three typed keys in the else branch are special.
            if (params.containsKey("internal")){
                handledKeys.addAll(Arrays.asList(INTERNAL_PARAMETER_KEYS));
                Boolean videoPreferHwEncoder = params.getBoolean("video_prefer_hw_encoder");
                Boolean videoPreferHwDecoder = params.getBoolean("video_prefer_hw_decoder");
                // getInteger returns an Integer, and unboxing into int requires
                // video_sendonpub_type, and record_type below, to be present. A missing one
                // throws, the catch logs it, and no parameter from this call reaches the engine.
                int videoSendonpubType = params.getInteger("video_sendonpub_type");
                Boolean autoSubscribeAudio = params.getBoolean("auto_subscribe_audio");
                Boolean recordHostEnabled = params.getBoolean("record_host_enabled");
                Boolean recordAudioEnabled = params.getBoolean("record_audio_enabled");
                Boolean recordVideoEnabled = params.getBoolean("record_video_enabled");
                int recordType = params.getInteger("record_type");
                Boolean publishSelfStreamEnabled = params.getBoolean("publish_self_stream_enabled");
                Boolean audioProcessingAecEnable = params.getBoolean("audio_processing_aec_enable");
                Boolean audioProcessingAgcEnable = params.getBoolean("audio_processing_agc_enable");
                Boolean audioProcessingNsEnable = params.getBoolean("audio_processing_ns_enable");
                Boolean audioProcessingExternalAudiomixEnable = params.getBoolean("audio_processing_external_audiomix_enable");
                Boolean audioProcessingEarphone = params.getBoolean("audio_processing_earphone");
                String mediaUrl = params.getString("media_url");
                String quicUrl = params.getString("quic_url");
                Boolean test1v1 = params.getBoolean("test_1v1");
                Boolean isDebugServer = params.getBoolean("is_debug_server");
                Boolean keyTestServerUri = params.getBoolean("key_test_server_uri");
                Boolean autoSubscribeVideo = params.getBoolean("auto_subscribe_video");
                Boolean dropBandwidthEnabled = params.getBoolean("drop_bandwidth_enabled");
                Boolean enableEncryptingAndCompressingLog = params.getBoolean("enable_encrypting_and_compressing_log");

                parameters.set(NERtcParameters.Key.createSpecializedKey("video_prefer_hw_encoder"), videoPreferHwEncoder);
                parameters.set(NERtcParameters.Key.createSpecializedKey("video_prefer_hw_decoder"), videoPreferHwDecoder);
                parameters.set(NERtcParameters.Key.createSpecializedKey("video_sendonpub_type"), videoSendonpubType);
                // JS name and engine key differ here: auto_subscribe_audio is sent as
                // key_auto_subscribe_audio, and auto_subscribe_video below is sent as
                // key_auto_subscribe_video. Absent boolean keys produce null values that are still
                // passed to set.
                parameters.set(NERtcParameters.Key.createSpecializedKey("key_auto_subscribe_audio"), autoSubscribeAudio);
                parameters.set(NERtcParameters.Key.createSpecializedKey("record_host_enabled"), recordHostEnabled);
                parameters.set(NERtcParameters.Key.createSpecializedKey("record_audio_enabled"), recordAudioEnabled);
                parameters.set(NERtcParameters.Key.createSpecializedKey("record_video_enabled"), recordVideoEnabled);
                parameters.set(NERtcParameters.Key.createSpecializedKey("record_type"), recordType);
                parameters.set(NERtcParameters.Key.createSpecializedKey("publish_self_stream_enabled"), publishSelfStreamEnabled);
                parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_aec_enable"), audioProcessingAecEnable);
                parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_agc_enable"), audioProcessingAgcEnable);
                parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_ns_enable"), audioProcessingNsEnable);
                parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_external_audiomix_enable"), audioProcessingExternalAudiomixEnable);
                parameters.set(NERtcParameters.Key.createSpecializedKey("audio_processing_earphone"), audioProcessingEarphone);
                parameters.set(NERtcParameters.Key.createSpecializedKey("media_url"), mediaUrl);
                parameters.set(NERtcParameters.Key.createSpecializedKey("quic_url"), quicUrl);
                parameters.set(NERtcParameters.Key.createSpecializedKey("test_1v1"), test1v1);
                parameters.set(NERtcParameters.Key.createSpecializedKey("is_debug_server"), isDebugServer);
                parameters.set(NERtcParameters.Key.createSpecializedKey("key_test_server_uri"), keyTestServerUri);
                parameters.set(NERtcParameters.Key.createSpecializedKey("key_auto_subscribe_video"), autoSubscribeVideo);
                parameters.set(NERtcParameters.Key.createSpecializedKey("drop_bandwidth_enabled"), dropBandwidthEnabled);
                parameters.set(NERtcParameters.Key.createSpecializedKey("enable_encrypting_and_compressing_log"), enableEncryptingAndCompressingLog);
            }else {
                // Public mode: each recognised key is mapped to its typed NERtcParameters constant
                // and marked handled, so it is not forwarded a second time as a raw specialized
                // key. Keys that are absent are simply not set.
                if (params.containsKey("keyVideoLocalPreviewMirror")){
                    handledKeys.add(KEY_VIDEO_LOCAL_PREVIEW_MIRROR);
                    Boolean keyVideoLocalPreviewMirror = params.getBoolean("keyVideoLocalPreviewMirror");
                    parameters.set(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, keyVideoLocalPreviewMirror);
                }
                if (params.containsKey("keyAudioAINSEnable")){
                    handledKeys.add(KEY_AUDIO_AINS_ENABLE);
                    Boolean keyAudioAINSEnable = params.getBoolean("keyAudioAINSEnable");
                    parameters.set(NERtcParameters.KEY_AUDIO_AI_NS_ENABLE, keyAudioAINSEnable);
                }
                if (params.containsKey("keyAutoSubscribeAudio")){
                    handledKeys.add(KEY_AUTO_SUBSCRIBE_AUDIO);
                    Boolean keyAutoSubscribeAudio = params.getBoolean("keyAutoSubscribeAudio");
                    parameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, keyAutoSubscribeAudio);
                }
            }

            // The "sdkParameters" object is applied before the top-level keys. Example:
            // {"keyAudioAINSEnable":true,"foo":1,"sdkParameters":{"bar":"x"}} sets the typed AI-NS
            // key, then bar from the section, then foo from the top level, while sdkParameters
            // itself is skipped as a handled key.
            setSdkParameters(parameters, params, "sdkParameters");
            setTopLevelSdkParameters(parameters, params, handledKeys);
            // The whole batch reaches the engine only here, after all three sources have been
            // merged into parameters.
            NERtcEx.getInstance().setParameters(parameters);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setParameters error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Forwards every entry of one nested JSON object through setSdkParameter, tagged with the
     * section name in logs. A missing section does nothing; a value that is not a JSON object is
     * skipped with a warning rather than raising an error.
     */
    private void setSdkParameters(NERtcParameters parameters, JSONObject params, String section) {
        Object sdkParams = params.get(section);
        if (sdkParams == null) {
            return;
        }
        // A section given as a string or array, such as "sdkParameters":"a=1", is rejected here
        // and none of its content is applied.
        if (!(sdkParams instanceof JSONObject)) {
            NERtcLogger.w(TAG, "[uniapp] setParameters " + section + " must be JSONObject");
            return;
        }

        JSONObject sdkParamsObject = (JSONObject) sdkParams;
        if (sdkParamsObject == null || sdkParamsObject.isEmpty()) {
            return;
        }
        for (String key : sdkParamsObject.keySet()) {
            setSdkParameter(parameters, key, sdkParamsObject.get(key), section);
        }
    }

    /**
     * Forwards each remaining top-level key as a raw specialized parameter. Keys in handledKeys
     * are skipped, so section names, addresses, app keys and already typed keys are not sent
     * twice.
     */
    private void setTopLevelSdkParameters(NERtcParameters parameters, JSONObject params, Set<String> handledKeys) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // Iteration follows the JSONObject key order, which does not change the result because
        // every key is distinct within one object.
        for (String key : params.keySet()) {
            if (handledKeys.contains(key)) {
                continue;
            }
            setSdkParameter(parameters, key, params.get(key), "topLevel");
        }
    }

    /**
     * Normalises one value before setting it as a specialized key. Empty keys and null values are
     * skipped with a warning, so a JSON null can never be used to clear a parameter through this
     * path.
     */
    private void setSdkParameter(NERtcParameters parameters, String key, Object value, String source) {
        if (TextUtils.isEmpty(key)) {
            NERtcLogger.w(TAG, "[uniapp] setParameters " + source + " skip empty key");
            return;
        }
        if (value == null) {
            NERtcLogger.w(TAG, "[uniapp] setParameters " + source + " skip null value, key=" + key);
            return;
        }

        // Nested JSON is sent as its JSON text: {"a":[1,2]} sets key a to the string "[1,2]".
        // Booleans, numbers and strings keep their type, and anything else becomes its
        // String.valueOf text.
        if (value instanceof JSONObject || value instanceof JSONArray) {
            value = JSON.toJSONString(value);
        } else if (!(value instanceof Boolean) && !(value instanceof Number) && !(value instanceof String)) {
            value = String.valueOf(value);
        }

        parameters.set(NERtcParameters.Key.createSpecializedKey(key), value);
        NERtcLogger.i(TAG, "[uniapp] setParameters " + source + " set key=" + key);
    }

    // 汇总各处配置的服务器地址，没有任何配置时返回 null
    private NERtcServerAddresses buildServerAddresses(JSONObject params) {
        // Collects server addresses from four places for NERtcOption. It returns null when none of
        // them supplies a usable entry, so the engine then keeps its own default servers.
        NERtcServerAddresses serverAddresses = new NERtcServerAddresses();
        boolean hasServiceAddress = false;
        // Sources are applied in order: serverAddresses, serverAddress, privateConfig, then
        // top-level keys, and each one overwrites fields that an earlier source set. Example:
        // serverAddresses.lbsServer "a" with a top-level lbsServer "b" leaves "b".
        hasServiceAddress |= applyServerAddresses(serverAddresses, params.getJSONObject(SERVER_ADDRESSES_KEY), SERVER_ADDRESSES_KEY);
        hasServiceAddress |= applyServerAddresses(serverAddresses, params.getJSONObject(SERVER_ADDRESS_KEY), SERVER_ADDRESS_KEY);
        hasServiceAddress |= applyServerAddresses(serverAddresses, params.getJSONObject(PRIVATE_CONFIG_KEY), PRIVATE_CONFIG_KEY);
        hasServiceAddress |= applyServerAddresses(serverAddresses, params, "topLevel");
        // The result is non-null if any source returned true, including one that only set useIPv6.
        return hasServiceAddress ? serverAddresses : null;
    }

    /**
     * Copies the recognised address keys from one JSON object into the shared NERtcServerAddresses
     * and reports whether anything was set. An absent or empty object returns false immediately.
     */
    private boolean applyServerAddresses(NERtcServerAddresses serverAddresses, JSONObject params, String source) {
        if (params == null || params.isEmpty()) {
            return false;
        }

        boolean hasServiceAddress = false;
        for (String key : SERVER_ADDRESS_KEYS) {
            if (!params.containsKey(key)) {
                continue;
            }
            // useIPv6 is read with getBooleanValue, so a present but null or non-true value stores
            // false, and the key still counts as supplied.
            if ("useIPv6".equals(key)) {
                serverAddresses.useIPv6 = params.getBooleanValue(key);
            } else {
                String address = params.getString(key);
                // Empty or null address strings are skipped and do not count, so {"lbsServer":""}
                // alone leaves the result false.
                if (TextUtils.isEmpty(address)) {
                    continue;
                }
                setServerAddressValue(serverAddresses, key, address);
            }
            // Reached only after a value was stored, so the returned flag means at least one field
            // was written from this source.
            hasServiceAddress = true;
            NERtcLogger.i(TAG, "[uniapp] setupEngineWithContext serverAddresses " + source + " set key=" + key);
        }
        return hasServiceAddress;
    }

    /**
     * Assigns one address string to the field with the same name. Names not in the chain are
     * ignored; useIPv6 never reaches this method because applyServerAddresses handles it
     * separately.
     */
    private void setServerAddressValue(NERtcServerAddresses serverAddresses, String key, String value) {
        if ("lbsServer".equals(key)) {
            serverAddresses.lbsServer = value;
        } else if ("channelServer".equals(key)) {
            serverAddresses.channelServer = value;
        } else if ("statisticsServer".equals(key)) {
            serverAddresses.statisticsServer = value;
        } else if ("statisticsDispatchServer".equals(key)) {
            serverAddresses.statisticsDispatchServer = value;
        } else if ("statisticsBackupServer".equals(key)) {
            serverAddresses.statisticsBackupServer = value;
        } else if ("roomServer".equals(key)) {
            serverAddresses.roomServer = value;
        } else if ("compatServer".equals(key)) {
            serverAddresses.compatServer = value;
        } else if ("nosLbsServer".equals(key)) {
            serverAddresses.nosLbsServer = value;
        } else if ("nosUploadSever".equals(key)) {
            serverAddresses.nosUploadSever = value;
        } else if ("nosTokenServer".equals(key)) {
            serverAddresses.nosTokenServer = value;
        } else if ("sdkConfigServer".equals(key)) {
            serverAddresses.sdkConfigServer = value;
        } else if ("cloudProxyServer".equals(key)) {
            serverAddresses.cloudProxyServer = value;
        } else if ("webSocketProxyServer".equals(key)) {
            serverAddresses.webSocketProxyServer = value;
        } else if ("quicProxyServer".equals(key)) {
            serverAddresses.quicProxyServer = value;
        } else if ("mediaProxyServer".equals(key)) {
            serverAddresses.mediaProxyServer = value;
        }
    }

    /**
     * JS调用core层 setupEngineWithContext 方法, 生命周期事件
     */
    @UniJSMethod(uiThread = true)
    public void setupEngineWithContext(JSONObject params) {
        // Initialises the engine. A null params emits onError with code 1 and returns without
        // touching the engine; no onApiCallExecuted event is sent on success or failure.
        if (params == null) {
            sendEvent("onError", 1, "[uniapp] " + "setupEngineWithContext: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupEngineWithContext params= " + params.toString());
            // "appKey" wins over "appkey": the lower-case spelling is read only when the first one
            // is missing or empty.
            String appKey = params.getString("appKey");
            if (TextUtils.isEmpty(appKey)) {
                appKey = params.getString("appkey");
            }
            String logDir = params.getString("logDir");
            // getIntValue yields 0 when logLevel is absent, and logDir stays null in that case.
            int logLevel = params.getIntValue("logLevel");
            NERtcOption option = new NERtcOption();
            option.logDir = logDir;
            option.logLevel = logLevel;
            // Addresses have to be on the option before init, because they are passed as part of
            // the option that init consumes; a null result leaves the engine defaults.
            option.serverAddresses = buildServerAddresses(params);

            if (option.serverAddresses != null) {
                NERtcLogger.i(TAG, "[uniapp] setupEngineWithContext serverAddresses applied before init");
            }
            Context context = mUniSDKInstance.getContext();
            // Registers neRtcCallbackHandler, which makes all the engine events below reach JS.
            // mIsInited is set only if init returns without throwing.
            NERtcEx.getInstance().init(context, appKey, neRtcCallbackHandler, option);
            mIsInited = true;
            // 设置业务场景类型
            NERtcParameters parameters = new NERtcParameters();
            // A fixed scenario-type value is set through a separate parameter batch right after
            // init, so it overrides any earlier value for that key.
            parameters.set(NERtcParameters.Key.createSpecializedKey("sdk.business.scenario.type"), 12);
            NERtcEx.getInstance().setParameters(parameters);

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupEngineWithContext error: " + e);
            e.printStackTrace();

            // On any failure in setup the flag is reset, even if init itself had already returned.
            mIsInited = false;
        }
    }

    /**
     * JS调用core层 destroyEngine 方法, 生命周期函数
     */
    @UniJSMethod(uiThread = true)
    public void destroyEngine() {
        NERtcLogger.i(TAG, "[uniapp] destroyEngine()");
        // Drops the cached projection grant before release, so the next screen capture or loopback
        // recording asks for consent again. The event always reports 0 because release returns
        // nothing here.
        mediaProjectionIntent = null;
        NERtcEx.getInstance().release();
        sendEvent("onApiCallExecuted", "destroyEngine", 0);
    }

    /**
     * 开关统计信息回调
     */
    @UniJSMethod(uiThread = true)
    public void setStatsObserver(boolean enable) {
        // true installs the NERtcStatsObserver field, whose name matches its type, and false
        // passes null to stop the stats callbacks.
        NERtcLogger.i(TAG, "[uniapp] setStatsObserver() enable: " + enable);
        if (enable) {
            NERtcEx.getInstance().setStatsObserver(NERtcStatsObserver);

        } else {
            NERtcEx.getInstance().setStatsObserver(null);
        }
    }

    /**
     * 上传sdk相关信息
     */
    @UniJSMethod(uiThread = true)
    public void uploadSdkInfo() {
        try {
            NERtcLogger.i(TAG, "[uniapp] uploadSdkInfo()");
            NERtcEx.getInstance().uploadSdkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加入房间前的准备
     * ------------------------------------------------------------------------------
     */

    /**
     * 获取当前的连接状态，出错时返回 0
     */
    @UniJSMethod(uiThread = false)
    public int getConnectionState() {
        // Runs off the UI thread and returns the state synchronously to JS. An exception is
        // printed and reported as 0, so JS cannot tell an error apart from a state whose value is
        // 0.
        try {
            int connectState = NERtcEx.getInstance().getConnectionState();
            NERtcLogger.i(TAG, "[uniapp] getConnectionState() connectState: " + connectState);
            return connectState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * setChannelProfile
     * 设置房间场景
     */
    @UniJSMethod(uiThread = true)
    public void setChannelProfile(int profile) {
        // Typical bridge shape used by most methods below: log the input, call the engine, log the
        // code, then emit onApiCallExecuted(methodName, code). On exception only logs are written
        // and JS receives no event.
        try {
            NERtcLogger.i(TAG, "[uniapp] setChannelProfile channelProfile=" + profile);

            int ret = NERtcEx.getInstance().setChannelProfile(profile);

            String currentMethodName = "setChannelProfile";
            NERtcLogger.i(TAG, "[uniapp] " + currentMethodName + " result= " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            String currentMethodName = "setChannelProfile";
            NERtcLogger.e(TAG, "[uniapp] " + currentMethodName + " error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * setClientRole
     * 设置用户角色（主播或观众）
     */
    @UniJSMethod(uiThread = true)
    public void setClientRole(int role) {
        // The role integer is passed to the engine unchanged; validation of its range is left to
        // the engine, whose code comes back in the event.
        try {
            NERtcLogger.i(TAG, "[uniapp] setClientRole role=" + role);

            int ret = NERtcEx.getInstance().setClientRole(role);

            String currentMethodName = "setClientRole";
            NERtcLogger.i(TAG, "[uniapp] " + currentMethodName + " result= " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            String currentMethodName = "setClientRole";
            NERtcLogger.e(TAG, "[uniapp] " + currentMethodName + " error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * joinChannel
     * 用户加入频道
     */
    @UniJSMethod(uiThread = true)
    public void joinChannel(JSONObject params) {
        // Joins with token, channel name and a numeric uid. params must not be null and must carry
        // myUid, because getLong returns a Long that is unboxed into long, which throws when the
        // key is missing.
        try {
            NERtcLogger.i(TAG, "[uniapp] joinChannel 加入房间 params = " + params.toString());

            String token = params.getString("token");
            String channelName = params.getString("channelName");
            // myUid is always read first even when myStringUid will replace it, so both keys must
            // be present to use the string form.
            long uid = params.getLong("myUid");
            // 优先使用字符串形式的 uid
            if (params.containsKey("myStringUid")) {
                String uidString = params.getString("myStringUid");
                if (!uidString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] joinChannel 使用字符串的userID= " + uidString);
                    // A non-empty myStringUid replaces the numeric one; for example "12345" joins
                    // as uid 12345. A non-numeric string throws NumberFormatException, is caught,
                    // and no join is attempted.
                    uid = Long.parseLong(uidString);
                }
            }

            NERtcLogger.i(TAG, "[uniapp] joinChannel 最终的 uid= " + uid);
            int ret = NERtcEx.getInstance().joinChannel(token, channelName, uid);

            String currentMethodName = "joinChannel";
            NERtcLogger.i(TAG, "[uniapp] " + currentMethodName + " result= " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            String currentMethodName = "joinChannel";
            NERtcLogger.e(TAG, "[uniapp] " + currentMethodName + " error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * leaveChannel
     * 用户离开频道
     */
    @UniJSMethod(uiThread = true)
    public void leaveChannel() {
        try {
            NERtcLogger.i(TAG, "[uniapp] 离开房间 leaveChannel");
            // Clears the cached projection grant on leave as well, so screen sharing in a later
            // channel shows the consent dialog again.
            mediaProjectionIntent = null;
            int ret = NERtcEx.getInstance().leaveChannel();

            String currentMethodName = "leaveChannel";
            NERtcLogger.i(TAG, "leaveChannel 离开房间 result= " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            String currentMethodName = "leaveChannel";
            NERtcLogger.e(TAG, "[uniapp] " + currentMethodName + " error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 引擎事件回调，转发给 JS
     */
    private final NERtcCallbackEx neRtcCallbackHandler = new NERtcCallbackEx() {
        // The engine's own onApiCallExecuted is ignored; the onApiCallExecuted events JS receives
        // come from the bridge methods, which fire them with the engine return codes.
        @Override
        public void onApiCallExecuted(String apiName, int result, String message) {

        }

        @Override
        public void onError(int err) {
            NERtcLogger.i(TAG, "[uniapp] Event onError: " + err);
            sendEvent("onError", err);
        }

        @Override
        public void onWarning(int wan) {
            NERtcLogger.i(TAG, "[uniapp] Event onWarning: " + wan);
            sendEvent("onWarning", wan);
        }

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onJoinChannel: " + result);

            // Each uid is sent twice, as a number and as its decimal string, because JS numbers
            // lose precision above 2^53 and the string keeps the exact 64-bit id. Events below
            // follow the same pattern.
            sendEvent("onJoinChannel", result, channelId, elapsed, uid, String.valueOf(uid));
        }

        @Override
        public void onReconnectingStart() {
            NERtcLogger.i(TAG, "[uniapp] Event onReconnectingStart");

            sendEvent("onReconnectingStart");
        }

        @Override
        public void onReJoinChannel(int result, long elapsed) {
            NERtcLogger.i(TAG, "[uniapp] Event onReJoinChannel result: " + result);

            sendEvent("onReJoinChannel", result, elapsed);
        }

        @Override
        public void onLeaveChannel(int result) {
            NERtcLogger.i(TAG, "[uniapp] Event onLeaveChannel: " + result);

            sendEvent("onLeaveChannel", result);
        }

        @Override
        public void onDisconnect(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onDisconnect: " + reason);

            sendEvent("onDisconnect", reason);
        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            NERtcLogger.i(TAG, "[uniapp] Event onClientRoleChange: " + (oldRole) + (newRole));

            sendEvent("onClientRoleChange", oldRole, newRole);
        }

        // The plain overload only logs. JS gets onUserJoined from the overload with extra info,
        // which also carries customInfo.
        @Override
        public void onUserJoined(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserJoined: " + uid);
        }

        /**
         * 用户加入的扩展回调
         */
        @Override
        public void onUserJoined(long uid, NERtcUserJoinExtraInfo userJoinExtraInfo) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserJoined: " + uid);

            // Payload is (uid, customInfo, uidString); customInfo is read from the extra-info
            // object, so that object must be non-null for the event to be built.
            sendEvent("onUserJoined", uid, userJoinExtraInfo.customInfo, String.valueOf(uid));
        }

        @Override
        public void onUserLeave(long uid, int reason) {
            // Logged only; the overload with leave extra info is the one that emits onUserLeave.
            NERtcLogger.i(TAG, "[uniapp] Event onUserLeave: " + uid);
        }

        /**
         * 用户离开的扩展回调
         */
        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo userJoinExtraInfo) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserLeave: " + uid);

            // Payload is (uid, reason, customInfo, uidString), with customInfo taken from the
            // leave extra info.
            sendEvent("onUserLeave", uid, reason, userJoinExtraInfo.customInfo, String.valueOf(uid));
        }

        @Override
        public void onUserAudioStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioStart: " + uid);

            sendEvent("onUserAudioStart", uid, String.valueOf(uid));
        }

        @Override
        public void onUserAudioStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioStop: " + uid);

            sendEvent("onUserAudioStop", uid, String.valueOf(uid));
        }

        @Override
        public void onUserAudioMute(long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioMute: " + uid);

            sendEvent("onUserAudioMute", uid, mute, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamAudioStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioStart: " + uid);

            sendEvent("onUserSubStreamAudioStart", uid, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamAudioStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioStop: " + uid);

            sendEvent("onUserSubStreamAudioStop", uid, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamAudioMute(long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioMute: " + uid);

            sendEvent("onUserSubStreamAudioMute", uid, mute, String.valueOf(uid));
        }

        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoStart: " + uid);

            sendEvent("onUserVideoStart", uid, maxProfile, String.valueOf(uid));
        }

        @Override
        public void onUserVideoStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoStop: " + uid);

            sendEvent("onUserVideoStop", uid, String.valueOf(uid));
        }

        // The stream-type-aware start and stop overloads are empty, so only the older
        // onUserVideoStart and onUserVideoStop overloads above produce events.
        @Override
        public void onUserVideoStart(long uid, NERtcVideoStreamType type, int maxProfile) {
        }

        @Override
        public void onUserVideoStop(long uid, NERtcVideoStreamType type) {
        }

        @Override
        public void onUserSubStreamVideoStart(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamVideoStart: " + uid);

            sendEvent("onUserSubStreamVideoStart", uid, maxProfile, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamVideoStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamVideoStop: " + uid);

            sendEvent("onUserSubStreamVideoStop", uid, String.valueOf(uid));
        }

        @Override
        public void onFirstVideoDataReceived(long uid) {
        }

        // The overload without a stream type only logs; JS gets onUserVideoMute from the next
        // overload, which adds a stream type index.
        @Override
        public void onUserVideoMute(long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoMute: " + uid);
        }

        @Override
        public void onUserVideoMute(NERtcVideoStreamType streamType, long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoMute: " + uid);
            // Stream types are flattened to 1 for the sub stream and 0 for anything else; this
            // mapping is repeated by every event below that carries streamTypeInt.
            int streamTypeInt = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0;
            sendEvent("onUserVideoMute", uid, mute, streamTypeInt, String.valueOf(uid));
        }

        @Override
        public void onAudioDeviceChanged(int deviceType) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioDeviceChanged: " + deviceType);

            sendEvent("onAudioDeviceChanged", deviceType);
        }

        /**
         * 音频输入/输出设备状态发生改变时的回调
         */
        @Override
        public void onAudioDeviceStateChange(int deviceTypeValue, int deviceStateValue) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioDeviceStateChange: " + deviceTypeValue);

            sendEvent("onAudioDeviceStateChange", deviceTypeValue, deviceStateValue);
        }

        /**
         * 视频设备状态发送变更时的回调
         */
        @Override
        public void onVideoDeviceStageChange(int deviceState) {
            NERtcLogger.i(TAG, "[uniapp] Event onVideoDeviceStageChange: " + deviceState);

            sendEvent("onVideoDeviceStageChange", deviceState);
        }

        /**
         * 网络连接类型变更回调
         */
        @Override
        public void onConnectionTypeChanged(int newConnectionType) {
            NERtcLogger.i(TAG, "[uniapp] Event onConnectionTypeChanged: " + newConnectionType);

            sendEvent("onConnectionTypeChanged", newConnectionType);
        }

        /**
         * 视频主流分辨率发生调整回调
         */
        @Override
        public void onUserVideoProfileUpdate(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoProfileUpdate: " + uid);

            sendEvent("onUserVideoProfileUpdate", uid, maxProfile, String.valueOf(uid));
        }

        /**
         * 本地视频渲染尺寸变化，目前不做回调
         */
        @Override
        public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height) {

        }

        /**
         * 远端视频分辨率变化，目前不做回调
         */
        @Override
        public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height) {

        }

        /**
         * 首次收到对端音频数据回调
         */
        @Override
        public void onFirstAudioDataReceived(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstAudioDataReceived: " + uid);

            sendEvent("onFirstAudioDataReceived", uid, String.valueOf(uid));
        }

        /**
         * 首次收到对端视频数据回调
         */
        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoDataReceived: " + uid);
            int streamTypeInt = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0;
            sendEvent("onFirstVideoDataReceived", uid, streamTypeInt, String.valueOf(uid));
        }

        /**
         * 首次收到对端音频解码成功回调
         */
        @Override
        public void onFirstAudioFrameDecoded(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstAudioFrameDecoded: " + uid);

            sendEvent("onFirstAudioFrameDecoded", uid, String.valueOf(uid));
        }

        @Override
        public void onFirstVideoFrameDecoded(long uid, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoFrameDecoded: " + uid);

            // The legacy overload reports stream type 0 and drops width and height; the overload
            // that follows sends the real stream type but also omits the size.
            sendEvent("onFirstVideoFrameDecoded", uid, 0, String.valueOf(uid));
        }

        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long uid, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoFrameDecoded: " + uid);

            int streamTypeInt = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0;
            sendEvent("onFirstVideoFrameDecoded", uid, streamTypeInt, String.valueOf(uid));
        }

        @Override
        public void onFirstVideoFrameRender(long uid, NERtcVideoStreamType streamType, int width, int height, long elapsedTime) {
        }

        /**
         * 伴音播放状态改变回调
         */
        @Override
        public void onAudioMixingStateChanged(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioMixingStateChanged 本地用户的伴音文件播放状态改变: " + reason);

            sendEvent("onAudioMixingStateChanged", reason);
        }

        /**
         * 伴音文件播放进度回调
         */
        @Override
        public void onAudioMixingTimestampUpdate(long timestampMs) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioMixingTimestampUpdate 伴音文件播放进度: " + timestampMs);

            sendEvent("onAudioMixingTimestampUpdate", timestampMs);
        }

        /**
         * 音效播放进度回调
         */
        @Override
        public void onAudioEffectTimestampUpdate(long id, long timeStampMS) {
            NERtcLogger.i(TAG, "[uniapp] Event onReJoinChannel id: " + id + ", timestampMs: " + timeStampMS);

            sendEvent("onAudioEffectTimestampUpdate", id, timeStampMS);
        }

        @Override
        public void onAudioEffectFinished(int effectId) {
            NERtcLogger.i(TAG, "[uniapp] onAudioEffectFinished: " + effectId);

            sendEvent("onAudioEffectFinished", effectId);
        }

        /**
         * 本地用户说话音量与音量状态回调,此回调只针对本地用户有效
         */
        @Override
        public void onLocalAudioVolumeIndication(int volume) {
        }

        @Override
        public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {
            // Only the overload with the VAD flag emits, as (volume, vadFlag); the single-argument
            // overload above is empty. It skips the log line, which keeps a frequent callback out
            // of the log.
            sendEvent("onLocalAudioVolumeIndication", volume, vadFlag);
        }

        /**
         *  远端用户说话音量回调
         */
        @Override
        public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {

            // Each remote speaker becomes a map with numeric and string ids, main volume and
            // sub-stream volume. Two speakers produce a two-element list, followed by totalVolume
            // as the second data item. Every entry is written to the log twice.
            List<Map<String, Object>> volumeList = new ArrayList<>();

            for (NERtcAudioVolumeInfo volumeInfo : volumeArray) {
                NERtcLogger.i(TAG, "[uniapp] onRemoteAudioVolumeIndication 看下原生数据 volumeInfo = " + volumeInfo);
                NERtcLogger.i(TAG, "[uniapp] onRemoteAudioVolumeIndication 看下原生数据 uid = " + volumeInfo.uid);

                Map<String, Object> volumeMap = new HashMap<>();
                volumeMap.put("userID", volumeInfo.uid);
                volumeMap.put("userStringID", String.valueOf(volumeInfo.uid));
                volumeMap.put("volume", volumeInfo.volume);
                volumeMap.put("subStreamVolume", volumeInfo.subStreamVolume);
                volumeList.add(volumeMap);
            }

            sendEvent("onRemoteAudioVolumeIndication",volumeList, totalVolume);
        }

        /**
         * 旁路直播推流任务状态改变
         */
        @Override
        public void onLiveStreamState(String taskId, String streamUrl, int status) {
            NERtcLogger.i(TAG, "[uniapp] Event onLiveStreamState: " + taskId);

            sendEvent("onLiveStreamState", taskId, streamUrl, status);
        }

        /**
         * Rtc连接状态发送改变
         */
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onConnectionStateChanged: " + state);

            sendEvent("onConnectionStateChanged",state, reason);
        }

        /**
         * 收到 Sei 数据的回调
         */
        @Override
        public void onRecvSEIMsg(long uid, String seiData) {
            NERtcLogger.i(TAG, "[uniapp] Event onRecvSEIMsg: " + uid);

            sendEvent("onRecvSEIMsg", uid, seiData,String.valueOf(uid));
        }

        /**
         * 本地录音状态回调
         */
        @Override
        public void onAudioRecording(int state, String filePath) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioRecording: " + state);

            sendEvent("onAudioRecording", state, filePath);
        }

        @Override
        public void onLocalAudioFirstPacketSent(NERtcAudioStreamType streamType) {

        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {

        }

        /**
         * 跨房间媒体流转发相关回调
         */
        @Override
        public void onMediaRelayStatesChange(int state, String channelName) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRelayStatesChange");

            sendEvent("onMediaRelayStatesChange", state, channelName);
        }

        @Override
        public void onMediaRelayReceiveEvent(int event, int code, String channelName) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRelayReceiveEvent: " + event);

            sendEvent("onMediaRelayReceiveEvent", event, code, channelName);
        }

        /**
         * 语音识别字幕相关回调
         */
        @Override
        public void onAsrCaptionStateChanged(int state, int code, String message) {
            NERtcLogger.i(TAG, "[uniapp] Event onAsrCaptionStateChanged: " + state);

            sendEvent("onAsrCaptionStateChanged", state, code, message);
        }

        @Override
        public void onAsrCaptionResult(NERtcAsrCaptionResult[] results, int totalResults) {
            // Each caption result is flattened to a map; an empty results array yields an empty
            // list, and totalResults is passed unchanged as the second data item.
            List<Map<String, Object>> caption = new ArrayList<>();

            for (NERtcAsrCaptionResult result : results) {
                Map<String, Object> captionItem = new HashMap<>();
                captionItem.put("userID", result.uid);
                captionItem.put("userStringID", String.valueOf(result.uid));
                captionItem.put("content", result.content);
                captionItem.put("language", result.language);
                captionItem.put("haveTranslation", result.haveTranslation);
                captionItem.put("isLocalUser", result.isLocalUser);
                captionItem.put("isFinal", result.isFinal);
                captionItem.put("timestamp", result.timestamp);
                // String.valueOf turns a null translation or language into the literal text "null"
                // in JS, while content and language above pass through as they are.
                captionItem.put("translatedText", String.valueOf(result.translatedText));
                captionItem.put("translationLanguage", String.valueOf(result.translationLanguage));
                caption.add(captionItem);
            }

            sendEvent("onAsrCaptionResult", caption, totalResults);
        }

        /**
         * 拉流相关回调
         */
        @Override
        public void onPlayStreamingStateChange(String url, int state, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onPlayStreamingStateChange: " + url);

            sendEvent("onPlayStreamingStateChange", url, state, reason);
        }

        @Override
        public void onPlayStreamingReceiveSeiMessage(String url, String sei) {
            NERtcLogger.i(TAG, "[uniapp] Event onPlayStreamingReceiveSeiMessage: " + url);

            sendEvent("onPlayStreamingReceiveSeiMessage", url, sei);
        }

        /**
         * 拉流相关回调
         */
        @Override
        public void onPlayStreamingFirstAudioFramePlayed(String url, long timestamp) {
            NERtcLogger.i(TAG, "[uniapp] Event onPlayStreamingFirstAudioFramePlayed: " + url);

            sendEvent("onPlayStreamingFirstAudioFramePlayed", url, timestamp);
        }

        @Override
        public void onPlayStreamingFirstVideoFrameRender(String url, long timestamp, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onPlayStreamingFirstVideoFrameRender: " + url);

            sendEvent("onPlayStreamingFirstVideoFrameRender", url, timestamp, width, height);
        }

        @Override
        public void onPlayStreamingDuration(String url, long duration, long current) {
            NERtcLogger.i(TAG, "[uniapp] Event onPlayStreamingDuration: " + url);

            sendEvent("onPlayStreamingDuration", url, duration, current);
        }

        /**
         * 本地发布流回退为音频的回调
         */
        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {
            NERtcLogger.i(TAG, "[uniapp] Event onLocalPublishFallbackToAudioOnly");
            // Payload is (isFallback, streamTypeInt), with the stream type flattened to 0 or 1.
            int streamTypeInt = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0;
            sendEvent("onLocalPublishFallbackToAudioOnly", isFallback, streamTypeInt);
        }

        /**
         * 远端订阅流回退为音频的回调
         */
        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {
            NERtcLogger.i(TAG, "[uniapp] Event onRemoteSubscribeFallbackToAudioOnly: " + uid);

            int streamTypeInt = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? 1 : 0;
            sendEvent("onRemoteSubscribeFallbackToAudioOnly", uid, isFallback, streamTypeInt, String.valueOf(uid));
        }

        /**
         * 网络质量探测结果
         */
        @Override
        public void onLastmileQuality(int ret) {
            NERtcLogger.i(TAG, "[uniapp] Event onLastmileQuality: " + ret);

            sendEvent("onLastmileQuality", ret);
        }

        /**
         * 媒体资源权限变化的回调
         */
        @Override
        public void onMediaRightChange(boolean isAudio, boolean isRight) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRightChange: " + (isAudio) + (isRight));

            sendEvent("onMediaRightChange", isAudio, isRight);
        }

        /**
         * enableVirtualBackground 接口回调
         *
         * @param enable 设置结果
         * @param reason 原因
         */
        @Override
        public void onVirtualBackgroundSourceEnabled(boolean enable, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onVirtualBackgroundSourceEnabled: " + enable);

            sendEvent("onVirtualBackgroundSourceEnabled", enable, reason);
        }

        /**
         * 本地视频水印状态发生改变回调
         *
         * @param type   视频流类型
         * @param reason 原因
         */
        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType type, int reason) {

        }

        /**
         * 权限key即将过期
         */
        @Override
        public void onPermissionKeyWillExpire() {
            NERtcLogger.i(TAG, "[uniapp] Event onPermissionKeyWillExpire");

            sendEvent("onPermissionKeyWillExpire");
        }

        /**
         * 更新权限key后的执行结果回调
         *
         * @param permissionKey 更新的权限key
         */
        @Override
        public void onUpdatePermissionKey(String permissionKey, int error, int timeout) {
            NERtcLogger.i(TAG, "[uniapp] Event onUpdatePermissionKey");

            // The error code is widened to long before sending; JS sees the same numeric value.
            sendEvent("onUpdatePermissionKey", permissionKey, (long) error, timeout);
        }

        @Override
        public void onUserDataStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStart: " + uid);

            sendEvent("onUserDataStart", uid, String.valueOf(uid));
        }

        @Override
        public void onUserDataStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStop: " + uid);

            sendEvent("onUserDataStop", uid, String.valueOf(uid));
        }

        @Override
        public void onUserDataStateChanged(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStateChanged: " + uid);

            sendEvent("onUserDataStateChanged", uid, String.valueOf(uid));
        }

        // Incoming data-channel messages are not forwarded to JS; only the start, stop, state and
        // buffered-amount notifications are.
        @Override
        public void onUserDataReceiveMessage(long uid, ByteBuffer message, long length) {
        }

        @Override
        public void onUserDataBufferedAmountChanged(long uid, long previousAmount) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataBufferedAmountChanged: " + uid);

            // Only the uid is forwarded; previousAmount is not part of the payload.
            sendEvent("onUserDataBufferedAmountChanged", uid, String.valueOf(uid));
        }

        /**
         * AI数据
         *
         * @param name 数据名称
         * @param data 数据内容
         */
        @Override
        public void onAiData(String name, String data) {
            NERtcLogger.i(TAG, "[uniapp] Event onAiData: " + name);

            sendEvent("onAiData", name, data);
        }

        /**
         * 相机的曝光信息发生了改变
         *
         * @param cameraExposureRect 曝光信息
         */
        @Override
        public void onCameraExposureChanged(Rect cameraExposureRect) {
        }

        /**
         * 相机的对焦信息发生变化
         *
         * @param cameraFocusRect 对焦信息
         */
        @Override
        public void onCameraFocusChanged(Rect cameraFocusRect) {
        }

        /**
         * 实验性功能
         */
        @Override
        public void onLabFeatureCallback(String key, Object data) {

        }


    };





    /**
     * 统计信息回调 NERtcStatsObserver
     */
    private final NERtcStatsObserver NERtcStatsObserver = new NERtcStatsObserver() {
        // Every stats callback sends the string "" as its single data item when the SDK passes
        // null, so JS must accept either an empty string or the converted structure.
        @Override
        public void onNetworkQuality(NERtcNetworkQualityInfo[] qualityInfos) {
            if (qualityInfos == null) {
                sendEvent("onNetworkQuality", "");
                return;
            }
            List<Map<String, Object>> qualityInfosList = new ArrayList<>();

            for (NERtcNetworkQualityInfo info : qualityInfos) {
                Map<String, Object> stats = new HashMap<>();
                // The int cast keeps only the low 32 bits of the uid, e.g. 4294967297 becomes 1;
                // userStringID carries the full value.
                stats.put("userID", (int)info.userId);
                stats.put("userStringID", String.valueOf(info.userId));
                stats.put("upStatus", info.upStatus);
                stats.put("downStatus", info.downStatus);
                qualityInfosList.add(stats);
            }

            sendEvent("onNetworkQuality", qualityInfosList);
        }

        @Override
        public void onRtcStats(NERtcStats stats) {
            // The network summary is sent as one flat map; several JS keys differ from SDK field
            // names, such as cpuTotalUsage being sent as "systemCpu".
            if (stats == null) {
                sendEvent("onRtcStats", "");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] onRtcStats() stat: " + stats.toString());
            Map<String, Object> evt = new HashMap<>();
            evt.put("cpuAppUsage", stats.cpuAppUsage);
            evt.put("systemCpu", stats.cpuTotalUsage);
            evt.put("downRtt", stats.downRtt);
            evt.put("memoryAppUsageInKBytes", stats.memoryAppUsageInKBytes);
            // Casting the ratios to long drops any fractional part, and rxAudioBytes below is
            // narrowed to int; the other fields keep their SDK types.
            evt.put("memoryAppUsageRatio", (long)(stats.memoryAppUsageRatio));
            evt.put("memoryTotalUsageRatio", (long)(stats.memoryTotalUsageRatio));
            evt.put("rxAudioBytes", (int)(stats.rxAudioBytes));
            evt.put("rxAudioJitter", stats.rxAudioJitter);
            evt.put("rxAudioKBitRate", stats.rxAudioKBitRate);
            evt.put("rxAudioPacketLossRate", stats.rxAudioPacketLossRate);
            evt.put("rxAudioPacketLossSum", stats.rxAudioPacketLossSum);
            evt.put("rxBytes", stats.rxBytes);
            evt.put("rxVideoBytes", stats.rxVideoBytes);
            evt.put("rxVideoJitter", stats.rxVideoJitter);
            evt.put("rxVideoKBitRate", stats.rxVideoKBitRate);
            evt.put("rxVideoPacketLossRate", stats.rxVideoPacketLossRate);
            evt.put("rxVideoPacketLossSum", stats.rxVideoPacketLossSum);
            evt.put("totalDuration", stats.totalDuration);
            evt.put("txAudioBytes", stats.txAudioBytes);
            evt.put("txAudioJitter", stats.txAudioJitter);
            evt.put("txAudioKBitRate", stats.txAudioKBitRate);
            evt.put("txAudioPacketLossRate", stats.txAudioPacketLossRate);
            evt.put("txAudioPacketLossSum", stats.txAudioPacketLossSum);
            evt.put("txBytes", stats.txBytes);
            evt.put("txVideoBytes", stats.txVideoBytes);
            evt.put("txVideoJitter", stats.txVideoJitter);
            evt.put("txVideoKBitRate", stats.txVideoKBitRate);
            evt.put("txVideoPacketLossRate", stats.txVideoPacketLossRate);
            evt.put("txVideoPacketLossSum", stats.txVideoPacketLossSum);
            evt.put("upRtt", stats.upRtt);

            sendEvent("onRtcStats", evt);
        }

        @Override
        public void onLocalAudioStats(NERtcAudioSendStats statsInfo) {
            if (statsInfo == null) {
                sendEvent("onLocalAudioStats", "");
                return;
            }

            List<Map<String, Object>> audioLayer = new ArrayList<>();

            // One map per local audio layer, wrapped in {"audioLayers": [...]}; kbps is exposed as
            // "sentBitrate", rtt is cast to int, and the stream type becomes 0 or 1.
            for (NERtcAudioLayerSendStats info : statsInfo.audioLayers) {
                Map<String, Object> stats = new HashMap<>();
                stats.put("streamType", getAudioStreamType(info.streamType));
                stats.put("sentBitrate", info.kbps);
                stats.put("lossRate", info.lossRate);
                stats.put("rtt", (int)(info.rtt));
                stats.put("volume", info.volume);
                stats.put("numChannels", info.numChannels);
                stats.put("sentSampleRate", info.sentSampleRate);
                stats.put("capVolume", info.capVolume);
                audioLayer.add(stats);
            }

            Map<String, Object> evt = new HashMap<>();
            evt.put("audioLayers", audioLayer);

            sendEvent("onLocalAudioStats",evt);
        }

        @Override
        public void onRemoteAudioStats(NERtcAudioRecvStats[] statsInfo) {
            if (statsInfo == null) {
                sendEvent("onRemoteAudioStats", "");
                return;
            }

            List<Map<String, Object>> audioStats = new ArrayList<>();

            // Nested layout: one entry per remote user holding userID, userStringID and its own
            // audioLayers list, with kbps renamed to "receivedBitrate".
            for (NERtcAudioRecvStats infos : statsInfo) {
                List<Map<String, Object>> audioLayer = new ArrayList<>();

                for (NERtcAudioLayerRecvStats info : infos.layers) {
                    Map<String, Object> stats = new HashMap<>();
                    stats.put("streamType", getAudioStreamType(info.streamType));
                    stats.put("receivedBitrate", info.kbps);
                    stats.put("lossRate", info.lossRate);
                    stats.put("volume", info.volume);
                    stats.put("totalFrozenTime", (int)info.totalFrozenTime);
                    stats.put("frozenRate", info.frozenRate);
                    audioLayer.add(stats);
                }

                Map<String, Object> stats = new HashMap<>();
                stats.put("userID", infos.uid);
                stats.put("userStringID", String.valueOf(infos.uid));
                stats.put("audioLayers", audioLayer);
                audioStats.add(stats);
            }

            sendEvent("onRemoteAudioStats", audioStats);
        }

        @Override
        public void onLocalVideoStats(NERtcVideoSendStats statsInfo) {
            if (statsInfo == null) {
                sendEvent("onLocalVideoStats", "");
                return;
            }

            List<Map<String, Object>> videoLayer = new ArrayList<>();

            // Local video layers keep their SDK field names one to one and are wrapped in
            // {"videoLayers": [...]}.
            for (NERtcVideoLayerSendStats info : statsInfo.videoLayers) {
                Map<String, Object> stats = new HashMap<>();
                stats.put("layerType", info.layerType);
                stats.put("capWidth", info.capWidth);
                stats.put("capHeight", info.capHeight);
                stats.put("width", info.width);
                stats.put("height", info.height);
                stats.put("sendBitrate", info.sendBitrate);
                stats.put("encoderOutputFrameRate", info.encoderOutputFrameRate);
                stats.put("captureFrameRate", info.captureFrameRate);
                stats.put("targetBitrate", info.targetBitrate);
                stats.put("encoderBitrate", info.encoderBitrate);
                stats.put("sentFrameRate", info.sentFrameRate);
                stats.put("renderFrameRate", info.renderFrameRate);
                stats.put("encoderName", info.encoderName);
                videoLayer.add(stats);
            }

            Map<String, Object> evt = new HashMap<>();
            evt.put("videoLayers", videoLayer);

            sendEvent("onLocalVideoStats", evt);
        }

        @Override
        public void onRemoteVideoStats(NERtcVideoRecvStats[] statsInfo) {
            if (statsInfo == null) {
                sendEvent("onRemoteVideoStats", "");
                return;
            }

            List<Map<String, Object>> videoStats = new ArrayList<>();

            for (NERtcVideoRecvStats infos : statsInfo) {
                List<Map<String, Object>> videoLayer = new ArrayList<>();

                // Per remote user, each video layer becomes a map; totalFrozenTime is cast to int,
                // the other fields pass through.
                for (NERtcVideoLayerRecvStats info : infos.layers) {
                    Map<String, Object> videoStat = new HashMap<>();
                    videoStat.put("layerType", info.layerType);
                    videoStat.put("width", info.width);
                    videoStat.put("height", info.height);
                    videoStat.put("receivedBitrate", info.receivedBitrate);
                    videoStat.put("fps", info.fps);
                    videoStat.put("packetLossRate", info.packetLossRate);
                    videoStat.put("decoderOutputFrameRate", info.decoderOutputFrameRate);
                    videoStat.put("rendererOutputFrameRate", info.rendererOutputFrameRate);
                    videoStat.put("totalFrozenTime", (int)(info.totalFrozenTime));
                    videoStat.put("frozenRate", info.frozenRate);
                    videoLayer.add(videoStat);
                }

                Map<String, Object> stats = new HashMap<>();
                stats.put("userID", infos.uid);
                stats.put("userStringID", String.valueOf(infos.uid));
                stats.put("videoLayers", videoLayer);
                videoStats.add(stats);
            }

            sendEvent("onRemoteVideoStats", videoStats);
        }
    };



    /**
     * 本地预览
     * ------------------------------------------------------------------------------
     */

    /**
     * 设置本地画面画布
     */
    @UniJSMethod(uiThread = true)
    public void setupLocalVideoCanvas(JSONObject params) {
        // Binds the page's local video view to the engine. A null params reports onError -1
        // without touching the engine. mirrorMode and renderMode must be present, since getInteger
        // is unboxed into int.
        if (params == null) {
            sendEvent("onError", -1, "setupLocalVideoCanvas: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas: " + params.toString());
            boolean isMediaOverlay = params.getBoolean("isMediaOverlay");
            int mirrorMode = params.getInteger("mirrorMode");
            int renderMode = params.getInteger("renderMode");

            // 获取Canvas对应的真实view 真实View canvasView 引用当前页 canvasView 组件
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findLocalView();

            // When no local view is registered yet, JS receives onVideoCanvas("local","video","")
            // instead of an engine call, so it can retry once the view exists.
            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupLocalVideoCanvas videoView is null");
                sendEvent("onVideoCanvas", "local", "video", "");
                return;
            }

            if (videoView != null) {
                // The view is stretched to fill its parent and centred, and clearImage runs before
                // binding, so a stale frame from an earlier session is not shown.
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                videoView.setLayoutParams(layoutParams);
                // 清理残影
                videoView.clearImage();

                // 设置镜像
                setMirrorMode(videoView, mirrorMode);

                // 设置渲染类型
                videoView.setScalingType(renderMode);

                NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas() videoView设置各种参数, videoView: " + videoView);
            }

            String currentMethodName = "setupLocalVideoCanvas";
            // The view is looked up again in the store rather than reusing videoView, and the
            // engine's return code is sent as onApiCallExecuted.
            int ret = NERtcEx.getInstance().setupLocalVideoCanvas(NERtcVideoViewStore.shareInstance().findLocalView());
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas() ret= " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupLocalVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "setupLocalVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * destroyLocalVideoCanvas 清空本地画布
     */
    @UniJSMethod(uiThread = true)
    public void destroyLocalVideoCanvas() {
        // Unbinds by passing a null canvas; the result is reported like a normal call, and an
        // exception becomes onError -1.
        try {
            String currentMethodName = "destroyLocalVideoCanvas";
            int ret = NERtcEx.getInstance().setupLocalVideoCanvas(null);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyLocalVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "destroyLocalVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * setupRemoteVideoCanvas
     */
    @UniJSMethod(uiThread = true)
    public void setupRemoteVideoCanvas(JSONObject params) {
        // Binds a remote user's main video to the view registered for that user. A non-empty
        // userStringID takes precedence over userID, and the same string is used both for the
        // store lookup and, parsed as long, for the engine.
        try {
            if (params == null) {
                sendEvent("onError", -1,"setupRemoteVideoCanvas: param invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas params: " + params.toString());
            String userID = params.getString("userID");

            // 优先使用字符串形式的 userID
            if (params.containsKey("userStringID")) {
                String userIDString = params.getString("userStringID");
                if (!userIDString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 使用字符串的userID= " + userIDString);
                    userID = userIDString;
                }
            }

            int mirrorMode = params.getInteger("mirrorMode");
            int renderMode = params.getInteger("renderMode");


            // An empty id after the override emits onError -3319 and returns before the view
            // lookup.
            if (TextUtils.isEmpty(userID)) {
                String currentMethodName = "setupRemoteVideoCanvas:";
                sendEvent("onError", -3319, currentMethodName + " userID invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas userID: " + userID);

            // 获取Canvas对应的真实view 真实View canvasView 引用当前页 canvasView 组件
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findRemoteView(userID);

            // A missing view yields onVideoCanvas("remote","video",userID), so JS can register the
            // view and call again.
            if (videoView == null) {
                NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 找不到远端userID 对应的view，出现了异常");
                sendEvent("onVideoCanvas", "remote", "video", userID);
                return;
            }

            if (videoView != null) {
                NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas videoView: " + videoView);
                // 设置镜像
                setMirrorMode(videoView, mirrorMode);
                // 设置渲染类型
                videoView.setScalingType(renderMode);
            }

            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas userID : " + userID);

            String currentMethodName = "setupRemoteVideoCanvas";

            // Long.valueOf needs a decimal id; text such as "abc" throws NumberFormatException,
            // which the catch turns into onError -1.
            int ret = NERtcEx.getInstance().setupRemoteVideoCanvas(videoView, Long.valueOf(userID));
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 结果 ret : " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupRemoteVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1,"setupRemoteVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * destroyRemoteVideoCanvas
     * 清空远端画布
     */
    @UniJSMethod(uiThread = true)
    public void destroyRemoteVideoCanvas(JSONObject params) {
        // Detaches the remote main video for one user; the engine result is only logged, with no
        // onApiCallExecuted event. A null params throws inside the try and is reported as onError
        // -1.
        try {
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas() params : " + params);
            String userID = params.getString("userID");
            if (params.containsKey("userStringID")) {
                String userIDString = params.getString("userStringID");
                if (!userIDString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas 使用字符串的userID= " + userIDString);
                    userID = userIDString;
                }
            }
            // The string id is parsed with Long.valueOf, so a non-numeric userStringID ends in the
            // catch below.
            int ret = NERtcEx.getInstance().setupRemoteVideoCanvas(null, Long.valueOf(userID));
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas() ret : " + ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyRemoteVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1,"destroyRemoteVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * changeVideoCanvas
     * 交换本端与远端视图并重新绘制
     */
    @UniJSMethod(uiThread = true)
    public void changeVideoCanvas(JSONObject params) {
        // Swaps the local and remote views: the view that showed the remote user starts showing
        // the local camera and vice versa, and the store is updated so later lookups return the
        // swapped views. A second call with the same user swaps them back.
        try {
            NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas() params : " + params);
            if (params.containsKey("localVideoCanvasConfig") && params.containsKey("remoteVideoCanvasConfig")) {
                JSONObject localVideoCanvasConfig = params.getJSONObject("localVideoCanvasConfig");
                JSONObject remoteVideoCanvasConfig = params.getJSONObject("remoteVideoCanvasConfig");

                // 本端标签
                NERtcTextureView localVideoView = NERtcVideoViewStore.shareInstance().findLocalView();
                // Nothing changes unless both views exist; each missing case is only logged, and
                // JS receives no event.
                if (localVideoView != null) {
                    // 远端标签
                    String userID = remoteVideoCanvasConfig.getString("userID");
                    if (remoteVideoCanvasConfig.containsKey("userStringID")) {
                        String userIDString = remoteVideoCanvasConfig.getString("userStringID");
                        if (!userIDString.isEmpty()) {
                            NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 使用字符串的userID= " + userIDString);
                            userID = userIDString;
                        }
                    }
                    NERtcTextureView remoteVideoView = NERtcVideoViewStore.shareInstance().findRemoteView(userID);

                    if (remoteVideoView != null) {
                        // Both bindings are removed before either view is rebound, so at no step
                        // is one view bound to the local and the remote stream together.
                        NERtcEx.getInstance().setupLocalVideoCanvas(null);
                        NERtcEx.getInstance().setupRemoteVideoCanvas(null, Long.valueOf(userID));

                        int localVideoViewMirrorMode = localVideoCanvasConfig.getInteger("mirrorMode");
                        int localVideoViewRenderMode = localVideoCanvasConfig.getInteger("renderMode");
                        // 原远端视图改作本端画布
                        FrameLayout.LayoutParams localVideoViewLayoutParams =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        localVideoViewLayoutParams.gravity = Gravity.CENTER;
                        // The view taking the local role gets full-size centred layout and a
                        // cleared image, like in setupLocalVideoCanvas; the view moving to the
                        // remote role below keeps its layout.
                        remoteVideoView.setLayoutParams(localVideoViewLayoutParams);
                        // 清理残影
                        remoteVideoView.clearImage();
                        setMirrorMode(remoteVideoView, localVideoViewMirrorMode);
                        remoteVideoView.setScalingType(localVideoViewRenderMode);
                        NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas() 本端视图View: " + remoteVideoView);

                        // Mirror and render mode come from localVideoCanvasConfig, so settings
                        // follow the role, not the view. Both configs need mirrorMode and
                        // renderMode, because their values are unboxed into int.
                        int localRet = NERtcEx.getInstance().setupLocalVideoCanvas(remoteVideoView);
                        NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 重新绘制本端视图 ret : " + localRet);

                        int remoteVideoViewMirrorMode = remoteVideoCanvasConfig.getInteger("mirrorMode");
                        int remoteVideoViewRenderMode = remoteVideoCanvasConfig.getInteger("renderMode");
                        // 原本端视图改作远端画布
                        setMirrorMode(localVideoView, remoteVideoViewMirrorMode);
                        localVideoView.setScalingType(remoteVideoViewRenderMode);
                        NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 远端视图View: " + localVideoView);
                        // 远端 drawer绘制
                        int remoteRet = NERtcEx.getInstance().setupRemoteVideoCanvas(localVideoView, Long.valueOf(userID));
                        NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 重新绘制远端视图 ret : " + remoteRet);

                        // Store entries are rewritten in this order: the new local view is
                        // registered, then the user's old entry is removed before the old local
                        // view is added under the same id.
                        NERtcVideoViewStore.shareInstance().addLocalView(remoteVideoView);
                        NERtcVideoViewStore.shareInstance().removeRemoteView(userID);
                        NERtcVideoViewStore.shareInstance().addRemoteView(userID,localVideoView);
                    } else {
                        NERtcLogger.e(TAG, "[uniapp] changeVideoCanvas 找不到远端userID 对应的remoteVideoView，出现了异常");
                    }
                } else {
                    NERtcLogger.e(TAG, "[uniapp] changeVideoCanvas localVideoView is null");
                }
            }else {
                // Reached when either config key is missing; the return inside the branch exits
                // before the catch.
                sendEvent("onError", -1,"changeVideoCanvas: param invalid");
                return;
            }
        }catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] changeVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1,"changeVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * 设置音频属性和场景
     */
    @UniJSMethod(uiThread = true)
    public void setAudioProfile(JSONObject params) {
        // JS keys "profile" and "scenario" map to the two engine arguments in that order; both
        // must be present, because getInteger is unboxed into int.
        try {
            NERtcLogger.i(TAG, "[uniapp] setAudioProfile() params: " + params.toString());
            String currentMethodName = "setAudioProfile";

            int sampleRate = params.getInteger("profile");
            int audioQualityLevel = params.getInteger("scenario");

            int ret = NERtcEx.getInstance().setAudioProfile(sampleRate, audioQualityLevel);

            NERtcLogger.i(TAG, "setAudioProfile 结果: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        }catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setAudioProfile error: " + e.getMessage());
            sendEvent("onError", -1,"setAudioProfile: " + e.getMessage());
        }
    }

    /**
     * setLocalVideoConfig
     * 设置主流视频编码属性
     */
    @UniJSMethod(uiThread = true)
    public void setLocalVideoConfig(JSONObject params) {
        // Starts from a default NERtcVideoConfig and overrides only the fields whose keys are
        // present. Example: {"frameRate":24,"width":640} sets FRAME_RATE_FPS_24 and width 640 and
        // leaves everything else at its default.
        try {
            NERtcLogger.i(TAG, "[uniapp] setLocalVideoConfig " + params);

            NERtcVideoConfig nertcVideoConfig = new NERtcVideoConfig();

            if (params.containsKey("maxProfile")) {
                nertcVideoConfig.videoProfile = params.getInteger("maxProfile");
            }
            if (params.containsKey("frameRate")) {
                // Frame rates outside 0, 7, 10, 15, 24 and 30 fall back to the default enum; for
                // example 20 becomes FRAME_RATE_FPS_DEFAULT rather than the nearest supported
                // rate.
                nertcVideoConfig.frameRate = getNERtcVideoFrameRate(params.getInteger("frameRate"));
            }
            if (params.containsKey("minFrameRate")) {
                nertcVideoConfig.minFramerate = params.getInteger("minFrameRate");
            }
            if (params.containsKey("bitrate")) {
                nertcVideoConfig.bitrate = params.getInteger("bitrate");
            }
            if (params.containsKey("minBitrate")) {
                nertcVideoConfig.minBitrate = params.getInteger("minBitrate");
            }
            if (params.containsKey("width")) {
                nertcVideoConfig.width = params.getInteger("width");
            }
            if (params.containsKey("height")) {
                nertcVideoConfig.height = params.getInteger("height");
            }
            if (params.containsKey("cropMode")) {
                nertcVideoConfig.videoCropMode = params.getInteger("cropMode");
            }
            if (params.containsKey("degradationPreference")) {
                nertcVideoConfig.degradationPrefer = getNERtcDegradationPreference(params.getInteger("degradationPreference"));
            }
            if (params.containsKey("mirrorMode")) {
                nertcVideoConfig.mirrorMode = getNERtcVideoMirrorMode(params.getInteger("mirrorMode"));
            }
            if (params.containsKey("orientationMode")) {
                nertcVideoConfig.orientationMode = getNERtcVideoOrientationMode(params.getInteger("orientationMode"));
            }

            String currentMethodName = "setLocalVideoConfig";
            int ret = NERtcEx.getInstance().setLocalVideoConfig(nertcVideoConfig);
            NERtcLogger.i(TAG, "[uniapp] setLocalVideoConfig() ret= " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setLocalVideoConfig error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"setLocalVideoConfig: " + e.getMessage());
        }
    }

    /**
     * startPreview
     * 开始预览
     */
    @UniJSMethod(uiThread = true)
    public void startPreview(NERtcVideoStreamType streamType) {
        // The stream type is received as an enum argument and passed straight through; there is no
        // try block, so an engine exception goes to the bridge caller.
        NERtcLogger.i(TAG, "[uniapp] startPreview() streamType: " + streamType);
        String currentMethodName = "startPreview";
        int ret = NERtcEx.getInstance().startVideoPreview(streamType);
        NERtcLogger.i(TAG, "[uniapp] startPreview 结果: " + ret);
        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * stopPreview
     * 结束预览
     */
    @UniJSMethod(uiThread = true)
    public void stopPreview(NERtcVideoStreamType streamType) {
        NERtcLogger.i(TAG, "[uniapp] stopPreview() streamType: " + streamType);
        String currentMethodName = "stopPreview";
        int ret = NERtcEx.getInstance().stopVideoPreview(streamType);
        NERtcLogger.i(TAG, "[uniapp] stopPreview 结果: " + ret);
        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 功能类
     * enableLocalVideo
     * ------------------------------------------------------------------------------
     */

    /**
     * 开启或关闭本地视频采集，videoStreamType 为 1 时操作辅流，否则操作主流
     */
    @UniJSMethod(uiThread = true)
    public void enableLocalVideo(JSONObject params) {
        String currentMethodName = "enableLocalVideo";
        NERtcLogger.i(TAG, "[uniapp] enableLocalVideo: " + params.toString());
        Boolean enable = params.getBoolean("enable");
        int videoStreamType = params.getInteger("videoStreamType");

        // Stream type 1 selects the sub stream and any other value the main stream.
        // videoStreamType and enable must both be present, because both are unboxed.
        if (videoStreamType == 1) {
            // 辅流
            int ret = NERtcEx.getInstance().enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, enable);
            NERtcLogger.i(TAG, "[uniapp] enableLocalVideo 结果: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        }else {
            // 主流
            int ret = NERtcEx.getInstance().enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, enable);
            NERtcLogger.i(TAG, "[uniapp] enableLocalVideo 结果: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        }
    }

    /**
     * enableEarback
     * 开启，调整耳返音量
     * ------------------------------------------------------------------------------
     */
    @UniJSMethod(uiThread = true)
    public void enableEarback(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] enableEarback() enable: " + params.toString());
        String currentMethodName = "enableEarback";

        // Both keys are required: a missing enable or volume unboxes null and throws, and no try
        // block catches it here.
        boolean enable = params.getBoolean("enable");
        int volume = params.getInteger("volume");

        int ret = NERtcEx.getInstance().enableEarback(enable, volume);
        NERtcLogger.i(TAG, "[uniapp] enableEarback() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    @UniJSMethod(uiThread = true)
    public void setEarbackVolume(int volume) {
        // Adjusts the ear-monitor volume alone; the result is reported under "setEarbackVolume".
        NERtcLogger.i(TAG, "[uniapp] setEarbackVolume() enable: " + volume);
        String currentMethodName = "setEarbackVolume";

        int ret = NERtcEx.getInstance().setEarbackVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] enableEarback() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 使用扬声器播放
     */
    @UniJSMethod(uiThread = true)
    public void setSpeakerphoneOn(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setSpeakerphoneOn() enable: " + enable);

        String currentMethodName = "setSpeakerphoneOn";
        int ret = NERtcEx.getInstance().setSpeakerphoneOn(enable);
        NERtcLogger.i(TAG, "[uniapp] setSpeakerphoneOn() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 开启或关闭媒体发布
     */
    @UniJSMethod(uiThread = true)
    public void enableMediaPub(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] enableMediaPub() enable: " + enable);

        String currentMethodName = "enableMediaPub";
        // The engine receives a fixed 0 as the first argument together with enable; the JS side
        // controls only the flag.
        int ret = NERtcEx.getInstance().enableMediaPub(0, enable);
        NERtcLogger.i(TAG, "[uniapp] enableMediaPub() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 设置是否静音录音设备
     */
    @UniJSMethod(uiThread = true)
    public void setRecordDeviceMute(boolean mute) {
        NERtcLogger.i(TAG, "[uniapp] setRecordDeviceMute() enable: " + mute);

        String currentMethodName = "setRecordDeviceMute";
        int ret = NERtcEx.getInstance().setRecordDeviceMute(mute);
        NERtcLogger.i(TAG, "[uniapp] setRecordDeviceMute() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 调节录音音量
     */
    @UniJSMethod(uiThread = true)
    public void adjustRecordingSignalVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] adjustRecordingSignalVolume() volume: " + volume);

        String currentMethodName = "adjustRecordingSignalVolume";
        int ret = NERtcEx.getInstance().adjustRecordingSignalVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] adjustRecordingSignalVolume() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 调节播放音量
     */
    @UniJSMethod(uiThread = true)
    public void adjustChannelPlaybackSignalVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] adjustChannelPlaybackSignalVolume() enable: " + volume);

        String currentMethodName = "adjustChannelPlaybackSignalVolume";
        int ret = NERtcEx.getInstance().adjustChannelPlaybackSignalVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] adjustChannelPlaybackSignalVolume() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 启动音量音量大小提示
     */
    @UniJSMethod(uiThread = true)
    public void enableAudioVolumeIndication(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] enableAudioVolumeIndication: " + params.toString());

        String currentMethodName = "enableAudioVolumeIndication";
        // enable, interval and enableVad must all be present, since each is unboxed into a
        // primitive before the engine call.
        boolean enable = params.getBoolean("enable");
        int interval = params.getInteger("interval");
        boolean enableVAD = params.getBoolean("enableVad");

        int ret = NERtcEx.getInstance().enableAudioVolumeIndication(enable, interval, enableVAD);
        NERtcLogger.i(TAG, "[uniapp] enableAudioVolumeIndication 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 调节对方音量
     */
    @UniJSMethod(uiThread = true)
    public void adjustUserPlaybackSignalVolume(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume: " + params.toString());

        // userID is required even when userStringID overrides it, because the Long returned by
        // getLong is unboxed into long.
        long uid = params.getLong("userID");
        // 优先使用字符串形式的 userID
        if (params.containsKey("userStringID")) {
            String uidString = params.getString("userStringID");
            if (!uidString.isEmpty()) {
                NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume 使用字符串的userID= " + uidString);
                uid = Long.parseLong(uidString);
            }
        }
        String methodName = "adjustUserPlaybackSignalVolume";
        int volume = params.getInteger("volume");

        int ret = NERtcEx.getInstance().adjustUserPlaybackSignalVolume(uid, volume);
        NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume 结果: " + ret);
        sendEvent("onApiCallExecuted", methodName, ret);
    }

    /**
     * 伴音管理
     * ------------------------------------------------------------------------------
     */

    /**
     * 播放伴音
     */
    @UniJSMethod(uiThread = true)
    public void startAudioMixing(JSONObject params) {
        // Starts background music from the given path. Without "path" the call stops with onError
        // -1; every other option keeps the NERtcCreateAudioMixingOption default unless its key is
        // present.
        try {
            NERtcLogger.i(TAG, "[uniapp] startAudioMixing params: " + params.toString());
            NERtcCreateAudioMixingOption nertcCreateAudioMixingOption = new NERtcCreateAudioMixingOption();
            if (!params.containsKey("path")) {
                sendEvent("onError", -1,"startAudioMixing: param invalid");
                return;
            }
            nertcCreateAudioMixingOption.path = params.getString("path");
            if (params.containsKey("playbackEnabled")) {
                nertcCreateAudioMixingOption.playbackEnabled = params.getBoolean("playbackEnabled");
            }
            if (params.containsKey("playbackVolume")) {
                nertcCreateAudioMixingOption.playbackVolume = params.getInteger("playbackVolume");
            }
            if (params.containsKey("sendEnabled")) {
                nertcCreateAudioMixingOption.sendEnabled = params.getBoolean("sendEnabled");
            }
            if (params.containsKey("sendVolume")) {
                nertcCreateAudioMixingOption.sendVolume = params.getInteger("sendVolume");
            }
            if (params.containsKey("loopCount")) {
                nertcCreateAudioMixingOption.loopCount = params.getInteger("loopCount");
            }
            if (params.containsKey("startTimeStamp")) {
                nertcCreateAudioMixingOption.startTimeStamp = params.getInteger("startTimeStamp");
            }
            if (params.containsKey("progressInterval")) {
                nertcCreateAudioMixingOption.progressInterval = params.getInteger("progressInterval");
            }

            String currentMethodName = "startAudioMixing";
            int ret = NERtcEx.getInstance().startAudioMixing(nertcCreateAudioMixingOption);
            NERtcLogger.i(TAG, "[uniapp] startAudioMixing() 结果: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);

            // A zero result is logged as a created mixing task and any other code as a failure; JS
            // already received the code through onApiCallExecuted above.
            if (ret == 0) {
                NERtcLogger.i(TAG, "[uniapp] startAudioMixing() 创建伴音任务成功: ");
            }else {
                NERtcLogger.i(TAG, "[uniapp] startAudioMixing() 创建伴音任务失败");
            }

        }catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startAudioMixing() error: " + e);
            e.printStackTrace();
            sendEvent("onError", -1,"startAudioMixing: " + e);
        }
    }

    /**
     * 停止播放伴音
     */
    @UniJSMethod(uiThread = true)
    public void stopAudioMixing() {
        NERtcLogger.i(TAG, "[uniapp] stopAudioMixing");

        String currentMethodName = "stopAudioMixing";
        int ret = NERtcEx.getInstance().stopAudioMixing();
        NERtcLogger.i(TAG, "[uniapp] stopAudioMixing() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 暂停播放伴音
     */
    @UniJSMethod(uiThread = true)
    public void pauseAudioMixing() {
        NERtcLogger.i(TAG, "[uniapp] pauseAudioMixing");

        String currentMethodName = "pauseAudioMixing";
        int ret = NERtcEx.getInstance().pauseAudioMixing();
        NERtcLogger.i(TAG, "[uniapp] pauseAudioMixing() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }


    /**
     * resumeAudioMixing
     * 恢复播放伴音
     */
    @UniJSMethod(uiThread = true)
    public void resumeAudioMixing() {
        NERtcLogger.i(TAG, "[uniapp] resumeAudioMixing");

        String currentMethodName = "resumeAudioMixing";
        int ret = NERtcEx.getInstance().resumeAudioMixing();
        NERtcLogger.i(TAG, "[uniapp] resumeAudioMixing() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 获取本地伴音的播放音量
     */
    @UniJSMethod(uiThread = false)
    public int getAudioMixingPlaybackVolume() {
        // The getters in this group run off the UI thread and return the engine value
        // synchronously to JS; they send no event and have no try block.
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPlaybackVolume");

        int ret = NERtcEx.getInstance().getAudioMixingPlaybackVolume();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPlaybackVolume() volume: " + ret);

        return ret;
    }

    /**
     * 调节本地伴音的播放音量
     */
    @UniJSMethod(uiThread = false)
    public void setAudioMixingPlaybackVolume(int volume) {
        // The setters marked uiThread = false still report their result through onApiCallExecuted,
        // like the UI-thread ones.
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPlaybackVolume volume: " + volume);

        String currentMethodName = "setAudioMixingPlaybackVolume";
        int ret = NERtcEx.getInstance().setAudioMixingPlaybackVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPlaybackVolume() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * getAudioMixingSendVolume
     * 获取伴音文件发送音量
     */
    @UniJSMethod(uiThread = false)
    public int getAudioMixingSendVolume() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingSendVolume");

        int ret = NERtcEx.getInstance().getAudioMixingSendVolume();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingSendVolume() volume: " + ret);

        return ret;
    }

    /**
     * 设置伴音文件发送音量
     */
    @UniJSMethod(uiThread = false)
    public void setAudioMixingSendVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingSendVolume volume: " + volume);

        String currentMethodName = "setAudioMixingSendVolume";
        int ret = NERtcEx.getInstance().setAudioMixingSendVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingSendVolume() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 获取伴音时间总长度
     */
    @UniJSMethod(uiThread = false)
    public long getAudioMixingDuration() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingDuration");

        long ret = NERtcEx.getInstance().getAudioMixingDuration();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingDuration() duration: " + ret);

        return ret;
    }

    /**
     * 获取伴音播放时间戳
     */
    @UniJSMethod(uiThread = false)
    public long getAudioMixingCurrentPosition() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingCurrentPosition");

        long ret = NERtcEx.getInstance().getAudioMixingCurrentPosition();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingCurrentPosition() position: " + ret);

        return ret;
    }

    /**
     * 设置伴音播放时间戳
     */
    @UniJSMethod(uiThread = true)
    public void setAudioMixingPosition(long position) {
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPosition position: " + position);

        String currentMethodName = "setAudioMixingPosition";
        int ret = NERtcEx.getInstance().setAudioMixingPosition(position);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPosition() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 获取伴音音调
     */
    @UniJSMethod(uiThread = false)
    public int getAudioMixingPitch() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPitch");

        int ret = NERtcEx.getInstance().getAudioMixingPitch();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPitch() pitch: " + ret);

        return ret;
    }

    /**
     * 设置伴音音调
     */
    @UniJSMethod(uiThread = false)
    public void setAudioMixingPitch(int pitch) {
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPitch pitch: " + pitch);

        String currentMethodName = "setAudioMixingPitch";
        int ret = NERtcEx.getInstance().setAudioMixingPitch(pitch);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPitch() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 功能类
     * enableLocalAudio
     * ------------------------------------------------------------------------------
     */

    /**
     * 开启或关闭本地音频采集
     */
    @UniJSMethod
    public void enableLocalAudio(boolean enable) {
        // The plain @UniJSMethod annotation leaves thread selection to the framework default,
        // unlike the explicit uiThread settings above.
        NERtcLogger.i(TAG, "[uniapp] enableLocalAudio " + enable);

        String currentMethodName = "enableLocalAudio";
        int ret = NERtcEx.getInstance().enableLocalAudio(enable);
        NERtcLogger.i(TAG, "[uniapp] enableLocalAudio() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 静音或取消静音本地音频
     */
    @UniJSMethod
    public void muteLocalAudio(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] muteLocalAudio " + enable);

        String currentMethodName = "muteLocalAudio";
        // The flag goes straight to muteLocalAudioStream, so true means muted; enableLocalAudio
        // above turns capture on or off instead.
        int ret = NERtcEx.getInstance().muteLocalAudioStream(enable);
        NERtcLogger.i(TAG, "[uniapp] muteLocalAudio() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 停止或恢复发送本地视频
     */
    @UniJSMethod
    public void muteLocalVideo(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] muteLocalVideo " + enable);

        String currentMethodName = "muteLocalVideo";
        int ret = NERtcEx.getInstance().muteLocalVideoStream(enable);
        NERtcLogger.i(TAG, "[uniapp] muteLocalVideo() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }

    /**
     * 切换前置后置摄像头
     */
    @UniJSMethod
    public void switchCamera() {
        NERtcLogger.i(TAG, "[uniapp] switchCamera");

        String currentMethodName = "switchCamera";
        int ret = NERtcEx.getInstance().switchCamera();
        NERtcLogger.i(TAG, "[uniapp] switchCamera() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }


    /**
     * setupLocalSubStreamVideoCanvas 设置本地辅流画布
     */
    @UniJSMethod
    public void setupLocalSubStreamVideoCanvas(JSONObject params) {
        // Same flow as setupLocalVideoCanvas but for the local sub-stream view: a missing view
        // yields onVideoCanvas("local","subStreamVideo",""), and no layout params are applied
        // before binding.
        if (params == null) {
            sendEvent("onError", -1, "setupLocalSubStreamVideoCanvas: param invalid");
            return;
        }

        try {
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas params: " + params.toString());

            boolean isMediaOverlay = params.getBoolean("isMediaOverlay");
            int mirrorMode = params.getInteger("mirrorMode");
            int renderMode = params.getInteger("renderMode");

            // 获取Canvas对应的真实view 真实View canvasView 引用当前页 canvasView 组件
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findLocalSubStreamView();
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas");

            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupLocalSubStreamVideoCanvas videoView is null");
                sendEvent("onVideoCanvas", "local", "subStreamVideo", "");
                return;
            }

            if (videoView != null) {
                videoView.clearImage();

                // 设置镜像
                setMirrorMode(videoView, mirrorMode);

                // 设置渲染类型
                videoView.setScalingType(renderMode);
            }

            String currentMethodName = "setupLocalSubStreamVideoCanvas";
            int ret = NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(videoView);
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas() 结果: " + ret);

            sendEvent("onApiCallExecuted", currentMethodName, ret);

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupLocalSubStreamVideoCanvas error: " + e);
            e.printStackTrace();
            sendEvent("onError", -1,"setupLocalSubStreamVideoCanvas: " + e);
        }
    }

    /**
     * 清空本地辅流画布
     */
    @UniJSMethod
    public void destroyLocalSubStreamVideoCanvas() {
        try {
            String currentMethodName = "destroyLocalSubStreamVideoCanvas";
            int ret = NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(null);

            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyLocalSubStreamVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "destroyLocalSubStreamVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * 设置远端screen share画面画布
     */
    @UniJSMethod
    public void setupRemoteSubStreamVideoCanvas(JSONObject params) {
        // Binds a remote user's sub-stream video. It uses the same userStringID precedence, -3319
        // error for an empty id and onVideoCanvas fallback as the main-stream version, with
        // "subStreamVideo" in the event.
        try {
            if (params == null) {
                NERtcLogger.e(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas " + "设置对端的视频辅流的画布：" + "param invalid");
                sendEvent("onError", -1,"setupRemoteSubStreamVideoCanvas: param invalid");
                return;
            }

            String userID = params.getString("userID");
            // 优先使用字符串形式的 userID
            if (params.containsKey("userStringID")) {
                String uidString = params.getString("userStringID");
                if (!uidString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 使用字符串的userID= " + uidString);
                    userID = uidString;
                }
            }
            boolean isMediaOverlay = params.getBoolean("isMediaOverlay");
            int mirrorMode = params.getInteger("mirrorMode");
            int renderMode = params.getInteger("renderMode");

            if (TextUtils.isEmpty(userID)) {
                NERtcLogger.e(TAG, "setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：userID invalid");
                sendEvent("onError", -3319, "setupRemoteSubStreamVideoCanvas: " + "userID invalid");
                return;
            }

            NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas " + "设置对端的视频辅流的画布：" + userID);

            // 获取远端辅流对应的view
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findRemoteSubStreamView(userID);

            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas " + "找不到远端 " + userID + " 对应的view，出现了异常");
                sendEvent("onVideoCanvas", "remote", "subStreamVideo", userID);
                return;
            }

            // 清理残影
            videoView.clearImage();

            setMirrorMode(videoView, mirrorMode);

            videoView.setScalingType(renderMode);

            String currentMethodName = "setupRemoteSubStreamVideoCanvas";
            // Long.parseLong on the chosen id string; a non-numeric id throws and is reported as
            // onError -1.
            int ret = NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(videoView, Long.parseLong(userID));
            NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas() 结果: " + ret);

            sendEvent("onApiCallExecuted", currentMethodName, ret);

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"setupRemoteSubStreamVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * destroyRemoteSubStreamVideoCanvas
     * 清空远端辅流画布
     */
    @UniJSMethod(uiThread = true)
    public void destroyRemoteSubStreamVideoCanvas(JSONObject params) {
        // Detaches a remote sub-stream view; the engine result is discarded and no success event
        // is sent.
        try {
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas params : " + params);
            String userID = params.getString("userID");
            if (params.containsKey("userStringID")) {
                String userIDString = params.getString("userStringID");
                if (!userIDString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas 使用字符串的userID= " + userIDString);
                    userID = userIDString;
                }
            }
            NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(null, Long.valueOf(userID));
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"destroyRemoteSubStreamVideoCanvas:" + e.getMessage());
        }
    }

    /*
     * 开启屏幕共享，尚未获得录屏授权时先请求授权
     * */
    @UniJSMethod
    public void startScreenCapture(JSONObject params) {
        // Records the share settings, then either asks for screen-capture consent or starts at
        // once with the cached grant. maxProfile, frameRate, bitrate, minBitrate and contentPrefer
        // must be present, since each getInteger is unboxed.
        try {
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 参数:  " + params);

            int videoProfile = params.getInteger("maxProfile");
            int frameRate = params.getInteger("frameRate");
            // getIntValue makes minFrameRate optional: when absent it becomes 0.
            int minFramerate = params.getIntValue("minFrameRate");
            int bitrate = params.getInteger("bitrate");
            int minBitrate = params.getInteger("minBitrate");
            int contentPrefer = params.getInteger("contentPrefer");

            // Stored in the field rather than passed along, because with no cached grant the
            // capture starts later in onActivityResult, which reads screenConfig through
            // startScreenCaptureInter.
            screenConfig = new NERtcScreenConfig();
            // 最大档位
            screenConfig.videoProfile = videoProfile;
            screenConfig.frameRate = getVideoFrameRate(frameRate);
            screenConfig.minFramerate = minFramerate;
            screenConfig.bitrate = bitrate;
            screenConfig.minBitrate = minBitrate;
            screenConfig.contentPrefer = getSubStreamContentPrefer(contentPrefer);

            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 这一步走到了吗");

            int ret = 0;
            // Without a grant the reported code is 0, which only means the consent activity was
            // launched; the real outcome arrives as the onStartScreenCapture event. With a grant,
            // the engine code is reported directly.
            if (mediaProjectionIntent == null) {
                ret = requestScreenCapture(REQUEST_CODE_SCREEN_CAPTURE);
            } else {
                ret = startScreenCaptureInter(mediaProjectionIntent);
            }


            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 结果: " + ret);
            String currentMethodName = "startScreenCapture";
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startScreenCapture error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"startScreenCapture: " + e.getMessage());
        }
    }

    /**
     * 停止屏幕共享
     */
    @UniJSMethod
    public void stopScreenCapture() {
        NERtcLogger.i(TAG, "[uniapp] stopScreenCapture");

        // The projection grant stays cached, so a later startScreenCapture in the same channel
        // starts without another consent dialog. No event is sent.
        NERtcEx.getInstance().stopScreenCapture();
        screenConfig = null;
    }

    /**
     * 开启或关闭声卡采集
     */
    @UniJSMethod
    public void enableLoopbackRecording(boolean enable) {
        try {
            NERtcLogger.i(TAG, "[uniapp] enableLoopbackRecording " + enable);

            int ret;
            if (enable) {
                // Enabling needs a projection grant as well; without a cached one, consent is
                // requested with LOOP_BACK_START_CODE and the result arrives as
                // onEnableLoopbackRecording.
                if (mediaProjectionIntent == null) {
                    ret = requestScreenCapture(LOOP_BACK_START_CODE);
                } else {
                    ret = enableLoopbackRecordingInter(mediaProjectionIntent);
                }
            } else {
                // Disabling passes null for both the grant and the stop callback, and needs no
                // consent.
                ret = NERtcEx.getInstance().enableLoopbackRecording(false, null, null);
            }
            NERtcLogger.i(TAG, "[uniapp] enableLoopbackRecording() 结果: " + ret);

            String currentMethodName = "enableLoopbackRecording";
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] enableLoopbackRecording error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"enableLoopbackRecording: " + e.getMessage());
        }
    }

    /**
     * 调节声卡采集音量
     */
    @UniJSMethod
    public void adjustLoopBackRecordingSignalVolume(int volume) {
        try {
            NERtcLogger.i(TAG, "[uniapp] adjustLoopBackRecordingSignalVolume " + volume);
            String currentMethodName = "adjustLoopBackRecordingSignalVolume";
            int ret = NERtcEx.getInstance().adjustLoopBackRecordingSignalVolume(volume);
            NERtcLogger.i(TAG, "[uniapp] adjustLoopBackRecordingSignalVolume() 结果: " + ret);

            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] adjustLoopBackRecordingSignalVolume error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"adjustLoopBackRecordingSignalVolume: " + e.getMessage());
        }
    }

    /*
     * 开启或关闭外部视频源
     * */
    @UniJSMethod
    public void setExternalVideoSource(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setExternalVideoSource " + enable);

        String currentMethodName = "setExternalVideoSource";
        // The flag is passed straight to the engine, and its return code is reported through
        // onApiCallExecuted.
        int ret = NERtcEx.getInstance().setExternalVideoSource(enable);
        NERtcLogger.i(TAG, "[uniapp] setExternalVideoSource() 结果: " + ret);

        sendEvent("onApiCallExecuted", currentMethodName, ret);
    }


    /**
     * subscribeRemoteAudioStream
     * 订阅或取消订阅远端音频
     */
    @UniJSMethod
    public void subscribeRemoteAudioStream(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream()  params: " + params.toString());
            // 是否订阅音频
            boolean subscribe = params.getBoolean("subscribe");
            // The numeric userID must be present even when userStringID is used, because getLong
            // is unboxed into long before the override check.
            long userID = params.getLong("userID");

            // 优先使用字符串形式的 userID
            if (params.containsKey("userStringID")) {
                String uidString = params.getString("userStringID");
                if (!uidString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream 使用字符串的userID= " + uidString);
                    userID = Long.parseLong(uidString);
                }
            }

            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream 最终的 uid= " + userID);
            String currentMethodName = "subscribeRemoteAudioStream";
            int ret = NERtcEx.getInstance().subscribeRemoteAudioStream(userID, subscribe);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream()  ret: " + ret);

            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteAudioStream 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"subscribeRemoteAudioStream:" + e.getMessage());
        }
    }

    /**
     * subscribeRemoteVideo
     * 订阅或取消订阅远端视频主流
     */
    @UniJSMethod
    public void subscribeRemoteVideo(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo()  params: " + params.toString());
            boolean subscribe = params.getBoolean("subscribe");
            long userID = params.getLong("userID");

            // 优先使用字符串形式的 userID
            if (params.containsKey("userStringID")) {
                String uidString = params.getString("userStringID");
                if (!uidString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo 使用字符串的userID= " + uidString);
                    userID = Long.parseLong(uidString);
                }
            }

            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo 最终的 uid= " + userID);
            String currentMethodName = "subscribeRemoteVideo";
            // streamType 0 subscribes the high stream, 1 the low stream, and any other value falls
            // back to high through getVideoStreamType.
            int streamType = params.getInteger("streamType");
            int ret = NERtcEx.getInstance().subscribeRemoteVideoStream(userID, getVideoStreamType(streamType), subscribe);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo()  ret: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteVideo 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"subscribeRemoteVideo:" + e.getMessage());
        }
    }

    /**
     * subscribeRemoteSubStreamVideo
     */
    @UniJSMethod
    public void subscribeRemoteSubStreamVideo(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo() params: " + params.toString());
            boolean subscribe = params.getBoolean("subscribe");
            long userID = params.getLong("userID");

            // 优先使用字符串形式的 userID
            if (params.containsKey("userStringID")) {
                String uidString = params.getString("userStringID");
                if (!uidString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo 使用字符串的userID= " + uidString);
                    userID = Long.parseLong(uidString);
                }
            }

            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo 最终的 uid= " + userID);
            String currentMethodName = "subscribeRemoteSubStreamVideo";
            // The sub stream needs no quality choice; only uid and the subscribe flag are passed.
            int ret = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(userID, subscribe);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo()  ret: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteSubStreamVideo 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "subscribeRemoteSubStreamVideo: " + e.getMessage());
        }
    }

    /**
     * 美颜特效
     * -----------------------------------------------------------------------
     */

    /**
     * 开启美颜特效
     */
    @UniJSMethod(uiThread = true)
    public void startBeauty() {
        // Starts the beauty module; the effect, filter and enable calls below act on it, and each
        // result or fixed 0 is reported as onApiCallExecuted.
        try {
            NERtcLogger.i(TAG, "[uniapp] startBeauty()");
            String currentMethodName = "startBeauty";
            int ret = NERtcEx.getInstance().startBeauty();
            NERtcLogger.i(TAG, "[uniapp] startBeauty()  ret: " + ret);
            sendEvent("onApiCallExecuted", currentMethodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startBeauty 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"startBeauty: " + e.getMessage());
        }
    }


    /**
     * 关闭美颜及滤镜效果
     */
     @UniJSMethod(uiThread = true)
     public void stopBeauty() {
        try {
            NERtcLogger.i(TAG, "[uniapp] stopBeauty()");
            String currentMethodName = "stopBeauty";
            // stopBeauty returns nothing here, so success is reported with a fixed 0.
            NERtcEx.getInstance().stopBeauty();
            sendEvent("onApiCallExecuted", currentMethodName, 0);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] stopBeauty 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"stopBeauty: " + e.getMessage());
        }
    }

    /**
     * 设置美颜强度
     */
    @UniJSMethod(uiThread = true)
    public void setBeautyEffect(int type, float level) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setBeautyEffect() type: " + type + ", level: " + level);
            // Looks up the enum constant whose numeric value equals type; an unmatched type keeps
            // kNERtcBeautyUnknownType and is still sent to the engine.
            NERtcBeautyEffectType beautyEffectType = NERtcBeautyEffectType.kNERtcBeautyUnknownType;
            for (NERtcBeautyEffectType value : NERtcBeautyEffectType.values()) {
                if (value.getValue() == type) {
                    beautyEffectType = value;
                    break;
                }
            }
            // NaN 和负数都按 0 处理
            if (Float.isNaN(level)) {
                level = 0f;
            }
            float effectLevel = level < 0f ? 0f : level;
            NERtcEx engine = NERtcEx.getInstance();
            // Guard against a missing engine singleton: JS receives onError -1 instead of a
            // null-pointer exception.
            if (engine == null) {
                NERtcLogger.e(TAG, "[uniapp] setBeautyEffect failed: NERtcEx.getInstance() is null");
                sendEvent("onError", -1, "NERtcEx.getInstance() is null");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] resolved beautyEffectType=" + beautyEffectType + ", value=" + beautyEffectType.getValue());
            engine.setBeautyEffect(beautyEffectType, effectLevel);
            // The engine call returns nothing here, so success is reported with a fixed 0.
            sendEvent("onApiCallExecuted", "setBeautyEffect", 0);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setBeautyEffect 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"setBeautyEffect: " + e.getMessage());
        }
    }

    /**
     * 添加滤镜效果
     */
    @UniJSMethod(uiThread = true)
    public void addBeautyFilter(String path) {
        try {
            NERtcLogger.i(TAG, "[uniapp] addBeautyFilter() path: " + path);
            // The path string is passed as given, and the engine's return code is reported under
            // "addBeautyFilter".
            int ret = NERtcEx.getInstance().addBeautyFilter(path);
            sendEvent("onApiCallExecuted", "addBeautyFilter", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] addBeautyFilter 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"addBeautyFilter: " + e.getMessage());
        }
    }

    /**
     * 移除滤镜效果
     */
    @UniJSMethod(uiThread = true)
    public void removeBeautyFilter() {
        try {
            NERtcLogger.i(TAG, "[uniapp] removeBeautyFilter()");
            NERtcEx.getInstance().removeBeautyFilter();
            sendEvent("onApiCallExecuted", "removeBeautyFilter", 0);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] removeBeautyFilter 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"removeBeautyFilter: " + e.getMessage());
        }
    }

    /**
     * 设置滤镜效果强度
     */
    @UniJSMethod(uiThread = true)
    public void setBeautyFilterLevel(float level) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setBeautyFilterLevel() level: " + level);
            // The float level is passed as given, without the clamping setBeautyEffect applies.
            int ret = NERtcEx.getInstance().setBeautyFilterLevel(level);
            sendEvent("onApiCallExecuted", "setBeautyFilterLevel", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setBeautyFilterLevel 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"setBeautyFilterLevel: " + e.getMessage());
        }
    }

    /**
     * 是否启用美颜功能
     */
    @UniJSMethod(uiThread = true)
    public void enableBeauty(boolean enable) {
        try {
            NERtcLogger.i(TAG, "[uniapp] enableBeauty() enable: " + enable);
            int ret = NERtcEx.getInstance().enableBeauty(enable);
            sendEvent("onApiCallExecuted", "enableBeauty", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] enableBeauty 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"enableBeauty: " + e.getMessage());
        }
    }

    /**
     * 本地截图
     */
    @UniJSMethod(uiThread = true)
    public void takeLocalSnapshot(int type, JSCallback callback) {
        try {
            NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() videoStreamType: " + type);
            NERtcVideoStreamType kNERtcVideoStreamTypeMain = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            // Type 1 captures the local sub stream; any other value captures the main stream.
            NERtcVideoStreamType streamType = type == 1 ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub : kNERtcVideoStreamTypeMain;

            NERtcEx.getInstance().takeLocalSnapshot(streamType, new NERtcTakeSnapshotCallback() {
                @Override
                public void onTakeSnapshotResult(int errorCode, Bitmap bitmap) {

                    // On failure only the event with the error code is sent; the JS callback is
                    // not invoked, so callers must listen to onApiCallExecuted to detect a failed
                    // snapshot.
                    if (bitmap == null) {
                        NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() 截图失败: " + errorCode);
                        sendEvent("onApiCallExecuted", "takeLocalSnapshot", errorCode);
                    } else {
                        // On success the callback receives {"errorCode":code,"img":dataUri} and
                        // onApiCallExecuted reports 0, regardless of the code the SDK passed
                        // alongside the bitmap.
                        JSONObject object = new JSONObject();
                        NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() 截图成功，转成base64");

                        String imgBase64 = bitmapToBase64(bitmap);

                        object.put("errorCode", errorCode);

                        object.put("img", imgBase64);

                        NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() 截图成功，转成base64, 长度: " + imgBase64.length());
                        callbackNotNull(callback, object);

                        sendEvent("onApiCallExecuted", "takeLocalSnapshot", 0);
                    }
                }
            });

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] takeLocalSnapshot 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"takeLocalSnapshot: " + e.getMessage());
        }
    }

    /**
     * 远端截图
     */
    @UniJSMethod(uiThread = true)
    public void takeRemoteSnapshot(JSONObject params,  JSCallback callback) {
        try {
            NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() params: " + params.toString());
            // The snapshot target uses the same userStringID precedence as the canvas methods; the
            // final string must parse as long.
            String userID = params.getString("userID");
            // 优先使用字符串形式的 userID
            if (params.containsKey("userStringID")) {
                String uidString = params.getString("userStringID");
                if (!uidString.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot 使用字符串的userID= " + uidString);
                    userID = uidString;
                }
            }

            // getIntValue defaults a missing videoStreamType to 0, which selects the main stream.
            int type = params.getIntValue("videoStreamType");
            NERtcVideoStreamType kNERtcVideoStreamTypeMain = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            NERtcVideoStreamType videoStreamType = type == 1 ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub : kNERtcVideoStreamTypeMain;

            // The result is delivered asynchronously through the snapshot callback, following the
            // same failure and success rules as takeLocalSnapshot.
            NERtcEx.getInstance().takeRemoteSnapshot(Long.valueOf(userID), videoStreamType, new NERtcTakeSnapshotCallback() {
                @Override
                public void onTakeSnapshotResult(int errorCode, Bitmap bitmap) {
                    if (bitmap == null) {
                        NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() 截图失败: " + errorCode);
                        sendEvent("onApiCallExecuted", "takeRemoteSnapshot", errorCode);
                    } else {
                        JSONObject object = new JSONObject();
                        NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() 截图成功，转成base64");

                        String imgBase64 = bitmapToBase64(bitmap);

                        object.put("errorCode", errorCode);

                        object.put("img", imgBase64);

                        NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() 截图成功，转成base64, 长度: " + imgBase64.length());

                        callbackNotNull(callback, object);
                        sendEvent("onApiCallExecuted", "takeRemoteSnapshot", 0);
                    }
                }
            });

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] takeRemoteSnapshot 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"takeRemoteSnapshot: " + e.getMessage());
        }
    }


    /**
     * ASR 字幕
     * -----------------------------------------------------------------------
     */


    /**
     * 开启实时语音识别
     */
    @UniJSMethod(uiThread = true)
    public void startASRCaption(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] startASRCaption() params: " + params.toString());

            // Source and target languages stay null when their keys are absent, leaving the
            // config's language fields unset.
            String srcLanguage = null;
            if (params.containsKey("srcLanguage")) {
                srcLanguage = params.getString("srcLanguage");
            }
            if (params.containsKey("srcLanguageArr")) {
                JSONArray array = params.getJSONArray("srcLanguageArr");
            }
            String dstLanguage = null;
            if (params.containsKey("dstLanguage")) {
                dstLanguage = params.getString("dstLanguage");
            }
            if (params.containsKey("dstLanguageArr")) {
                JSONArray array = params.getJSONArray("dstLanguageArr");
            }
            if (params.containsKey("needTranslateSameLanguage")) {
                Boolean needTranslateSameLanguage = params.getBoolean("needTranslateSameLanguage");
            }

            String methodName = "startASRCaption";
            NERtcASRCaptionConfig neRtcASRCaptionConfig = new NERtcASRCaptionConfig();
            // The config receives srcLanguage and dstLanguage; its other fields keep their
            // defaults.
            neRtcASRCaptionConfig.srcLanguage = srcLanguage;
            neRtcASRCaptionConfig.dstLanguage = dstLanguage;

            int ret = NERtcEx.getInstance().startASRCaption(neRtcASRCaptionConfig);
            NERtcLogger.i(TAG, "[uniapp] startASRCaption() ret: " + ret);

            sendEvent("onApiCallExecuted", methodName, ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startASRCaption 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"startASRCaption: " + e.getMessage());
        }
    }


     /**
     * 关闭实时语音识别
     */
    @UniJSMethod(uiThread = true)
    public void stopASRCaption() {
        try {
            NERtcLogger.i(TAG, "[uniapp] stopASRCaption()");
            // The result is only logged; JS receives no event unless an exception turns into
            // onError.
            int ret = NERtcEx.getInstance().stopASRCaption();
            NERtcLogger.i(TAG, "[uniapp] stopASRCaption() ret: " + ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] stopASRCaption 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1,"stopASRCaption: " + e.getMessage());
        }
    }


    /**
     * Maps the JS stream quality: 0 gives high, 1 gives low, and any other value gives high.
     */
    private NERtcRemoteVideoStreamType getVideoStreamType(int value) {
        NERtcRemoteVideoStreamType ret = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
        switch (value) {
            case 0:
                ret = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
                break;
            case 1:
                ret = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
                break;
        }
        return ret;
    }


    /*
     * 请求屏幕录制权限
     * */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 2000;
    /**
     * Request codes that route onActivityResult: REQUEST_CODE_SCREEN_CAPTURE continues screen
     * sharing and LOOP_BACK_START_CODE continues loopback recording.
     */
    private static final int LOOP_BACK_START_CODE = 2001;

    /**
     * Launches the system screen-capture consent screen for the given request code. The instance
     * context must be an Activity for startActivityForResult; otherwise the cast throws and the
     * caller reports onError -1.
     */
    private int requestScreenCapture(int requestCode) {
        NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() 开始请求");
        Intent intent = createScreenCaptureIntent(mUniSDKInstance.getContext().getApplicationContext());
        NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() intent的结果: " + intent);
        ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, requestCode);
        // Returns 0 once the activity is started; the user's answer is handled later in
        // onActivityResult.
        return 0;
    }



    /**
     * The system MediaProjectionManager builds the consent intent; using the application context
     * keeps this independent of the current page.
     */
    private static Intent createScreenCaptureIntent(Context context) {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        NERtcLogger.i(TAG, "[uniapp] createScreenCaptureIntent() MediaProjectionManager有内容");
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    /**
     * Grant data from a successful screen-capture consent. It is set only in the screen-capture
     * branch of onActivityResult and cleared by leaveChannel and destroyEngine, and is reused by
     * screen capture and loopback recording.
     */
    private Intent mediaProjectionIntent = null;

    /**
     * Completes the two asynchronous permission flows and forwards every other request code to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NERtcLogger.i(TAG, "[uniapp] 收到 onActivityResult - requestCode：" + requestCode + ", resultCode: " + resultCode + ", hasData: " + (data != null));
        NERtcLogger.i(TAG, "[uniapp] REQUEST_CODE_SCREEN_CAPTURE = " + REQUEST_CODE_SCREEN_CAPTURE + ", LOOP_BACK_START_CODE = " + LOOP_BACK_START_CODE);

        // Initial result that is reported unchanged when the user declines, since only an approved
        // request replaces it with the engine's code.
        int ret = 50400;

        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The grant is cached before capture starts, so stopping and restarting screen
                // share in the same channel skips the dialog.
                mediaProjectionIntent = data;
                ret = startScreenCaptureInter(data);
            } else {
                NERtcLogger.w(TAG, "[uniapp] onActivityResult startScreenCapture permission denied");
            }
            String currentMethodName = "onStartScreenCapture";
            sendEvent(currentMethodName, ret);
        } else if (requestCode == LOOP_BACK_START_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The loopback branch uses the grant without caching it, so mediaProjectionIntent
                // changes only when screen-capture consent is approved.
                ret = enableLoopbackRecordingInter(data);
            } else {
                NERtcLogger.w(TAG, "[uniapp] onActivityResult enableLoopbackRecording permission denied");
            }
            String currentMethodName = "onEnableLoopbackRecording";
            sendEvent(currentMethodName, ret);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Starts screen sharing with the stored config and the granted intent; the projection stop
     * callback only calls the superclass, so an external stop sends no event to JS.
     */
    private int startScreenCaptureInter(Intent intent) {
        MediaProjection.Callback callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        };
        // Falls back to a default config if screenConfig was cleared, for example by
        // stopScreenCapture between the request and the result, so the engine never receives null.
        if (screenConfig == null) {
            NERtcLogger.w(TAG, "[uniapp] startScreenCaptureInter screenConfig is null!");
            screenConfig = new NERtcScreenConfig();
        }
        NERtcLogger.w(TAG, "[uniapp] startScreenCaptureInter screenConfig: " + screenConfig);
        return NERtcEx.getInstance().startScreenCapture(screenConfig, intent, callback);
    }

    private int enableLoopbackRecordingInter(Intent data) {

        // When the projection ends, JS receives onEnableLoopbackRecordingEnd; this is the only
        // notice that loopback capture stopped outside the bridge.
        MediaProjection.Callback callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                NERtcLogger.w(TAG, "[uniapp] onEnableLoopbackRecordingEnd");
                String currentMethodName = "onEnableLoopbackRecordingEnd";
                sendEvent(currentMethodName);
            }
        };
        NERtcLogger.w(TAG, "[uniapp] enableLoopbackRecordingInter mediaProjectionPermissionResultData: " + data);
        return NERtcEx.getInstance().enableLoopbackRecording(true, data, callback);
    }


    /**
     * 参数转换
     */

    NERtcEncodeConfig.NERtcVideoFrameRate getVideoFrameRate(int frameRate) {
        // Maps a JS frame rate to the encoder enum used for screen sharing. Exact matches only: 15
        // gives FRAME_RATE_FPS_15, while 12 or 60 fall back to FRAME_RATE_FPS_DEFAULT.
        NERtcEncodeConfig.NERtcVideoFrameRate ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        switch (frameRate) {
            case 0:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
                break;
            case 7:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                break;
            case 10:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                break;
            case 15:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                break;
            case 24:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                break;
            case 30:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
        }
        return ret;
    }

    NERtcScreenConfig.NERtcSubStreamContentPrefer getSubStreamContentPrefer(int contentPrefer) {
        // 0 prefers motion and 1 prefers detail; any other value falls back to motion.
        NERtcScreenConfig.NERtcSubStreamContentPrefer ret = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
        switch (contentPrefer) {
            case 0:
                ret = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
                break;
            case 1:
                ret = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS;
                break;
        }
        return ret;
    }

    /**
     * Same mapping as getVideoFrameRate, used for the camera config in setLocalVideoConfig.
     */
    private NERtcEncodeConfig.NERtcVideoFrameRate getNERtcVideoFrameRate(int frameRate) {
        NERtcEncodeConfig.NERtcVideoFrameRate ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        switch (frameRate) {
            case 0:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
                break;
            case 7:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                break;
            case 10:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                break;
            case 15:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                break;
            case 24:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                break;
            case 30:
                ret = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
        }
        return ret;
    }

    /**
     * 0 to 3 map to default, maintain frame rate, maintain quality and balanced; other values give
     * the default.
     */
    private NERtcEncodeConfig.NERtcDegradationPreference getNERtcDegradationPreference(int type) {
        NERtcEncodeConfig.NERtcDegradationPreference ret = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        switch (type) {
            case 0:
                ret = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
                break;
            case 1:
                ret = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
                break;
            case 2:
                ret = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
                break;
            case 3:
                ret = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
                break;
        }
        return ret;
    }

    /**
     * Encoder mirror mapping: 0 auto, 1 enabled, 2 disabled, others auto. This differs from
     * setMirrorMode for views, where 0 leaves the view as it is.
     */
    private NERtcVideoConfig.NERtcVideoMirrorMode getNERtcVideoMirrorMode(int type) {
        NERtcVideoConfig.NERtcVideoMirrorMode ret = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
        switch (type) {
            case 0:
                ret = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
                break;
            case 1:
                ret = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
                break;
            case 2:
                ret = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
                break;
        }
        return ret;
    }

    /**
     * 0 adaptive, 1 fixed landscape, 2 fixed portrait; any other value falls back to adaptive.
     */
    private NERtcVideoConfig.NERtcVideoOutputOrientationMode getNERtcVideoOrientationMode(int type) {
        NERtcVideoConfig.NERtcVideoOutputOrientationMode ret = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
        switch (type) {
            case 0:
                ret = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
                break;
            case 1:
                ret = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE;
                break;
            case 2:
                ret = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
                break;
        }
        return ret;
    }


    /**
     * Applies a JS mirror setting to a render view: 1 mirrors, 2 un-mirrors, and any other value,
     * such as 0, leaves the view's current mirror state as it was.
     */
    private void setMirrorMode(NERtcTextureView videoView, int mirrorMode) {
        NERtcLogger.i(TAG, "[uniapp] setMirrorMode() mirrorMode：" + mirrorMode);
        if (mirrorMode == 1) {
            // 开启镜像
            videoView.setMirror(true);
        }else if (mirrorMode == 2) {
            // 关闭镜像
            videoView.setMirror(false);
        }

    }

    /**
     * Flattens the audio stream type for stats payloads: main gives 0, sub gives 1, and any other
     * constant also gives 0.
     */
    private int getAudioStreamType(NERtcAudioStreamType mainOrSubStream) {
        //音频流类型
        switch (mainOrSubStream) {
            case kNERtcAudioStreamTypeMain:
                return 0; //音频主流
            case kNERtcAudioStreamTypeSub:
                return 1; //音频辅流
            default:
                return 0;
        }
    }

    /**
     * Set true after a successful init and false when setup throws; no other member shown here
     * changes it.
     */
    private boolean mIsInited = false;

    /**
     * 悬浮窗点击回调
     */
    FloatingWindowObserver floatingWindowObserver = new FloatingWindowObserver() {

        // Relays a tap on the floating window as onFloatWindowClick. The observer is registered in
        // showFloatWindow and removed in closeFloatWindow.
        @Override
        public void onFloatWindowClick() {
            sendEvent("onFloatWindowClick");
        }
    };

    /**
     * Shows the floating window. Sizes arrive in dp and are converted with dp2px; users are parsed
     * one by one, so a malformed localUser or remoteUser becomes null instead of aborting the
     * whole call.
     */
    @UniJSMethod(uiThread = true)
    public void showFloatWindow(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] showFloatWindow() params: " + params.toString());

            // When "type" is absent the window uses type 1; a present key with a null value would
            // be unboxed and throw into the outer catch.
            int type = 1; // 默认
            if (params.containsKey("type")) {
                type = params.getInteger("type");
            }

            // Default size is 90 by 160 dp, converted to pixels before use; width and height from
            // JS are also given in dp and converted.
            float defaultWidth = DisplayUtils.dp2px(90);
            float defaultHeight = DisplayUtils.dp2px(160);
            float w = params.containsKey("width") ? DisplayUtils.dp2px(params.getInteger("width")) : defaultWidth;
            float h = params.containsKey("height") ? DisplayUtils.dp2px(params.getInteger("height")) : defaultHeight;
            // A supplied cornerRadius is converted from dp, while the fallback 8 is used as it
            // stands, without dp2px.
            float cornerRadius = params.containsKey("cornerRadius") ? DisplayUtils.dp2px(params.getInteger("cornerRadius")) : 8;

            NEUserInfo localUser = null;
            NEUserInfo remoteUser = null;

            // 解析本地用户信息
            try {
                // Each user block has its own try, so a failure here only logs and leaves that
                // user null while the window is still shown.
                NERtcLogger.i(TAG, "[uniapp] showFloatWindow() parsing localUser...");
                if (params.containsKey("localUser")) {
                    Object localObj = params.get("localUser");
                    if (localObj instanceof JSONObject) {
                        JSONObject localJson = (JSONObject) localObj;
                        localUser = parseUserInfo(localJson);
                        NERtcLogger.i(TAG, "[uniapp] showFloatWindow() parsed localUser: " + localUser);
                    }
                }
            } catch (Exception e) {
                NERtcLogger.e(TAG, "[uniapp] showFloatWindow() error parsing localUser: " + e.getMessage());
            }

            // 解析远端用户信息
            try {
                NERtcLogger.i(TAG, "[uniapp] showFloatWindow() parsing remoteUser...");
                if (params.containsKey("remoteUser")) {
                    Object remoteObj = params.get("remoteUser");
                    if (remoteObj instanceof JSONObject) {
                        JSONObject remoteJson = (JSONObject) remoteObj;
                        remoteUser = parseUserInfo(remoteJson);
                        NERtcLogger.i(TAG, "[uniapp] showFloatWindow() parsed remoteUser: " + remoteUser);
                    }
                }
            } catch (Exception e) {
                NERtcLogger.e(TAG, "[uniapp] showFloatWindow() error parsing remoteUser: " + e.getMessage());
            }

            NERtcLogger.i(TAG, "[uniapp] showFloatWindow() creating config...");
            // The config receives pixel sizes and the parsed users, either of which may be null.
            NEFloatWindowConfig config = new NEFloatWindowConfig(type, w, h, cornerRadius, localUser, remoteUser);

            NERtcLogger.i(TAG, "[uniapp] showFloatWindow() config created: type=" + type + ", width=" + w + ", height=" + h + ", localUser=" + localUser + ", remoteUser=" + remoteUser);
            // The observer is added before the window is shown, so a click right after showing
            // reaches JS.
            NEFloatWindowManager.INSTANCE.addFloatWindowObserver(floatingWindowObserver);
            NEFloatWindowManager.INSTANCE.showFloatWindow(mWXSDKInstance.getContext(), config);

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] showFloatWindow error: " + e.getMessage());
            sendEvent("onError", -1, "showFloatWindow: " + e.getMessage());
        }
    }

    @UniJSMethod(uiThread = true)
    public void closeFloatWindow() {
        NERtcLogger.i(TAG, "[uniapp] closeFloatWindow() called");
        // The observer is removed before closing, so no click event fires while the window is torn
        // down.
        NEFloatWindowManager.INSTANCE.removeFloatWindowObserver(floatingWindowObserver);
        NEFloatWindowManager.INSTANCE.closeFloatWindow();
    }

    /**
     * Replaces the users shown in the floating window. A missing or malformed user is passed as
     * null, after the error has been logged.
     */
    @UniJSMethod(uiThread = true)
    public void updateUsers(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] updateUsers() called with params: " + params.toString());

            NEUserInfo localUser = null;
            NEUserInfo remoteUser = null;

            // 解析本地用户信息
            try {
                NERtcLogger.i(TAG, "[uniapp] updateUsers() parsing localUser...");
                if (params.containsKey("localUser")) {
                    Object localObj = params.get("localUser");
                    if (localObj instanceof JSONObject) {
                        JSONObject localJson = (JSONObject) localObj;
                        localUser = parseUserInfo(localJson);
                        NERtcLogger.i(TAG, "[uniapp] updateUsers() parsed localUser: " + localUser);
                    }
                }
            } catch (Exception e) {
                NERtcLogger.e(TAG, "[uniapp] updateUsers() error parsing localUser: " + e.getMessage());
                e.printStackTrace();
            }

            // 解析远端用户信息
            try {
                NERtcLogger.i(TAG, "[uniapp] updateUsers() parsing remoteUser...");
                if (params.containsKey("remoteUser")) {
                    Object remoteObj = params.get("remoteUser");
                    if (remoteObj instanceof JSONObject) {
                        JSONObject remoteJson = (JSONObject) remoteObj;
                        remoteUser = parseUserInfo(remoteJson);
                        NERtcLogger.i(TAG, "[uniapp] updateUsers() parsed remoteUser: " + remoteUser);
                    }
                }
            } catch (Exception e) {
                NERtcLogger.e(TAG, "[uniapp] updateUsers() error parsing remoteUser: " + e.getMessage());
                e.printStackTrace();
            }

            NERtcLogger.i(TAG, "[uniapp] updateUsers() calling NEFloatWindowManager.updateUsers()");
            // Both users go to the manager together, even when only one of them was supplied.
            NEFloatWindowManager.INSTANCE.updateUsers(localUser, remoteUser);
            NERtcLogger.i(TAG, "[uniapp] updateUsers() completed successfully");

        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] updateUsers() error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "updateUsers: " + e.getMessage());
        }
    }

    /**
     * 解析用户信息的辅助方法
     */
    private NEUserInfo parseUserInfo(JSONObject json) {
        // Builds NEUserInfo from JSON with defaults: uid 0, empty strings for accountId, avatar
        // and nick, and 0 for both states. A null JSON returns null.
        if (json == null) {
            return null;
        }
        try {
            // Keys present with a null value can still break the unboxing: "uid":null or
            // "audioState":null throws, which the catch below turns into a null result.
            long uid = json.containsKey("uid") ? json.getLong("uid") : 0L;
            String accountId = json.containsKey("accountId") ? json.getString("accountId") : "";
            String avatar = json.containsKey("avatar") ? json.getString("avatar") : "";
            String nick = json.containsKey("nick") ? json.getString("nick") : "";
            int audioState = json.containsKey("audioState") ? json.getInteger("audioState") : 0;
            int videoState = json.containsKey("videoState") ? json.getInteger("videoState") : 0;

            NERtcLogger.i(TAG, "[uniapp] parseUserInfo: uid=" + uid + ", accountId=" + accountId + ", nick=" + nick + ", audioState=" + audioState + ", videoState=" + videoState);

            return new NEUserInfo(uid, accountId, avatar, nick, audioState, videoState);
        } catch (Exception e) {
            // Any parse error returns null, which callers pass on as a missing user.
            NERtcLogger.e(TAG, "[uniapp] parseUserInfo error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}
