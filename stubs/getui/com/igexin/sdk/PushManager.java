/*
 * Stand-in for the GeTui push SDK's PushManager, which can't be had here. It keeps no connection to a
 * push server: initialize() gives the device a client id and delivers it, as the SDK does, by the
 * broadcast the app's push receiver reads (action 10002, "clientid"). Push messages reach that receiver
 * as the same broadcast with action 10001 and a "payload".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	/** The broadcast the push SDK delivers to the app's receiver. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(intent);
	}

	/** Reports the app's action on a delivered message; there is no server to report to, so it is kept nowhere. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return taskid != null && messageid != null;
	}
}
