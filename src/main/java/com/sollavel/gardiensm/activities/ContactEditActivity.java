/*
 * Android screen for creating or editing one contact profile stored through the database handler.
 * onCreate binds the views and their click listeners, then loads the profile whose id arrives as
 * an intent extra and fills the form and the round photo. Tapping the photo opens a gallery
 * picker, and onActivityResult turns the picked image into a crop request whose bitmap is kept in
 * profilePicture. The save paths all confirm through a dialog before updateProfileContact inserts
 * or updates the record; a new contact also gets welcome SMS and e-mail, the e-mail sent on an
 * AsyncTask worker that reports back through UI-thread dialogs.
 */
package com.sollavel.gardiensm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;
import com.sollavel.gardiensm.database.GardienDBHandler;
import com.sollavel.gardiensm.database.TableProfile;
import com.sollavel.gardiensm.database.TableProfilePictures;
import com.sollavel.gardiensm.email.EmailFunctions;
import com.sollavel.gardiensm.email.Emails;
import com.sollavel.gardiensm.sms.SmsFunctions;
import com.sollavel.gardiensm.utils.ConversionFunctions;
import com.sollavel.gardiensm.utils.EnvironmentUtils;
import com.sollavel.gardiensm.utils.ImagesUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContactEditActivity extends Activity{

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private static final String TAG = TAG_PREFIX + " - " + ContactEditActivity.class.getSimpleName();

    //This the UI object that you want to add a photo to
    private ImageView previewPic;
    //Uri to save the picture, same will need to be used after crop
    private Uri picUri;
    private ImageView contactDefaultPhoto;
    private Button deleteButton, sendWelcomeButton;
    private ImageView imageBack, imageSaveContact;
    private TextView addPhoto;
    private EditText firstName, middleName, firstLastName, secondLastName;
    private EditText phone1, phone2, email1, email2;
    /**
     * Starts as an empty record with id 0. updateProfileContact treats id 0 as a new contact, and
     * getprofileContactInformation replaces this object with the record read from the database.
     */
    private TableProfile profileContact = new TableProfile();
    /**
     * Created during field initialisation with the activity as context, before onCreate runs;
     * every database step in this screen goes through this one handler.
     */
    private GardienDBHandler dbGardien = new GardienDBHandler(this);
    /**
     * Read in getUIIdObjects. Both being zero marks first-time setup, which changes which buttons
     * show and whether the contacts list opens after a save.
     */
    private int countMonitoredDevices = 0, countContacts = 0;
    /**
     * Set to true by the add-more button and to false by the setup-save button; only read after a
     * valid save in updateProfileContact.
     */
    private boolean isAddMoreContactsActive = false;
    /**
     * Last image taken from the gallery or the crop result. While it is null a save leaves the
     * stored picture untouched.
     */
    private Bitmap profilePicture = null;
    private String mCurrentPhotoPath;

    /**
     * Filled from the stored phone numbers at the end of getUIIdObjects and passed to both e-mail
     * senders in the worker.
     */
    boolean isTester = false;

    /**
     * getUIIdObjects must run before getprofileContactInformation, because the latter writes into
     * the EditTexts and hides buttons that are looked up by the former.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_edit);

        getUIIdObjects();
        getprofileContactInformation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity is about to become visible.
    }
    /**
     * Re-runs the whole view lookup on every resume, including the first one right after onCreate,
     * so listeners are replaced and the counts and tester flag are read again. For a new contact
     * the welcome button stays hidden, because the non-setup branch never touches its visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The activity has become visible (it is now "resumed").
        getUIIdObjects();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Another activity is taking focus (this activity is about to be "paused").
    }
    @Override
    public void onStop() {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is about to be destroyed.
    }

    /**
     * Looks up every view, attaches the click handlers, switches the layout between first-time
     * setup and normal editing from the stored device and contact counts, and derives the tester
     * flag.
     */
    private void getUIIdObjects(){
        this.firstName = (EditText)this.findViewById(R.id.ProfileContactFirstName);
        this.middleName = (EditText)this.findViewById(R.id.ProfileContactMiddleName);
        this.firstLastName = (EditText)this.findViewById(R.id.ProfileContactFirstLastName);
        this.secondLastName = (EditText)this.findViewById(R.id.ProfileContactSecondLastname);
        this.phone1 = (EditText)this.findViewById(R.id.ProfileContactPhone1);
        this.phone2 = (EditText)this.findViewById(R.id.ProfileContactPhone2);
        this.email1 = (EditText)this.findViewById(R.id.ProfileContactEmail1);
        this.email2 = (EditText)this.findViewById(R.id.ProfileContactEmail2);
        
        this.addPhoto = (TextView)this.findViewById(R.id.textViewAddPhoto);
        // All three photo views start the same gallery picker; the chosen image comes back through
        // onActivityResult.
        this.addPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mCurrentPhotoPath = ImagesUtils.loadFromGalleryIntent(ContactEditActivity.this);
            }
        });
        this.contactDefaultPhoto = (ImageView)this.findViewById(R.id.imageViewContact);
        this.contactDefaultPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mCurrentPhotoPath = ImagesUtils.loadFromGalleryIntent(ContactEditActivity.this);
            }
        });
        
        this.previewPic = (ImageView)this.findViewById(R.id.imageViewContactWithPhoto);
        this.previewPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mCurrentPhotoPath = ImagesUtils.loadFromGalleryIntent(ContactEditActivity.this);
            }
        });
        
        this.deleteButton = (Button)this.findViewById(R.id.buttonDeleteContact);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDeleteConfirmationAlert();
            }
        });

        this.imageBack = (ImageView)this.findViewById(R.id.imageBackButtonContacts);
        this.imageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit confirmation as the hardware back key handled in onKeyDown.
                executeConfirmationDialog(v.getContext());
            }
        });
        this.imageSaveContact = (ImageView)this.findViewById(R.id.imageSaveContact);
        this.imageSaveContact.setVisibility(View.VISIBLE);
        this.imageSaveContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSavingContactMessage();
            }
        });

        final Button buttonSetupAddMoreContacts = (Button) this.findViewById(R.id.buttonSetupAddMoreContacts);
        buttonSetupAddMoreContacts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is set before the dialog opens, so a later Yes in that dialog opens the
                // contacts list after saving when in first-time setup.
                isAddMoreContactsActive = true;
                showSavingContactMessage();
            }
        });

        final Button buttonSetupSave = (Button) this.findViewById(R.id.buttonSetupSave);
        buttonSetupSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isAddMoreContactsActive = false;
                showSavingContactMessage();
            }
        });

        this.sendWelcomeButton = (Button) this.findViewById(R.id.buttonWelcomeMessage);
        this.sendWelcomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showWelcomeMessagePopUp();
            }
        });

        // With no devices and no contacts stored, the screen acts as the first setup step: the
        // welcome button and the top save icon go away, add-more shows, and the save button reads
        // save-and-continue. If a count query throws, the counts keep their earlier values (0 on
        // first run) and the layout's own visibilities stay.
        try {
            this.countMonitoredDevices = this.dbGardien.getDevicesCount();
            this.countContacts = this.dbGardien.getContactCount();
            if(this.countMonitoredDevices == 0 && this.countContacts == 0) {
                this.sendWelcomeButton.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the icon keeps its space in the header.
                this.imageSaveContact.setVisibility(View.INVISIBLE);

                buttonSetupAddMoreContacts.setVisibility(View.VISIBLE);

                buttonSetupSave.setText(R.string.contact_setup_saveandcontinue);
            }
            else {
                if(buttonSetupAddMoreContacts != null && buttonSetupAddMoreContacts.getVisibility() != View.GONE) {
                    buttonSetupAddMoreContacts.setVisibility(View.GONE);
                }

                buttonSetupSave.setText(R.string.contact_setup_save);
            }
        }
        catch (Exception e) {

        }

        // Gives focus to the save button instead of the first EditText.
        buttonSetupSave.requestFocus();


        // Tester status is derived from the phone numbers of all stored profiles
        try {
            // Collects every non-empty main and alternative number across all stored profiles. A
            // profile whose main number read throws loses its alternative number too, since both
            // sit in one try; for example main "" and alternative "555" adds one entry.
            List<TableProfile> profiles = dbGardien.getAllProfileRecords(null, null);
            ArrayList<String> phones = new ArrayList<String>();
            for(int i = 0; i < profiles.size(); i++) {
                try {
                    String p = profiles.get(i).get_phonenumber_main();
                    if(!(p.equalsIgnoreCase(""))) {
                        phones.add(p);
                    }

                    p = profiles.get(i).get_phonenumber_alternative();
                    if(!(p.equalsIgnoreCase(""))) {
                        phones.add(p);
                    }

                }
                catch(Exception e) {

                }
            }

            // If the profile query itself throws, isTester keeps its previous value, false on
            // first run.
            isTester = EnvironmentUtils.ifAlphaOrBetaTester(phones);
        }
        catch(Exception e) {

        }

    }

    /**
     * Two-stage photo flow: a gallery pick is loaded, re-addressed through the FileProvider and
     * sent to a crop step; the crop result then replaces the bitmap. A canceled result returns at
     * once, and any exception inside is swallowed, leaving the earlier picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap photo = null;

        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        else if (resultCode == Activity.RESULT_OK)
        {
            try {
                // Picture picked from the gallery, to be cropped
                if (requestCode == Constants.RESULT_LOAD_IMG)
                {
                    //get the returned data
                    if (intent != null)
                    {
                        picUri = intent.getData();
                        // Loads and shows the picked bitmap before cropping, so profilePicture
                        // already holds the gallery image if the crop is later canceled.
                        getImageFromContentResolver();
                        String path = null;
                        // The real file path is wrapped into a content URI under the app's
                        // provider authority so the crop activity can read it. A null path makes
                        // new File throw, which the catch below swallows after the bitmap above
                        // was already set.
                        path = ImagesUtils.getRealPathFromUri(this, picUri);
                        Log.d(TAG, "New Real Path For Crop: " + path);
                        picUri = FileProvider.getUriForFile(this, Constants.PROVIDER_AUTORITY, new File(path));
                        Log.d(TAG, "New PATH For Crop: " + picUri.getPath());
                        ImagesUtils.performCrop(picUri, this, 1, 1, 256, 256);
                    }
                    else
                    {
                        Log.d(TAG, "Data is NULL. Image is NULL.");
                    }
                }

                // Result of the crop
                if (requestCode == Constants.CROP_IMG)
                {
                    //get the returned data
                    if (intent != null)
                    {
                        Bundle extras = intent.getExtras();
                        if (extras != null)
                        {
                            // A "data" bitmap in the extras is the cropped image; it overwrites
                            // the gallery bitmap kept earlier.
                            if(extras.getParcelable("data") != null) {
                                //get the cropped bitmap
                                photo = extras.getParcelable("data");
                                this.profilePicture = photo;
                                //display the returned cropped image
                                contactDefaultPhoto.setImageBitmap(ConversionFunctions.getCircleBitmap(photo));
                                previewPic.setImageBitmap(ConversionFunctions.getCircleBitmap(photo));
                            }
                        }
                        else {
                            // Without extras the bitmap is reloaded from picUri, which at this
                            // point is the FileProvider URI built in the pick step.
                            getImageFromContentResolver();
                        }
                    }
                    else
                    {
                        Log.d(TAG, "Data is NULL, Image in NULL.");
                    }
                }

            }
            catch (Exception ex) {

            }
        }
    }
    
    /**
     * Confirmation shared by the header save icon and both setup buttons; only Yes calls
     * updateProfileContact, No leaves the form as is.
     */
    private void showSavingContactMessage() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
        dialog.setContentView(R.layout.dialog_contact);
        TextView DialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        DialogTitle.setText(R.string.contact_save_popup_title);
        TextView DialogMessage = (TextView) dialog.findViewById(R.id.textDialogContact);
        DialogMessage.setText(R.string.contact_save_popup_message);
        ImageView gardienLogo = (ImageView)dialog.findViewById(R.id.imageDialogContact);
        gardienLogo.setImageResource(R.drawable.ic_logo_g_magenta);
        Button buttonDialogYES = (Button) dialog.findViewById(R.id.dialogButtonYESDialogContact);
        buttonDialogYES.setText(R.string.contact_save_popup_yes);
        Button buttonDialogNo = (Button) dialog.findViewById(R.id.dialogButtonNODialogContact);
        buttonDialogNo.setText(R.string.contact_save_popup_no);
        buttonDialogYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Save Contact
                updateProfileContact();
                // Dismissed after updateProfileContact, which may already have called finish on a
                // valid save.
                dialog.dismiss();
            }
        });
        buttonDialogNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Continue
                dialog.dismiss();
            }
        });
        // The isFinishing check avoids showing a dialog on an activity that is closing, which
        // Android rejects because its window is gone.
        if(!isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * Reads the profile id from the intent extras, then the matching record and its picture, and
     * fills the form. No extras means a new contact, so profileId stays 0 and the delete and
     * welcome buttons are hidden.
     */
    private void getprofileContactInformation() {
        try {
            // Get Intent and its extras
            int profileId = 0;
            Intent intent = getIntent();
            if(intent != null) {
                Bundle extras = intent.getExtras();
                if(extras != null) {
                    //Get profile record
                    profileId = extras.getInt(Constants.EXTRA_PROFILE_ID);
                    // finish only asks for the activity to close; execution continues to the
                    // lookup below with id 0.
                    if (profileId == 0) {
                        //Invalid profile id
                        finish();
                    }
                }
                else {
                    //New Contact
                    this.deleteButton.setVisibility(View.GONE);
                    this.sendWelcomeButton.setVisibility(View.GONE);
                }


            }
            // The form is filled only when a record with a non-zero id comes back; otherwise the
            // fields stay empty.
            this.profileContact = this.dbGardien.getContactProfileRecord(profileId);

            if (this.profileContact != null && this.profileContact.get_id() != 0) {
                //The record was found
                this.firstName.setText(this.profileContact.get_firstname());
                this.middleName.setText(this.profileContact.get_middlename());
                this.firstLastName.setText(this.profileContact.get_first_lastname());
                this.secondLastName.setText(this.profileContact.get_second_lastname());
                this.phone1.setText(this.profileContact.get_phonenumber_main());
                this.phone2.setText(this.profileContact.get_phonenumber_alternative());
                this.email1.setText(this.profileContact.get_email_main());
                this.email2.setText(this.profileContact.get_email_alternative());
            }

        }
        catch (Exception ex) {

        }

        try {
            // When a stored picture exists, its bytes are decoded, rounded and shown in previewPic
            // while the placeholder image is hidden; any failure leaves the placeholder.
            TableProfilePictures profilePicture = this.dbGardien.getProfilePictureByProfileId(this.profileContact.get_id(), true);
            if(profilePicture != null && profilePicture.get_picture() != null) {
                previewPic.setImageBitmap(ConversionFunctions.getCircleBitmap(ConversionFunctions.getImage(profilePicture.get_picture())));
                previewPic.setVisibility(View.VISIBLE);
                contactDefaultPhoto.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {

        }
    }

    /**
     * Copies the form into profileContact, fills defaults for a new record, validates, then
     * inserts or updates the profile and picture. Names are upper-cased with Locale.US, for
     * example "ana" becomes "ANA", while phones and e-mails are only trimmed.
     */
    private void updateProfileContact() {
        try {

            // Formatter for the creation date of new records and for the date stored with a new
            // picture row.
            SimpleDateFormat form = new SimpleDateFormat(Constants.FORMAT_DATE_IN_DB, Locale.US);
            Date date = new Date();
            this.profileContact.set_firstname(this.firstName.getText().toString().toUpperCase(Locale.US));
            this.profileContact.set_middlename(this.middleName.getText().toString().toUpperCase(Locale.US));
            this.profileContact.set_first_lastname(this.firstLastName.getText().toString().toUpperCase(Locale.US));
            this.profileContact.set_second_lastname(this.secondLastName.getText().toString().toUpperCase(Locale.US));
            this.profileContact.set_phonenumber_main(this.phone1.getText().toString().trim());
            this.profileContact.set_phonenumber_alternative(this.phone2.getText().toString().trim());
            this.profileContact.set_email_main(this.email1.getText().toString().trim());
            this.profileContact.set_email_alternative(this.email2.getText().toString().trim());

            boolean newContact = false;
            // Id 0 means the record was never stored, so status flags, creation date, profile type
            // and empty vehicle fields get their starting values here.
            if(this.profileContact.get_id() == 0) {
                newContact = true;
                this.profileContact.set_active(Integer.toString(Constants.GARDIEN_IS_ACTIVE));
                this.profileContact.set_creation_date(form.format(date).toString());
                this.profileContact.set_gardien_app_user_id(Constants.NO_AVAILABLE_DATA_STRING);
                this.profileContact.set_profile_type(Constants.GARDIEN_PROFILE_CONTACT); //Contact
                this.profileContact.set_sms_is_active(Constants.GARDIEN_IS_ACTIVE);
                this.profileContact.set_email_is_active(Constants.GARDIEN_IS_ACTIVE);
                this.profileContact.set_transmitted_to_cloud(Integer.toString(Constants.GARDIEN_HAVE_NOT_BEING_TRANSMITTED_TO_CLOUD));
                this.profileContact.set_update_date("");
                this.profileContact.set_vehicle1_color("");
                this.profileContact.set_vehicle1_brand("");
                this.profileContact.set_vehicle1_licenseplate("");
                this.profileContact.set_vehicle2_color("");
                this.profileContact.set_vehicle2_brand("");
                this.profileContact.set_vehicle2_licenseplate("");
            }


            // An invalid contact writes nothing and shows the required-field dialog; the activity
            // stays open with the user's input.
            if(this.profileContact.contactInfoIsValid()) {
                if(newContact) {
                    // The new row id from addProfile becomes the picture row's profile id, cast to
                    // int.
                    long profileId = this.dbGardien.addProfile(this.profileContact);
                    if(this.profilePicture != null) {
                        try {
                            byte[] picture = ConversionFunctions.getBytes(this.profilePicture);
                            TableProfilePictures newProfilePicture = new TableProfilePictures((int)profileId, picture, 1, 0, form.format(date).toString(), "");
                            this.dbGardien.addProfilePicture(newProfilePicture);
                        }
                        catch (Exception ex) {

                        }
                    }

                    // Welcome SMS and e-mail go out automatically only for a newly inserted
                    // contact; existing contacts get them through the welcome button.
                    sendWelcomeSMS();

                    ArrayList<String> emails = new ArrayList<String>();

                    if(this.profileContact.get_email_main().trim().length() > 0) {
                        emails.add(this.profileContact.get_email_main());
                    }

                    if(this.profileContact.get_email_alternative().trim().length() > 0) {
                        emails.add(this.profileContact.get_email_alternative());
                    }

                    sendWelcomeEmail(emails);
                }
                else {
                    // For an existing contact the stored picture row is updated in place when one
                    // exists, otherwise a new row is added under the current id.
                    this.dbGardien.updateProfile(this.profileContact);
                    if(this.profilePicture != null) {
                        try {
                            byte[] picture = ConversionFunctions.getBytes(this.profilePicture);
                            TableProfilePictures dbProfilePicture = this.dbGardien.getProfilePictureByProfileId(this.profileContact.get_id(), true);
                            if (dbProfilePicture != null) {
                                dbProfilePicture.set_picture(picture);
                                this.dbGardien.updateProfilePicture(dbProfilePicture);
                            }
                            else {
                                TableProfilePictures newProfilePicture = new TableProfilePictures(this.profileContact.get_id(), picture, 1, 0, form.format(date).toString(), "");
                                this.dbGardien.addProfilePicture(newProfilePicture);
                            }
                        }
                        catch (Exception ex) {

                        }
                    }
                }

                // The counts were read when the views were set up, so they describe the state
                // before this save; in first-time setup with add-more the contacts list opens
                // before this screen closes.
                if(this.countMonitoredDevices == 0 && this.countContacts == 0 && this.isAddMoreContactsActive) {
                    Intent i = new Intent(getApplicationContext(), ContactsActivity.class);
                    startActivityForResult(i, Constants.REQUEST_ACTIVITY_CONTACT_OPEN);
                }

                // Every valid save closes the screen, whether it was an insert or an update.
                finish();
            }
            else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
                dialog.setContentView(R.layout.dialog_general_message);
                TextView DialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
                DialogTitle.setText(R.string.required_field_title);
                TextView DialogMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
                DialogMessage.setText(R.string.required_field_message);
                Button buttonDialogOK = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
                buttonDialogOK.setText(R.string.required_field_ok);
                buttonDialogOK.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if(!isFinishing())
                {
                    dialog.show();
                }
            }
        }
        catch(Exception ex) {
            // Values already copied into profileContact stay there after a failure, so a second
            // try starts from the edited record.
            Toast.makeText(this, getString(R.string.toast_profile_update_failed) + " " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends two welcome texts to the contact's main phone, each naming the device owner taken from
     * the user profile record. Without that record the name part is empty, and an empty middle
     * name leaves a double space between names.
     */
    private void sendWelcomeSMS() {
        try {

            String userName = "";
            TableProfile profile = this.dbGardien.getUserProfileRecord();
            if(profile != null && profile.get_id() != 0) {
                userName = profile.get_firstname() + " " + profile.get_middlename() + " " + profile.get_first_lastname() + " " + profile.get_second_lastname();
            }

            String smsText1 = this.getString(R.string.contact_welcome_sms_part1) + " " + userName + ".";
            String smsText2 = this.getString(R.string.contact_welcome_sms_part2) + " http://www.app-alerts.example";
            sendWelcomeSMS(this.profileContact.get_phonenumber_main(), smsText1);
            sendWelcomeSMS(this.profileContact.get_phonenumber_main(), smsText2);

            String scheduleMessage = this.getApplicationContext().getString(R.string.contact_scheduled_welcome_message);
            // A toast, as a new contact's save closes the screen right after this message.
            Toast.makeText(this, scheduleMessage, Toast.LENGTH_LONG).show();
        }
        catch(Exception e) {

        }
    }

    /**
     * Builds one HTML body from the same two text parts as the SMS and hands it with the address
     * list to a fresh worker. A new runner is made on each call because an AsyncTask instance can
     * be executed only once.
     */
    private void sendWelcomeEmail(ArrayList<String> emails) {
        try {

            AsyncTaskRunner runner = new AsyncTaskRunner();

            String userName = "";
            TableProfile profile = this.dbGardien.getUserProfileRecord();
            if(profile != null && profile.get_id() != 0) {
                userName = profile.get_firstname() + " " + profile.get_middlename() + " " + profile.get_first_lastname() + " " + profile.get_second_lastname();
            }

            String messageHTML = "<html>" + this.getString(R.string.contact_welcome_sms_part1) + " " + userName + ". " + this.getString(R.string.contact_welcome_sms_part2) + " http://www.app-alerts.example" + "</html>";

            runner.setEmails(emails);
            runner.setMessage(messageHTML);

            // Runs with no parameters; the addresses and message are passed through the setters
            // beforehand.
            runner.execute();
        }
        catch(Exception e) {

        }
    }

    /**
     * Non-static inner task, so it can read isTester and call getString and runOnUiThread on the
     * enclosing activity.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private ArrayList<String> emails = new ArrayList<String>();
        private String emailMessage;

        public void setEmails(ArrayList<String> emails) {
            this.emails = emails;
        }

        public void setMessage(String message) {
            this.emailMessage = message;
        }

        /**
         * For each address it first tries the web-service sender and, when that returns false,
         * falls back to the phone's mail sender with its own subject and footer appended. Each
         * address then produces its own result dialog, so two addresses give two dialogs; an
         * exception skips only that address and shows nothing.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                for(int i = 0; i < this.emails.size(); i++) {
                    try {
                        boolean emailNotification = EmailFunctions.sendEmailUsingWS(this.emails.get(i),
                                "",
                                "",
                                getString(R.string.email_subject_from_cloud),
                                this.emailMessage,
                                isTester,
                                true);

                        if (!emailNotification) {
                            emailNotification = new Emails().sendMail(this.emails.get(i), getString(R.string.email_subject_from_phone), this.emailMessage + "\n\n\n" + getString(R.string.email_footer_from_phone), isTester);
                        }

                        String resultMessage;
                        if(emailNotification) {
                            resultMessage = getApplicationContext().getString(R.string.contact_success_welcome_message);
                        }
                        else {
                            resultMessage = getApplicationContext().getString(R.string.contact_error_welcome_message);
                        }

                        // Dialogs must be created on the UI thread
                        final String message = resultMessage;
                        // The background thread cannot touch views, so the dialog is posted to the
                        // UI thread; showSimpleMessage's isFinishing check matters because the
                        // screen is often already closed after a save.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showSimpleMessage(message);
                            }
                        });
                    }
                    catch (Exception e) {

                    }
                }
            }
            catch (Exception e) {

            }

            // The result is not used and no onPostExecute is defined; all reporting happens
            // through runOnUiThread above.
            return null;
        }

    }

    /**
     * Yes sends SMS and e-mail using profileContact as loaded, so edits typed into the form but
     * not yet saved are not used, since the fields are copied only in updateProfileContact.
     */
    private void showWelcomeMessagePopUp() {
        final Dialog dialogSendWelcomeMessage = new Dialog(this);
        dialogSendWelcomeMessage.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
        dialogSendWelcomeMessage.setContentView(R.layout.dialog_general_two_bottons);
        TextView DialogTitle = (TextView) dialogSendWelcomeMessage.findViewById(R.id.textViewDialogTitle);
        DialogTitle.setText(R.string.contact_welcome_popup_title);
        TextView DialogMessage = (TextView) dialogSendWelcomeMessage.findViewById(R.id.textDialogGeneralTwoButtons);
        DialogMessage.setText(R.string.contact_welcome_popup_message);
        ImageView gardienLogo = (ImageView)dialogSendWelcomeMessage.findViewById(R.id.imageDialogGeneralTwoButtons);
        gardienLogo.setImageResource(R.drawable.ic_logo_g_magenta);
        Button buttonDialogYES = (Button) dialogSendWelcomeMessage.findViewById(R.id.dialogButtonYESDialogGeneralTwoButtons);
        buttonDialogYES.setText(R.string.contact_welcome_popup_yes);
        Button buttonDialogNo = (Button) dialogSendWelcomeMessage.findViewById(R.id.dialogButtonNODialogGeneralTwoButtons);
        buttonDialogNo.setText(R.string.contact_welcome_popup_no);
        buttonDialogYES.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sendWelcomeSMS();
                    ArrayList<String> emails = new ArrayList<String>();
                    if(profileContact != null) {
                        if(profileContact.get_email_main().trim().length() > 0) {
                            emails.add(profileContact.get_email_main());
                        }
                    }

                    if(profileContact != null) {
                        if(profileContact.get_email_alternative().trim().length() > 0) {
                            emails.add(profileContact.get_email_alternative());
                        }
                    }

                    sendWelcomeEmail(emails);
                    dialogSendWelcomeMessage.dismiss();
                }
            });
        buttonDialogNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogSendWelcomeMessage.dismiss();
            }
        });
        if(!isFinishing())
        {
            dialogSendWelcomeMessage.show();
        }
    }

    /**
     * Result dialog for one e-mail attempt, opened from the worker through runOnUiThread.
     */
    private void showSimpleMessage(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
        dialog.setContentView(R.layout.dialog_general_message);
        TextView DialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        DialogTitle.setText(R.string.contact_welcome_popup_title);
        TextView DialogMessage = (TextView) dialog.findViewById(R.id.textDialogGeneralMessage);
        DialogMessage.setText(message);
        Button buttonDialogClose = (Button) dialog.findViewById(R.id.dialogButtonOKDialogGeneralMessage);
        buttonDialogClose.setText(R.string.contact_welcome_popup_close);
        buttonDialogClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        if(!isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * Sends one SMS when both phone and message are non-empty; any exception from the SMS helper
     * is turned into a failure toast.
     */
    private void sendWelcomeSMS(String phone, String message) {
        try {
            if(phone != null && phone.length() > 0) {
                if(message != null & message.length() > 0) {
                    SmsFunctions sms = new SmsFunctions();
                    sms.sendSMSToExternalPhone(message, phone, getApplicationContext());
                }
            }
        }
        catch(Exception ex) {
            Toast.makeText(this, R.string.contact_error_welcome_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Yes deletes through deleteProfileContact; No only closes the dialog.
     */
    private void showDeleteConfirmationAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
        dialog.setContentView(R.layout.dialog_contact);
        TextView DialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        DialogTitle.setText(R.string.contact_delete_title);
        TextView DialogMessage = (TextView) dialog.findViewById(R.id.textDialogContact);
        DialogMessage.setText(R.string.contact_delete_message);
        ImageView gardienLogo = (ImageView)dialog.findViewById(R.id.imageDialogContact);
        gardienLogo.setImageResource(R.drawable.ic_logo_g_magenta);
        Button buttonDialogYES = (Button) dialog.findViewById(R.id.dialogButtonYESDialogContact);
        buttonDialogYES.setText(R.string.contact_popup_yes);
        Button buttonDialogNo = (Button) dialog.findViewById(R.id.dialogButtonNODialogContact);
        buttonDialogNo.setText(R.string.contact_popup_no);
        buttonDialogYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteProfileContact();
                dialog.dismiss();
            }
        });
        buttonDialogNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * Deletes only while more than one contact is stored, so the last contact can never be
     * removed; with a count of 1 the failure toast shows and the screen stays. The profile row is
     * removed first, then its picture row, then the screen closes.
     */
    private void deleteProfileContact() {
        try {
            if(this.dbGardien.getContactCount() > 1) {
                this.dbGardien.deleteProfileRecord(this.profileContact);
                deleteProfilePicture(this.profileContact.get_id());
                Toast.makeText(this, R.string.confirmation_deleted_contact, Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                Toast.makeText(this, R.string.confirmation_deleted_contact_failed, Toast.LENGTH_LONG).show();
            }

        }
        catch (Exception ex) {
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the picture row of the given profile when one exists; a lookup or delete failure
     * shows a generic error toast but does not undo the profile deletion.
     */
    private void deleteProfilePicture(int profileId) {
        try {
            TableProfilePictures profilePicture = this.dbGardien.getProfilePictureByProfileId(profileId, true);
            if(profilePicture != null) {
                this.dbGardien.deleteProfilePictureRecord(profilePicture);
            }

        }
        catch (Exception ex) {
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through the Yes button
        // of the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            executeConfirmationDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The context comes from the caller, either the clicked view's or the activity itself. Yes
     * closes the screen and drops unsaved edits, No keeps editing.
     */
    private void executeConfirmationDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
        dialog.setContentView(R.layout.dialog_contact);
        TextView DialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        DialogTitle.setText(R.string.contact_exit_popup_title);
        TextView DialogMessage = (TextView) dialog.findViewById(R.id.textDialogContact);
        DialogMessage.setText(R.string.contact_exit_popup_message);
        ImageView gardienLogo = (ImageView)dialog.findViewById(R.id.imageDialogContact);
        gardienLogo.setImageResource(R.drawable.ic_logo_g_magenta);
        Button buttonDialogYES = (Button) dialog.findViewById(R.id.dialogButtonYESDialogContact);
        buttonDialogYES.setText(R.string.contact_exit_popup_yes);
        Button buttonDialogNo = (Button) dialog.findViewById(R.id.dialogButtonNODialogContact);
        buttonDialogNo.setText(R.string.contact_exit_popup_no);
        buttonDialogYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        buttonDialogNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * Decodes the image at picUri into profilePicture and shows it rounded in both image views. A
     * bitmap of 1,000,000 bytes or more is scaled to exactly 256x256 without keeping its aspect
     * ratio; for example 1000x1000 at 4 bytes per pixel is 4,000,000 bytes and gets scaled, while
     * 400x400 is 640,000 bytes and is kept. An IOException goes to the caller's catch.
     */
    private void getImageFromContentResolver() throws IOException {
        if(MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri) != null) {
            this.profilePicture = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);
            if(this.profilePicture != null) {
                if(this.profilePicture.getByteCount() >= 1000000) {
                    this.profilePicture = Bitmap.createScaledBitmap(this.profilePicture, 256, 256, true);
                }
                contactDefaultPhoto.setImageBitmap(ConversionFunctions.getCircleBitmap(this.profilePicture));
                previewPic.setImageBitmap(ConversionFunctions.getCircleBitmap(this.profilePicture));
            }
        }
    }

}
