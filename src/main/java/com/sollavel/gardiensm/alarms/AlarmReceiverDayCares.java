/*
 * Reminder receiver: each broadcast plays the default notification sound and then pushes a fixed
 * reminder notification with an info icon and its own notification id, passing -1 where the other
 * receivers pass a scan record id.
 */
package com.sollavel.gardiensm.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.utils.NotificationsUtils;

public class AlarmReceiverDayCares extends BroadcastReceiver {
    private static final String TAG = "com.sollavel.gardiensm.alarms.AlarmReceiverDayCares";
    private boolean enableRingTone = true;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // One try covers both steps, so an exception while loading the sound also skips the
        // notification, and any failure is dropped silently.
        try
        {

            if (enableRingTone) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                // getRingtone gives null when the sound cannot be loaded; the reminder still goes out.
                if (r != null)
                    r.play();
            }

            //Push notification
            NotificationsUtils.pushNotification(context, context.getString(R.string.GARDIEN_ALARM_REMINDER_DELIVER_INTO_DAYCARE), R.drawable.ic_info_white, Constants.ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_STEP1, -1, false, false);
        }
        catch(Exception e)
        {}
    }
}
