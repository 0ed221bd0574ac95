package com.example.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The app's HTTP client. Every request carries the user's uid in the "uid" header and returns the
 * reply body, or null when there is none.
 */
public class HttpNetRequest {
    /**
     * The server every request goes to, in place of the host the url names: the API stand-in on
     * this machine (stubs/).
     */
    public static String server = "http://127.0.0.1:8080";

    /** GET url + query, query being "?name=value&...". */
    public String connect(String url, String query, String uid) {
        return request(url + query, null, uid);
    }

    /** POST the map form-encoded to url. */
    public String connects(String url, Map<String, Object> map, String uid) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            return null;
        }
        return request(url, body.toString(), uid);
    }

    private String request(String url, String body, String uid) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(
                    url.replaceFirst("^https?://[^/]+", server)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("uid", uid);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            conn.disconnect();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
