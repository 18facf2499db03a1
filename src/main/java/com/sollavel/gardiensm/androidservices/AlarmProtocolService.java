/*
 * Runs the alarm protocol as an Android service that clients cannot bind to. onCreate passes the
 * service to GardienServicesUtils.handleForegroundProcess with the alarm-service notification id.
 * Each start command then builds an AlarmProtocolProcess from the application context and the
 * service. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.sollavel.gardiensm.androidservices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sollavel.gardiensm.constants.Constants;

/**
 * Background service that runs the alarm protocol process.
 */

@SuppressLint("DefaultLocale")
public class AlarmProtocolService extends Service {

    private static final String TAG = "AlarmProtocolService";

    public AlarmProtocolService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GardienServicesUtils.handleForegroundProcess(this, this.getApplicationContext(), Constants.ALARM_ALARM_SERVICE_INTENT_ID, TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new process object is built on every start command and no reference is kept, so
        // onDestroy has nothing of its own to stop.
        new AlarmProtocolProcess(this.getApplicationContext(), this);
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
