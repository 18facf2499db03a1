/*
 * Shows the stored scan-log records in a list that reloads itself on a timer while the screen is
 * in the foreground, and opens a detail screen for a record picked from a long-press menu.
 * refreshLogs is the hub: it clears pending work on the shared Handler, posts a Runnable that
 * calls refreshLogs again after a fixed delay, then empties the adapter and refills it from
 * GardienDBHandler. onCreate and onResume start that cycle, and onPause and onDestroy stop it
 * through cancelHandlers. The inner adapter draws each row through a cached ViewHolder: it resets
 * the row to a default layout, picks battery, flag and status icons, and for recognised
 * protocol-status strings hides most sensor details so the status text and creation date stand
 * out. getUIIdObjects must run before the first refresh, because refreshLogs uses the adapter it
 * builds without a null check.
 */
package com.sollavel.gardiensm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableScanLogging;
import com.sollavel.gardiensm.utils.ConversionFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * The HandlerLeak lint warning is suppressed for the anonymous Handler subclass that refreshLogs
 * creates. That Handler holds an implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LogsActivity extends Activity {
	
	/**
	 * Log tag for the record id written when a row's context menu item is chosen.
	 */
	private static final String TAG = "LogsActivity";
	
	/**
	 * List view that shows the log rows. It is registered for the long-press context menu in
	 * getUIIdObjects.
	 */
	private ListView listLogs;
	
	/**
	 * Adapter that holds the rows. It is created in getUIIdObjects. refreshLogs calls clear() on
	 * it outside any try block, so it must exist before the first refresh.
	 */
	private LeDeviceListAdapter logListAdapter;
	
	/**
	 * Back button. A click only finishes this activity.
	 */
	private ImageView imageBack;
	/**
	 * Help button. A click opens SupportActivity and closes this screen.
	 */
	private ImageView imageSupport;
	
	/**
	 * Static, so one reference is shared by all instances of this activity. Each refreshLogs call
	 * replaces it with a new Handler. It stays null until the first refresh, which is why
	 * cancelHandlers checks for null.
	 */
	private static Handler mHandler;

	/**
	 * Pending refresh task. Each refreshLogs call rebuilds it and queues it on mHandler after a
	 * fixed delay.
	 */
	private Runnable runnableProcess = null;
	
	/**
	 * Message code that handleMessage reacts to by telling the list its data changed.
	 */
	private final static int REFRESH_LIST = 1;
	
	/**
	 * Data source for both the log records loaded in refreshLogs and the configured-device lookups
	 * made in getView for each row.
	 */
	private GardienDBHandler dbGardien;
	
    /**
     * Order matters here. The views and adapter are bound first, then the database handler is
     * created, and only then can refreshLogs clear the adapter and query the database.
     */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_logs);
    	    	
    	// Finds the views, wires the buttons, creates the adapter and attaches it to the list.
    	// Skipping this makes refreshLogs fail with a NullPointerException on the adapter.
    	getUIIdObjects();
    	
    	// Uses the application context, so the handler does not keep a reference to this activity.
    	dbGardien = new GardienDBHandler(getApplicationContext());
    	
    	// First fill of the list. onResume runs right after this and refreshes again; that second
    	// call cancels the task queued here, so only one refresh stays pending.
    	refreshLogs();
    } 
    
    /**
     * Does no work beyond the superclass call.
     */
    public void onStart() {
    	super.onStart();
       
    }
    
    /**
     * Resuming the screen reloads the rows and restarts the timed refresh that onPause stopped.
     */
    public void onResume() {
    	super.onResume();
    	
    	// Calling this while a refresh is already queued is harmless, because refreshLogs first
    	// removes everything pending on mHandler.
    	refreshLogs();
    }
    
    /**
     * Pausing stops the self-rescheduling refresh, so the database is not re-read while the screen
     * is hidden.
     */
    public void onPause() {
    	super.onPause();

		// Removes the queued Runnable. Without this, the list would keep reloading in the
		// background every refresh period.
		cancelHandlers();
    }
    
    /**
     * Does no work beyond the superclass call; the refresh was already stopped in onPause.
     */
    public void onStop() {
    	super.onStop();
    }
    
    /**
     * Cancels once more so that no queued refresh can run after the activity is gone.
     */
    public void onDestroy() {
    	super.onDestroy();
    	// When onPause has already cleared the Handler, this call finds nothing queued and has no
    	// effect.
    	cancelHandlers();
    }
    
    /*Context Menu*/
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	// Called on a long press of a list row, because getUIIdObjects registered listLogs for
    	// context menus.
    	super.onCreateContextMenu(menu, v, menuInfo);
    	MenuInflater inflater = getMenuInflater();
    	// Inflates the entries of the context_menu_list_logs resource; the view entry is handled
    	// in onContextItemSelected.
    	inflater.inflate(R.menu.context_menu_list_logs, menu);
    	
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// For a menu opened from a ListView row, the menu info is an AdapterContextMenuInfo whose
    	// position is the row index in the adapter.
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	
    	// Only the view entry is handled here; every other item goes to the superclass.
    	switch (item.getItemId()) {
    		case R.id.view:
    			// The row position is also the index into the adapter's allLogs list, since
    			// getItem indexes that list directly.
    			final int position1 = info.position;
    			
    			try {
    				// getItem returns Object, so the cast recovers the log record. A stale
    				// position throws IndexOutOfBoundsException, which the empty catch swallows,
    				// and no detail screen opens.
    				TableScanLogging deviceObject = (TableScanLogging) logListAdapter.getItem(position1);

    				// Writes the chosen record's database id to the debug log.
    				Log.d(TAG, "Id: "+deviceObject.get_id());
    				    				
    	            Intent intent = new Intent(this, LogsDetailsActivity.class);
    	            // Only the record id is passed; the detail screen has to load the rest of the
    	            // record itself.
    	            intent.putExtra(Constants.EXTRA_SCANLOG_ID, deviceObject.get_id());
    	            
    	            // Starts the detail screen for a result. The result comes back through
    	            // onActivityResult.
    	            startActivityForResult(intent, Constants.REQUEST_ACTIVITY_LOG_DETAILS_OPEN);
    			}catch(Exception e) {
    				
    			}
    			// Reports the item as handled even when the lookup or launch threw and nothing
    			// opened.
    			return true;
    		
    		// Menu items other than view are left to the default Activity handling.
    		default: return super.onContextItemSelected(item);
    	}
    } 
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A cancelled result for request code 1 also closes this screen, and the return skips the
    	// superclass call. Any other request code or result is passed on unchanged.
    	if (requestCode == 1 && resultCode == RESULT_CANCELED) {
    		finish();
    		return;
    	}
		// Passes every result not handled above to the default Activity handling.
		super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Reloads all rows from the database and schedules the next reload. It reschedules through the
     * Handler rather than by direct recursion, so the call stack does not grow; each run simply
     * queues the next one.
     */
    private void refreshLogs() {
    	try {
    		// Drops any refresh already queued so that the cycle never runs twice in parallel.
    		cancelHandlers();
    		
    		// Timed task: it reloads the list and asks for the options menu to be rebuilt. Its own
    		// refreshLogs call queues the next run, so the cycle repeats every refresh period
    		// until cancelled.
    		runnableProcess = new Runnable() {
    			public void run() {
    				// Re-entering refreshLogs cancels this same Handler's queue, then installs a
    				// new Handler and queues the next run.
    				refreshLogs();
    				// Marks the options menu as changed so the framework prepares it again.
    				invalidateOptionsMenu();
    			}
    		};

    		// A new Handler replaces the previous one on every refresh. The no-argument
    		// constructor binds it to the Looper of the calling thread, which is the main thread
    		// here, so handleMessage can touch the adapter.
    		mHandler = new Handler () {
    			// Runs on the looper the Handler was created on. That is the thread that called
    			// refreshLogs: the main thread from the lifecycle callbacks, or from the posted
    			// Runnable, which this same kind of Handler runs on that thread.
    			public void handleMessage(Message msg) {
    				// Any other message code is ignored.
    				if (msg.what == REFRESH_LIST) {
    					logListAdapter.notifyDataSetChanged();
    				}
    			}
    		};
    		
    		// Queues the next reload on the Handler just created; onPause or onDestroy removes it
    		// through cancelHandlers.
    		mHandler.postDelayed(runnableProcess, Constants.SCAN_PERIOD_FOR_LOG_REFRESH_IN_SCREEN);
        } catch (Exception e) {
           
        }
    	
    	// Empties the rows before reloading, so records removed from the database disappear from
    	// the list. This call sits outside the try block, so a null adapter here is not caught.
    	logListAdapter.clear();
    	try {
    		// Fetches every scan-log record through the database handler. An exception from the
    		// query is caught below and closes the screen.
    		List<TableScanLogging> logsObject = dbGardien.getAllScanLoggingRecords();
	    	// A null result leaves the list empty.
	    	if (logsObject != null) {
	    		// Records are added in the order the database returned them, and that order is the
	    		// order shown in the list.
	    		TableScanLogging deviceObject = null;
	    		for (int i = 0; i < logsObject.size(); i++) {
	    			deviceObject = logsObject.get(i);
	        		// addDevice skips a record that equals one already held, so a repeated record
	        		// is shown once.
	        		logListAdapter.addDevice(deviceObject);
	        	}
	    	}
	    	// The list is told of the new rows at once, before any layout pass can find the
	    	// adapter's count changed without a notice.
	    	logListAdapter.notifyDataSetChanged();
    	}catch(Exception e) {
    		// If loading fails, for example because the database handler is null or the query
    		// throws, the screen is closed instead of showing a partial list.
    		finish();
    	}
    }
    
    /**
     * Binds the layout views and sets up the list. onCreate calls this before any other setup,
     * because refreshLogs and onContextItemSelected use the adapter created here.
     */
    private void getUIIdObjects() {
    	listLogs = (ListView) findViewById(R.id.listLoggingInfo);
    	imageBack = (ImageView) findViewById(R.id.imageBackButtonLogs);
    	// The back image acts as a button that only closes this screen.
    	imageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
    	// The help image's drawable is set in code rather than taken from the layout.
    	imageSupport = (ImageView) findViewById(R.id.supportButtonLogs);
		imageSupport.setImageResource(R.drawable.help);
		// Opens SupportActivity, then finishes this activity straight away, so the user does not
		// come back to the logs screen from support.
		imageSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(v.getContext(), SupportActivity.class);
				startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
				finish();
            }
        });
    	// The adapter starts empty; rows arrive when refreshLogs runs.
    	logListAdapter = new LeDeviceListAdapter();
    	
    	// Attaches the adapter to the list so it is drawn from the adapter's rows.
    	listLogs.setAdapter(logListAdapter);
    	
    	// Without this registration, a long press on a row would open no menu, and the record
    	// detail screen could not be reached.
    	registerForContextMenu(listLogs);
    }
    
    /**
     * List adapter over an in-memory copy of the scan-log records. refreshLogs clears and refills
     * it; getView turns each record into a row, reading the configured-device table for the
     * temperature unit and the alias.
     */
    private class LeDeviceListAdapter extends BaseAdapter {
    	/**
    	 * Backing list. Its indices are the list positions used by getItem, getView and the
    	 * context menu.
    	 */
    	private ArrayList<TableScanLogging> allLogs;
    	
    	/**
    	 * Inflater taken from the enclosing activity once, in the constructor, and reused for
    	 * every new row.
    	 */
    	private LayoutInflater mInflator;
                
    	/**
    	 * As an inner class, the adapter can reach the activity's getLayoutInflater, dbGardien and
    	 * getApplicationContext.
    	 */
    	public LeDeviceListAdapter() {
    		super();
    		allLogs = new ArrayList<TableScanLogging>();
    		mInflator = getLayoutInflater();
    	}

    	/**
    	 * Adds the record unless the list already contains an equal one, using the record's equals
    	 * method, so duplicate records are dropped.
    	 */
    	public void addDevice(TableScanLogging device) {
    		if(!allLogs.contains(device)) {
    			allLogs.add(device);
    		}
    	}
    	
    	/**
    	 * Typed accessor for the record at a position. A position out of range throws
    	 * IndexOutOfBoundsException.
    	 */
    	public TableScanLogging getLog(int position) {
    		return allLogs.get(position);
    	}
    	
    	/**
    	 * Drops all rows; refreshLogs calls notifyDataSetChanged after refilling.
    	 */
    	public void clear() {
    		allLogs.clear();
    	}
    	
    	@Override
    	public int getCount() {
    		// Row count equals the number of records held; it is zero after clear() or after a
    		// null query result.
    		return allLogs.size();
    	}
    	
    	@Override
    	public Object getItem(int i) {
    		// Same record as getLog, returned as Object to match the BaseAdapter contract; callers
    		// cast it back.
    		return allLogs.get(i);
    	}
    	
    	@Override
    	public long getItemId(int i) {
    		// The row id is simply the position, not the record's database id.
    		return i;
    	}
    	    	
    	@Override
    	@SuppressLint("InflateParams")
    	public View getView(int i, View view, ViewGroup viewGroup) {

    		// Rows are recycled by the list. The holder caches the child views so findViewById
    		// runs only when a new row is inflated.
    		ViewHolder viewHolder;
    		if (view == null) {
    			// No parent is given, so the list sets the row's layout params when it is added.
    			view = mInflator.inflate(R.layout.listitem_logs, null);
    			viewHolder = new ViewHolder();
    			viewHolder.logId = (TextView) view.findViewById(R.id.log_Id);
    			viewHolder.logMAC = (TextView) view.findViewById(R.id.log_Mac);
    			viewHolder.logFlag = (TextView) view.findViewById(R.id.log_Flag);
    			viewHolder.logHumidity = (TextView) view.findViewById(R.id.log_Humidity);
    			viewHolder.logTemperature = (TextView) view.findViewById(R.id.log_Temperature);
    			viewHolder.logbattery = (TextView) view.findViewById(R.id.log_Battery);
    			viewHolder.logSignalStrength = (TextView) view.findViewById(R.id.log_SignalStrength);
    			viewHolder.logActive = (TextView) view.findViewById(R.id.log_Active);
    			viewHolder.logTransmittedToCloud = (TextView) view.findViewById(R.id.log_TransmittedToCloud);
    			viewHolder.logProtocolStatus = (TextView) view.findViewById(R.id.log_ProtocolStatus);
    			viewHolder.logCreationDate = (TextView) view.findViewById(R.id.log_Creation_date);
    			viewHolder.logUpdateDate = (TextView) view.findViewById(R.id.log_Update_date);
    			viewHolder.babyImage = (ImageView) view.findViewById(R.id.imageBaby);
    			viewHolder.battImage = (ImageView) view.findViewById(R.id.imageBattery);
    			viewHolder.protocolStatusImage = (ImageView) view.findViewById(R.id.logMainImage);
    			// The holder is stored in the row's tag, so a recycled row can get its child views
    			// back without searching.
    			view.setTag(viewHolder);
    		} else {
    			// Reusing a row means it still shows the previous record's visibility and tint,
    			// which is why they are reset further down.
    			viewHolder = (ViewHolder) view.getTag();
    		}

    		if (allLogs != null) {
    			// Throws IndexOutOfBoundsException if the list changed without
    			// notifyDataSetChanged and i is now past its end.
    			TableScanLogging device = allLogs.get(i);
	    		if (device != null) {
	    		    
	    			// Plain text labels for the record fields. Several of them are hidden again
	    			// below for protocol-status rows.
	    			viewHolder.logId.setText("Record Id: " + device.get_id());
	    			viewHolder.logMAC.setText("MAC: " + device.get_mac_address());
	    			// The stored flag is turned into display text by ConversionFunctions, which
	    			// gets the application context.
	    			viewHolder.logFlag.setText(ConversionFunctions.convertFlagHexValueIntoGardienFlag(device.get_flag(), getApplicationContext()));
	    			viewHolder.logHumidity.setText("Hum: " + device.get_humidity() + "%");
	    			viewHolder.logSignalStrength.setText("Signal: " + device.get_signal_strength() + "dbm");
	    			viewHolder.logActive.setText("Active: " + device.get_active());
	    			viewHolder.logTransmittedToCloud.setText("InCloud: "+device.get_transmitted_to_cloud());
	    			viewHolder.logProtocolStatus.setText(device.get_protocol_status());
	    			viewHolder.logCreationDate.setText("Creation: "+device.get_creation_date());
	    			// The extra spaces after the label line this up under the Creation line.
	    			viewHolder.logUpdateDate.setText("Update:   "+device.get_update_date());
	    			// The battery text shows the stored value followed by a percent sign; the icon
	    			// for it is chosen below.
	    			viewHolder.logbattery.setText(device.get_battery() + "%");
	    			
	    			/*Temperature Readings - Convert based on Display*/
    				TableConfiguredDevices monitoredDeviceEntity = dbGardien.getDeviceByMac(device.get_mac_address(), true);
    				// The temperature unit depends on the configured device that matches this
    				// record's MAC address. With no configured device, the temperature shows as
    				// N/A.
    				if (monitoredDeviceEntity != null) {
	    				// The stored temperature is treated as Fahrenheit: it is converted for the
	    				// Celsius preference and shown as stored otherwise.
	    				if(monitoredDeviceEntity.get_temperature_display_preference().equalsIgnoreCase(Constants.GARDIEN_APPLICATION_DEVICE_TEMPERATURE_CELCIUS)) {
		    				try {
		    					// Double.valueOf throws NumberFormatException on a non-numeric
		    					// value, and the catch below then shows N/A.
		    					viewHolder.logTemperature.setText(" " + ConversionFunctions.fahrenheitTocelcius(Double.valueOf(device.get_temperature())) + "\u00B0C");
		    				}catch(Exception ee) {
		    					// Reached when the stored temperature cannot be parsed or the
		    					// conversion throws.
		    					viewHolder.logTemperature.setText(" N/A ");
		    				}
		    			}else {
		    				// Any preference other than Celsius shows the raw value with a
		    				// Fahrenheit sign, without parsing it.
		    				viewHolder.logTemperature.setText(" " + device.get_temperature() + "\u00B0F");
		    			}
    				}
    				else {
    					// No configured device matches this MAC, so no unit can be chosen.
    					viewHolder.logTemperature.setText(" N/A ");
    				}
	    		    
	    			// Default layout for every row. A recycled view may have been collapsed by a
	    			// protocol-status branch for an earlier record, so each view is made visible
	    			// again here.
	    			viewHolder.logMAC.setVisibility(View.VISIBLE);
	    			viewHolder.logFlag.setVisibility(View.VISIBLE);
	    			viewHolder.logHumidity.setVisibility(View.VISIBLE);
	    			viewHolder.logTemperature.setVisibility(View.VISIBLE);
	    			viewHolder.logbattery.setVisibility(View.VISIBLE);
	    			viewHolder.babyImage.setVisibility(View.VISIBLE);
	    			viewHolder.battImage.setVisibility(View.VISIBLE);
	    			// Removes the pink tint that the temperature-alert branches put on the battery
	    			// icon, so a recycled row shows a normal battery icon.
	    			viewHolder.battImage.clearColorFilter();
	    			viewHolder.protocolStatusImage.setVisibility(View.VISIBLE);
	    			viewHolder.logUpdateDate.setVisibility(View.VISIBLE);
	    			// The status text is hidden by default and only shown by the protocol-status
	    			// branches below.
	    			viewHolder.logProtocolStatus.setVisibility(View.GONE);
	    			
	    			// Battery icon by level, checked from the top: above 90 shows the 100 icon,
	    			// above 60 the 80 icon, above 40 the 60 icon, above 20 the 40 icon, above 10
	    			// the 20 icon, else the 0 icon. For example, 75 gets the 80 icon and exactly
	    			// 10 gets the 0 icon.
	    			try {
	    				//Battery Status
	    				if(Integer.valueOf(device.get_battery()) > 90)
	    					viewHolder.battImage.setImageResource(R.drawable.ic_battery_status_100);
	    				else if(Integer.valueOf(device.get_battery()) > 60)
	    					viewHolder.battImage.setImageResource(R.drawable.ic_battery_status_80);
	    				else if(Integer.valueOf(device.get_battery()) > 40)
	    					viewHolder.battImage.setImageResource(R.drawable.ic_battery_status_60);
	    				else if(Integer.valueOf(device.get_battery()) > 20)
	    					viewHolder.battImage.setImageResource(R.drawable.ic_battery_status_40);
	    				else if(Integer.valueOf(device.get_battery()) > 10)
	    					viewHolder.battImage.setImageResource(R.drawable.ic_battery_status_20);
	    				else
	    					viewHolder.battImage.setImageResource(R.drawable.ic_battery_status_0);
	    				
	    			}catch(Exception ex) {
	    				// A battery value that cannot be parsed as an integer gets the
	    				// undefined-battery icon.
	    				viewHolder.battImage.setImageResource(R.drawable.battery_undefined);
	    			}
	    				    			
	    			// Repeats the configured-device lookup to replace the MAC text with the device
	    			// alias.
	    			try {
	    				// When no device matches, calling get_name_alias on null throws, the catch
	    				// swallows it, and the row keeps the "MAC: " text.
	    				TableConfiguredDevices monitoredDevice = dbGardien.getDeviceByMac(device.get_mac_address(), true);
	    				viewHolder.logMAC.setText(monitoredDevice.get_name_alias());
	    			}catch(Exception ex) {
	    			}
		    			
	    			 // Chooses the baby image from the record's flag. All three branches set the
	    			 // info icon as the default status image, which the protocol-status branches
	    			 // may then replace.
	    			 if(device.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE)) {
	    				viewHolder.babyImage.setImageResource(R.drawable.ic_babyout_gray);
	    				// Default status icon for this flag; protocol-status matches below may
	    				// override it.
	    				viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_info_magenta);
	    			}
	    			else if(device.get_flag().equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)) {
	    				// Car seat sensor alert
	    				viewHolder.babyImage.setImageResource(R.drawable.ic_alert_carseat_sensor_magenta);
	    				// The car seat sensor flag also starts from the info icon.
	    				viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_info_magenta);
	    			}
	    			else {
	    				// Any flag other than the two checked above shows the baby-in image.
	    				viewHolder.babyImage.setImageResource(R.drawable.ic_babyin_magenta);
	    				// Default status icon when no later branch overrides it.
	    				viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_info_magenta);
	    			}
				    			
	    			/* Protocol Status*/
					if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_1_STRING) ||
						device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_2_STRING) ||
						device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_3_STRING) ||
						device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_4_STRING)) {
						// First of a chain of protocol-status groups, compared ignoring case,
						// where only the first match applies. A status that matches no group keeps
						// the default layout above. Most groups hide the sensor fields and update
						// date and show the status text instead.
						viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_triangle_alert_magenta);
						viewHolder.logMAC.setVisibility(View.GONE);
						viewHolder.logFlag.setVisibility(View.GONE);
						viewHolder.logHumidity.setVisibility(View.GONE);
						viewHolder.logTemperature.setVisibility(View.GONE);
						viewHolder.logbattery.setVisibility(View.GONE);
						viewHolder.babyImage.setVisibility(View.GONE);
						viewHolder.battImage.setVisibility(View.GONE);
						viewHolder.logUpdateDate.setVisibility(View.GONE);
						viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
						// In status rows the creation date is shown without its label, replacing
						// the labelled text set earlier.
						viewHolder.logCreationDate.setText(device.get_creation_date());
					}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_5_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_7_STRING)) {
							// These alarm steps use the bell icon instead of the triangle; the row
							// is collapsed the same way.
							viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bell_magenta);
							viewHolder.logMAC.setVisibility(View.GONE);
							viewHolder.logFlag.setVisibility(View.GONE);
							viewHolder.logHumidity.setVisibility(View.GONE);
							viewHolder.logTemperature.setVisibility(View.GONE);
							viewHolder.logbattery.setVisibility(View.GONE);
							viewHolder.babyImage.setVisibility(View.GONE);
							viewHolder.battImage.setVisibility(View.GONE);
							viewHolder.logUpdateDate.setVisibility(View.GONE);
							viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
							viewHolder.logCreationDate.setText(device.get_creation_date());
					}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING)) {
							// For high or low temperature alerts, the temperature text stays
							// visible and the battery image becomes a pink temperature-alert icon.
							// That tint is why the default layout clears the color filter.
							viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_triangle_alert_magenta);
							viewHolder.logMAC.setVisibility(View.GONE);
							viewHolder.logFlag.setVisibility(View.GONE);
							viewHolder.logHumidity.setVisibility(View.GONE);
							viewHolder.logbattery.setVisibility(View.GONE);
							viewHolder.babyImage.setVisibility(View.GONE);
							viewHolder.protocolStatusImage.setVisibility(View.VISIBLE);
							viewHolder.logUpdateDate.setVisibility(View.GONE);
							viewHolder.logTemperature.setVisibility(View.VISIBLE);
							// The battery image is reused to show the temperature alert symbol.
							viewHolder.battImage.setImageResource(R.drawable.ic_alert_temperature_white);
							viewHolder.battImage.setVisibility(View.VISIBLE);
							// The tint colour comes from the app's color resources through the
							// application context.
							viewHolder.battImage.setColorFilter(getApplicationContext().getResources().getColor(R.color.gardien_pink_color));
							viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
							viewHolder.logCreationDate.setText(device.get_creation_date());
					}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP_1_STRING)) {
							// A battery alarm keeps the battery text and icon visible and hides
							// the other sensor fields.
							viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_info_magenta);
							viewHolder.logMAC.setVisibility(View.GONE);
							viewHolder.logFlag.setVisibility(View.GONE);
							viewHolder.logHumidity.setVisibility(View.GONE);
							viewHolder.logTemperature.setVisibility(View.GONE);
							viewHolder.babyImage.setVisibility(View.GONE);
							viewHolder.logUpdateDate.setVisibility(View.GONE);
							// The battery icon shown next to this status is the one chosen earlier
							// from the stored level.
							viewHolder.logbattery.setVisibility(View.VISIBLE);
							viewHolder.battImage.setVisibility(View.VISIBLE);
							viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
							viewHolder.logCreationDate.setText(device.get_creation_date());
					}
					else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_1_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_2_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_3_STRING)) {
							// The first accelerometer steps use the triangle icon and hide every
							// sensor field.
							viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_triangle_alert_magenta);
							viewHolder.logMAC.setVisibility(View.GONE);
							viewHolder.logFlag.setVisibility(View.GONE);
							viewHolder.logHumidity.setVisibility(View.GONE);
							viewHolder.logTemperature.setVisibility(View.GONE);
							viewHolder.logbattery.setVisibility(View.GONE);
							viewHolder.babyImage.setVisibility(View.GONE);
							viewHolder.battImage.setVisibility(View.GONE);
							viewHolder.logUpdateDate.setVisibility(View.GONE);
							viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
							viewHolder.logCreationDate.setText(device.get_creation_date());
						}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING) ||
								device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_5_STRING)) {
								// Later accelerometer steps switch to the bell icon; the layout is
								// the same as the earlier steps.
								viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bell_magenta);
								viewHolder.logMAC.setVisibility(View.GONE);
								viewHolder.logFlag.setVisibility(View.GONE);
								viewHolder.logHumidity.setVisibility(View.GONE);
								viewHolder.logTemperature.setVisibility(View.GONE);
								viewHolder.logbattery.setVisibility(View.GONE);
								viewHolder.babyImage.setVisibility(View.GONE);
								viewHolder.battImage.setVisibility(View.GONE);
								viewHolder.logUpdateDate.setVisibility(View.GONE);
								viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
								viewHolder.logCreationDate.setText(device.get_creation_date());
							}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING_SECONDARY) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING_SECONDARY) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING_SECONDARY) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING_SECONDARY) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING_SECONDARY)) {
									// Cable-out steps 1 to 5, primary and secondary strings alike,
									// share the triangle icon.
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_triangle_alert_magenta);
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING_SECONDARY) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING_SECONDARY)) {
									// Cable-out steps 6 and 7, primary and secondary, share the
									// bell icon.
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bell_magenta);
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_OFF_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_ON_STRING)) {
									// Bluetooth being turned off or on is logged as a status row
									// with the bluetooth icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bluetooth_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING)) {
									// A device boot status gets its own icon; the rest of the row
									// is collapsed as in the other status groups.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_android_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if( (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_SCAN_PROTOCOL_NOHEARTBEAT_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_ALARMS_PROTOCOL_NOHEARTBEAT_STRING) ||
											device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_UPLOADCLOUD_PROTOCOL_NOHEARTBEAT_STRING) ||
												device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_SENSOR_PROTOCOL_NOHEARTBEAT_STRING))) {
									// The four heartbeat statuses share the restart icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_restart_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if( (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_OFF_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_ON_STRING))) {
									// Location permission changes reuse the bluetooth icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bluetooth_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if( (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_OFF_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_ON_STRING))) {
									// SMS permission changes use the emergency contact icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_emergency_contact_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_1_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_2_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_3_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_4_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING)) {
									// GPS-off steps 1 to 5 share a pairing animation frame as
									// their icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_pairing_animation_magenta_4);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}
								else if (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_1_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_2_STRING)) {
									// BLE-off steps reuse the bluetooth icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bluetooth_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}
								else if (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_1_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_2_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_3_STRING)) {
									// Secondary device steps share the device icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_device_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}
								else if (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME1_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME2_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME3_STRING)) {
									// Accelerometer hold statuses also use the device icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_device_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING) ||
										device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING_SECONDARY)) {
									// Baby-still-in step 1, primary or secondary, shows the
									// baby-in icon as the status image while the baby image itself
									// is hidden.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_babyin_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}else if (device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME1_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME2_STRING) ||
									device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_HOLD_PROTOCOL_WAS_SET_TIME3_STRING)) {
									// Baby-still-in hold statuses use the exclamation icon.
									viewHolder.logMAC.setVisibility(View.GONE);
									viewHolder.logFlag.setVisibility(View.GONE);
									viewHolder.logHumidity.setVisibility(View.GONE);
									viewHolder.logTemperature.setVisibility(View.GONE);
									viewHolder.logbattery.setVisibility(View.GONE);
									viewHolder.babyImage.setVisibility(View.GONE);
									viewHolder.battImage.setVisibility(View.GONE);
									viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_exclamation_magenta);
									viewHolder.logUpdateDate.setVisibility(View.GONE);
									viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
									viewHolder.logCreationDate.setText(device.get_creation_date());
								}
					else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_3_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_3_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_4_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_4_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_5_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_5_STRING)){
							// Baby-left-by-temperature steps 1 to 5, high or low, keep both the
							// baby image and the temperature visible and show the tinted
							// temperature-alert icon.
							viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_triangle_alert_magenta);
							viewHolder.logMAC.setVisibility(View.GONE);
							viewHolder.logFlag.setVisibility(View.GONE);
							viewHolder.logHumidity.setVisibility(View.GONE);
							viewHolder.logbattery.setVisibility(View.GONE);
							// Unlike most status groups, the baby image stays visible here,
							// showing the image chosen from the flag.
							viewHolder.babyImage.setVisibility(View.VISIBLE);
							viewHolder.battImage.setImageResource(R.drawable.ic_alert_temperature_white);
							viewHolder.battImage.setVisibility(View.VISIBLE);
							viewHolder.battImage.setColorFilter(getApplicationContext().getResources().getColor(R.color.gardien_pink_color));
							viewHolder.protocolStatusImage.setVisibility(View.VISIBLE);
							viewHolder.logUpdateDate.setVisibility(View.GONE);
							viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
							viewHolder.logCreationDate.setText(device.get_creation_date());
					}
					else if(device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_6_STRING) ||
							device.get_protocol_status().equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_6_STRING)){
							// Step 6 of the same baby-left-by-temperature alarm switches to the
							// bell icon and keeps the rest of the layout of steps 1 to 5.
							viewHolder.protocolStatusImage.setImageResource(R.drawable.ic_bell_magenta);
							viewHolder.logMAC.setVisibility(View.GONE);
							viewHolder.logFlag.setVisibility(View.GONE);
							viewHolder.logHumidity.setVisibility(View.GONE);
							viewHolder.logbattery.setVisibility(View.GONE);
							viewHolder.babyImage.setVisibility(View.VISIBLE);
							viewHolder.protocolStatusImage.setVisibility(View.VISIBLE);
							viewHolder.logUpdateDate.setVisibility(View.GONE);
							viewHolder.battImage.setImageResource(R.drawable.ic_alert_temperature_white);
							viewHolder.battImage.setVisibility(View.VISIBLE);
							viewHolder.battImage.setColorFilter(getApplicationContext().getResources().getColor(R.color.gardien_pink_color));
							viewHolder.logProtocolStatus.setVisibility(View.VISIBLE);
							viewHolder.logCreationDate.setText(device.get_creation_date());
					}
	    		}
		
	    	}
    		// The row is returned even when the record is null, and then it shows whatever a
    		// recycled view last held.
    		return view;
    	}
    }

 	// View holder for a log list row
 	private static class ViewHolder {
 		/**
 		 * Cached child views of one row, filled once when the row is inflated and read back from
 		 * the view's tag on reuse.
 		 */
 		TextView logId, logMAC, logActive, logFlag, logHumidity, logTemperature, logbattery, logProtocolStatus,
 					logSignalStrength, logTransmittedToCloud, logCreationDate, logUpdateDate;
 		/**
 		 * Image views whose drawable, tint and visibility getView changes for each record.
 		 */
 		ImageView babyImage, battImage, protocolStatusImage;
 	}
 	
	/**
	 * Stops the timed refresh by clearing the shared Handler's queue. It is called before every
	 * refresh and from onPause and onDestroy.
	 */
	private void cancelHandlers() {
		try {
			if(mHandler !=null) {
				// A null token removes every queued callback and message, both the pending
				// Runnable and any REFRESH_LIST message.
				mHandler.removeCallbacksAndMessages(null);
			}
		}catch(Exception e) {

		}
	}
		    
}
