/*
 * Checks that e-mail sending reports failure when the production endpoints do not answer. sendMail
 * must return false when no server accepts the message. sendEmailUsingWS must return false without
 * any request reaching a local HTTP server on port 8080. That server counts calls and fails each
 * one, so any retry against it would show up in the count.
 */
package com.sollavel.gardiensm.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sending e-mail while the production servers are down: nothing listens on the SMTP port
 * (127.0.0.1:587) or the e-mail service's https port (8443). Uses the stand-ins' ports, so it
 * runs under the ports lock like the stand-in tests.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailFailureTest {

    @Test
    public void aMailTheServerNeverTakesIsReportedAsNotSent() {
        // The body contains a newline, so the failure is checked for a multi-line message.
        assertFalse(new Emails().sendMail("ana@example.org", "Alert", "Baby left\nin the car", false));
    }

    @Test
    public void aFailedProductionSendIsNotRetriedOnTheTestServer() throws Exception {
        AtomicInteger testServerCalls = new AtomicInteger();
        // Backlog 0 leaves the queue length to the system default.
        HttpServer testServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        testServer.createContext("/", exchange -> {
            testServerCalls.incrementAndGet();
            // Each request gets status 500 and, through -1, no body, so a call here would also
            // fail besides being counted.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        testServer.start();
        // The finally block stops the server with no delay, freeing the port for other tests even
        // when an assertion fails.
        try {
            assertFalse(EmailFunctions.sendEmailUsingWS("ana@example.org", "", "", "Alert", "Baby left", false, false));
            // The count must stay 0: a failed production send makes no second attempt against this
            // server.
            assertEquals(0, testServerCalls.get());
        } finally {
            testServer.stop(0);
        }
    }
}
