/*
 * Shows a full-screen alarm for one protocol step and lets the user close it, put it on hold or
 * confirm its dismissal. onCreate binds the views, then displayMessage reads three integer extras:
 * the step, a scan-log record id and a notification group id. A chain of independent if blocks
 * uses the step to pick the message, icon, title and button state. The dismiss button routes by
 * the same step: some steps close at once, the baby-still-in and movement steps open a hold dialog
 * that writes future dates to the database, and the rest pass two confirmation dialogs before the
 * top alarm record is marked dismissed. Secondary-device steps also show a second button that
 * makes the scanned device primary, and each path that finishes the activity also cancels the
 * app's notifications.
 */
package com.sollavel.gardiensm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSensors;
import com.sollavel.gardiensm.utils.PrimarySecondaryDevicesUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lint's DefaultLocale check is silenced for the class, so the toUpperCase calls on the profile
 * name below use the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class PushNotificationAlarmActivity extends Activity {
	private static final String TAG = PushNotificationAlarmActivity.class.getName();
	/**
	 * Receives the step message built in displayMessage, always drawn in white.
	 */
	private TextView notificationText;
	/**
	 * Starts empty and keeps its last value between displayMessage calls, so a step matched by no
	 * block shows the previous text, or nothing on the first call.
	 */
	private String alarmNotificationMessage= "";
	/**
	 * Scan-log row id from the intent, 0 when the extra is missing. The battery lookup, the
	 * alarm-record lookups and the primary-device chain all key on it.
	 */
	private int scanLogRecordId = 0;
	/**
	 * Step code from the intent, 0 when absent. Both displayMessage and every click listener
	 * compare against it, so one value drives both the layout and what the buttons do.
	 */
	private int protocolStep = 0;
	/**
	 * Notification id cancelled first by cleanUpNotificationsBar, 0 when the extra is missing.
	 */
	private int notificationIdGroup = 0;
	
	/**
	 * Shared by the movement hold, baby-still-in hold and first confirmation dialogs. Opening any
	 * of them overwrites the reference the earlier dialog's buttons dismiss.
	 */
	private Dialog dialogDismiss = null;
	/**
	 * Second confirmation dialog. Its YES button dismisses both this one and dialogDismiss.
	 */
	private Dialog dialogDismissConfirmation = null;
	
	/**
	 * View references bound once in getUIIdObjects and restyled on each displayMessage call.
	 */
	private ImageView imageViewProtocol;
	private TextView  textAlertName;
	private Button    dismissAlarm;
	private Button    enablePrimaryDeviceMonitoring;
	private ImageView imageSupport;
	private ImageView imageSettings;
	
	/**
	 * Rebound each time a hold dialog opens. The YES handlers read whichever dialog's radios were
	 * bound last.
	 */
	private RadioButton radioDoNotHold;
	private RadioButton radioHoldTime1;
	private RadioButton radioHoldTime2;
	private RadioButton radioHoldTime3;

	/**
	 * Layout and view binding must come before displayMessage, which writes to these views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getUIIdObjects();
	    displayMessage();//show the ALARM message here.
	}
	 @Override
	  public void onStart() {
	    super.onStart();
	  }

	  /**
	   * Runs displayMessage again with the same intent extras. Its setOnClickListener calls
	   * replace the earlier listeners, so clicks never run twice.
	   */
	  @Override
	  public void onResume() {
	    super.onResume();
	    displayMessage();//show the ALARM message here.
	  }

	  @Override
	  public void onPause() {
	    super.onPause();
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	  }

	  @Override
	  public void onDestroy() {
	    super.onDestroy();
	  }
//****************************************************************************************************************
	 private void getUIIdObjects() {
			// Must run before any findViewById call, since those look up ids in this content view.
			setContentView(R.layout.activity_alarm_notification);
			
			notificationText = (TextView)findViewById(R.id.textNotification);
			imageViewProtocol = (ImageView)findViewById(R.id.imageViewProtocol);
			textAlertName = (TextView)findViewById(R.id.textAlertName);
			dismissAlarm = (Button)findViewById(R.id.buttonDismissAlarmProtocol);
			
			enablePrimaryDeviceMonitoring = (Button)findViewById(R.id.buttonActivatePrimaryProtocol);
			// Kept hidden until a secondary-device step in displayMessage makes it visible.
			enablePrimaryDeviceMonitoring.setVisibility(View.GONE);
			enablePrimaryDeviceMonitoring.setText(R.string.start_monitor_alarm_secondary_device);
			
			imageSupport = (ImageView)findViewById(R.id.imageTermsAndConditionsButtonAlarm);
			imageSupport.setImageResource(R.drawable.help);
			imageSettings = (ImageView)findViewById(R.id.imageSettingsButtonAlarm);
			
			//support button
			imageSupport.setOnClickListener(new OnClickListener(){    
				@Override
				public void onClick(View v) {
					// Opens the support screen on top. This activity is not finished, so the alarm
					// is still there on return.
					Intent intent = new Intent(v.getContext(), SupportActivity.class);
				    startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
				}
			});
			
			//settings buttons
			imageSettings.setOnClickListener(new OnClickListener(){    
				@Override
				public void onClick(View v) {
					// Unlike the support button, this path clears the notifications and finishes
					// the alarm screen after starting the settings activity.
					Intent intent = new Intent(v.getContext(), MainActivity.class);
					startActivityForResult(intent, 0);
					cleanUpNotificationsBar();
					finish();//Finish this activity.
				}
			});
		 }
	 
	private void displayMessage(){
		// getIntent returns the launching intent, so a call from onResume sees the same extras as
		// onCreate.
		Intent intent = getIntent();
		// Missing extras become 0, which no block here compares against unless a step constant
		// happens to be 0.
		protocolStep = intent.getIntExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER1, 0);
		scanLogRecordId = intent.getIntExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER2, 0);
		notificationIdGroup = intent.getIntExtra(Constants.GARDIEN_ALARM_NOTIFICATION_PARAMETER3, 0);
		
		//DISTANCE PROTOCOL
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP1){//distance protocol step 1.
			// Step 1 hides the dismiss button with INVISIBLE, which keeps its space in the layout,
			// and disables it so it cannot be clicked.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP1_NOTIFICATION);   
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.INVISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_trio_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP2){//distance protocol step 2.
			// Steps 2 to 5 show the dismiss button. They are not in the click handler's
			// direct-close list, so pressing it opens the two-dialog confirmation.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP2_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_trio_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP3){//distance protocol step 3.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP3_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_trio_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP4){//distance protocol step 4.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP4_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_trio_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP5){//distance protocol step 5.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP5_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_trio_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP6){//distance protocol step 6.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP6_NOTIFICATION);   
			// From here on the last step of a protocol uses GONE, which also removes the button's
			// space.
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_trio_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_STEP7){//emergency is being attended protocol step 7.
			// Stays as this value if the profile lookup or name joining throws, because the catch
			// is empty.
			String placeName = Constants.NO_AVAILABLE_DATA_STRING;
			try{
				// A null profile throws NullPointerException on the getter, which the empty catch
				// absorbs, so the default name is shown.
				GardienDBHandler dbHandler = new GardienDBHandler(this);
				TableProfile userProfile = dbHandler.getUserProfileRecord();
				placeName = userProfile.get_firstname()+" "+userProfile.get_first_lastname();
				//Format the name string if needed.
				if(placeName.length() >= 20){
					// Names of 20 or more characters become the first 16 plus "...", 19 in all. A
					// 22-character name yields 19, and a 19-character name is left as is.
					placeName = placeName.substring(0, 16) + "...";
				}
			}catch(Exception e){
				
			}
			// The quoted name is upper-cased and placed between the two string parts with no added
			// spaces.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP7_NOTIFICATION_PART1)+ "'" + placeName.toUpperCase() + "'" +getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP7_NOTIFICATION_PART2);   
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_attented_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_DISTANCE_PROTOCOL_EMERGENCY_ATTENDED);
		}
		//Battery sensor
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BATTERY_STEP1){//battery low protocol step 8.
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_battery);
			// Shown when the scan record cannot be read, for example when getScanLogById returns
			// null and the getter throws.
			String batteryLevelToString = " (-- %)";
			try{
				GardienDBHandler dbHandler = new GardienDBHandler(this);
				// Looks up the battery figure on the scan row named by the intent. A stored 15
				// gives " (15%)" between the two message parts.
				TableScanLogging record = dbHandler.getScanLogById(scanLogRecordId);
				batteryLevelToString = " ("+record.get_battery()+"%)";
			}catch(Exception e){}
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP1_NOTIFICATION_PART1)+batteryLevelToString+getString(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP1_NOTIFICATION_PART2);
			textAlertName.setText(R.string.GARDIEN_ALARM_BATTERY_PROTOCOL);
		}
		
		//CABLE OUT ALARM
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1){//cable out protocol step 1
			// Each cable-out step is in the click handler's direct-close list, so pressing "close"
			// finishes the screen with no database write.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP1_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2){//cable out protocol step 2
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP2_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3){//cable out protocol step 3
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP3_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4){//cable out protocol step 4
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP4_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5){//cable out protocol step 5
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP5_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6){//cable out protocol step 6
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP6_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7){//cable out protocol step 7
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP7_NOTIFICATION);   
			// The last cable-out step removes the button. The click handler still lists this step,
			// but a GONE button cannot be pressed.
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL);
		}
		
		//==========================================
		//CABLE OUT ALARM ONLY FOR SECONDARY DEVICES
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1_SECONDARY){//cable out protocol step 1 - only secondary devices
			// The secondary cable-out steps use their own message and title strings but the same
			// icon and direct-close handling as the primary ones.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP1_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2_SECONDARY){//cable out protocol step 2 - only secondary devices
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP2_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3_SECONDARY){//cable out protocol step 3 - only secondary devices
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP3_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4_SECONDARY){//cable out protocol step 4 - only secondary devices
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP4_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5_SECONDARY){//cable out protocol step 5 - only secondary devices
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP5_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6_SECONDARY){//cable out protocol step 6 - only secondary devices
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP6_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7_SECONDARY){//cable out protocol step 7 - only secondary devices
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP7_NOTIFICATION_SECONDARY);   
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_carseat_sensor_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_SECONDARY);
		}
		//==========================================
		
		//MOVEMENT ALARMS.
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP0){
			// Movement steps 0 to 3 use "close" wording, yet the click handler sends them to
			// showHoldMovementProtocolMessage instead of closing.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP0_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_movement_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_ACCELEROMETER_SENSOR_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP1){
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP1_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_movement_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_ACCELEROMETER_SENSOR_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP2){
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP2_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_movement_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_ACCELEROMETER_SENSOR_PROTOCOL);
		}
		
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP3){
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP3_NOTIFICATION);   
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_movement_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_ACCELEROMETER_SENSOR_PROTOCOL);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP4){//Movement alarm is being attended.
			// Same profile lookup and 16-plus-"..." truncation as distance step 7.
			String placeName = Constants.NO_AVAILABLE_DATA_STRING;
			try{
				GardienDBHandler dbHandler = new GardienDBHandler(this);
				TableProfile userProfile = dbHandler.getUserProfileRecord();
				placeName = userProfile.get_firstname()+" "+userProfile.get_first_lastname();
				//Format the name string if needed.
				if(placeName.length() >= 20){
					placeName = placeName.substring(0, 16) + "...";
				}
			}catch(Exception e){}
			// Reuses the step 7 strings but puts a space on each side of the quoted name.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP7_NOTIFICATION_PART1)+ " '" + placeName.toUpperCase() + "' " +getString(R.string.GARDIEN_ALARM_PROTOCOL_STEP7_NOTIFICATION_PART2);   
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_attented_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_ACCELEROMETER_SENSOR_PROTOCOL);
		}
		
		//TEMPERATURE ALARMS HIGH
		if (protocolStep == Constants.ALARM_NOTIFICATION_ID_HIGH_TEMPERATURE_STEP1) {//High temperature protocol step 1.
			// Joins the two message parts with nothing in between. The step is in the direct-close
			// list.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + getString(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_temperature_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL);
		}
		
		//TEMPERATURE ALARMS LOW
		if (protocolStep == Constants.ALARM_NOTIFICATION_ID_LOW_TEMPERATURE_STEP1) {//Low temperature protocol step 1.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + getString(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_temperature_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL);
		}
		
		//BABY IN/OUT CAR SEAT PROTOCOLS
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_IS_IN){	//BABY IN Step 1.
			// Baby in and baby out differ only in message, icon and title, and both close
			// directly.
			alarmNotificationMessage = getString(R.string.GARDIEN_BABY_IN_DETECTED_NOTIFICATION);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_babyout_babypink);
			textAlertName.setText(R.string.GARDIEN_ALARM_BABY_IN_DETECTED);
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_IS_OUT){	//BABY OUT Step 1.
			alarmNotificationMessage = getString(R.string.GARDIEN_BABY_OUT_DETECTED_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_babyout_gray);
			textAlertName.setText(R.string.GARDIEN_ALARM_BABY_OUT_DETECTED);
		}

		//CABLE IN PROTOCOL
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_CABLE_IS_IN){	//CABLE IN Step 1.
			alarmNotificationMessage = getString(R.string.GARDIEN_CABLE_IN_DETECTED_NOTIFICATION);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_carseat_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_CABLE_RECONNECTED_DETECTED);        
		}
		
		//BABY STILL IN PROTOCOL
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1){	//BABY STILL IN CAR Step 1.
			// This step and its secondary variant go to the baby-still-in hold dialog on click.
			alarmNotificationMessage = getString(R.string.GARDIEN_BABY_STILL_IN_DETECTED_NOTIFICATION);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_babyout_babypink);
			textAlertName.setText(R.string.GARDIEN_ALARM_BABY_STILL_IN_DETECTED);        
		}
		// Same message as the primary case, and only the title string differs.
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1_SECONDARY){	//BABY STILL IN CAR Step 1. - Under secondary device case
			alarmNotificationMessage = getString(R.string.GARDIEN_BABY_STILL_IN_DETECTED_NOTIFICATION);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_babyout_babypink);
			textAlertName.setText(R.string.GARDIEN_ALARM_BABY_STILL_IN_DETECTED_SECONDARY);        
		}
		
		//GPS OFF PROTOCOL
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP1){	//GPS OFF Step 1.
			// All five GPS-off steps share the icon and title, and each closes directly.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP1_NOTIFICATION);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_location_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL);	
		}
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP2){	//GPS OFF Step 2.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP2_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_location_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL);	
		}
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP3){	//GPS OFF Step 3.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP3_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_location_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL);	
		}
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP4){	//GPS OFF Step 4.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP4_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_location_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL);	
		}
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP5){	//GPS OFF Step 5.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP5_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_location_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_GPS_OFF_PROTOCOL);	
		}
		
		//BLE OFF PROTOCOL
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP1){	//BLE OFF Step 1.
			// The BLE-off steps use the "attended" icon that distance step 7 also uses.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP1_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_attented_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL);	
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP2){	//BLE OFF Step 2.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP2_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_attented_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_BLE_OFF_PROTOCOL);	
		}
		
		//BLE OFF PROTOCOL BABY STILL IN
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1){	//BLE OFF baby still in Step 1.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP1_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_attented_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL);	
		}
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP2){	//BLE OFF baby still in Step 2.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL_STEP2_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_attented_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_BLE_OFF_BABY_IN_PROTOCOL);	
		}
		
		//REMINDER OF DELIVER CHILD INTO DAYCARE.
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_STEP1){	//REMINDER OF DELIVER CHILD INTO DAYCARE step 1.
			// One-step reminder that closes directly.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_REMINDER_DELIVER_CHILD_INTO_DAYCARE_STEP1_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_info_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_REMINDER_DELIVER_INTO_DAYCARE);	
		}
		
		//SECONDARY DEVICE PROTOCOL
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1){	//SECONDARY DEVICE PROTOCOL Step 1.
			// For secondary-device steps the dismiss button is relabelled and a second button is
			// shown. Both are wired in the listeners below.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP1_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.do_not_monitor_alarm_secondary_device);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_device_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL);
			enablePrimaryDeviceMonitoring.setVisibility(View.VISIBLE);
			enablePrimaryDeviceMonitoring.setText(R.string.start_monitor_alarm_secondary_device);
		}
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP2){	//SECONDARY DEVICE PROTOCOL Step 2.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP2_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.do_not_monitor_alarm_secondary_device);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_device_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL);	
			enablePrimaryDeviceMonitoring.setVisibility(View.VISIBLE);
			enablePrimaryDeviceMonitoring.setText(R.string.start_monitor_alarm_secondary_device);
		}
		if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3){	//SECONDARY DEVICE PROTOCOL Step 3.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP3_NOTIFICATION);  
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.do_not_monitor_alarm_secondary_device);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_connection_device_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL);
			enablePrimaryDeviceMonitoring.setVisibility(View.VISIBLE);
			enablePrimaryDeviceMonitoring.setText(R.string.start_monitor_alarm_secondary_device);
		}
		
		//BABY LEFT DETECTED NOTIFICATION - HIGH TEMPERATURE
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP1 ||  
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP2 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP3 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP4 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP5 ){
			// Any of the five steps gets the same text. None of them is in the direct-close list,
			// so dismissing them goes through both confirmations and dismissAlarm.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_temperature_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL);
		}
		//BABY LEFT DETECTED NOTIFICATION - LOW TEMPERATURE
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP1 || 
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP2 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP3 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP4 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP5 ){
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART1) + getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP1_NOTIFICATION_PART2);
			dismissAlarm.setEnabled(true);
			dismissAlarm.setVisibility(View.VISIBLE);
			dismissAlarm.setText(R.string.dismiss_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_temperature_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL);
		}
		
		//BABY LEFT IS BEING ATTENDED - HIGH TEMPERATURE (step 62 is overridden below by the low temperature message)
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_HIGH_TEMPERATURE_STEP6 ||
		   protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP6 ){
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART1) + getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_HIGH_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART2);
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_temperature_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL);
		}
		//BABY LEFT IS BEING ATTENDED - LOW TEMPERATURE
		if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_LEFT_DETECTEC_BY_LOW_TEMPERATURE_STEP6){
			// A low-temperature step 6 also matched the block above. Because this block runs
			// later, its message and title are the ones left on screen.
			alarmNotificationMessage = getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART1) + getString(R.string.GARDIEN_ALARM_BABY_LEFT_DETECTED_LOW_TEMPERATURE_PROTOCOL_STEP6_NOTIFICATION_PART2);
			dismissAlarm.setEnabled(false);
			dismissAlarm.setVisibility(View.GONE);
			dismissAlarm.setText(R.string.close_alarm);
			imageViewProtocol.setImageResource(R.drawable.ic_alert_temperature_white);
			textAlertName.setText(R.string.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL);
		}
		
		// Any step matched by no block leaves the button states and images as they were, and only
		// this text line shows the kept message.
		notificationText.setText(alarmNotificationMessage);
		notificationText.setTextColor(Color.WHITE);
		
		
		// Chooses what dismissing means: close directly, open a hold dialog, or ask for
		// confirmation. The listener is set again on each displayMessage call and replaces the
		// earlier one.
		dismissAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//**********************************************************************
				//ALARMS IN THIS BLOCK ARE CLOSED DIRECTLY WITHOUT CONFIRMATION
				if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_HIGH_TEMPERATURE_STEP1 ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_LOW_TEMPERATURE_STEP1 ||
	                  //battery alarms
					  protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BATTERY_STEP1 ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7 ||
	                  
	                  //cable out alarms of secondary devices
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP1_SECONDARY ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP2_SECONDARY ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP3_SECONDARY ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP4_SECONDARY ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP5_SECONDARY ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP6_SECONDARY ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_OUT_STEP7_SECONDARY ||
	                  
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BABY_IS_IN ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BABY_IS_OUT ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_CABLE_IS_IN ||
	                  //GPS off
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP1 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP2 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP3 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP4 ||
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_GPS_OFF_STEP5 ||
	                  //BLE off
	               protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP1 ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BLE_OFF_STEP2 ||
				   //BLE off BABY STILL IN
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP1 ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_BLE_OFF_BABY_IN_STEP2 ||
				   //REMINDER FOR DROP CHILD IN CHILD CARE PROTOCOL
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_DELIVER_INTO_DAYCARE_STEP1 ||
				   //Secondary Devices
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1 ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP2 ||
				   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3 
				   ){
					try{
						// In the direct-close group only the secondary-device steps write to the
						// database. Every other step here just clears notifications and finishes.
						if(protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1 ||
						   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP2 ||
						   protocolStep ==  Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3 ){
							GardienDBHandler dbHandler = new GardienDBHandler(getApplicationContext());
							// Takes the top alarm row for the scan-log id and flags it as
							// dismissed and not yet sent to the cloud. Unlike dismissAlarm, it
							// leaves the row's update date unchanged.
							TableAlarmLogging alarmRecord = dbHandler.getTopAlarmRecordByScanLogId(scanLogRecordId);
							if(alarmRecord != null){
								alarmRecord.set_dismissedbyuser("Y");
								alarmRecord.set_transmitted_to_cloud(String.valueOf(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD));//NOT sent
								dbHandler.updateAlarmLogging(alarmRecord);
							}
						}
					}catch(Exception e){Toast.makeText(getApplicationContext(), R.string.generic_error, Toast.LENGTH_LONG).show();}
	        	    // Runs even if the database update threw, after the toast above.
	        	    cleanUpNotificationsBar();
					// Reached whether or not the write succeeded.
					finish();//Finish this activity.
				}else if(protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1 ||
						 protocolStep == Constants.ALARM_NOTIFICATION_ID_BABY_STILL_IN_STEP1_SECONDARY){
					// The hold dialog decides whether anything is written. The activity stays open
					// until its YES button is pressed.
					showHoldBabyStillInProtocolMessage(v.getContext());//hold baby still inside messages.
				}else if(protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP0 ||
						 protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP1 ||
						 protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP2 ||
						 protocolStep == Constants.ALARM_NOTIFICATION_ID_ACCELEROMETER_STEP3 ){
					// Movement steps 0 to 3 are handled only here, and they are never in the
					// direct-close list.
					showHoldMovementProtocolMessage(v.getContext());//hold movement option message.
				}else{//NORMAL CASE WITH A MESSAGE OF ARE YOU SURE?
					// Covers distance steps 2 to 5, the temperature "baby left" steps 1 to 5 and
					// any step no branch above names.
					showDismissConfirmationMessage(v.getContext());
				}
			}
		});
		
		
		
		// Makes the device behind this alarm the primary one. For other steps the click does
		// nothing, though the button is only shown for secondary steps.
		enablePrimaryDeviceMonitoring.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//Only secondary device alarms can promote the device to primary.
				if(protocolStep == Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP1 ||
				   protocolStep == Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP2 ||
				   protocolStep == Constants.ALARM_NOTIFICATION_ID_SECONDARY_DEVICE_STEP3 ){
					try{
						GardienDBHandler dbHandler = new GardienDBHandler(getApplicationContext());
						// Follows the chain alarm row, then its logging id, then the scan row,
						// then that row's MAC, then the configured device. A null at any link
						// throws, and the catch shows the generic error.
						TableAlarmLogging alarmRecord = dbHandler.getTopAlarmRecordByScanLogId(scanLogRecordId);
						TableScanLogging scanRecord = dbHandler.getScanLogById(alarmRecord.get_logging_id());
						
						//Get the device and set it primary.
						TableConfiguredDevices macConfiguredRecord = dbHandler.getDeviceByMac(scanRecord.get_mac_address(), true);
						// The flag is written as the text "1", and setOnePrimaryDevice is then
						// called with this device's id.
						macConfiguredRecord.set_isPrimary(String.valueOf(1));
						dbHandler.updateDevice(macConfiguredRecord);
						//PRIMARY SECONDARY DEVICES - SET THE PRIMARY.
						PrimarySecondaryDevicesUtils.setOnePrimaryDevice(macConfiguredRecord.get_id(), getApplicationContext());
						
						// goToDashboard starts the dashboard and calls finish itself. The lines
						// after the catch then clear notifications and call finish once more.
						goToDashboard(getApplicationContext());
					}catch(Exception e){
						Toast.makeText(getApplicationContext(), R.string.generic_error, Toast.LENGTH_LONG).show();
					}
					cleanUpNotificationsBar();
					finish();//Finish this activity.
				}
			}
		});
		
		
	}//end display message

	/**
	 * Builds the movement hold dialog. Its YES button can push the accelerometer sensor's stored
	 * date into the future and log the hold, and its NO button only closes the dialog.
	 */
	private void showHoldMovementProtocolMessage(Context context){
		// Overwrites the shared field, so the NO and YES handlers dismiss this new dialog.
		dialogDismiss = new Dialog(context);
		dialogDismiss.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title is to be displayed.
		dialogDismiss.setContentView(R.layout.dialog_hold_protocol);//set the dialog layout.
		
		TextView title = (TextView) dialogDismiss.findViewById(R.id.textViewDialogHoldProtocolTitle);
		title.setText(R.string.GARDIEN_DISMISS_ALARM_MOVEMENT_TITLE);
		
		radioDoNotHold = (RadioButton) dialogDismiss.findViewById(R.id.radioDoNotHold);
		// "Do not hold" starts checked, so pressing YES without a change writes nothing and just
		// closes the alarm.
		radioDoNotHold.setChecked(true);//By default no holding here.
		radioDoNotHold.setText(R.string.hold_movement_donothold);
		radioHoldTime1 = (RadioButton) dialogDismiss.findViewById(R.id.radioHoldForTime1);
		radioHoldTime1.setText(R.string.hold_movement_hold1);
		radioHoldTime2 = (RadioButton) dialogDismiss.findViewById(R.id.radioHoldForTime2);
		radioHoldTime2.setText(R.string.hold_movement_hold2);
		radioHoldTime3 = (RadioButton) dialogDismiss.findViewById(R.id.radioHoldForTime3);
		radioHoldTime3.setText(R.string.hold_movement_hold3);
		
		
		TextView text = (TextView) dialogDismiss.findViewById(R.id.textDialogHoldProtocol);//set the text for the dialog using the resource xml file.
		text.setText(R.string.GARDIEN_DISMISS_ALARM_MESSAGE_MOVEMENT_PROTOCOL);
        
        ImageView image = (ImageView) dialogDismiss.findViewById(R.id.imageDialogHoldProtocol);//set the image for the dialog using the resource xml file.
        image.setImageResource(R.drawable.ic_triangle_alert_magenta);
        
        Button dialogButtonYES = (Button) dialogDismiss.findViewById(R.id.dialogButtonYESDialogHoldProtocol);//set the button for this dialog. YES button
        dialogButtonYES.setText(R.string.GARDIEN_DISMISS_ALARM_MOVEMENT_POSITIVE_BUTTON);
        dialogButtonYES.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
				GardienDBHandler dbHandler = new GardienDBHandler(v.getContext());
				// The sensor row is found by the platform accelerometer type constant written as a
				// string.
				TableSensors record = dbHandler.getSensorBySensorType(String.valueOf(Sensor.TYPE_ACCELEROMETER), true);//Get the movement/accelerometer sensor.
            	// With no sensor row nothing is written, but the alarm still closes below.
            	if(record != null){
            		try{
            			// Parses the stored date text with the Date(String) constructor. An
            			// unparseable value throws, the outer catch shows the generic error, and
            			// no hold is written.
            			long sensorUpdateDate = new Date(record.get_update_date()).getTime();
            			// The hold is measured from now, like the baby-still-in hold. For example,
            			// 10:00:00 with T1 becomes 10:20:00.
            			long baseTimeHoldingProtocolInMs = new Date().getTime();
            			long timeToAdd = 0;
            			String message = "";
            			// Cleared by "do not hold" or when no option is checked, and then no
            			// database write happens.
            			boolean isEntered = true;
	        			if(radioDoNotHold.isChecked()){
	        					isEntered = false;
	        			}else if(radioHoldTime1.isChecked()){//T1 option: hold for 20 minutes.
	        				// 20 minutes is 1,200,000 ms, added to the current time.
	        				timeToAdd = 20 * 1000 * 60;
	        				baseTimeHoldingProtocolInMs += timeToAdd;
	        				message = Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME1_STRING;
	        			}else if(radioHoldTime2.isChecked()){//T2 option: hold for 40 minutes.
	        				// 40 minutes is 2,400,000 ms.
	        				timeToAdd = 40 * 1000 * 60;
	        				baseTimeHoldingProtocolInMs += timeToAdd;
	        				message = Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME2_STRING;
	        			}else if(radioHoldTime3.isChecked()){//T3 option: hold for 60 minutes.
	        				// 60 minutes is 3,600,000 ms.
	        				timeToAdd = 60 * 1000 * 60;
	        				baseTimeHoldingProtocolInMs += timeToAdd;
	        				message = Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME3_STRING;
	        			}else{
	        				// Reached only if none of the four radios is checked.
	        				isEntered = false;
	        			}
	        			
	        			// True for any T1 to T3 choice unless an earlier hold already runs past the
	        			// new end. "Do not hold" sets isEntered to false.
	        			if(isEntered && baseTimeHoldingProtocolInMs > sensorUpdateDate){
	        				// Formats dates in the database's stored pattern with a US locale so
	        				// the digits stay ASCII.
	        				DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
							// The sensor's update date becomes the hold end, such as 10:20:00 for
							// a T1 hold chosen at 10:00:00.
							record.set_update_date(df.format(baseTimeHoldingProtocolInMs).toString());//set the future date for the amount of time specified by the user.
							dbHandler.updateSensor(record);
							// Time used for the hold-log row, taken after the sensor update.
							Date scanDate = new Date();
	        				//Log the hold in the scan log.
	        				try{
								// Logs the hold as a scan row with a fixed address text, the
								// chosen message and the current date. A failure here is ignored
								// and the device loop still runs.
								TableScanLogging scanRecord = new TableScanLogging("00:00:00:00:00:00", Constants.NO_AVAILABLE_DATA_STRING, "0", "0", "0", 0, 1, message, df.format(scanDate).toString(), "", "0","0");
								dbHandler.addScanLog(scanRecord);
							}catch(Exception e){}
							
		    				// The loop below copies the newest scan row of each configured device
		    				// whose flag equals the baby-in constant.
		    				List<TableConfiguredDevices> devicesList = dbHandler.getAllDevices(true);// Get the configured devices.
		    	 			if(devicesList != null){
		    	 				// All copies share this one timestamp, even when the loop runs
		    	 				// over many devices.
		    	 				Date scanDate1 = new Date();
		    		 			for(int i=0;i<devicesList.size();i++){//Copy the latest scan record of each device whose flag is 01.
		    		 				// Any exception in this loop ends it. The outer catch shows the
		    		 				// generic error, and later devices get no copy. A device with no
		    		 				// reading yet is skipped.
		    		 				TableScanLogging topScanRecord = dbHandler.getTopScanRecordByMac(devicesList.get(i).get_mac_address().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null,null);
		    		 				if(topScanRecord != null && topScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)){
		    		 					// Copies MAC, flag, readings, cloud flag, active value,
		    		 					// status, signal and battery from the newest row, and puts
		    		 					// the new time in both date positions.
		    		 					topScanRecord = new TableScanLogging(topScanRecord.get_mac_address(), topScanRecord.get_flag(), topScanRecord.get_humidity(), topScanRecord.get_temperature(), topScanRecord.get_scan_full_package(), topScanRecord.get_transmitted_to_cloud(), topScanRecord.get_active(), topScanRecord.get_protocol_status(), df.format(scanDate1).toString(), df.format(scanDate1).toString(), topScanRecord.get_signal_strength(),topScanRecord.get_battery());
		    							dbHandler.addScanLog(topScanRecord);
		    		 				}
		    		    		}
		    	 			}
	        			}
            		}catch(Exception e){Toast.makeText(getApplicationContext(), R.string.generic_error, Toast.LENGTH_LONG).show();}
            		
         		}
            	// Runs on every YES press, including when nothing was written or an error was
            	// shown.
            	cleanUpNotificationsBar();
        		dialogDismiss.dismiss();
        		finish();//Finish this activity.
			}
		});
        
        // NO only closes the dialog, which leaves the alarm screen and its notifications in place.
        Button dialogButtonNO = (Button) dialogDismiss.findViewById(R.id.dialogButtonNODialogHoldProtocol);//set the button for this dialog. No button
        dialogButtonNO.setText(R.string.GARDIEN_DISMISS_ALARM_MOVEMENT_CANCEL_BUTTON);
        dialogButtonNO.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
        		dialogDismiss.dismiss();
			}
		});
        
        // Skips show once finish() has been called, since a dialog cannot be shown on a finishing
        // activity.
        if (!isFinishing()){
      	   dialogDismiss.show();
         }
        return;
	}
	
	/**
	 * First of two confirmations before dismissAlarm runs. Its YES button opens the second dialog
	 * without closing this one.
	 */
	private void showDismissConfirmationMessage(Context context){
		dialogDismiss = new Dialog(context);
		dialogDismiss.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title is to be displayed.
		dialogDismiss.setContentView(R.layout.dialog_general_two_bottons);//set the dialog layout.
		
		TextView title = (TextView) dialogDismiss.findViewById(R.id.textViewDialogTitle);
		title.setText(R.string.GARDIEN_DISMISS_ALARM_TITLE);
		
		TextView text = (TextView) dialogDismiss.findViewById(R.id.textDialogGeneralTwoButtons);//set the text for the dialog using the resource xml file.
		text.setText(R.string.GARDIEN_DISMISS_ALARM_MESSAGE_DISTANCE_PROTOCOL);
        
        ImageView image = (ImageView) dialogDismiss.findViewById(R.id.imageDialogGeneralTwoButtons);//set the image for the dialog using the resource xml file.
        image.setImageResource(R.drawable.ic_logo_g_magenta);
        
        Button dialogButtonYES = (Button) dialogDismiss.findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons);//set the button for this dialog. YES button
        dialogButtonYES.setText(R.string.GARDIEN_DISMISS_ALARM_POSITIVE_BUTTON);
        dialogButtonYES.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
				// The second dialog is opened with the clicked view's context, on top of this one.
				showDismissConfirmationMessage2(v.getContext());
			}
		});
        
        Button dialogButtonNO = (Button) dialogDismiss.findViewById(R.id.dialogButtonNODialogGeneralTwoButtons);//set the button for this dialog. No button
        dialogButtonNO.setText(R.string.GARDIEN_DISMISS_ALARM_CANCEL_BUTTON);
        dialogButtonNO.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
        		// Cancelling at the first step leaves the alarm as it was.
        		dialogDismiss.dismiss();
			}
		});
        
        if (!isFinishing()){
      	   dialogDismiss.show();
         }
        return;
	}
	
	/**
	 * Final confirmation. Only its YES button reaches dismissAlarm.
	 */
	private void showDismissConfirmationMessage2(Context context){
		dialogDismissConfirmation = new Dialog(context);
		dialogDismissConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title is to be displayed.
		dialogDismissConfirmation.setContentView(R.layout.dialog_general_two_bottons);//set the dialog layout.
		
		TextView title = (TextView) dialogDismissConfirmation.findViewById(R.id.textViewDialogTitle);
		title.setText(R.string.GARDIEN_DISMISS_ALARM_TITLE);
		
		TextView text = (TextView) dialogDismissConfirmation.findViewById(R.id.textDialogGeneralTwoButtons);//set the text for the dialog using the resource xml file.
		text.setText(R.string.GARDIEN_DISMISS_ALARM_MESSAGE_DISTANCE_PROTOCOL_CONTINUE);
        
        ImageView image = (ImageView) dialogDismissConfirmation.findViewById(R.id.imageDialogGeneralTwoButtons);//set the image for the dialog using the resource xml file.
        image.setImageResource(R.drawable.ic_logo_g_magenta);
        
        Button dialogButtonYES = (Button) dialogDismissConfirmation.findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons);//set the button for this dialog. YES button
        dialogButtonYES.setText(R.string.GARDIEN_DISMISS_ALARM_POSITIVE_BUTTON_2);
        dialogButtonYES.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
				// The database write comes first, then notifications are cleared, both dialogs are
				// closed and the activity finishes.
				dismissAlarm();
	        	cleanUpNotificationsBar();
	        	dialogDismissConfirmation.dismiss();
	        	// Also closes the first confirmation, which is still open under this one.
	        	dialogDismiss.dismiss();
				finish();//Finish this activity.
			}
		});
        
        Button dialogButtonNO = (Button) dialogDismissConfirmation.findViewById(R.id.dialogButtonNODialogGeneralTwoButtons);//set the button for this dialog. No button
        dialogButtonNO.setText(R.string.GARDIEN_DISMISS_ALARM_CANCEL_BUTTON);
        dialogButtonNO.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
        		// Closes only this dialog, so the first confirmation is shown again.
        		dialogDismissConfirmation.dismiss();
			}
		});
        
        if (!isFinishing()){
        	dialogDismissConfirmation.show();
         }
        return;
	}
	
	//******************************************************************
	private void dismissAlarm(){//Dismiss Alarm
		// Marks the newest alarm row for scanLogRecordId as dismissed by the user and not yet sent
		// to the cloud, and stamps it with the current time.
		DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date currentDate = new Date();
		try{
			GardienDBHandler dbHandler = new GardienDBHandler(getApplicationContext());
			// A null result makes the next setter throw, and the catch turns that into the generic
			// error toast with no write.
			TableAlarmLogging alarmRecord =  dbHandler.getTopAlarmRecordByScanLogId(scanLogRecordId);
			alarmRecord.set_dismissedbyuser("Y");
			alarmRecord.set_transmitted_to_cloud(Integer.toString(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD));//not sent yet.
			// Stored in the same database date pattern as the hold dates.
			alarmRecord.set_update_date(df.format(currentDate).toString());
			dbHandler.updateAlarmLogging(alarmRecord);
		}catch(Exception e){Toast.makeText(getApplicationContext(), R.string.generic_error, Toast.LENGTH_LONG).show();}
		return;
	}
	
	/**
	 * Called before each finish so the status bar does not keep the alarm that was just handled.
	 */
	private void cleanUpNotificationsBar(){
		//Cancel the group notification and then all the notifications.
		try{
			NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
			if(notificationManager != null){
				// Cancels the group id from the intent, 0 when the extra was missing.
				notificationManager.cancel(notificationIdGroup);
				// cancelAll removes every notification this app has posted, not only those of this
				// alarm. Errors are ignored.
				notificationManager.cancelAll();//Delete all the notifications when the alarm is dismissed.
			}
		}catch(Exception e){
		}
	}
	
    @Override
	public boolean onKeyDown ( int keyCode, KeyEvent event ){
		// Back closes the alarm like a direct dismiss but writes nothing to the database, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cleanUpNotificationsBar();
			finish();//back key closes the alarm screen.
			return true;//return true
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
  //========================================================================
    //Go to dashboard
    private void goToDashboard(Context context){
		// Starts the dashboard with its request code and then ends this activity.
		Intent dashBoard = new Intent(context, DashboardActivity.class);
	    startActivityForResult(dashBoard, Constants.REQUEST_ACTIVITY_DASHBOARD_OPEN);
	    finish();//close this activity
    }
	
	//========================================================================================================================================================
   //BABY STILL IN PROTOCOL HOLD DIALOG
	private void showHoldBabyStillInProtocolMessage(Context context){
		// Builds the baby-still-in hold dialog. Its YES button adds one future-dated scan row per
		// configured device whose newest row has the baby-in flag.
		dialogDismiss = new Dialog(context);
		dialogDismiss.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title is to be displayed.
		dialogDismiss.setContentView(R.layout.dialog_hold_protocol);//set the dialog layout.
		
		TextView title = (TextView) dialogDismiss.findViewById(R.id.textViewDialogHoldProtocolTitle);
		title.setText(R.string.GARDIEN_DISMISS_ALARM_BABY_STILL_IN_TITLE);
		
		// The same radio ids are reused with baby-still-in labels, and the fields now point at
		// this dialog's radios.
		radioDoNotHold = (RadioButton) dialogDismiss.findViewById(R.id.radioDoNotHold);
		radioDoNotHold.setChecked(true);//By default no holding here.
		radioDoNotHold.setText(R.string.hold_baby_still_in_donothold);
		radioHoldTime1 = (RadioButton) dialogDismiss.findViewById(R.id.radioHoldForTime1);
		radioHoldTime1.setText(R.string.hold_baby_still_in_hold1);
		radioHoldTime2 = (RadioButton) dialogDismiss.findViewById(R.id.radioHoldForTime2);
		radioHoldTime2.setText(R.string.hold_baby_still_in_hold2);
		radioHoldTime3 = (RadioButton) dialogDismiss.findViewById(R.id.radioHoldForTime3);
		radioHoldTime3.setText(R.string.hold_baby_still_in_hold3);
		
		
		TextView text = (TextView) dialogDismiss.findViewById(R.id.textDialogHoldProtocol);//set the text for the dialog using the resource xml file.
		text.setText(R.string.GARDIEN_DISMISS_ALARM_MESSAGE_BABY_STILL_IN_PROTOCOL);
        
        ImageView image = (ImageView) dialogDismiss.findViewById(R.id.imageDialogHoldProtocol);//set the image for the dialog using the resource xml file.
        image.setImageResource(R.drawable.ic_triangle_alert_magenta);
        
        Button dialogButtonYES = (Button) dialogDismiss.findViewById(R.id.dialogButtonYESDialogHoldProtocol);//set the button for this dialog. YES button
        dialogButtonYES.setText(R.string.GARDIEN_DISMISS_ALARM_BABY_STILL_IN_POSITIVE_BUTTON);
        dialogButtonYES.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
				try{
					String message = "";
					long timeToAdd = 0;
					if(radioDoNotHold.isChecked()){
							// With "do not hold" the time stays 0, and the check below skips every
							// write.
							timeToAdd = 0;
					}else if(radioHoldTime1.isChecked()){
						// 60 minutes is 3,600,000 ms.
						timeToAdd = 60 * 1000 * 60;
						message = Constants.GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME1_STRING;
					}else if(radioHoldTime2.isChecked()){
						// 120 minutes is 7,200,000 ms.
						timeToAdd = 120 * 1000 * 60;
						message = Constants.GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME2_STRING;
					}else if(radioHoldTime3.isChecked()){
						// 240 minutes is 14,400,000 ms, which still fits in the int product before
						// it widens to long.
						timeToAdd = 240 * 1000 * 60;
						message = Constants.GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME3_STRING;
					}
					// Writes only when a hold was chosen. If no radio is checked the time also
					// stays 0.
					if(timeToAdd > 0){
						DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						GardienDBHandler dbHandler = new GardienDBHandler(v.getContext());
						Date currentDate = new Date();
						// The hold is measured from now. For example, 14:00 with T2 gives 16:00.
						currentDate.setTime(currentDate.getTime() + timeToAdd);
						// Unlike the movement hold, nothing is written to a sensor row and no
						// extra log row is added. Only per-device rows are added.
						List<TableConfiguredDevices> devicesList = dbHandler.getAllDevices(true);// Get the configured devices.
		    	 			if(devicesList != null){
		    		 			for(int i=0;i<devicesList.size();i++){//Add a holding record for each device whose last scan flag is 01.
		    		 				// Uses the same "updatedate" lookup as the movement hold. A device
		    		 				// with no reading yet is skipped. Any exception ends the loop and
		    		 				// shows the generic error below.
		    		 				TableScanLogging topScanRecord = dbHandler.getTopScanRecordByMac(devicesList.get(i).get_mac_address().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null,null);
		    		 				if(topScanRecord != null && topScanRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)){
		    		 					// New row under the device's own trimmed MAC, carrying the
		    		 					// hold message and the hold-end date in the first date
		    		 					// slot, with the second left empty.
		    		 					topScanRecord = new TableScanLogging(devicesList.get(i).get_mac_address().trim(), Constants.NO_AVAILABLE_DATA_STRING, "0", "0", "0", 0, 1, message, df.format(currentDate).toString(), "", "0","0");
		    							dbHandler.addScanLog(topScanRecord);
		    		 				}
		    		    		}
		    	 			}
					}
				}catch(Exception e){Toast.makeText(getApplicationContext(), R.string.generic_error, Toast.LENGTH_LONG).show();}
				
				// Runs after any choice or error, so YES always closes the alarm screen.
				cleanUpNotificationsBar();
        		dialogDismiss.dismiss();
        		finish();//Finish this activity.
			}
		});
        
        Button dialogButtonNO = (Button) dialogDismiss.findViewById(R.id.dialogButtonNODialogHoldProtocol);//set the button for this dialog. No button
        dialogButtonNO.setText(R.string.GARDIEN_DISMISS_ALARM_BABY_STILL_IN_CANCEL_BUTTON);
        dialogButtonNO.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
        		// Leaves the alarm screen open so the user can choose again.
        		dialogDismiss.dismiss();
			}
		});
        
        if (!isFinishing()){
      	   dialogDismiss.show();
         }
        return;
	}
	
	//********************************************************************************************************
	//Shows a general information dialog with a single button.
	@SuppressWarnings("unused")
	private void showInformationMessage(Context context, String dialogTitle, String dialogMessage, String dialogButtonOKActionName){
		// A local final dialog, not stored in the shared fields, so it does not disturb the hold
		// or confirmation dialogs.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title is to be displayed.
		dialog.setContentView(R.layout.dialog_general_message);//set the dialog layout.
		
		TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
		title.setText(dialogTitle);
		
		TextView text = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);//set the text for the dialog.
		text.setText(dialogMessage);
        
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);//set the button for this dialog. Ok button
        dialogButtonOK.setText(dialogButtonOKActionName);
        dialogButtonOK.setOnClickListener(new OnClickListener(){        
			@Override
			public void onClick(View v) {
        		dialog.dismiss();
			}
		});
        
        // Same finishing guard as the other dialogs.
        if (!isFinishing()){
      	   dialog.show();
         }
        return;
	}
}//end class
