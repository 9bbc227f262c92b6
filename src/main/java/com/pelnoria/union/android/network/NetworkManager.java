/*
 * A caller makes one instance per request with the URL and method, fills params and headers, then
 * calls execute. execute runs request() on a new thread and posts either the response text or the
 * thrown exception to the main looper, where, for a non-null callback, exactly one of onSuccess
 * and onFailure is called. request() encodes the same params map into the query string, the form
 * body or the JSON body, and turns any status other than 200 into an IOException, which therefore
 * reaches onFailure.
 */
package com.pelnoria.union.android.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * One HTTP request on a background thread; the result goes to the callback on the main thread.
 * GET puts the params into the query; POST sends them as a form, or as a JSON object when the
 * Content-Type header says application/json. Null values are skipped.
 */
public class NetworkManager {

    public enum NetworkMode {GET, POST}

    private static final String TAG = "NetworkManager";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final NetworkMode mode;
    /**
     * Insertion order is kept, so the encoded form follows the order params were first added;
     * re-adding a key replaces the value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public NetworkManager(String url, NetworkMode mode) {
        this.url = url;
        this.mode = mode;
    }

    public void addParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is dropped, so an earlier value for that key stays and URLEncoder never
            // sees null.
            if (entry.getValue() != null) {
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public void execute(final StringCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Exception error = null;
                try {
                    result = request();
                } catch (Exception e) {
                    Log.e(TAG, "request " + url + " fail " + e);
                    error = e;
                }
                final String r = result;
                final Exception e = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request is still sent; only the result is
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        if (e != null) {
                            callback.onFailure(e);
                        } else {
                            callback.onSuccess(r);
                        }
                    }
                });
            }
        }).start();
    }

    private String request() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // For a="1" and b="x y" the form becomes "a=1&b=x+y", since URLEncoder writes a space
            // as +.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The last header named Content-Type, in any letter case, wins; its value picks JSON
            // or form at the body step.
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
        }
        String target = url;
        if (mode == NetworkMode.GET && form.length() > 0) {
            // Appends with & when the URL already has a query, e.g. "/p?k=v" plus "a=1" gives
            // "/p?k=v&a=1".
            target += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(mode.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (mode == NetworkMode.POST) {
                // JSON is chosen when the type contains application/json, giving e.g. {"a":"1"}
                // with every value as a string; a GET never writes a body.
                String body = contentType.contains("application/json") ? new JSONObject(params).toString() : form.toString();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Only 200 counts as success; any other code, 204 included, goes to onFailure.
            if (code != 200) {
                throw new IOException("HTTP " + code + " " + target);
            }
            InputStream in = conn.getInputStream();
            // The \A delimiter makes the whole stream one token; an empty body yields "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String result = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return result;
        } finally {
            conn.disconnect();
        }
    }
}
