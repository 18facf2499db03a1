/*
 * Builds and posts one notification per protocol step. The step number serves as both the
 * NotificationManager id and the PendingIntent request code, so posting the same step again
 * replaces both its notification and its tap extras. The tap intent carries the step, the scan-log
 * record and a group found by matching the step against fixed ranges of Constants ids. On Android
 * 8 and later the channel is created on every post, just before the builder that names it; older
 * versions build without a channel.
 */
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
		// Alarms and ordinary messages use two separate channels because a channel's importance
		// cannot be changed by the app after creation, and the two need different levels.
		String channelId = isAlarm ? Constants.GARDIEN_NOTIFICATION_CHANNEL_AlARM_ID : Constants.GARDIEN_NOTIFICATION_CHANNEL_DEFAULT_ID;

		// Long messages are cut to GARDIEN_ALARM_NOTIFICATION_MAX_LENGTH characters; a null
		// message skips the check and is passed on as it is.
		if (message != null && message.length() > Constants.GARDIEN_ALARM_NOTIFICATION_MAX_LENGTH)
			message = message.substring(0, Constants.GARDIEN_ALARM_NOTIFICATION_MAX_LENGTH);

		Intent intent = new Intent(ctx, PushNotificationAlarmActivity.class);
		// Lets the activity start from a context that is not itself an activity, which Android
		// requires a new task for.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER1, notificationId);
		intent.putExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER2, recordId);
		// The group is derived from the step here rather than passed in by callers; a step outside
		// every range gives group 0.
		intent.putExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER3, getGroupId(notificationId));
		// One PendingIntent per step, so each notification keeps its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder;
		// Creating a channel whose id already exists does not reset its importance, so repeating
		// this call on every post keeps the first settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = isAlarm ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
			notificationManager.createNotificationChannel(new NotificationChannel(channelId, ctx.getString(R.string.app_name), importance));
			builder = new Notification.Builder(ctx, channelId);
		}
		else {
			builder = new Notification.Builder(ctx);
		}
		// Persistent notifications are ongoing and stay after a tap, while the others are
		// dismissed when tapped. DEFAULT_ALL takes sound, vibration and lights from the system
		// defaults.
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
		// Checks run top to bottom and the first match wins, so if ranges in Constants ever
		// overlapped, the earlier group would take the step. Each range test assumes the group's
		// step constants are numbered consecutively; for example, any value from
		// ALARM_NOTIFICATION_ID_STEP1 to STEP7 inclusive maps to the distance group.
		if (step >= Constants.ALARM_NOTIFICATION_ID_STEP1 && step <= Constants.ALARM_NOTIFICATION_ID_STEP7)
			return Constants.ALARM_NOTIFICATION_ID_DISTANCE_GROUP;
		if (step == Constants.ALARM_NOTIFICATION_ID_BATTERY_STEP1)
			return Constants.ALARM_NOTIFICATION_ID_BATTERY_GROUP;
		if ((step >= Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1 && step <= Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7) || (step >= Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1_SECONDARY && step <= Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7_SECONDARY))
			return Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_GROUP;
		if ((step >= Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP0 && step <= Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP2) || step == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP3 || step == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP4)
			return Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_GROUP;
		if (step == Constants.ALARM_NOTIFICATION_ID_HIGH_TEMPERATURE_STEP1 || step == Constants.ALARM_NOTIFICATION_ID_LOW_TEMPERATURE_STEP1)
			return Constants.ALARM_NOTIFICATION_ID_TEMPERATURE_GROUP;
		if ((step >= Constants.ALARM_NOTIFICATION_ID_BABY_IS_IN && step <= Constants.ALARM_NOTIFICATION_ID_CABLE_IS_IN) || step == Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1 || step == Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1_SECONDARY)
			return Constants.ALARM_NOTIFICATION_ID_FLAG_GROUP;
		if (step >= Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP1 && step <= Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP5)
			return Constants.ALARM_NOTIFICATION_ID_GPS_OFF_GROUP;
		if (step == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP1 || step == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP2 || step == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1 || step == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP2)
			return Constants.ALARM_NOTIFICATION_ID_BLE_OFF_GROUP;
		if (step == Constants.ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_STEP1)
			return Constants.ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_GROUP;
		if (step >= Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1 && step <= Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3)
			return Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_GROUP;
		if (step >= Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP1 && step <= Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP6)
			return Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_TEMPERATURE_GROUP;
		// Any step outside every listed range or value gives 0, and that 0 is what the tap intent
		// carries as its group.
		return 0;
	}
}
