/*
 * Drives the support screen, which sends the user to help resources: a web FAQ, bundled PDF manual
 * and terms documents, a contact dialog, a share chooser and the in-app terms screen. onCreate
 * inflates the layout and hands off to getUIIdObjects, which looks up each view and attaches its
 * click listener. The two PDF entries pick an English or Spanish file from the device language and
 * pass it to checkSDCardPermissionsForNewAPIS. That method opens the file only while storage write
 * permission is held, and otherwise asks for it. onRequestPermissionsResult completes the request
 * by showing a notice when access is denied.
 */
package com.sollavel.gardiensm.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.utils.PDFUtils;

import java.util.Locale;

/**
 * requestPermissions, called below, is an Activity method from API 23 on, the level this
 * annotation names.
 */
@TargetApi (Build.VERSION_CODES.M)
public class SupportActivity extends Activity
{
	// Canonical class name, passed to PDFUtils.showPdf as its tag.
	private static final String TAG = SupportActivity.class.getCanonicalName();

	private ImageView imageBack;

	private ImageView imageFAQ;

	private ImageView imageManual;

	private ImageView imageTerms;

	private ImageView imageContactUs;

	// Opens the in-app terms screen, unlike imageTerms, which opens the bundled terms PDF.
	private ImageView imageTermsAndConditions;

	private Button buttonShare;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before getUIIdObjects runs, because findViewById finds views only
		// in inflated content; without it the listener calls would fail on null views.
		setContentView(R.layout.activity_support);

		getUIIdObjects();

		return;
	}

	// The lifecycle overrides from here to onDestroy only defer to the superclass and keep no
	// state of their own.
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

	/**
	 * Set on click listeners to all the UI objects
	 */
	private void getUIIdObjects()
	{
		this.imageTermsAndConditions = this.findViewById(R.id.imageTermsAndConditionsButton);
		this.imageBack = this.findViewById(R.id.imageBackButton);
		this.imageFAQ = this.findViewById(R.id.imageViewFAQ);
		this.imageManual = this.findViewById(R.id.imageViewManual);
		this.imageTerms = this.findViewById(R.id.imageViewTermsAndConditions);
		this.imageContactUs = this.findViewById(R.id.imageViewContactUs);

		this.imageTermsAndConditions.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intentShowTerms = new Intent(view.getContext(), TermsAndConditionsActivity.class);

				// Started for a result under the terms request code, so a result handler can tell
				// this return apart from others.
				startActivityForResult(intentShowTerms, Constants.REQUEST_ACTIVITY_TERMANDCONDITIONS_OPEN);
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

		this.imageFAQ.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://vendor.example/pages/faq"));
				startActivity(intent);

				return;
			}
		});

		this.imageManual.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// English is the default, and it stays if the locale lookup throws, since the
				// catch leaves the name untouched.
				String manualFileName = Constants.GARDIEN_PDF_ASSETS_FILE_MANUAL_EN;

				try
				{
					String currentLocale = Locale.getDefault().getLanguage();

					// Only the language part of the default locale is compared, ignoring case, so
					// any region variant of a language matching the Spanish constant gets the
					// Spanish file and every other language keeps English.
					if (currentLocale.equalsIgnoreCase(Constants.GARDIEN_APPLICATION_LANGUAGE_SPANISH))
						manualFileName = Constants.GARDIEN_PDF_ASSETS_FILE_MANUAL_ES;
				}
				catch (Exception exc)
				{ /** Do not log **/ }

				// Opening is left to the permission check, which either shows the PDF or asks for
				// storage access first.
				checkSDCardPermissionsForNewAPIS(Constants.GARDIEN_PDF_ASSETS_FOLDER, manualFileName);
			}
		});

		this.imageTerms.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String termsAndConditionsFileName = Constants.GARDIEN_PDF_ASSETS_FILE_TERMS_EN;

				try
				{
					String currentLocale = Locale.getDefault().getLanguage();

					// Same language rule as the manual, applied to the pair of terms files.
					if (currentLocale.equalsIgnoreCase(Constants.GARDIEN_APPLICATION_LANGUAGE_SPANISH))
						termsAndConditionsFileName = Constants.GARDIEN_PDF_ASSETS_FILE_TERMS_ES;
				}
				catch (Exception exc)
				{ /** Do not log **/ }

				checkSDCardPermissionsForNewAPIS(Constants.GARDIEN_PDF_ASSETS_FOLDER, termsAndConditionsFileName);
			}
		});

		this.imageContactUs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showContactUsPopUp();
			}
		});

		this.buttonShare = this.findViewById(R.id.buttonShare);

		this.buttonShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message) + " http://www.vendor.example");
				// The chooser makes the user pick the target app on each share instead of using a
				// stored default.
				startActivity(Intent.createChooser(shareIntent, "Share via"));

				return;
			}
		});

		return;
	}

	private void showNoPDFMessage()
	{
		// Builds a title-less dialog from the shared general-message layout and fills its title,
		// text, icon and button; it is shown when PDFUtils.showPdf reports that the document could
		// not be opened.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_general_message);

		TextView textViewDialogTitle = dialog.findViewById(R.id.textViewDialogTitle);
		textViewDialogTitle.setText(R.string.support_popup_no_pdf_title);

		TextView textViewMessage = dialog.findViewById(R.id.textDialogGeneralMessage);
		textViewMessage.setText(R.string.support_popup_no_pdf_message);

		ImageView imageViewRating = dialog.findViewById(R.id.imageDialogGeneralMessage);
		imageViewRating.setImageResource(R.drawable.ic_logo_g_magenta);

		Button deleteDialogButtonOK = dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
		deleteDialogButtonOK.setText(R.string.support_popup_ok);

		deleteDialogButtonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});

		// A dialog cannot be attached to an activity that is already finishing, so it is skipped
		// in that case.
		if (!this.isFinishing())
			dialog.show();

		return;
	}

	private void showContactUsPopUp()
	{
		// Offers email and chat routes, each opening a web address in an external viewer, plus
		// cancel; every button dismisses the dialog after it acts.
		final Dialog dialogShowContactUsOptions = new Dialog(this);
		dialogShowContactUsOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogShowContactUsOptions.setContentView(R.layout.dialog_contact_us);

		Button emailButton = dialogShowContactUsOptions.findViewById(R.id.dialogButtonEmailDialogContactUs);
		Button chatButton = dialogShowContactUsOptions.findViewById(R.id.dialogButtonChatDialogContactUs);
		Button cancelButton = dialogShowContactUsOptions.findViewById(R.id.dialogButtonCANCELDialogContactUs);

		emailButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.vendor-site.example/#our-contact"));
				startActivity(intent);

				dialogShowContactUsOptions.dismiss();

				return;
			}
		});

		chatButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://m.me/VendorPage"));
				startActivity(intent);

				dialogShowContactUsOptions.dismiss();

				return;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialogShowContactUsOptions.dismiss();

				return;
			}
		});

		if (!this.isFinishing())
			dialogShowContactUsOptions.show();

		return;
	}

	/**
	 * Check / ask for SD CARD permissions.
	 */
	private void checkSDCardPermissionsForNewAPIS (final String appFolder, final String appFilename)
	{
		try
		{
			// Only the write-storage permission gates opening. When it is granted the PDF opens at
			// once; otherwise this call only asks, and the user must tap again after granting,
			// since the result handler does nothing further on success.
			if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				// With the informational flag off, the system prompt appears directly; with it on,
				// an explanation is shown first.
				if (!Constants.GARDIEN_SHOW_INFORMATIONAL_DIALOGS)
				{
					requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE);
				}
				else
				{
					// Need to write to the SDCARD, show the popup with a short message.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.permissions_sdcard_title);
					builder.setMessage(R.string.permissions_sdcard_message);
					// OK has no handler of its own; it only dismisses the dialog, which fires the
					// dismiss listener below.
					builder.setPositiveButton(android.R.string.ok, null);
					// Because the request is made on dismiss rather than on OK, the permission
					// prompt also follows when the explanation is closed another way, such as with
					// back.
					builder.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE);
						}
					});

					builder.show();
				}
			}
			else
			{
				// The application context is passed rather than the activity; a false result means
				// the document could not be shown, and the user is told so.
				if (!PDFUtils.showPdf(this.getApplicationContext(), appFolder, appFilename, TAG))
					this.showNoPDFMessage();
			}
		}
		catch (Exception exc)
		{
			// This is just to cover some cases throwing an strange exception.
		}

		return;
	}

	/**
	 * Respond to when the system is asking for permission so we can save on the SDCARD. This is the response from there.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults)
	{
		// Only the storage request code is handled; any other code falls through to the final
		// return.
		switch (requestCode)
		{
			case Constants.GARDIEN_PERMISSION_REQUEST_WRITE_STORAGE:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{}
				else
				{
					// Permission denied, show a message.
					final Dialog dialog = new Dialog(this);
					// A denial reuses the general-message layout with the storage-denied title and
					// text; unlike showNoPDFMessage, no icon is set here.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_general_message);

					TextView textViewDialogTitle = dialog.findViewById(R.id.textViewDialogTitle);
					textViewDialogTitle.setText(R.string.permissions_none_grants_sdcard_title);

					TextView textViewMessage = dialog.findViewById(R.id.textDialogGeneralMessage);
					textViewMessage.setText(R.string.permissions_none_grants_sdcard_message);

					Button deleteDialogButtonOK = dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
					deleteDialogButtonOK.setText(R.string.general_message_popup_ok);
					deleteDialogButtonOK.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							dialog.dismiss();
						}
					});

					if (!this.isFinishing())
						dialog.show();
				}

				return;
			}
		}

		return;
	}
}
