package com.teldetro.gamesdk.utils.http;

import com.google.gson.Gson;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request helper that NofApi, DataApi and ThirdApi share.
 */
public class NofHttpUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Gson gson = new Gson();

    /**
     * Posts the params off the main thread. The JSON reply becomes the type given (a String reply
     * is handed on as it is); a refused request becomes onFailure with the server's message.
     */
    public static <T> void post(final String url, final Map<String, String> params, final Type type, final NofHttpCallBack<T> callBack) {
        callBack.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reply = request(url, params);
                    final T result = type == String.class ? (T) reply : gson.<T>fromJson(reply, type);
                    NofSDK.getInstance().runOnMainThread(() -> callBack.onSuccess(result));
                } catch (final Exception e) {
                    NofLogUtils.e("request " + url + " fail:" + e.getMessage());
                    NofSDK.getInstance().runOnMainThread(() -> callBack.onFailure(e));
                }
            }
        });
    }

    /**
     * A POST of the form-encoded params, or a GET when there are none; run off the main thread.
     *
     * @throws IOException with the reply's text when the server answers other than 200
     */
    public static String request(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            String reply = read(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(reply);
            }
            return reply;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        }
    }
}
