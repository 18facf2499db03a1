/*
 * A small replacement for ksoap2-android, written for this project: only the members the app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Keeps the object by reference: properties added afterwards are sent too. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
