/*
 * Watches the accelerometer for movement in timed windows and keeps the latest movement in a
 * database record of sensor readings. The constructor stores its collaborators and runs a first
 * cycle right away. runTaskSensorValidation looks up or creates the accelerometer record,
 * registers a listener and posts a delayed stop. scheduleNewScanning then posts the next cycle on
 * the same mHandler, so the loop repeats only while running as a service with BLE active. On
 * movement, the listener writes into the next of three reading slots and stops itself. Failures
 * fall back to scheduleAServiceRestartAtOSLevel.
 */
package com.sollavel.gardiensm.androidservices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableSensors;
import com.sollavel.gardiensm.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SensorsProcess
{
    private static final String TAG = SensorsProcess.class.getSimpleName();
    /**
     * Listener that is currently registered, or null when none is; a fresh one is built each cycle
     * and cleared by stopAccelerometerSensorListener.
     */
    private SensorEventListener SensorEventListener;
    private Sensor mAccelerometer;
    /**
     * True only when both a Service and an Intent were passed. It gates the foreground call, the
     * OS-level restarts and the repeating schedule, so without them a single pass runs and nothing
     * is rescheduled.
     */
    private boolean IsAService = false;
    private SensorManager mSensorManager = null;
    private GardienDBHandler dbGardien;
    private TableSensors accelerometerSensorRecord;
    private final float INITIAL_SENSOR_POSITION = 0.0f;
    /**
     * Reference reading for comparison. Each event reloads it from the record's active slot when
     * the index is 1 to 3; otherwise the value from the previous event (initially 0.0) is kept.
     */
    private float mLastX = INITIAL_SENSOR_POSITION, mLastY = INITIAL_SENSOR_POSITION,
            mLastZ = INITIAL_SENSOR_POSITION;
    /**
     * Lets the heartbeat go out at most once per cycle; the scheduled rescan clears it before each
     * new cycle.
     */
    private boolean healthUpdateCompleted = false;
    private Context ctx;
    private Service service;
    private Intent intent;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this object
     * (the main thread when built from onStartCommand), and all delayed stops and rescans run
     * there. handleMessage is empty because only posted Runnables are used.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

        }
    };

    /**
     * The constructor does all the work: it stores its arguments and starts the first cycle before
     * returning, so callers only need to create the object.
     */
    public SensorsProcess(boolean healthUpdateCompleted, Context ctx, Service service, Intent intent)
    {
        this.healthUpdateCompleted = healthUpdateCompleted;
        this.ctx = ctx;
        this.service = service;
        this.intent = intent;

        if (service != null && intent != null)
            IsAService = true;

        sensorProcess();
    }

    private void sensorProcess()
    {
        if (IsAService)
            GardienServicesUtils.handleForegroundProcess(service, ctx, Constants.ALARM_SENSOR_SERVICE_INTENT_ID, SensorsProcess.class.getSimpleName());

        try
        {
            // A failure opening the database or in the first cycle goes to the OS-level restart
            // instead of reaching the service.
            dbGardien = new GardienDBHandler(ctx);
            runTaskSensorValidation();
        } catch (Exception e)
        {
            scheduleAServiceRestartAtOSLevel();
        }
    }


    private synchronized void runTaskSensorValidation()
    {
        try
        {
            // Drops any pending stop or rescan from an earlier cycle, so only one chain of delayed
            // runnables exists at a time.
            cancelHandlers();
            // Fixed Locale.US keeps the stored date text independent of the device locale.
            DateFormat dateFormater = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);

            Date currDate = new Date();
            accelerometerSensorRecord = dbGardien.getSensorBySensorType(String.valueOf(Sensor.TYPE_ACCELEROMETER),true);
            if (accelerometerSensorRecord != null)
            {
                SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null)
                {
                    // getDefaultSensor returns null on a device without an accelerometer;
                    // startAccelerometerSensorListener then requests a restart instead of
                    // registering.
                    mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    startAccelerometerSensorListener();

                    // Ends the listening window after
                    // SCAN_WINDOW_FOR_LISTENER_ACCELEROMETER_SENSORS if a detected movement has
                    // not already stopped it.
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            stopAccelerometerSensorListener();

                        }
                    }, Constants.SCAN_WINDOW_FOR_LISTENER_ACCELEROMETER_SENSORS);
                } else
                {
                    // With no SensorManager the stored record is removed, so a later cycle takes
                    // the else branch and recreates it once the service is available.
                    try
                    {
                        //delete sensor record
                        accelerometerSensorRecord = dbGardien.getSensorBySensorType(String.valueOf(Sensor.TYPE_ACCELEROMETER),true);
                        if (accelerometerSensorRecord != null)
                            dbGardien.deleteSensorRecord(accelerometerSensorRecord);
                    } catch (Exception ex)
                    {

                    }
                }
            } else
            {
                SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null)
                {
                    //add sensor record
                    TableSensors accel = new TableSensors(String.valueOf(Sensor.TYPE_ACCELEROMETER), "0", "0", "0", "0", "0", "0", "0", "0", "0", 1, 1, 0, dateFormater.format(currDate).toString(), dateFormater.format(currDate).toString());
                    dbGardien.addSensor(accel);
                }
            }

            if (!healthUpdateCompleted)
            {
                healthUpdateCompleted = true;
                // The heartbeat is reported under the SensorsService class name even when this
                // object runs without a service.
                GardienServicesUtils.updateHeartBeat(ctx.getApplicationContext(), SensorsService.class.getName());


            }

            // Runs after every successful pass, whether or not a record existed, which keeps the
            // loop going.
            scheduleNewScanning();


        } catch (Exception ex)
        {
            // On any error the listener is released before the restart request, so no registration
            // is left behind.
            stopAccelerometerSensorListener();
            scheduleAServiceRestartAtOSLevel();

        }


    }

    /**
     * Restarts the sensor processes through the OS when running as a service and BLE is active.
     */
    public void scheduleAServiceRestartAtOSLevel()
    {
        if (IsAService && Utils.isBLEActive(ctx.getApplicationContext()))
        {
            GardienServicesUtils.restartOnlyGardienSensorsProcesses(ctx.getApplicationContext());
        }


    }

    /**
     * Each rescan repeats runTaskSensorValidation after SCAN_WINDOW_FOR_SERVICE_SENSORS. When BLE
     * is off, or this is not a service, nothing is posted and the loop ends here.
     */
    private synchronized void scheduleNewScanning()
    {
        if (IsAService && Utils.isBLEActive(ctx.getApplicationContext()))
        {
            try
            {

                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        healthUpdateCompleted = false;
                        runTaskSensorValidation();
                    }
                }, Constants.SCAN_WINDOW_FOR_SERVICE_SENSORS);


            } catch (Exception ex)
            {
                ;
            }
        }
    }


    /**
     * Builds a new listener each time and fetches the SensorManager lazily, because a stop clears
     * mSensorManager. Registration needs the manager, listener and sensor all non-null; otherwise
     * a restart is requested.
     */
    private synchronized void startAccelerometerSensorListener()
    {
        try
        {
            SensorEventListener = getAccelerometerListener();
            if (mSensorManager == null)
                mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);


            if (mSensorManager != null && SensorEventListener != null && mAccelerometer != null)
                mSensorManager.registerListener(
                        SensorEventListener,
                        mAccelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
            else
                scheduleAServiceRestartAtOSLevel();
        } catch (Exception ex)
        {
            // Unregisters after a failed registration, so a partial one does not keep delivering
            // events.
            try
            {
                if (mSensorManager != null)
                    mSensorManager.unregisterListener(SensorEventListener);

            } catch (Exception ex2)
            {

            }
            scheduleAServiceRestartAtOSLevel();
        }
    }

    /**
     * Returns true whenever no exception occurred, including when nothing was registered. Clearing
     * all three fields makes the next start look everything up again.
     */
    private synchronized boolean stopAccelerometerSensorListener()
    {
        boolean sensor = false;
        try
        {
            if (mSensorManager != null && SensorEventListener != null)
            {
                mSensorManager.unregisterListener(SensorEventListener);
                SensorEventListener = null;
                mAccelerometer = null;
                mSensorManager = null;
            }

            sensor = true;

        } catch (Exception ex)
        {

            sensor = false;

        }

        return sensor;

    }

    /**
     * Builds the listener whose events drive movement detection; all the state it reads and writes
     * lives in this object's fields.
     */
    private SensorEventListener getAccelerometerListener()
    {
        return new SensorEventListener()
        {
            @Override
            public synchronized void onSensorChanged(SensorEvent event)
            {
                float x, y, z;
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];
                boolean isMovementDetected = false;

                try
                {
                    if (accelerometerSensorRecord != null)
                    {
                        // The record holds three X/Y/Z slots used as a ring, and activeIndex names
                        // the slot with the latest stored reading.
                        int activeIndex = accelerometerSensorRecord.get_activeReadingIndex();

                        if (activeIndex == 1)
                        {
                            mLastX = Float.valueOf(accelerometerSensorRecord.get_sensorRead1_X());
                            mLastY = Float.valueOf(accelerometerSensorRecord.get_sensorRead1_Y());
                            mLastZ = Float.valueOf(accelerometerSensorRecord.get_sensorRead1_Z());

                        }

                        if (activeIndex == 2)
                        {
                            mLastX = Float.valueOf(accelerometerSensorRecord.get_sensorRead2_X());
                            mLastY = Float.valueOf(accelerometerSensorRecord.get_sensorRead2_Y());
                            mLastZ = Float.valueOf(accelerometerSensorRecord.get_sensorRead2_Z());

                        }

                        if (activeIndex == 3)
                        {
                            mLastX = Float.valueOf(accelerometerSensorRecord.get_sensorRead3_X());
                            mLastY = Float.valueOf(accelerometerSensorRecord.get_sensorRead3_Y());
                            mLastZ = Float.valueOf(accelerometerSensorRecord.get_sensorRead3_Z());

                        }

                        // Compares magnitudes per axis, so a sign flip counts as no change: a last
                        // X of -2.0 and a new X of 2.0 give |2.0 - 2.0| = 0.
                        float velocityX = Math.abs(Math.abs(mLastX) - Math.abs(x));
                        float velocityY = Math.abs(Math.abs(mLastY) - Math.abs(y));
                        float velocityZ = Math.abs(Math.abs(mLastZ) - Math.abs(z));


                        // Any single axis above ACCELEROMETER_NOISE_THRESHOLD counts as movement.
                        // Otherwise nothing is stored and the listener keeps running until the
                        // delayed stop.
                        if (velocityZ > Constants.ACCELEROMETER_NOISE_THRESHOLD ||
                                velocityY > Constants.ACCELEROMETER_NOISE_THRESHOLD ||
                                velocityX > Constants.ACCELEROMETER_NOISE_THRESHOLD)
                            isMovementDetected = true;


                        int newIndex = 1;
                        if (isMovementDetected)
                        {
                            // Advances the ring: 1 goes to 2, 2 goes to 3, and 3 wraps to 1; an
                            // index of 0 gives 1.
                            if (activeIndex == 3)
                                newIndex = 1;
                            else
                                newIndex = activeIndex + 1;

                            // Stores absolute values, matching how the comparison above treats
                            // them.
                            mLastX = Math.abs(x);
                            mLastY = Math.abs(y);
                            mLastZ = Math.abs(z);


                            if (newIndex == 1)
                            {
                                accelerometerSensorRecord.set_sensorRead1_X(String.valueOf(mLastX));
                                accelerometerSensorRecord.set_sensorRead1_Y(String.valueOf(mLastY));
                                accelerometerSensorRecord.set_sensorRead1_Z(String.valueOf(mLastZ));

                            }

                            if (newIndex == 2)
                            {
                                accelerometerSensorRecord.set_sensorRead2_X(String.valueOf(mLastX));
                                accelerometerSensorRecord.set_sensorRead2_Y(String.valueOf(mLastY));
                                accelerometerSensorRecord.set_sensorRead2_Z(String.valueOf(mLastZ));

                            }

                            if (newIndex == 3)
                            {
                                accelerometerSensorRecord.set_sensorRead3_X(String.valueOf(mLastX));
                                accelerometerSensorRecord.set_sensorRead3_Y(String.valueOf(mLastY));
                                accelerometerSensorRecord.set_sensorRead3_Z(String.valueOf(mLastZ));

                            }

                            accelerometerSensorRecord.set_activeReadingIndex(newIndex);
                            DateFormat dateFormater = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                            Date currDate = new Date();

                            // Parses the stored date text with Date(String). Text it cannot parse
                            // throws, and the catch below then requests a restart and stops the
                            // listener.
                            Date updateDate = new Date(accelerometerSensorRecord.get_update_date());

                            // The record is written only when its stored date is earlier than now;
                            // otherwise the new slot values stay only in memory on
                            // accelerometerSensorRecord.
                            if (updateDate.getTime() < currDate.getTime())
                            {
                                accelerometerSensorRecord.set_update_date(dateFormater.format(currDate).toString());
                                dbGardien.updateSensor(accelerometerSensorRecord);
                                showDebugInfo("Updating sensor record in DB");
                            }

                            // One detected movement ends the window, so each cycle stores at most
                            // one new reading.
                            stopAccelerometerSensorListener();
                        }
                    }

                } catch (Exception ex)
                {
                    showDebugInfo("Error in sensor. Exception " + ex.getMessage());
                    scheduleAServiceRestartAtOSLevel();
                    stopAccelerometerSensorListener();

                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
                // not used
            }
        };
    }

    /**
     * Receives status text from the listener. It does nothing here, so only an override sees the
     * messages.
     */
    protected void showDebugInfo(String data)
    {
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending Runnable and message on
     * mHandler.
     */
    private void cancelHandlers()
    {

        try
        {
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
        } catch (Exception ex)
        {
            ;
        }

    }
}
