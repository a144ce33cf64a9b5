/*
 * Holds app-wide settings and shared state as public static fields. Some are fixed response
 * strings and fragment tags. The rest are mutable fields that any class can read and reassign to
 * pass the current selections and the logged-in user between screens. These values live only in
 * process memory and start again as null or their initial strings each time the class is loaded.
 */
package com.alneno.utils;

import com.alneno.fragments.MainLandingFragment;
import com.alneno.fragments.MoveEventFragment;
import com.alneno.fragments.PassengerDetailFragment;
import com.alneno.fragments.PassengerListFragment;
import com.alneno.fragments.SettingFragment;
import com.alneno.fragments.UnitListFragment;

public class TblConstants {

    public static String BASE_URL = "https://api.reservations.example/api/";

    public static String basicAuth = "";

    /**
     * Two strings named as successful login responses: a word and the text form of a boolean.
     */
    public static final String LOGIN_RESP_SUCCESS = "success";
    public static final String LOGIN_RESP_SUCCESS_NEW = "true";

    /**
     * Each tag equals the simple class name of its fragment, for example "MainLandingFragment", so
     * the tag changes if that class is renamed.
     */
    public static final String TAG_MAIN_LANDING_FRAGMENT = MainLandingFragment.class.getSimpleName();

    public static final String TAG_PASSENGER_DETAIL_FRAGMENT = PassengerDetailFragment.class.getSimpleName();
    public static final String TAG_PASSENGER_LIST_FRAGMENT = PassengerListFragment.class.getSimpleName();
    public static final String TAG_UNIT_LIST_FRAGMENT = UnitListFragment.class.getSimpleName();
    public static final String TAG_MOVE_EVENT_FRAGMENT = MoveEventFragment.class.getSimpleName();

    public static final String TAG_SETTING_FRAGMENT = SettingFragment.class.getSimpleName();

    /**
     * Selection fields start as null, so readers must handle the case where nothing has been
     * selected yet.
     */
    public static String SELECTED_DATE = null;
    public static String SELECTED_HUB_ID = null;
    public static String SELECTED_DEPAERTURETIME_ID = null;
    public static String SELECTED_EVENT_ID = null;
    public static String SELECTED_EVENT_PHONE = null;
    public static String SELECTED_SHIP_IMAGE = null;

    public static String SHIP_SELECTED_NAME = null;
    public static String HUB_SELECTED_NAME = null;
    public static String HOTEL_SELECTED_NAME = null;
    public static String DEPARTUREBYHOTEL_SELECTED_NAME = null;
    public static String DATATYPE_SELECTED_NAME = null;
    public static String CUSTOMER_SELECTED_NAME = null;
    public static String CUSTOMER_SELECTED_ID = null;

    /**
     * Starts at 0, since an int static with no initializer takes its default.
     */
    public static int SELECTED_SPINNER_POSITION;
    public static String SELECTED_DATATYPE_NAME = "";

    public static String LOGIN_USER_ID = null;
    public static String SELECTED_LOGIN_USER_ID = null;
    public static String LOGIN_USER_TYPE = null;
    public static String LOGIN_USER_FNAME = null;
    public static String LOGIN_USER_LNAME = null;
    public static String LOGIN_CUSTOMER_LIST = null;

    public static String SHIP_TYPE_ID = "id";
    public static String SHIP_TYPE_NAME = "shipname";
    public static String SHIP_TYPE_SHORT_NAME = "shipshortname";
    public static String SHIP_TYPE_IMAGE = "image";

    public static String SELECT_DATABASE_Lable = "Select Datatype";

    /**
     * Display labels for four schedule types. The matching lowercase values below follow the same
     * order.
     */
    public static String Nursing_Lable = "Clinician Schedule";
    public static String Arrival_Lable = "Arrival Schedule";
    public static String Orientation_Lable = "Orientation Schedule";
    public static String Departure_Lable = "Departure Schedule";

    public static String Nursing_Lable_VALUE = "nursing";
    public static String Arrival_Lable_VALUE = "arrival";
    public static String Orientation_Lable_VALUE = "orientation";
    public static String Departure_Lable_VALUE = "departure";
}
