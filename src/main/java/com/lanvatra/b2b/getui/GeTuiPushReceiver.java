/*
 * Receives broadcasts from the push SDK and turns pass-through messages into system notifications.
 * onReceive branches on the integer "action" extra. For a message, it first sends a receipt
 * through PushManager, then decodes the payload and passes the text to publishArrived.
 * publishArrived parses the text into a MessageItem and calls showNotification. For the client ID
 * action, it only stores the ID in GetuiCommon, where other code can read it.
 */
package com.lanvatra.b2b.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.MessageDetailActivity;
import com.lanvatra.b2b.common.GetuiCommon;
import com.lanvatra.b2b.model.MessageItem;
import com.lanvatra.b2b.utils.Logg;

import java.util.UUID;

/**
 * 个推消息接收器
 */
public class GeTuiPushReceiver extends BroadcastReceiver{
    
	public static StringBuilder payloadData = new StringBuilder();
	
	private NotificationManager mNotificationManager;
	/**
	 * Static, so the count carries on when a new receiver object handles the next broadcast; it
	 * starts at zero again in a new process.
	 */
	private static int notificationId = 0;
    
    public GeTuiPushReceiver(){
    	
    }
    
    @Override
    public void onReceive(Context context,Intent intent){
    	//通过得到Extra获得个推SDK相关数据
        Bundle bundle = intent.getExtras();
        switch(bundle.getInt("action")){
	        // 透传消息数据
	        case 10001:
	        	// 获取透传（payload）数据
	            byte[] payload = bundle.getByteArray("payload");
	            String taskid = bundle.getString("taskid");
	            String messageid = bundle.getString("messageid");
	            // The receipt goes out before the payload check, so it is reported even when the
	            // payload is null.
	            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
	            Logg.d("个推result", "第三方回执接口调用" + (result ? "*** 成功 *** " : " 失败 "));
	            if(payload!=null){
	            	// The bytes are decoded with the platform default charset.
	            	String data = new String(payload);
	            	publishArrived(context,data);
	            }
	            break;
	        // 获取ClientID(CID)
	        case 10002:
	            // Each report from the SDK overwrites the shared static client ID.
	            GetuiCommon.mGeTuiCID =bundle.getString("clientid");
	            Logg.d("GetuiCommon.mCid", GetuiCommon.mGeTuiCID);
	            break;
	        default:
	            break;
        }
    }
    
    public void publishArrived(Context context,String resultStr){
		try{
			// TextUtils.isEmpty covers both null and the empty string, so neither one reaches the
			// parser.
			if(!TextUtils.isEmpty(resultStr)){
				MessageItem messageItem = JSONObject.parseObject(resultStr, MessageItem.class);
				showNotification(context, messageItem);
			}
		}catch(Exception e){
			// Parse and notification failures are only printed, so a malformed payload simply
			// shows no notification.
			e.printStackTrace();
		}
	}
    
    /**
     * 显示通知栏
     */
	private void showNotification(Context context, MessageItem messageItem) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context,MessageDetailActivity.class);
		intent.putExtra("content", messageItem.getContent());
		// A random request code keeps each PendingIntent distinct; with a repeated code,
		// FLAG_UPDATE_CURRENT would rewrite the extras of an earlier notification, and tapping it
		// would open the newest content.
		PendingIntent pi = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		Notification notification = mBuilder
		.setContentIntent(pi)
		// 设置通知的标题
		.setContentTitle(messageItem.getTitle())
		// 设置通知的内容
		.setContentText(messageItem.getTitlecontent())
		// 点击通知之后需要跳转的页面
		.setContentIntent(pi)
		.setTicker("示例商城有新的通知消息")
		.setWhen(System.currentTimeMillis())
		.setPriority(Notification.PRIORITY_DEFAULT)
		// 点击通知之后通知消失
		.setAutoCancel(true)
		.setOngoing(false)
		// 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
		.setDefaults(Notification.DEFAULT_ALL)
		// 设置小图标
		.setSmallIcon(R.drawable.progress_midicon)
		.build();

		// Post-increment hands out ids 0, 1, 2 and so on, so new notifications stack instead of
		// replacing earlier ones.
		mNotificationManager.notify(notificationId++,notification);
	}
}
