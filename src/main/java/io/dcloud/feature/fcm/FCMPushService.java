/*
 * Provides the fcm push channel for DCloud's push feature: init checks Google Play services, then
 * fetches the Firebase token asynchronously and saves it as the client id. When a page adds a push
 * listener, the service also registers for the app's new-intent events. Both the listener setup
 * and each new intent check the activity intent for a Firebase message to report as a click. mApp
 * and isRegisterNewIntent are shared by registration, onExecute and onStop, which undoes the
 * registration.
 */
package io.dcloud.feature.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.aps.APSFeatureImpl;
import io.dcloud.feature.aps.AbsPushService;
import io.dcloud.feature.aps.PushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FCMPushService extends AbsPushService implements ISysEventListener {
	public static final String ID = "fcm";
	private static final String TAG = "FCMPushService";
	private IApp mApp;
	private boolean isRegisterNewIntent = false;

	@Override
	public void init(Context context) {
		id = ID;
		// Without Play services it returns before super.init, so only id is set and no token is
		// fetched.
		if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
			Log.d(TAG, "init: 谷歌服务不可用");
			return;
		}
		super.init(context);

		//获取本设备的 deviceToken
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						// On failure the exception is only logged and clientid keeps whatever
						// value it had.
						if (!task.isSuccessful()) {
							Log.d(TAG, "onComplete: " + task.getException());
							return;
						}

						// Get new FCM registration token
						clientid = task.getResult();
						saveClientId(context);
					}
				});
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isRegisterNewIntent) {
			isRegisterNewIntent = false;
			mApp.unregisterSysEventListener(this, SysEventType.onNewIntent);
			mApp = null;
		}
	}

	@Override
	public void addEventListener(Context context, IWebview pWebview, JSONArray eventId) throws JSONException {
		super.addEventListener(context, pWebview, eventId);
		Intent intent = pWebview.getActivity().getIntent();
		// Registration runs before fireClickEvent because that method reads mApp, which
		// registerOnNewIntent sets on its first call only.
		registerOnNewIntent(pWebview.obtainApp());
		// The third element of eventId holds the event name; only click triggers a check of the
		// current intent.
		String id = (String) eventId.opt(2);
		if (!PdrUtil.isEmpty(id) && id.equals("click")) {
			//消息点击
			fireClickEvent(intent);
		}
	}

	private void registerOnNewIntent(IApp pApp) {
		// The flag makes repeated listener additions register only once, until onStop clears it.
		if (!isRegisterNewIntent) {
			mApp = pApp;
			isRegisterNewIntent = true;
			pApp.registerSysEventListener(this, SysEventType.onNewIntent);
		}
	}

	@Override
	public boolean onExecute(SysEventType pEventType, Object pArgs) {
		if (pEventType.equals(SysEventType.onNewIntent)) {
			// 收到新的 Intent 时检查是否为消息点击
			if (mApp != null) {
				// Reads the activity's current intent rather than the event's pArgs.
				fireClickEvent(mApp.getActivity().getIntent());
			}
		}
		return false;
	}

	private void fireClickEvent(Intent intent) {
		Bundle remoteData = intent.getExtras();
		if (remoteData == null) {
			return;
		}
		RemoteMessage mData = new RemoteMessage(remoteData);
		// Only extras that form a Firebase message with a non-empty id count as a click; the data
		// map is sent under payload, and if the click script cannot run yet the message is queued.
		if (!PdrUtil.isEmpty(mData.getMessageId())) {
			Map<String, String> msg = mData.getData();
			Map data = new HashMap();
			data.put("payload", msg);
			PushMessage pushMessage = new PushMessage(data, mApp);
			if (!APSFeatureImpl.execScript(mApp.getActivity(), "click", pushMessage.toJSON())) {
				APSFeatureImpl.addNeedExecMessage(mApp.getActivity(), pushMessage);
			}
		}
	}

	@Override
	public String createMessage(IWebview pWebview, JSONArray options, String aid, Context context) throws JSONException {
		String appId = super.createMessage(pWebview, options, aid, context);
		return appId;
	}
}
