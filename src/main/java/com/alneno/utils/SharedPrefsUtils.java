package com.alneno.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for all shared preference related tasks.
 * Note: This class should be initialized with static reference instead of constructors.
 */

@SuppressWarnings("WeakerAccess")
public class SharedPrefsUtils {

    private static final String KEY_SHARED_PREFS = "application_preferences";

    private static final String KEY_EVENT_LIST = "key_event_list";
    private static final String KEY_COUNT_RESPONSE = "key_count_response";


    /**
     * To get application shared preferences.
     *
     * @param context Application context
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(KEY_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void setEventList(Context context, JSONArray eventList) {
        String jsonString = eventList.toString();
        getPrefs(context).edit().putString(KEY_EVENT_LIST, jsonString).apply();
    }

    /*
     * Returns the stored event list, or null if none is stored or it cannot be parsed.
     */
    public static JSONArray getEventList(Context context) {
        String jsonString = getPrefs(context).getString(KEY_EVENT_LIST, null);
        if (jsonString != null && jsonString.trim().length() > 0) {
            try {
                return new JSONArray(jsonString);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static void setCountResponse(Context context, JSONObject eventList) {
        String jsonString = eventList.toString();
        getPrefs(context).edit().putString(KEY_COUNT_RESPONSE, jsonString).apply();
    }

    /*
     * Returns the stored count response, or null if none is stored or it cannot be parsed.
     */
    public static JSONObject getCountResponse(Context context) {
        String jsonString = getPrefs(context).getString(KEY_COUNT_RESPONSE, null);
        if (jsonString != null && jsonString.trim().length() > 0) {
            try {
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static void setFingerPrintStatus(Context context, boolean status) {
        getPrefs(context).edit().putBoolean("fingerstatus", status).apply();
    }

    public static Boolean getFingerPrintStatus(Context context) {
        return getPrefs(context).getBoolean("fingerstatus", false);
    }

    public static void setUserName(Context context, String userid) {
        getPrefs(context).edit().putString("userid", userid).apply();
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString("userid","");
    }

    public static void setUserPwd(Context context, String userpwd) {
        getPrefs(context).edit().putString("Userpwd", userpwd).apply();
    }

    public static String getUserPwd(Context context) {
        return getPrefs(context).getString("Userpwd","");
    }

}
