/*
 * Shows the full record for one guest and lets staff call that guest or undo a recorded check-in
 * or check-out. The flow starts in onViewCreated, which reads the selected id and a menu code from
 * the fragment arguments and sets up the action bar and the list. It then shows the cached
 * counters and posts the id to the detail service. The detail response fills a label/value list
 * and stores the id, mobile number and first name in fields. The call and undo buttons read those
 * fields, so they only work once the detail response has arrived. A successful undo then reloads
 * the four counters from the count service.
 */
package com.alneno.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.tblnursing_v5.R;
import com.alneno.adapters.PassengerDetailAdapter;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.PassengerDetailModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.SharedPrefsUtils;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that handles its own clicks: the action bar icons and the three buttons all route
 * through onClick, which dispatches on the view id.
 */
public class PassengerDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Container for the total, checked-in, remaining and checked-out labels; it stays hidden
     * unless cached counts exist when the view is built.
     */
    private LinearLayout countLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView listRecyclerView;
    private PassengerDetailAdapter passengerDetailAdapter;
    /**
     * Rows shown by the recycler view; the list starts empty and gets one row per displayed field
     * when the detail response is parsed.
     */
    private ArrayList<PassengerDetailModel> passengerDetailModels;
    /**
     * Arguments captured in onCreate and read in onViewCreated for the selected id and the menu
     * code.
     */
    private Bundle bundle;

    private Button callBtn, undoArrivalBtn, undoDepartureBtn;
    /**
     * Menu code taken from the arguments; it decides which undo button stays visible.
     */
    private String mCurrentCallMenu;
    /**
     * These fields are null until fetchPassengerDetails succeeds. passengerId and mobileNumber
     * guard the call and undo buttons, and username is set only when the response has a non-blank
     * first name. selectedPassenger is the id sent to the detail service.
     */
    private String mobileNumber = null, isArrival = null, isDeparture = null, passengerId = null, username = null, selectedPassenger;
    private TextView totalCountLabel, checkInCountLabel, reaminingCountLabel, checkOutCountLabel;

    public PassengerDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here so that onViewCreated can use them after the view exists.
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_passenger_detail, container, false);
    }

    /**
     * Sets up the view in order: action bar, count labels, arguments, list, buttons, counters,
     * then the network fetch. The fetch comes last because its response writes into the adapter
     * list created here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The action bar custom view is replaced first so the title and the back and logout icons
        // are wired before any network work starts.
        setActionBar();

        countLayout = view.findViewById(R.id.fpd_count_layout);
        // Hidden by default; displayCountLayout makes it visible only when the cached count object
        // is non-empty.
        countLayout.setVisibility(View.GONE);

        totalCountLabel = view.findViewById(R.id.fpd_total_count_txt);
        checkInCountLabel = view.findViewById(R.id.fpd_arrival_count_txt);
        reaminingCountLabel = view.findViewById(R.id.fml_remaining_count_txt);
        checkOutCountLabel = view.findViewById(R.id.fpd_depature_count_txt);

        // mCurrentCallMenu is read only when selected_passenger is present in the same bundle, so
        // both keys are expected together.
        if (bundle != null) {
            if (bundle.containsKey("selected_passenger")) {
                selectedPassenger = bundle.getString("selected_passenger");
                mCurrentCallMenu = bundle.getString("mCurrentCallMenu");
            }
        }

        // The list passed to the adapter is the same object that the detail response appends rows
        // to before calling notifyDataSetChanged.
        passengerDetailModels = new ArrayList<>();
        listRecyclerView = view.findViewById(R.id.fpd_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listRecyclerView.setLayoutManager(linearLayoutManager);
        passengerDetailAdapter = new PassengerDetailAdapter(getActivity(), passengerDetailModels);
        listRecyclerView.setAdapter(passengerDetailAdapter);

        undoArrivalBtn = view.findViewById(R.id.fpd_undo_arrival_btn);
        undoArrivalBtn.setOnClickListener(this);

        undoDepartureBtn = view.findViewById(R.id.fpd_undo_departure_btn);
        undoDepartureBtn.setOnClickListener(this);

        callBtn = view.findViewById(R.id.fpd_call_btn);
        callBtn.setOnClickListener(this);

        // Menu code "2" hides the undo arrival button, and codes "0" and "1" hide undo departure.
        // Any other code leaves both buttons visible. The comparison ignores case.
        if (mCurrentCallMenu.equalsIgnoreCase("2")) {
            undoArrivalBtn.setVisibility(View.GONE);
        } else if (mCurrentCallMenu.equalsIgnoreCase("0") || mCurrentCallMenu.equalsIgnoreCase("1")) {
            undoDepartureBtn.setVisibility(View.GONE);
        }

        // Fills the counters from the cached count response before the detail request starts, so
        // they show without waiting for the network.
        displayCountLayout();

        // Starts the asynchronous detail request; the list stays empty until its response arrives.
        fetchPassengerDetails(selectedPassenger); // Get passenger

    }

    /**
     * Copies the four counters from the count response cached in shared preferences into the
     * labels. It returns without showing the layout when nothing is cached, the object is empty,
     * or the view is not built.
     */
    private void displayCountLayout() {
        JSONObject jsonObject = SharedPrefsUtils.getCountResponse(getActivity());
        // A null or empty cached object leaves countLayout hidden, as set in onViewCreated.
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }

        // The labels belong to the view, so there is nothing to fill before onViewCreated has
        // bound them.
        if (countLayout == null)
            return;

        // Visibility is set before parsing, so a missing key still leaves the layout visible with
        // whatever text the labels already had.
        countLayout.setVisibility(View.VISIBLE);

        try {
            // All four keys are read before any label is set; if one key is missing, getString
            // throws and no label changes.
            String total = jsonObject.getString("Total");
            String checkIn = jsonObject.getString("CheckIn");
            String checkOut = jsonObject.getString("CheckOut");
            String remaining = jsonObject.getString("Remaining");

            // A JSON null comes through getString as the text "null" and is shown as "-"; any
            // other value, including an empty string, is shown as is.
            if (total.equalsIgnoreCase("null")) {
                totalCountLabel.setText("-");
            } else {
                totalCountLabel.setText(total);
            }

            if (checkIn.equalsIgnoreCase("null")) {
                checkInCountLabel.setText("-");
            } else {
                checkInCountLabel.setText(checkIn);
            }

            if (remaining.equalsIgnoreCase("null")) {
                reaminingCountLabel.setText("-");
            } else {
                reaminingCountLabel.setText(remaining);
            }

            if (checkOut.equalsIgnoreCase("null")) {
                checkOutCountLabel.setText("-");
            } else {
                checkOutCountLabel.setText(checkOut);
            }

        } catch (JSONException e) {
            // A missing counter key is only logged; the labels keep their layout defaults.
            e.printStackTrace();
        }
    }

    /*
     * Get Single Guest Details Web Service
     * */
    private void fetchPassengerDetails(String selectedPassenger) {

        // Posts the guest id and the selected data type as a JSON body to the detail endpoint
        // under BASE_URL. The response becomes rows whose set and order depend on which data type
        // is selected.
        String requestUrl = TblConstants.BASE_URL + "detail";

        // Request body fields: data_id carries the guest id passed in, and data_type comes from
        // the shared constants.
        HashMap<String, String> paramsData = new HashMap<>();
        paramsData.put("data_id", selectedPassenger);
        paramsData.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);

        // Check internet connectivity
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {

            // The progress dialog is shown only when a request is actually sent; both listeners
            // dismiss it unless the fragment has already been detached.
            ProgressHandler.getDefault().showProgressDialog(getActivity());

            // The JSONObject built from the map becomes the POST body; the response is a single
            // object describing the guest.
            JsonObjectRequest detailRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, new JSONObject(paramsData),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                            // Once the fragment is detached there is no activity for dialogs or
                            // resources, so the response is dropped.
                            if (getActivity() == null)
                                return;

                            ProgressHandler.getDefault().dismissDialog();

                            try {

                                // These four keys are read with getString, which throws if a key
                                // is absent. The catch below then shows the parse error dialog and
                                // no rows are displayed. The values are kept for the call and undo
                                // buttons.
                                passengerId = jsonObject.getString("id");
                                mobileNumber = jsonObject.getString("mobile");
                                isArrival = jsonObject.getString("is_arrival");
                                isDeparture = jsonObject.getString("is_departure");

                                // username is taken only when the first name has a non-space
                                // character, so callUser falls back to the number-only message
                                // otherwise.
                                if (jsonObject.has("firstname") && jsonObject.getString("firstname") != null
                                        && jsonObject.getString("firstname").trim().length() > 0) {
                                    username = jsonObject.getString("firstname");
                                }

                                // Every data type starts with this row; optString gives an empty
                                // string when the key is absent.
                                passengerDetailModels.add(new PassengerDetailModel("Start Date", jsonObject.optString("startdate")));

                                // The row layout is chosen by comparing
                                // TblConstants.DATATYPE_SELECTED_NAME with four labels, ignoring
                                // case. If none matches, the list holds only the Start Date row.
                                if (TblConstants.DATATYPE_SELECTED_NAME.equalsIgnoreCase(TblConstants.Nursing_Lable)) {

                                    // Plain fields use optString, so a missing key shows as an
                                    // empty value and a JSON null shows as the text "null".
                                    passengerDetailModels.add(new PassengerDetailModel("First Name", jsonObject.optString("firstname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Last Name", jsonObject.optString("lastname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Shift", jsonObject.optString("shift")));
                                    passengerDetailModels.add(new PassengerDetailModel("Is Moved", jsonObject.optString("is_moved")));
                                    passengerDetailModels.add(new PassengerDetailModel("Hub Hotel", jsonObject.optString("hub_hotel")));
                                    passengerDetailModels.add(new PassengerDetailModel("Room Number", jsonObject.optString("hub_hotel_room_number")));
                                    passengerDetailModels.add(new PassengerDetailModel("Facility Assigned", jsonObject.optString("facility_assigned")));
                                    passengerDetailModels.add(new PassengerDetailModel("Department", jsonObject.optString("department")));
                                    passengerDetailModels.add(new PassengerDetailModel("Mobile", jsonObject.optString("mobile")));
                                    passengerDetailModels.add(new PassengerDetailModel("Email", jsonObject.optString("email")));

                                    // The KP ID row is added only when the value has a non-space
                                    // character; otherwise it is omitted rather than shown empty.
                                    if (jsonObject.has("kp_nuid") && jsonObject.getString("kp_nuid") != null
                                            && jsonObject.getString("kp_nuid").trim().length() > 0) {
                                        passengerDetailModels.add(new PassengerDetailModel("KP ID", jsonObject.getString("kp_nuid")));
                                    }

                                    // The check-in row is skipped when the key is missing or holds
                                    // JSON null, which optString returns as "null".
                                    if (jsonObject.has("checkin") && jsonObject.optString("checkin") != null
                                            && !jsonObject.optString("checkin").equalsIgnoreCase("null")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Check In", jsonObject.optString("checkin")));
                                    }

                                    // arrivaldate is re-formatted from year-month-day to
                                    // month/day/year with a time part. A date-only value parses to
                                    // midnight, so the shown text ends in 00:00:00. If parsing
                                    // fails, parseDateFormat returns null and the row's value is
                                    // null.
                                    if (jsonObject.has("arrivaldate") && jsonObject.optString("arrivaldate") != null
                                            && !jsonObject.optString("arrivaldate").equalsIgnoreCase("null")) {
                                        String arrivalDate = parseDateFormat("yyyy-MM-dd", jsonObject.optString("arrivaldate"));
                                        passengerDetailModels.add(new PassengerDetailModel("Arrival Date", arrivalDate));
                                    }

                                    // These rows are always added in this order, whatever their
                                    // content.
                                    passengerDetailModels.add(new PassengerDetailModel("Driving Facility", jsonObject.optString("driving_to_facility")));
                                    passengerDetailModels.add(new PassengerDetailModel("Driver Flyer", jsonObject.optString("driver_flyer")));
                                    passengerDetailModels.add(new PassengerDetailModel("Orientation Date", jsonObject.optString("orientationdate")));
                                    passengerDetailModels.add(new PassengerDetailModel("Orientation Session", jsonObject.optString("orientation_session")));
                                    passengerDetailModels.add(new PassengerDetailModel("Employee Id", jsonObject.optString("employee_id")));

                                    // arrive_date is handled like arrivaldate: skipped when
                                    // missing or null, otherwise re-formatted with the date-only
                                    // pattern.
                                    if (jsonObject.has("arrive_date") && jsonObject.optString("arrive_date") != null
                                            && !jsonObject.getString("arrive_date").equalsIgnoreCase("null")) {
                                        String arriveDate = parseDateFormat("yyyy-MM-dd", jsonObject.optString("arrive_date"));
                                        passengerDetailModels.add(new PassengerDetailModel("Arrive Date", arriveDate));
                                    }

                                    // Only the exact text "0" maps to No; every other value,
                                    // including "1", "null" or an empty string, shows Yes.
                                    if (jsonObject.getString("is_arrival").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "Yes"));
                                    }

                                    // The row is added only when arrival_datetime exists and is
                                    // not JSON null. The all-zero timestamp text is shown as "-"
                                    // instead of being parsed, and any other value is re-formatted
                                    // to month/day/year plus time.
                                    if (jsonObject.has("arrival_datetime") && jsonObject.optString("arrival_datetime") != null
                                            && !jsonObject.optString("arrival_datetime").equalsIgnoreCase("null")) {

                                        // The all-zero timestamp is matched as text before
                                        // parsing, so it becomes "-" rather than being sent
                                        // through SimpleDateFormat.
                                        if (!jsonObject.optString("arrival_datetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String arrivalDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("arrival_datetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", arrivalDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", "-"));
                                        }
                                    }

                                    // This row is added even when no check-in time row was added
                                    // above.
                                    passengerDetailModels.add(new PassengerDetailModel("Checked In Executive ID", jsonObject.optString("arrival_executiveid")));

                                    // Same rule as check-in: "0" shows No and anything else shows
                                    // Yes.
                                    if (jsonObject.getString("is_departure").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "Yes"));
                                    }

                                    // The departure timestamp follows the same three cases as the
                                    // arrival one: no row, "-" for the all-zero value, or a
                                    // re-formatted date and time.
                                    if (jsonObject.has("departuredatetime") && jsonObject.optString("departuredatetime") != null
                                            && !jsonObject.optString("departuredatetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("departuredatetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String departureDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("departuredatetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", departureDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", "-"));
                                        }
                                    }

                                    // In this layout the date field is parsed with the full
                                    // date-time pattern. The other three layouts show date raw
                                    // under "Date & Time".
                                    if (jsonObject.has("date") && jsonObject.optString("date") != null
                                            && !jsonObject.optString("date").equalsIgnoreCase("null")) {
                                        String dateSimple = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("date"));
                                        passengerDetailModels.add(new PassengerDetailModel("Date", dateSimple));
                                    }

                                    // The note row appears only when the note has non-space text;
                                    // the other layouts always add a Note row.
                                    if (jsonObject.has("note") && jsonObject.getString("note") != null
                                            && jsonObject.getString("note").trim().length() > 0) {
                                        passengerDetailModels.add(new PassengerDetailModel("Note", jsonObject.getString("note")));
                                    }
                                } else if (TblConstants.DATATYPE_SELECTED_NAME.equalsIgnoreCase(TblConstants.Arrival_Lable)) {

                                    // This layout begins with the employee id and travel fields,
                                    // then the check-in and check-out rows, and ends with the
                                    // moved flag, the raw date and the note.
                                    passengerDetailModels.add(new PassengerDetailModel("Employee Id", jsonObject.optString("employee_id")));
                                    passengerDetailModels.add(new PassengerDetailModel("First Name", jsonObject.optString("firstname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Last Name", jsonObject.optString("lastname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Fly Drive", jsonObject.optString("fly_drive")));
                                    passengerDetailModels.add(new PassengerDetailModel("Airline", jsonObject.optString("airline")));
                                    passengerDetailModels.add(new PassengerDetailModel("Initial Departure Airport", jsonObject.optString("initial_departure_airport")));
                                    passengerDetailModels.add(new PassengerDetailModel("Flight", jsonObject.optString("flight")));
                                    passengerDetailModels.add(new PassengerDetailModel("Last Leg", jsonObject.optString("last_leg")));
                                    passengerDetailModels.add(new PassengerDetailModel("Last Leg Flight", jsonObject.optString("last_leg_flight")));
                                    passengerDetailModels.add(new PassengerDetailModel("Arrival Time", jsonObject.optString("arrival_time")));
                                    passengerDetailModels.add(new PassengerDetailModel("Arrival Airport", jsonObject.optString("arrival_airport")));
                                    passengerDetailModels.add(new PassengerDetailModel("Email", jsonObject.optString("email")));
                                    passengerDetailModels.add(new PassengerDetailModel("Mobile", jsonObject.optString("mobile")));
                                    passengerDetailModels.add(new PassengerDetailModel("Returnee", jsonObject.optString("returnee")));
                                    passengerDetailModels.add(new PassengerDetailModel("Totel Pre Assignment", jsonObject.optString("totel_pre_assignment")));

                                    // Check-in and check-out flags follow the same "0" means No
                                    // rule as the first layout.
                                    if (jsonObject.getString("is_arrival").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "Yes"));
                                    }

                                    // Timestamp rows here use the same missing, null and all-zero
                                    // handling as above.
                                    if (jsonObject.has("arrival_datetime") && jsonObject.optString("arrival_datetime") != null
                                            && !jsonObject.optString("arrival_datetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("arrival_datetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String arrivalDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("arrival_datetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", arrivalDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", "-"));
                                        }
                                    }

                                    if (jsonObject.getString("is_departure").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "Yes"));
                                    }

                                    if (jsonObject.has("departuredatetime") && jsonObject.optString("departuredatetime") != null
                                            && !jsonObject.optString("departuredatetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("departuredatetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String departureDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("departuredatetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", departureDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", "-"));
                                        }
                                    }

                                    // These three rows are always added using optString, so
                                    // missing keys show as empty values.
                                    passengerDetailModels.add(new PassengerDetailModel("Is Moved", jsonObject.optString("is_moved")));
                                    passengerDetailModels.add(new PassengerDetailModel("Date & Time", jsonObject.optString("date")));
                                    passengerDetailModels.add(new PassengerDetailModel("Note", jsonObject.optString("note")));
                                } else if (TblConstants.DATATYPE_SELECTED_NAME.equalsIgnoreCase(TblConstants.Orientation_Lable)) {

                                    // This layout shows orientation fields, then the same check-in
                                    // and check-out rows as the layout above, in the same order.
                                    passengerDetailModels.add(new PassengerDetailModel("Employee Id", jsonObject.optString("employee_id")));
                                    passengerDetailModels.add(new PassengerDetailModel("First Name", jsonObject.optString("firstname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Last Name", jsonObject.optString("lastname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Orn Hotel Room Combined", jsonObject.optString("orn_hotel_room_combined")));
                                    passengerDetailModels.add(new PassengerDetailModel("Return Nurse", jsonObject.optString("return_nurse")));
                                    passengerDetailModels.add(new PassengerDetailModel("Email", jsonObject.optString("email")));
                                    passengerDetailModels.add(new PassengerDetailModel("Mobile", jsonObject.optString("mobile")));
                                    passengerDetailModels.add(new PassengerDetailModel("Driving Facility", jsonObject.optString("driving_to_facility")));
                                    passengerDetailModels.add(new PassengerDetailModel("Orientation Date", jsonObject.optString("orientationdate")));
                                    passengerDetailModels.add(new PassengerDetailModel("Orientation Session", jsonObject.optString("orientation_session")));

                                    // is_arrival is known to exist here because it was read with
                                    // getString at the top of the listener.
                                    if (jsonObject.getString("is_arrival").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "Yes"));
                                    }

                                    // The arrival timestamp row follows the same three cases: no
                                    // row, "-", or a re-formatted date and time.
                                    if (jsonObject.has("arrival_datetime") && jsonObject.optString("arrival_datetime") != null
                                            && !jsonObject.optString("arrival_datetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("arrival_datetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String arrivalDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("arrival_datetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", arrivalDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", "-"));
                                        }
                                    }

                                    if (jsonObject.getString("is_departure").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "Yes"));
                                    }

                                    if (jsonObject.has("departuredatetime") && jsonObject.optString("departuredatetime") != null
                                            && !jsonObject.optString("departuredatetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("departuredatetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String departureDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("departuredatetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", departureDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", "-"));
                                        }
                                    }

                                    // The closing rows match the layout above: moved flag, raw
                                    // date and note.
                                    passengerDetailModels.add(new PassengerDetailModel("Is Moved", jsonObject.optString("is_moved")));
                                    passengerDetailModels.add(new PassengerDetailModel("Date & Time", jsonObject.optString("date")));
                                    passengerDetailModels.add(new PassengerDetailModel("Note", jsonObject.optString("note")));
                                } else if (TblConstants.DATATYPE_SELECTED_NAME.equalsIgnoreCase(TblConstants.Departure_Lable)) {

                                    // The departure layout shows hotel and flight fields. Its
                                    // timestamp rows come before the Yes/No check-in and check-out
                                    // flags, unlike the other three layouts.
                                    passengerDetailModels.add(new PassengerDetailModel("First Name", jsonObject.optString("firstname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Last Name", jsonObject.optString("lastname")));
                                    passengerDetailModels.add(new PassengerDetailModel("Hotel", jsonObject.optString("hotel")));
                                    passengerDetailModels.add(new PassengerDetailModel("Room Number", jsonObject.optString("room_no")));
                                    passengerDetailModels.add(new PassengerDetailModel("Mobile", jsonObject.optString("mobile")));
                                    passengerDetailModels.add(new PassengerDetailModel("Airline", jsonObject.optString("airline")));
                                    passengerDetailModels.add(new PassengerDetailModel("Airline Departure Time", jsonObject.optString("airline_departure_time")));

                                    // The check-in time row is placed before the raw date and the
                                    // departure time.
                                    if (jsonObject.has("arrival_datetime") && jsonObject.optString("arrival_datetime") != null
                                            && !jsonObject.optString("arrival_datetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("arrival_datetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String arrivalDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("arrival_datetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", arrivalDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked In Date&Time", "-"));
                                        }
                                    }

                                    // The date field is shown unparsed here, as optString returns
                                    // it.
                                    passengerDetailModels.add(new PassengerDetailModel("Date & Time", jsonObject.optString("date")));
                                    passengerDetailModels.add(new PassengerDetailModel("Departure Time", jsonObject.optString("departure_time")));

                                    if (jsonObject.has("departuredatetime") && jsonObject.optString("departuredatetime") != null
                                            && !jsonObject.optString("departuredatetime").equalsIgnoreCase("null")) {

                                        if (!jsonObject.optString("departuredatetime").equalsIgnoreCase("0000-00-00 00:00:00")) {
                                            String departureDateTime = parseDateFormat("yyyy-MM-dd HH:mm:ss", jsonObject.optString("departuredatetime"));
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", departureDateTime));
                                        } else {
                                            passengerDetailModels.add(new PassengerDetailModel("Checked Out Date&Time", "-"));
                                        }
                                    }

                                    // The Yes/No flags close the list in this layout, just before
                                    // the note.
                                    if (jsonObject.getString("is_arrival").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked In", "Yes"));
                                    }

                                    if (jsonObject.getString("is_departure").equalsIgnoreCase("0")) {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "No"));
                                    } else {
                                        passengerDetailModels.add(new PassengerDetailModel("Is Checked Out", "Yes"));
                                    }

                                    passengerDetailModels.add(new PassengerDetailModel("Note", jsonObject.optString("note")));
                                }

                                // The adapter is told about the new rows once, after all rows for
                                // the chosen layout have been appended.
                                passengerDetailAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // This catch takes any exception from parsing or row building, not
                                // only JSONException, and shows one generic parse error dialog.
                                e.printStackTrace();
                                DialogHandler.showAlertDialog(getActivity(), null,
                                        "Error occurred while parsing response", getActivity().getResources().getString(R.string.ok_text),
                                        null, new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean positiveButton) {
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in the success path, a detached fragment ignores the result.
                    if (getActivity() == null)
                        return;
                    ProgressHandler.getDefault().dismissDialog();
                    // The dialog shows the message from Utils.getErrorMessage. The positive button
                    // retries, and the negative button just closes it.
                    DialogHandler.showAlertDialog(getActivity(), null, Utils.getErrorMessage(error),
                            getActivity().getResources().getString(R.string.try_again_text),
                            getActivity().getResources().getString(R.string.cancel_text),
                            new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {
                            if (positiveButton) {
                                // The retry uses the method parameter, which the anonymous class
                                // captures, so it re-requests the same id even if the field
                                // changes later.
                                fetchPassengerDetails(selectedPassenger);
                            }
                        }
                    });
                }
            }) {
                // Every detail request sends the Basic authorization value from TblConstants and
                // declares the body as UTF-8 JSON.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", TblConstants.basicAuth);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            // Requests go through the single shared queue held by TblApplication; the listeners
            // run when the queue delivers a result.
            TblApplication.getInstance().addToReqQueue(detailRequest);
        } else {
            // When offline, no request is sent and no progress dialog is shown; the dialog only
            // has an OK button, so there is no automatic retry.
            DialogHandler.showAlertDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.internet_not_available),
                    getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean positiveButton) {
                }
            });
        }
    }


    /*
     * Action Bar Setup Method
     * */
    private void setActionBar() {

        // Assumes the host activity is an AppCompatActivity with a support action bar; the cast
        // and the calls below depend on that.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The text-based custom layout replaces the action bar content. The title, back icon and
        // logout icon are all looked up inside it.
        actionBar.setCustomView(R.layout.action_bar_text_based);

        TextView titleTxt = actionBar.getCustomView().findViewById(R.id.abtb_screen_label_txt);
        titleTxt.setText("Guest Details");

        // Back Icon
        ImageView backIcon = actionBar.getCustomView().findViewById(R.id.abtb_back_icon);
        // The back icon is made visible because it is not visible by default in this layout. Its
        // clicks go to onClick, which pops this fragment.
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);

        // The logout icon also routes through this fragment's onClick.
        ImageView logoutIcon = actionBar.getCustomView().findViewById(R.id.abtb_logout_icon);
        logoutIcon.setOnClickListener(this);

        // Only the custom view is shown; the standard home, up and logo elements are switched off
        // so they do not overlap it.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

    }

    /**
     * A single handler serves both action bar icons and the three buttons, dispatching on the
     * clicked view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.abtb_back_icon:
                // Pops the back stack entry named by TAG_PASSENGER_DETAIL_FRAGMENT and everything
                // above it. This needs the transaction that showed this fragment to have used that
                // name.
                getActivity().getSupportFragmentManager().popBackStack(TblConstants.TAG_PASSENGER_DETAIL_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.abtb_logout_icon:
                // Logout is handled entirely by Utils.logoutUser with the host activity.
                Utils.logoutUser(getActivity());
                break;

            // Calling needs both the guest id and the mobile number. Each must be non-null, not
            // the text "null" in any case, and not blank after trimming. Before the detail
            // response arrives both are null, so the button only shows the error dialog.
            case R.id.fpd_call_btn:
                if (passengerId == null || passengerId.equalsIgnoreCase(null) || passengerId.equalsIgnoreCase("null") || passengerId.trim().length() <= 0
                        || mobileNumber == null || mobileNumber.equalsIgnoreCase(null) || mobileNumber.equalsIgnoreCase("null") || mobileNumber.trim().length() <= 0) {
                    DialogHandler.showAlertDialog(getActivity(), null,
                            "Error occurred", getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
                } else {
                    callUser();
                }
                break;

            case R.id.fpd_undo_arrival_btn:
                // Undo arrival checks only the guest id, since the request needs no phone number;
                // it uses the same null, "null" and blank checks.
                if (passengerId == null || passengerId.equalsIgnoreCase(null) || passengerId.equalsIgnoreCase("null") || passengerId.trim().length() <= 0) {
                    DialogHandler.showAlertDialog(getActivity(), null,
                            "Error occurred", getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
                } else {
                    undoArrivalWebService();
                }
                break;
            case R.id.fpd_undo_departure_btn:
                // Undo departure uses the same id check as undo arrival before sending its
                // request.
                if (passengerId == null || passengerId.equalsIgnoreCase(null) || passengerId.equalsIgnoreCase("null") || passengerId.trim().length() <= 0) {
                    DialogHandler.showAlertDialog(getActivity(), null,
                            "Error occurred", getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
                } else {
                    undoDepartureWebService();
                }
                break;
        }

    }

    /*
     * Call End User
     * */
    private void callUser() {

        // Builds the confirmation text, naming the guest when a non-blank first name was stored
        // and otherwise showing only the number.
        String message;
        if (username != null && username.trim().length() > 0) {
            message = "Call : " + username + " on " + mobileNumber;
        } else {
            message = "Call Passenger : " + mobileNumber;
        }

        DialogHandler.showAlertDialog(getActivity(), null, message, "Call", getActivity().getResources().getString(R.string.cancel_text),
                new DialogButtonClickListener() {
            @Override
            public void setOnDialogButtonClickListener(boolean positiveButton) {

                // Only the positive button starts the call; cancel just closes the dialog.
                if (positiveButton) {
                    // call passenger
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    // Parentheses are removed before building the tel: URI; spaces, dashes and
                    // plus signs stay. ACTION_VIEW hands the number to an app that shows it,
                    // rather than placing the call directly as ACTION_CALL would.
                    callIntent.setData(Uri.parse("tel:" + mobileNumber.replace("(", "").replace(")", "")));
                    startActivity(callIntent);
                }
            }
        });
    }

    /*
     * Undo Arrival Web service
     * */

    private void undoArrivalWebService() {

        // The connectivity check comes before the progress dialog, so when offline the method
        // returns without showing it.
        if (!InternetConnectivty.isNetworkAvailable(getActivity())) {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean positiveButton) {

                }
            });
            return;
        }

        // Shown before the request; each listener dismisses it once the fragment is still
        // attached.
        ProgressHandler.getDefault().showProgressDialog(getActivity());

        // The guest id and the logged-in user id are sent as query parameters on the undo arrival
        // endpoint.
        String requestUrl = "https://tbl-api.example/tblv1/tblapi/undo_arrival.php?id=" + passengerId + "&userid=" + TblConstants.LOGIN_USER_ID;

        // With a null request body, this Volley JsonObjectRequest constructor sends a GET. The
        // reply is expected to be a JSON object with a status field.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A detached fragment drops the reply, as in the other listeners.
                if (getActivity() == null)
                    return;

                ProgressHandler.getDefault().dismissDialog();

                try {

                    // A reply without a status field is treated as a failure and offers a retry.
                    if (response != null && response.has("status")) {

                        // A status of SUCCESS, in any letter case, triggers a counter refresh and
                        // a confirmation dialog. The detail rows are not reloaded here.
                        if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                            // callCountService shows its own progress dialog and updates the four
                            // counter labels when its reply arrives.
                            callCountService();
                            DialogHandler.showAlertDialog(getActivity(), null, "Undo action Successfully.",
                                    getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {
                                }
                            });

                        } else {
                            // Any other status offers Try Again, which re-runs the whole undo,
                            // connectivity check included, with the same stored id.
                            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.error_occurred),
                                    getActivity().getResources().getString(R.string.try_again_text), getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                    if (positiveButton) {
                                        undoArrivalWebService();
                                    }
                                }
                            });
                        }
                    } else {
                        // A missing status gets the same retry dialog as a non-success status.
                        DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.error_occurred),
                                getActivity().getResources().getString(R.string.try_again_text), getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean positiveButton) {

                                if (positiveButton) {
                                    undoArrivalWebService();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // getString on status can throw only if the value cannot be read as text. The
                    // same retry dialog is offered.
                    DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.error_occurred),
                            getActivity().getResources().getString(R.string.try_again_text), getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                            if (positiveButton) {
                                undoArrivalWebService();
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() == null)
                    return;

                ProgressHandler.getDefault().dismissDialog();

                // Network and server errors show only an OK button here, unlike the detail
                // request, which offers a retry.
                DialogHandler.showAlertDialog(getActivity(), null,
                        getActivity().getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean positiveButton) {


                    }
                });
            }
        });

        // Queued on the shared application queue like the detail request.
        TblApplication.getInstance().addToReqQueue(jsonObjectRequest);

    }

    /*
     *  Undo Departure Web service
     * */
    private void undoDepartureWebService() {

        // Mirrors undoArrivalWebService step for step, but calls the undo departure endpoint and
        // retries into this method.
        if (!InternetConnectivty.isNetworkAvailable(getActivity())) {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean positiveButton) {

                }
            });
            return;
        }

        ProgressHandler.getDefault().showProgressDialog(getActivity());

        // The same id and user id query parameters go to the undo departure endpoint.
        String requestUrl = "https://tbl-api.example/tblv1/tblapi/undo_departure.php?id=" + passengerId + "&userid=" + TblConstants.LOGIN_USER_ID;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (getActivity() == null)
                    return;

                ProgressHandler.getDefault().dismissDialog();

                try {

                    if (response != null && response.has("status")) {

                        // On SUCCESS, in any case, the counters are refreshed and a confirmation
                        // is shown, as in undo arrival.
                        if (response.getString("status").equalsIgnoreCase("SUCCESS")) {
                            callCountService();
                            DialogHandler.showAlertDialog(getActivity(), null, "Undo action Successfully.",
                                    getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {
                                }
                            });

                        } else {
                            // A non-success status offers a retry of the departure undo.
                            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.error_occurred),
                                    getActivity().getResources().getString(R.string.try_again_text), getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                    if (positiveButton) {
                                        undoDepartureWebService();
                                    }
                                }
                            });
                        }
                    } else {
                        DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.error_occurred),
                                getActivity().getResources().getString(R.string.try_again_text), getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean positiveButton) {

                                if (positiveButton) {
                                    undoDepartureWebService();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A read failure on status also offers the departure undo retry.
                    DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.error_occurred),
                            getActivity().getResources().getString(R.string.try_again_text), getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                            if (positiveButton) {
                                undoDepartureWebService();
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() == null)
                    return;

                ProgressHandler.getDefault().dismissDialog();

                // Transport errors end with an OK-only dialog and no retry.
                DialogHandler.showAlertDialog(getActivity(), null,
                        getActivity().getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean positiveButton) {


                    }
                });
            }
        });

        TblApplication.getInstance().addToReqQueue(jsonObjectRequest);

    }

    /**
     * Re-formats a date string from the given input pattern into month/day/year with a 24-hour
     * time. Returns null if parsing fails. For example, a value matching "yyyy-MM-dd" parses to
     * midnight, so the output ends with "00:00:00". DateFormat.parse reads from the start of the
     * text and ignores anything after the matched pattern.
     */
    public String parseDateFormat(String inputPattern, String time) {

        String outputPattern = "MM/dd/yyyy HH:mm:ss";
        // Both formatters use the default locale and time zone, so the parsed fields are written
        // back out in the same zone.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        // str stays null unless both parsing and formatting succeed, so callers get null for input
        // that does not match the pattern.
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            // A parse failure is only logged; the caller receives null and still adds the row with
            // that value.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Call service to get counter values
     */
    public void callCountService() {

        // As in the undo methods, being offline shows an OK-only dialog and skips the progress
        // dialog and the request.
        if (!InternetConnectivty.isNetworkAvailable(getActivity())) {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean positiveButton) {
                }
            });
            return;
        }

        // Called right after an undo succeeds, so this dialog appears while the success
        // confirmation is being shown.
        ProgressHandler.getDefault().showProgressDialog(getActivity());

        // The event id and date selected elsewhere in the app are sent as query parameters. The
        // reply is a JSON array of counter objects.
        String requestUrl = "https://tbl-api.example/tblv1/tblapi/tblcount.php?shipid=" + TblConstants.SELECTED_EVENT_ID + "&date=" + TblConstants.SELECTED_DATE;

        // JsonArrayRequest with only a URL and listeners sends a GET.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                if (getActivity() == null)
                    return;

                ProgressHandler.getDefault().dismissDialog();

                // An empty or null array is reported as a parse error and leaves the labels
                // unchanged.
                if (response != null && response.length() > 0) {

                    //set values
                    try {

                        // Only the first element of the array is used; any further elements are
                        // ignored.
                        JSONObject jsonObject = response.getJSONObject(0);

                        // All four values are read before any label changes, so a missing key
                        // throws into the catch and leaves every label as it was. The labels are
                        // updated directly. countLayout visibility and the cached count in shared
                        // preferences are not touched.
                        String total = jsonObject.getString("Total");
                        String checkIn = jsonObject.getString("CheckIn");
                        String checkOut = jsonObject.getString("CheckOut");
                        String remaining = jsonObject.getString("Remaining");

                        // The text "null", in any case, becomes "-"; any other value, including
                        // "0", is shown as is.
                        if (total.equalsIgnoreCase(null) || total.equalsIgnoreCase("null")) {
                            totalCountLabel.setText("-");
                        } else {
                            totalCountLabel.setText(total);
                        }

                        if (checkIn.equalsIgnoreCase(null) || checkIn.equalsIgnoreCase("null")) {
                            checkInCountLabel.setText("-");
                        } else {
                            checkInCountLabel.setText(checkIn);
                        }

                        if (remaining.equalsIgnoreCase(null) || remaining.equalsIgnoreCase("null")) {
                            reaminingCountLabel.setText("-");
                        } else {
                            reaminingCountLabel.setText(remaining);
                        }

                        if (checkOut.equalsIgnoreCase(null) || checkOut.equalsIgnoreCase("null")) {
                            checkOutCountLabel.setText("-");
                        } else {
                            checkOutCountLabel.setText(checkOut);
                        }

                    } catch (JSONException e) {
                        // A missing counter key is only logged; the user sees no dialog in this
                        // case.
                        e.printStackTrace();
                    }

                } else {
                    // Reached when the server returns an empty or null array.
                    DialogHandler.showAlertDialog(getActivity(), null,
                            "Error occurred while parsing data", "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() == null)
                    return;

                ProgressHandler.getDefault().dismissDialog();

                // Transport errors show a generic OK-only dialog with no retry.
                DialogHandler.showAlertDialog(getActivity(), null,
                        getActivity().getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean positiveButton) {
                    }
                });
            }
        });

        // Queued on the shared application queue; the labels update only when the listener runs.
        TblApplication.getInstance().addToReqQueue(jsonArrayRequest);
    }
}
