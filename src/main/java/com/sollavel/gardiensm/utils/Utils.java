package com.sollavel.gardiensm.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.bluetooth.BluetoothScanInfo;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.gps.GpsFunctions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Utils {
	
	private static final String TAG = "Utils";
	
	/* PUBLIC METHODS */
	
	/**
	 * This method is used to return a true/false if the ble is enabled on the device
	 * @param activityContext Activity context
	 * @return Will return "false" only if the adapter exists and is disabled; otherwise "true"
	 */
	public static boolean isBLEActive(Context activityContext){
		
		boolean response = false;
		
		try {
			BluetoothManager mBluetoothManager = (BluetoothManager) activityContext.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBLEAdapter = mBluetoothManager.getAdapter();
			
			if (mBLEAdapter != null){
				if (!mBLEAdapter.isEnabled()){ 
					response = false;
				}
				else{
					response = true;
				}
			}
			else{
				// No adapter and any exception both count as active, so false means only an
				// adapter that is present but switched off.
				response = true;
			}
		} catch (Exception e) {
			response = true;
		}
		
		return response;
	}
	
	/**
	 * This method reads the configured devices from the database
	 * @param activityContext Activity context
	 * @return Boolean. Will return "false" if the devices could be read; "true" on error
	 */
	public static boolean isBABYINorCableOut(Context activityContext){
		
		boolean response = true;
		
		try {

			GardienDBHandler mDBHandler = new GardienDBHandler(activityContext);
			
			@SuppressWarnings("unused")
			List<TableConfiguredDevices> mListConfiguredDevices = mDBHandler.getAllDevices(true);

			// Reached only if reading the devices did not throw; the list itself is never
			// inspected.
			response = false;

		} catch (Exception e) {
		}
		
		return response;
		
	}
	
	
	/**
	 * This method was developed in order to get device name
	 * @return String of the name of the device
	 */
	@SuppressLint("DefaultLocale")
	public static String getDeviceName() {
		
		String name = "";
		
		try {
			  String manufacturer = Build.MANUFACTURER;
			  String model = Build.MODEL;
			  // Avoids repeating the manufacturer when the model already starts with it.
			  // Manufacturer "abc" with model "abc 5" gives "Abc 5"; with model "x1" it gives "Abc
			  // x1".
			  if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			    name = capitalize(model);
			  } else {
			    name = capitalize(manufacturer) + " " + model;
			  }
		} catch (Exception e) {
			name = "";
		}
		  
		return name;
	}
	
	/**
	 * This function will apply an uppercase to the first letter of a phrase
	 * @param s String received
	 * @return String with Uppercase in the first letter of the first word
	 */
	public static String capitalize(String s) {
		  
		String response = "";
		  
		if (s == null || s.length() == 0) {
			response = "";
		}else{
			char first = s.charAt(0);
			   if (Character.isUpperCase(first)) {
			      response = s;
			   } else {
			      // Only the first character changes and the rest is kept as is, so "abc dEF"
			      // becomes "Abc dEF".
			      response = Character.toUpperCase(first) + s.substring(1);
			   }
		}
		   
		return response;
	 }
	 
	/**
	 * This method was designed in order to create a dialog to give any kind of informational message. 
	 * @param activityContext Activity context.
	 * @param title The title that will appear in the dialog.
	 * @param message The message that will appear in the dialog.
	 * @param btnMessage The message in the ok button for dismissing the dialog.
	 * @param dismissNotification If true, the dialog image is hidden.
	 * @return Boolean. Will return true if the message was displayed.
	 */
	@SuppressLint("NewApi") 
	public static boolean showInformationalMessage(Context activityContext, String title, String message, String btnMessage, final boolean dismissNotification) {
		
		boolean response = true;
		
		try {
			final Dialog dialog = new Dialog(activityContext);
			
			// requestWindowFeature must be called before setContentView, because the platform
			// rejects it once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.dialog_general_message);
			
			TextView mTxtTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
			mTxtTitle.setText(title);
			
			TextView mTxtMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
			mTxtMessage.setText(message);
			
			ImageView mImage = (ImageView) dialog.findViewById(R.id.imageDialogGeneralMessage);
			if (dismissNotification){
				mImage.setVisibility(View.GONE);
			}
			
			Button mBtnOK = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
			mBtnOK.setText(btnMessage);
			
			mBtnOK.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
					
				}
			});
			
			dialog.show();
			
		} catch (Exception e) {
			// Returns false when a view id is missing from the layout or the dialog cannot be
			// shown, for example with a context that is not an activity.
			response = false;
		}
		
		return response;
	}
	
	
	/**
	 * This method obtains the local date without hours, minutes, seconds and milliseconds
	 * @return Calendar variable that represents today's date
	 */
	public static Calendar getTodayDate(){
		
		Calendar response = Calendar.getInstance();
		
		// HOUR is the 12-hour field, so AM_PM must also be set to AM to land on midnight. Without
		// it, a call in the afternoon would give noon.
		response.set(Calendar.HOUR, 0);
		response.set(Calendar.MINUTE, 0);
		response.set(Calendar.SECOND, 0);
		response.set(Calendar.MILLISECOND, 0);
		response.set(Calendar.AM_PM, Calendar.AM);
		
		return response;
	}
	
	/**
	 * This method was designed in order to replace accents from a String variable
	 * @param word String containing accents
	 * @return String without accents
	 */
	public static String replacingAccents(String word){
		// A null word makes replaceAll throw, and the catch returns null unchanged. The patterns
		// are single literal letters, so regex matching behaves like plain replacement.
		String result = word;
		
		try {
			//Replace words with accents
			result = result.replaceAll("á", "a");
			result = result.replaceAll("Á", "A");
			result = result.replaceAll("é", "e");
			result = result.replaceAll("É", "E");
			result = result.replaceAll("í", "i");
			result = result.replaceAll("Í", "I");
			result = result.replaceAll("ó", "o");
			result = result.replaceAll("Ó", "O");
			result = result.replaceAll("ú", "u");
			result = result.replaceAll("Ú", "U");
		
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * This method does a waiting routine for a received amount of time
	 * @param miliseconds amount of time to wait
	 */
	public static void waitRoutine(int miliseconds){
		
		try {
			// An interrupt ends the wait early and is swallowed.
			Thread.sleep(miliseconds);
		} catch (Exception e) {
		}	
	}
	
	
	/**
	 * This method returns whether the device is listed as incompatible (Motorola devices on Android 8+)
	 * @return Boolean. "true" if device is incompatible; otherwise "false"
	 */
	public static boolean isDeviceListedAsIncompatible(){
		boolean response = false;
		
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				// contains is case-sensitive. capitalize uppercases only the first letter, so a
				// manufacturer stored in lowercase still matches the capitalized text checked
				// here.
				if (getDeviceName().contains("Motorola")){
					response = true;
				}
			}
			
		} catch (Exception e) {
			response = false;
		}
		
		return response;		
	}
	
	/**
	 * This method obtains the application version
	 * @param context Activity context of the app
	 * @return String.
	 */
	public static String getAppVersion(Context context){
		String appVersion = "";
		
		try {
			// Returns an empty string when the package info cannot be found.
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return appVersion;
	}
	
	/**
	 * This method will validate if a current alarm on a log was dismissed before
	 * @param context Activity context of the app
	 * @param gardienScanLogId Gardien scaning log id related to the log to validate
	 * @return Boolean
	 */
	public static boolean checkAlarmWasDismissed(Context context, int gardienScanLogId){
		boolean response = false;
		
		try {
			GardienDBHandler db = new GardienDBHandler(context);
			TableAlarmLogging mLogAux = db.getTopAlarmRecordByScanLogId(gardienScanLogId);
			
			if (mLogAux != null){
				
				// Only a "Y" flag, in any case, counts as dismissed. No alarm record, or any
				// error, means not dismissed.
				if (mLogAux.get_dismissedbyuser().equalsIgnoreCase("Y")){
					response = true;
				}
			}
			
		} catch (Exception e) {
			response = false;
		}
		
		return response;
	}
	
	/**
	 * This method converts a battery reading to the Gardien battery range
	 * @param batteryPercentage String with the battery reading
	 * @return Integer value between 0 and 100 to finalize the correct battery percentage
	 */
	public static int convertBatteryPercentageToGardienRange(String batteryPercentage){
		int response = 0;
		
		try {
			
			int baseBatteryPercentage = Integer.valueOf(batteryPercentage.trim());
			int finalPercentage = 0;
			
			// Two linear pieces meet at 62. A reading of 62 gives 62 × 2.4242 − 125.45 = 24.85,
			// truncated to 24, while 61 gives 61 × 0.7109 − 23.204 = 20.16, truncated to 20.
			// Readings up to 34 end at 0, and readings of 93 and above reach 100. Truncation is
			// toward zero, so a small negative such as −0.45 becomes 0 before the clamp. Null or
			// non-numeric input returns 0.
			if (baseBatteryPercentage >= 62){
				double baseAux = baseBatteryPercentage * 2.4242;
				finalPercentage = (int) (baseAux - 125.45);
			}
			else{
				double baseAux = baseBatteryPercentage * .7109;
				finalPercentage = (int) (baseAux - 23.204);
			}
			
			if (finalPercentage < 0){
				finalPercentage = 0;
			}
			
			if (finalPercentage > 100){
				finalPercentage = 100;
			}

			response = finalPercentage;
		} catch (Exception e) {
			response = 0;
		}
		
		return response;
	}
	
	/**
	 * This verify if BLE is available and to get a mBluetoothAdapter instance.
	 * @param context Activity context
	 * @return Boolean
	 */
	public static boolean checkDeviceHasBluetoothCompatibility(Context context){
		
		boolean response = false;
		
		try {
			BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
			
			if (mBluetoothAdapter == null) {
				// Toasts need a thread with a Looper, normally the main thread. Both failure cases
				// show a message before returning false.
				Toast.makeText(context, R.string.error_bluetooth_not_supported, Toast.LENGTH_LONG).show();
				response = false;
			}
			else{
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
					response= true;
				}
				else{
					Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
					response = false;
				}	
			}
		} catch (Exception e) {
			response = false;
		}
		
		return response;
	}
	
	
	/**
	 * This method will create a list of each MAC added in the database to compare it and show user that an expected device was found
	 * @param context Application's context
	 * @return List of MAC addresses
	 */
	public static ArrayList<String> createListMACsToMonitor(Context context){
		
		ArrayList<String> response = new ArrayList<String>();
		
		try {
			response.clear();
		} catch (Exception e) {
			Toast.makeText(context, "Error cleaning list of MACs", Toast.LENGTH_SHORT).show();
		}
		
		try {
			GardienDBHandler mDBHandler = new GardienDBHandler(context);
			List<TableConfiguredDevices> mListDevices= mDBHandler.getAllDevices(true);
			
			for (int i = 0; i < mListDevices.size(); i++) {
				
				// Addresses are trimmed so they compare with the trimmed scan addresses. On a
				// database error, the list keeps whatever was added before the failure and a toast
				// is shown.
				response.add(mListDevices.get(i).get_mac_address().trim());
			}
			
		} catch (Exception e) {
			Toast.makeText(context, "Error getting list of MACs", Toast.LENGTH_SHORT).show();
		}
		
		return response;
	}
	
	/**
	 * This method obtains a string with the car information
	 * @param profileAuxRecord Variable of TableProfile
	 * @param smsInitialPhrase This is the initial, mostly authorized or configured by the owner message
	 * @param smsSpacer Text placed between the first and the second vehicle
	 * @param context Application's context
	 * @return String with car information
	 */	
	public static String getCarInformation(TableProfile profileAuxRecord, String smsInitialPhrase, String smsSpacer, Context context){
		
		String response = "";
		
		response = smsInitialPhrase + '\n'
				+ context.getString(R.string.vehicle_brand_sms) + ": " + profileAuxRecord.get_vehicle1_brand() + ", " + '\n'
				+ context.getString(R.string.vehicle_color_sms) + ": " + profileAuxRecord.get_vehicle1_color() + ", " + '\n'
				+ context.getString(R.string.vehicle_licenseplate_sms) + ": " + profileAuxRecord.get_vehicle1_licenseplate() + ", " + '\n'
				+ context.getString(R.string.vehicle_tweet_sms) + ": " + profileAuxRecord.get_vehicle1_tweet() + ". ";
		
		// The second vehicle is added only when all four of its fields are non-empty. A null from
		// any vehicle getter throws out of this method, because nothing here catches it.
		if (!profileAuxRecord.get_vehicle2_brand().equalsIgnoreCase("") 
				&& !profileAuxRecord.get_vehicle2_color().equalsIgnoreCase("")
				&& !profileAuxRecord.get_vehicle2_licenseplate().equalsIgnoreCase("")
				&& !profileAuxRecord.get_vehicle2_tweet().equalsIgnoreCase("")){
			
			response = response + "\n" + smsSpacer +"\n";		
			
			response = response
					+ context.getString(R.string.vehicle_brand_sms_veh2) + ": " + profileAuxRecord.get_vehicle2_brand() + ", " + '\n'
					+ context.getString(R.string.vehicle_color_sms_veh2) + ": " + profileAuxRecord.get_vehicle2_color() + ", " + '\n'
					+ context.getString(R.string.vehicle_licenseplate_sms_veh2) + ": " + profileAuxRecord.get_vehicle2_licenseplate() + ", " + '\n'
					+ context.getString(R.string.vehicle_tweet_sms_veh2) + ": " + profileAuxRecord.get_vehicle2_tweet() + ".";
		}
		
		return response;
	}
	
	
	/**
	 * This method was designed in order to obtain and verify the GPS status
	 * @param context Application's context
	 * @return String with either the unknown location text or a message with location
	 */
	public static String getGPSInformation(Context context){
		String response = context.getString(R.string.GPS_LOCATION_UNKNOWN);
		
		try {
			Double latitude = 0.0;
			Double longitude = 0.0;
			
			//get current gps location
			GpsFunctions gps = new GpsFunctions(context);
			
			//check if GPS enabled		
			if(gps.canGetLocation()){	
				int gpsAttempts = 100;
				while (gpsAttempts > 0){
					// Retries while either coordinate is still 0, at most 100 times, with no delay
					// between calls. A location is reported if at least one coordinate is nonzero.
					if (gps.getLatitude() == 0 || gps.getLongitude() == 0){
						gps.getLocation();
					}
					else{
						break;
					}
					gpsAttempts--;
				}
				
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				
				//a coordinate of 0 means that no location was obtained
				if (latitude != 0 || longitude != 0){
					response = context.getString(R.string.known_location_text) + " http://www.google.com/maps/place/" + latitude + "," + longitude + "/@" + latitude + "," + longitude + ",17z";
				}
				
				gps.stopUsingGPS();
			}
				
		} catch (Exception e) {
		}
		
		return response;
	}
	
	
	/**
	 * This method will remove or replace (when possible) characters that can cause issues in the SOAP communication
	 * @param serviceText Input text
	 * @return String
	 */	
	public static String removeOrReplaceSOAPProblematicCharacters(String serviceText){
		
		String response = "";
		
		try {
			
			//apply replace					
			response = serviceText.replace("'", "`");			
			
		} catch (Exception e) {
			response="";
		}
		
		return response;
		
	}
	

	/**
	 * This method was designed in order to read the received scan record and convert the data to useful data for Gardien
	 * @param context Application's context
	 * @param swriteListMacAddress MAC addresses being monitored (reference data from user registrations)
	 * @param device Information of the BLE device
	 * @param rssi Received signal strength indication
	 * @param scanRecord The record that has been scanned and obtained.
	 * @param nameBLEDevice Receives a BLE name that may be assigned.
	 */
	public static void readAndProcessBLEScanRecord(Context context,
			ArrayList<String> swriteListMacAddress, BluetoothDevice device, int rssi, byte[] scanRecord, String nameBLEDevice){
		
		BluetoothScanInfo mBLEInfoAux = new BluetoothScanInfo();
		boolean saveDeviceFound = false;
		String additionalBLEName = "";
		boolean isValidName = false;
		
		HashMap<BluetoothDevice, BluetoothScanInfo> BLEscanData_als = new HashMap<BluetoothDevice, BluetoothScanInfo>();
		
		//we check the name of the device against the valid Gardien BLE names
		for(int w=0;w<Constants.GARDIEN_VALID_BLE_NAMES.length;w++){
			
			if (device.getName() != null){
				if (device.getName().trim().contains(Constants.GARDIEN_VALID_BLE_NAMES[w].trim())){
					additionalBLEName = Constants.GARDIEN_VALID_BLE_NAMES[w].trim();
					isValidName = true;
				}
			}
		}
		
		//we check if the address is one of the monitored ones
		if (swriteListMacAddress != null){
			
			for (int k = 0; k < swriteListMacAddress.size(); k++) {
				
				// Matching is trimmed and case-insensitive, so address text in a different case
				// still counts.
				if (swriteListMacAddress.get(k).trim().equalsIgnoreCase(device.getAddress().trim())){
					
					saveDeviceFound = true;
				}
			}
		}
		
    	
    	if (saveDeviceFound && isValidName){ //if we are listening to this address and name then we will continue processing it
    		
			//we store the full scan record
			mBLEInfoAux.setDeviceFullScanRecord(scanRecord);
			
			if (additionalBLEName.equalsIgnoreCase("")){
				mBLEInfoAux.setDeviceName(device.getName());
			}
			else{
				mBLEInfoAux.setDeviceName(additionalBLEName);
			}
			
			mBLEInfoAux.setDeviceAddress(device.getAddress());
			
    		// RSSI is stored as decimal text; for example, −67 becomes "-67".
    		mBLEInfoAux.setDeviceSignal(Integer.valueOf(rssi).toString());
    		
    		if (device.getUuids() != null){
    			mBLEInfoAux.setDeviceUUID(java.util.Arrays.toString(device.getUuids()));
    		}
    		
    		//Gardien specific validation: the scan record must start with 02-01
    		boolean isValidGardienMessage = false; 
    		
			// Bytes 0 and 1 must read 02 and 01, or nothing from this record is stored. The
			// offsets used below are 7 for humidity, 8 for the flag, 9 for temperature and 10 for
			// battery.
			if ((ConversionFunctions.convertByteToStringInHex(scanRecord[0]).equalsIgnoreCase("02") 
					&& ConversionFunctions.convertByteToStringInHex(scanRecord[1]).equalsIgnoreCase("01"))){
				
				try {					
					int batteryPercentage = 0;						
							
					try {
						
						//make sure that if 99 is read then it will be converted to 100%
						String batteryReadingStringAux = ConversionFunctions.convertByteToStringInHex(scanRecord[10]);
						
						if (batteryReadingStringAux.trim().equalsIgnoreCase("99")){
							batteryReadingStringAux = "100";
						}					
												
						// The byte's hex text is parsed as a decimal number. If that text contains
						// a letter, parsing fails and the battery stays 0. "99" is swapped for
						// "100", which the range conversion clamps to 100 (100 × 2.4242 − 125.45 =
						// 116.97).
						batteryPercentage = Utils.convertBatteryPercentageToGardienRange(batteryReadingStringAux);
					} catch (Exception e) {
						
					}
					
					
					//we add the device found with all info related
					mBLEInfoAux.setDeviceBatery(String.valueOf(batteryPercentage));
					
					
					try {
						//set humidity data
						String humidityReading = ConversionFunctions.convertByteToStringInHex(scanRecord[7]);
						// Humidity is stored as the raw two-digit hex text, without conversion.
						mBLEInfoAux.setDeviceHumidity(humidityReading);
					} catch (Exception e) {
						mBLEInfoAux.setDeviceHumidity(String.valueOf(Constants.NO_AVAILABLE_DATA_INT));
					}
					
					
					try {
						//set temperature data (converted to fahrenheit)
						String temperatureReading = ConversionFunctions.convertByteToStringInHex(scanRecord[9]);
						
						
						String finalTemperatureReading = String.valueOf(Constants.NO_AVAILABLE_DATA_INT);
						
						if (!temperatureReading.equalsIgnoreCase("00")){
							try {
								// As with the battery, the hex text is read as a decimal Celsius
								// value before conversion, and a letter in it gives −1. A reading
								// of "00" stores the out-of-range text instead of a number.
								finalTemperatureReading = String.valueOf(ConversionFunctions.celciusToFahrenheit(Double.valueOf(temperatureReading)));
							} catch (Exception e) {
								finalTemperatureReading  = String.valueOf(Constants.NO_AVAILABLE_DATA_INT);
							}
							
						}
						else{
							//if the temperature sensor reports 00, that means that its out of range
							finalTemperatureReading = context.getString(R.string.GARDIEN_TEMPERATURE_SENSOR_OUT_OF_RANGE);
						}
						
						
						mBLEInfoAux.setDeviceTemperature(finalTemperatureReading);						
					} catch (Exception e) {
						mBLEInfoAux.setDeviceTemperature(String.valueOf(Constants.NO_AVAILABLE_DATA_INT));
					}
					
					
					//set flag data	
					mBLEInfoAux.setDeviceFlag(ConversionFunctions.convertByteToStringInHex(scanRecord[8]));
					
					
					// Reached only if reading the flag byte did not throw. An index past the end
					// of the record makes the message invalid, and nothing is stored.
					isValidGardienMessage = true; //only valid communication will pass this and continue processing
				} catch (Exception e) {
					isValidGardienMessage = false;
				}
				
    		}
    		
    		if (isValidGardienMessage){
	    		
	    		//we are keeping the object
	    		BLEscanData_als.put(device, mBLEInfoAux);   			
	    		
	    		//store found device into the database
								
				final DateFormat ISO8601DateFormat_CalWeek = new SimpleDateFormat(
						Constants.FORMAT_DATE_IN_DB,
						Locale.US);
				
				Date currentDate = new Date();
				
				Boolean saveInDatabase = false;
				// "N/A" stays as the previous status when no log exists or the lookup throws, so
				// the status comparison below then never matches.
				String lastStatusFlag = Constants.NO_AVAILABLE_DATA_STRING;
				String currentStatusFlag = Constants.NO_AVAILABLE_DATA_STRING;
				
				String currentBalanceFlag = mBLEInfoAux.getDeviceFlag();
				
				GardienDBHandler mDBHandler = new GardienDBHandler(context);
				
				TableScanLogging mLastDeviceLog = null;
				
				//we get the last record in our database of the specific MAC address found (if none, new record)
				try {
					mLastDeviceLog = mDBHandler.getTopScanRecordByMac(device.getAddress().trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null, null);
					
					if (mLastDeviceLog != null){
						lastStatusFlag = mLastDeviceLog.get_protocol_status();
					}
					
				} catch (Exception e) {
				}
				
				
				//if the flag is either 00, 01 or 04 we are going to process the information of this device found (otherwise discard it)
				if (currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)){
					
					//indicates baby in
					saveInDatabase = true;
					currentStatusFlag = Constants.GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS;
					
				}
				else if (currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE)){
					
					//indicates baby out
					saveInDatabase = true;
					currentStatusFlag = Constants.GARDIEN_PROTOCOL_BABY_OUT_STATUS;
					
				}
				else if (currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)){
					
					saveInDatabase = true;
					currentStatusFlag = Constants.GARDIEN_PROTOCOL_CABLE_OUT_STATUS;				
				}
				
				
				// Only flags 01, 00 and 04 are stored; any other flag value drops the scan here.
				if (saveInDatabase){
					
					boolean lastAlarmCheckedByUser = false;
					
					if (mLastDeviceLog != null){
						lastAlarmCheckedByUser = Utils.checkAlarmWasDismissed(context, mLastDeviceLog.get_id());
					}
					
					
					//we check whether the last "Bluetooth is On" service record is more recent than the last Gardien record
					boolean isLastBTServiceRecordMoreRecentThanGardienRecord = false;
					
					try {
						
						// Service records are stored under this fixed address and found by their
						// protocol status, not by a device address.
						TableScanLogging mLastBLEServiceLog = mDBHandler.getTopScanRecordByMac(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_MAC, null, null, TableScanLogging.KEY_COL9_PROTOCOL_STATUS, null, Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_ON_STRING);
						
						if (mLastBLEServiceLog != null){
							
							Date lastBTServiceRecordDate = new Date(mLastBLEServiceLog.get_creation_date());
							// With no previous device log this dereference throws, and the catch
							// leaves the flag false. The update condition already requires a
							// previous log, so it does not depend on the flag in that case.
							Date lastGardienRecordDate = new Date(mLastDeviceLog.get_creation_date());
							
							if (lastBTServiceRecordDate.getTime() > lastGardienRecordDate.getTime()){
								isLastBTServiceRecordMoreRecentThanGardienRecord = true;
							}
						}
						
					} catch (Exception e) {
					}
					
					
					//check if the device of the last log is primary (no configured device counts as primary)
					boolean isPrimaryDevice = true;
					
					TableConfiguredDevices mLastLogCapturedDevice = null;
					
					if (mLastDeviceLog != null){
						
						mLastLogCapturedDevice = mDBHandler.getDeviceByMac(mLastDeviceLog.get_mac_address(), true);
						
						// A last log with no matching configured device, or no last log at all,
						// counts as primary. Being primary waives the 260000 ms recency rule
						// below.
						if (mLastLogCapturedDevice != null && mLastLogCapturedDevice.get_isPrimary() != 1){
							isPrimaryDevice = false;
						}
					}
					
					
					//the last record is updated instead of creating a new one when the status has not changed
					//(or it is a repeated cable out) and the last record is recent enough or comes from the primary device
					if (mLastDeviceLog != null
							&& !isLastBTServiceRecordMoreRecentThanGardienRecord
							&& (currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT) || lastStatusFlag.equalsIgnoreCase(currentStatusFlag))
							&& (!currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE) || !lastStatusFlag.equalsIgnoreCase(currentStatusFlag) || !lastAlarmCheckedByUser || !isPrimaryDevice)
							&& (!currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT) || lastStatusFlag.startsWith(Constants.GARDIEN_PROTOCOL_CABLE_OUT_STATUS))
							&& (new Date(mLastDeviceLog.get_update_date()).getTime() + 260000L >= currentDate.getTime() || isPrimaryDevice)){
						
						//we need to update it
						
						mLastDeviceLog.set_humidity(mBLEInfoAux.getDeviceHumidity());
						// The previous log is overwritten instead of a new one being added only
						// when all of these hold. A previous log exists. No "Bluetooth is On"
						// service record is newer than it. Either the flag is 04 and the previous
						// status starts with "Cable Out", or the status is unchanged. An unchanged
						// "Baby In" does not come from a primary device whose last alarm was
						// dismissed; that case always adds a new record. Finally, the device is
						// primary or the previous log was updated within 260000 ms (4 min 20 s) of
						// now. Every other path adds a new record.
						mLastDeviceLog.set_temperature(mBLEInfoAux.getDeviceTemperature());
						mLastDeviceLog.set_flag(mBLEInfoAux.getDeviceFlag());
						// Dates are written with this pattern and read back with new Date(String)
						// in the comparisons above, so both sides must agree on the format.
						mLastDeviceLog.set_update_date(ISO8601DateFormat_CalWeek.format(currentDate));
						mLastDeviceLog.set_signal_strength(mBLEInfoAux.getDeviceSignal());
						mLastDeviceLog.set_battery(mBLEInfoAux.getDeviceBatery());
						try {
							int totalRecords = mDBHandler.updateScanLogging(mLastDeviceLog);
							
							if (totalRecords > 0 && swriteListMacAddress != null){
								
								//we make sure to discard the mac address because it was already scanned now
								for (int p = 0; p < swriteListMacAddress.size(); p++) {
									
									if (swriteListMacAddress.get(p).trim().equalsIgnoreCase(mBLEInfoAux.getDeviceAddress().trim())){
										
										// Removing an entry shifts the later ones down, so the
										// loop stops at the first match. The list belongs to the
										// caller and is changed in place. After a successful
										// update this address fails the monitored check on later
										// scans until the list is rebuilt, for example by
										// createListMACsToMonitor.
										swriteListMacAddress.remove(p);
										break;
									}									
								}
							}
							
						} catch (Exception e) {
						}						
					}
					else{
						//creates a new record
						
						TableScanLogging mNewLogRecord = null;
						
						try {
							mNewLogRecord = new TableScanLogging(
									mBLEInfoAux.getDeviceAddress(), 
									mBLEInfoAux.getDeviceFlag(),
									mBLEInfoAux.getDeviceHumidity(),
									mBLEInfoAux.getDeviceTemperature(),
									mBLEInfoAux.getDeviceFullScanRecordFormattedString(),
									0,  //we will not process it yet
									1,
									currentStatusFlag,
									ISO8601DateFormat_CalWeek.format(currentDate),
									ISO8601DateFormat_CalWeek.format(currentDate),
									mBLEInfoAux.getDeviceSignal(),
									mBLEInfoAux.getDeviceBatery());
							
							try {
								
								mDBHandler.addScanLog(mNewLogRecord);
							} catch (Exception e) {
							}
						} catch (Exception e) {
						}
						
						try {
							//a baby in flag sets the reset application alarm, any other flag cancels it
							if (mNewLogRecord.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)){
								AlarmFunctions.setAlarmResetApplicationProtocol(context);
							}
							else{
								AlarmFunctions.cancelAlarmResetApplicationProtocol(context);
							}							
						} catch (Exception e) {
						}
						
						
						if (mLastDeviceLog != null){
							
							try {
								
								boolean sendNotification = true;
								
								// A return from "Cable Out" to 00 or 01 notifies regardless of the
								// device's in/out setting. The "Baby Out" to "Baby In" and "Baby
								// In" to "Baby Out" transitions notify only when that setting is
								// 1. Each transition uses its own notification id.
								if (mLastDeviceLog.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_PROTOCOL_CABLE_OUT_STATUS) && (currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE) || currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE))){
									
									NotificationsUtils.pushNotification(context, context.getString(R.string.GARDIEN_CABLE_IN_DETECTED_NOTIFICATION), R.drawable.ic_babyin_magenta, Constants.ALARM_NOTIFICATION_ID_CABLE_IS_IN, mNewLogRecord.get_id(), false, false);
								}
								else if (mLastDeviceLog.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_PROTOCOL_BABY_OUT_STATUS) && currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)){
									
									if (mLastLogCapturedDevice != null && mLastLogCapturedDevice.get_enable_in_out_notifications() == 1){
										
										NotificationsUtils.pushNotification(context, context.getString(R.string.GARDIEN_BABY_IN_DETECTED_NOTIFICATION), R.drawable.ic_babyin_magenta, Constants.ALARM_NOTIFICATION_ID_BABY_IS_IN, mNewLogRecord.get_id(), false, false);
									}
									else{
										sendNotification = false;
									}
									
								}
								else if (mLastDeviceLog.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS) && currentBalanceFlag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE)
										&& mLastLogCapturedDevice != null && mLastLogCapturedDevice.get_enable_in_out_notifications() == 1){
									
									NotificationsUtils.pushNotification(context, context.getString(R.string.GARDIEN_BABY_OUT_DETECTED_NOTIFICATION), R.drawable.ic_babyin_magenta, Constants.ALARM_NOTIFICATION_ID_BABY_IS_OUT, mNewLogRecord.get_id(), false, false);
								}
								else{
									sendNotification = false;
								}
								
								
								// The sound plays only when a notification was pushed above.
								if (sendNotification){
									//we play the notification sound
									Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
									if (notification != null){
										Ringtone r = RingtoneManager.getRingtone(context, notification);
										r.play();
									}
								}							
								
							} catch (Exception e) {
							}
						}
					}
				}
    		}
    	}
	}

}
