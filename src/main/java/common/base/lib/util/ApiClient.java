/*
 * Sends form-encoded POST requests and returns the reply body as text. post runs request on a
 * shared cached thread pool, then posts the result to the main looper so the listener can touch
 * views. request itself blocks and works from any background thread. Every failure, whether a
 * status other than 200 or any exception, becomes an empty string, so callers can't tell an error
 * from an empty body.
 */
package common.base.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.base.lib.listener.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to the backend off the main thread and hands the reply body back on the main
 * thread.
 */
public class ApiClient {
    /**
     * Shared across the app; MoreAppsAdapter also runs logo downloads here. A cached pool creates
     * threads as needed and reuses idle ones.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiClient(Context context) {
        this.context = context;
    }

    public void post(final String url, final List<String> keys, final List<String> values, final Map<String, String> headers,
                     final String key, final ResponseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String body = request(url, keys, values, headers, key);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(body);
                    }
                });
            }
        });
    }

    public static String request(String url, List<String> keys, List<String> values, Map<String, String> headers, String key) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are paired by index, so values needs at least as many items as keys;
            // a null value is sent empty. Keys [a, b] with values ["x y", null] give a=x+y&b=.
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) form.append('&');
                form.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(values.get(i) == null ? "" : values.get(i), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The key argument goes out as a header named Key.
            connection.setRequestProperty("Key", key);
            // Map headers are set after Key, so a map entry named Key replaces it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, even 201 or 204, yields an empty string.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until end of stream, then decodes the whole body as UTF-8 at
            // once, so a multi-byte character split across chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
