package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TermsAndConditionsActivity extends Activity
{
	private static final String	TAG_PREFIX	= "Gardien CAAR: ";
	private static final String	TAG			= TAG_PREFIX + " - TermsAndConditions";

	private Button				acceptButton;
	private Button				rejectButton;
	private TextView			termstext;
	private ImageView			imageBack;

	private GardienDBHandler	dbGardien;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set and dbGardien created before getUIIdObjects, which looks up views
		// and reads the settings count.
		setContentView(R.layout.activity_termandconditions);

		// Init Variable
		this.dbGardien = new GardienDBHandler(this.getApplicationContext());

		// Get UI object.
		getUIIdObjects();

		return;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		return;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		return;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		return;
	}

	@Override
	public void onStop()
	{
		super.onStop();

		return;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Once the terms and conditions have been accepted any key closes the screen.
		if (this.dbGardien != null && this.dbGardien.getSettingCount() != 0
				&& Constants.GARDIEN_TERMS_ACCEPTED.equalsIgnoreCase(this.dbGardien.getTopSetting().get_tac_user_acceptance()))
		{
			finish();
		}
		// If you have not accepted the conditions then the key is ignored.

		return true;
	}

	/**
	 * This will add the user acceptance related to the Terms and Conditions. This will be on the top record at the Settings table.
	 * @param accept: accepted or reject
	 */
	private void addSettingRecord(boolean accept)
	{
		// Locale.US keeps the digits and separators fixed whatever the device locale is.
		DateFormat df = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
		Date dateobj = new Date();

		String deviceModelName = Constants.NO_AVAILABLE_DATA_STRING;
		String deviceModelNumber = Constants.NO_AVAILABLE_DATA_STRING;
		String deviceOSVersion = Constants.NO_AVAILABLE_DATA_STRING;
		String devicePhoneNumber = Constants.NO_AVAILABLE_DATA_STRING;
		String deviceIMEI = Constants.NO_AVAILABLE_DATA_STRING;
		String deviceSerialNumber = Constants.NO_AVAILABLE_DATA_STRING;
		String networkOperator = Constants.NO_AVAILABLE_DATA_STRING;
		String ipAddress = Constants.NO_AVAILABLE_DATA_STRING;
		// Creation and acceptance dates come from the same Date, so both strings are identical.
		String creationDate = df.format(dateobj).toString();
		String updateDate = "";
		String tacText = termstext.getText().toString();
		String tacUserAcceptance;
		String tacUserAcceptanceDate = df.format(dateobj).toString();
		// The stored language is always "EN", whatever the device locale.
		String appLanguage = Constants.GARDIEN_APPLICATION_LANGUAGE_ENGLISH;

		try
		{
			deviceModelName = android.os.Build.MODEL;
			deviceModelNumber = android.os.Build.MODEL;
			deviceOSVersion = android.os.Build.VERSION.RELEASE;
			// If any Build lookup throws, the remaining fields keep "N/A".
			deviceSerialNumber = android.os.Build.SERIAL;
		}
		catch (Exception exc)
		{
			// DO NOT LOG
		}

		try
		{
			// The telephony values stay N/A if the service fails.
			TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			devicePhoneNumber = tMgr.getLine1Number();
			deviceIMEI = tMgr.getDeviceId();
			networkOperator = tMgr.getNetworkOperatorName();
		}
		catch (Exception exc)
		{
			// DO NOT LOG
		}

		if (!accept)
			tacUserAcceptance = Constants.GARDIEN_TERMS_REJECTED;
		else
			tacUserAcceptance = Constants.GARDIEN_TERMS_ACCEPTED;

		boolean recordExist = false;

		try
		{
			// If the count throws, recordExist stays false and a new record is inserted.
			if (dbGardien.getSettingCount() != 0)
				recordExist = true;
		}
		catch (Exception exc)
		{
			// DO NOT LOG
		}

		try
		{

			// It should be only one record at the Settings table, but if by
			// any reason there are more then we just update the top record.
			if (recordExist)
			{
				// Only the top record is overwritten, with active set to 1 and
				// transmitted_to_cloud reset to 0, as in the insert branch.
				TableSettings setting = dbGardien.getTopSetting();

				// Add and update the record.
				setting.set_devicename(deviceModelName);
				setting.set_devicemodelnumber(deviceModelNumber);
				setting.set_deviceosversion(deviceOSVersion);
				setting.set_devicephonenumber(devicePhoneNumber);
				setting.set_deviceimei(deviceIMEI);
				setting.set_deviceserialnumber(deviceSerialNumber);
				setting.set_networkoperator(networkOperator);
				setting.set_ip_address(ipAddress);
				setting.set_active(Integer.toString(1));
				setting.set_creation_date(creationDate);
				setting.set_update_date(updateDate);
				setting.set_tac_text(tacText);
				setting.set_tac_user_acceptance(tacUserAcceptance);
				setting.set_tac_user_acceptance_date(tacUserAcceptanceDate);
				setting.set_app_language(appLanguage);
				setting.set_transmitted_to_cloud(Integer.toString(0));

				dbGardien.updateSetting(setting);
			}
			else
			{
				// Create the settings record
				TableSettings setting = new TableSettings(deviceModelName, deviceModelNumber, deviceOSVersion, devicePhoneNumber, deviceIMEI, deviceSerialNumber,
						networkOperator, ipAddress, 1, creationDate, updateDate, tacText, tacUserAcceptance, tacUserAcceptanceDate, appLanguage,
						0);

				// Insert the setting in the Gardien Database.
				dbGardien.addSetting(setting);
			}
		}
		catch (Exception exc)
		{
			// finish() does not return, so the accept/reject handling below still runs after a
			// database failure.
			Toast.makeText(this, "Error writing into database. \n" + getString(R.string.generic_error), Toast.LENGTH_LONG).show();

			// If cannot write into the database then close the activity.
			this.finish();
		}

		// A rejection keeps the screen open with a message, while an acceptance closes it.
		if (!accept)
		{
			Toast.makeText(this.getApplicationContext(), R.string.termsandconditions_reject_message, Toast.LENGTH_LONG).show();
		}
		else
		{
			// Close the activity
			this.finish();
		}

		return;
	}

	/**
	 * Add the relation between the user interface and the logic
	 */

	private void getUIIdObjects()
	{
		termstext = (TextView) findViewById(R.id.textTermsAndConditions);
		acceptButton = (Button) findViewById(R.id.buttonAccept);
		rejectButton = (Button) findViewById(R.id.buttonReject);
		this.imageBack = (ImageView) findViewById(R.id.imageBackButtonTermsAndConditions);

		try
		{
			// With an accepted record present, the screen is read-only, with accept disabled and
			// reject removed. Without one, back is hidden so the user must choose.
			if (this.dbGardien.getSettingCount() != 0
					&& Constants.GARDIEN_TERMS_ACCEPTED.equalsIgnoreCase(this.dbGardien.getTopSetting().get_tac_user_acceptance()))

			{
				this.acceptButton.setText(R.string.termsandconditions_accept_by_User);
				this.acceptButton.setTextColor(getResources().getColor(R.color.gardien_pink_light_color));
				this.acceptButton.setEnabled(false);

				this.rejectButton.setEnabled(false);
				this.rejectButton.setVisibility(View.GONE);
			}
			else
			{
				this.imageBack.setEnabled(false);
				// INVISIBLE, unlike GONE, keeps the icon's space so the header layout does not
				// shift.
				this.imageBack.setVisibility(View.INVISIBLE);
			}

		}
		catch (Exception exc)
		{
			// DO NOT LOG
		}

		acceptButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Store the acceptance and close the screen.
				addSettingRecord(true);
				return;
			}
		});

		rejectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Store the rejection and show a message.
				addSettingRecord(false);
				return;
			}
		});

		this.imageBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();

				return;
			}
		});

		return;
	}
}
