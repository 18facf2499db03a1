/*
 * Pairs the phone with one nearby Bluetooth LE device. Once location permission is held, a dialog
 * starts a timed LE scan. The scan callback keeps only advertisers whose name starts with a listed
 * prefix, parses their scan record into a BluetoothScanInfo stored in scanMapInfo, and hands the
 * device to LeDeviceListAdapter, which prunes itself to the strongest signal. When the scan period
 * ends, that device is inserted or reactivated in the database and the renaming screen opens; if
 * nothing was found, a failed frame and then a retry dialog appear. Delayed runnables on two
 * handlers drive the animation frames and dialog changes, reading the shared animationDialog,
 * dialogButton and imageAnimation fields when they fire.
 */
package com.sollavel.gardiensm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.androidservices.GardienServicesUtils;
import com.sollavel.gardiensm.bluetooth.BluetoothScanInfo;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.utils.ConversionFunctions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * This class handle the Devices we want to Scan
 * 
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
public class ConfiguredDevicesActivity extends Activity {

	// Message code that mHandler answers by redrawing the device list.
	private static final int REFRESH_LIST = 1;

	// Assigned in checkBluetoothCompatibility and used by every scan start and stop and by the
	// enable check in onResume.
	private BluetoothAdapter bluetoothAdapter;
	// True from startLeScan until the scan is stopped; the scan timeout acts only while it is
	// still true, so a stop from onPause turns a pending timeout into a no-op.
	private boolean mScanning = false;
	private final static String TAG = "ConfDevActivity";

	// imageAnimation is reassigned by executePairingAnimation, by the scan timeout and by
	// createNewDevice; the delayed frame runnables read the field when they run, so they change
	// whichever dialog assigned it last.
	private ImageView imageBack, imageSupport, imageAddDevice, imageAnimation;
	private ListView listBluetooths;
	// Holds the devices found in the current scan; after each new device it is cut down to the
	// single strongest one.
	private LeDeviceListAdapter deviceListAdapter;
	// Set each time the pairing animation starts; the scan outcome code changes its button text
	// and image and dismisses it.
	private Dialog animationDialog;
	private Button dialogButton;

	// Scratch values written by onLeScan for the record being parsed; each is also copied into
	// that record's BluetoothScanInfo, which is what the list and the pairing code read.
	String sBatt = "", sHumi = "", sTemp = "", sFlag = "";

	// Latest parsed info per device, written on every scan callback, so repeated advertisements
	// overwrite it with the newest signal and readings; clearing the adapter does not empty this
	// map.
	HashMap<BluetoothDevice, BluetoothScanInfo> scanMapInfo = new HashMap<BluetoothDevice, BluetoothScanInfo>();

	// Carries the animation frames and the delayed dismissals; clearing it cancels whatever frames
	// are still pending.
	final Handler mHandlerAnimationPairing = new Handler();

	// Besides REFRESH_LIST, this handler carries the scan timeout and the delayed launch of the
	// renaming screen, so removeCallbacksAndMessages(null) in scanBLEDevices drops all of them
	// together.
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				deviceListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configured_devices);
		checkBluetoothCompatibility();
		getUIIdObjects();
		checkBLEPermissionsForNewAPIS(); // Permissions for  Android M+
		checkSMSPermissionsForNewAPIS(); // Permissions for  Android M+
	}

	// First pairing step, reached from the permission check, from a granted permission result and
	// from the add button; its button clears the list, starts the scan, opens the animation dialog
	// and closes itself.
	private void startAnimationPairing(){
		//Start Animation
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_general_message);

		TextView textView = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
		String dialogTitle = getResources().getString(R.string.devices_pairing_setup_title);
		textView.setText(dialogTitle);

		textView = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
		String dialogGeneralMessage = getResources().getString(R.string.devices_pairing_setup_step1_message);
		textView.setText(dialogGeneralMessage);

		Button button = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
		String dialogPairingStep1Button = getResources().getString(R.string.devices_pairing_setup_step1_button);
		button.setText(dialogPairingStep1Button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The scan starts before the animation dialog exists; animationDialog is assigned
				// right after, long before the scan timeout reads it.
				deviceListAdapter.clear();
				scanBLEDevices(true);
				animationDialog = executePairingAnimation();
				dialog.dismiss();
			} 
		});//Listener

		// Skips showing a dialog on a window that is going away, for example after
		// checkBluetoothCompatibility has called finish().
		if (!isFinishing())
			dialog.show();
	}

	// Shown two seconds after a scan that found nothing; Yes repeats the first pairing step, No
	// closes the screen.
	private void showRetryDialog(){
		String dialogTitle, dialogGenericalText, dialogOptionYes, dialogOptionNo;

		//Show Retry Dialog
		final Dialog dialogRetry = new Dialog(this);
		dialogRetry.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRetry.setContentView(R.layout.dialog_general_two_bottons);

		TextView textView = (TextView) dialogRetry.findViewById(R.id.textViewDialogTitle);
		dialogTitle = getResources().getString(R.string.devices_pairing_setup_title);
		textView.setText(dialogTitle);

		textView = (TextView) dialogRetry.findViewById(R.id.textDialogGeneralTwoButtons);
		dialogGenericalText = getResources().getString(R.string.devices_pairing_setup_retrying_message);
		textView.setText(dialogGenericalText);

		ImageView image = (ImageView) dialogRetry.findViewById(R.id.imageDialogGeneralTwoButtons);
		image.setImageResource(R.drawable.ic_logo_g_magenta);

		Button button = (Button) dialogRetry.findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons);
		dialogOptionYes = getResources().getString(R.string.devices_pairing_setup_retrying_button);
		button.setText(dialogOptionYes);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same sequence as the first step: empty the list, scan again and reopen the
				// animation dialog.
				deviceListAdapter.clear();
				scanBLEDevices(true);
				dialogRetry.dismiss();
				animationDialog = executePairingAnimation();
				dialogRetry.dismiss();
			} 
		});//Listener

		button = (Button) dialogRetry.findViewById(R.id.dialogButtonNODialogGeneralTwoButtons);
		dialogOptionNo = getResources().getString(R.string.devices_pairing_setup_cancel_button);
		button.setText(dialogOptionNo);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogRetry.dismiss();
				// Leaving here returns to the previous screen with nothing saved.
				finish();
			} 
		});//Listener

		if (!isFinishing())
			dialogRetry.show();

	}//close showRetryDialog

	// Builds the animation dialog at frame 1, shows it and schedules the later frames on
	// mHandlerAnimationPairing; the caller stores the returned dialog in animationDialog.
	private Dialog executePairingAnimation(){
		final Dialog dialogPairingAnimation = new Dialog(this);
		dialogPairingAnimation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPairingAnimation.setContentView(R.layout.dialog_pairing_animation);
		
		TextView text = (TextView) dialogPairingAnimation.findViewById(R.id.textViewDialogTitle);
		String textTitle = getResources().getString(R.string.devices_pairing_setup_title);
		text.setText(textTitle);

		dialogButton = (Button) dialogPairingAnimation.findViewById(R.id.dialogButtonDialogPairingAnimation);
		String dialogPairingButton = getResources().getString(R.string.devices_pairing_setup_pairing_button);
		dialogButton.setText(dialogPairingButton);

		imageAnimation = (ImageView) dialogPairingAnimation.findViewById(R.id.imageDialogPairingAnimation);
		imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_1);

		if (!isFinishing())
			dialogPairingAnimation.show();

		// Frames change every 1250 ms through images 2, 3, 4, 1, 2, 3, 1, and then 2 at 9000 ms;
		// each runnable has its own try, so a failure in one frame leaves the others scheduled.
		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_2);
		}catch(Exception e){}}}, 1250);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_3);
		}catch(Exception e){}}}, 2500);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_4);
		}catch(Exception e){}}}, 3750);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_1);
		}catch(Exception e){}}}, 5000);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_2);
		}catch(Exception e){}}}, 6250);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_3);
		}catch(Exception e){}}}, 7500);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_1);
		}catch(Exception e){}}}, 8750);

		mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {try{
			dialogButton.setText(R.string.devices_pairing_setup_pairing_button);
			imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_2);
		}catch(Exception e){}}}, 9000);

		return dialogPairingAnimation;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// User chose not to enable Bluetooth.
		if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so turning Bluetooth off while away brings the enable prompt
		// back.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the scan here also clears mScanning, so a scan timeout that is still pending
		// does nothing.
		scanBLEDevices(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Closes the screen with a toast when the device has no Bluetooth adapter or no LE support.
	private void checkBluetoothCompatibility() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_LONG).show();
			finish();
			return;
		} else {
			if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}//<- checkBluetoothCompatibility

	/**
	 * Start scan for 10 seconds, this method can be called
	 * repeatedly by user to search for different GATT Servers
	 * 
	 * @param itStartScan true to start scanning, false to stop it
	 */
	private void scanBLEDevices(final boolean itStartScan) {
		// true starts a timed scan, replacing any running timer; false stops the scan at once
		// without the outcome handling.
		if (itStartScan) {
			try{
				/**
				 * Set an scan lifetime of 10 seconds. After that scan ends. The timer of a scan
				 * still running is dropped first, so it cannot end this one early.
				 */
				mHandler.removeCallbacksAndMessages(null);
				// Scan timeout, run after Constants.SCAN_PERIOD_FOR_USER_SCAN; it decides between
				// pairing the found device and showing the failure and retry flow.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mScanning){
							try{
								bluetoothAdapter.stopLeScan(mLeScanCallback);
								mScanning = false;
								int records = deviceListAdapter.getCount();

								// Because the adapter prunes to the strongest signal, a non-empty
								// list holds that device at index 0, and it is the one paired.
								if(records>0){
									createNewDevice(0);
									// Background scanning is restarted after createNewDevice has
									// written the database.
									restartScanLoggingService();
								} else {
									// Empty scan: the dialog shows the failed text and image, and
									// two seconds later it is replaced by the retry dialog.
									if(animationDialog!=null){
										Button dialogButtonPairing = (Button) animationDialog.findViewById(R.id.dialogButtonDialogPairingAnimation);
										String dialogPairingFailed = getResources().getString(R.string.devices_pairing_setup_failed_button);
										dialogButtonPairing.setText(dialogPairingFailed);

										imageAnimation = (ImageView) animationDialog.findViewById(R.id.imageDialogPairingAnimation);
										imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_failed);
									}
									mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {
										try{
											if(animationDialog!=null){
												animationDialog.dismiss();
											}

											showRetryDialog();

											invalidateOptionsMenu();
											mHandler.sendEmptyMessage(REFRESH_LIST);
										}catch(Exception e){}}}, 2000);//2 Seconds
								}
							}catch(Exception e){}
						}
					}
				}, Constants.SCAN_PERIOD_FOR_USER_SCAN);
				// The list is emptied before the scan so that only devices seen in this scan can
				// be paired.
				deviceListAdapter.clear();
				mHandler.sendEmptyMessage(REFRESH_LIST);
				bluetoothAdapter.startLeScan(mLeScanCallback);
				// Set only after startLeScan returns; if the start throws, the catch leaves
				// mScanning false and the timeout does nothing.
				mScanning = true;
			}catch(Exception e){}
		} else {
			mScanning = false;
			bluetoothAdapter.stopLeScan(mLeScanCallback); 
			mHandler.sendEmptyMessage(REFRESH_LIST);
		}
		// Runs on both paths so the options menu is rebuilt for the new scanning state.
		invalidateOptionsMenu();
	}

	/**
	 * Restart Scanning process when new device is detected.
	 */
	private void restartScanLoggingService(){
		GardienServicesUtils.restartOnlyGardienScanProcesses(getApplicationContext());
	}

	// Binds the views and click handlers and creates the adapter; it must run before any scan,
	// since the callback and the timeout use deviceListAdapter.
	private void getUIIdObjects(){
		// Initializes list view adapter.
		listBluetooths = (ListView) findViewById(R.id.listBluetoothsStatus);

		LinearLayout myLayout = (LinearLayout) findViewById(R.id.mainLayoutConfigDev); 
		myLayout.setOnClickListener(new View.OnClickListener(){ 
			public void onClick(View v) {
			}
		});

		imageBack = (ImageView) findViewById(R.id.imageBackButtonDevices);
		imageBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	  
				finish();
			} 
		});//Listener

		imageSupport = (ImageView) findViewById(R.id.supportButtonConfigureDevice);
		imageSupport.setImageResource(R.drawable.help);
		imageSupport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	 
				Intent intent = new Intent(v.getContext(), SupportActivity.class);
				startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
				// The screen finishes right after starting the support screen, so nothing returns
				// here from it.
				finish();
			} 
		});//Listener

		imageAddDevice = (ImageView) findViewById(R.id.imageAddDevice);
		imageAddDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				deviceListAdapter.clear();
				// Cancels frames and dismissals left over from an earlier attempt so they cannot
				// act on the new dialog.
				if(mHandlerAnimationPairing!=null)mHandlerAnimationPairing.removeCallbacksAndMessages(null);
				startAnimationPairing();
			} 
		});//Listener

		// Initializes and configures a ListView with an adapter.
		deviceListAdapter = new LeDeviceListAdapter();
		listBluetooths.setAdapter(deviceListAdapter);
		// The list stays hidden; the adapter works as the store of found devices for the pairing
		// flow.
		listBluetooths.setVisibility(View.INVISIBLE);//Just in case we have data... 
	}

	// Saves the found device and shows the outcome: a device not active in the database is
	// inserted or reactivated and the renaming screen opens; an already active one only shows the
	// already-connected state and closes the screen three seconds later.
	private void createNewDevice(int position){
		try{
			// Called with 0, the only entry left after pruning.
			final BluetoothDevice device = deviceListAdapter.getDevice(position);
			GardienDBHandler db = new GardienDBHandler(this);

			/**
			 * If on Active Devices already exist
			 */
			TableConfiguredDevices activeDevice = db.getDeviceByMac(device.getAddress().trim(), true);

			/**
			 * If on Inactive Devices already exist
			 */
			final TableConfiguredDevices inactiveDevice = db.getDeviceByMac(device.getAddress().trim(), false);

			// Defaults to the advertised name; the parsed name, which is the matched prefix in
			// upper case, replaces it when scanMapInfo has an entry.
			String customName = device.getName();

			/**
			 * Check if we can get Name from ScanMapInfo
			 */
			try{
				BluetoothScanInfo scannedInfo = scanMapInfo.get(device);

				if(scannedInfo!=null){
					customName = scannedInfo.getDeviceName();
				}
			}catch(Exception e){}

			// The device is not active yet: show the connected state, then save it.
			if(activeDevice==null){
				DateFormat formatDatetime = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
				Date date = new Date();

				try{
					if(animationDialog!=null){
						Button dialogButtonPairing = (Button) animationDialog.findViewById(R.id.dialogButtonDialogPairingAnimation);
						String dialogPairingConnected = getResources().getString(R.string.devices_pairing_setup_connected_button);
						dialogButtonPairing.setText(dialogPairingConnected);

						imageAnimation = (ImageView) animationDialog.findViewById(R.id.imageDialogPairingAnimation);
						imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_4);
					}
					// Three seconds later the animation is dismissed and every pending frame is
					// cancelled, so no later frame overwrites the final state.
					mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {
						try{
							if(animationDialog!=null){
								animationDialog.dismiss();
							}
							if(mHandlerAnimationPairing!=null)mHandlerAnimationPairing.removeCallbacksAndMessages(null);
						}catch(Exception e){}}}, 3000);
				}catch(Exception e){}

				// A device that was never stored gets a new row with default display settings; a
				// device stored as inactive is switched back to active with a fresh update date.
				if(inactiveDevice==null){
					db.addDevice(new TableConfiguredDevices(
							device.getAddress(), customName, customName, 1,
							formatDatetime.format(date).toString(),
							formatDatetime.format(date).toString(),
							Constants.GARDIEN_DEFAULT_TEMPERATUTE_DISPLAY,
							Constants.GARDIEN_DEFAULT_BATTERY_DISPLAY, 1, 1, 1 ));
				} else {
					inactiveDevice.set_active(String.valueOf(Constants.GARDIEN_IS_ACTIVE));
					inactiveDevice.set_update_date(formatDatetime.format(date).toString());
					db.updateDevice(inactiveDevice);
				}		

				// Read back to get its id for the renaming screen; if the lookup returns null, the
				// outer catch shows the generic error toast.
				TableConfiguredDevices newDevice = db.getDeviceByMac(device.getAddress().trim(), true);

				final Intent intent = new Intent(ConfiguredDevicesActivity.this, SetupRenamingDevicesInfoActivity.class);
				intent.putExtra(Constants.EXTRA_DEVICE_ID, newDevice.get_id());
				/**
				 * The renaming screen opens once the connected state has shown for 3 seconds
				 */
				mHandler.postDelayed(new Runnable(){public void run() {
					// Runs on mHandler, so a new scan started within these three seconds drops
					// this launch.
					startActivityForResult(intent, Constants.REQUEST_ACTIVITY_DEVICES_RENAMING_SETUP_OPEN);
					finish();
				}}, 3000);
			} else {
				// Already active: the same frame 4 image with the already-connected text, and no
				// database change.
				if(animationDialog!=null){
					Button dialogButtonPairing = (Button) animationDialog.findViewById(R.id.dialogButtonDialogPairingAnimation);
					String dialogPairingAlreadyConnected = getResources().getString(R.string.devices_pairing_setup_already_connected_button);
					dialogButtonPairing.setText(dialogPairingAlreadyConnected);

					imageAnimation = (ImageView) animationDialog.findViewById(R.id.imageDialogPairingAnimation);
					imageAnimation.setImageResource(R.drawable.ic_pairing_animation_trio_magenta_4);
				}

				mHandlerAnimationPairing.postDelayed(new Runnable(){public void run() {
					try{
						if(animationDialog!=null){
							animationDialog.dismiss();
						}
						finish();
					}catch(Exception e){}}}, 3000);//3 Seconds
			}
		}catch(Exception e){
			// Any exception in lookup, saving or the UI updates ends in this toast, and the screen
			// stays open.
			Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
		}
	}

	// Adapter for holding devices found through scanning.
	private class LeDeviceListAdapter extends BaseAdapter {
		/**
		 * Order of discovery; normally at most one device after pruning.
		 */
		private ArrayList<BluetoothDevice> mLeDevices;
		private LayoutInflater mInflator;

		public LeDeviceListAdapter() {
			super();
			mLeDevices = new ArrayList<BluetoothDevice>();
			mInflator = ConfiguredDevicesActivity.this.getLayoutInflater();
		}

		/**
		 * Ignores a device already listed; a new one is added and then the list is pruned.
		 * Example: A at -70 is listed, B arrives at -55, so only B stays; C then arrives at -80,
		 * so B still stays.
		 */
		public void addDevice(BluetoothDevice device) {
			if(!mLeDevices.contains(device)) {
				mLeDevices.add(device);
				getOnlyMaxRSSI(mLeDevices);
			}
		}

		public BluetoothDevice getDevice(int position) {
			return mLeDevices.get(position);
		}

		/**
		 * Only the list is emptied; scanMapInfo keeps its entries.
		 */
		public void clear() {
			mLeDevices.clear();
		}

		@Override
		public int getCount() {
			return mLeDevices.size();
		}

		@Override
		public Object getItem(int i) {
			return mLeDevices.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the row id.
			return i;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null) {
				view = mInflator.inflate(R.layout.listitem_ble_scan_devices, null);
				viewHolder = new ViewHolder();

				viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
				viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
				viewHolder.deviceFlag = (TextView) view.findViewById(R.id.device_Flag);
				viewHolder.deviceTemperature = (TextView) view.findViewById(R.id.device_TemperatureNumber);
				viewHolder.deviceHumidity = (TextView) view.findViewById(R.id.device_Humidity);
				viewHolder.deviceBatery = (TextView) view.findViewById(R.id.device_Battery);
				viewHolder.deviceFullScanRecord = (TextView) view.findViewById(R.id.device_Fullscanrecord);
				viewHolder.deviceSignalStrength = (TextView) view.findViewById(R.id.device_SignalStrength);
				viewHolder.deviceConnectionStatus = (TextView) view.findViewById(R.id.device_ConnectionStatus);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			BluetoothDevice device = mLeDevices.get(i);

			if (device != null) {
				final String deviceName = device.getName();
				// Uses the advertised name, or the unknown-device text when it is null or empty.
				if (deviceName != null && deviceName.length() > 0)
					viewHolder.deviceName.setText(deviceName);
				else
					viewHolder.deviceName.setText(R.string.unknown_device);
				viewHolder.deviceAddress.setText("");
				
				// When parsed info exists, its non-empty name in upper case replaces the name set
				// above.
				BluetoothScanInfo scannedInfo = scanMapInfo.get(device);

				if(scannedInfo!=null){

					final String customName = scannedInfo.getDeviceName(); // Device Name
					if(customName!=null){
						if (customName.length() > 0)
							viewHolder.deviceName.setText(customName.toUpperCase());
					}

					// Readings are shown as the strings onLeScan stored, with fixed English labels
					// and units.
					viewHolder.deviceTemperature.setText("Temperature: " + scannedInfo.getDeviceTemperature() + " Fahrenheit");
					viewHolder.deviceHumidity.setText("Humidity:      " + scannedInfo.getDeviceHumidity() + "%");
					viewHolder.deviceBatery.setText("Battery:         " + scannedInfo.getDeviceBatery() + "%");
					viewHolder.deviceSignalStrength.setText("Signal:          " + scannedInfo.getDeviceSignal() + "dbm");
					viewHolder.deviceConnectionStatus.setText(""); 
					// The stored flag text is converted for display by ConversionFunctions.
					viewHolder.deviceFlag.setText("Status:         " + ConversionFunctions.convertFlagHexValueIntoGardienFlag(scannedInfo.getDeviceFlag(), getApplicationContext()));
					viewHolder.deviceFullScanRecord.setText("");
				} else {
					// Without parsed info, every reading field shows the no-data placeholder.
					viewHolder.deviceFlag.setText(Constants.NO_AVAILABLE_DATA_STRING);
					viewHolder.deviceTemperature.setText(Constants.NO_AVAILABLE_DATA_STRING);
					viewHolder.deviceHumidity.setText(Constants.NO_AVAILABLE_DATA_STRING);
					viewHolder.deviceBatery.setText(Constants.NO_AVAILABLE_DATA_STRING);
					viewHolder.deviceFullScanRecord.setText(Constants.NO_AVAILABLE_DATA_STRING);
					viewHolder.deviceSignalStrength.setText(Constants.NO_AVAILABLE_DATA_STRING);
					viewHolder.deviceConnectionStatus.setText(Constants.NO_AVAILABLE_DATA_STRING);
				}
			}
			return view;
		}
	}

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			if(device!=null){
				if(device.getName()!=null){
					BluetoothScanInfo scannedInfo = new BluetoothScanInfo();
					boolean found = false;
					String tmpMacName = "";

					// The first matching prefix wins. Example: a device named "XY-07" matched by
					// the prefix "XY" gets the stored name "XY".
					for(int i=0;i<Constants.GARDIEN_VALID_BLE_NAMES.length;i++){
						if(device.getName()!=null){ //Just in case
							if(device.getName().trim().startsWith(Constants.GARDIEN_VALID_BLE_NAMES[i].trim())){
								tmpMacName = Constants.GARDIEN_VALID_BLE_NAMES[i].trim();
								found = true;
								break;
							}
						}
					}

					/**
					 * Analyze available data 
					 */
					if(found){
						// The prefix is empty only if a list entry trims to nothing; then the full
						// advertised name is used.
						if(tmpMacName.equalsIgnoreCase("")){
							scannedInfo.setDeviceName(device.getName().toUpperCase());
						} else
							scannedInfo.setDeviceName(tmpMacName.toUpperCase());

						// The whole record, address and signal are always stored; sensor fields
						// are parsed only when the first two bytes print as 02 and 01, from fixed
						// offsets: battery at 7, humidity at 0, temperature at 4 and flag at 2.
						scannedInfo.setDeviceFullScanRecord(scanRecord);
						scannedInfo.setDeviceAddress(device.getAddress());
						scannedInfo.setDeviceSignal(Integer.valueOf(rssi).toString());
						if(device.getUuids()!=null){
							scannedInfo.setDeviceUUID(Arrays.toString(device.getUuids()));
						}

						/**
						 * Check the scan record header
						 */
						if(ConversionFunctions.convertByteToStringInHex(scanRecord[0]).equalsIgnoreCase("02") && ConversionFunctions.convertByteToStringInHex(scanRecord[1]).equalsIgnoreCase("01")){

							/**
							 * Exceptions Handling  to avoid App Crashes
							 */
							try{
								/**
								 * Step 1. get Battery %
								 */
								sBatt = ConversionFunctions.convertByteToStringInHex(scanRecord[7]);
								// The byte's text 99 is replaced by 100 before parsing;
								// Integer.valueOf reads the two characters in base 10, so text
								// containing a letter, such as 3A, throws, and the catch skips
								// battery and every later field of this record.
								if(sBatt.trim().equalsIgnoreCase("99")){
									sBatt = "100";
								}

								Integer b = Integer.valueOf(sBatt.trim());
								// The value is scaled, clamped to 0..100 and truncated. Example:
								// "50" gives 50*1.6129-61.29 = 19.355, stored as 19; "30" gives
								// -12.903, stored as 0; "99" becomes 100, giving 100.0, stored as
								// 100.
								Double batteryPercent = (b*1.6129)-61.29;
								Integer iPercent = 0;
								if(batteryPercent<0)
									iPercent = 0;
								else if(batteryPercent>100)
									iPercent = 100;
								else
									iPercent = batteryPercent.intValue();
								// 2. Setup Battery
								scannedInfo.setDeviceBatery(iPercent.toString());

								/**
								 * Get Humidity
								 */
								sHumi = ConversionFunctions.convertByteToStringInHex(scanRecord[0]);
								// Stored as the raw hex text of the byte, with no conversion.
								scannedInfo.setDeviceHumidity(sHumi);

								/**
								 * Get Temperature - Convert to Fahrenheit O C
								 */
								sTemp = String.valueOf(ConversionFunctions.celciusToFahrenheit(Double.valueOf(ConversionFunctions.convertByteToStringInHex(scanRecord[4]))));
								// The byte's text is parsed as a Double, "25" giving 25.0, and
								// then passed through celciusToFahrenheit; text containing a
								// letter throws here and skips only the flag.
								scannedInfo.setDeviceTemperature(sTemp);

								/**
								 * 4. Flag
								 */
								sFlag = ConversionFunctions.convertByteToStringInHex(scanRecord[2]);
								// Kept as raw hex text; getView converts it for display.
								scannedInfo.setDeviceFlag(sFlag);
							}catch(Exception e){}

						}
						// The info must be stored before addDevice, because pruning reads
						// scanMapInfo for every listed device.
						scanMapInfo.put(device, scannedInfo);
						deviceListAdapter.addDevice(device);
					}
				}
			}
		}//onLeScan

	};//close BluetoothAdapter.LeScanCallback mLeScanCallback =

	// Keeps only the listed device with the highest stored signal and removes all others from the
	// list passed in.
	private void getOnlyMaxRSSI(ArrayList<BluetoothDevice> localDevices){

		/**
		 * Get "Global" Max RSSI 
		 */
		if(localDevices!=null){
			if(localDevices.size()>0){
				/**
				 * Get Devices with highest MaxRSSI 
				 */
				Boolean valid = false;
				BluetoothScanInfo maxRSSIInfo = null;
				// Starting point below any real RSSI, so the first device with a readable signal
				// always becomes the maximum.
				int maxRSSI = -10000000;

				try{
					for(BluetoothDevice dev : localDevices){
						BluetoothScanInfo sinfo = scanMapInfo.get(dev);

						// A missing entry or unreadable signal throws, valid stays false, and
						// nothing is pruned on this call.
						int rssi = Integer.valueOf(sinfo.getDeviceSignal());
						// Strictly greater, so with equal signals the earlier device is kept.
						if(rssi>maxRSSI){
							maxRSSI = rssi;
							maxRSSIInfo = sinfo;
						}
					}

					valid = true;
				}catch(Exception e){}

				/**
				 * Remove other devices from List and use single MaxRSSI Devices
				 */
				if(valid){
					if(maxRSSIInfo!=null){
						try{
							for (Iterator<BluetoothDevice> it = localDevices.iterator(); it.hasNext(); ) {
								BluetoothDevice dev = it.next(); 
								// Matching is by address string against the winner's stored
								// address.
								if(!dev.getAddress().equals(maxRSSIInfo.getDeviceAddress())){
									it.remove();
								}
							}
						}catch(Exception e){}
					}
				}
			}
		}
	}

	/**
	 * Check Runtime Permissions on Android M  
	 */
	private void checkBLEPermissionsForNewAPIS(){
		// With location permission held, pairing starts at once; otherwise it is requested, after
		// an explanation dialog when the constant asks for one, and the result arrives in
		// onRequestPermissionsResult.
		try{ //Request permission on android M Based devices
			if(checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
				if(!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS){
					requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION);
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.permissions_ble_title);
					builder.setMessage(R.string.permissions_ble_message);
					builder.setPositiveButton(android.R.string.ok, null);
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION);
						}
					});
					builder.show();
				}
			} else {
				startAnimationPairing();
			}
		} catch (Exception e){ }
	} 

	/**
	 * Check Runtime Permissions on Android M  
	 */
	private void checkSMSPermissionsForNewAPIS(){
		// Unlike the location check, a held SMS permission starts nothing here; the result handler
		// only logs the grant.
		try{ //Request permission on android M Based devices 
			if(checkCallingOrSelfPermission(android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
				if(!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS){
					requestPermissions(new String[]{android.Manifest.permission.SEND_SMS}, Constants.GARDIEN_PERMISSION_REQUEST_SMS);
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.permissions_sms_title);
					builder.setMessage(R.string.permissions_sms_message);
					builder.setPositiveButton(android.R.string.ok, null);
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							requestPermissions(new String[]{android.Manifest.permission.SEND_SMS}, Constants.GARDIEN_PERMISSION_REQUEST_SMS);
						}
					});
					builder.show();
				}
			}
		} catch (Exception e){ }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// An interrupted request comes back with empty results and counts as cancelled.
		if(grantResults.length == 0) return;
		// Each branch writes a scan log row with the matching permission event string and the
		// current time in the database date format.
		switch (requestCode) {
		case Constants.GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION:{
			// Granted location is logged, and then the pairing dialog opens.
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){

				//SCAN ACTIVITY EVENT
				DateFormat formatDatetime = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
				Date date = new Date();

				GardienDBHandler db = new GardienDBHandler(getApplicationContext());

				try{
					db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_ON_STRING, formatDatetime.format(date).toString(), "", "0", "0"));
				}catch(Exception e){}
				startAnimationPairing();

			} else {
				// Refused location: an explanation dialog opens, and dismissing it logs the
				// refusal.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.permissions_none_grants_ble_title);
				builder.setMessage(R.string.permissions_none_grants_ble_message);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						//SCAN ACTIVITY EVENT
						DateFormat formatDatetime = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						Date date = new Date();
						GardienDBHandler db = new GardienDBHandler(getApplicationContext());
						try{
							db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_OFF_STRING, formatDatetime.format(date).toString(), "", "0", "0"));
						}catch(Exception e){}

						// Asks for location again after the denial explanation is dismissed, unless
						// the user chose never to be asked again.
						if(shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION))
							checkBLEPermissionsForNewAPIS();
					}
				});
				builder.show();
			}
			return;
		}//Location

		case Constants.GARDIEN_PERMISSION_REQUEST_SMS:{
			// Granted SMS is only logged; no further step depends on it here.
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				//SCAN ACTIVITY EVENT
				DateFormat formatDatetime = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
				Date date = new Date();

				GardienDBHandler db = new GardienDBHandler(getApplicationContext());

				try{
					db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_ON_STRING, formatDatetime.format(date).toString(), "", "0", "0"));
				}catch(Exception e){}
			} else {
				// Refused SMS: an explanation dialog opens, and dismissing it logs the refusal.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.permissions_none_grants_sms_title);
				builder.setMessage(R.string.permissions_none_grants_sms_message);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {


						DateFormat formatDatetime = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
						Date date = new Date();
						GardienDBHandler db = new GardienDBHandler(getApplicationContext());
						try{
							db.addScanLog(new TableScanLogging("00:00:00:00:00:00", "0", "0", "0", "0", 0, 1, Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_OFF_STRING, formatDatetime.format(date).toString(), "", "0", "0"));
						}catch(Exception e){}

						// Asks for SMS again after the denial explanation is dismissed, unless the
						// user chose never to be asked again.
						if(shouldShowRequestPermissionRationale(android.Manifest.permission.SEND_SMS))
							checkSMSPermissionsForNewAPIS();
					}
				});
				builder.show();
			}

			return;
		}//SMS

		}//Switch final
	}


	// Caches one row's text views in the row's tag, so getView finds them only when the row is
	// first inflated.
	static class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
		TextView deviceFlag;
		TextView deviceTemperature;
		TextView deviceHumidity;
		TextView deviceBatery;
		TextView deviceFullScanRecord;
		TextView deviceSignalStrength;
		TextView deviceConnectionStatus;
	}
}
