/*
 * Runs each GET or POST on a new thread with HttpURLConnection, then posts the outcome to the main
 * looper so that callbacks may touch views. get and post both go through request, which picks the
 * method by whether a form body exists, and read drains a successful response as UTF-8 text. No
 * state is kept between calls, so requests can overlap and finish in any order.
 */
package com.drametor.gamesdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.drametor.gamesdk.common.interfaces.CallBackListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP to the channel server on a background thread; the answer comes back on the main thread.
 * The body of a 200 answer goes to onSuccess; any other status or an I/O error is
 * onFailure(-1, -1, message).
 */
public class HttpUtil {

    public static void get(String url, CallBackListener<String> listener) {
        request(url, null, listener);
    }

    /**
     * Sends params as a UTF-8 form.
     */
    public static void post(String url, Map<String, String> params, CallBackListener<String> listener) {
        // Pairs are joined as key=value with '&' in the map's iteration order, and a null value is
        // sent as an empty string, so {a=1, b=null} becomes "a=1&b=".
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported.
        }
        // An empty map still yields "", which is not null, so request sends a POST with an empty
        // body rather than a GET.
        request(url, form.toString(), listener);
    }

    /**
     * A null form makes a GET.
     */
    private static void request(final String url, final String form, final CallBackListener<String> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both the connect and read timeouts are 10 seconds, so a silent server ends
                    // in an IOException and a failure callback.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (form != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    // getResponseCode sends the request if it has not gone yet. Only exactly 200
                    // counts as success, so a 204 or 500 reaches the caller as the message "HTTP
                    // 204" or "HTTP 500".
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    } else {
                        error = "HTTP " + status;
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    error = e.toString();
                }
                if (error != null) {
                    LogUtil.e("请求失败 " + url + ": " + error);
                }
                // These are copied into final locals so the main-thread Runnable can capture them.
                // Exactly one of the two is non-null when the callback runs.
                final String result = body;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(-1, -1, message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
