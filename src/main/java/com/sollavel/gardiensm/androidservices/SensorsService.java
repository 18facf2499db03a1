/*
 * Android service that moves itself to the foreground when created. On every start command it
 * builds a new SensorsProcess, which runs the accelerometer scan loop, and it returns
 * START_STICKY. Binding is refused.
 */
package com.sollavel.gardiensm.androidservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sollavel.gardiensm.constants.Constants;

public class SensorsService extends Service
{
    private static final String TAG = SensorsService.class.getSimpleName();
    /**
     * Never assigned, so onUnbind returns false and no onRebind call is requested.
     */
    boolean mAllowRebind;

    @Override
    public void onCreate()
    {
        super.onCreate();
        GardienServicesUtils.handleForegroundProcess(this,getApplicationContext(), Constants.ALARM_SENSOR_SERVICE_INTENT_ID,TAG);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return mAllowRebind;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command creates another SensorsProcess with its own handler and loop; the
        // instance is not kept here.
        new SensorsProcess(false,getApplicationContext(),this,intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
