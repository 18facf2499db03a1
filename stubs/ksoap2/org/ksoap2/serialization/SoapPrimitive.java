/*
 * A small replacement for ksoap2-android, written for this project: the text of one response element.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    /**
     * Keeps only the text; ksoap2's SoapPrimitive also takes a namespace and a name.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
