/*
 * Static helpers that turn values from one form into another: device flag codes into localized
 * text, bytes into hex strings, bitmaps into PNG bytes and back, a bitmap into a circular crop,
 * protocol status text into cloud status codes, and temperatures between Celsius and Fahrenheit.
 * The methods share no state and need no order of calls. Each one reads only its arguments and the
 * constants it compares against. The one side effect on an argument is in getBytes, which recycles
 * the bitmap it is given, so that bitmap cannot be used after the call.
 */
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
 * All members are static, so callers use the class directly and never create an instance.
 */
public class ConversionFunctions {

    private static final String TAG_PREFIX = "Gardien CAAR: ";
    /**
     * TAG_PREFIX already ends in a space, so the result holds two spaces before the dash: "Gardien
     * CAAR:  - ConversionFunctions".
     */
    private final static String TAG = TAG_PREFIX + " - ConversionFunctions";


    /**
     * Compares the flag against three flag constants, ignoring case, and returns the matching
     * localized string from the context's resources; any other flag returns
     * NO_AVAILABLE_DATA_STRING. The flag must not be null, because equalsIgnoreCase is called on
     * it. The context is read only when a flag matches, so an unmatched flag returns the default
     * without using it.
     */
    public static String convertFlagHexValueIntoGardienFlag(String flag, Context context){
        String flagText = Constants.NO_AVAILABLE_DATA_STRING;

        if(flag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_OUT_NEW_BLE)){
            flagText = context.getString(R.string.baby_out_text);
        }else if(flag.equalsIgnoreCase(Constants.GARDIEN_FLAG_BABY_IN_NEW_BLE)){
            flagText = context.getString(R.string.baby_in_text);
        }else if(flag.equalsIgnoreCase(Constants.GARDIEN_FLAG_CABLE_OUT)){
            flagText = context.getString(R.string.cable_out_text);
        }

        return flagText;
    }

    /**
     * Writes each byte as two uppercase hex digits followed by a space, so {0x0A, (byte)0xFF}
     * becomes "0A FF ", with a trailing space. The formatter treats a negative byte as unsigned,
     * so -1 prints as "FF" and not as a sign-extended value. An empty array gives "", and a null
     * array throws.
     */
    public static String convertByteToStringInHex(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i< bytes.length; i++){
            sb.append(String.format("%02X ", bytes[i]));
        }

        return sb.toString();
    }

    /**
     * Same format for one byte but with no trailing space, so (byte)-1 gives "FF" and (byte)5
     * gives "05".
     */
    public static String convertByteToStringInHex(byte byt){
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02X", byt));

        return sb.toString();
    }

    // convert from bitmap to byte array
    public  static byte[] getBytes(Bitmap bitmap) {
        // The PNG is written into memory, so the returned array is the complete encoded image and
        // there is no stream for the caller to close.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
            // The caller's bitmap is recycled here, so it must not be drawn or read after this
            // call. If compress throws, the exception reaches the caller and no bytes are
            // returned.
            bitmap.recycle();
        } catch (Exception ex) {
            throw ex;
        }

        // The bytes can be passed to getImage to get a bitmap back. PNG is lossless, so the pixels
        // survive the round trip.
        return stream.toByteArray();
    }

    // convert from byte array to bitmap
    public  static Bitmap getImage(byte[] image) {
        // Decodes the whole array from offset 0. BitmapFactory returns null, not an exception,
        // when the bytes are not a decodable image, so callers must check for null. A null array
        // throws because its length is read.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size in which only the pixels inside the oval
     * inscribed in the bounds remain; everything outside is transparent. A square input gives a
     * circle, and a 200x100 input gives a 200x100 ellipse. The input bitmap is not recycled. If
     * the new bitmap cannot be created, the input itself is returned, so the result may be the
     * same object the caller passed in.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {

        if(bitmap != null){

            Bitmap output = null;
            try {
                // The output must be ARGB_8888 because it needs an alpha channel to hold the
                // transparent corners.
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                // When creation throws an Exception, the caller gets the uncropped original.
                return bitmap;
            }

            try {
                final Paint paint = new Paint();
                // The same rect serves as both source and destination in drawBitmap, so the image
                // is copied at its own size, pixel for pixel, with no scaling.
                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RectF rectF = new RectF(rect);

                Canvas canvas = new Canvas(output);
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                // Only the alpha of this paint matters. The later SRC_IN pass replaces the oval's
                // color with the bitmap's pixels, so the red never shows in the result.
                paint.setColor(Color.RED);
                // Anti-aliasing leaves partly transparent pixels along the oval's edge, which
                // become a smooth edge once the bitmap is masked through it.
                canvas.drawOval(rectF, paint);

                // SRC_IN keeps the source pixels only where the canvas already has alpha, so the
                // bitmap shows inside the oval and stays transparent outside it. This must be set
                // after drawOval; with SRC_IN active for the oval, the oval would be masked
                // against the empty canvas and draw nothing.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);

                return output;
            } catch (Exception e) {
                // If drawing throws, the output bitmap is still returned, even if it was only
                // partly drawn.
                return output;
            }

        }else{
            // A null input gives a null result.
            return null;
        }

    }

    // Maps a protocol status text to its cloud status code, as a string ("-1" if unknown)

    public static String get_protocol_status_int_value(String input){
        // This value is returned when the input is null, blank, or matches none of the constants.
        String protocolStatusIntValue = "-1";
        // Null, empty and whitespace-only input skip all comparisons, so "   " returns "-1".
        if(input != null && input.trim().length() > 0){
            // Matching ignores case and surrounding whitespace only; each constant below must
            // otherwise equal the status text character for character, or it falls through to
            // "-1".
            input = input.trim();

            // The chain stops at the first match, so if two constants held the same text, the
            // earlier branch would win. Because input is trimmed and compared ignoring case, "
            // Baby Out " and "BABY OUT" reach the same branch as long as the constant equals
            // either one ignoring case.
            if(input.equalsIgnoreCase(Constants.GARDIEN_PROTOCOL_BABY_OUT_STATUS)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_OUT);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_PROTOCOL_BABY_ON_BOARD_STATUS)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_IN);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_PROTOCOL_CABLE_OUT_STATUS)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SENSOR_CABLE_PROBLEM);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP3);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_4_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP4);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_5_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP5);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_6_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP6);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_STEP_7_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ALERT_STEP7);

            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_ON_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLUETOOTH_ON);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BLUETOOTH_PROTOCOL_IS_OFF_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLUETOOTH_OFF);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BATTERY_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BATTERY_STEP1);

            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_DEVICE_BOOT_PROTOCOL_IS_ON_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_DEVICE_BOOT);

            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP3);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP4);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP5);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP6);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP7);

            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_1_STRING)){
                // In this group the string step number and the cloud code name differ: STEP_1 maps
                // to ACCELEROMETER_STEP0, STEP_2 to STEP1 and STEP_3 to STEP2, while STEP_4 and
                // STEP_5 map to STEP4 and STEP5. No string maps to ACCELEROMETER_STEP3.
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP0);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP1);
            }
            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_4_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP4);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_PROTOCOL_STEP_5_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_ACCELEROMETER_STEP5);


            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HIGH_TEMPERATURE_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_LOW_TEMPERATURE_STEP1);


            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_SCAN_PROTOCOL_NOHEARTBEAT_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_SCAN);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_ALARMS_PROTOCOL_NOHEARTBEAT_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_ALARMS);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_UPLOADCLOUD_PROTOCOL_NOHEARTBEAT_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_UPLOAD);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SERVICE_SENSOR_PROTOCOL_NOHEARTBEAT_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_NOHEARTBEAT_SENSOR);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_OFF_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_LOCATION_OFF);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_LOCATION_IS_ON_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_LOCATION_ON);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_OFF_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_SMS_OFF);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_SMS_IS_ON_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_SMS_ON);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_OFF_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_READ_PHONE_OFF);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PERMISSION_READ_PHONE_IS_ON_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_PERMISSION_READ_PHONE_ON);
            }

            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP3);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_4_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP4);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_GPS_OFF_PROTOCOL_STEP_5_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_GPS_OFF_STEP5);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLE_OFF_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BLE_OFF_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BLE_OFF_STEP2);

            }

            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_SECONDARY_DEVICE_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_SECONDARY_DEVICE_STEP3);

            }

            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_ACCELEROMETER_HOLD_PROTOCOL_WAS_SET_TIME3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_HOLD_MOVEMENT_OPTION3);

            }

            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING)){
                // The primary and secondary variants of a status are separate constants with
                // separate cloud codes, so the text alone decides which device role is reported.
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_STILL_IN_STEP1_PRIMARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_BABY_STILL_IN_PROTOCOL_STEP_1_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_STILL_IN_STEP1_SECONDARY);
            }

            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_1_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP1_SECONDARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_2_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP2_SECONDARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_3_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP3_SECONDARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_4_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP4_SECONDARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_5_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP5_SECONDARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_6_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP6_SECONDARY);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_CABLE_OUT_PROTOCOL_STEP_7_STRING_SECONDARY)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_CABLE_OUT_STEP7_SECONDARY);
            }
            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP3);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_4_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP4);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_5_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP5);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_HIGH_TEMPERATURE_PROTOCOL_STEP_6_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_HIGH_TEMPERATURE_STEP6);
            }
            else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_1_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP1);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_2_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP2);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_3_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP3);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_4_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP4);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_5_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP5);
            }else if(input.equalsIgnoreCase(Constants.GARDIEN_ALARM_PROTOCOL_BABY_LEFT_BY_TEMPERATURE_LOW_TEMPERATURE_PROTOCOL_STEP_6_STRING)){
                protocolStatusIntValue = String.valueOf(Constants.GARDIEN_CLOUD_PROTOCOL_STATUS_BABY_LEFT_LOW_TEMPERATURE_STEP6);
            }
        }

        // Each matched code passes through String.valueOf, so callers receive text and must parse
        // it if they need a number. An unknown status comes back as the string "-1", not as a
        // number.
        return protocolStatusIntValue;

    }

    public static int celciusToFahrenheit(double celcius){
        // The cast truncates toward zero and does not round: 36.6 gives 65.88 + 32 = 97.88, so 97.
        // For negatives, -18.5 gives -33.3 + 32 = -1.3, so -1 and not -2.
        return (int)((celcius * 1.8)+32);
    }


    public static int fahrenheitTocelcius(double farenheit){
        // Truncates toward zero as well: 100 gives 68 / 1.8 = 37.78, so 37, and 0 gives -17.78, so
        // -17. Because both conversions truncate, a round trip can drift: 37 C becomes 98 F, and
        // 98 F comes back as 36 C.
        return (int)((farenheit - 32)/1.8);
    }









}
