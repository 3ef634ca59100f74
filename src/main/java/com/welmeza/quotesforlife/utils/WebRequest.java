/*
 * Performs a form-encoded HTTP POST off the main thread and delivers the raw response text back on
 * the main thread. The caller's context shows an optional progress dialog. A new Thread encodes
 * the form, writes it and reads the reply. A Handler bound to the main looper then dismisses the
 * dialog and runs the callback, so callbacks may touch views.
 */
package com.welmeza.quotesforlife.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class WebRequest {

    /**
     * POSTs the params as a form to the url on a thread of its own, and hands the body of the
     * response to the callback on the main thread. A failed call is logged and not handed on.
     */
    public static void WebServiceCall(Context context, final String url, final Map<String, String> params,
                                      boolean showDialog, String message, final Callback callback) {
        // The dialog is shown here, before the thread starts, on the caller's thread.
        final ProgressDialog dialog = showDialog ? ProgressDialog.show(context, null, message) : null;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // Example: a map of cat_id=1 and last_item_id=0 gives
                        // "cat_id=1&last_item_id=0", with pairs in the map's iteration order. The
                        // separator is added only once the form is non-empty.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // With output enabled, HttpURLConnection sends the request as a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    // The "\\A" delimiter makes next() return the whole stream as one token. An
                    // empty body gives "" through hasNext instead of throwing. An HTTP error
                    // status makes getInputStream throw an IOException, which is caught below.
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    body = scanner.hasNext() ? scanner.next() : "";
                    scanner.close();
                } catch (IOException e) {
                    AppConstants.showLog("WebRequest", url + ": " + e);
                }
                // A final copy is needed for the inner Runnable; null here means the call failed.
                final String response = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed both on success and after an IOException.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (response != null) {
                            callback.run(response);
                        }
                    }
                });
            }
        }).start();
    }
}
