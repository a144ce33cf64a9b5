package com.alneno.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.tblnursing_v5.R;
import com.alneno.activities.LoginActivity;
import com.alneno.interfaces.DialogButtonClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the activities, fragments and adapters: input checks, texts for the user
 * out of Volley errors and server answers, dates, fragment navigation, logout and calls.
 */
public class Utils {

    public static boolean isNullOrEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /*
     * Text for a failed request: no connection and time-out have their own; a server's error
     * answer gives its "message", or the "error" of its "messages".
     */
    public static String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "Unable to connect to the server. Please check your internet connection.";
        }
        if (error instanceof TimeoutError) {
            return "The server is taking too long to respond. Please try again.";
        }
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
                JSONObject messages = jsonObject.optJSONObject("messages");
                String message = messages != null ? messages.optString("error") : jsonObject.optString("message");
                if (message.length() > 0) {
                    return message;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "Error occurred. Please try again.";
    }

    /*
     * The success text of a response's "messages", e.g. {"success":"Checked in"} gives
     * "Checked in"; text that is no such object is shown as it is.
     */
    public static String getSucessMessage(String messages) {
        try {
            return new JSONObject(messages).optString("success", messages);
        } catch (JSONException e) {
            return messages;
        }
    }

    /* Now, in the server's form yyyy-MM-dd HH:mm:ss. */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /* A yyyy-MM-dd date, padded or not, in the MM/dd/yyyy form the dashboard shows. */
    public static String dateformatChange(String date) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /* The screens' back icons pop the entry by backStackName. */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId,
                                       Fragment fragment, String tag, String backStackName) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(backStackName)
                .commit();
    }

    /* Back to the login screen in a new task, so back cannot return into the session. */
    public static void logoutUser(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /* Confirms, then opens the dialer with the number, as the passenger list's callUser does. */
    public static void onCallDailog(final String number, final Context context) {
        if (number == null || number.equalsIgnoreCase("null") || number.trim().length() <= 0) {
            DialogHandler.showAlertDialog(context, null, "Error occurred",
                    context.getResources().getString(R.string.ok_text), null, null);
            return;
        }
        DialogHandler.showAlertDialog(context, null, "Call : " + number, "Call",
                context.getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean positiveButton) {
                        if (positiveButton) {
                            Intent callIntent = new Intent(Intent.ACTION_VIEW);
                            callIntent.setData(Uri.parse("tel:" + number.replace("(", "").replace(")", "")));
                            context.startActivity(callIntent);
                        }
                    }
                });
    }
}
