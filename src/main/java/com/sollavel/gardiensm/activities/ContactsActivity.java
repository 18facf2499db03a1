/*
 * Builds the contacts screen as a grid of two cells per row: one cell per contact profile read
 * through GardienDBHandler, then "add contact" cells until six cells exist. Both onCreate and
 * onResume bind the fixed views with getUIIdObjects and then rebuild the grid with
 * refreshContacts, so edits made in ContactEditActivity show when the user comes back. Tapping a
 * contact opens ContactEditActivity with that profile's id, and tapping a placeholder opens it
 * with no id. The number of stored devices decides whether a continue button or a back arrow is
 * offered.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableProfilePictures;
import com.sollavel.gardiensm.fonts.GardienCustomTextView;
import com.sollavel.gardiensm.utils.ConversionFunctions;
import com.sollavel.gardiensm.utils.UIFunctions;

import java.util.List;

/**
 * The "DefaultLocale" suppression covers the toUpperCase calls on first names, which use the
 * device's default locale.
 */
@SuppressLint ({ "DefaultLocale", "NewApi" })
public class ContactsActivity extends Activity {

	private static final String TAG_PREFIX = "Gardien CAAR: ";
	private static final String TAG = TAG_PREFIX + " - " + ContactsActivity.class.getName();

	// Holds the row layouts that refreshContacts clears and refills; it is bound in
	// getUIIdObjects, which has to run before any refresh.
	private LinearLayout layoutContactsToGenerate;
	private ImageView imageBack;
	private ImageView imageSupport;
	private GardienDBHandler dbGardien;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.sollavel.gardiensm.R.layout.activity_contacts);

		// The handler is created before getUIIdObjects because that method asks it for the device
		// count; with a null handler the exception would be swallowed and the continue button and
		// back arrow would keep their layout-defined visibility.
		dbGardien = new GardienDBHandler(getApplicationContext());
		getUIIdObjects();

		refreshContacts();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up again and their listeners reset on every resume. On first launch
		// onCreate and then onResume each build the grid, which the removeAllViews at the top of
		// refreshContacts keeps from showing twice.
		getUIIdObjects();

		refreshContacts();
	}

	private void refreshContacts() {
		// Clearing first stops a repeated call from stacking a second copy of the grid under the
		// first.
		layoutContactsToGenerate.removeAllViews();
		try {
			// Only profiles whose type column equals GARDIEN_PROFILE_CONTACT are listed, and the
			// constant is passed as a string.
			List<TableProfile> tableProfile = dbGardien.getAllProfileRecords(
					TableProfile.KEY_COL17_PROFILE_TYPE, Integer.toString(Constants.GARDIEN_PROFILE_CONTACT));
			if (tableProfile != null) {
				// generatedObjects counts the cells in the current row. A value of 1 starts a new
				// row, and 2 closes the row, adds it to the container and resets to 0. With 3
				// contacts, cells 1 and 2 fill row one, contact 3 opens row two, the first
				// placeholder closes it, and two more placeholders fill row three, for six cells
				// in all.
				int generatedObjects = 0;
				LinearLayout llmain = null;
				for (int cont = 0; cont < tableProfile.size(); cont++) {
					generatedObjects++;
					TableProfilePictures tableProfilePictures = null;
					// A failed picture lookup is handled the same as a contact that has no
					// picture.
					try {
						tableProfilePictures = dbGardien.getProfilePictureByProfileId(
								tableProfile.get(cont).get_id(), true);
					} catch (Exception e) {
						tableProfilePictures = null;
					}

					// Icon image part
					ImageView iconImage = null;
					// Contacts without a stored picture get the padded style variant, because they
					// show the default icon instead.
					if (tableProfilePictures != null) {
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
					// A density of 0 falls back to 640, the same reference density passed to the
					// conversion below.
					int deviceDensity = UIFunctions.getDeviceDensity(TAG, this, false);
					if (deviceDensity == 0) {
						deviceDensity = 640;
					}
					// Width and height come from identical calls, so the icon is always square.
					int width = UIFunctions.convertSizeBasedOnDensities(TAG,
							640, deviceDensity, 350);
					int height = UIFunctions
							.convertSizeBasedOnDensities(TAG, 640,
									deviceDensity, 350);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							width,
							height);
					iconImage.setLayoutParams(imageParams);
					iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
					// The params object is attached by reference, so setting gravity after
					// setLayoutParams still takes effect at layout.
					imageParams.gravity = Gravity.CENTER;
					// If decoding or circle-cropping fails, the exception is dropped and the cell
					// is shown with no image.
					try {
						if (tableProfilePictures != null) {
							Bitmap bTablePic = ConversionFunctions
									.getImage(tableProfilePictures
											.get_picture());
							iconImage.setImageBitmap(ConversionFunctions
									.getCircleBitmap(bTablePic));
						} else {
							Bitmap bDefaultPic = BitmapFactory
									.decodeResource(getApplicationContext()
											.getResources(),
											R.drawable.ic_personal_magenta);
							iconImage.setImageBitmap(ConversionFunctions
									.getCircleBitmap(bDefaultPic));
						}
					} catch (Exception e) {
					}
					// The profile id becomes the view id so the click listener can read it back
					// through v.getId(). The label below is given the same id.
					iconImage.setId(tableProfile.get(cont).get_id());

					iconImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									ContactEditActivity.class);
							intent.putExtra(Constants.EXTRA_PROFILE_ID, v.getId());
							// Any change saved in the editor shows up when onResume rebuilds the
							// grid.
							startActivityForResult(intent, Constants.REQUEST_ACTIVITY_CONTACTEDIT_OPEN);
						}
					});

					// Text label part
					GardienCustomTextView labelContact = new GardienCustomTextView(
							getApplicationContext(), null, R.style.gardienbutton);
					labelContact.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					labelContact.setGravity(Gravity.CENTER);
					// A null first name would throw here, and the outer handler would then close
					// the activity.
					labelContact
							.setText(tableProfile.get(cont)
									.get_firstname().toUpperCase());
					labelContact.setId(tableProfile.get(cont).get_id());
					labelContact.setTextColor(getResources().getColor(
							R.color.gardien_pink_color));
					labelContact.setTextSize(16);

					LinearLayout llSubMain = new LinearLayout(this);
					llSubMain.setOrientation(LinearLayout.VERTICAL);
					// Weight 1 makes the two cells of a row share its width equally.
					llSubMain.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					llSubMain.addView(iconImage);
					llSubMain.addView(labelContact);

					if (generatedObjects == 1) {
						llmain = new LinearLayout(this);
						llmain.setOrientation(LinearLayout.HORIZONTAL);
						llmain.setGravity(Gravity.CENTER_HORIZONTAL);
						llmain.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						llmain.addView(llSubMain);
						llmain.setPadding(30, 30, 30, 30);
					} else {
						if (llmain != null) {
							llmain.addView(llSubMain);
							// A row is added only once its second cell is in place; a row left
							// with a single cell is added after both loops.
							layoutContactsToGenerate.addView(llmain);
						}
						if (generatedObjects == 2) {
							generatedObjects = 0;
						}
					}

				}

				// Pads with placeholders up to six cells; with six or more contacts this loop adds
				// nothing.
				for (int cont = tableProfile.size(); cont < 6; cont++) {
					generatedObjects++;
					// Icon image part
					ImageView iconImage = null;
					iconImage = new ImageView(new android.view.ContextThemeWrapper(
							this, R.style.gardiencircularbutton), null, 0);
					iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
					iconImage
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					int deviceDensity = UIFunctions.getDeviceDensity(TAG, this, false);
					if (deviceDensity == 0) {
						deviceDensity = 640;
					}
					int width = UIFunctions.convertSizeBasedOnDensities(TAG,
							640, deviceDensity, 350);
					int height = UIFunctions
							.convertSizeBasedOnDensities(TAG, 640,
									deviceDensity, 350);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							width,
							height);
					iconImage.setLayoutParams(imageParams);
					imageParams.gravity = Gravity.CENTER;
					iconImage.setImageResource(R.drawable.ic_add_contact);

					iconImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									ContactEditActivity.class);
							// Unlike the contact cells, no EXTRA_PROFILE_ID is passed here.
							startActivityForResult(intent, Constants.REQUEST_ACTIVITY_CONTACTEDIT_OPEN);
						}
					});

					// Text label part
					GardienCustomTextView labelContact = new GardienCustomTextView(
							getApplicationContext(), null, R.style.gardienbutton);
					labelContact.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					labelContact.setGravity(Gravity.CENTER);
					labelContact
							.setText(R.string.add_contact);
					labelContact.setTextColor(getResources().getColor(
							R.color.gardien_pink_color));
					labelContact.setTextSize(16);

					LinearLayout llSubMain = new LinearLayout(this);
					llSubMain.setOrientation(LinearLayout.VERTICAL);
					llSubMain.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					llSubMain.addView(iconImage);
					llSubMain.addView(labelContact);

					if (generatedObjects == 1) {
						llmain = new LinearLayout(this);
						llmain.setOrientation(LinearLayout.HORIZONTAL);
						llmain.setGravity(Gravity.CENTER_HORIZONTAL);
						llmain.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						llmain.addView(llSubMain);
						llmain.setPadding(30, 30, 30, 30);
					} else {
						if (llmain != null) {
							llmain.addView(llSubMain);
							layoutContactsToGenerate.addView(llmain);
						}
						if (generatedObjects == 2) {
							generatedObjects = 0;
						}
					}

				}

				// A value of 1 here means the last row holds one cell and has not been added yet,
				// as happens with seven contacts.
				if ((generatedObjects > 0) && (generatedObjects < 2)) {
					layoutContactsToGenerate.addView(llmain);
				}
			}
		} catch (Exception e) {
			// Any failure while building, including a database error, closes the screen without a
			// message.
			finish();
		}
	}

	// Binds the header views, the grid container and the continue button, and sets their
	// listeners; it runs on create and on every resume.
	private void getUIIdObjects() {
		imageBack = (ImageView) findViewById(com.sollavel.gardiensm.R.id.imageBackButtonUsers);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imageSupport = (ImageView) findViewById(com.sollavel.gardiensm.R.id.supportButtonContacts);
		imageSupport.setImageResource(R.drawable.help);
		imageSupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(
						v.getContext(),
						SupportActivity.class);
				startActivityForResult(intent, Constants.REQUEST_ACTIVITY_SUPPORT_OPEN);
				// This screen finishes as soon as the support screen is launched, so leaving
				// support does not return here.
				finish();
			}
		});

		layoutContactsToGenerate = (LinearLayout) findViewById(R.id.layoutContactsGenerateUsersObjects);

		Button buttonContinueBeforeFirsEditContacts = (Button) findViewById(com.sollavel.gardiensm.R.id.buttonSetupContinue);
		buttonContinueBeforeFirsEditContacts
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		try {
			// With no devices stored, the back arrow is hidden (INVISIBLE keeps its space) and the
			// continue button is shown; otherwise the reverse holds. An error from the count
			// leaves both as the layout defines them.
			if (dbGardien.getDevicesCount() == 0) {
				buttonContinueBeforeFirsEditContacts.setVisibility(View.VISIBLE);
				imageBack.setVisibility(View.INVISIBLE);
			} else {
				buttonContinueBeforeFirsEditContacts.setVisibility(View.GONE);
				imageBack.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
}
