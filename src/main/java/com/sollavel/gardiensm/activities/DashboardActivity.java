/*
 * Guides the user through any unfinished setup, then shows the newest scan record of each
 * monitored Bluetooth Low Energy device. onCreate and onResume both rebuild the layout, the
 * database handler and the adapter through getUIIdObjects, then call checkValidSetup. That method
 * launches the first setup screen whose data is missing from the local database. When setup is
 * valid, onCreate also runs the Bluetooth, GPS, permission and battery checks, and both callbacks
 * start refreshDevices. refreshDevices reposts itself through a Handler, refills the adapter and
 * signals the Handler to redraw, while getView formats each row from its configured device;
 * permission answers are written back as scan-log rows.
 */
package com.sollavel.gardiensm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.androidservices.GardienServicesUtils;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.database.TableSettings;
import com.sollavel.gardiensm.gps.GpsFunctions;
import com.sollavel.gardiensm.utils.ConversionFunctions;
import com.sollavel.gardiensm.utils.UIFunctions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Main screen that shows the latest status of each monitored Bluetooth Low
 * Energy device. The list is filled by {@link LeDeviceListAdapter} from the
 * local database and refreshed every 10 seconds.
 */
@SuppressWarnings("deprecation")
public class DashboardActivity extends Activity {
    private static final String TAG = "DashboardActivity";
    // BLE class members
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created anew by getUIIdObjects on every onCreate and onResume, so the list it holds starts
     * empty each time the screen returns and is refilled by refreshDevices.
     */
    private LeDeviceListAdapter deviceListAdapter;
    // View class members
    private ListView listBluetoothsStatus;
    private ImageView imageSupport;
    private ImageView imageSettings;
    /**
     * Message code that the Handler built in refreshDevices answers by telling the adapter its
     * data changed; any other code is ignored.
     */
    private static final int REFRESH_LIST = 1;
    /**
     * Static, so one reference is shared by every instance of this activity. refreshDevices
     * replaces it on each call, and cancelHandlers removes the pending runnable from whichever
     * Handler it holds at that moment.
     */
    private static Handler mHandler;
    /**
     * Kept as fields so the button listeners built in showSettingsAlert and
     * checkBatterySavingConfiguration can dismiss the dialog they belong to; each call replaces
     * the previous dialog.
     */
    private Dialog dialogAskGPSActivation = null, dialogBatterySaving = null;
    /**
     * The setup step last launched, which is not launched again while it is kept here. onPause
     * clears any step but the terms, so a step left unfinished opens again when the dashboard
     * shows again, while the terms screen starts at most once per activity instance.
     */
    private int currentExecutedStep = 0;

    /**
     * Set by getUIIdObjects and used by refreshDevices and by getView for every row; the setup
     * check methods build their own local handlers instead.
     */
    private GardienDBHandler dbGardien;
    /**
     * The pending self-call of refreshDevices, kept so cancelHandlers can remove exactly this
     * callback before a new one is posted, or when the activity pauses or is destroyed.
     */
    private Runnable runnableProcess = null;

    /**
     * Initializes the activity. Runs the setup steps first; once the setup is
     * valid, checks Bluetooth, GPS, permissions and battery settings and shows
     * the devices.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUIIdObjects();
        // getUIIdObjects must run first: refreshDevices uses the adapter and database handler it
        // creates, and the else branch hides the buttons it has just made visible. When setup is
        // incomplete, only a setup screen is launched and none of the hardware or permission
        // checks run.
        if (checkValidSetup()) {
            checkEnableFeatures();
            checkBLEPermissionsForNewAPIS();
            checkSMSPermissionsForNewAPIS();
            checkPhoneInfoPermissionsForNewAPIS();
            // Ask the user to exempt the app from battery optimizations
            checkBatterySavingConfiguration();
            checkBackGroundSavingConfiguration();
            // Starts the periodic refresh; the runnable it posts is removed again in onPause.
            refreshDevices();
        } else {
            // Settings and support stay hidden while a setup step is pending, so neither can be
            // opened until every setup check passes.
            imageSettings.setVisibility(View.INVISIBLE);
            imageSupport.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // This rebuilds the layout and creates a new adapter each time the screen returns. On
        // first launch both onCreate and onResume run, so checkValidSetup is evaluated twice. The
        // step launched by onCreate is kept from launching a second time by currentExecutedStep.
        getUIIdObjects();
        // Unlike onCreate, a valid setup here only restarts the refresh; the Bluetooth, GPS,
        // permission and battery checks are not repeated when the screen returns.
        if (checkValidSetup()) {
            refreshDevices();
        } else {
            imageSettings.setVisibility(View.INVISIBLE);
            imageSupport.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * cancelHandlers stops the periodic refresh while the screen is not shown; onResume starts it
     * again with a new runnable and Handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelHandlers();
        if (currentExecutedStep != 1) {
            currentExecutedStep = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Removes the pending refresh so the posted runnable does not call refreshDevices again after
     * the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelHandlers();
    }

    /**
     * Checks setup in a fixed order (terms, profile, license, contacts, devices) and stops at the
     * first missing item. startActivityForResult returns at once, so the re-check right after a
     * launch reads the same database state and normally still returns false. The dashboard only
     * passes on a later onResume, once the missing data is in the database. Example: with terms
     * accepted and no profile row, step 2 is launched and false is returned.
     */
    private Boolean checkValidSetup() {
        Boolean result = false;
        if (!checkValidTermsAndConditionsInDB()) {
            launchNextSetupStep(1); // Navigate to TAC
            result = checkValidTermsAndConditionsInDB();
        } else if (!checkValidProfile()) {
            launchNextSetupStep(2);
            result = checkValidProfile();
        } else if (!checkValidLicense()) {
            launchNextSetupStep(3);
            result = checkValidLicense();
        } else if (!checkValidContacts()) {
            launchNextSetupStep(4);
            result = checkValidContacts();
        } else if (!checkValidDevicesToMonitor()) {
            launchNextSetupStep(5);
            result = checkValidDevicesToMonitor();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Starts the activity for one setup step, numbered 1 to 5 in the order of checkValidSetup.
     * Returning early when the step equals currentExecutedStep keeps onCreate and the onResume
     * right after it from opening the same screen twice. Any other number is stored but launches
     * nothing.
     */
    private void launchNextSetupStep(int step) {
        if (step == currentExecutedStep) {
            return;
        }
        currentExecutedStep = step;
        if (step == 1) {
            Intent intent = new Intent(getApplicationContext(), TermsAndConditionsActivity.class);
            startActivityForResult(intent, Constants.REQUEST_ACTIVITY_TERMANDCONDITIONS_OPEN);
        }
        if (step == 2) {
            Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
            startActivityForResult(intent, Constants.REQUEST_ACTIVITY_PROFILE_OPEN);
        }
        if (step == 3) {
            Intent intent = new Intent(getApplicationContext(), LicenseRegistrationActivity.class);
            startActivityForResult(intent, 28);
        }
        if (step == 4) {
            Intent intent = new Intent(getApplicationContext(), SetupContactInfoActivity.class);
            startActivityForResult(intent, Constants.REQUEST_ACTIVITY_CONTACT_SETUP_OPEN);
        }
        if (step == 5) {
            Intent intent = new Intent(getApplicationContext(), SetupDevicesInfoActivity.class);
            startActivityForResult(intent, Constants.REQUEST_ACTIVITY_DEVICES_SETUP_OPEN);
        }

    }

    /**
     * Reports whether the database holds at least one license row. A fresh handler is built on
     * each call, and a read failure counts as no license and is shown as a toast.
     */
    private Boolean checkValidLicense() {
        Boolean result = false;
        try {
            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
            if (dbGardien.getLicenseCount() == 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            Toast.makeText(this, "Error reading database. \n" + getString(R.string.generic_error), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Same count test as checkValidLicense, applied to contacts: true only when at least one
     * contact row exists.
     */
    private Boolean checkValidContacts() {
        Boolean result = false;
        try {
            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
            if (dbGardien.getContactCount() == 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            Toast.makeText(this, "Error reading database. \n" + getString(R.string.generic_error), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * True only when the top settings row exists and its acceptance value equals the accepted
     * constant, ignoring case. No row, any other value, a null value or any exception all give
     * false, and unlike the other checks this one shows no toast on failure.
     */
    private Boolean checkValidTermsAndConditionsInDB() {
        Boolean result = false;
        try {
            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
            TableSettings settings = dbGardien.getTopSetting();
            if (settings != null) {
                if (settings.get_tac_user_acceptance().equalsIgnoreCase(Constants.GARDIEN_TERMS_ACCEPTED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * True only when at least one profile row exists; a read failure counts as no profile and
     * shows a toast.
     */
    private Boolean checkValidProfile() {
        Boolean result = false;
        try {
            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
            if (dbGardien.getProfileCount() == 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            Toast.makeText(this, "Error reading database. \n" + getString(R.string.generic_error), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * True only when at least one device to monitor is configured; a read failure counts as none
     * and shows a toast.
     */
    private Boolean checkValidDevicesToMonitor() {
        Boolean result = false;
        try {
            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
            if (dbGardien.getDevicesCount() == 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            Toast.makeText(this, "Error reading database. \n" + getString(R.string.generic_error), Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Runs only from onCreate after a valid setup. checkBluetoothCompatibility sets
     * bluetoothAdapter first and may finish the activity, but execution continues here either way.
     * A disabled adapter brings up the system enable request with request code 1; otherwise the
     * background processes are restarted through the services helper. Any exception outside the
     * inner try closes the dashboard.
     */
    private void checkEnableFeatures() {
        try {
            checkBluetoothCompatibility();
            // The enable prompt appears only when the adapter exists and is off. When it is on, or
            // null, the else branch runs, and a null adapter throws inside the inner try and is
            // caught there.
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            } else {
                try {
                    if (bluetoothAdapter.isEnabled()) {
                        // If the Bluetooth is enable, then all our processes
                        // needs to be started
                        GardienServicesUtils.restartOnlyGardienApplicationHealthCheck(getApplicationContext());
                        // Runs after the health-check restart above. Both restarts receive the
                        // application context rather than the activity.
                        GardienServicesUtils.restartAllGardienProcesses(getApplicationContext());
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // Check GPS
            GpsFunctions gpsFunctions = new GpsFunctions(DashboardActivity.this);
            // GpsFunctions is built only to ask whether a location can be obtained. When it
            // cannot, both the settings dialog and the helper's GPS-required message are shown,
            // and the listener is stopped afterwards in either case.
            Boolean canLocationBePrivded = gpsFunctions.canGetLocation();
            if (!canLocationBePrivded) {
                // Ask user to enable GPS
                showSettingsAlert(DashboardActivity.this);
                UIFunctions.showGPSRequiredForNewVersionsMessage(this, getApplicationContext(),
                        "DashboardActivity");
            }
            // Make sure to stop GPS Listener
            gpsFunctions.stopUsingGPS();
        } catch (Exception e) {
            // If any of the checks fails, close the activity
            finish();
        }
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch the settings in order to enable GPS
     */
    public void showSettingsAlert(Context mContext) {
        // --Ask User to activate GPS--//
        dialogAskGPSActivation = new Dialog(mContext);
        // Uses the shared two-button layout without a title bar; the title, message, image and
        // both button labels are filled in below.
        dialogAskGPSActivation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAskGPSActivation.setContentView(R.layout.dialog_general_two_bottons);
        TextView title = (TextView) dialogAskGPSActivation.findViewById(R.id.textViewDialogTitle);
        title.setText(R.string.GPS_ACTIVATION_TITLE);
        TextView message = (TextView) dialogAskGPSActivation
                .findViewById(R.id.textDialogGeneralTwoButtons);
        message.setText(R.string.GPS_ACTIVATION_MESSAGE);
        ImageView imagen = (ImageView) dialogAskGPSActivation
                .findViewById(R.id.imageDialogGeneralTwoButtons);
        imagen.setImageResource(R.drawable.ic_logo_g_magenta);
        Button buttonYes = (Button) dialogAskGPSActivation
                .findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons);
        buttonYes.setText(R.string.GPS_ACTIVATION_POSITIVE_BUTTON);
        // The positive button opens the system location source settings from the button's own
        // context and then closes the dialog. startActivity is used, so no result comes back to
        // this activity.
        buttonYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                v.getContext().startActivity(intent);
                if (dialogAskGPSActivation != null) {
                    dialogAskGPSActivation.dismiss();
                }
            }
        });
        Button buttonNo = (Button) dialogAskGPSActivation
                .findViewById(R.id.dialogButtonNODialogGeneralTwoButtons);
        buttonNo.setText(R.string.GPS_ACTIVATION_CANCEL_BUTTON);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogAskGPSActivation != null) {
                    dialogAskGPSActivation.dismiss();
                }
            }
        });
        // Showing is skipped on a finishing activity, which is the case when
        // checkBluetoothCompatibility has already called finish during the same
        // checkEnableFeatures run.
        if (dialogAskGPSActivation != null && isFinishing() == false) {
            dialogAskGPSActivation.show();
        }
    }

    /**
     * Method to check if the Bluetooth Low Energy module of the phone is
     * supported in the device. If the device does not support it, it
     * shows a message and closes the activity. Main methods needed by the app are:
     * <li> BluetoothAdapter, to get access to the Bluetooth interface of the
     * phone
     * <li> BluetoothManager, to get the BluetoothAdapter
     */
    private void checkBluetoothCompatibility() {
        // Get a reference to the BluetoothAdapter through the BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // BLUETOOTH_SERVICE gives the BluetoothManager, whose adapter is null when the phone has
        // no Bluetooth radio.
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            // --Bluetooth Not supported--//
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_LONG).show();
            // finish only schedules the close. The return ends this method, but
            // checkEnableFeatures keeps running with a null bluetoothAdapter.
            finish();
            return;
        }
        // Use this check to determine whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // --Not supported--//
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
            // No return follows because this is the last step; the adapter field stays set even
            // though the activity is finishing.
            finish();
        }
    }

    /**
     * Open the device list activity
     */
    private void openActivityToAddDevicesToBeMonitored() {
        // Opened from refreshDevices when the database returns no device list.
        Intent intent = new Intent(this, ConfiguredDevicesActivity.class);
        startActivityForResult(intent, Constants.REQUEST_ACTIVITY_CONFIGURED_DEVICES_OPEN);
    }

    /**
     * Fetches the latest scan record of each monitored device from the
     * database and fills the screen. Schedules itself again every 10 seconds
     * while the activity is shown.
     */
    private void refreshDevices() {
        // Each call first removes the previously posted runnable, then builds a new runnable and
        // Handler and posts the next call before reading the database. The adapter list is then
        // cleared and refilled from scratch. REFRESH_LIST messages make the Handler call
        // notifyDataSetChanged, so the redraw happens in the Handler's message loop rather than
        // inside this method.
        try {
            cancelHandlers();
            runnableProcess = new Runnable() {
                @Override
                public void run() {
                    refreshDevices();
                }
            };
            // The no-argument Handler attaches to the looper of the calling thread. refreshDevices
            // runs from lifecycle callbacks and from this Handler's own runnable, so all its work
            // stays on that one thread.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case REFRESH_LIST:
                            if (deviceListAdapter != null) {
                                deviceListAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            };
            // The runnable calls refreshDevices, which posts the run after it, forming the loop
            // that cancelHandlers breaks.
            mHandler.postDelayed(runnableProcess, Constants.SCAN_PERIOD_FOR_DASHBOARD_REFRESH_IN_SCREEN);
            // Clearing before the database read means records of devices no longer returned by the
            // database drop out on the next cycle.
            deviceListAdapter.clear();
        } catch (Exception e) {
            // Do nothing, and continue with the process
            refreshDevices();
        }

        // A null list sends the user to the device configuration screen and sends no message. An
        // empty list runs no loop iteration, and the single REFRESH_LIST below redraws the
        // dashboard empty.
        List<TableConfiguredDevices> devices = null;
        try {
            // Enable Primary devices
            devices = dbGardien.getAllDevices(true);
            if (devices == null) {
                // Ask user to include at least one Devices
                openActivityToAddDevicesToBeMonitored();
            } else {
                // Declare Scan Logging variable which will store the
                // Information
                TableScanLogging scanRecord = null;
                for (int i = 0; i < devices.size(); i++) {
                    // The MAC is trimmed before the lookup, and the record is picked by the
                    // update-date column. Devices with no scan record are skipped and get no row.
                    scanRecord = dbGardien.getTopScanRecordByMac(devices.get(i).get_mac_address()
                            .trim(), TableScanLogging.KEY_COL11_UPDATEDATE, "", null, null,
                            null);

                    if (scanRecord != null) {
                        // Add dashboard in here if the Primary Protocol is
                        // enable
                        if (Constants.GARDIEN_ENABLE_PRIMARY_PROTOCOL) {
                            // With the primary protocol enabled, only devices whose isPrimary
                            // value is exactly 1 are listed; otherwise every device with a record
                            // is. Example: three devices with records and isPrimary values 1, 0
                            // and 1 give two rows.
                            if (devices.get(i).get_isPrimary() == 1) {
                                // If this is a Primary device, then add to the
                                // list
                                deviceListAdapter.addDevice(scanRecord);
                            }
                        } else {
                            // if we are not supporting secondary and primary
                            // protocol, then add the following device no matter
                            // what
                            deviceListAdapter.addDevice(scanRecord);
                        }
                        // Sent for each device that has a record, plus once more after the loop.
                        // Each message only triggers notifyDataSetChanged, so extra messages cost
                        // a redraw but change no data.
                        mHandler.sendEmptyMessage(REFRESH_LIST);
                    }
                }
                // Sent even when no record was added, so the cleared list is also redrawn empty.
                mHandler.sendEmptyMessage(REFRESH_LIST);
            }
        } catch (Exception e) {
            // Any failure while reading devices or records closes the dashboard; onPause and
            // onDestroy then cancel the posted refresh.
            finish();
        }
    }

    /**
     * Method that initializes the View ID's and set the setup needed to display
     * the list
     */
    private void getUIIdObjects() {
        // Set Content View for this activity
        setContentView(R.layout.activity_dashboard);
        // Pull IDs From the View UI
        listBluetoothsStatus = (ListView) findViewById(R.id.listBLEStatus);
        // Set the Listener for opening support Activity
        imageSupport = (ImageView) findViewById(R.id.supportButtonDashboard);
        // Both buttons are made visible on every rebuild; onCreate and onResume hide them again
        // when setup is incomplete.
        imageSupport.setVisibility(View.VISIBLE);
        imageSupport.setImageResource(R.drawable.help);
        imageSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), SupportActivity.class);
                startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
            }
        });
        // Settings button
        imageSettings = (ImageView) findViewById(R.id.imageSettingsButton);
        imageSettings.setVisibility(View.VISIBLE);
        imageSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SETTINGS_OPEN);
            }
        });

        // A new database handler and a new, empty adapter are created on each call, replacing
        // those used by earlier refreshes. The old adapter's rows are dropped together with the
        // old layout.
        dbGardien = new GardienDBHandler(getApplicationContext());
        // Initializes list view adapter.
        deviceListAdapter = new LeDeviceListAdapter();
        listBluetoothsStatus.setAdapter(deviceListAdapter);
        registerForContextMenu(listBluetoothsStatus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always closes the dashboard and consumes the event, so super never handles
                // this key.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter for holding the latest scan records of the monitored devices.
     */
    private class LeDeviceListAdapter extends BaseAdapter {
        /**
         * One entry per device shown, in the order refreshDevices adds them; the list position
         * doubles as the row id.
         */
        private ArrayList<TableScanLogging> scannedDevices;
        private LayoutInflater mInflator;

        public LeDeviceListAdapter() {
            super();
            scannedDevices = new ArrayList<TableScanLogging>();
            mInflator = DashboardActivity.this.getLayoutInflater();
        }

        public void addDevice(TableScanLogging device) {
            // Duplicates are judged by TableScanLogging.equals, so a record already in the list is
            // not added twice.
            if (!scannedDevices.contains(device)) {
                scannedDevices.add(device);
            }
        }

        public void clear() {
            scannedDevices.clear();
        }

        @Override
        public int getCount() {
            return scannedDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return scannedDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Fills one row, reusing a recycled view and its ViewHolder when the ListView passes one.
         * Every field that some branch changes is set again on each call, because a recycled view
         * still carries the previous row's text, size and visibility. Each row looks up its
         * configured device in the database. Any exception stops filling the row, and the view is
         * returned as it stands, with the remaining fields keeping their earlier values.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // General ListView optimization code.
            try {
                if (view == null) {
                    // With a null parent the root layout parameters from the XML are not applied;
                    // the ListView attaches the returned row itself.
                    view = mInflator.inflate(R.layout.listitem_ble_dashboard, null);
                    viewHolder = new ViewHolder();
                    viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
                    viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
                    viewHolder.deviceFlag = (TextView) view.findViewById(R.id.device_Flag);
                    viewHolder.deviceTemperature = (TextView) view
                            .findViewById(R.id.device_TemperatureNumber);
                    // Starting size for a new view only; the temperature branches below set the
                    // size again on every call.
                    viewHolder.deviceTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                    viewHolder.deviceHumidity = (TextView) view.findViewById(R.id.device_Humidity);
                    viewHolder.deviceBatery = (TextView) view.findViewById(R.id.device_Battery);
                    viewHolder.deviceBateryPercentage = (TextView) view
                            .findViewById(R.id.device_Battery_Percentage);
                    viewHolder.deviceFullScanRecord = (TextView) view
                            .findViewById(R.id.device_Fullscanrecord);
                    viewHolder.deviceSignalStrength = (TextView) view
                            .findViewById(R.id.device_SignalStrength);
                    viewHolder.deviceUpdateDate = (TextView) view
                            .findViewById(R.id.device_update_date);
                    viewHolder.deviceConnectionStatus = (TextView) view
                            .findViewById(R.id.device_ConnectionStatus);
                    viewHolder.deviceBatery.setVisibility(View.VISIBLE);
                    viewHolder.deviceBateryPercentage.setVisibility(View.INVISIBLE);
                    // Images shown on the dashboard item.
                    viewHolder.connectedImage = (ImageView) view
                            .findViewById(R.id.dashboardConnectedImage);
                    viewHolder.babyImage = (ImageView) view.findViewById(R.id.imageDashboardBaby);
                    viewHolder.battImage = (ImageView) view
                            .findViewById(R.id.imageDashboardBattery);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                if (scannedDevices != null) {
                    TableScanLogging device = scannedDevices.get(i);
                    if (device != null) {
                        // Show the alias configured for the device in capital letters,
                        // or its MAC address if the device is not configured
                        TableConfiguredDevices configuredDevice = dbGardien.getDeviceByMac(
                                device.get_mac_address(), true);
                        // When no configured device matches the MAC, the name falls back to the
                        // MAC in upper case. Every preference check below then sees null and takes
                        // its default branch: Fahrenheit text, and the combined battery label with
                        // the icon shown.
                        if (configuredDevice != null) {
                            viewHolder.deviceName.setText(configuredDevice.get_name_alias()
                                    .toUpperCase());
                        } else {
                            viewHolder.deviceName.setText(device.get_mac_address().toUpperCase());
                        }
                        // The address and full-scan-record views are always emptied, so neither
                        // shows data on the dashboard.
                        viewHolder.deviceAddress.setText("");
                        //Check particular conditions for Temperature value
                        if (device
                                .get_temperature()
                                .equalsIgnoreCase(
                                        getString(R.string.GARDIEN_TEMPERATURE_SENSOR_OUT_OF_RANGE))) {
                            // An out-of-range reading is detected by comparing the stored
                            // temperature string with a string resource, ignoring case. It is
                            // shown as the out-of-range text at 18 dip instead of the number at
                            // 50.
                            viewHolder.deviceTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                    18);
                            viewHolder.deviceTemperature.setText(" "
                                    + getString(R.string.temperature_out_of_range));
                        } else {
                            // Reset to 50 because a recycled view may still carry the 18 dip of an
                            // out-of-range row.
                            viewHolder.deviceTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                    50);
                            // Get the temperature value from Table
                            if (configuredDevice != null && configuredDevice.get_temperature_display_preference().equalsIgnoreCase(
                                    Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS)) {
                                // The stored value is treated as Fahrenheit and converted only for
                                // a Celsius preference. A value that does not parse as a double
                                // shows N/A instead of failing the row. Any other preference, or
                                // no configured device, shows the stored text unchanged with a
                                // Fahrenheit sign.
                                try {
                                    viewHolder.deviceTemperature
                                            .setText(" "
                                                    + ConversionFunctions.fahrenheitTocelcius(Double.valueOf(
                                                    device.get_temperature()).doubleValue())
                                                    + "\u00B0C");
                                } catch (Exception e) {
                                    viewHolder.deviceTemperature.setText(" N/A ");
                                }
                            } else {
                                // Assume Fahrenheit just because is the default value
                                viewHolder.deviceTemperature.setText(" " + device.get_temperature()
                                        + "\u00B0F");
                            }
                        }
                        // Humidity and signal values are shown as stored with fixed labels and
                        // units, without parsing, so they cannot fail the row.
                        viewHolder.deviceHumidity.setText("Humidity:      "
                                + device.get_humidity() + "%");
                        // The label is reset first because the combined-mode branch below appends
                        // the percentage to it, and a recycled view would otherwise keep an older
                        // number.
                        viewHolder.deviceBatery.setText(getString(R.string.dashboard_battery_text)
                                + " ");
                        // "IO": images only, "TO": text only, otherwise both
                        if (configuredDevice != null && configuredDevice.get_battery_display_preference().equalsIgnoreCase(
                                Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_ICON)) {
                            // Icon only: the separate percentage view is removed from the layout
                            // and the label carries no number.
                            viewHolder.deviceBateryPercentage.setVisibility(View.GONE);
                        } else if (configuredDevice != null && configuredDevice.get_battery_display_preference().equalsIgnoreCase(
                                Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT)) {
                            // Text only: the percentage view shows the raw stored value followed
                            // by a percent sign, and the icon is removed in the block below.
                            viewHolder.deviceBateryPercentage.setVisibility(View.VISIBLE);
                            viewHolder.deviceBateryPercentage.setText(device.get_battery() + "%");
                        } else {
                            // Any other or missing preference: the percentage moves into the
                            // label, so a stored value of 75 makes the label the battery text
                            // followed by (75%).
                            viewHolder.deviceBateryPercentage.setVisibility(View.GONE);
                            viewHolder.deviceBatery.setText(getString(R.string.dashboard_battery_text)
                                    + " (" + device.get_battery() + "%)");
                        }

                        // Battery icon by level
                        try {
                            // The icon is hidden only in text-only mode. Otherwise the stored
                            // value is parsed and compared from the top down with strict
                            // greater-than, so each boundary falls into the lower band: 91 and
                            // above give the full icon, 61 to 90 the 80 icon, 41 to 60 the 60
                            // icon, 21 to 40 the 40 icon, 11 to 20 the 20 icon, and 10 or less the
                            // empty one. Example: 61 shows the 80 icon, 60 shows the 60 icon.
                            if (configuredDevice != null && configuredDevice.get_battery_display_preference().equalsIgnoreCase(
                                    Constants.GARDIEN_APPLICATION_DEVICE_BATTERY_DISPLAY_ONLY_TEXT)) {
                                viewHolder.battImage.setVisibility(View.GONE);
                            } else {
                                viewHolder.battImage.setVisibility(View.VISIBLE);
                                if (Integer.valueOf(device.get_battery()).intValue() > 90) {
                                    viewHolder.battImage
                                            .setImageResource(R.drawable.ic_battery_status_100);
                                } else if (Integer.valueOf(device.get_battery()).intValue() > 60) {
                                    viewHolder.battImage
                                            .setImageResource(R.drawable.ic_battery_status_80);
                                } else if (Integer.valueOf(device.get_battery()).intValue() > 40) {
                                    viewHolder.battImage
                                            .setImageResource(R.drawable.ic_battery_status_60);
                                } else if (Integer.valueOf(device.get_battery()).intValue() > 20) {
                                    viewHolder.battImage
                                            .setImageResource(R.drawable.ic_battery_status_40);
                                } else if (Integer.valueOf(device.get_battery()).intValue() > 10) {
                                    viewHolder.battImage
                                            .setImageResource(R.drawable.ic_battery_status_20);
                                } else {
                                    viewHolder.battImage
                                            .setImageResource(R.drawable.ic_battery_status_0);
                                }
                            }
                        } catch (Exception e) {
                            // A battery value that is not an integer lands here and shows the
                            // undefined icon; the visibility set above stays as it was.
                            if (viewHolder != null && viewHolder.battImage != null) {
                                viewHolder.battImage.setImageResource(R.drawable.battery_undefined);
                            }
                        }
                        viewHolder.deviceSignalStrength.setText("Signal:          "
                                + device.get_signal_strength() + "dbm");
                        viewHolder.deviceUpdateDate.setText("Updated date: "
                                + device.get_update_date());
                        // The current time is formatted with the database date format and read
                        // back with the deprecated Date(String) parser, so now and the stored
                        // update date pass through the same parser before the comparison. If
                        // either string cannot be parsed, the exception skips the rest of the row,
                        // leaving status, flag and images from the view's previous use.
                        DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB,
                                Locale.US);
                        Date date = new Date();
                        Date currentDate = new Date(dateFormat.format(date).toString());
                        // A record counts as disconnected only when its update time plus 30000
                        // milliseconds is strictly before now. Example: a record updated at
                        // 12:00:00 is still connected at 12:00:30 and disconnected at 12:00:31.
                        Date updateDate = new Date(device.get_update_date());
                        // If the last update is older than 30 seconds, the
                        // device is shown as disconnected
                        if ((updateDate.getTime() + 30000) < currentDate.getTime()) {
                            // Device disconnected
                            viewHolder.connectedImage
                                    .setImageResource(R.drawable.ic_dashboard_device_magenta_disconnected);
                            viewHolder.deviceConnectionStatus
                                    .setText(getString(R.string.dashboard_device_disconnected_text));
                        } else {
                            // Device connected
                            viewHolder.connectedImage
                                    .setImageResource(R.drawable.ic_dashboard_device_magenta_connected);
                            viewHolder.deviceConnectionStatus
                                    .setText(getString(R.string.dashboard_device_connected_text));
                        }
                        // Get the Flag from the scan record
                        viewHolder.deviceFlag.setText(ConversionFunctions
                                .convertFlagHexValueIntoGardienFlag(device.get_flag(),
                                        getApplicationContext()).toUpperCase());
                        // The flag text comes from the conversion helper, upper-cased. The image
                        // below compares the raw stored flag, ignoring case, against the two
                        // codes, and any other value shows the baby-in image.
                        viewHolder.deviceFullScanRecord.setText("");
                        // "00": nothing connected, "04": magnetic sensor connected
                        if (device.get_flag().equalsIgnoreCase(
                                "00")) {
                            viewHolder.babyImage.setImageResource(R.drawable.ic_babyout_gray);
                        } else if (device.get_flag().equalsIgnoreCase(
                                "04")) {
                            viewHolder.babyImage
                                    .setImageResource(R.drawable.ic_alert_carseat_sensor_magenta);
                        } else {
                            viewHolder.babyImage.setImageResource(R.drawable.ic_babyin_magenta);
                        }
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
            // Returned even after an exception, in which case the row may be only partly filled.
            return view;
        }
        /**
         * Holds the row's child views, looked up once at inflation and stored as the view's tag,
         * so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView deviceName;
            TextView deviceAddress;
            TextView deviceTemperature;
            TextView deviceHumidity;
            TextView deviceBatery;
            TextView deviceBateryPercentage;
            TextView deviceFlag;
            TextView deviceFullScanRecord;
            TextView deviceSignalStrength;
            TextView deviceUpdateDate;
            TextView deviceConnectionStatus;
            ImageView connectedImage;
            ImageView babyImage;
            ImageView battImage;
        }
    }

    // -----------SECTION TO SET THE PERMISSIONS FOR THE APPLICATION -------//
    /**
     * Check for ACCESS_COARSE_LOCATION permissions for BLE usage.
     */
    private void checkBLEPermissionsForNewAPIS() {
        // Acts only while coarse location is not granted. With informational dialogs turned off in
        // Constants, the system prompt appears at once; otherwise an explanation dialog is shown
        // first and its OK button makes the request. The answer arrives in
        // onRequestPermissionsResult under the same request code. Any exception is ignored.
        try {
            if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS) {
                    this.requestPermissions(
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            Constants.GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION);
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_ble_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_ble_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DashboardActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                    Constants.GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION);
                            dialog.dismiss();
                        }
                    });
                    // Skipped when the activity is already finishing, for example after
                    // checkBluetoothCompatibility or checkEnableFeatures called finish earlier in
                    // onCreate.
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    // Check for SMS permisions in order to send SMS Messages
    private void checkSMSPermissionsForNewAPIS() {
        // Same pattern as the location check, for SEND_SMS, with its own texts and request code.
        try {
            if (checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                if (!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS) {
                    this.requestPermissions(new String[]{Manifest.permission.SEND_SMS},
                            Constants.GARDIEN_PERMISSION_REQUEST_SMS);
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_sms_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_sms_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DashboardActivity.this.requestPermissions(new String[]{Manifest.permission.SEND_SMS},
                                    Constants.GARDIEN_PERMISSION_REQUEST_SMS);
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    // Check for the phone state and phone numbers permissions
    private void checkPhoneInfoPermissionsForNewAPIS() {
        // Phone access
        try {
            // Two independent checks run in turn, one for READ_PHONE_STATE and one for
            // READ_PHONE_NUMBERS, sharing the same dialog texts. When both are missing and dialogs
            // are turned on, two explanation dialogs are opened one after the other.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS) {
                    this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE);
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_phoneinfo_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_phoneinfo_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DashboardActivity.this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                    Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE);
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
            }
            // Checked even when the state permission was just requested; an exception in the first
            // check skips this one because both share the same try.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                if (!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS) {
                    this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS},
                            Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_NUMBERS);
                } else {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_phoneinfo_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_phoneinfo_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DashboardActivity.this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS},
                                    Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_NUMBERS);
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Method that receives the record of the permissions request and test if it
     * was accepted or not
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The codes 1, 2, 4 and 6 match the check methods above. Any other code is ignored, and so
        // is a request interrupted or cancelled by another one, which delivers empty arrays.
        if (grantResults.length == 0) {
            return;
        }
        // Every handled case follows one pattern. A grant writes a scan-log row with the matching
        // permission-on constant and the current time in the database date format. A denial shows
        // a dialog whose OK button writes the permission-off row and runs the check method again,
        // which re-requests the permission or reshows its explanation. Only the first grant result
        // is read, since each request asks for a single permission.
        switch (requestCode) {
            case Constants.GARDIEN_PERMISSION_REQUEST_COARSE_LOCATION: {
                // Location permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, log it
                    DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date date = new Date();
                    GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                    // The row's other fields hold fixed values, so only the permission constant
                    // and the time tell these entries apart; a failed insert is ignored.
                    TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0", "0", "0",
                            "0", 0, 1,
                            Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_ON_STRING, dateFormat.format(date)
                            .toString(), "", "0", "0");
                    try {
                        dbGardien.addScanLog(log);
                    } catch (Exception e) {
                        // Do nothing
                    }
                } else {
                    // Permission denied
                    Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_none_grants_ble_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_none_grants_ble_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    // Logging and the new request happen only when OK is pressed, so a denial
                    // dialog closed any other way records nothing and does not ask again.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB,
                                    Locale.US);
                            Date date = new Date();
                            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                            TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0",
                                    "0", "0", "0", 0, 1,
                                    Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_OFF_STRING, dateFormat.format(
                                    date).toString(), "", "0", "0");
                            try {
                                dbGardien.addScanLog(log);
                            } catch (Exception e) {
                                // Do nothing
                            }
                            // Re-verify that we need the permission for BLE to work
                            checkBLEPermissionsForNewAPIS();
                            // The re-check runs before this dialog is dismissed, and each denial
                            // answered with OK starts another request round.
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
                return;
            }
            // Same handling as location, with the SMS on and off constants.
            case Constants.GARDIEN_PERMISSION_REQUEST_SMS: {
                // SMS permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date date = new Date();
                    GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                    TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0", "0", "0",
                            "0", 0, 1,
                            Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_ON_STRING, dateFormat.format(date)
                            .toString(), "", "0", "0");
                    try {
                        dbGardien.addScanLog(log);
                    } catch (Exception e) {
                        // Do nothing
                    }
                } else {
                    // Permission denied
                    Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_none_grants_sms_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_none_grants_sms_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB,
                                    Locale.US);
                            Date date = new Date();
                            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                            TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0",
                                    "0", "0", "0", 0, 1,
                                    Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_OFF_STRING, dateFormat.format(date)
                                    .toString(), "", "0", "0");
                            try {
                                dbGardien.addScanLog(log);
                            } catch (Exception e) {
                                // Do nothing
                            }
                            // If permission denied, ask again for permission
                            checkSMSPermissionsForNewAPIS();
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
                return;
            }
            // Same handling as location, with the read-phone on and off constants.
            case Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_STATE: {
                // Phone state permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, log it
                    DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date date = new Date();
                    GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                    TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0", "0", "0",
                            "0", 0, 1,
                            Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_ON_STRING, dateFormat.format(date)
                            .toString(), "", "0", "0");
                    try {
                        dbGardien.addScanLog(log);
                    } catch (Exception e) {
                        // Do nothing
                    }
                } else {
                    // Permission denied
                    Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_none_grants_phoneinfo_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_none_grants_phoneinfo_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB,
                                    Locale.US);
                            Date date = new Date();
                            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                            TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0",
                                    "0", "0", "0", 0, 1,
                                    Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_OFF_STRING, dateFormat.format(date)
                                    .toString(), "", "0", "0");
                            try {
                                dbGardien.addScanLog(log);
                            } catch (Exception e) {
                                // Do nothing
                            }
                            // If permission denied, ask again for permission
                            checkPhoneInfoPermissionsForNewAPIS();
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
                return;
            }
            case Constants.GARDIEN_PERMISSION_REQUEST_READ_PHONE_NUMBERS: {
                // Phone numbers permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, log it
                    DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
                    Date date = new Date();
                    GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                    // The phone-numbers grant and denial log the same read-phone constants as the
                    // phone-state case, so the two permissions cannot be told apart in the log.
                    // The denial's OK re-runs the combined phone check, which also re-requests the
                    // state permission if that one is missing.
                    TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0", "0", "0",
                            "0", 0, 1,
                            Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_ON_STRING, dateFormat.format(date)
                            .toString(), "", "0", "0");
                    try {
                        dbGardien.addScanLog(log);
                    } catch (Exception e) {
                        // Do nothing
                    }
                } else {
                    // Permission denied
                    Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_general_message);
                    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                    title.setText(R.string.permissions_none_grants_phoneinfo_title);
                    TextView msg = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                    msg.setText(R.string.permissions_none_grants_phoneinfo_message);
                    Button button = (Button) dialog
                            .findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                    button.setText(R.string.general_message_popup_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateFormat dateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB,
                                    Locale.US);
                            Date date = new Date();
                            GardienDBHandler dbGardien = new GardienDBHandler(getApplicationContext());
                            TableScanLogging log = new TableScanLogging("00:00:00:00:00:00", "0",
                                    "0", "0", "0", 0, 1,
                                    Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_OFF_STRING, dateFormat.format(date)
                                    .toString(), "", "0", "0");
                            try {
                                dbGardien.addScanLog(log);
                            } catch (Exception e) {
                                // Do nothing
                            }
                            // If permission denied, ask again for permission
                            checkPhoneInfoPermissionsForNewAPIS();
                            dialog.dismiss();
                        }
                    });
                    if (isFinishing() == false) {
                        dialog.show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Removes only the posted refresh runnable from the current Handler. REFRESH_LIST messages
     * already queued still run, but they only redraw the adapter. Does nothing before the first
     * refresh, while both fields are still null.
     */
    private void cancelHandlers() {
        try {
            if (runnableProcess != null && mHandler != null) {
                mHandler.removeCallbacks(runnableProcess);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    // ------SECTION TO CHECK IF DEVICE IS ALLOWING THE APPLICATION TO RUN
    // INBACKGROUND------//
    private void checkBatterySavingConfiguration() {
        try {
            PowerManager powerManager = (PowerManager) getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            // The dialog appears only while the app is not yet exempt from battery optimizations,
            // and it appears again on every onCreate until the exemption is granted.
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                // Ask the user to exempt the app from battery optimizations
                dialogBatterySaving = new Dialog(DashboardActivity.this);
                dialogBatterySaving.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogBatterySaving.setContentView(R.layout.dialog_general_two_bottons);
                TextView title = (TextView) dialogBatterySaving
                        .findViewById(R.id.textViewDialogTitle);
                title.setText(R.string.power_settings_activate_popup_title);
                TextView message = (TextView) dialogBatterySaving
                        .findViewById(R.id.textDialogGeneralTwoButtons);
                message.setText(R.string.power_settings_activate_popup_message);
                ImageView imagen = (ImageView) dialogBatterySaving
                        .findViewById(R.id.imageDialogGeneralTwoButtons);
                imagen.setImageResource(R.drawable.ic_logo_g_magenta);
                Button buttonYes = (Button) dialogBatterySaving
                        .findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons);
                buttonYes.setText(R.string.power_settings_activate_popup_button_yes);
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        // Opens the system list of battery optimization settings with request code
                        // 0; the exemption is only checked again the next time onCreate runs.
                        startActivityForResult(
                                intent,
                                0);
                        dialogBatterySaving.dismiss();
                    }
                });
                Button buttonNo = (Button) dialogBatterySaving
                        .findViewById(R.id.dialogButtonNODialogGeneralTwoButtons);
                buttonNo.setText(R.string.power_settings_activate_popup_button_no);
                buttonNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogBatterySaving.dismiss();
                    }
                });
                // Skipped when the activity is finishing, as with the other dialogs.
                if (DashboardActivity.this.isFinishing() == false) {
                    dialogBatterySaving.show();
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    private void checkBackGroundSavingConfiguration() {
    }
}
