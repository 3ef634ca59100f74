/*
 * Static helpers for debug logging, short toasts and sharing a quote's text. shareApp builds its
 * text with shareContent and hands it to the system chooser.
 */
package com.welmeza.quotesforlife.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.welmeza.quotesforlife.R;

public class AppConstants {

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The text that is copied or shared for a quote: the quote without its HTML, then the app's
     * name.
     */
    public static String shareContent(Context context, String quote) {
        // Example: "<b>Be</b> kind." becomes "Be kind.\n\nQuotes for Life" when app_name is
        // "Quotes for Life", as the tests expect.
        return Html.fromHtml(quote).toString().trim() + "\n\n" + context.getString(R.string.app_name);
    }

    public static void shareApp(Context context, String quote) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent(context, quote));
        // Wrapping the intent in a chooser makes the system ask for a target app on every share.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
