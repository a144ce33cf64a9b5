/*
 * Drives a dashboard where the user picks a customer, a data type and, depending on the type, a
 * hub and event, an event, or a hotel and departure time, then sees total, arrival, remaining and
 * departure counts for a chosen date. Choices cascade through spinner listeners: the customer
 * rebuilds the data type list, the data type shows its cards and requests the first dependent
 * list, and each response rebinds a spinner whose listener requests the next level until
 * callCountService posts the counter query. Selections live in static TblConstants fields, which
 * the request bodies read when sent.
 */
package com.alneno.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.tblnursing_v5.R;
import com.bumptech.glide.Glide;
import com.alneno.activities.LoginActivity;
import com.alneno.adapters.CustomerSpinAdapter;
import com.alneno.adapters.DatatTypeAdapter;
import com.alneno.adapters.DepartureByHotelSpinAdapter;
import com.alneno.adapters.EventTypeSpinAdapter;
import com.alneno.adapters.HotelSpinAdapter;
import com.alneno.adapters.HubSpinAdapter;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.CustomerListModel;
import com.alneno.models.DataTypeListModel;
import com.alneno.models.EventListModel;
import com.alneno.models.HotelListModel;
import com.alneno.models.HubListModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.SharedPrefsUtils;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the check-in, check-out, view-all and move-event buttons
 * share one onClick, which tells them apart by view id. The calendar icon uses listBtnListener
 * instead, so it never reaches that switch.
 */
public class MainLandingFragment extends Fragment  implements View.OnClickListener{

    /**
     * The four count labels are written by callCountService from the counter response, and
     * customerSelectedListener resets them to "0" when the customer changes.
     */
    private TextView selectedDateLabel, selectedDateVal, totalTxt, arrivalTxt, remainingTxt, departureTxt,tvFullName,tvEventSpinnerTitle;
    private LinearLayout filterByDate, mainLayout,llCustomerSpinnerLayout;
    private Button checkInBtn, checkOutBtn, viewAllBtn, moveEvent;
    private ImageView shipImage, calendarIcon;
    private Spinner eventSelectionSpinner, hubSelectionSpinner, hotelSelectionSpinner, departureSelectionSpinner,datatypeSelectionSpinner ,customerSelectionSpinner;
    /**
     * mSelectedEvent holds the name of the last event picked in either event listener and stays
     * empty until then. onClick reads it to decide whether a user whose LOGIN_USER_TYPE is not "1"
     * may open the move-event screen.
     */
    String mSelectedEvent = "", mSelectedEventName = "";
    private EventTypeSpinAdapter eventTypeSpinAdapter;
    private DatatTypeAdapter dataTypeAdapter;
    private DepartureByHotelSpinAdapter departureByHotelSpinAdapter;
    private HubSpinAdapter hubSpinAdapter;
    private HotelSpinAdapter hotelSpinAdapter;
    private CustomerSpinAdapter customerSpinAdapter;
    /**
     * The model lists below are created once in onViewCreated. Each response clears and refills
     * the same list object in place and then builds a new adapter over it.
     */
    private ArrayList<EventListModel> eventListModelArrayList;
    private ArrayList<DataTypeListModel> dataTypeListModels;
    private ArrayList<CustomerListModel> customerListModelArrayList;
    private ArrayList<HubListModel> hubListModelArrayList;
    private ArrayList<HotelListModel> hotelListModelArrayList;
    /**
     * Departure times reuse HotelListModel, filled with only an id and a time by
     * callWebServiceForSpinnerDepartureByHotel.
     */
    private ArrayList<HotelListModel> departureByHotelListModelArrayList;
    /**
     * Set in onCreate to today's date in MM/dd/yyyy form, the display counterpart of the
     * yyyy-MM-dd value stored in SELECTED_DATE.
     */
    private String formattedDateDisplay;
    /**
     * These cards wrap the hub, event, hotel and departure time spinners. DataTypeSelectedListener
     * hides all four and then shows the ones the chosen data type needs.
     */
    private CardView cardHub,cardEvent,cardHotel,cardDepartureTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every new instance of this fragment resets the shared date to today, so a date picked
        // earlier does not survive a fresh dashboard.
        super.onCreate(savedInstanceState);

        Calendar c = Calendar.getInstance();
        // This pattern zero-pads month and day, while onDateSet builds the same field without
        // padding. Both forms reach the server as event_date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy");

        String formattedDate = df.format(c.getTime());
        formattedDateDisplay = displayFormat.format(c.getTime());
        TblConstants.SELECTED_DATE = formattedDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_landing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The custom action bar view is replaced on every view creation, so its click handlers are
        // wired again each time.
        setActionBar();

        mainLayout = view.findViewById(R.id.fml_main_layout);
        llCustomerSpinnerLayout = view.findViewById(R.id.llCustomerSpinnerLayout);
        filterByDate = view.findViewById(R.id.fml_filter_by_date_layout);
        eventSelectionSpinner = view.findViewById(R.id.fml_spinner);
        customerSelectionSpinner = view.findViewById(R.id.fml_spinner_customer);
        hubSelectionSpinner = view.findViewById(R.id.fml_spinner_hub);
        datatypeSelectionSpinner = view.findViewById(R.id.datatype_spinner);
        hotelSelectionSpinner = view.findViewById(R.id.fml_spinner_hotel);
        departureSelectionSpinner = view.findViewById(R.id.fml_spinner_DepartureTime);
        // The lists are created before any spinner is bound or any request is sent. The listeners
        // and response callbacks clear and index into them, so they must not be null by then.
        // dataTypeListModels is created separately, in callDataTypeSpinner.
        eventListModelArrayList = new ArrayList<>();
        customerListModelArrayList = new ArrayList<>();
        hubListModelArrayList = new ArrayList<>();
        hotelListModelArrayList = new ArrayList<>();
        departureByHotelListModelArrayList = new ArrayList<>();
        cardHub = view.findViewById(R.id.cardHub);
        cardEvent = view.findViewById(R.id.cardEvent);
        cardHotel = view.findViewById(R.id.cardHotel);
        cardDepartureTime = view.findViewById(R.id.cardDepartureTime);

        // onResume and onDateSet update the date label only while this layout is visible, so it is
        // made visible before either of them can run.
        filterByDate.setVisibility(View.VISIBLE);

        tvFullName = view.findViewById(R.id.tvFullName);
        // The greeting reads the login names from static fields, so it shows whatever they held
        // when the view was built.
        tvFullName.setText("Hello, "+ TblConstants.LOGIN_USER_FNAME+" "+TblConstants.LOGIN_USER_LNAME);

        selectedDateLabel = view.findViewById(R.id.fml_selected_date_label);
        selectedDateVal = view.findViewById(R.id.fml_selected_date);
        tvEventSpinnerTitle = view.findViewById(R.id.tvEventSpinnerTitle);

        totalTxt = view.findViewById(R.id.fml_total_count_txt);
        arrivalTxt = view.findViewById(R.id.fml_arrival_count_txt);
        remainingTxt = view.findViewById(R.id.fml_remaining_count_txt);
        departureTxt = view.findViewById(R.id.fml_depature_count_txt);

        shipImage = view.findViewById(R.id.fml_ship_img);
        calendarIcon = view.findViewById(R.id.fml_calendar_icon);
        // The calendar icon gets its own listener, which opens the date picker instead of going
        // through onClick.
        calendarIcon.setOnClickListener(listBtnListener);

        viewAllBtn = view.findViewById(R.id.fml_view_tocheckin_btn);
        viewAllBtn.setOnClickListener(this);

        checkInBtn = view.findViewById(R.id.fml_check_in_btn);
        checkInBtn.setOnClickListener(this);

        checkOutBtn = view.findViewById(R.id.fml_check_out_btn);
        checkOutBtn.setOnClickListener(this);

        moveEvent = view.findViewById(R.id.fml_move_event_btn);
        moveEvent.setOnClickListener(this);

        llCustomerSpinnerLayout.setVisibility(View.VISIBLE);

        //Loading Customer List Dropdown
        loadCustomerList(TblConstants.LOGIN_CUSTOMER_LIST);


    }

    @Override
    public void onResume() {
        super.onResume();

        // When the user returns to the dashboard, the label is rebuilt from SELECTED_DATE through
        // Utils.dateformatChange, so a date picked earlier stays on screen even though the picker
        // wrote a different format.
        if (filterByDate != null && filterByDate.getVisibility() == View.VISIBLE) {
            selectedDateVal.setText(Utils.dateformatChange(TblConstants.SELECTED_DATE));
        }
        // The ship image is hidden on every resume. loadShipImage makes it visible again only when
        // it receives a non-empty image name.
        shipImage.setVisibility(View.GONE);
    }

    /**
     * Asks the server for the logo of SELECTED_EVENT_ID and hands the "image" value of the first
     * array element to loadShipImage. Offline it returns at once without a dialog.
     */
    private void fetchShipImage(){
        if (!InternetConnectivty.isNetworkAvailable(getActivity()))
            return;

        ProgressHandler.getDefault().showProgressDialog(getActivity(), "Please wait...");
        String requestUrl = "https://ships.example/tblapi/logo.php?shipid="+TblConstants.SELECTED_EVENT_ID;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        ProgressHandler.getDefault().dismissDialog();
                        // An empty or null array leaves the image as it was. So does a first
                        // element without an "image" key.
                        if (response != null && response.length() > 0){
                            try {
                                JSONObject jsonObject = response.getJSONObject(0);
                                if (jsonObject.has("image")){
                                    loadShipImage(jsonObject.getString("image"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed on both the success and the error path, so
                // neither one leaves it open.
                ProgressHandler.getDefault().dismissDialog();
                shipImage.setVisibility(View.GONE);
            }
        });

        TblApplication.getInstance().addToReqQueue(jsonArrayRequest);
    }

    /**
     * Opens a date picker that starts on today's date, not on SELECTED_DATE. The chosen date then
     * refreshes the counts through onDateSet.
     */
    private void showdatepicker(){           /////Display Datepicker

        // The calendar only supplies the picker's starting year, month and day. The chosen values
        // come back as arguments to onDateSet.
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date =
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear counts from zero, hence the +1. Nothing is zero-padded:
                        // monthOfYear 2 with dayOfMonth 5 stores year-3-5 rather than year-03-05.
                        TblConstants.SELECTED_DATE = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                        if (filterByDate != null && filterByDate.getVisibility() == View.VISIBLE) {
                            // Writes the label directly as month/day/year, for example 3/5/year
                            // for the same pick, bypassing Utils.dateformatChange.
                            selectedDateVal.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                            // Position 0 is the placeholder entry, which has no data type to
                            // count, so only a real data type selection refreshes the counts for
                            // the new date. Departure times belong to a date, so for a chosen
                            // hotel they are loaded again, and the time chosen then counts.
                            HotelListModel hotel = (HotelListModel) hotelSelectionSpinner.getSelectedItem();
                            if (datatypeSelectionSpinner.getSelectedItemPosition() != 0) {
                                if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE)
                                        && hotel != null && !hotel.getId().equalsIgnoreCase("all")) {
                                    callWebServiceForSpinnerDepartureByHotel(hotel.getId());
                                } else {
                                    callCountService();
                                }
                            }
                        }
                    }

                };

        // The dialog reports back through the date listener built above; cancelling it changes
        // nothing.
        new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Kept as a field so the calendar icon's clicks open the date picker without passing through
     * onClick.
     */
    private View.OnClickListener listBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showdatepicker();
        }
    };

    /**
     * Builds the data type list fresh on every call. It has five fixed entries: a placeholder at
     * position 0, whose name and key are both SELECT_DATABASE_Lable, then Nursing, Arrival,
     * Orientation and Departure. The listener is attached before setSelection, so the restored
     * position is what DataTypeSelectedListener acts on.
     */
    public void callDataTypeSpinner() {
        datatypeSelectionSpinner.setVisibility(View.VISIBLE);
        dataTypeListModels = new ArrayList<DataTypeListModel>();
        dataTypeListModels.add(new DataTypeListModel(TblConstants.SELECT_DATABASE_Lable, TblConstants.SELECT_DATABASE_Lable));
        dataTypeListModels.add(new DataTypeListModel(TblConstants.Nursing_Lable, TblConstants.Nursing_Lable_VALUE));
        dataTypeListModels.add(new DataTypeListModel(TblConstants.Arrival_Lable, TblConstants.Arrival_Lable_VALUE));
        dataTypeListModels.add(new DataTypeListModel(TblConstants.Orientation_Lable, TblConstants.Orientation_Lable_VALUE));
        dataTypeListModels.add(new DataTypeListModel(TblConstants.Departure_Lable, TblConstants.Departure_Lable_VALUE));
        dataTypeAdapter = new DatatTypeAdapter(getActivity(),
                android.R.layout.simple_list_item_1, dataTypeListModels);
        datatypeSelectionSpinner.setAdapter(dataTypeAdapter);
        datatypeSelectionSpinner.setOnItemSelectedListener(DataTypeSelectedListener);
        // Restores the type whose display name matches DATATYPE_SELECTED_NAME. getIndexDataType
        // falls back to 0, the placeholder, when nothing matches, and DataTypeSelectedListener
        // ignores position 0.
        datatypeSelectionSpinner.setSelection(getIndexDataType(datatypeSelectionSpinner, TblConstants.DATATYPE_SELECTED_NAME));
    }

    /**
     * Bound to the event spinner for the Orientation data type. It stores the event's name, id and
     * position and refreshes the counts. It does not touch SELECTED_EVENT_PHONE or
     * SELECTED_SHIP_IMAGE, which keep whatever an earlier hub-based selection set.
     */
    private AdapterView.OnItemSelectedListener EventByCustomerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            EventListModel eventTypeSpinnerVO = eventTypeSpinAdapter.getItem(position);
            TblConstants.SHIP_SELECTED_NAME = eventTypeSpinnerVO.getEventname();
            mSelectedEvent = eventTypeSpinnerVO.getEventname();
            Log.d(LoginActivity.class.getSimpleName(), "Spinner Selected : " + eventTypeSpinnerVO.getId());

            // SELECTED_EVENT_ID must be set before callCountService, because the count body reads
            // it when the request is sent.
            TblConstants.SELECTED_EVENT_ID = eventTypeSpinnerVO.getId();
            TblConstants.SELECTED_SPINNER_POSITION = position;

            callCountService();


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Bound to the event spinner for the Nursing data type, after a hub is chosen. It stores the
     * same fields as EventByCustomerSelectedListener, plus the event's phone and image, and then
     * refreshes the counts.
     */
    private AdapterView.OnItemSelectedListener EventTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            EventListModel eventTypeSpinnerVO = eventTypeSpinAdapter.getItem(position);
            TblConstants.SHIP_SELECTED_NAME = eventTypeSpinnerVO.getEventname();
            mSelectedEvent = eventTypeSpinnerVO.getEventname();
            Log.d(LoginActivity.class.getSimpleName(), "Spinner Selected : " + eventTypeSpinnerVO.getId());
            TblConstants.SELECTED_EVENT_ID = eventTypeSpinnerVO.getId();
            TblConstants.SELECTED_EVENT_PHONE = eventTypeSpinnerVO.getPhone();
            TblConstants.SELECTED_SHIP_IMAGE = eventTypeSpinnerVO.getImage();
            TblConstants.SELECTED_SPINNER_POSITION = position;

            callCountService();


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Position 0, the placeholder, is ignored and leaves the stored type, the cards and the counts
     * as they were. Any other position stores both the display name, which is used to restore the
     * spinner, and the key value, which is sent as data_type and drives the branches in
     * callCountService.
     */
    private AdapterView.OnItemSelectedListener DataTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                DataTypeListModel dataTypeListVO = dataTypeListModels.get(position);
                TblConstants.DATATYPE_SELECTED_NAME = dataTypeListVO.getName();
                TblConstants.SELECTED_DATATYPE_NAME = dataTypeListVO.getKeyvalue();
                // Everything is hidden first, so switching from Departure to Orientation does not
                // leave the hotel cards showing. Each branch below then shows only what its type
                // needs.
                moveEvent.setVisibility(View.GONE);
                cardHub.setVisibility(View.GONE);
                cardEvent.setVisibility(View.GONE);
                cardHotel.setVisibility(View.GONE);
                cardDepartureTime.setVisibility(View.GONE);

                // Nursing goes through hub, then event, then count. Orientation goes through
                // event, then count. Departure goes through hotel, then departure time, then
                // count. Any other key, such as Arrival, counts at once without extra ids.
                if (dataTypeListVO.getKeyvalue().equals(TblConstants.Nursing_Lable_VALUE)) {
                    moveEvent.setVisibility(View.VISIBLE);
                    cardHub.setVisibility(View.VISIBLE);
                    cardEvent.setVisibility(View.VISIBLE);
                    callWebServiceForSpinnerHUB(TblConstants.CUSTOMER_SELECTED_ID);

                } else if (dataTypeListVO.getKeyvalue().equals(TblConstants.Orientation_Lable_VALUE)) {
                    cardEvent.setVisibility(View.VISIBLE);
                    callWebServiceForSpinnerEventByCustomer(TblConstants.CUSTOMER_SELECTED_ID);

                } else if (dataTypeListVO.getKeyvalue().equals(TblConstants.Departure_Lable_VALUE)) {
                    cardHotel.setVisibility(View.VISIBLE);
                    cardDepartureTime.setVisibility(View.VISIBLE);
                    callWebServiceForSpinnerHotel(TblConstants.CUSTOMER_SELECTED_ID);

                } else {
                    moveEvent.setVisibility(View.GONE);
                    cardHub.setVisibility(View.GONE);
                    cardEvent.setVisibility(View.GONE);
                    callCountService();

                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Compares the newly chosen customer id with the stored one. On the first load, while
     * CUSTOMER_SELECTED_ID is still null, nothing is reset and the stored data type is restored.
     * Switching from one customer to another clears the dependent ids, zeroes the counts and
     * returns the data type to the placeholder.
     */
    private AdapterView.OnItemSelectedListener customerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            boolean isLoad = false;
            String mCurrent = TblConstants.CUSTOMER_SELECTED_ID;
            String mSelected = customerListModelArrayList.get(position).getId();
            if (mCurrent != null && !mCurrent.equalsIgnoreCase(mSelected))
            {
                isLoad = true;
                // Rebuilds the date label from SELECTED_DATE, the same way onResume does.
                selectedDateVal.setText(Utils.dateformatChange(TblConstants.SELECTED_DATE));
                cardEvent.setVisibility(View.GONE);
                cardHub.setVisibility(View.GONE);
                cardHotel.setVisibility(View.GONE);
                cardDepartureTime.setVisibility(View.GONE);
                // These ids are cleared so that a later count request for the new customer cannot
                // send the old customer's hub, event or departure time.
                TblConstants.SELECTED_DEPAERTURETIME_ID = "";
                TblConstants.SELECTED_HUB_ID = "";
                TblConstants.SELECTED_EVENT_ID = "";
                totalTxt.setText("0");
                arrivalTxt.setText("0");
                remainingTxt.setText("0");
                departureTxt.setText("0");
            }
            // The name is stored on every selection. getIndexCustomer matches on it to restore
            // this customer the next time loadCustomerList runs.
            TblConstants.CUSTOMER_SELECTED_NAME = customerListModelArrayList.get(position).getCustomername();
            shipImage.setVisibility(View.GONE);
            // The hub and event spinners are hidden on every selection. Their cards are hidden
            // only on a customer change, inside the block above.
            hubSelectionSpinner.setVisibility(View.GONE);
            eventSelectionSpinner.setVisibility(View.GONE);
            // The new id is stored only after the comparison above, which needs the old value.
            TblConstants.CUSTOMER_SELECTED_ID = customerListModelArrayList.get(position).getId();
            callDataTypeSpinner();
            if (isLoad)
            {
                // Overrides the type restored by callDataTypeSpinner, so after a customer change
                // nothing loads until the user picks a data type.
                datatypeSelectionSpinner.setSelection(0);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Stores the hub's name and id and loads that hub's events. The event spinner is hidden until
     * callWebServiceForSpinnerEventByHub shows it again.
     */
    private AdapterView.OnItemSelectedListener hubSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The name is read from the list and the id from the adapter. Both point at the same
            // list, so they describe the same hub.
            TblConstants.HUB_SELECTED_NAME = hubListModelArrayList.get(position).getHub();
            HubListModel hubSpinnerVO = hubSpinAdapter.getItem(position);
            eventSelectionSpinner.setVisibility(View.GONE);
            TblConstants.SELECTED_HUB_ID = hubSpinnerVO.getId();
            callWebServiceForSpinnerEventByHub(hubSpinnerVO.getId());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Stores the hotel's name and loads its departure times for the shared date. A hotel id of
     * "all" clears the departure list instead of sending a request.
     */
    private AdapterView.OnItemSelectedListener hotelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TblConstants.HOTEL_SELECTED_NAME = hotelListModelArrayList.get(position).getHotel();
            HotelListModel hotelSpinnerVO = hotelSpinAdapter.getItem(position);
            callWebServiceForSpinnerDepartureByHotel(hotelSpinnerVO.getId());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * The last link of the Departure chain. It stores the chosen time's name and id, which becomes
     * departure_time_id in the count body, and then refreshes the counts.
     */
    private  AdapterView.OnItemSelectedListener DepartureTimeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            HotelListModel departTimeSpinnerVO = departureByHotelSpinAdapter.getItem(position);
            TblConstants.DEPARTUREBYHOTEL_SELECTED_NAME = departTimeSpinnerVO.getTime();
            TblConstants.SELECTED_DEPAERTURETIME_ID = departTimeSpinnerVO.getId();

            callCountService();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Posts the current selection to the counter endpoint and fills the four count labels. Offline
     * it shows an alert and returns before showing any progress dialog. Every request carries
     * event_date, data_type and customer_id; the data type adds event_id and hub_id for Nursing,
     * departure_time_id for Departure, and event_id for Orientation.
     */
    private void callCountService(){
        if (!InternetConnectivty.isNetworkAvailable(getActivity())){
            DialogHandler.showAlertDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });

            return;
        }

        ProgressHandler.getDefault().showProgressDialog(getActivity());
        String requestUrl = TblConstants.BASE_URL + "counter";

        if (InternetConnectivty.isNetworkAvailable(getActivity())){

            ProgressHandler.getDefault().showProgressDialog(getActivity());
            StringRequest counterRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ProgressHandler.getDefault().dismissDialog();

                            try {
                                // The response is expected to be a JSON array whose first element
                                // holds the counts. For an empty array optJSONObject returns null,
                                // toString then throws, and the outer catch shows the parse error
                                // dialog.
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject = jsonArray.optJSONObject(0);
                                if (jsonObject.toString().length() > 0){
                                    // The whole object is saved before the fields are read, so it
                                    // is stored even if a field below is missing.
                                    SharedPrefsUtils.setCountResponse(getActivity(), jsonObject);
                                    try {
                                        // getString throws JSONException for a missing key. The
                                        // inner catch only logs it, so labels set before that
                                        // point keep their new values and the rest keep their old
                                        // ones. A JSON null reads back here as the text "null",
                                        // which the checks below show as "-".
                                        String total = jsonObject.getString("Total");
                                        String checkIn = jsonObject.getString("CheckIn");
                                        String checkOut = jsonObject.getString("CheckOut");
                                        String remaining = jsonObject.getString("Remaining");

                                        if (total.equalsIgnoreCase("null")) {
                                            totalTxt.setText("-");
                                        } else {
                                            totalTxt.setText(total);
                                        }

                                        if (checkIn.equalsIgnoreCase("null")) {
                                            arrivalTxt.setText("-");
                                        } else {
                                            arrivalTxt.setText(checkIn);
                                        }

                                        if (remaining.equalsIgnoreCase("null")) {
                                            remainingTxt.setText("-");
                                        } else {
                                            // The label shows Total minus CheckIn, not the
                                            // Remaining field, which is only checked for "null".
                                            // For example, Total "40" and CheckIn "15" show 25. A
                                            // non-numeric Total or CheckIn throws
                                            // NumberFormatException, which reaches the outer catch
                                            // and its parse error dialog.
                                            int mRemaining = (Integer.parseInt(total)) - (Integer.parseInt(checkIn));
                                            remainingTxt.setText(String.valueOf(mRemaining));
                                        }


                                        if (checkOut.equalsIgnoreCase("null")) {
                                            departureTxt.setText("-");
                                        } else {
                                            departureTxt.setText(checkOut);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e){
                                Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + e.getMessage());
                                DialogHandler.showAlertDialog(getActivity(), null,
                                        "Error occurred while parsing response.",
                                        getResources().getString(R.string.ok_text), null,
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean positiveButton) {
                                            }
                                        });
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();

                    DialogHandler.showAlertDialog(getActivity(), null,
                            Utils.getErrorMessage(error),
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                }
                            });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    Map<String, String> params = new HashMap();
                    // SELECTED_DATATYPE_NAME holds the key value stored by
                    // DataTypeSelectedListener. Arrival matches none of these branches and sends
                    // only the three common fields below.
                    if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Nursing_Lable_VALUE)) {
                        params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                        params.put("hub_id", TblConstants.SELECTED_HUB_ID);



                    }
                    else if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE)) {
                        params.put("departure_time_id", TblConstants.SELECTED_DEPAERTURETIME_ID);

                    }
                    else if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Orientation_Lable_VALUE)) {
                        params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                    }
                    params.put("event_date", TblConstants.SELECTED_DATE);
                    params.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                    params.put("customer_id", TblConstants.CUSTOMER_SELECTED_ID);


                    // A Map<String,String> becomes a flat JSON object, for example an Orientation
                    // body with event_id, event_date, data_type and customer_id keys.
                    return new JSONObject(params).toString().getBytes();
                }

                // Every request in this class sends the same two headers: the stored basic
                // authorization value and a JSON content type for the body built in getBody.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };


            TblApplication.getInstance().addToReqQueue(counterRequest);
        } else {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
        }
    }

    /**
     * Casts the host to AppCompatActivity, so this fragment must sit in one with a support action
     * bar. It installs the text-based custom bar titled "Dashboard" and wires the settings and
     * logout icons.
     */
    private void setActionBar(){
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_text_based);

        TextView labelTxt = actionBar.getCustomView().findViewById(R.id.abtb_screen_label_txt);
        labelTxt.setText("Dashboard");
        LinearLayout llButtons = actionBar.getCustomView().findViewById(R.id.llButtons);
        llButtons.setVisibility(View.VISIBLE);

        ImageView setting_button = actionBar.getCustomView().findViewById(R.id.iv_setting);
        setting_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings screen in al_frame_container, using the same tag as both the
                // fragment tag and the back stack name.
                Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                        R.id.al_frame_container, new SettingFragment(),
                        TblConstants.TAG_SETTING_FRAGMENT, TblConstants.TAG_SETTING_FRAGMENT);
            }
        });

        ImageView logoutIcon = actionBar.getCustomView().findViewById(R.id.abtb_logout_icon);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logoutUser(getActivity());
            }
        });

        // Setting only DISPLAY_SHOW_CUSTOM turns off the title and home display, leaving just the
        // custom view. The three calls below also keep the home and up buttons off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    /**
     * Shows the ship logo for the given image name, loading it with Glide into shipImage. Offline
     * it returns without changing the view's visibility.
     */
    private void loadShipImage(String image){

        if (!InternetConnectivty.isNetworkAvailable(getActivity()))
            return;

        // An empty name hides the view, and any other name shows it before the load starts.
        if (!"".equalsIgnoreCase(image)) {
            shipImage.setVisibility(View.VISIBLE);
        } else {
            shipImage.setVisibility(View.GONE);
        }

        String requestUrl = "https://ships.example/images/shiplogo/"+image;
        Glide.with(getActivity()).load(requestUrl).into(shipImage);
    }

    /**
     * Opens the passenger list or the move-event screen. It first checks that SELECTED_EVENT_ID is
     * not "all", in any letter case; an empty id passes that check. A new PassengerListFragment is
     * built on each click, even when the move-event button uses none of it.
     */
    @Override
    public void onClick(View view) {

        PassengerListFragment passengerListFragment = new PassengerListFragment();

        if (!"all".equalsIgnoreCase(TblConstants.SELECTED_EVENT_ID)){
            switch (view.getId()){
                case R.id.fml_check_in_btn:
                    Bundle bundle1 = new Bundle();
                    // The selected_btn argument tells the passenger list which button opened it: 1
                    // for check-in, 2 for check-out and 0 for view all.
                    bundle1.putInt("selected_btn", 1);
                    passengerListFragment.setArguments(bundle1);
                    Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                            R.id.al_frame_container, passengerListFragment,
                            TblConstants.TAG_PASSENGER_LIST_FRAGMENT, TblConstants.TAG_PASSENGER_LIST_FRAGMENT);

                    break;
                case R.id.fml_check_out_btn:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("selected_btn", 2);
                    passengerListFragment.setArguments(bundle2);
                    Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                            R.id.al_frame_container, passengerListFragment,
                            TblConstants.TAG_PASSENGER_LIST_FRAGMENT, TblConstants.TAG_PASSENGER_LIST_FRAGMENT);

                    break;
                case R.id.fml_view_tocheckin_btn:
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("selected_btn", 0);
                    passengerListFragment.setArguments(bundle3);
                    Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                            R.id.al_frame_container, passengerListFragment,
                            TblConstants.TAG_PASSENGER_LIST_FRAGMENT, TblConstants.TAG_PASSENGER_LIST_FRAGMENT);

                    break;
                case R.id.fml_move_event_btn:
                    // A user with LOGIN_USER_TYPE "1" opens the move-event screen directly. Any
                    // other user needs an event picked first, meaning a non-empty mSelectedEvent,
                    // or gets the not-allowed dialog.
                    if (!TblConstants.LOGIN_USER_TYPE.equalsIgnoreCase("1")) {
                        if (!"".equalsIgnoreCase(mSelectedEvent)) {

                            Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                                    R.id.al_frame_container, new MoveEventFragment(), TblConstants.TAG_MOVE_EVENT_FRAGMENT,
                                    TblConstants.TAG_MOVE_EVENT_FRAGMENT);

                        } else {
                            onCallDialogNotAllowMenuTime();
                        }
                    } else {
                        Utils.replaceFragment(getActivity().getSupportFragmentManager(),
                                R.id.al_frame_container, new MoveEventFragment(), TblConstants.TAG_MOVE_EVENT_FRAGMENT,
                                TblConstants.TAG_MOVE_EVENT_FRAGMENT);
                    }
                    break;

            }
        } else {
            Toast.makeText(getContext(), "Please Select any event before further proceding.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the not-allowed message under the app name as title, with one Ok button that does
     * nothing further.
     */
    private void onCallDialogNotAllowMenuTime(){
        DialogHandler.showAlertDialog(getActivity(), getString(R.string.app_name),
                getString(R.string.dialog_not_allow_button),
                "Ok", null, new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean positiveButton) {

                    }
                });
    }

    /**
     * Parses the stored customer JSON array into customerListModelArrayList and binds the customer
     * spinner. Each object must have "id" and "customername"; a missing key throws JSONException,
     * which abandons binding and shows a parse error dialog.
     */
    private void loadCustomerList(String responseData) {
        try {
            JSONArray response = new JSONArray(responseData);

            // The list is cleared first, so calling this again does not duplicate customers.
            if (customerListModelArrayList != null && customerListModelArrayList.size() > 0) {
                customerListModelArrayList.clear();
            }

            Log.d(LoginActivity.class.getSimpleName(), "" + response);

            for (int i = 0; i < response.length(); i++) {
                JSONObject arrObject = response.getJSONObject(i);
                CustomerListModel customerTypeSpinner = new CustomerListModel();
                customerTypeSpinner.setId(arrObject.getString("id"));
                customerTypeSpinner.setCustomername(arrObject.getString("customername"));
                customerListModelArrayList.add(customerTypeSpinner);

            }



            customerSpinAdapter = new CustomerSpinAdapter(getActivity(),
                    android.R.layout.simple_list_item_1, customerListModelArrayList);
            customerSelectionSpinner.setAdapter(customerSpinAdapter);
            // The selection is restored before the listener is attached. The spinner reports its
            // selected item once it is laid out, and that report reaches customerSelectedListener
            // and starts the data type cascade.
            customerSelectionSpinner.setSelection(getIndexCustomer(customerSelectionSpinner, TblConstants.CUSTOMER_SELECTED_NAME));
            customerSelectionSpinner.setOnItemSelectedListener(customerSelectedListener);

        } catch (JSONException e) {
            Log.d(LoginActivity.class.getSimpleName(), "JSONException : " + e.getMessage());
            DialogHandler.showAlertDialog(getActivity(), null,
                    "Error occurred while parsing response.", "Ok", null,
                    new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {
                        }
                    });
        }

    }

    /**
     * Like the other index helpers below, this walks the adapter in order and returns the first
     * item whose name equals myString exactly, letter case included. It returns 0 when nothing
     * matches or the list is empty. For example, hubs North and South with a stored "South" give
     * 1, and a stored "" gives 0.
     */
    private int getIndexHUB(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (hubSpinAdapter.getItem(i).getHub().equals(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getIndexHotel(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (hotelSpinAdapter.getItem(i).getHotel().equals(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (eventTypeSpinAdapter.getItem(i).getEventname().equals(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getIndexDepartureTime(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (departureByHotelSpinAdapter.getItem(i).getTime().equals(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getIndexDataType(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (dataTypeAdapter.getItem(i).getName().equals(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same search by customer name, and additionally sets SELECTED_LOGIN_USER_ID to the id at the
     * returned index, which is the first customer's id when no name matches. An empty customer
     * list leaves it unset.
     */
    private int getIndexCustomer(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (customerSpinAdapter.getItem(i).getCustomername().equals(myString)) {
                index = i;
                break;
            }
        }
        // index is below the count whenever the list has items, since the search returns at most
        // the last position.
        if (index < spinner.getCount())
            TblConstants.SELECTED_LOGIN_USER_ID = String.valueOf(customerSpinAdapter.getItem(index).
                    getId());
        return index;

    }

    /**
     * Fills the event spinner for a hub and binds it to EventTypeSelectedListener. For hub "all"
     * it rebinds whatever eventListModelArrayList already holds, which may be empty or from an
     * earlier hub, without sending a request. Otherwise it posts hub_id to the event endpoint.
     */
    private void callWebServiceForSpinnerEventByHub(final String hub_id) {

        if (!InternetConnectivty.isNetworkAvailable(getActivity())) {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
            return;
        }
        // Closes any progress dialog still open, for example one left by an earlier request,
        // before this call runs.
        ProgressHandler.getDefault().dismissDialog();
        eventSelectionSpinner.setVisibility(View.VISIBLE);

        if (hub_id.equalsIgnoreCase("all")) {
            eventTypeSpinAdapter = new EventTypeSpinAdapter(getActivity(),
                    android.R.layout.simple_list_item_1, eventListModelArrayList);
            eventSelectionSpinner.setAdapter(eventTypeSpinAdapter);
            eventSelectionSpinner.setOnItemSelectedListener(EventTypeSelectedListener);
            // Restores the event whose name equals SHIP_SELECTED_NAME, or position 0. The listener
            // then stores that event and calls callCountService.
            eventSelectionSpinner.setSelection(getIndex(eventSelectionSpinner, TblConstants.SHIP_SELECTED_NAME));
        } else {

            String requestUrl = TblConstants.BASE_URL + "event";
            Log.d(MainLandingFragment.class.getSimpleName(), requestUrl);
            StringRequest eventListRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {


                                eventSelectionSpinner.setVisibility(View.VISIBLE);
                                ProgressHandler.getDefault().dismissDialog();
                                JSONArray jsonArray = new JSONArray(response);

                                if (eventListModelArrayList != null && eventListModelArrayList.size() > 0) {
                                    eventListModelArrayList.clear();
                                }

                                Log.d(LoginActivity.class.getSimpleName(), "" + response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject arrObject = jsonArray.getJSONObject(i);
                                    EventListModel eventTypeSpinnerVO = new EventListModel();
                                    eventTypeSpinnerVO.setId(arrObject.getString("id"));
                                    // The id uses getString, which throws and aborts the whole
                                    // parse when it is missing. optString returns "" for a missing
                                    // event or phone.
                                    eventTypeSpinnerVO.setEventname(arrObject.optString("event"));
                                    eventTypeSpinnerVO.setPhone(arrObject.optString("phone"));
                                    eventListModelArrayList.add(eventTypeSpinnerVO);

                                }

                                // The raw array is also cached through SharedPrefsUtils before the
                                // spinner is rebound.
                                SharedPrefsUtils.setEventList(getActivity(), jsonArray);

                                eventTypeSpinAdapter = new EventTypeSpinAdapter(getActivity(),
                                        android.R.layout.simple_list_item_1, eventListModelArrayList);
                                eventSelectionSpinner.setAdapter(eventTypeSpinAdapter);
                                eventSelectionSpinner.setOnItemSelectedListener(EventTypeSelectedListener);
                                eventSelectionSpinner.setSelection(getIndex(eventSelectionSpinner, TblConstants.SHIP_SELECTED_NAME));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure, including a body that is not a JSON array, goes to
                                // onCallFailure, which tries to read it as an error object.
                                onCallFailure(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();
                    DialogHandler.showAlertDialog(getActivity(), null,
                            Utils.getErrorMessage(error),
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                }
                            });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    Map<String, String> params = new HashMap();
                    params.put("hub_id", hub_id);

                    return new JSONObject(params).toString().getBytes();
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            TblApplication.getInstance().addToReqQueue(eventListRequest);

        }

    }

    /**
     * Fills the event spinner for a customer, posting customer_id to the eventbycustomer endpoint.
     * It binds EventByCustomerSelectedListener, so the Orientation chain does not update the event
     * phone or image. A customer id of "all" rebinds the current event list without a request.
     */
    private void callWebServiceForSpinnerEventByCustomer(final String customer_Id) {

        if (!InternetConnectivty.isNetworkAvailable(getActivity())) {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
            return;
        }
        ProgressHandler.getDefault().dismissDialog();
        eventSelectionSpinner.setVisibility(View.VISIBLE);

        if (customer_Id.equalsIgnoreCase("all")) {
            eventTypeSpinAdapter = new EventTypeSpinAdapter(getActivity(),
                    android.R.layout.simple_list_item_1, eventListModelArrayList);
            eventSelectionSpinner.setAdapter(eventTypeSpinAdapter);
            eventSelectionSpinner.setOnItemSelectedListener(EventByCustomerSelectedListener);
            eventSelectionSpinner.setSelection(getIndex(eventSelectionSpinner, TblConstants.SHIP_SELECTED_NAME));
        } else {

            String requestUrl = TblConstants.BASE_URL + "eventbycustomer";
            Log.d(MainLandingFragment.class.getSimpleName(), requestUrl);
            StringRequest eventListRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {


                                eventSelectionSpinner.setVisibility(View.VISIBLE);
                                ProgressHandler.getDefault().dismissDialog();
                                JSONArray jsonArray = new JSONArray(response);

                                if (eventListModelArrayList != null && eventListModelArrayList.size() > 0) {
                                    eventListModelArrayList.clear();
                                }

                                Log.d(LoginActivity.class.getSimpleName(), "" + response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject arrObject = jsonArray.getJSONObject(i);
                                    EventListModel eventTypeSpinnerVO = new EventListModel();
                                    eventTypeSpinnerVO.setId(arrObject.getString("id"));
                                    eventTypeSpinnerVO.setEventname(arrObject.optString("event"));
                                    eventTypeSpinnerVO.setPhone(arrObject.optString("phone"));
                                    eventListModelArrayList.add(eventTypeSpinnerVO);

                                }

                                SharedPrefsUtils.setEventList(getActivity(), jsonArray);

                                eventTypeSpinAdapter = new EventTypeSpinAdapter(getActivity(),
                                        android.R.layout.simple_list_item_1, eventListModelArrayList);
                                eventSelectionSpinner.setAdapter(eventTypeSpinAdapter);
                                eventSelectionSpinner.setOnItemSelectedListener(EventByCustomerSelectedListener);
                                // The restored selection reaches EventByCustomerSelectedListener,
                                // which sends the Orientation count with the event id it just
                                // stored.
                                eventSelectionSpinner.setSelection(getIndex(eventSelectionSpinner, TblConstants.SHIP_SELECTED_NAME));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onCallFailure(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();
                    DialogHandler.showAlertDialog(getActivity(), null,
                            Utils.getErrorMessage(error),
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                }
                            });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    Map<String, String> params = new HashMap();
                    params.put("customer_id", customer_Id);

                    return new JSONObject(params).toString().getBytes();
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            TblApplication.getInstance().addToReqQueue(eventListRequest);

        }

    }

    /**
     * Reads a failed response as a JSON object and shows its "status" text under the app name as
     * title, or an empty message when there is no status. A body that is not a JSON object either
     * only has its stack trace printed, and no dialog appears.
     */
    private void onCallFailure(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ProgressHandler.getDefault().dismissDialog();
            DialogHandler.showAlertDialog(getActivity(), getString(R.string.app_name),
                    jsonObject.optString("status"), "Ok", null,
                    new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Loads the customer's hubs by posting customer_id to the hub endpoint and binds the hub
     * spinner. Restoring HUB_SELECTED_NAME then fires hubSelectedListener, which loads that hub's
     * events. Offline it only shows the alert.
     */
    private void callWebServiceForSpinnerHUB(final String customer_Id) {

        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().dismissDialog();

            String requestUrl = TblConstants.BASE_URL + "hub";
            Log.d(MainLandingFragment.class.getSimpleName(), requestUrl);
            StringRequest hubListRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                hubSelectionSpinner.setVisibility(View.VISIBLE);
                                ProgressHandler.getDefault().dismissDialog();
                                JSONArray jsonArray = new JSONArray(response);
                                if (hubListModelArrayList != null && hubListModelArrayList.size() > 0) {
                                    hubListModelArrayList.clear();
                                }
                                Log.d(LoginActivity.class.getSimpleName(), "" + response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject arrObject = jsonArray.getJSONObject(i);
                                    HubListModel hubListModel = new HubListModel();
                                    // Only the id is required; a missing customer, hub or status
                                    // becomes "".
                                    hubListModel.setId(arrObject.getString("id"));
                                    hubListModel.setCustomer(arrObject.optString("customer"));
                                    hubListModel.setHub(arrObject.optString("hub"));
                                    hubListModel.setStatus(arrObject.optString("status"));
                                    hubListModelArrayList.add(hubListModel);

                                }
                                hubSpinAdapter = new HubSpinAdapter(getActivity(),
                                        android.R.layout.simple_list_item_1, hubListModelArrayList);
                                hubSelectionSpinner.setAdapter(hubSpinAdapter);
                                hubSelectionSpinner.setOnItemSelectedListener(hubSelectedListener);
                                hubSelectionSpinner.setSelection(getIndexHUB(hubSelectionSpinner, TblConstants.HUB_SELECTED_NAME));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onCallFailure(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();
                    DialogHandler.showAlertDialog(getActivity(), null,
                            Utils.getErrorMessage(error),
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                }
                            });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    Map<String, String> params = new HashMap();
                    params.put("customer_id", customer_Id);

                    return new JSONObject(params).toString().getBytes();
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            TblApplication.getInstance().addToReqQueue(hubListRequest);

        } else {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
        }

    }

    /**
     * Loads the customer's hotels by posting customer_id to the hotel endpoint and binds the hotel
     * spinner. Restoring HOTEL_SELECTED_NAME then fires hotelSelectedListener, which loads that
     * hotel's departure times for the shared date.
     */
    private void callWebServiceForSpinnerHotel(final String customer_Id) {

        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().dismissDialog();

            String requestUrl = TblConstants.BASE_URL + "hotel";
            Log.d(MainLandingFragment.class.getSimpleName(), requestUrl);
            StringRequest hotelListRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                hotelSelectionSpinner.setVisibility(View.VISIBLE);
                                ProgressHandler.getDefault().dismissDialog();
                                JSONArray jsonArray = new JSONArray(response);
                                // The null check is on the spinner, not the list. The list exists
                                // from onViewCreated, so the clear depends only on the list having
                                // items.
                                if (hotelSelectionSpinner != null && hotelListModelArrayList.size() > 0) {
                                    hotelListModelArrayList.clear();
                                }
                                Log.d(LoginActivity.class.getSimpleName(), "" + response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject arrObject = jsonArray.getJSONObject(i);
                                    HotelListModel hotelListModel = new HotelListModel();
                                    hotelListModel.setId(arrObject.getString("id"));
                                    hotelListModel.setHotel(arrObject.optString("hotel"));

                                    hotelListModelArrayList.add(hotelListModel);

                                }
                                hotelSpinAdapter = new HotelSpinAdapter(getActivity(),
                                        android.R.layout.simple_list_item_1, hotelListModelArrayList);
                                hotelSelectionSpinner.setAdapter(hotelSpinAdapter);
                                hotelSelectionSpinner.setOnItemSelectedListener(hotelSelectedListener);

                                // With no hotel matching the stored name, position 0 is chosen,
                                // and the departure times load for the first hotel in the
                                // response.
                                hotelSelectionSpinner.setSelection(getIndexHotel(hotelSelectionSpinner, TblConstants.HOTEL_SELECTED_NAME));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onCallFailure(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();
                    DialogHandler.showAlertDialog(getActivity(), null,
                            Utils.getErrorMessage(error),
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                }
                            });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    Map<String, String> params = new HashMap();
                    params.put("customer_id", customer_Id);

                    return new JSONObject(params).toString().getBytes();
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            TblApplication.getInstance().addToReqQueue(hotelListRequest);

        } else {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
        }

    }
    /**
     * Posts hotel_id together with the shared date, so the departure times listed belong to that
     * date. onDateSet loads them again for a new date.
     */
    private void callWebServiceForSpinnerDepartureByHotel(final String hotel_id) {

        if (!InternetConnectivty.isNetworkAvailable(getActivity())) {
            DialogHandler.showAlertDialog(getActivity(), null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
            return;
        }
        ProgressHandler.getDefault().dismissDialog();
        departureSelectionSpinner.setVisibility(View.VISIBLE);

        if (hotel_id.equalsIgnoreCase("all")) {
            // The cleared list leaves no item to select, so DepartureTimeSelectedListener does not
            // run; the previous hotel's departure time is cleared here instead.
            TblConstants.SELECTED_DEPAERTURETIME_ID = "";
            // Clearing the list and rebinding the adapter empties the departure spinner on screen.
            // With no items, getIndexDepartureTime returns 0 and the counts are not refreshed
            // here.
            departureByHotelListModelArrayList.clear();
            departureByHotelSpinAdapter = new DepartureByHotelSpinAdapter(getActivity(),
                    android.R.layout.simple_list_item_1, departureByHotelListModelArrayList);
            departureSelectionSpinner.setAdapter(departureByHotelSpinAdapter);
            departureSelectionSpinner.setOnItemSelectedListener(DepartureTimeSelectedListener);
            departureSelectionSpinner.setSelection(getIndexDepartureTime(departureSelectionSpinner, TblConstants.DEPARTUREBYHOTEL_SELECTED_NAME));
        } else {

            String requestUrl = TblConstants.BASE_URL + "departuretime";
            Log.d(MainLandingFragment.class.getSimpleName(), requestUrl);
            StringRequest departureTimeListRequest = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                departureSelectionSpinner.setVisibility(View.VISIBLE);
                                ProgressHandler.getDefault().dismissDialog();
                                // If the response array is empty, the spinner ends up with nothing
                                // to select. SELECTED_DEPAERTURETIME_ID and the counts then stay
                                // as they were.
                                JSONArray jsonArray = new JSONArray(response);
                                if (departureByHotelListModelArrayList != null && departureByHotelListModelArrayList.size() > 0) {
                                    departureByHotelListModelArrayList.clear();
                                }
                                Log.d(LoginActivity.class.getSimpleName(), "" + response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject arrObject = jsonArray.getJSONObject(i);
                                    HotelListModel departureSpinnerVO = new HotelListModel();
                                    departureSpinnerVO.setId(arrObject.getString("id"));

                                    departureSpinnerVO.setTime(arrObject.optString("time"));
                                    departureByHotelListModelArrayList.add(departureSpinnerVO);

                                }
                                departureByHotelSpinAdapter = new DepartureByHotelSpinAdapter(getActivity(),
                                        android.R.layout.simple_list_item_1, departureByHotelListModelArrayList);
                                departureSelectionSpinner.setAdapter(departureByHotelSpinAdapter);
                                departureSelectionSpinner.setOnItemSelectedListener(DepartureTimeSelectedListener);
                                // Restores the time whose name equals
                                // DEPARTUREBYHOTEL_SELECTED_NAME, or position 0.
                                // DepartureTimeSelectedListener then stores it and sends the
                                // Departure count.
                                departureSelectionSpinner.setSelection(getIndexDepartureTime(departureSelectionSpinner, TblConstants.DEPARTUREBYHOTEL_SELECTED_NAME));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onCallFailure(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();
                    DialogHandler.showAlertDialog(getActivity(), null,
                            Utils.getErrorMessage(error),
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {

                                }
                            });
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    Map<String, String> params = new HashMap();
                    params.put("hotel_id", hotel_id);
                    // The date is read when Volley builds the body, so it is the date selected at
                    // send time. onDateSet relies on this when it reloads the times after a new
                    // pick.
                    params.put("event_date", TblConstants.SELECTED_DATE);

                    return new JSONObject(params).toString().getBytes();
                }

                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };

            TblApplication.getInstance().addToReqQueue(departureTimeListRequest);

        }

    }

}
