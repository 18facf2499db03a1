/*
 * A small replacement for ksoap2-android, written for this project: only the members the app
 * calls (UploadProcess, EmailFunctions, LicenseRegistrationActivity). The real library is not
 * served by any registry here.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public int version;
    /** The request: a SoapObject whose properties become the method's parameters. */
    public Object bodyOut;
    /** The response: a SoapObject whose property 0 is the returned SoapPrimitive; null on failure. */
    public Object bodyIn;

    /**
     * Only stores the version; ksoap2 also sets its namespace fields from it.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }
}
