package com.sollavel.gardiensm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers for converting between status values, hex text, bitmaps and temperature units.
 */
public class ConversionFunctions {

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    private final static String TAG = TAG_PREFIX + " - ConversionFunctions";


    /**
     * Only "00", "01" and "04" are recognised, case-insensitively. "4" or " 04" does not match
     * "04". Anything else returns the literal "N/A", which is not localised, and a null flag
     * throws.
     */
    public static String convertFlagHexValueIntoGardienFlag(String flag, Context context){
        String flagText = "N/A";

        if(flag.equalsIgnoreCase("00")){
            flagText = context.getString(R.string.baby_out_text);
        }else if(flag.equalsIgnoreCase("01")){
            flagText = context.getString(R.string.baby_in_text);
        }else if(flag.equalsIgnoreCase("04")){
            flagText = context.getString(R.string.cable_out_text);
        }

        return flagText;
    }

    public static String convertByteToStringInHex(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i< bytes.length; i++){
            // Java formats a byte with %X as unsigned, so -1 prints as FF. Each byte is followed
            // by a space: {0x0A, -1} gives "0A FF " with a trailing space, and an empty array
            // gives "".
            sb.append(String.format("%02X ", bytes[i]));
        }

        return sb.toString();
    }

    public static String convertByteToStringInHex(byte byt){
        StringBuilder sb = new StringBuilder();
        // Same unsigned two-digit form without the trailing space: (byte) 5 gives "05".
        sb.append(String.format("%02X", byt));

        return sb.toString();
    }

    // convert from bitmap to byte array
    public  static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality argument has no effect and the bytes decode back to
            // the same pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
            // The caller's bitmap is recycled here, so it must not be drawn or read after this
            // call. If compress throws, the exception reaches the caller and no bytes are
            // returned.
            bitmap.recycle();
        } catch (Exception ex) {
            throw ex;
        }

        return stream.toByteArray();
    }

    // convert from byte array to bitmap
    public  static Bitmap getImage(byte[] image) {
        // BitmapFactory returns null when the bytes cannot be decoded, so callers must check. A
        // null array throws.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Returns a new ARGB_8888 copy clipped to an oval, or null for null input. The input bitmap is
     * neither changed nor recycled.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {

        if(bitmap != null){

            Bitmap output = null;
            try {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                // If the output cannot be allocated, for example for a zero width or height, the
                // unclipped original is returned instead.
                return bitmap;
            }

            try {
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RectF rectF = new RectF(rect);

                Canvas canvas = new Canvas(output);
                paint.setAntiAlias(true);
                // Clears the canvas to fully transparent so the area outside the oval has zero
                // alpha.
                canvas.drawARGB(0, 0, 0, 0);
                // Only the alpha of this paint matters; the colour never shows, because SRC_IN
                // replaces it with the bitmap's pixels.
                paint.setColor(Color.RED);
                // The oval fills the whole bitmap bounds, so the result is a true circle only for
                // square input; a 200x100 bitmap gives an ellipse.
                canvas.drawOval(rectF, paint);

                // Order matters: the oval must already be on the canvas. SRC_IN keeps the source
                // bitmap only where the destination has alpha, so the picture is clipped to the
                // oval and everything outside stays transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);

                return output;
            } catch (Exception e) {
                // A failure while drawing returns the output as drawn so far, which may be blank
                // or only partly clipped.
                return output;
            }

        }else{
            return null;
        }

    }

    // Maps a protocol status text to its cloud status code, as a string ("-1" if unknown)

    public static String get_protocol_status_int_value(String input){
        // Returned as a string, so callers get "-1" for null, blank or unrecognised text rather
        // than an exception.
        String protocolStatusIntValue = "-1";
        if(input != null && input.trim().length() > 0){
            // Matching ignores case and surrounding whitespace only; each literal below must
            // otherwise equal the status text character for character, or it falls through to
            // "-1".
            input = input.trim();

            if(input.equalsIgnoreCase("Baby Out")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_OUT);
            }else if(input.equalsIgnoreCase("Baby In")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_IN);
            }else if(input.equalsIgnoreCase("Cable Out")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SENSOR_CABLE_PROBLEM);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP1);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP2);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP3);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP4);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S5UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP5);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S6CN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP6);
            }else if(input.equalsIgnoreCase("Baby Left Alarm (S7CN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP7);

            }else if(input.equalsIgnoreCase("Bluetooth is On")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLUETOOTH_ON);
            }else if(input.equalsIgnoreCase("Bluetooth is Off")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLUETOOTH_OFF);
            }else if(input.equalsIgnoreCase("Battery Alarm")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BATTERY_STEP1);

            }else if(input.equalsIgnoreCase("Device Boot Completed")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_DEVICE_BOOT);

            }else if(input.equalsIgnoreCase("Cable Out (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP1);
            }else if(input.equalsIgnoreCase("Cable Out (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP2);
            }else if(input.equalsIgnoreCase("Cable Out (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP3);
            }else if(input.equalsIgnoreCase("Cable Out (S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP4);
            }else if(input.equalsIgnoreCase("Cable Out (S5UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP5);
            }else if(input.equalsIgnoreCase("Cable Out (S6UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP6);
            }else if(input.equalsIgnoreCase("Cable Out (S7UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP7);

            }else if(input.equalsIgnoreCase("No Movement Detected (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP0);
            }else if(input.equalsIgnoreCase("No Movement Detected (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP1);
            }
            else if(input.equalsIgnoreCase("No Movement Detected (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP2);
            }else if(input.equalsIgnoreCase("No Movement Detected (S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP4);
            }else if(input.equalsIgnoreCase("No Movement Detected (S5CN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP5);


            }else if(input.equalsIgnoreCase("Temperature Alarm - Too Hot! (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HIGH_TEMPERATURE_STEP1);
            }else if(input.equalsIgnoreCase("Temperature Alarm - Too Cold! (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_LOW_TEMPERATURE_STEP1);


            }else if(input.equalsIgnoreCase("Scan service restarted by heart beat.")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_SCAN);
            }else if(input.equalsIgnoreCase("Alarm service restarted by heart beat.")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_ALARMS);
            }else if(input.equalsIgnoreCase("Upload service restarted by heart beat.")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_UPLOAD);
            }else if(input.equalsIgnoreCase("Sensor service restarted by heart beat.")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_SENSOR);
            }else if(input.equalsIgnoreCase("Location com.sollavel.gardiensm.Permissions is Off")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_LOCATION_OFF);
            }else if(input.equalsIgnoreCase("Location com.sollavel.gardiensm.Permissions is On")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_LOCATION_ON);
            }else if(input.equalsIgnoreCase("SMS com.sollavel.gardiensm.Permissions is Off")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_SMS_OFF);
            }else if(input.equalsIgnoreCase("SMS com.sollavel.gardiensm.Permissions is On")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_SMS_ON);
            }else if(input.equalsIgnoreCase("Phone com.sollavel.gardiensm.Permissions is Off")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_READ_PHONE_OFF);
            }else if(input.equalsIgnoreCase("Phone com.sollavel.gardiensm.Permissions is On")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_READ_PHONE_ON);
            }

            else if(input.equalsIgnoreCase("GPS Off (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP1);
            }else if(input.equalsIgnoreCase("GPS Off (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP2);
            }else if(input.equalsIgnoreCase("GPS Off (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP3);
            }else if(input.equalsIgnoreCase("GPS Off (S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP4);
            }else if(input.equalsIgnoreCase("GPS Off (S5UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP5);
            }else if(input.equalsIgnoreCase("BLE Off (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLE_OFF_STEP1);
            }else if(input.equalsIgnoreCase("BLE Off (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLE_OFF_STEP2);

            }

            else if(input.equalsIgnoreCase("Secondary Device (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP1);
            }else if(input.equalsIgnoreCase("Secondary Device (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP2);
            }else if(input.equalsIgnoreCase("Secondary Device (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP3);

            }

            else if(input.equalsIgnoreCase("Hold Movement Protocol Set (T1)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION1);
            }else if(input.equalsIgnoreCase("Hold Movement Protocol Set (T2)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION2);
            }else if(input.equalsIgnoreCase("Hold Movement Protocol Set (T3)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION3);

            }

            else if(input.equalsIgnoreCase("Baby Still In")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_STILL_IN_STEP1_PRIMARY);
            }else if(input.equalsIgnoreCase("Baby Still In - Seconday Device")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_STILL_IN_STEP1_SECONDARY);
            }

            else if(input.equalsIgnoreCase("Cable Out (Secondary - S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP1_SECONDARY);
            }else if(input.equalsIgnoreCase("Cable Out (Secondary - S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP2_SECONDARY);
            }else if(input.equalsIgnoreCase("Cable Out (Secondary - S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP3_SECONDARY);
            }else if(input.equalsIgnoreCase("Cable Out (Secondary - S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP4_SECONDARY);
            }else if(input.equalsIgnoreCase("Cable Out (Secondary - S5UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP5_SECONDARY);
            }else if(input.equalsIgnoreCase("Cable Out (Secondary - S6UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP6_SECONDARY);
            }else if(input.equalsIgnoreCase("Cable Out (Secondary - S7UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP7_SECONDARY);
            }
            else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Hot! (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP1);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Hot! (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP2);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Hot! (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP3);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Hot! (S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP4);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Hot! (S5UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP5);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Hot! (S6CN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP6);
            }
            else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Cold! (S1UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP1);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Cold! (S2UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP2);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Cold! (S3UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP3);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Cold! (S4UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP4);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Cold! (S5UN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP5);
            }else if(input.equalsIgnoreCase("Baby Left Detected by Temperature - Too Cold! (S6CN)")){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP6);
            }
        }

        return protocolStatusIntValue;

    }

    public static int celciusToFahrenheit(double celcius){
        // The cast truncates toward zero rather than rounding: 37.0 C gives 98.6 and returns 98;
        // -40 gives -40.
        return (int)((celcius * 1.8)+32);
    }


    public static int fahrenheitTocelcius(double farenheit){
        // Truncates toward zero: 100 F gives 37.8 and returns 37, and 0 F gives -17.8 and returns
        // -17. A round trip can lose a degree: 37 C to 98 F and back gives 36.
        return (int)((farenheit - 32)/1.8);
    }









}
