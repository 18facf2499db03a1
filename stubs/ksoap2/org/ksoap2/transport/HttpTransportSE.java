/*
 * A small replacement for ksoap2-android, written for this project: posts a SOAP 1.1 request with
 * HttpURLConnection and reads the answer with javax.xml.parsers / org.w3c.dom, both present on
 * Android and on the JVM.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut and sets envelope.bodyIn to the answer. Transport, HTTP and parse
     * errors and a SOAP Fault throw IOException and leave bodyIn null.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        envelope.bodyIn = null;
        byte[] request = writeRequest((SoapObject) envelope.bodyOut).getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            // 500 is how a SOAP 1.1 service returns a Fault; any other status than 200 fails here
            int status = connection.getResponseCode();
            InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            if (in == null || (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR)) {
                throw new IOException("HTTP " + status);
            }
            byte[] response = readAll(in);
            Element body = parseBody(response);
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            envelope.bodyIn = readResponse(body);
        } finally {
            connection.disconnect();
        }
    }

    private static String writeRequest(SoapObject method) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The envelope namespace is always SOAP 1.1, and envelope.version is never read; ksoap2
        // writes the SOAP 1.2 envelope namespace for VER12.
        xml.append("<v:Envelope xmlns:v=\"").append(ENV_NS).append("\" xmlns:i=\"").append(XSI_NS).append("\">");
        xml.append("<v:Header/><v:Body>");
        xml.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            String name = method.getPropertyName(i);
            Object value = method.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:null=\"true\"/>");
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        xml.append("</n0:").append(method.getName()).append('>');
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\r': out.append("&#13;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The first element inside soap:Body; a Fault there throws IOException. */
    private static Element parseBody(byte[] response) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response));
        } catch (Exception e) {
            // Any parse error becomes IOException here; ksoap2's call declares
            // XmlPullParserException for unreadable XML.
            throw new IOException("Unreadable SOAP response: " + e.getMessage());
        }
        NodeList bodies = document.getElementsByTagNameNS(ENV_NS, "Body");
        Element first = bodies.getLength() > 0 ? firstChildElement(bodies.item(0)) : null;
        if (first == null) {
            throw new IOException("SOAP response without a Body element");
        }
        if ("Fault".equals(first.getLocalName()) && ENV_NS.equals(first.getNamespaceURI())) {
            NodeList reason = first.getElementsByTagName("faultstring");
            throw new IOException("SOAP Fault: " + (reason.getLength() > 0 ? reason.item(0).getTextContent() : ""));
        }
        return first;
    }

    private static SoapObject readResponse(Element method) {
        SoapObject result = new SoapObject(method.getNamespaceURI(), method.getLocalName());
        for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) child;
                String value = "true".equals(element.getAttributeNS(XSI_NS, "nil")) ? null : element.getTextContent();
                result.addProperty(element.getLocalName(), new SoapPrimitive(value));
            }
        }
        return result;
    }

    private static Element firstChildElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) child;
            }
        }
        return null;
    }
}
