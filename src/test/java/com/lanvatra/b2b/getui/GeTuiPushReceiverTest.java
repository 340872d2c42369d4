package com.lanvatra.b2b.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.GuideActivity;
import com.lanvatra.b2b.activity.MessageDetailActivity;
import com.lanvatra.b2b.common.GetuiCommon;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GeTuiPushReceiverTest extends AppTest {

	@Test
	public void aPushMessageShowsANotificationThatOpensTheMessage() {
		GetuiCommon.mGeTuiCID = null;
		Robolectric.buildActivity(GuideActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(GetuiCommon.mGeTuiCID);

		String payload = "{\"title\":\"订单已发货\",\"titlecontent\":\"您的订单已从上海发出\",\"content\":\"订单20261204504已发货，请注意查收。\"}";
		app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10001)
				.putExtra("payload", payload.getBytes()).putExtra("taskid", "t1").putExtra("messageid", "m1"));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("订单已发货", shadowOf(notification).getContentTitle().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		MessageDetailActivity message = open(MessageDetailActivity.class, open);
		assertEquals("订单20261204504已发货，请注意查收。", ((TextView) message.findViewById(R.id.textview_content)).getText().toString());
	}
}
