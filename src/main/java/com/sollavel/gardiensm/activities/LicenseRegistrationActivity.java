/*
 * Collects a license code typed by the user and sends it, with device details from the stored
 * settings, to a SOAP licensing service on a background task. The license is stored locally only
 * when the service accepts it. getUIIdObjects builds the screen and wires the input formatter, the
 * register button and the help icon. registerLicense fills the settings and license fields, and
 * AsyncTaskRunner then reads them. The task reports failures by setting arg1 on the shared msg and
 * sending it to mHandler, which maps each code to an error dialog; every such dialog, the back key
 * and a successful registration end the activity.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableLicense;
import com.sollavel.gardiensm.database.TableSettings;
import com.sollavel.gardiensm.utils.EnvironmentUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LicenseRegistrationActivity extends Activity{
	private final static String TAG_PREFIX = "Gardien CAAR: ";
	private final static String TAG = TAG_PREFIX + " - " + LicenseRegistrationActivity.class.getName( );

	private ImageView imageSupport = null;
	private Button buttonRegister = null;
	/**
	 * Created anew each time the layout is built; registerLicense reads settings through it, and
	 * the background task saves the accepted license through it.
	 */
	private GardienDBHandler dbGardien = null;
	/**
	 * Built by registerLicense and read by AsyncTaskRunner, so it must be set before the task
	 * starts; it is written to the database only after the service accepts it.
	 */
	private TableLicense license = null;
	/**
	 * Top settings row that supplies the device fields sent to the service; it stays null when no
	 * settings row exists.
	 */
	private TableSettings settings = null;

	/**
	 * Single message object shared by every report from the background task; its arg1 picks the
	 * dialog in mHandler: 1 invalid license, 2 maximum registrations reached, 3 server down, 4 web
	 * service failure.
	 */
	private Message msg = new Message();

	private EditText licenseNumber = null;

	//---------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getUIIdObjects();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUIIdObjects();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	//---------------------------------------------------------------------------------------------
	private void getUIIdObjects(){
		// Runs from both onCreate and onResume; setContentView replaces the whole view tree each
		// time, so every view field and listener below is rebound to freshly inflated views.
		setContentView(R.layout.activity_licensevalidation);

		this.imageSupport = (ImageView)findViewById(R.id.imageSupportButtonLicense);
		this.imageSupport.setImageResource(R.drawable.help);
		imageSupport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showContactUsPopUp();
			}
		});

		dbGardien = new GardienDBHandler(this.getApplicationContext());
		licenseNumber = (EditText)findViewById(R.id.license_insertedlicense);

		// Formats the code as the user types: at five characters a dash is appended, and a longer
		// entry without a dash gets one inserted after the fifth character. Any change in length
		// uppercases the text and moves the cursor to the end.
		licenseNumber.addTextChangedListener(new TextWatcher() {
			// Length captured before each edit so onTextChanged can tell growth from shrinking.
			int previousLenght = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousLenght = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					Boolean update = false;
					String previousText = licenseNumber.getText().toString();

					// Only edits that change the length are reformatted; each setText below
					// re-enters this watcher, and the nested call stops once the length no longer
					// changes.
					if (previousLenght != s.length()) {
						update = true;
						if (previousLenght > s.length()) {
							if (count == 6) {
								licenseNumber.setText(previousText.substring(1, 4));
							}
						} else {
							// Example: typing "abcde" reaches length 5, the text becomes "abcde-",
							// and the update step below turns it into "ABCDE-" with the cursor
							// after the dash.
							if (previousText.length() == 5) {
								licenseNumber.setText(previousText + "-");
							} else if(previousText.length() > 5 && !previousText.contains("-")){
								// Example: pasting "abcdefgh" into an empty field gives
								// "abcde-fgh", then "ABCDE-FGH" after the update step.
								String textToEdit = previousText.substring(0, 5) + "-" + previousText.substring(5);
								licenseNumber.setText(textToEdit);
							} else if(previousText.length() == 5 && previousText.contains("-")){
								String textToEdit = previousText.substring(1, 5);
								licenseNumber.setText(textToEdit);
							}
						}
					}
					if (update) {
						// Locale.US keeps the uppercasing free of locale-specific letter rules
						// such as the Turkish dotted i.
						licenseNumber.setText(licenseNumber.getText().toString().toUpperCase(Locale.US));
						int position = licenseNumber.getText().length();
						// Places the cursor after the last character of the replaced text so
						// typing continues at the end.
						licenseNumber.setSelection(position, position);
					}
				}
				catch(Exception e){}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		buttonRegister = (Button)findViewById(R.id.license_buttonRegisterLicense);
		buttonRegister.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				registerLicense();
			}
		});
		// Label and enabled state are reset here because registerLicense changes both while a
		// request is pending.
		buttonRegister.setText(R.string.license_button_register_license);
		buttonRegister.setEnabled(true);
	}

	//---------------------------------------------------------------------------------------------
	private void registerLicense(){
		try {
			if (licenseNumber.getText().toString().length() > 0) {
				if(dbGardien.getSettingCount()!=0){
					settings = dbGardien.getTopSetting();
				}
				else {
					finish();
				}

				// Locale.US keeps the digits and separators of both stored dates fixed, whatever
				// the device language; creation and update get the same instant.
				DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
				Date regDate = new Date();

				license = new TableLicense();
				license.set_deviceMac("");
				license.set_deviceLicense(licenseNumber.getText().toString());
				license.set_active("Y");
				license.set_creation_date(df.format(regDate).toString());
				license.set_update_date(df.format(regDate).toString());
				// Stored as "0" here; the background task changes it to "1" just before saving, so
				// every license that reaches the database is marked as transmitted.
				license.set_transmitted_to_cloud(Integer.toString(0));

				buttonRegister.setText(R.string.license_button_register_license_registering);
				// Disabling the button blocks a second submission while the task runs; it is
				// re-enabled only when the layout is rebuilt.
				buttonRegister.setEnabled(false);

				// The task takes no parameters; it reads the settings and license fields set
				// above.
				new AsyncTaskRunner().execute();
			} else {
				showNotificationDialog(this.getString(R.string.license_title_license_error), this.getString(R.string.license_message_license_isnull));
			}
		}
		catch (Exception ex){
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Performs the SOAP call off the main thread. It either saves the license and finishes, or
	 * sends a code to mHandler, and it always returns "Y".
	 */
	private class AsyncTaskRunner extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String resultado="";
			try{
				String urlWS = "";
				String methodWS = "registerLicense";
				String nameSpaceWS = "http://webservice.licensing.mobile.gardien";
				String soapActionWS = nameSpaceWS + "/" + methodWS;

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				SoapObject request = new SoapObject(nameSpaceWS, methodWS);

				// Parameters are named param1 to param11: param2 to param8 come from the settings
				// row, param11 is the typed code, and param1 and param9 are always "0".
				request.addProperty("param1", "0");
				request.addProperty("param2", settings.get_devicename());
				request.addProperty("param3", settings.get_devicemodelnumber());
				request.addProperty("param4", settings.get_deviceosversion());
				request.addProperty("param5", settings.get_devicephonenumber());
				request.addProperty("param6", settings.get_deviceimei());
				request.addProperty("param7", settings.get_deviceserialnumber());
				request.addProperty("param8", settings.get_networkoperator());
				request.addProperty("param9", "0");
				request.addProperty("param10", "LICENSE_SERVICE_KEY_PLACEHOLDER");
				request.addProperty("param11", license.get_deviceLicense());

				envelope.bodyOut = request;
				
				// The phone number from the settings decides, through
				// EnvironmentUtils.ifAlphaOrBetaTester, which of the two endpoints is called.
				if(EnvironmentUtils.ifAlphaOrBetaTester(settings.get_devicephonenumber())){
					urlWS = "http://www.devserver.example:8080/GardienLicenseWebServiceProject/services/GardienLicenseValidation?wsdl";
				}
				else{
					urlWS = "https://admin.vendor.example:8443/GardienLicenseWebServiceProject/services/GardienLicenseValidation?wsdl";
				}

				HttpTransportSE transport = new HttpTransportSE(urlWS);

				try {
					// An IOException posts code 4 and execution still continues to the response
					// check below.
					transport.call(soapActionWS, envelope);
				} catch (IOException e) {
					msg.arg1 = 4;
					mHandler.sendMessage(msg);
				}

				if(envelope.bodyIn != null){
					SoapObject response = (SoapObject)envelope.bodyIn;
					// The answer is the first property of the response body, read as a primitive
					// string such as "1" or "-4".
					resultado = ((SoapPrimitive)response.getProperty(0)).toString();
				}
			}
			catch (Exception ex){
				// Any other failure reports code 4, including a null settings row that makes the
				// property reads throw; code 3 is tried only if sending code 4 itself throws.
				try{
					msg.arg1 = 4;
					mHandler.sendMessage(msg);
				}
				catch(Exception ext){
					try{
						msg.arg1 = 3;
						mHandler.sendMessage(msg);
					}
					catch(Exception exc){}
					return "Y";
				}
			}

			try{
				// After trimming and ignoring case, "1" and "-5" count as acceptance: the license
				// is saved as transmitted and the screen closes, and a failed save still closes
				// it.
				if(resultado.trim().equalsIgnoreCase("1") || resultado.trim().equalsIgnoreCase("-5")){
					try {
						license.set_transmitted_to_cloud(String.valueOf(1));
						dbGardien.addLicense(license);
						finish();
						return "Y";
					} catch (Exception ext) {
						finish();
						return "Y";
					}
				}
				// These four codes show the invalid-license dialog through arg1 1.
				if (resultado.trim().equalsIgnoreCase("-1") || resultado.trim().equalsIgnoreCase("-2") || resultado.trim().equalsIgnoreCase("-3") || resultado.trim().equalsIgnoreCase("-6")) {
					try{
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					}
					catch(Exception ext){}
				}
				// "-4" shows the maximum-registrations dialog through arg1 2; any other answer,
				// including an empty one, shows no dialog.
				if (resultado.trim().equalsIgnoreCase("-4")) {
					try{
						msg.arg1 = 2;
						mHandler.sendMessage(msg);
					}
					catch(Exception ext){}
				}
			}
			catch (Exception ex){
				// An exception while matching the answer reports code 3, the server-down dialog.
				try{
					msg.arg1 = 3;
					mHandler.sendMessage(msg);
				}
				catch(Exception ext){}
			}
			return "Y";
		}
	}

	/**
	 * Created during construction on the main thread, so codes sent from doInBackground are
	 * handled on the main thread, where dialogs can be shown. Returning false lets the Handler's
	 * own empty handleMessage run as well.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if(msg.arg1==1){
				showNotificationDialog(LicenseRegistrationActivity.this.getString(R.string.license_title_license_error), LicenseRegistrationActivity.this.getString(R.string.license_message_license_is_invalid));
			}
			if(msg.arg1==2){
				showNotificationDialog(LicenseRegistrationActivity.this.getString(R.string.license_title_license_error), LicenseRegistrationActivity.this.getString(R.string.license_message_license_max_registration_reached));
			}
			if(msg.arg1==3){
				showNotificationDialog(LicenseRegistrationActivity.this.getString(R.string.license_title_license_error), LicenseRegistrationActivity.this.getString(R.string.license_message_license_server_down));
			}
			if(msg.arg1==4){
				showNotificationDialog(LicenseRegistrationActivity.this.getString(R.string.license_title_license_error), LicenseRegistrationActivity.this.getString(R.string.license_message_license_fatal_webservice));
			}

			return false;
		}
	});

	/**
	 * Shows a title and message in the general dialog layout; its OK button also finishes the
	 * activity, so every error shown this way ends registration.
	 */
	private void showNotificationDialog(String title, String message){
		final Dialog dialogGeneralMessage = new Dialog(LicenseRegistrationActivity.this);
		dialogGeneralMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGeneralMessage.setContentView(R.layout.dialog_general_message);

		TextView titleText = (TextView)dialogGeneralMessage.findViewById(R.id.textViewDialogTitle);
		titleText.setText(title);

		TextView dialogMessage = (TextView)dialogGeneralMessage.findViewById(R.id.textDialogGeneralMessage);
		dialogMessage.setText(message);

		Button dialogButton = (Button)dialogGeneralMessage.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
		dialogButton.setText(R.string.support_popup_ok);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogGeneralMessage.dismiss();
				finish();
			}
		});

		// Skipped when the activity is already finishing, since showing a dialog over a closing
		// window can fail with a bad token error.
		if(!isFinishing()){
			dialogGeneralMessage.show();
		}
	}

	/**
	 * Offers two external links, each opened with a view intent that also closes the popup, plus a
	 * cancel button; unlike the notification dialog, it leaves the activity open.
	 */
	private void showContactUsPopUp(){
		final Dialog dialogShowContactUsOptions = new Dialog(LicenseRegistrationActivity.this);
		dialogShowContactUsOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogShowContactUsOptions.setContentView(R.layout.dialog_contact_us);
		
		Button dialogButtonEmail = (Button)dialogShowContactUsOptions.findViewById(R.id.dialogButtonEmailDialogContactUs);
		Button dialogButtonChat = (Button)dialogShowContactUsOptions.findViewById(R.id.dialogButtonChatDialogContactUs);
		Button dialogButtonCancel = (Button)dialogShowContactUsOptions.findViewById(R.id.dialogButtonCANCELDialogContactUs);

		dialogButtonEmail.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/#our-contact"));
				startActivity(browserIntent);
				dialogShowContactUsOptions.dismiss();
			}
		});
		dialogButtonChat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.me/examplepage"));
				startActivity(browserIntent);
				dialogShowContactUsOptions.dismiss();
			}
		});
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogShowContactUsOptions.dismiss();
			}
		});
		if(!isFinishing()){dialogShowContactUsOptions.show();}
	}
}
