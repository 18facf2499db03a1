/*
 * Runs timed alarm protocols over the latest scan record of each configured device. When a step
 * becomes due, it raises escalating notifications, SMS messages and emails. Constructing the
 * object runs one pass at once. When a Service is supplied, each pass ends by posting the next
 * pass on mHandler after a fixed delay, as long as Utils still reports a baby-in or cable-out
 * state or an active BLE, so passes chain until that state clears. Within a pass, each device runs
 * through independent protocol blocks; each block decides from time windows and the device's last
 * logged step whether a step is due. A fired step writes a new scan-log row carrying the step
 * string, and later passes read that row back so the step is not repeated.
 */
package com.sollavel.gardiensm.androidservices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;
import android.os.Message;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSensors;
import com.sollavel.gardiensm.email.EmailFunctions;
import com.sollavel.gardiensm.gps.GpsFunctions;
import com.sollavel.gardiensm.sms.SmsFunctions;
import com.sollavel.gardiensm.utils.AlarmFunctions;
import com.sollavel.gardiensm.utils.NotificationsUtils;
import com.sollavel.gardiensm.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmProtocolProcess{
	private static final String TAG = "AlarmProtocolProcess";
	/**
	 * Opened once in alarmProtocolProcess and used for every lookup in a pass, including the
	 * passes chained through mHandler. The notify helpers open their own GardienDBHandler for
	 * writes. executeAlarmProtocol relies on this field already being set, which the constructor
	 * guarantees by calling alarmProtocolProcess before any pass is scheduled.
	 */
	private GardienDBHandler dbGardien;
	private Context ctx;
	/**
	 * Shared mutable state: every protocol block overwrites this icon just before calling its
	 * execute helper, and the helper passes the field to NotificationsUtils.pushNotification.
	 * Because the helpers read the field rather than a parameter, setting the icon must stay ahead
	 * of the helper call in each block.
	 */
	private int notification_icon = R.drawable.notification_icon;
	/**
	 * True only when the constructor received a Service. It gates foreground handling, the
	 * self-rescheduling of passes and the OS-level restart request. Without a Service, the object
	 * therefore runs exactly one pass, from the constructor, and never posts another.
	 */
	private boolean IsAService = Boolean.FALSE;
	/**
	 * Passed as the last argument of every pushNotification call; nothing in this class changes it
	 * from false.
	 */
	boolean isSetPersistentNotification = Boolean.FALSE;

	/**
	 * Field initialisers, including mHandler, run before this body, so the handler already exists
	 * when the first pass tries to schedule the next one. ctx must be assigned before
	 * alarmProtocolProcess runs, because every later step reads the field rather than the
	 * parameter.
	 */
	public AlarmProtocolProcess(Context context, Service localService){
		ctx = context;
		if(localService != null)
		{
			IsAService = Boolean.TRUE;
		}

		alarmProtocolProcess(context, localService);
	}

	/**
	 * Entry point for the first pass. For a service, it first calls
	 * GardienServicesUtils.handleForegroundProcess with the alarm service intent id. It then opens
	 * the database handler and runs the pass. An exception escaping either step, including one
	 * thrown by the handler constructor, skips the normal scheduling at the end of the pass and
	 * asks for an OS-level restart instead.
	 */
	private synchronized void alarmProtocolProcess(Context context, Service localService)
	{
		if(IsAService)
		{
			GardienServicesUtils.handleForegroundProcess(localService, ctx, Constants.ALARM_ALARM_SERVICE_INTENT_ID, "AlarmProtocolProcess");
		}
		try{
			dbGardien = new GardienDBHandler(ctx);

			executeAlarmProtocol();
		}catch(Exception e)
		{
			scheduleAServiceRestartAtOSLevel();
		}
	}

	/**
	 * Chains the next pass; only a service does this. cancelHandlers runs first, so at most one
	 * pass is ever pending on mHandler, however many times this method is called. The next pass is
	 * posted only while Utils reports a baby-in or cable-out state or active BLE; otherwise the
	 * chain stops here and no further pass is posted. A failure while checking or posting falls
	 * back to the OS-level restart request.
	 */
	private void scheduleANewAlarmProtocolValidation()
	{
		if(IsAService)
		{
			try{
				this.cancelHandlers();
				boolean babyInOrCableOut = Utils.isBABYINorCableOut(ctx);
				boolean bleActive = Utils.isBLEActive(ctx);
				if(babyInOrCableOut || bleActive)
				{
					// The runnable runs executeAlarmProtocol on the Looper that mHandler is bound
					// to, after SCAN_WINDOW_FOR_SERVICE_ALARM_PROTOCOL milliseconds. That pass
					// ends by calling this method again, which forms the repeating loop.
					this.mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run() {
							executeAlarmProtocol();
						}
					}, Constants.SCAN_WINDOW_FOR_SERVICE_ALARM_PROTOCOL);
				}
			}catch(Exception e)
			{
				scheduleAServiceRestartAtOSLevel();
			}
		}
	}

	/**
	 * One full pass. It first derives three pass-wide flags: isLocationOn, isBluetoothOn and
	 * promptForAlert. It then walks the device list: for each device it reads the current scan
	 * record and runs the protocol blocks in a fixed order. Each block sits in its own try, so a
	 * failure inside one block does not stop the later blocks or the loop. After the loop, the
	 * next pass is scheduled; a failed device-list read also schedules it, then returns early.
	 */
	@SuppressLint("UseValueOf")
	private void executeAlarmProtocol()
	{
		boolean isBluetoothOn = Boolean.FALSE;
		// promptForAlert starts true, and only the Bluetooth check below can clear it. It gates
		// the accelerometer and baby-left blocks, which raise no alert while it is false.
		boolean promptForAlert = Boolean.TRUE;
		boolean isLocationOn;
		//Check if GPS is on
		try{
			// Location counts as off only on a device that Utils lists as incompatible and whose
			// GPS is off. On every other device, and whenever this check throws, it is treated as
			// on, so the location-gated protocols still run.
			if(Utils.isDeviceListedAsIncompatible() && !new GpsFunctions(ctx).isGPSOn())
			{
				isLocationOn = Boolean.FALSE;
			}
			else
			{
				isLocationOn = Boolean.TRUE;
			}
		}catch(Exception e)
		{
			isLocationOn = Boolean.TRUE;
		}

		//Check if Basic Bluetooth is on
		try{
			// isBluetoothOn gates most blocks below and is the trigger of the BLE Off block, which
			// runs only when it is false. If this section throws, isBluetoothOn keeps the value it
			// held when the exception hit, and promptForAlert is forced back to true.
			final BluetoothManager bluetoothManager =
					(BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

			if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
			{
				isBluetoothOn = Boolean.TRUE;

				// Suppresses the prompt-gated alerts for 40 s after the latest Bluetooth-on
				// record. Example: for a record created at 12:00:00 and a pass at 12:00:30,
				// 12:00:00 + 40 000 ms = 12:00:40 is still ahead of now, so promptForAlert becomes
				// false. On a pass at 12:00:41 it stays true.
				TableScanLogging lastBluetoothRecord = dbGardien.getTopScanRecordByProtocolStatus(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_ON_STRING);
				if(lastBluetoothRecord != null)
				{
					long lastRecordTime = new Date(lastBluetoothRecord.get_creation_date()).getTime() + 40000L;
					if(lastRecordTime > new Date().getTime())
					{
						promptForAlert = Boolean.FALSE;
					}
				}
			}
			else
			{
				isBluetoothOn = Boolean.FALSE;
				// With the adapter missing or disabled, promptForAlert is cleared together with
				// isBluetoothOn.
				promptForAlert = Boolean.FALSE;
			}
		}catch(Exception e)
		{
			promptForAlert = Boolean.TRUE;
		}

		List<TableConfiguredDevices> allDeviceList;
		// A failed device read ends this pass early but still schedules the next one, so a single
		// database error does not end the chain.
		try{
			allDeviceList = dbGardien.getAllDevices(true);
		}catch(Exception e)
		{
			//Schedule New Task
			scheduleANewAlarmProtocolValidation();
			return;
		}
		// A null list skips the loop entirely. Control then falls through to scheduling the next
		// pass without writing the heartbeat.
		if(allDeviceList != null)
		{
			// The loop has no condition of its own. It ends either at the size check below, or at
			// a failure while reading a device entry or its scan record, which breaks out without
			// a heartbeat.
			for(int i = 0; ; i++)
			{
				TableScanLogging scanRecord;
				String macAddress;
				boolean isPrimary;
				try{
					// The heartbeat, keyed by the AlarmProtocolService class name, is written only
					// when the index reaches the list size, that is, after every device entry was
					// read. An empty list writes it on the first iteration.
					if(i >= allDeviceList.size())
					{
						GardienServicesUtils.updateHeartBeat(ctx, AlarmProtocolService.class.getName());
						break;
					}
					macAddress = allDeviceList.get(i).get_mac_address().trim();
					// The returned record is this device's state for the whole pass. Its flag,
					// creation and update dates, temperature, battery, protocol status and id feed
					// every block below. It may be null, and several blocks test for that before
					// using it.
					scanRecord = dbGardien.getTopScanRecordByMac(macAddress, TableScanLogging.KEY_COL11_UPDATEDATE, "", Boolean.FALSE, null, null, Boolean.FALSE, null, null, Boolean.TRUE, null, null, null);
					isPrimary = allDeviceList.get(i).get_isPrimary() == 1;
				}catch(Exception e)
				{
					break;
				}

				// Secondary devices run only the three secondary blocks below and then continue to
				// the next device, skipping every primary block. If
				// GARDIEN_ENABLE_PRIMARY_PROTOCOL is false, every device, secondary or not, goes
				// through the primary blocks instead.
				if(!isPrimary && Constants.GARDIEN_ENABLE_PRIMARY_PROTOCOL)
				{
					/**Secondary Device Alarm Protocol**/
					try{
						// Runs only while the current record has the baby-in flag. Steps are
						// anchored on the latest secondary-device protocol record, so each
						// threshold is measured from the previously logged step rather than from
						// the scan.
						if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
						{
							String notification_text = "";
							String protocolStep = "";
							boolean isAlarmDetected = Boolean.FALSE;
							int notification_id = 0;
							// The record returned here is compared with the step strings below, so
							// it serves as the device's latest logged secondary-device step.
							TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_SECONDARY_DEVICE);
							long secDevRecMillis = 0;
							// Step 1 fires when no secondary-device step was ever logged for this
							// device, or when the current scan was created after the last logged
							// step, which means a newer baby-in session began since then.
							boolean IsLatestScan = lastProtocolRecord == null;
							if(!IsLatestScan)
							{
								long scanTimeMillis = new Date(scanRecord.get_creation_date()).getTime();
								secDevRecMillis = new Date(lastProtocolRecord.get_creation_date()).getTime();
								IsLatestScan = scanTimeMillis > secDevRecMillis;
							}
							if(IsLatestScan)
							{
								notification_icon = R.drawable.ic_alert_connection_device_white;
								notification_text = ctx.getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP1_NOTIFICATION);
								protocolStep = Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_1_STRING;
								isAlarmDetected = Boolean.TRUE;
								notification_id = Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1;
							}
							else
							{
								// Step 3 is terminal. Once it is the latest logged step, neither
								// step 2 nor step 3 fires again until a newer scan makes
								// IsLatestScan true and restarts at step 1.
								boolean isSecondaryDeviceProtocolTerminated = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_3_STRING);
								DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
								// Formatting now with the database date format and parsing it back
								// gives the current time at that format's precision, parsed
								// through the same Date(String) path as the stored dates. The
								// comparisons against stored creation dates are therefore like for
								// like.
								long currentGardienTimeMillis = new Date(dateFormat.format(new Date())).getTime();
								// Example with illustrative thresholds STEP2 = 60 000 ms and STEP3
								// = 180 000 ms: a step 1 logged at T makes step 2 due from T + 60
								// s. Step 2's own record then becomes the anchor, so step 3 is due
								// 180 s after step 2 was logged, not after step 1.
								long firstLimitToTriggerProtocol = secDevRecMillis + Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_THRESHOLD_STEP2;
								long secondLimitToTriggerProtocol = secDevRecMillis + Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_THRESHOLD_STEP3;
								// Dismissal is looked up by the current scan's id and blocks steps
								// 2 and 3; step 1 ignores it.
								boolean flgDismissedAlarm = Utils.checkAlarmWasDismissed(ctx, scanRecord.get_id());
								// Step 2 needs no dismissal, the first limit reached, the
								// thresholds in ascending order and step 2 not already the latest
								// step, so it fires at most once per anchor.
								if(!isSecondaryDeviceProtocolTerminated && !flgDismissedAlarm
										&& firstLimitToTriggerProtocol <= currentGardienTimeMillis && firstLimitToTriggerProtocol < secondLimitToTriggerProtocol
										&& !lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_2_STRING))
								{
									notification_icon = R.drawable.ic_alert_connection_device_white;
									notification_text = ctx.getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP2_NOTIFICATION);
									protocolStep = Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_2_STRING;
									isAlarmDetected = Boolean.TRUE;
									notification_id = Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP2;
								}
								// Evaluated after step 2 and overwriting its values. If a late
								// pass finds both steps due, for example when step 1 is the latest
								// step and more than STEP3 has passed, only step 3 is notified.
								if(!isSecondaryDeviceProtocolTerminated && !flgDismissedAlarm
										&& secondLimitToTriggerProtocol <= currentGardienTimeMillis
										&& !lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_3_STRING))
								{
									notification_icon = R.drawable.ic_alert_connection_device_white;
									notification_text = ctx.getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP3_NOTIFICATION);
									protocolStep = Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_3_STRING;
									isAlarmDetected = Boolean.TRUE;
									notification_id = Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3;
								}
							}

							if(isAlarmDetected)
							{
								// The same text fills both text parameters. The helper logs the
								// step as a scan row with the step string as protocol status,
								// which the lookup above returns on the next pass.
								executeSecondaryDeviceAlarmProtocolNotifications(notification_text, notification_id, notification_text, scanRecord, protocolStep);
							}
						}
					}catch(Exception e)
					{

					}

					/**Baby Still In Protocol (Secondary Device)**/
					try{
						DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						long scanUpdateTime = new Date(scanRecord.get_update_date()).getTime();
						long currentGardienTime = new Date(dateFormat.format(new Date())).getTime();
						// Requires Bluetooth and location, the baby-in flag and a scan updated no
						// more than 20 s before now. For example, an update at 12:00:00 still
						// qualifies at 12:00:20 but not at 12:00:21.
						if(isBluetoothOn && isLocationOn && scanRecord != null && scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)
								&& scanUpdateTime + 20000L >= currentGardienTime)
						{
							// Uses the same baby-still-in group as the primary block further down,
							// so alarms logged by either one reset this timer.
							TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BABY_STILL_IN_PROTOCOL);
							long scanCreationTime = new Date(scanRecord.get_creation_date()).getTime();
							boolean isBabyStillInAlarmDue = Boolean.FALSE;
							// The alarm repeats every THRESHOLD_STEP1. With no earlier
							// baby-still-in record, the interval is measured from the scan's
							// creation. Otherwise it is measured from whichever is later, the last
							// alarm or the scan creation, so a new session restarts the count. If
							// both times are exactly equal, neither branch holds and nothing
							// fires.
							if(lastProtocolRecord == null)
							{
								if(currentGardienTime > scanCreationTime + Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1)
								{
									isBabyStillInAlarmDue = Boolean.TRUE;
								}
							}
							else
							{
								long checkForSecDevAlarmTime = new Date(lastProtocolRecord.get_creation_date()).getTime();
								if(checkForSecDevAlarmTime > scanCreationTime && currentGardienTime > checkForSecDevAlarmTime + Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1
										|| checkForSecDevAlarmTime < scanCreationTime && currentGardienTime > scanCreationTime + Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1)
								{
									isBabyStillInAlarmDue = Boolean.TRUE;
								}
							}

							if(isBabyStillInAlarmDue)
							{
								notification_icon = R.drawable.ic_babyin_magenta_white1x;
								String notification_text = ctx.getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_BABY_STILL_IN_PROTOCOL_STEP1_NOTIFICATION);
								// The secondary notification id and step string keep this alarm's
								// log row and notification apart from the primary baby-still-in
								// alarm.
								executeBabyStillInAlarmProtocolNotifications(notification_text, Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1_SECONDARY, notification_text, scanRecord, Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING_SECONDARY);
							}
						}
					}catch(Exception e)
					{

					}

					/**Cable Out Alarm Protocol (Secondary Device)**/
					if(isBluetoothOn && isLocationOn)
					{
						try{
							// Runs only for a cable-out record. Every window is measured from the
							// creation date of that cable-out scan record, not from any logged
							// step.
							if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT))
							{
								String notification_text = "";
								String protocolStep = "";
								DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
								Date current_gardien_time = new Date(dateFormat.format(new Date()));
								long cableOutDateMillis = new Date(scanRecord.get_creation_date()).getTime();
								boolean flgDismissedAlarm = Utils.checkAlarmWasDismissed(ctx, scanRecord.get_id());
								long currentGardienTime = current_gardien_time.getTime();
								long firstIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP1;
								long secondIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP2;
								long thirdIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP3;
								long fourthIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP4;
								long fifthIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP5;
								long sixthIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP6;
								long seventhIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP7;
								// The latest cable-out step row for this device decides which step
								// counts as already sent.
								TableScanLogging lastCableOutRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_CABLE_OUT_STATUS);
								// Nothing fires unless at least one cable-out protocol record
								// already exists for this device. A null result here stops the
								// whole block, including step 1.
								if(lastCableOutRecord != null)
								{
									boolean isStepExecuted = Boolean.FALSE;
									boolean isAlarmDetected = Boolean.FALSE;
									int notification_id = 1;
									// Step k is due strictly inside (cableOut + STEPk, cableOut +
									// STEPk+1). It is skipped when it is already the latest logged
									// step or the scan was dismissed. Example with illustrative
									// STEP1 = 60 s and STEP2 = 120 s: for a cable-out at 12:00:00,
									// step 1 is due from just after 12:01:00 until just before
									// 12:02:00. At exactly 12:01:00, no step fires.
									if(!isStepExecuted && !flgDismissedAlarm && firstIntervalAlarm < currentGardienTime && currentGardienTime < secondIntervalAlarm)
									{
										isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING_SECONDARY);
										if(!isStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING_SECONDARY;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP1_NOTIFICATION_SECONDARY);
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
										}
									}
									if(!isStepExecuted && !flgDismissedAlarm && secondIntervalAlarm < currentGardienTime && currentGardienTime < thirdIntervalAlarm)
									{
										isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING_SECONDARY);
										if(!isStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING_SECONDARY;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP2_NOTIFICATION_SECONDARY);
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
										}
									}
									if(!isStepExecuted && !flgDismissedAlarm && thirdIntervalAlarm < currentGardienTime && currentGardienTime < fourthIntervalAlarm)
									{
										isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING_SECONDARY);
										if(!isStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING_SECONDARY;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP3_NOTIFICATION_SECONDARY);
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
										}
									}
									if(!isStepExecuted && !flgDismissedAlarm && fourthIntervalAlarm < currentGardienTime && currentGardienTime < fifthIntervalAlarm)
									{
										isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING_SECONDARY);
										if(!isStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING_SECONDARY;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP4_NOTIFICATION_SECONDARY);
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
										}
									}
									if(!isStepExecuted && !flgDismissedAlarm && fifthIntervalAlarm < currentGardienTime && currentGardienTime < sixthIntervalAlarm)
									{
										isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING_SECONDARY);
										if(!isStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING_SECONDARY;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP5_NOTIFICATION_SECONDARY);
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
										}
									}
									if(!isStepExecuted && !flgDismissedAlarm && sixthIntervalAlarm < currentGardienTime && currentGardienTime < seventhIntervalAlarm)
									{
										isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING_SECONDARY);
										if(!isStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING_SECONDARY;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP6_NOTIFICATION_SECONDARY);
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
										}
									}
									// Past the last threshold, step 7 fires if it is not the
									// latest step, or if the newest step-7 record is more than 10
									// 800 000 ms old. For example, a step 7 logged at 09:00:00
									// fires again on the first pass after 12:00:00. Unlike the
									// earlier steps, this check does not read flgDismissedAlarm.
									if(!isStepExecuted && seventhIntervalAlarm < currentGardienTime)
									{
										boolean isFinalStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING_SECONDARY);
										if(isFinalStepExecuted)
										{
											TableScanLogging lastRecordStepSeven = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING_SECONDARY, null);
											//The final step is repeated every three hours
											if(lastRecordStepSeven != null && new Date(lastRecordStepSeven.get_creation_date()).getTime() + 10800000L < currentGardienTime)
											{
												isFinalStepExecuted = Boolean.FALSE;
											}
										}
										if(!isFinalStepExecuted)
										{
											notification_icon = R.drawable.ic_alert_carseat_sensor_white;
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP7_NOTIFICATION_SECONDARY);
											protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING_SECONDARY;
											isAlarmDetected = Boolean.TRUE;
											notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7_SECONDARY;
										}
									}
									if(isAlarmDetected)
									{
										// The notification text is passed twice; the cable-out
										// helper logs the step and pushes the notification, but
										// sends no SMS.
										executeCableOutAlarmProtocolNotifications(notification_text, notification_id, notification_text, scanRecord, protocolStep);
									}
								}
							}
						}catch(Exception e)
						{

						}
					}
					// Secondary devices stop here, so none of the primary blocks below run for
					// them.
					continue;
				}

				/**Temperature Alarm Protocol**/
				if(isBluetoothOn && isLocationOn)
				{
					try{
						DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						Date current_gardien_time = new Date(dateFormat.format(new Date()));
						// Only a scan updated within the last 25 s is judged, so a stale reading
						// raises nothing. For example, an update at 12:00:00 passes at 12:00:24
						// but fails at 12:00:25, where the two sides are equal.
						if(new Date(scanRecord.get_update_date()).getTime() > current_gardien_time.getTime() - 25000L)
						{
							// A temperature that is null or the no-data marker skips the block. A
							// value that is not an integer string makes Integer.valueOf throw,
							// which the surrounding catch absorbs, so no temperature alarm is
							// raised for that pass.
							if(scanRecord != null && scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)
									&& scanRecord.get_temperature() != null && !Constants.NO_AVAILABLE_DATA_STRING.equals(scanRecord.get_temperature()))
							{
								String temperatureValue = scanRecord.get_temperature();
								/***High Temperature Threshold Protocol***/
								if(Integer.valueOf(temperatureValue) >= Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_UPPER_THRESHOLD_STEP1)
								{
									// High and low alarms share one lookup of the temperature
									// group, so only the latest temperature step counts. A high
									// alarm following a low one is therefore not treated as
									// already executed.
									TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_TEMPERATURE_STATUS);
									boolean isTemperatureAlarmStepOneExecuted;
									if(lastProtocolRecord != null)
									{
										isTemperatureAlarmStepOneExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING);
										Date latestTemperatureStepOneRecord = new Date(lastProtocolRecord.get_creation_date());
										TableScanLogging babyInTableScanLogRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS);
										// A baby-on-board record newer than the last step means a
										// new session began, so the step is allowed again.
										// Independently, the step also repeats once
										// NOTIFICATION_FREQUENCY_STEP1 has passed since it was
										// logged.
										if(babyInTableScanLogRecord != null
												&& new Date(babyInTableScanLogRecord.get_creation_date()).getTime() > latestTemperatureStepOneRecord.getTime())
										{
											isTemperatureAlarmStepOneExecuted = Boolean.FALSE;
										}
										if(isTemperatureAlarmStepOneExecuted && latestTemperatureStepOneRecord.getTime() + Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_NOTIFICATION_FREQUENCY_STEP1 < current_gardien_time.getTime())
										{
											isTemperatureAlarmStepOneExecuted = Boolean.FALSE;
										}
									}
									else
									{
										isTemperatureAlarmStepOneExecuted = Boolean.FALSE;
									}
									if(!isTemperatureAlarmStepOneExecuted)
									{
										notification_icon = R.drawable.ic_alert_temperature_white;
										// The reading is inserted between the two message parts
										// with a Fahrenheit label; no unit conversion is applied.
										String notification_text = ctx.getString(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
										executeTemperatureAlarmProtocolNotifications(notification_text, Constants.ALARM_NOTIFICATION_ID_HIGH_TEMPERATURE_STEP1, notification_text, scanRecord, Constants.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING);
									}
								}
								/***Low Temperature Threshold Protocol***/
								if(Integer.valueOf(temperatureValue) <= Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_LOWER_THRESHOLD_STEP1)
								{
									TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_TEMPERATURE_STATUS);
									boolean isTemperatureAlarmStepOneExecuted;
									if(lastProtocolRecord != null)
									{
										isTemperatureAlarmStepOneExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING);
										Date latestTemperatureStepOneRecord = new Date(lastProtocolRecord.get_creation_date());
										TableScanLogging babyInTableScanLogRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS);
										if(babyInTableScanLogRecord != null
												&& new Date(babyInTableScanLogRecord.get_creation_date()).getTime() > latestTemperatureStepOneRecord.getTime())
										{
											isTemperatureAlarmStepOneExecuted = Boolean.FALSE;
										}
										if(isTemperatureAlarmStepOneExecuted && latestTemperatureStepOneRecord.getTime() + Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_NOTIFICATION_FREQUENCY_STEP1 < current_gardien_time.getTime())
										{
											isTemperatureAlarmStepOneExecuted = Boolean.FALSE;
										}
									}
									else
									{
										isTemperatureAlarmStepOneExecuted = Boolean.FALSE;
									}
									if(!isTemperatureAlarmStepOneExecuted)
									{
										notification_icon = R.drawable.ic_alert_temperature_white;
										String notification_text = ctx.getString(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
										executeTemperatureAlarmProtocolNotifications(notification_text, Constants.ALARM_NOTIFICATION_ID_LOW_TEMPERATURE_STEP1, notification_text, scanRecord, Constants.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING);
									}
								}
							}
						}
					}catch(Exception e)
					{

					}
				}

				/**Battery Alarm Protocol**/
				if(isBluetoothOn && isLocationOn && scanRecord != null)
				{
					try{
						// Unlike most blocks, there is no flag or freshness check. Any numeric
						// battery level at or below the threshold on the current record triggers,
						// as long as Bluetooth and location are on.
						if(scanRecord.get_battery() != null && !Constants.NO_AVAILABLE_DATA_STRING.equals(scanRecord.get_battery()))
						{
							String batteryvalue = scanRecord.get_battery();
							if(Integer.valueOf(batteryvalue) <= Constants.GARDIEN_ALARM_BATTERY_PROTOCOL_PERCENTAGE_THRESHOLD_STEP1)
							{
								TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BATTERY_STATUS);
								boolean isBatteryAlarmExecuted;
								if(lastProtocolRecord != null)
								{
									// Executed means the latest battery-group step is step 1. The
									// frequency check below then allows it to fire again once
									// NOTIFICATION_FREQUENCY_STEP1 has elapsed since that record.
									isBatteryAlarmExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP_1_STRING);
									DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
									Date current_gardien_time = new Date(dateFormat.format(new Date()));
									Date lastBatteryAlarmDate = new Date(lastProtocolRecord.get_creation_date());
									//The battery alarm is repeated once a day
									if(isBatteryAlarmExecuted && lastBatteryAlarmDate.getTime() + Constants.GARDIEN_ALARM_BATTERY_PROTOCOL_NOTIFICATION_FREQUENCY_STEP1 < current_gardien_time.getTime())
									{
										isBatteryAlarmExecuted = Boolean.FALSE;
									}
								}
								else
								{
									isBatteryAlarmExecuted = Boolean.FALSE;
								}
								if(!isBatteryAlarmExecuted)
								{
									notification_icon = R.drawable.ic_alert_battery;
									String notification_text = ctx.getString(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + batteryvalue + "%)" + ctx.getString(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP1_NOTIFICATION_PART2);
									// Besides logging and notifying, this helper also texts
									// notification_text to the local user, with no location
									// attached.
									executeBatteryAlarmProtocolNotifications(notification_text, Constants.ALARM_NOTIFICATION_ID_BATTERY_STEP1, notification_text, scanRecord, Constants.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP_1_STRING);
								}
							}
						}
					}catch(Exception e)
					{

					}
				}

				/**Accelerometer Alarm Protocol**/
				if(isBluetoothOn && isLocationOn && promptForAlert)
				{
					try{
						DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						long currentGardienTime = new Date(dateFormat.format(new Date())).getTime();
						// Needs the baby-in flag and a scan updated within the last 40 s. All
						// windows are anchored on the accelerometer sensor's update date, and only
						// when that date is later than the scan's creation, so only a sensor
						// update made after the current baby-in scan starts the alarm.
						if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
						{
							long accScanMillisecondsDate = new Date(scanRecord.get_update_date()).getTime();
							long scanCreationMillis = new Date(scanRecord.get_creation_date()).getTime();
							if(accScanMillisecondsDate > currentGardienTime - 40000L)
							{
								// The sensor row is looked up by the platform's accelerometer type
								// constant converted to a string. Without a row or an update date,
								// the block does nothing.
								TableSensors accelerometerSensor = dbGardien.getSensorBySensorType(String.valueOf(Sensor.TYPE_ACCELEROMETER), true);
								if(accelerometerSensor != null && accelerometerSensor.get_update_date() != null)
								{
									TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_ACCELEROMETER_STATUS);
									if(lastProtocolRecord != null)
									{
										new Date(lastProtocolRecord.get_creation_date()).getTime();
									}
									long accSensorInstallationMills = new Date(accelerometerSensor.get_update_date()).getTime();
									if(accSensorInstallationMills > scanCreationMillis)
									{
										long firstAlarmInterval = accSensorInstallationMills + Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP2;
										long secondAlarmInterval = accSensorInstallationMills + Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP3;
										long thirdAlarmInterval = accSensorInstallationMills + Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP4;
										long fourthAlarmInterval = accSensorInstallationMills + Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_SITUATION_SOLVED;
										//Only an alarm logged after the sensor update counts as already executed
										boolean isPreviousRecordValid = lastProtocolRecord != null && lastProtocolRecord.get_protocol_status() != null
												&& accSensorInstallationMills > scanCreationMillis
												&& new Date(lastProtocolRecord.get_creation_date()).getTime() > accSensorInstallationMills;
										boolean isAlarmStepExecuted = Boolean.FALSE;
										boolean isAlarmDetected = Boolean.FALSE;
										boolean isFinalStep = Boolean.FALSE;
										int notification_id = 1;
										String notification_text = "";
										String protocolStep = "";
										String smsMessage = "";
										String carInformation = "";

										// With ascending thresholds, the four windows are disjoint
										// with exclusive ends, so at most one of these blocks runs
										// per pass: (acc+STEP1, acc+STEP2), (acc+STEP2,
										// acc+STEP3), (acc+STEP3, acc+STEP4) and (acc+STEP4,
										// acc+SITUATION_SOLVED). Logged step strings run one ahead
										// of the resource and id names: the first window logs
										// STEP_1 with the STEP0 text.
										if(accSensorInstallationMills + Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_THRESHOLD_STEP1 < currentGardienTime && currentGardienTime < firstAlarmInterval)
										{
											// A logged step counts only when
											// isPreviousRecordValid, meaning it was recorded after
											// the current sensor update. An older record of the
											// same step lets the step fire again.
											isAlarmStepExecuted = isPreviousRecordValid && lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_1_STRING);
											if(!isAlarmStepExecuted)
											{
												notification_icon = R.drawable.ic_alert_movement_white;
												protocolStep = Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_1_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP0_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP0;
												isAlarmDetected = Boolean.TRUE;
											}
										}
										if(firstAlarmInterval < currentGardienTime && currentGardienTime < secondAlarmInterval)
										{
											if(isPreviousRecordValid)
											{
												isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_2_STRING);
											}
											if(!isAlarmStepExecuted)
											{
												notification_icon = R.drawable.ic_alert_movement_white;
												protocolStep = Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_2_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP1_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP1;
												isAlarmDetected = Boolean.TRUE;
											}
										}
										if(secondAlarmInterval < currentGardienTime && currentGardienTime < thirdAlarmInterval)
										{
											if(isPreviousRecordValid)
											{
												isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_3_STRING);
											}
											if(!isAlarmStepExecuted)
											{
												notification_icon = R.drawable.ic_alert_movement_white;
												protocolStep = Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_3_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP2_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP2;
												isAlarmDetected = Boolean.TRUE;
											}
										}
										if(thirdAlarmInterval < currentGardienTime && currentGardienTime < fourthAlarmInterval)
										{
											if(isPreviousRecordValid)
											{
												isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING);
											}
											if(!isAlarmStepExecuted)
											{
												notification_icon = R.drawable.ic_alert_movement_white;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP3_NOTIFICATION);
												// The last window only marks isFinalStep here. Its
												// step string, notification id and contact SMS are
												// filled in by the block below.
												isFinalStep = Boolean.TRUE;
											}
										}
										if(isFinalStep)
										{
											//The last step also alerts the contacts
											try{
												// The contact SMS combines the stored profile's
												// first name, first last name and main phone between
												// the two message parts; car details come from
												// Utils.getCarInformation. If the profile read or
												// formatting throws, carInformation is cleared and
												// smsMessage keeps whatever it held at that point.
												TableProfile profileTuple = new GardienDBHandler(ctx).getUserProfileRecord();
												smsMessage = ctx.getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP4_CONTACT_SMS_NOTIFICATION_PART_1) + " "
														+ profileTuple.get_firstname() + "  "
														+ profileTuple.get_first_lastname() + "  ("
														+ profileTuple.get_phonenumber_main() + ") "
														+ ctx.getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP4_CONTACT_SMS_NOTIFICATION_PART_2);
												carInformation = Utils.getCarInformation(profileTuple,
														ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_WITH_CAR_INFO_MAIN),
														ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_WITH_CAR_INFO_SECONDARY),
														ctx);
											}catch(Exception e)
											{
												carInformation = "";
											}
											protocolStep = Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING;
											notification_id = Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP3;
											isAlarmDetected = Boolean.TRUE;
										}
										if(isAlarmDetected)
										{
											// Location is resolved once, before notifying, so the
											// same string reaches the alarm log and any contact
											// SMS and email.
											String gpsLocationInformation = getGPSAlarmLocation(scanRecord, Constants.GARDIEN_PROTOCOL_ACCELEROMETER_STATUS);
											executeAccSensorAlarmProtocolNotifications(notification_text, notification_id, notification_text, smsMessage, carInformation, scanRecord, protocolStep, gpsLocationInformation);
										}
									}
								}
							}
						}
					}catch(Exception e)
					{

					}
				}

				/**Cable Out Alarm Protocol**/
				if(isBluetoothOn && isLocationOn)
				{
					// Uses the same windows and the same three-hour step-7 repetition as the
					// secondary cable-out block above, but with the primary step strings,
					// resources and ids. It runs for primary devices, or for every device when the
					// primary protocol switch is off.
					try{
						if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT))
						{
							String notification_text = "";
							String protocolStep = "";
							DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
							Date current_gardien_time = new Date(dateFormat.format(new Date()));
							long cableOutDateMillis = new Date(scanRecord.get_creation_date()).getTime();
							boolean flgDismissedAlarm = Utils.checkAlarmWasDismissed(ctx, scanRecord.get_id());
							long currentGardienTime = current_gardien_time.getTime();
							long firstIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP1;
							long secondIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP2;
							long thirdIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP3;
							long fourthIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP4;
							long fifthIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP5;
							long sixthIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP6;
							long seventhIntervalAlarm = cableOutDateMillis + Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_THRESHOLD_STEP7;
							// Nothing fires without an existing cable-out protocol record, exactly
							// as in the secondary block.
							TableScanLogging lastCableOutRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_CABLE_OUT_STATUS);
							if(lastCableOutRecord != null)
							{
								boolean isStepExecuted = Boolean.FALSE;
								boolean isAlarmDetected = Boolean.FALSE;
								int notification_id = 1;
								if(!isStepExecuted && !flgDismissedAlarm && firstIntervalAlarm < currentGardienTime && currentGardienTime < secondIntervalAlarm)
								{
									isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING);
									if(!isStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP1_NOTIFICATION);
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING;
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1;
										isAlarmDetected = Boolean.TRUE;
									}
								}
								if(!isStepExecuted && !flgDismissedAlarm && secondIntervalAlarm < currentGardienTime && currentGardienTime < thirdIntervalAlarm)
								{
									isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING);
									if(!isStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP2_NOTIFICATION);
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2;
										isAlarmDetected = Boolean.TRUE;
									}
								}
								if(!isStepExecuted && !flgDismissedAlarm && thirdIntervalAlarm < currentGardienTime && currentGardienTime < fourthIntervalAlarm)
								{
									isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING);
									if(!isStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP3_NOTIFICATION);
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3;
										isAlarmDetected = Boolean.TRUE;
									}
								}
								if(!isStepExecuted && !flgDismissedAlarm && fourthIntervalAlarm < currentGardienTime && currentGardienTime < fifthIntervalAlarm)
								{
									isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING);
									if(!isStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP4_NOTIFICATION);
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4;
										isAlarmDetected = Boolean.TRUE;
									}
								}
								if(!isStepExecuted && !flgDismissedAlarm && fifthIntervalAlarm < currentGardienTime && currentGardienTime < sixthIntervalAlarm)
								{
									isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING);
									if(!isStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP5_NOTIFICATION);
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5;
										isAlarmDetected = Boolean.TRUE;
									}
								}
								if(!isStepExecuted && !flgDismissedAlarm && sixthIntervalAlarm < currentGardienTime && currentGardienTime < seventhIntervalAlarm)
								{
									isStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING);
									if(!isStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP6_NOTIFICATION);
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6;
										isAlarmDetected = Boolean.TRUE;
									}
								}
								// As in the secondary block, step 7 ignores flgDismissedAlarm. An
								// earlier step matching in this pass sets isStepExecuted and
								// suppresses it.
								if(!isStepExecuted && seventhIntervalAlarm < currentGardienTime)
								{
									boolean isFinalStepExecuted = lastCableOutRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING);
									if(isFinalStepExecuted)
									{
										TableScanLogging lastRecordStepSeven = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING, null);
										//The final step is repeated every three hours
										if(lastRecordStepSeven != null && new Date(lastRecordStepSeven.get_creation_date()).getTime() + 10800000L < currentGardienTime)
										{
											isFinalStepExecuted = Boolean.FALSE;
										}
									}
									if(!isFinalStepExecuted)
									{
										notification_icon = R.drawable.ic_alert_carseat_sensor_white;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP7_NOTIFICATION);
										protocolStep = Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING;
										isAlarmDetected = Boolean.TRUE;
										notification_id = Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7;
									}
								}
								if(isAlarmDetected)
								{
									executeCableOutAlarmProtocolNotifications(notification_text, notification_id, notification_text, scanRecord, protocolStep);
								}
							}
						}
					}catch(Exception e)
					{

					}
				}

				/**Baby Left Alarm Protocol**/
				if(isBluetoothOn && isLocationOn && promptForAlert && scanRecord != null)
				{
					try{
						// Skipped once the current record itself carries step 6. The windows are
						// anchored on the scan's update date, so while that date keeps advancing,
						// the anchor moves forward and the steps stay ahead of now.
						if(!scanRecord.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING))
						{
							DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
							long currentGardienTime = new Date(dateFormat.format(new Date())).getTime();
							Date scanUpdateDate = new Date(scanRecord.get_update_date());
							long babyLeftStartTime = scanUpdateDate.getTime();
							long firstIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP1;
							boolean flgDismissedAlarm = Utils.checkAlarmWasDismissed(ctx, scanRecord.get_id());
							String protocolStep = "";
							String userSmsMessage = "";
							String notification_text = "";
							String contactSmsMessage = "";
							String carInformation = "";

							//After a device reboot the time frame is realigned with the last logged step
							try{
								// Realignment applies only when the latest boot record is newer
								// than the scan's last update, meaning no update arrived since the
								// boot.
								TableScanLogging bootRecord = dbGardien.getTopScanRecordByProtocolStatus(Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING);
								if(bootRecord != null && bootRecord.get_creation_date() != null
										&& new Date(bootRecord.get_creation_date()).getTime() > scanUpdateDate.getTime())
								{
									GardienDBHandler handler = new GardienDBHandler(ctx);
									List<TableAlarmLogging> alarmList = handler.getAllAlarmLoggingByScanLogId(scanRecord.get_id());
									if(alarmList != null)
									{
										// No alarm was logged for this scan yet. The anchor
										// becomes now and the first window starts 1 s ago, so step
										// 1 is due on this pass, given a positive STEP2.
										if(alarmList.size() <= 0)
										{
											firstIntervalAlarm = currentGardienTime - 1000L;
											babyLeftStartTime = currentGardienTime;
										}
										else
										{
											TableAlarmLogging topAlarm = handler.getTopAlarmRecordByScanLogId(scanRecord.get_id());
											boolean isFinalStepLogged = Boolean.FALSE;
											// If step 6 was ever logged for this scan, no
											// realignment happens and the anchor stays at the
											// update date.
											for(int k = 0; k < alarmList.size(); k++)
											{
												if(alarmList.get(k).get_protocolstep().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING))
												{
													isFinalStepLogged = Boolean.TRUE;
												}
											}
											if(!isFinalStepLogged)
											{
												boolean isTimeFrameAdjusted = Boolean.FALSE;
												// When step 1 was last, the anchor is set so that
												// now sits 1 s past the second threshold, making
												// step 2 due at once. Example with now = 12:10:00
												// and STEP2 = 60 000 ms: the anchor is 12:08:59 and
												// the second interval ends at 12:09:59.
												if(topAlarm != null && topAlarm.get_protocolstep().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_1_STRING))
												{
													babyLeftStartTime = currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP2 - 1000L;
													isTimeFrameAdjusted = Boolean.TRUE;
												}
												// For later steps, the anchor is recomputed from now
												// on every pass. Until STEPn+1 − STEPn has passed
												// since the last logged alarm, now is pinned 1 s
												// before the next threshold, so nothing new fires;
												// afterwards it lands 1 s past it. Example with
												// STEP2 = 60 s, STEP3 = 180 s and step 2 logged at
												// 12:00:00: step 3 fires on the first pass from
												// 12:02:00.
												if(topAlarm != null && topAlarm.get_protocolstep().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_2_STRING))
												{
													babyLeftStartTime = currentGardienTime < new Date(topAlarm.get_creation_date()).getTime() + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP3 - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP2
															? currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP3 + 1000L
															: currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP3 - 1000L;
													isTimeFrameAdjusted = Boolean.TRUE;
												}
												if(topAlarm != null && topAlarm.get_protocolstep().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_3_STRING))
												{
													babyLeftStartTime = currentGardienTime < new Date(topAlarm.get_creation_date()).getTime() + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP4 - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP3
															? currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP4 + 1000L
															: currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP4 - 1000L;
													isTimeFrameAdjusted = Boolean.TRUE;
												}
												if(topAlarm != null && topAlarm.get_protocolstep().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_4_STRING))
												{
													babyLeftStartTime = currentGardienTime < new Date(topAlarm.get_creation_date()).getTime() + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP5 - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP4
															? currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP5 + 1000L
															: currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP5 - 1000L;
													isTimeFrameAdjusted = Boolean.TRUE;
												}
												if(topAlarm != null && topAlarm.get_protocolstep().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_5_STRING))
												{
													babyLeftStartTime = currentGardienTime < new Date(topAlarm.get_creation_date()).getTime() + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP6 - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP5
															? currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP6 + 1000L
															: currentGardienTime - Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP6 - 1000L;
													isTimeFrameAdjusted = Boolean.TRUE;
												}
												// A top alarm for any other step, or no top alarm,
												// restarts the sequence at step 1, as in the empty
												// case.
												if(!isTimeFrameAdjusted)
												{
													firstIntervalAlarm = currentGardienTime - 1000L;
													babyLeftStartTime = currentGardienTime;
												}
											}
										}
									}
								}
							}catch(Exception e)
							{

							}

							// Every later window derives from the possibly realigned anchor,
							// whereas firstIntervalAlarm was either fixed above or set directly by
							// the realignment.
							long secondIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP2;
							long thirdIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP3;
							long fourthIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP4;
							long fifthIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP5;
							long sixthIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP6;
							long seventhIntervalAlarm = babyLeftStartTime + Constants.GARDIEN_ALARM_PROTOCOL_THRESHOLD_STEP7;
							// The latest baby-left step for the device. Each window compares
							// against it, so a step normally fires once.
							TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BABY_LEFT_STATUS);
							boolean isAlarmStepExecuted = Boolean.FALSE;
							boolean isAlarmDetected = Boolean.FALSE;
							int notification_id = Constants.ALARM_NOTIFICATION_ID_STEP1;

							// Step windows are strict on both ends and need the baby-in flag, so a
							// record with any other flag never raises these steps.
							if(!flgDismissedAlarm && firstIntervalAlarm < currentGardienTime && currentGardienTime < secondIntervalAlarm)
							{
								try{
									if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
									{
										if(lastProtocolRecord != null)
										{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_1_STRING);
											// Only step 1 repeats. Once the logged step 1 is more
											// than 60 s old, it counts as not executed, so step 1
											// is re-sent about once a minute while its window
											// lasts. For example, a step 1 logged at 12:00:00 is
											// re-sent on the first pass after 12:01:00.
											if(isAlarmStepExecuted && currentGardienTime - 60000L > new Date(lastProtocolRecord.get_creation_date()).getTime())
											{
												isAlarmStepExecuted = Boolean.FALSE;
											}
										}
										if(!isAlarmStepExecuted)
										{
											notification_icon = R.drawable.ic_babyin_magenta_white1x;
											protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_STEP_1_STRING;
											isAlarmDetected = Boolean.TRUE;
											userSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP1_USER_SMS);
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP1_NOTIFICATION);
											contactSmsMessage = "";
										}
									}
								}catch(Exception e)
								{

								}
							}
							if(!isAlarmStepExecuted && !flgDismissedAlarm && secondIntervalAlarm < currentGardienTime && currentGardienTime < thirdIntervalAlarm)
							{
								try{
									if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
									{
										if(lastProtocolRecord != null)
										{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_2_STRING);
										}
										if(!isAlarmStepExecuted)
										{
											notification_icon = R.drawable.ic_babyin_magenta_white1x;
											protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_STEP_2_STRING;
											isAlarmDetected = Boolean.TRUE;
											userSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP2_USER_SMS);
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP2_NOTIFICATION);
											contactSmsMessage = "";
											notification_id = Constants.ALARM_NOTIFICATION_ID_STEP2;
										}
									}
								}catch(Exception e)
								{

								}
							}
							if(!isAlarmStepExecuted && !flgDismissedAlarm && thirdIntervalAlarm < currentGardienTime && currentGardienTime < fourthIntervalAlarm)
							{
								try{
									if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
									{
										if(lastProtocolRecord != null)
										{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_3_STRING);
										}
										if(!isAlarmStepExecuted)
										{
											notification_icon = R.drawable.ic_babyin_magenta_white1x;
											protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_STEP_3_STRING;
											isAlarmDetected = Boolean.TRUE;
											userSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP3_USER_SMS);
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP3_NOTIFICATION);
											contactSmsMessage = "";
											notification_id = Constants.ALARM_NOTIFICATION_ID_STEP3;
										}
									}
								}catch(Exception e)
								{

								}
							}
							if(!isAlarmStepExecuted && !flgDismissedAlarm && fourthIntervalAlarm < currentGardienTime && currentGardienTime < fifthIntervalAlarm)
							{
								try{
									if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
									{
										if(lastProtocolRecord != null)
										{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_4_STRING);
										}
										if(!isAlarmStepExecuted)
										{
											notification_icon = R.drawable.ic_babyin_magenta_white1x;
											protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_STEP_4_STRING;
											isAlarmDetected = Boolean.TRUE;
											userSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP4_USER_SMS);
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP4_NOTIFICATION);
											contactSmsMessage = "";
											notification_id = Constants.ALARM_NOTIFICATION_ID_STEP4;
										}
									}
								}catch(Exception e)
								{

								}
							}
							if(!isAlarmStepExecuted && !flgDismissedAlarm && fifthIntervalAlarm < currentGardienTime && currentGardienTime < sixthIntervalAlarm)
							{
								try{
									if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
									{
										if(lastProtocolRecord != null)
										{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_5_STRING);
										}
										if(!isAlarmStepExecuted)
										{
											notification_icon = R.drawable.ic_babyin_magenta_white1x;
											protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_STEP_5_STRING;
											isAlarmDetected = Boolean.TRUE;
											userSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP5_USER_SMS);
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP5_NOTIFICATION);
											contactSmsMessage = "";
											notification_id = Constants.ALARM_NOTIFICATION_ID_STEP5;
										}
									}
								}catch(Exception e)
								{

								}
							}
							if(!isAlarmStepExecuted && !flgDismissedAlarm && sixthIntervalAlarm < currentGardienTime && currentGardienTime < seventhIntervalAlarm)
							{
								try{
									if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
									{
										if(lastProtocolRecord != null)
										{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING);
										}
										if(!isAlarmStepExecuted)
										{
											notification_icon = R.drawable.ic_babyin_magenta_white1x;
											protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING;
											isAlarmDetected = Boolean.TRUE;
											userSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_USER_SMS);
											notification_text = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_NOTIFICATION);
											notification_id = Constants.ALARM_NOTIFICATION_ID_STEP6;
											//The last step also alerts the contacts
											try{
												// A profile failure can leave contactSmsMessage and
												// carInformation empty. The notification, the local
												// SMS and the contact sends still go out with
												// whatever was built.
												TableProfile profileTuple = new GardienDBHandler(ctx).getUserProfileRecord();
												contactSmsMessage = ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_PART1) + " "
														+ profileTuple.get_firstname() + "  "
														+ profileTuple.get_first_lastname() + "  ("
														+ profileTuple.get_phonenumber_main() + ") "
														+ ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_PART2);
												carInformation = Utils.getCarInformation(profileTuple,
														ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_WITH_CAR_INFO_MAIN),
														ctx.getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_WITH_CAR_INFO_SECONDARY),
														ctx);
											}catch(Exception e)
											{

											}
										}
									}
								}catch(Exception e)
								{

								}
							}
							if(isAlarmDetected && !flgDismissedAlarm)
							{
								// The location lookup uses the baby-left group name, so a location
								// already logged for this session's baby-left alarms can be
								// reused.
								String gpsLocationInformation = getGPSAlarmLocation(scanRecord, Constants.GARDIEN_PROTOCOL_BABY_LEFT_STATUS);
								executeAlarmProtocolNotifications(userSmsMessage, notification_id, notification_text, contactSmsMessage, carInformation, scanRecord, protocolStep, gpsLocationInformation);
							}
						}
					}catch(Exception e)
					{

					}
				}

				/**GPS Off Alarm Protocol**/
				if(isBluetoothOn && scanRecord != null)
				{
					try{
						if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
						{
							DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
							long currentTime = new Date(dateFormat.format(new Date())).getTime();
							// Runs for a baby-in scan updated within the last 30 s; isLocationOn
							// is not required. For example, an update at 12:00:00 qualifies until
							// 12:00:30 inclusive.
							if(new Date(scanRecord.get_update_date()).getTime() >= currentTime - 30000L)
							{
								GpsFunctions gps = new GpsFunctions(ctx);
								if(!gps.canGetLocation())
								{
									// The GpsFunctions instance is stopped once its result has
									// been read.
									gps.stopUsingGPS();
									boolean isGPSAlarma = Boolean.FALSE;
									String protocolStep = "";
									String notification_text = "";
									int notification_id = 0;
									TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_GPS_OFF_STATUS);
									// With no GPS-off record at all, step 1 fires.
									boolean isFirstStep = lastProtocolRecord == null;
									if(!isFirstStep)
									{
										long latestScanRecord = new Date(scanRecord.get_creation_date()).getTime();
										// Steps 2 to 5 are anchored on the latest step-1 record,
										// not on the scan. The session test below treats the
										// protocol as current when the step-1 or step-5 record is
										// no older than the current scan's creation.
										TableScanLogging firstStepRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_1_STRING);
										long firstStepTime = new Date(firstStepRecord.get_creation_date()).getTime();
										long secondIntervalAlarm = firstStepTime + Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP2;
										long thirdIntervalAlarm = firstStepTime + Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP3;
										long fourthIntervalAlarm = firstStepTime + Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP4;
										long fifthIntervalAlarm = firstStepTime + Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP5;
										long sixthIntervalAlarm = firstStepTime + Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_THRESHOLD_STEP6;
										TableScanLogging fifthStepRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING);
										long fifthStepTime = 0;
										if(fifthStepRecord != null)
										{
											fifthStepTime = new Date(fifthStepRecord.get_creation_date()).getTime();
										}
										// Within the session, the protocol continues while now is
										// within the sixth threshold or step 5 is already the
										// latest step. After step 5, passes past the sixth
										// threshold land in no window, so the protocol stays
										// silent. Any other state past that point, or a newer scan
										// session, restarts at step 1.
										if((firstStepTime >= latestScanRecord || fifthStepTime >= latestScanRecord)
												&& (currentTime <= sixthIntervalAlarm || lastProtocolRecord.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING)))
										{
											// These windows include their lower bound, unlike the
											// other protocols, and each step fires unless it is
											// already the latest logged step. Example with
											// illustrative STEP2 = 120 000 ms: a step 1 logged at
											// 12:00:00 makes step 2 due from 12:02:00 exactly.
											if(secondIntervalAlarm <= currentTime && currentTime < thirdIntervalAlarm
													&& !lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_2_STRING))
											{
												isGPSAlarma = Boolean.TRUE;
												notification_icon = R.drawable.ic_location_white;
												protocolStep = Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_2_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP2_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP2;
											}
											if(thirdIntervalAlarm <= currentTime && currentTime < fourthIntervalAlarm
													&& !lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_3_STRING))
											{
												isGPSAlarma = Boolean.TRUE;
												notification_icon = R.drawable.ic_location_white;
												protocolStep = Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_3_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP3_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP3;
											}
											if(fourthIntervalAlarm <= currentTime && currentTime < fifthIntervalAlarm
													&& !lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_4_STRING))
											{
												isGPSAlarma = Boolean.TRUE;
												notification_icon = R.drawable.ic_location_white;
												protocolStep = Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_4_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP4_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP4;
											}
											if(fifthIntervalAlarm <= currentTime && currentTime < sixthIntervalAlarm
													&& !lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING))
											{
												isGPSAlarma = Boolean.TRUE;
												notification_icon = R.drawable.ic_location_white;
												protocolStep = Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING;
												notification_text = ctx.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP5_NOTIFICATION);
												notification_id = Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP5;
											}
										}
										else
										{
											//A new baby in session restarts the protocol
											isFirstStep = Boolean.TRUE;
										}
									}
									if(isFirstStep)
									{
										isGPSAlarma = Boolean.TRUE;
										notification_icon = R.drawable.ic_location_white;
										protocolStep = Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_1_STRING;
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP1_NOTIFICATION);
										notification_id = Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP1;
									}

									if(isGPSAlarma)
									{
										executeGPSOffAlarmProtocolNotifications(notification_text, notification_id, notification_text, scanRecord, protocolStep);
									}
								}
							}
						}
					}catch(Exception gpsProcessException)
					{

					}
				}

				/**BLE Off Alarm Protocol**/
				if(!isBluetoothOn)
				{
					try{
						// Runs when Bluetooth is off, whatever the location state, for a device
						// with the BLE protocol enabled whose record is baby-out, baby-in or
						// cable-out. It fires once per scan record: only when no BLE-off step
						// exists yet, or the scan was created after the last one.
						if(allDeviceList.get(i).get_enable_ble_protocol() == 1 && scanRecord != null
								&& (scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE) || scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE) || scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)))
						{
							String notification_text = "";
							String protocolStep = "";
							boolean isAlarmDetected = Boolean.FALSE;
							int notification_id = 0;
							TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BLE_OFF_STATUS);
							if(lastProtocolRecord == null
									|| new Date(scanRecord.get_creation_date()).getTime() > new Date(lastProtocolRecord.get_creation_date()).getTime())
							{
								notification_icon = R.drawable.ic_alert_attented_white;
								// The baby-in state gets its own text and id, while baby-out and
								// cable-out share the generic ones; all three cases log the same
								// step-1 string.
								if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
								{
									notification_text = ctx.getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION);
									notification_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1;
								}
								if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE) || scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT))
								{
									notification_text = ctx.getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION);
									notification_id = Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP1;
								}
								protocolStep = Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_1_STRING;
								isAlarmDetected = Boolean.TRUE;
							}
							if(isAlarmDetected)
							{
								executeBLEOffAlarmProtocolNotifications(notification_text, notification_id, notification_text, scanRecord, protocolStep);
							}
						}
					}catch(Exception e)
					{

					}
				}

				/**Baby Still In Protocol**/
				if(isBluetoothOn && isLocationOn && scanRecord != null)
				{
					try{
						if(scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE))
						{
							TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BABY_STILL_IN_PROTOCOL);
							long babyInDate = new Date(scanRecord.get_creation_date()).getTime();
							DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
							long currentGardienTimeForBabyStillIn = new Date(dateFormat.format(new Date())).getTime();
							boolean isBabyStillInAlarmDue = Boolean.FALSE;
							// Follows the same repeat rule as the secondary baby-still-in block,
							// but without its 20 s freshness check. The hold is consulted only
							// once an earlier baby-still-in alarm exists, so the first alarm of a
							// session ignores it.
							if(lastProtocolRecord == null)
							{
								//More than 15 minutes since the baby was placed in
								if(currentGardienTimeForBabyStillIn > babyInDate + Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1)
								{
									isBabyStillInAlarmDue = Boolean.TRUE;
								}
							}
							else
							{
								long babyStillInProtocolDate = new Date(lastProtocolRecord.get_creation_date()).getTime();
								if((babyStillInProtocolDate > babyInDate && currentGardienTimeForBabyStillIn > babyStillInProtocolDate + Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1)
										|| (babyStillInProtocolDate < babyInDate && currentGardienTimeForBabyStillIn > babyInDate + Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_THRESHOLD_STEP1))
								{
									/****Check if User has put on hold the Baby Still In Protocol****/
									boolean isHoldActive;
									try{
										// A hold is active while now has not passed the creation
										// date of the newest hold record, so that date works as
										// the hold's end time. An empty or unparseable date, or
										// any failure, means no hold.
										TableScanLogging lastRecordHoldOfBabyStillIn = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_HOLD_BABY_STILL_IN_PROTOCOL);
										isHoldActive = lastRecordHoldOfBabyStillIn != null && lastRecordHoldOfBabyStillIn.get_creation_date() != null
												&& lastRecordHoldOfBabyStillIn.get_creation_date().trim().length() > 0
												&& currentGardienTimeForBabyStillIn <= new Date(lastRecordHoldOfBabyStillIn.get_creation_date()).getTime();
									}catch(Exception e)
									{
										isHoldActive = false;
									}
									if(!isHoldActive)
									{
										isBabyStillInAlarmDue = Boolean.TRUE;
									}
								}
							}
							if(isBabyStillInAlarmDue)
							{
								notification_icon = R.drawable.ic_babyin_magenta_white1x;
								String notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP1_NOTIFICATION);
								executeBabyStillInAlarmProtocolNotifications(notification_text, Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1, notification_text, scanRecord, Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING);
							}
						}
					}catch(Exception e)
					{

					}
				}

				/***Baby Left Detected by Temperature Protocol***/
				if(isBluetoothOn && isLocationOn && scanRecord != null)
				{
					try{
						DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						long currentGardienTime = new Date(dateFormat.format(new Date())).getTime();
						// Applies the same 25 s freshness, baby-in and readable-temperature
						// conditions as the temperature block above. This protocol escalates
						// through six steps while the reading stays at or beyond either threshold.
						if(new Date(scanRecord.get_update_date()).getTime() > currentGardienTime - 25000L
								&& scanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)
								&& scanRecord.get_temperature() != null && !Constants.NO_AVAILABLE_DATA_STRING.equals(scanRecord.get_temperature()))
						{
							String temperatureValue = scanRecord.get_temperature();
							if(Integer.valueOf(temperatureValue) >= Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_UPPER_THRESHOLD_STEP1 || Integer.valueOf(temperatureValue) <= Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_LOWER_THRESHOLD_STEP1)
							{
								boolean isHighTemperature = Integer.valueOf(temperatureValue) >= Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_UPPER_THRESHOLD_STEP1;
								String protocolStep = "";
								String notification_text = "";
								String contactSmsMessage = "";
								String carInformation = "";
								boolean isAlarmDetected = Boolean.FALSE;
								int notification_id = 24;
								TableScanLogging lastProtocolRecord = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_STATUS);
								// If no step of this protocol was ever logged, step 1 fires at
								// once, without any window check.
								if(lastProtocolRecord == null)
								{
									isAlarmDetected = Boolean.TRUE;
									notification_icon = R.drawable.ic_alert_temperature_white;
									if(isHighTemperature)
									{
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
										protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING;
										notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP1;
									}
									else
									{
										notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
										protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING;
										notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP1;
									}
								}
								else
								{
									String tmpTemperatureProtocol = isHighTemperature
											? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING
											: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING;
									// The anchor for the step windows is the newest S1 of the
									// current direction. It moves to the scan creation time when
									// this session is newer. With no S1 of this direction yet, it
									// sits 1 s before now, so S1 fires on this pass.
									TableScanLogging lastTemperatureProtocolStep1 = dbGardien.getTopScanRecordByMac(macAddress, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, tmpTemperatureProtocol, null);
									long temperatureCreationDate = 0;
									long alarmStartTime = currentGardienTime - 1000L;
									if(lastTemperatureProtocolStep1 != null && lastTemperatureProtocolStep1.get_creation_date() != null)
									{
										temperatureCreationDate = new Date(lastTemperatureProtocolStep1.get_creation_date()).getTime();
										alarmStartTime = temperatureCreationDate;
									}
									if(temperatureCreationDate > 0)
									{
										long alarmInstanceDate = new Date(scanRecord.get_creation_date()).getTime();
										if(alarmInstanceDate > temperatureCreationDate)
										{
											alarmStartTime = alarmInstanceDate;
										}
										else
										{
											//A temperature at least one degree closer to normal restarts from the last alarm
											try{
												int intCurrentTemperature = new Integer(temperatureValue);
												int intLastTemperatureValue = new Integer(lastProtocolRecord.get_temperature());
												boolean isCloserTemperature;
												// Example for a high reading with an illustrative
												// delta of 2: a last logged value of 105 and a
												// current 103 pass both tests, so the windows
												// restart from the last step's creation; 104 does
												// not. A non-numeric stored temperature throws and
												// leaves the anchor unchanged.
												if(isHighTemperature)
												{
													isCloserTemperature = intCurrentTemperature < intLastTemperatureValue && intCurrentTemperature <= intLastTemperatureValue - Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_UPPER_DELTA_DEGREE_CHANGE;
												}
												else
												{
													isCloserTemperature = intCurrentTemperature > intLastTemperatureValue && intCurrentTemperature >= intLastTemperatureValue + Constants.GARDIEN_ALARM_TEMPERATURE_PROTOCOL_LOWER_DELTA_DEGREE_CHANGE;
												}
												if(isCloserTemperature)
												{
													alarmStartTime = new Date(lastProtocolRecord.get_creation_date()).getTime();
												}
											}catch(Exception e)
											{

											}
										}
									}

									// Windows are strict on both ends, and each step fires unless
									// it is already the latest logged step. The last step keeps
									// firing past the sixth threshold only until step 6 is logged,
									// after which nothing more is sent.
									long firstIntervalAlarm = alarmStartTime + Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP1;
									long secondIntervalAlarm = alarmStartTime + Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP2;
									long thirdIntervalAlarm = alarmStartTime + Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP3;
									long fourthIntervalAlarm = alarmStartTime + Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP4;
									long fifthIntervalAlarm = alarmStartTime + Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP5;
									long sixthIntervalAlarm = alarmStartTime + Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_PROTOCOL_NOTIFICATION_THRESHOLD_STEP6;
									// Dismissal is read by the current scan's id and blocks every
									// step of this protocol.
									boolean flgDismissedAlarm = Utils.checkAlarmWasDismissed(ctx, scanRecord.get_id());
									boolean isAlarmStepExecuted = Boolean.FALSE;

									if(!flgDismissedAlarm && firstIntervalAlarm < currentGardienTime && currentGardienTime < secondIntervalAlarm)
									{
										try{
											// The expected string follows the direction of the
											// current reading, so a step logged in the other
											// direction never counts as executed here.
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(isHighTemperature
													? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING
													: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING);
											if(!isAlarmStepExecuted)
											{
												isAlarmDetected = Boolean.TRUE;
												notification_icon = R.drawable.ic_alert_temperature_white;
												if(isHighTemperature)
												{
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP1;
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
												}
												else
												{
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP1;
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
												}
											}
										}catch(Exception e)
										{

										}
									}
									if(!isAlarmStepExecuted && !flgDismissedAlarm && secondIntervalAlarm < currentGardienTime && currentGardienTime < thirdIntervalAlarm)
									{
										try{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(isHighTemperature
													? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING
													: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING);
											if(!isAlarmStepExecuted)
											{
												isAlarmDetected = Boolean.TRUE;
												notification_icon = R.drawable.ic_alert_temperature_white;
												if(isHighTemperature)
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP2;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP2_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP2_NOTIFICATION_PART2);
												}
												else
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP2;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP2_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP2_NOTIFICATION_PART2);
												}
											}
										}catch(Exception e)
										{

										}
									}
									if(!isAlarmStepExecuted && !flgDismissedAlarm && thirdIntervalAlarm < currentGardienTime && currentGardienTime < fourthIntervalAlarm)
									{
										try{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(isHighTemperature
													? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_3_STRING
													: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_3_STRING);
											if(!isAlarmStepExecuted)
											{
												isAlarmDetected = Boolean.TRUE;
												notification_icon = R.drawable.ic_alert_temperature_white;
												if(isHighTemperature)
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_3_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP3;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP3_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP3_NOTIFICATION_PART2);
												}
												else
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_3_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP3;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP3_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP3_NOTIFICATION_PART2);
												}
											}
										}catch(Exception e)
										{

										}
									}
									if(!isAlarmStepExecuted && !flgDismissedAlarm && fourthIntervalAlarm < currentGardienTime && currentGardienTime < fifthIntervalAlarm)
									{
										try{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(isHighTemperature
													? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_4_STRING
													: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_4_STRING);
											if(!isAlarmStepExecuted)
											{
												isAlarmDetected = Boolean.TRUE;
												notification_icon = R.drawable.ic_alert_temperature_white;
												if(isHighTemperature)
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_4_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP4;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP4_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP4_NOTIFICATION_PART2);
												}
												else
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_4_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP4;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP4_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP4_NOTIFICATION_PART2);
												}
											}
										}catch(Exception e)
										{

										}
									}
									if(!isAlarmStepExecuted && !flgDismissedAlarm && fifthIntervalAlarm < currentGardienTime && currentGardienTime < sixthIntervalAlarm)
									{
										try{
											isAlarmStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(isHighTemperature
													? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_5_STRING
													: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_5_STRING);
											if(!isAlarmStepExecuted)
											{
												isAlarmDetected = Boolean.TRUE;
												notification_icon = R.drawable.ic_alert_temperature_white;
												if(isHighTemperature)
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_5_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP5;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP5_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP5_NOTIFICATION_PART2);
												}
												else
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_5_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP5;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP5_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP5_NOTIFICATION_PART2);
												}
											}
										}catch(Exception e)
										{

										}
									}
									if(!isAlarmStepExecuted && !flgDismissedAlarm && sixthIntervalAlarm < currentGardienTime)
									{
										try{
											boolean isFinalStepExecuted = lastProtocolRecord.get_protocol_status().trim().equalsIgnoreCase(isHighTemperature
													? Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_6_STRING
													: Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_6_STRING);
											if(!isFinalStepExecuted)
											{
												isAlarmDetected = Boolean.TRUE;
												notification_icon = R.drawable.ic_alert_temperature_white;
												if(isHighTemperature)
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_6_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP6;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART2);
												}
												else
												{
													protocolStep = Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_6_STRING;
													notification_id = Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP6;
													notification_text = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART1) + " (" + temperatureValue + " Fahrenheit)" + ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART2);
												}
												//The last step also alerts the contacts
												try{
													// If the profile lookup fails, carInformation is
													// cleared and contactSmsMessage keeps whatever it
													// held at that point.
													TableProfile profileTuple = new GardienDBHandler(ctx).getUserProfileRecord();
													String contactSmsPart1 = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_BY_TEMPERATURE_LOW_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_PART_1);
													if(isHighTemperature)
													{
														contactSmsPart1 = ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_BY_TEMPERATURE_HIGH_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_PART_1);
													}
													contactSmsMessage = contactSmsPart1 + " " + profileTuple.get_firstname() + "  "
															+ profileTuple.get_first_lastname() + "  ("
															+ profileTuple.get_phonenumber_main() + ") "
															+ ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_BY_TEMPERATURE_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_PART_2);
													carInformation = Utils.getCarInformation(profileTuple,
															ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_BY_TEMPERATURE_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_WITH_CAR_INFO_MAIN),
															ctx.getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_BY_TEMPERATURE_PROTOCOL_STEP6_CONTACT_SMS_NOTIFICATION_WITH_CAR_INFO_SECONDARY),
															ctx);
												}catch(Exception e)
												{
													carInformation = "";
												}
											}
										}catch(Exception e)
										{

										}
									}
								}

								if(isAlarmDetected)
								{
									try{
										// getGPSAlarmLocation is evaluated as an argument inside
										// this same try, so a failure there also skips the
										// notification.
										executeBabyLeftDetectedByTemperatureAlarmProtocolNotifications(notification_text, notification_id, notification_text, contactSmsMessage, carInformation, scanRecord, protocolStep, getGPSAlarmLocation(scanRecord, Constants.GARDIEN_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_STATUS));
									}catch(Exception e)
									{

									}
								}
							}
						}
					}catch(Exception exception_temperature)
					{

					}
				}
			}
		}
		// Reached after the loop ends for any reason, and when the list is null, so every
		// completed pass tries to schedule its successor.
		scheduleANewAlarmProtocolValidation();
	}

	/**
	 * Removes every pending runnable and message from mHandler, using null as the token, so a new
	 * post replaces any earlier scheduled pass rather than adding to it.
	 */
	private void cancelHandlers(){
		try{
			if(mHandler != null)
			{
				mHandler.removeCallbacksAndMessages(null);
			}
		}catch(Exception e)
		{

		}
	}

	/**
	 * Created by the no-argument Handler constructor during field initialisation, so it binds to
	 * the Looper of the thread that constructs this object, and that thread needs one. It is used
	 * only for delayed runnables, which is why handleMessage does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Fallback when a pass cannot start or be scheduled. Like normal rescheduling, it applies only
	 * to a service and only while a baby-in or cable-out state or active BLE is reported; it then
	 * asks GardienServicesUtils to restart the alarm processes.
	 */
	private void scheduleAServiceRestartAtOSLevel()
	{
		if(IsAService)
		{
			boolean babyInOrCableOut = Utils.isBABYINorCableOut(ctx);
			boolean bleActive = Utils.isBLEActive(ctx);
			if(babyInOrCableOut || bleActive)
			{
				GardienServicesUtils.restartOnlyGardienAlarmProcesses(ctx);
			}
		}
	}

	/**
	 * Picks the location string to report with an alarm. The current value from
	 * Utils.getGPSInformation is read up front in every case. For a record whose protocol status
	 * is the baby-on-board status, it returns the first logged location for that scan and
	 * protocolStep that was created after the scan and is non-blank, not the unknown-location text
	 * and not "0". So alarms in one session keep one location. A failure or no usable log returns
	 * the current value.
	 */
	private String getGPSAlarmLocation(TableScanLogging scanRecord, String protocolStep)
	{
		String gpsInformation = Utils.getGPSInformation(ctx);
		if(scanRecord != null)
		{
			try{
				if(scanRecord.get_protocol_status() != null
						&& scanRecord.get_protocol_status().trim().contentEquals(Constants.GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS))
				{
					List<TableAlarmLogging> alarmLoggingList = dbGardien.getAllAlarmLoggingByProtocolStep(scanRecord.get_id(), protocolStep);
					if(alarmLoggingList != null)
					{
						long scanCreationTime = new Date(scanRecord.get_creation_date()).getTime();
						//Reuse the first known location logged for this session
						for(int i = 0; i < alarmLoggingList.size(); i++)
						{
							TableAlarmLogging alarmLogging = alarmLoggingList.get(i);
							if(alarmLogging != null
									&& alarmLogging.get_creation_date() != null
									&& scanCreationTime < new Date(alarmLogging.get_creation_date()).getTime()
									&& alarmLogging.get_gps_location() != null
									&& alarmLogging.get_gps_location().trim().length() > 0
									&& !alarmLogging.get_gps_location().contentEquals(ctx.getString(R.string.GPS_LOCATION_UNKNOWN))
									&& !alarmLogging.get_gps_location().equalsIgnoreCase("0"))
							{
								return alarmLogging.get_gps_location();
							}
						}
						return gpsInformation;
					}
				}
			}catch(Exception e)
			{

			}
		}
		return gpsInformation;
	}

	/**
	 * Sends one baby-left step. It first logs a scan row with the baby-in flag and the step as
	 * protocol status, which the step lookups read back on later passes. It then pushes the
	 * notification, records it in the alarm log, and texts the local user for every step except 1
	 * and 2. For step 6 or 7, it also sends SMS and email to the profile contacts.
	 */
	private void executeAlarmProtocolNotifications(String userSmsMessage, int notification_id, String notification_text, String contactSmsMessage, String carInformation, TableScanLogging scanRecord, String protocolStep, String gpsLocationInformation)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE, "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_text, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_text, gpsLocationInformation, scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
		try{
			if(!protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_1_STRING) && !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_2_STRING))
			{
				SmsFunctions.sendSMSToLocalUser(ctx, userSmsMessage, gpsLocationInformation, scanRecord, protocolStep);
			}
		}catch(Exception e)
		{

		}
		if(protocolStep != null && (protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING) || protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_7_STRING)))
		{
			ArrayList<String> phonesArrayList = new ArrayList<>();
			ArrayList<String> emailsArrayList = new ArrayList<>();
			try{
				List<TableProfile> allProfileRecords = dbGardien.getAllProfileRecords(null, null);
				// Contact lists come from all profile records. If reading them fails, both lists
				// stay empty and the send calls still run with them.
				emailsArrayList = AlarmFunctions.getAlarmEmailList(allProfileRecords);
				phonesArrayList = AlarmFunctions.getAlarmPhonesList(allProfileRecords);
			}catch(Exception e)
			{

			}
			new SmsFunctions().sendAlertSMS(phonesArrayList, contactSmsMessage, carInformation, gpsLocationInformation, scanRecord, protocolStep, ctx);
			EmailFunctions.sendAlertEmail(emailsArrayList, phonesArrayList, contactSmsMessage, carInformation, gpsLocationInformation, scanRecord, protocolStep, ctx);
		}
	}

	/**
	 * Adds an alarm-log row for the scan id holding the text, step, location and the notification
	 * alarm type. Both of its dates are stamped with now in the database format, and retries are
	 * marked as not required. Failures are swallowed, so the caller always continues.
	 */
	private void registerPushNotificationInDB(String notification_text, String gpsLocationInformation, TableScanLogging scanRecord, String protocolStep, Context context)
	{
		try{
			DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
			Date currentDate = new Date();
			new GardienDBHandler(context).addAlarmLog(new TableAlarmLogging(scanRecord.get_id(), notification_text, protocolStep, "N", Constants.GARDIEN_ALARMTYPE_NOTIFICATION, gpsLocationInformation, 1, 0,
					dateFormat.format(currentDate), dateFormat.format(currentDate),
					ctx.getString(R.string.GARDIEN_ALARM_EXTRA_INFORMATION_USER_DEVICE), 0, Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, "", Constants.GARDIEN_SENDING_RETRY_NO_REQUIRED, ""));
		}catch(Exception e)
		{

		}
	}

	/**
	 * Logs the step as a scan row with flag "0", pushes the notification with the message text,
	 * and records it in the alarm log without a location. No SMS is sent for cable-out steps.
	 */
	private void executeCableOutAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), "0", "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Same sequence as the cable-out helper: a step row with flag "0", then a push and an
	 * alarm-log entry without a location.
	 */
	private void executeBLEOffAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), "0", "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Compared with the other step helpers, the logged row uses the no-data flag and 1 as its
	 * sixth argument, and pushNotification receives false as its fifth argument.
	 */
	private void executeBabyStillInAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), Constants.NO_AVAILABLE_DATA_STRING, "0", "0", "0", 1, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), false, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Logs the secondary-device step as a scan row with flag "0", then pushes and records the
	 * notification without a location.
	 */
	private void executeSecondaryDeviceAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), "0", "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Logs the GPS-off step as a scan row with flag "0", then pushes and records the notification;
	 * the GPS-off windows read that row back on later passes.
	 */
	private void executeGPSOffAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), "0", "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Copies the current reading into the logged step row, pushes and records the notification,
	 * then also texts notification_text to the local user with no location.
	 */
	private void executeTemperatureAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), Constants.NO_AVAILABLE_DATA_STRING, "0", scanRecord.get_temperature(), "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
		try{
			SmsFunctions.sendSMSToLocalUser(ctx, notification_text, "", scanRecord, protocolStep);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Stores the current battery value in the last argument of the logged row, pushes and records
	 * the notification, then texts the local user.
	 */
	private void executeBatteryAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, TableScanLogging scanRecord, String protocolStep)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), Constants.NO_AVAILABLE_DATA_STRING, "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", scanRecord.get_battery()));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, "", scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
		try{
			SmsFunctions.sendSMSToLocalUser(ctx, notification_text, "", scanRecord, protocolStep);
		}catch(Exception e)
		{

		}
	}

	/**
	 * Logs the step with the baby-in flag, pushes and records the notification with the resolved
	 * location, and alerts contacts only for accelerometer steps 4 or 5. The accelerometer block
	 * produces step 4 at most.
	 */
	private void executeAccSensorAlarmProtocolNotifications(String notification_text, int notification_id, String notification_message, String smsMessage, String carInformation, TableScanLogging scanRecord, String protocolStep, String gpsLocationInformation)
	{
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE, "0", "0", "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}
		try{
			NotificationsUtils.pushNotification(ctx, notification_message, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
			registerPushNotificationInDB(notification_message, gpsLocationInformation, scanRecord, protocolStep, ctx);
		}catch(Exception e)
		{

		}
		if(protocolStep != null && (protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING)
				|| protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_5_STRING)))
		{
			ArrayList<String> phonesArrayList = new ArrayList<>();
			ArrayList<String> emailsArrayList = new ArrayList<>();
			try{
				List<TableProfile> allProfileRecords = dbGardien.getAllProfileRecords(null, null);
				emailsArrayList = AlarmFunctions.getAlarmEmailList(allProfileRecords);
				phonesArrayList = AlarmFunctions.getAlarmPhonesList(allProfileRecords);
			}catch(Exception e)
			{

			}
			new SmsFunctions().sendAlertSMS(phonesArrayList, smsMessage, carInformation, gpsLocationInformation, scanRecord, protocolStep, ctx);
			EmailFunctions.sendAlertEmail(emailsArrayList, phonesArrayList, smsMessage, carInformation, gpsLocationInformation, scanRecord, protocolStep, ctx);
		}
	}

	/**
	 * The scan row with the step and the reading is written for every step, so steps 1 and 2 still
	 * advance the protocol without any notification. The push, alarm log and local SMS start at
	 * step 3, and contacts are alerted at step 6 in either temperature direction.
	 */
	private void executeBabyLeftDetectedByTemperatureAlarmProtocolNotifications(String userSmsMessage, int notification_id, String notification_text, String contactSmsMessage, String carInformation, TableScanLogging scanRecord, String protocolStep, String gpsLocationInformation) {
		DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			new GardienDBHandler(ctx).addScanLog(new TableScanLogging(scanRecord.get_mac_address(), Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE, "0", scanRecord.get_temperature(), "0", 0, 1, protocolStep, dateFormat.format(currentDate), "", "0", "0"));
		}catch(Exception e)
		{

		}

		//The first two steps are silent
		try{
			if(!protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING)
					&& !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING)
					&& !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING)
					&& !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING))
			{
				NotificationsUtils.pushNotification(ctx, notification_text, notification_icon, notification_id, scanRecord.get_id(), true, isSetPersistentNotification);
				registerPushNotificationInDB(notification_text, gpsLocationInformation, scanRecord, protocolStep, ctx);
			}
		}catch(Exception e)
		{

		}

		try{
			if(!protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING)
					&& !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING)
					&& !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING)
					&& !protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING))
			{
				SmsFunctions.sendSMSToLocalUser(ctx, userSmsMessage, gpsLocationInformation, scanRecord, protocolStep);
			}
		}catch(Exception sendMessageException)
		{

		}

		if(protocolStep != null && (protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_6_STRING)
				|| protocolStep.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_6_STRING)))
		{
			ArrayList<String> phonesArrayList = new ArrayList<>();
			ArrayList<String> emailsArrayList = new ArrayList<>();
			try{
				List<TableProfile> allProfileRecords = dbGardien.getAllProfileRecords(null, null);
				emailsArrayList = AlarmFunctions.getAlarmEmailList(allProfileRecords);
				phonesArrayList = AlarmFunctions.getAlarmPhonesList(allProfileRecords);
			}catch(Exception e)
			{

			}
			new SmsFunctions().sendAlertSMS(phonesArrayList, contactSmsMessage, carInformation, gpsLocationInformation, scanRecord, protocolStep, ctx);
			EmailFunctions.sendAlertEmail(emailsArrayList, phonesArrayList, contactSmsMessage, carInformation, gpsLocationInformation, scanRecord, protocolStep, ctx);
		}
	}
}
