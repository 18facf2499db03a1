/*
 * Stand-ins for the servers the app calls, for tests and manual runs on this machine only.
 * One program serves the three SOAP services on 127.0.0.1 (HTTP 8080, HTTPS 8443 with the
 * self-signed certificate the build makes in target/stub-keystore.p12) and runs GreenMail as the
 * SMTP receiver on 127.0.0.1:587:
 * - InsertLog keeps every row it receives (param1..param33), prints it and answers "1";
 * - SendEmailWS sends the mail over SMTP to the local receiver and answers "1" only when it was
 *   accepted, otherwise "0";
 * - GardienLicenseValidation records the request and always answers "-6" (invalid licence).
 * The app's hostnames reach it through -Djdk.net.hosts.file=stubs/hosts. As a JUnit rule it
 * runs around each test, with the keystore the build names in -Dstub.keystore.
 */
package com.sollavel.gardiensm.stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class SoapServices extends ExternalResource {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String HOST = "127.0.0.1";
    /** The login of email/Emails.java; SendEmailWS uses it too. */
    public static final String SMTP_USER = "alerts@service.example";
    private static final String SMTP_PASSWORD = "YOUR_SMTP_PASSWORD";

    private final List<Map<String, String>> insertLogRows = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> emailRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> licenceRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer http;
    private HttpsServer https;
    private GreenMail greenMail;

    public static void main(String[] args) throws Exception {
        SoapServices services = new SoapServices();
        services.start(args.length > 0 ? args[0] : System.getProperty("stub.keystore"));
        System.out.println("Stand-ins running: SOAP on " + HOST + ":8080 and :8443, SMTP on " + HOST + ":587");
    }

    /** Starts GreenMail and both SOAP servers; keystorePath is the PKCS12 file (password changeit). */
    public void start(String keystorePath) throws Exception {
        greenMail = new GreenMail(new ServerSetup(587, HOST, "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withUser(SMTP_USER, SMTP_USER, SMTP_PASSWORD));
        greenMail.start();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystorePath);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        // the first provider's TLS: under Robolectric that is Conscrypt, because the JDK's SunJSSE
        // fails to initialise once Conscrypt is the first provider
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress(HOST, 8080), 0);
        https = HttpsServer.create(new InetSocketAddress(HOST, 8443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/Gardien/services/InsertLog", new SoapHandler() {
                String answer(Map<String, String> params) {
                    insertLogRows.add(params);
                    System.out.println("InsertLog row " + insertLogRows.size() + ": " + params);
                    return "1";
                }
            });
            server.createContext("/GardienEmailWebServiceProject/services/SendEmailWS", new SoapHandler() {
                String answer(Map<String, String> params) {
                    emailRequests.add(params);
                    String result = sendMail(params) ? "1" : "0";
                    System.out.println("SendEmailWS to " + params.get("param2") + ": " + result);
                    return result;
                }
            });
            server.createContext("/GardienLicenseWebServiceProject/services/GardienLicenseValidation", new SoapHandler() {
                String answer(Map<String, String> params) {
                    licenceRequests.add(params);
                    System.out.println("Licence request refused: " + params);
                    return "-6";
                }
            });
            server.start();
        }
    }

    @Override
    protected void before() throws Exception {
        start(System.getProperty("stub.keystore"));
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (greenMail != null) greenMail.stop();
    }

    /** Each InsertLog call's parameters, param1..param33 in order. */
    public List<Map<String, String>> getInsertLogRows() {
        return new ArrayList<Map<String, String>>(insertLogRows);
    }

    public List<Map<String, String>> getEmailRequests() {
        return new ArrayList<Map<String, String>>(emailRequests);
    }

    public List<Map<String, String>> getLicenceRequests() {
        return new ArrayList<Map<String, String>>(licenceRequests);
    }

    public MimeMessage[] getReceivedMessages() {
        return greenMail.getReceivedMessages();
    }

    /** param2 to, param3 cc, param4 bcc, param5 subject, param6 HTML body. */
    private static boolean sendMail(Map<String, String> params) {
        try {
            Properties properties = new Properties();
            properties.put("mail.smtp.host", HOST);
            properties.put("mail.smtp.port", "587");
            properties.put("mail.smtp.auth", "true");
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(SMTP_USER));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(text(params.get("param2"))));
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(text(params.get("param3"))));
            message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(text(params.get("param4"))));
            message.setSubject(text(params.get("param5")), "UTF-8");
            message.setContent(text(params.get("param6")), "text/html; charset=UTF-8");
            Transport.send(message, SMTP_USER, SMTP_PASSWORD);
            return true;
        } catch (Exception e) {
            System.out.println("SendEmailWS: mail not accepted: " + e);
            return false;
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Reads the method element's children as name -> text (null for i:null) and writes the answer. */
    private abstract static class SoapHandler implements HttpHandler {

        abstract String answer(Map<String, String> params);

        public void handle(HttpExchange exchange) {
            try {
                int status = 200;
                String body;
                try {
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        throw new IllegalArgumentException("POST expected");
                    }
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    NodeList bodies = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                            .getElementsByTagNameNS(ENV_NS, "Body");
                    Element method = bodies.getLength() > 0 ? firstChild(bodies.item(0)) : null;
                    if (method == null) {
                        throw new IllegalArgumentException("no SOAP Body");
                    }
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    for (Element p = firstChild(method); p != null; p = next(p)) {
                        params.put(p.getLocalName(), "true".equals(p.getAttributeNS(XSI_NS, "null")) ? null : p.getTextContent());
                    }
                    String ns = method.getNamespaceURI();
                    body = "<ns:" + method.getLocalName() + "Response xmlns:ns=\"" + ns + "\"><ns:return>"
                            + answer(params) + "</ns:return></ns:" + method.getLocalName() + "Response>";
                } catch (Exception e) {
                    status = 500;
                    body = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
                            + String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soapenv:Fault>";
                }
                byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENV_NS
                        + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            } catch (Exception e) {
                System.out.println("SOAP stand-in: " + e);
            } finally {
                exchange.close();
            }
        }

        private static Element firstChild(Node parent) {
            Node n = parent.getFirstChild();
            while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
            return (Element) n;
        }

        private static Element next(Node node) {
            Node n = node.getNextSibling();
            while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
            return (Element) n;
        }
    }
}
