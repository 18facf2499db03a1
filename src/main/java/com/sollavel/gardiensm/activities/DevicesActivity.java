/*
 * Builds the devices screen: one row per configured device from GardienDBHandler, each with a
 * round picture and its alias, then "add device" rows until at least two rows exist. onCreate
 * binds the fixed views, opens the database, builds the list and shows a GPS message helper once,
 * and onResume rebuilds the list so changes made in other screens appear. A device row opens
 * DevicesSettingsActivity with the device id, and a placeholder opens ConfiguredDevicesActivity. A
 * null list or any error during the build shows a toast and closes the screen.
 */
package com.sollavel.gardiensm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableConfiguredDevices;
import com.sollavel.gardiensm.database.TableDevicePictures;
import com.sollavel.gardiensm.fonts.GardienCustomTextView;
import com.sollavel.gardiensm.utils.ConversionFunctions;
import com.sollavel.gardiensm.utils.UIFunctions;

import java.util.List;

/**
 * The "DefaultLocale" suppression covers the toUpperCase calls on device aliases.
 */
@SuppressLint ({ "DefaultLocale", "NewApi" })
public class DevicesActivity extends Activity {

	private static final String TAG_PREFIX = "Gardien CAAR: ";
	private static final String TAG = TAG_PREFIX + " - " + DevicesActivity.class.getName();

	// Holds the rows that refreshDevices clears and refills; it is bound in getUIIdObjects before
	// the first refresh.
	private LinearLayout layoutDevicesToGenerate;
	private ImageView imageBack;
	private ImageView imageSupport;
	private GardienDBHandler dbGardien;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.sollavel.gardiensm.R.layout.activity_devices);

		// getUIIdObjects does not use the database here, so it can run before the handler is
		// created; refreshDevices needs both.
		getUIIdObjects();

		dbGardien = new GardienDBHandler(this.getApplicationContext());

		refreshDevices();

		// Called only from onCreate, so the message is not repeated on every resume.
		UIFunctions.showGPSRequiredForNewVersionsMessage(this, getApplicationContext(), TAG);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only the list is rebuilt on resume; the fixed views keep the bindings from onCreate. On
		// first launch the list is built twice, and removeAllViews keeps a single copy.
		refreshDevices();
	}

	private void refreshDevices() {
		// Clearing first stops repeated refreshes from stacking duplicate rows.
		layoutDevicesToGenerate.removeAllViews();
		try {
			List<TableConfiguredDevices> tableDevices = dbGardien
					.getAllDevices(true);
			// A null list leads to the toast-and-finish branch below, while an empty list still
			// shows two placeholder rows.
			if (tableDevices != null) {
				for (int cont = 0; cont < tableDevices.size(); cont++) {
					TableDevicePictures tableDevicePictures = null;
					try {
						// A failed picture lookup is handled the same as a device with no picture.
						tableDevicePictures = dbGardien
								.getDevicePictureByDeviceId(tableDevices.get(cont).get_id(), true);
					} catch (Exception e) {
						tableDevicePictures = null;
					}

					// Icon image part
					ImageView iconImage = null;
					// Devices without a stored picture use the padded style, since they show the
					// default icon.
					if (tableDevicePictures != null) {
						iconImage = new ImageView(new android.view.ContextThemeWrapper(
								this, R.style.gardienPinkcircularimagebutton), null, 0);
					} else {
						iconImage = new ImageView(new android.view.ContextThemeWrapper(
								this, R.style.gardienPinkcircularimagebutton_padding), null, 0);
					}
					iconImage
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					// A density of 0 falls back to the 640 reference density. The square size uses
					// 450 rather than the 350 of the contact grid.
					int deviceDensity = UIFunctions.getDeviceDensity(TAG, this, false);
					if (deviceDensity == 0) {
						deviceDensity = 640;
					}
					int width = UIFunctions.convertSizeBasedOnDensities(TAG,
							640, deviceDensity, 450);
					int height = UIFunctions
							.convertSizeBasedOnDensities(TAG, 640,
									deviceDensity, 450);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							width,
							height);
					// The params are attached by reference, so the gravity set next still applies
					// at layout.
					iconImage.setLayoutParams(imageParams);
					imageParams.gravity = Gravity.CENTER;
					iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
					// A decode or crop failure is dropped, leaving the row with no image.
					try {
						if (tableDevicePictures != null) {
							Bitmap bTablePic = ConversionFunctions
									.getImage(tableDevicePictures
											.get_picture());
							iconImage.setImageBitmap(ConversionFunctions
									.getCircleBitmap(bTablePic));
						} else {
							Bitmap bDefaultPic = BitmapFactory
									.decodeResource(getApplicationContext()
											.getResources(),
											R.drawable.ic_device_magenta);
							iconImage.setImageBitmap(ConversionFunctions
									.getCircleBitmap(bDefaultPic));
						}
					} catch (Exception e) {
					}
					// The device id is stored as the view id so the click listener can pass it as
					// EXTRA_DEVICE_ID; the label gets the same id.
					iconImage.setId(tableDevices.get(cont).get_id());

					iconImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									DevicesSettingsActivity.class);
							intent.putExtra(Constants.EXTRA_DEVICE_ID, v.getId());
							startActivityForResult(
									intent, Constants.REQUEST_ACTIVITY_DEVICES_SETTINGS_OPEN);
						}
					});

					// Text label part
					GardienCustomTextView labelDevice = new GardienCustomTextView(
							getApplicationContext(), null, R.style.gardienbutton);
					labelDevice.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					labelDevice.setGravity(Gravity.CENTER);
					// A null alias would throw into the outer handler, which shows the error toast
					// and finishes.
					labelDevice
							.setText(tableDevices.get(cont)
									.get_name_alias().toUpperCase());
					labelDevice.setId(tableDevices.get(cont).get_id());
					labelDevice.setTextColor(getResources().getColor(
							R.color.gardien_pink_color));
					labelDevice.setTextSize(16);

					LinearLayout llSubMain = new LinearLayout(this);
					llSubMain.setOrientation(LinearLayout.VERTICAL);
					llSubMain.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					llSubMain.addView(iconImage);
					llSubMain.addView(labelDevice);

					// Each device gets its own full-width row, unlike the two-per-row contact
					// grid, with 70 px of top and bottom padding.
					LinearLayout llmain = new LinearLayout(this);
					llmain.setOrientation(LinearLayout.HORIZONTAL);
					llmain.setGravity(Gravity.CENTER_HORIZONTAL);
					llmain.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					llmain.setPadding(30, 70, 30, 70);
					llmain.addView(llSubMain);

					layoutDevicesToGenerate.addView(llmain);
				}

				// Pads to two rows: zero devices add two placeholders, one device adds one, and
				// two or more add none.
				for (int cont = tableDevices.size(); cont < 2; cont++) {
					// Icon image part
					ImageView iconImage = null;
					iconImage = new ImageView(new android.view.ContextThemeWrapper(
							this, R.style.gardiencircularbutton), null, 0);
					iconImage
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					int deviceDensity = UIFunctions.getDeviceDensity(TAG, this, false);
					if (deviceDensity == 0) {
						deviceDensity = 640;
					}
					int width = UIFunctions.convertSizeBasedOnDensities(TAG,
							640, deviceDensity, 450);
					int height = UIFunctions
							.convertSizeBasedOnDensities(TAG, 640,
									deviceDensity, 450);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							width,
							height);
					iconImage.setLayoutParams(imageParams);
					imageParams.gravity = Gravity.CENTER;
					iconImage.setImageResource(R.drawable.ic_add_device);

					iconImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Placeholders open ConfiguredDevicesActivity with no device id, not
							// the settings screen.
							Intent intent = new Intent(v.getContext(),
									ConfiguredDevicesActivity.class);
							startActivityForResult(
									intent, Constants.REQUEST_ACTIVITY_CONFIGURED_DEVICES_OPEN);
						}
					});

					// Text label part
					GardienCustomTextView labelDevice = new GardienCustomTextView(
							getApplicationContext(), null, R.style.gardienbutton);
					labelDevice.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					labelDevice.setGravity(Gravity.CENTER);
					labelDevice
							.setText(R.string.devices_add_devices);
					labelDevice.setTextColor(getResources().getColor(
							R.color.gardien_pink_color));
					labelDevice.setTextSize(16);

					LinearLayout llSubMain = new LinearLayout(this);
					llSubMain.setOrientation(LinearLayout.VERTICAL);
					llSubMain.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					llSubMain.addView(iconImage);
					llSubMain.addView(labelDevice);

					LinearLayout llmain = new LinearLayout(this);
					llmain.setOrientation(LinearLayout.HORIZONTAL);
					llmain.setGravity(Gravity.CENTER_HORIZONTAL);
					llmain.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					llmain.setPadding(30, 70, 30, 70);
					llmain.addView(llSubMain);

					layoutDevicesToGenerate.addView(llmain);
				}
			} else {
				// A null device list is reported as no configured devices and closes the screen.
				Toast.makeText(this,
						R.string.none_configured_devices,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			// Any exception while building the list is reported with a generic read error, and the
			// screen closes.
			Toast.makeText(
					this,
					R.string.error_reading_devices,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// Binds the back and support buttons and the row container; unlike the contacts screen,
	// nothing here changes visibility or reads the database.
	private void getUIIdObjects() {
		imageBack = (ImageView) findViewById(com.sollavel.gardiensm.R.id.imageBackButtonDevices);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imageSupport = (ImageView) findViewById(com.sollavel.gardiensm.R.id.supportButtonDevices);
		imageSupport.setImageResource(R.drawable.help);
		imageSupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(
						v.getContext(),
						SupportActivity.class);
				startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
				// The devices screen finishes right after starting support, so leaving support
				// does not come back here.
				finish();
			}
		});
		layoutDevicesToGenerate = (LinearLayout) findViewById(R.id.layoutGenerateDevicesObjects);
	}
}
