/*
 * Static helpers whose shared state, besides the date patterns, is small. The single loading
 * dialog sits in a static field, so showloading and hideloading can be called from different
 * places. A flag keeps the crash handler from being installed twice. The network and location
 * checks use the application context, so they need no screen.
 */
package com.telderia.foodz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.master.permissionhelper.PermissionHelper;
import com.telderia.foodz.Bookmark;
import com.telderia.foodz.Custom.GPSService;
import com.telderia.foodz.Landing_page;
import com.telderia.foodz.MainActivity;
import com.telderia.foodz.MyApplication;
import com.telderia.foodz.R;
import com.telderia.foodz.Recommendation;
import com.telderia.foodz.RestaurantDetail;
import com.telderia.foodz.Search_list;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: empty checks, network and location state, the one
 * loading dialog, dates from the server and notification ids.
 */
public class Apputil {

    /*The loader shown by showloading, dismissed by hideloading*/
    private static Dialog loadingDialog;
    /**
     * Set by the first report_bug call and never cleared, so later screens install no further
     * handler and crash logs name only the first screen.
     */
    private static boolean bug_reporting;
    /*Server times, e.g. "2018-06-01T18:30:00" (UTC); the first 19 characters are read*/
    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";
    /*Shown date, e.g. "01 Jun 2018, 06:30 PM" (device time zone)*/
    private static final String SHOW_DATE = "dd MMM yyyy, hh:mm a";

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        // Whitespace is not empty: " " returns false.
        return value == null || value.length() == 0;
    }

    public static boolean checkInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Having no connectivity service and having no active network both give false.
        return info != null && info.isConnected();
    }

    /**
     * Tells the user there is no network. Works with any context, from any thread.
     */
    public static void No_network_connection(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A Toast needs a thread with a looper, hence the post to the main one; the
                // application context keeps the toast from holding a screen.
                Toast.makeText(context.getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the one loading dialog over context's window; an earlier one is closed first. Nothing
     * is shown without a context.
     */
    public static void showloading(Context context) {
        // Closing first keeps the static field referring to at most one dialog.
        hideloading();
        if (context == null) {
            return;
        }
        // The context must be able to show windows, such as an Activity; an application context
        // cannot show a dialog.
        loadingDialog = new Dialog(context, R.style.CustomAlertDialog);
        loadingDialog.setContentView(R.layout.dia_loading);
        // Back cannot close the dialog, so every path that shows it, failures included, must call
        // hideloading.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideloading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Dropping the reference lets the dismissed dialog and its screen be collected; with
        // nothing shown, this is all the call does.
        loadingDialog = null;
    }

    public static void FBAppEventsLogger(Context context, String event_name) {
        // A new logger is made for each event.
        AppEventsLogger.newLogger(context).logEvent(event_name);
    }

    /**
     * Logs any crash that follows, with the screen that set this up, before the usual handling.
     */
    public static void report_bug(final Activity activity) {
        if (bug_reporting) {
            return;
        }
        bug_reporting = true;
        final String screen = activity.getClass().getSimpleName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("report_bug", "Crash after " + screen + " in " + thread.getName(), error);
                if (previous != null) {
                    // Passing the crash on keeps the system's usual crash handling; with no
                    // previous handler the crash is only logged.
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /**
     * True when location by GPS or by network is switched on.
     */
    public static boolean GPS_status() {
        LocationManager manager = (LocationManager) MyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The latitude GPSService last found, 0.0 before any.
     */
    public static double getcurrent_latitude(Context context) {
        return GPSService.latitude;
    }

    public static double getcurrent_longitude(Context context) {
        return GPSService.longitude;
    }

    /**
     * Server time to the shown date; text that is not a server time is returned as it is.
     */
    public static String ConvertDateFromServer(String server_date) {
        // Formatters are made on every call because SimpleDateFormat is not thread-safe; the input
        // is read as UTC.
        SimpleDateFormat from = new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH);
        from.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // server_date must not be null. The T is replaced and the text is cut to 19
            // characters, so fractional seconds and a zone suffix are dropped. For example,
            // 18:30:00 UTC then shows as 12:00 AM the next day on a device 5½ hours ahead of UTC.
            String date = server_date.replace('T', ' ');
            return new SimpleDateFormat(SHOW_DATE, Locale.ENGLISH).format(from.parse(date.substring(0, Math.min(19, date.length()))));
        } catch (ParseException e) {
            Log.e("ConvertDateFromServer", "" + e.getMessage());
            return server_date;
        }
    }

    /**
     * A shown date (from ConvertDateFromServer) in epoch milliseconds, 0 when it is not one.
     */
    public static long milliseconds(String shown_date) {
        try {
            // Parsed in the device's time zone, the same zone ConvertDateFromServer formats in, so
            // the instant matches to the minute. SHOW_DATE has already dropped the seconds, so
            // 18:30:45 comes back as 18:30:00.
            return new SimpleDateFormat(SHOW_DATE, Locale.ENGLISH).parse(shown_date).getTime();
        } catch (ParseException e) {
            Log.e("milliseconds", "" + e.getMessage());
            return 0;
        }
    }

    /**
     * A notification id from 10 to 99.
     */
    public static int two_randomnum() {
        // nextInt(90) gives 0 to 89, so the sum spans 10 to 99; two calls can return the same id.
        return 10 + new Random().nextInt(90);
    }

    /**
     * A required update: a dialog that cannot be cancelled and whose only button opens the
     * store page and closes the screen.
     */
    public static void priority_high(final Activity activity, String message) {
        AlertDialog.Builder alert_build = new AlertDialog.Builder(activity);
        alert_build.setTitle(message);
        alert_build.setCancelable(false);
        alert_build.setPositiveButton(activity.getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = activity.getPackageName();
                try {
                    // market: opens the store app; when no app handles it, the web store page
                    // opens instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // The screen closes after either link.
                activity.finish();
            }
        });
        alert_build.create().show();
    }

    /**
     * A permission asked through a host screen is answered to that screen, which hands code 100
     * to the helper it holds: the host now holds this helper.
     */
    public static void permission_host(Context host, PermissionHelper helper) {
        // Each check is separate. A context of any other type keeps no helper, so its permission
        // answers never reach helper.
        if (host instanceof RestaurantDetail) ((RestaurantDetail) host).permissionHelper = helper;
        if (host instanceof Landing_page) ((Landing_page) host).permissionHelper = helper;
        if (host instanceof MainActivity) ((MainActivity) host).permissionHelper = helper;
        if (host instanceof Search_list) ((Search_list) host).permissionHelper = helper;
        if (host instanceof Recommendation) ((Recommendation) host).permissionHelper = helper;
        if (host instanceof Bookmark) ((Bookmark) host).permissionHelper = helper;
    }
}
