/*
 * Checks that sendPost returns null instead of throwing when nothing listens on the port.
 */
package com.garviria.masterplan.SyncAdapters;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.net.ServerSocket;

public class HttpRequestTest {

    @Test
    public void refusedConnectionGivesNullWithoutThrowing() throws Exception {
        int port;
        // The socket is closed at once, so a later connection to the port it held is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        HttpRequest request = new HttpRequest();
        assertNull(request.sendPost("http://127.0.0.1:" + port + "/formResponse", "entry.1=a"));
        request.abort();
    }
}
