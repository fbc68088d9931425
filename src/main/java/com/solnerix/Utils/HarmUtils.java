package com.solnerix.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solnerix.Activity.DisplayMapWithRadiusActivity;
import com.solnerix.Activity.LoginActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Activity.RouteSelectionActivity;
import com.solnerix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: opening screens, dialogs, toasts, the progress dialog,
 * distances and sharing a picture of the screen.
 */
public class HarmUtils {

    private static final String TAG = "HarmUtils";
    private static final double EARTH_RADIUS_MILES = 3958.8;

    private static ProgressDialog mProgressDialog;

    public static void openActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Opens cls as the only screen of a new task, so back leaves the app from there.
     */
    public static void openActivityAndClearPreviousStack(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens cls, reusing it and dropping the screens above it if it is already open. The caller
     * stays open only when keepCurrent is true.
     */
    public static void OpenActivityBoolean(Activity activity, Class<?> cls, boolean keepCurrent) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        if (!keepCurrent) {
            activity.finish();
        }
    }

    /**
     * Back from a screen: opens the screen that leads to it and closes the caller. Codes: 1 home,
     * 2 route selection, 3 proximity map, 5 and 8 login.
     */
    public static void onBackPressed(Activity activity, int code) {
        Class<?> cls;
        switch (code) {
            case 2:
                cls = RouteSelectionActivity.class;
                break;
            case 3:
                cls = DisplayMapWithRadiusActivity.class;
                break;
            case 5:
            case 8:
                cls = LoginActivity.class;
                break;
            default:
                cls = MainActivity.class;
                break;
        }
        OpenActivityBoolean(activity, cls, false);
    }

    /**
     * Called when no server address is set: says whether the device is offline or the server is
     * unknown, then goes back to the home screen, which sets the address.
     */
    public static void CheckInternet(final Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        String message;
        if (networkInfo != null && networkInfo.isConnected()) {
            message = "Server isn't responding. Please try again.";
        } else {
            message = "No internet connection. Please check your connection and try again.";
        }
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        openActivityAndClearPreviousStack(activity, MainActivity.class);
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Shown when a call to the server failed (no connection or an unreadable answer).
     */
    public static void failureMessage(Activity activity) {
        showInformationDialog(activity, activity, "Unable to connect to the server. Please check your internet connection and try again.");
    }

    public static void showInformationDialog(Activity activity, Context context, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks before logging out; on yes the login and the user data are cleared and home opens.
     */
    public static void LogOutDialog(final Activity activity, Context context, final PreferenceHelper preferenceHelper) {
        new AlertDialog.Builder(context)
                .setTitle("Log Out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        preferenceHelper.putIsLogin(false);
                        preferenceHelper.putUserId("");
                        preferenceHelper.putUserName("");
                        preferenceHelper.putUserEmail("");
                        preferenceHelper.putUserPassword("");
                        preferenceHelper.putOTP("");
                        preferenceHelper.putAction("");
                        openActivityAndClearPreviousStack(activity, MainActivity.class);
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * One progress dialog at a time: a dialog still showing is closed before the new one opens.
     */
    public static void showSimpleProgressDialog(Activity activity) {
        removeSimpleProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The activity that showed it is already gone.
            Log.e(TAG, e.toString());
        }
        mProgressDialog = null;
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows message as a toast just below view; verticalMargin is a fraction of the screen height.
     */
    public static void showErrorToastMessage(Activity activity, float verticalMargin, String message, View view) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        toast.setGravity(Gravity.TOP | Gravity.START, location[0], location[1] + view.getHeight());
        toast.setMargin(0, verticalMargin);
        toast.show();
    }

    /**
     * Great circle distance in miles from (fromLat, fromLng) to the stop at (toLat, toLng), shown
     * in textView, e.g. "12.3 Miles".
     */
    public static void DistanceAPI(Context context, double fromLat, double fromLng, String toLat, String toLng, TextView textView) {
        double lat1 = Math.toRadians(fromLat);
        double lat2 = Math.toRadians(Double.parseDouble(toLat));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(toLng) - fromLng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double miles = 2 * EARTH_RADIUS_MILES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        textView.setText(String.format(Locale.US, "%.1f Miles", miles));
    }

    /**
     * Draws the window that holds view into a bitmap.
     */
    public static Bitmap getScreenShot(View view, Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, rootView.getWidth()), Math.max(1, rootView.getHeight()), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves bitmap as a PNG in the app's cache folder "pictures" (named by Manager.API_KEY_FILE, or
     * the time), closes the progress dialog and offers the file to share as a content: URI of the
     * FileProvider declared in the manifest. Returns the file, or null when it could not be written.
     */
    public static File store(Bitmap bitmap, Activity activity) {
        File dir = new File(activity.getCacheDir(), "pictures");
        dir.mkdirs();
        String name = Manager.API_KEY_FILE.isEmpty()
                ? new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date())
                : Manager.API_KEY_FILE;
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            removeSimpleProgressDialog();
            showToast("Unable to save the picture", activity);
            return null;
        }
        removeSimpleProgressDialog();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.solnerix.fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
        return file;
    }
}
