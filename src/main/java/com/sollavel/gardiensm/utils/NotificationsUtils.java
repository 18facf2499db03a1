package com.sollavel.gardiensm.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.activities.PushNotificationAlarmActivity;
import com.sollavel.gardiensm.constants.Constants;

/**
 * Posts the app's notifications. A tap opens PushNotificationAlarmActivity with the protocol step,
 * the scan-log record and the step's group.
 */
public class NotificationsUtils {

	/**
	 * @param notificationId the NotificationManager id and the protocol step (Constants.ALARM_NOTIFICATION_ID_*)
	 * @param recordId the scan-log row of the alarm, 0 or -1 when none
	 * @param isAlarm true posts on the alarm channel with high priority
	 * @param persistent true makes the notification ongoing
	 */
	public static void pushNotification(Context ctx, String message, int iconRes, int notificationId, int recordId, boolean isAlarm, boolean persistent) {
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = isAlarm ? Constants.GARDIEN_NOTIFICATION_CHANNEL_AlARM_ID : Constants.GARDIEN_NOTIFICATION_CHANNEL_DEFAULT_ID;

		if (message != null && message.length() > Constants.GARDIEN_ALARM_NOTIFICATION_MAX_LENGTH)
			message = message.substring(0, Constants.GARDIEN_ALARM_NOTIFICATION_MAX_LENGTH);

		Intent intent = new Intent(ctx, PushNotificationAlarmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER1, notificationId);
		intent.putExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER2, recordId);
		intent.putExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER3, getGroupId(notificationId));
		// One PendingIntent per step, so each notification keeps its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			int importance = isAlarm ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
			notificationManager.createNotificationChannel(new NotificationChannel(channelId, ctx.getString(R.string.app_name), importance));
			builder = new Notification.Builder(ctx, channelId);
		}
		else {
			builder = new Notification.Builder(ctx);
		}
		builder.setSmallIcon(iconRes)
				.setContentTitle(ctx.getString(R.string.app_name))
				.setContentText(message)
				.setStyle(new Notification.BigTextStyle().bigText(message))
				.setPriority(isAlarm ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(contentIntent)
				.setAutoCancel(!persistent)
				.setOngoing(persistent);

		notificationManager.notify(notificationId, builder.build());
	}

	/**
	 * The group (Constants.ALARM_NOTIFICATION_ID_*_GROUP) that a protocol step belongs to.
	 */
	private static int getGroupId(int step) {
		if (step >= 1 && step <= 7)
			return Constants.ALARM_NOTIFICATION_ID_DISTANCE_GROUP;
		if (step == 8)
			return Constants.ALARM_NOTIFICATION_ID_BATTERY_GROUP;
		if ((step >= 9 && step <= 15) || (step >= 44 && step <= 50))
			return Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_GROUP;
		if ((step >= 16 && step <= 18) || step == 20 || step == 23)
			return Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_GROUP;
		if (step == 24 || step == 25)
			return Constants.ALARM_NOTIFICATION_ID_TEMPERATURE_GROUP;
		if ((step >= 26 && step <= 28) || step == 42 || step == 43)
			return Constants.ALARM_NOTIFICATION_ID_FLAG_GROUP;
		if (step >= 29 && step <= 33)
			return Constants.ALARM_NOTIFICATION_ID_GPS_OFF_GROUP;
		if (step == 34 || step == 35 || step == 40 || step == 41)
			return Constants.ALARM_NOTIFICATION_ID_BLE_OFF_GROUP;
		if (step == 36)
			return Constants.ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_GROUP;
		if (step >= 37 && step <= 39)
			return Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_GROUP;
		if (step >= 51 && step <= 62)
			return Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_TEMPERATURE_GROUP;
		return 0;
	}
}
