/*
 * Each sendPost call opens a fresh connection, writes the body, reads the whole reply as UTF-8
 * text and only then stores the reply's cookies. The newest connection is kept in a field so that
 * abort(), called from any thread, can cut it off.
 */
package com.garviria.masterplan.SyncAdapters;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Posts form-encoded data over HTTP and keeps the cookies that the server sets for the requests
 * that follow, until clearCookies().
 */
public class HttpRequest {
    private final CookieManager cookieManager = new CookieManager();
    /**
     * Volatile so that abort() on another thread sees the connection that sendPost last opened.
     */
    private volatile HttpURLConnection connection;

    /**
     * Returns the response body, or null when the request fails; it never throws, because it runs
     * inside a background task.
     */
    public String sendPost(String url, String data) {
        try {
            URI uri = URI.create(url);
            HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
            // Published before any I/O so that abort() can reach a connection that is still
            // writing or reading.
            connection = conn;
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // CookieManager.get returns a header map whose Cookie entry holds the stored cookies
            // that match this URI, if there are any.
            List<String> cookies = cookieManager.get(uri, conn.getRequestProperties()).get("Cookie");
            if (cookies != null && !cookies.isEmpty()) {
                conn.setRequestProperty("Cookie", TextUtils.join("; ", cookies));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Reply cookies are stored only after the body has been read, so a failed request
            // leaves the cookie store unchanged.
            cookieManager.put(uri, conn.getHeaderFields());
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void abort() {
        // Reads the field once so that the null check and the disconnect act on the same
        // connection.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void clearCookies() {
        cookieManager.getCookieStore().removeAll();
    }
}
