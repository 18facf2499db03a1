/*
 * Shows every alarm log record that belongs to one scan log, whose id comes from the launching
 * intent, and reloads the list from the database on a fixed interval. onCreate must build the
 * views and adapter before refreshLogs, which clears the adapter, refills it and reposts itself
 * through mHandler after Constants.SCAN_PERIOD_FOR_LOG_REFRESH_IN_SCREEN. cancelHandlers drops
 * pending reposts at the start of each refresh, so only one loop runs, and again in onDestroy so
 * no refresh fires after the screen closes. An empty result or any failure shows a toast and
 * closes the screen.
 */
package com.sollavel.gardiensm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableAlarmLogging;

import java.util.ArrayList;
import java.util.List;

public class LogsDetailsActivity extends Activity{
	private static final String TAG_PREFIX = "Gardien CAAR: ";
	private static final String TAG = TAG_PREFIX + " - " + LogsDetailsActivity.class.getSimpleName();

	private ListView listLogs;
	private LeDeviceListAdapter logListAdapter;
	/**
	 * Stays 0 when the intent carries no Constants.EXTRA_SCANLOG_ID extra.
	 */
	private int scanLogId = 0;
	private GardienDBHandler dbGardien;
	private ImageView imageBack = null;

	private static final int REFRESH_LIST = 1;

	//------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logs_details);
		scanLogId = getIntent().getIntExtra(Constants.EXTRA_SCANLOG_ID, 0);

		getUIIdObjects();
		refreshLogs();
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		cancelHandlers();
	}
	//------------------------------------------------

	private class LeDeviceListAdapter extends BaseAdapter{
		private ArrayList<TableAlarmLogging> allLogs;
		private LayoutInflater mInflator;

		public LeDeviceListAdapter(){
			super();
			allLogs = new ArrayList<TableAlarmLogging>();
			mInflator = LogsDetailsActivity.this.getLayoutInflater();
		}

		/**
		 * Skips a record the list already contains, as judged by TableAlarmLogging's equals.
		 */
		public void addDevice(TableAlarmLogging log){
			if(!allLogs.contains(log)){
				allLogs.add(log);
			}
		}

		public TableAlarmLogging getLog(int position){
			return allLogs.get(position);
		}

		public void clear(){
			allLogs.clear();
		}

		@Override
		public int getCount(){
			return allLogs.size();
		}

		@Override
		public Object getItem(int i){
			return allLogs.get(i);
		}

		@Override
		public long getItemId(int i){
			// Uses the row position as the item id.
			return i;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int i, View view, ViewGroup viewGroup){
			ViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null){
				view = mInflator.inflate(R.layout.listitem_logs_details, null);
				viewHolder = new ViewHolder();
				viewHolder.logId = (TextView) view.findViewById(R.id.logAlarm_AlarmId);
				viewHolder.logScanId = (TextView) view.findViewById(R.id.logAlarm_ScanId);
				viewHolder.alarmMessage = (TextView) view.findViewById(R.id.logAlarm_AlarmMessage);
				viewHolder.protocolstep = (TextView) view.findViewById(R.id.logAlarm_ProtocolStep);
				viewHolder.dismissedbyuser = (TextView) view.findViewById(R.id.logAlarm_DismissedByUser);
				viewHolder.alarmtype = (TextView) view.findViewById(R.id.logAlarm_AlarmType);
				viewHolder.gps_location = (TextView) view.findViewById(R.id.logAlarm_GpsLocation);
				viewHolder.active = (TextView) view.findViewById(R.id.logAlarm_Active);
				viewHolder.transmittedtocloud =(TextView) view.findViewById(R.id.logAlarm_TransmittedToCloud);
				viewHolder.creation_date = (TextView) view.findViewById(R.id.logAlarm_Creation_Date);
				viewHolder.update_date = (TextView) view.findViewById(R.id.logAlarm_Update_Date);
				viewHolder.extrainformation = (TextView) view.findViewById(R.id.logAlarm_ExtraInformation);
				view.setTag(viewHolder);
			} else{
				viewHolder = (ViewHolder) view.getTag();
			}

			if (allLogs != null){
				TableAlarmLogging log = allLogs.get(i);
				if (log != null){
					viewHolder.logId.setText("Record Id:      " + log.get_id());
					viewHolder.logScanId.setText("Scan Record Id: " + log.get_logging_id());
					viewHolder.alarmMessage.setText("Message:  " + log.get_alarmmessage());
					viewHolder.protocolstep.setText(log.get_protocolstep());
					viewHolder.dismissedbyuser.setText("Dismissed By User:  " + log.get_dismissedbyuser());
					viewHolder.alarmtype.setText("Type:      " + log.get_alarmtype());
					viewHolder.extrainformation.setText("Sent to:      " + log.get_alarminformation());
					viewHolder.gps_location.setText("Location:  " + log.get_gps_location());
					// Only the value 1 reads as Yes; any other value, such as 0, shows No, and the
					// cloud flag below follows the same rule.
					viewHolder.active.setText("Active: " + ((log.get_active() == 1)?"Yes":"No"));
					viewHolder.transmittedtocloud.setText("In Cloud: " + ((log.get_transmitted_to_cloud() == 1)?"Yes":"No"));
					viewHolder.creation_date.setText("Creation: " + log.get_creation_date());
					viewHolder.update_date.setText("Update: " + log.get_update_date());
				}
			}
			return view;
		}

		private class ViewHolder{
			// General ListView optimization code.
			TextView logId;
			TextView logScanId;
			TextView alarmMessage;
			TextView protocolstep;
			TextView dismissedbyuser;
			TextView alarmtype;
			TextView gps_location;
			TextView active;
			TextView transmittedtocloud;
			TextView creation_date;
			TextView update_date;
			TextView extrainformation;
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
				case REFRESH_LIST:
					logListAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	private void refreshLogs(){
		// Removing pending work first means a refresh started while another is scheduled does not
		// leave two loops running.
		cancelHandlers();
		logListAdapter.clear();
		
		try{						   
			// A new database handler is created on every refresh.
			dbGardien = new GardienDBHandler(this.getApplicationContext());			
			List<TableAlarmLogging> recordedLogs = dbGardien.getAllAlarmLoggingByScanLogId(scanLogId);
			
			// An empty result closes the screen with a toast and returns before the next refresh
			// is scheduled, which ends the loop.
			if(recordedLogs != null && recordedLogs.size() == 0){
				Toast.makeText(this, R.string.no_detail_record_to_show, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else{
				for(int logCounter = 0; logCounter < recordedLogs.size(); logCounter++){
					logListAdapter.addDevice(recordedLogs.get(logCounter));
				}
				
				logListAdapter.notifyDataSetChanged();
			}		   
		}			   
		catch(Exception ex){
			Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		// Rescheduling happens only after a successful load, so the list is rebuilt every
		// Constants.SCAN_PERIOD_FOR_LOG_REFRESH_IN_SCREEN milliseconds until the screen is
		// destroyed.
		mHandler.postDelayed(new Runnable(){
			public void run(){
				refreshLogs();
				// Asks the framework to rebuild the options menu after each reload.
				invalidateOptionsMenu();
			}
		}, Constants.SCAN_PERIOD_FOR_LOG_REFRESH_IN_SCREEN);
	}

	/**
	 * Must run before refreshLogs, which uses the logListAdapter created here.
	 */
	private void getUIIdObjects(){
		listLogs = (ListView)findViewById(R.id.listLoggingDetailsInfo);
		imageBack = (ImageView) findViewById(R.id.imageBackButtonDetailLogs);
		imageBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				LogsDetailsActivity.this.finish();
			}
		});
		logListAdapter = new LeDeviceListAdapter();
		listLogs.setAdapter(logListAdapter);
	}

	private void cancelHandlers(){
		try{
			if(mHandler != null){
				mHandler.removeCallbacksAndMessages(null);
			}
		}
		catch(Exception e){}
	}
}
