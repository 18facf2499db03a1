/*
 * Android service that enters the foreground when created, using the upload alarm ID. On each
 * start command it constructs an UploadProcess with the application context, itself and the
 * intent, then returns START_STICKY; binding is refused.
 */
package com.sollavel.gardiensm.androidservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sollavel.gardiensm.constants.Constants;

public class UploadCloudService extends Service {

    private static final String TAG = UploadCloudService.class.getSimpleName();
    boolean mAllowRebind = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Foreground setup happens once per service instance, before any start command is
        // delivered.
        GardienServicesUtils.handleForegroundProcess(this,getApplicationContext(), Constants.ALARM_UPLOAD_SERVICE_INTENT_ID,TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The UploadProcess is not stored, so each start command creates a separate one.
        new UploadProcess(getApplicationContext(), this, intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

}
