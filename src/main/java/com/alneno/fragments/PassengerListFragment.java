/*
 * Loads and shows a list of passengers from a server, for one of three lists picked by an int: 0
 * for the full list, 1 for checked in and 2 for checked out. onViewCreated builds the sort, order
 * and filter spinners and the RecyclerView, then calls callWebservice, which posts the list
 * request. Its body holds the selection from TblConstants plus the spinner choices kept in
 * mSortBy, mSortOrder and mFilterBy. Once a list reply is handled, callCountService fetches
 * totals, stores them through SharedPrefsUtils and fills the count labels; displayCountLayout
 * fills the same labels early from the stored copy. A vehicle button, shown for the full list,
 * fetches units for the event and opens UnitListFragment, or on error asks for a unit name and
 * posts it before fetching again.
 */
package com.alneno.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.android.volley.toolbox.StringRequest;
import com.app.tblnursing_v5.R;
import com.google.android.material.snackbar.Snackbar;
import com.alneno.activities.LoginActivity;
import com.alneno.adapters.PassengerListAdapter;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.KeyValueData;
import com.alneno.models.PassengerListModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.SharedPrefsUtils;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose list, counts and vehicle button all depend on the int passed to callWebservice
 * and on the selection values held in TblConstants.
 */
public class PassengerListFragment extends Fragment {
    /**
     * Anchor view for the Snackbar messages shown when a list reply is empty or cannot be parsed.
     */
    private LinearLayout mainLayout;
    /**
     * Hidden until count data exist. displayCountLayout checks it for null because that method is
     * public and can run before onViewCreated has found the view.
     */
    private LinearLayout countLayout;

    /**
     * actionBarLabel comes from setActionBar and is retitled by callWebservice for each list. The
     * four count labels are filled by displayCountLayout and by callCountService, which use the
     * same rules.
     */
    private TextView actionBarLabel, totalCountLabel, checkInCountLabel, remainingCountLabel, checkOutCountLabel;
    private RecyclerView listRecyclerView;

    /**
     * The single list the adapter was built over. The response handler clears and refills this
     * same object rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<PassengerListModel> passengerLists;
    private PassengerListAdapter passengerListAdapter;

    /**
     * Kept so the response handler can set the same manager on the RecyclerView again before
     * refreshing it.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Fragment arguments. The "selected_btn" key picks the list to load, and a null bundle means
     * the full list.
     */
    private Bundle bundle;

    /**
     * The filter spinner and its divider are shown only for the arrival data type. The sort and
     * order spinners are always set up.
     */
    Spinner mSpinOrderBy, mSpinSortBy, mSpinFilter;
    View viewSpinFilter;
    private Button al_vehicle_btn;

    /**
     * The list last asked for by callWebservice. It is copied into each parsed model and decides
     * whether the remaining count is computed locally (0) or taken from the server.
     */
    int mCurrentCallApi = 0;

    /**
     * Request-body values chosen in the spinners. An empty string means the matching key is left
     * out of the body, so the header entry of each spinner clears its choice.
     */
    public String mSortBy = "";
    public String mSortOrder = "";
    public String mFilterBy = "";

    public boolean isDataExist = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here and kept in a field so that onViewCreated and the spinner
        // listeners can reuse them.
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_passenger_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs first so that actionBarLabel exists before callWebservice tries to retitle it.
        setActionBar();

        mainLayout = view.findViewById(R.id.fpl_main_layout);
        countLayout = view.findViewById(R.id.fpl_count_layout);
        // Counts stay hidden until displayCountLayout finds stored count data.
        countLayout.setVisibility(View.GONE);

        totalCountLabel = view.findViewById(R.id.fpl_total_count_txt);
        checkInCountLabel = view.findViewById(R.id.fpl_arrival_count_txt);
        remainingCountLabel = view.findViewById(R.id.fml_remaining_count_txt);
        checkOutCountLabel = view.findViewById(R.id.fpl_depature_count_txt);

        mSpinOrderBy = view.findViewById(R.id.mSpinOrderBy);
        mSpinSortBy = view.findViewById(R.id.mSpinSortBy);
        mSpinFilter = view.findViewById(R.id.mSpinFilter);
        viewSpinFilter = view.findViewById(R.id.viewSpinFilter);

        // Hidden by default and shown only when the data type is arrival. The filter spinner's
        // adapter and listener are also set up only in that case.
        mSpinFilter.setVisibility(View.GONE);
        viewSpinFilter.setVisibility(View.GONE);

        if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Arrival_Lable_VALUE)){
            filterBy();
            mSpinFilter.setVisibility(View.VISIBLE);
            viewSpinFilter.setVisibility(View.VISIBLE);
        }
        // Spinners report their initial selection after layout. The sort listener skips that first
        // report, but the order and filter listeners request the list on every report, the first
        // one included.
        sortBy();
        sortByOrder();

        // The vehicle button must be found before callWebservice runs, because callWebservice
        // changes its visibility and tint on its first lines.
        listRecyclerView = view.findViewById(R.id.fpl_passenger_list);
        al_vehicle_btn = view.findViewById(R.id.al_vehicle_btn);

        al_vehicle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUnitDetailByEvent();
            }
        });

        // The adapter is given this list, the activity's fragment manager and this fragment.
        passengerLists = new ArrayList<>();
        passengerListAdapter = new PassengerListAdapter(getActivity(), passengerLists,getActivity().getSupportFragmentManager(),PassengerListFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        listRecyclerView.setLayoutManager(linearLayoutManager);
        listRecyclerView.setAdapter(passengerListAdapter);


        // selected_btn picks 0, 1 or 2. Any other value builds no URL, so nothing is sent, but the
        // vehicle button is still hidden.
        if (bundle != null && bundle.containsKey("selected_btn")) {
            callWebservice(bundle.getInt("selected_btn"));
        } else {
            callWebservice(0);
        }
        // Shows the counts stored by an earlier count call straight away, while the new requests
        // are still running.
        displayCountLayout();
    }

    /**
     * Fills the filter spinner with a header entry whose value is empty, followed by the "Fly" and
     * "Drive" values sent as filter_by.
     */
    private void filterBy(){
        final ArrayList<KeyValueData> itemFilterByList = new ArrayList<KeyValueData>();
        itemFilterByList.add(new KeyValueData(getString(R.string.filter_by), ""));
        itemFilterByList.add(new KeyValueData(getString(R.string.filterby_fly), "Fly"));
        itemFilterByList.add(new KeyValueData(getString(R.string.filterby_drive), "Drive"));


        // getView styles only the closed spinner (15sp, white, centered). The opened list uses the
        // spin_item layout set below.
        ArrayAdapter<KeyValueData> dataAdapter = new ArrayAdapter<KeyValueData>(getActivity(),android.R.layout.simple_spinner_item,itemFilterByList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // simple_spinner_item inflates a TextView, which is why the casts below work.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(15);
                ((TextView) v).setTextColor(getResources().getColorStateList(R.color.white));
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.spin_item);
        mSpinFilter.setAdapter(dataAdapter);
        mSpinFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is the KeyValueData at position, and its key value becomes the
                // request value.
                KeyValueData data = (KeyValueData) parent.getSelectedItem();
                mFilterBy = data.getmKeyValue();
                // Reloads the list last chosen from the arguments with the new filter, or the full
                // list if there are no arguments.
                callWebservice(bundle != null ? bundle.getInt("selected_btn") : 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fills the order spinner with a header entry (empty, which leaves sort_order out of the
     * body), then "asc" and "desc".
     */
    private void sortByOrder(){
        final ArrayList<KeyValueData> itemSortOrderList = new ArrayList<KeyValueData>();
        itemSortOrderList.add(new KeyValueData(getString(R.string.lbl_order_by), ""));
        itemSortOrderList.add(new KeyValueData(getString(R.string.lbl_ascending), "asc"));
        itemSortOrderList.add(new KeyValueData(getString(R.string.lbl_descending), "desc"));
        ArrayAdapter<KeyValueData> dataAdapterOrder = new ArrayAdapter<KeyValueData>(getActivity(),android.R.layout.simple_spinner_item,itemSortOrderList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(15);
                ((TextView) v).setTextColor(getResources().getColorStateList(R.color.white));
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        dataAdapterOrder.setDropDownViewResource(R.layout.spin_item);
        mSpinOrderBy.setAdapter(dataAdapterOrder);

        mSpinOrderBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {     KeyValueData data = (KeyValueData) parent.getSelectedItem();
                mSortOrder = data.getmKeyValue();
                // Each report, including the initial one for the header entry, sends a new list
                // request.
                callWebservice(bundle != null ? bundle.getInt("selected_btn") : 0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * The sort keys depend on the data type. Arrival offers time, name, last leg and airline;
     * departure uses dotted keys such as "departure_data.lastname"; any other type offers only
     * first and last name. Each list starts with an empty header entry.
     */
    private void sortBy(){
        final ArrayList<KeyValueData> itemSortByList = new ArrayList<KeyValueData>();
        if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Arrival_Lable_VALUE)) {
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_sort_by), ""));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_arrival_time), "arrival_time"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_first_name), "firstname"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_last_name), "lastname"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_last_leg), "last_leg"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_airlone), "airline"));
        }else  if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE)) {
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_sort_by), ""));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_first_name), "departure_data.firstname"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_last_name), "departure_data.lastname"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_departure_time), "departure_time.time"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_hotel), "hotel.hotel"));

        }else {
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_sort_by), ""));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_first_name), "firstname"));
            itemSortByList.add(new KeyValueData(getString(R.string.lbl_last_name), "lastname"));

        }
        ArrayAdapter<KeyValueData> dataAdapter = new ArrayAdapter<KeyValueData>(getActivity(),android.R.layout.simple_spinner_item,itemSortByList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(15);
                ((TextView) v).setTextColor(getResources().getColorStateList(R.color.white));
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
         dataAdapter.setDropDownViewResource(R.layout.spin_item);
        mSpinSortBy.setAdapter(dataAdapter);

        // The Sort by header clears a chosen key; its first report, before any key is chosen,
        // sends nothing.
        mSpinSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {  if(position != 0 || !"".equals(mSortBy)) {
                KeyValueData data = (KeyValueData) parent.getSelectedItem();
                mSortBy = data.getmKeyValue();
                callWebservice(bundle != null ? bundle.getInt("selected_btn") : 0);
            }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the count labels from the count JSON stored by callCountService. It does nothing if no
     * data are stored or the stored object is empty.
     */
    public void displayCountLayout(){
        JSONObject jsonObject = SharedPrefsUtils.getCountResponse(getActivity());
        if (jsonObject != null && jsonObject.length() > 0) {
            // The view may not exist yet, because this method is public and can be called before
            // onViewCreated.
            if (countLayout == null)
                return;

            countLayout.setVisibility(View.VISIBLE);
            try {
                // getString throws JSONException when a key is missing. The catch below then stops
                // processing, so labels set before the missing key keep their new text.
                String total = jsonObject.getString("Total");
                String checkIn = jsonObject.getString("CheckIn");
                String checkOut = jsonObject.getString("CheckOut");
                String remaining = jsonObject.getString("Remaining");
                // A JSON null is returned by getString as the text "null", so it is matched
                // ignoring case and shown as "-".
                if (total.equalsIgnoreCase("null")){
                    totalCountLabel.setText("-");
                }else {
                    totalCountLabel.setText(total);
                }
                if (checkIn.equalsIgnoreCase("null")){
                    checkInCountLabel.setText("-");
                }else {
                    checkInCountLabel.setText(checkIn);
                }
                if (remaining.equalsIgnoreCase("null")){
                    remainingCountLabel.setText("-");
                }else{
                    // For the full list the remaining count is derived from total minus checked in
                    // when both are given
                    if (mCurrentCallApi == 0 && !total.equalsIgnoreCase("null") && !checkIn.equalsIgnoreCase("null")){
                        // Example: Total "40" and CheckIn "15" show 25. Otherwise the server's
                        // Remaining value is shown.
                        int mRemaining = Integer.parseInt(total) - Integer.parseInt(checkIn);
                        remainingCountLabel.setText(String.valueOf(mRemaining));
                    }else {
                        remainingCountLabel.setText(remaining);
                    }
                }
                if (checkOut.equalsIgnoreCase("null")){
                    checkOutCountLabel.setText("-");
                }else {
                    checkOutCountLabel.setText(checkOut);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records which list is wanted, then picks the URL and title and posts the request. getBody is
     * called by the queue when the request is sent, so the spinner values used are the ones
     * current at that time.
     */
    public void callWebservice(int selectedList){
        mCurrentCallApi = selectedList;
        String requestURL = null;
        // Hidden first so that only list 0 shows the button. List 0 also greys it out until a
        // reply has been parsed.
        al_vehicle_btn.setVisibility(View.GONE);
        if(selectedList == 0) {
            requestURL = TblConstants.BASE_URL + "all";
            if (actionBarLabel != null)
                actionBarLabel.setText(getString(R.string.view_tocheckin));
            mVehicleButtonStatus(false);
            al_vehicle_btn.setVisibility(View.VISIBLE);
        	
        }else if(selectedList == 1) {
            requestURL = TblConstants.BASE_URL + "checkedin";
            if (actionBarLabel != null)
                actionBarLabel.setText(getString(R.string.check_in));
        }else if (selectedList == 2){
            requestURL = TblConstants.BASE_URL + "checkedout";
            if (actionBarLabel != null)
                actionBarLabel.setText(getString(R.string.check_out));
        }

        // requestURL stays null for numbers outside 0 to 2, and then no request is made.
        if (requestURL != null && requestURL.trim().length() > 0){
            Log.d(PassengerListFragment.class.getSimpleName(), "requestURL : " + requestURL);
            if (InternetConnectivty.isNetworkAvailable(getActivity())) {
                // Dismissed in the success and error listeners, and before any parse in the
                // success path.
                ProgressHandler.getDefault().showProgressDialog(getActivity());
                StringRequest passengerListRequest = new StringRequest(Request.Method.POST, requestURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                        // An answer that comes after the user has left this screen is dropped.
                        if (getActivity() == null)
                            return;
                        try{
            // Made visible again because the error listener hides the list.
            listRecyclerView.setVisibility(View.VISIBLE);
            ProgressHandler.getDefault().dismissDialog();
            // The reply is parsed as an array before anything else. A reply that is not an array,
            // such as a status object, throws here and is handled by onCallFailure below.
            JSONArray jsonArray = new JSONArray(response);
            // An empty array only shows "No data found". passengerLists is not cleared in this
            // case, so the previous rows stay on screen.
            if (response != null && jsonArray.length() > 0) {
            try {
                // Cleared before refilling so that rows from an earlier list or sort order do not
                // remain.
                passengerLists.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PassengerListModel passengerListModel = new PassengerListModel();
                    // getString is used for id, names and both flags, so a row missing any of
                    // these throws and sends the whole reply to the parse-error branch. The
                    // optString fields become "" when missing.
                    passengerListModel.setId(jsonObject.getString("id"));
                    passengerListModel.setFirstname(jsonObject.getString("firstname"));
                    passengerListModel.setLastname(jsonObject.getString("lastname"));
                    passengerListModel.setIs_arrival(jsonObject.getString("is_arrival"));
                    passengerListModel.setIs_departure(jsonObject.getString("is_departure"));
                    passengerListModel.setMobile(jsonObject.optString("mobile"));
                    passengerListModel.setFly_drive(jsonObject.optString("fly_drive"));
                    passengerListModel.setArrival_time(jsonObject.optString("arrival_time"));
                    passengerListModel.setAirline(jsonObject.optString("airline"));
                    passengerListModel.setFlight(jsonObject.optString("flight"));
                    passengerListModel.setLast_leg(jsonObject.optString("last_leg"));
                    passengerListModel.setArrival_airport(jsonObject.optString("arrival_airport"));
                    passengerListModel.setHotel(jsonObject.optString("hotel"));
                    passengerListModel.setDeparture_time(jsonObject.optString("departure_time"));
                    passengerListModel.setAirport_name(jsonObject.optString("airport_name"));
                    passengerListModel.setAirline_departure_time(jsonObject.optString("airline_departure_time"));
                    // Each model records which list it came from, using the value set at the start
                    // of callWebservice.
                    passengerListModel.setmCurrentCallApi(mCurrentCallApi);
                    // The note is set only when the key is present; otherwise the model keeps
                    // whatever it started with.
                    if (jsonObject.has("note")){
                        passengerListModel.setNote(jsonObject.optString("note"));
                    }
                    passengerLists.add(passengerListModel);
                }
                // The RecyclerView is reset with the same manager and adapter before the adapter
                // is told the data changed.
                listRecyclerView.removeAllViews();
                listRecyclerView.setLayoutManager(linearLayoutManager);
                listRecyclerView.setAdapter(passengerListAdapter);
                passengerListAdapter.notifyDataSetChanged();
                // The vehicle button becomes clickable only after a reply has been fully parsed.
                mVehicleButtonStatus(true);
            } catch (JSONException e) {
                // The list was cleared above, so the adapter is told.
                passengerListAdapter.notifyDataSetChanged();
                Snackbar snackbar = Snackbar
                        .make(mainLayout, "Error occurred while parsing data.", Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar
                    .make(mainLayout, "No data found", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        // Counts are fetched after every list reply that got past the activity check, whether or
        // not it held rows.
        callCountService();
                            }catch(Exception e){
        e.printStackTrace();
           onCallFailure(response,selectedList);
                callCountService();
            }
       }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                // On a network or server error the list is hidden, the vehicle button is disabled
                // and the counts are still fetched. The dialog's positive button retries the same
                // list.
                ProgressHandler.getDefault().dismissDialog();
                listRecyclerView.setVisibility(View.INVISIBLE);
                mVehicleButtonStatus(false);
                callCountService();
                DialogHandler.showAlertDialog(getActivity(), 
                    Utils.getErrorMessage(error),
                    getActivity().getResources().getString(R.string.try_again_text),
                    getActivity().getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                            if (isPositiveButtonClicked) {
                               // The retry goes through callWebservice again, so it uses whatever
                               // sort, order and filter values are current at that moment.
                               callWebservice(selectedList);
                                }
                            }
                        });
            }
    }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Nursing_Lable_VALUE)) {
                    params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                    params.put("hub_id", TblConstants.SELECTED_HUB_ID);
                }else if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE)) {
                    params.put("departure_time_id", TblConstants.SELECTED_DEPAERTURETIME_ID);
                }else if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Orientation_Lable_VALUE)) {
                    params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                }

                params.put("event_date", TblConstants.SELECTED_DATE);
                params.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                params.put("customer_id", TblConstants.CUSTOMER_SELECTED_ID);
                if(!"".equals(mFilterBy)) params.put("filter_by", mFilterBy);
                if(!"".equals(mSortBy)) params.put("sort_by", mSortBy);
                if(!"".equals(mSortOrder)) params.put("sort_order", mSortOrder);

                // getBytes uses the platform default charset, which is UTF-8 on Android. This
                // matches the Content-Type header.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // The request goes onto the application-wide queue, and callWebservice returns before any
        // reply arrives.
        TblApplication.getInstance().addToReqQueue(passengerListRequest);
            }else{
        // When offline, only an OK alert is shown. No progress dialog is opened and nothing is
        // retried.
        DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available),
            getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
            @Override
            public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                    }
                });
            }
        }
    }

    /**
     * The reply is parsed as a JSON object. Only a "Status" of FAILURE (any case) opens a dialog
     * showing the server's "Message": refresh retries the same list and the other button leaves
     * this screen. Any other text, including text that is not a JSON object, is only logged.
     */
    private void onCallFailure(String responce,int selectedList){
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("Status").equalsIgnoreCase("FAILURE")) {
                ProgressHandler.getDefault().dismissDialog();
                DialogHandler.showAlertDialog(getActivity(), jsonObject.optString("Message"),
                        getActivity().getResources().getString(R.string.refresh),
                        getActivity().getResources().getString(R.string.return_to_dashnoard),new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked){
                                if(isPositiveButtonClicked) {
                                    callWebservice(selectedList);
                                } else {
                                    onBackButton();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Assumes the host is an AppCompatActivity with a support action bar. It installs a custom
     * text view with back and logout icons, and shows only that custom view, with no title or home
     * button.
     */
    private void setActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_text_based);
        actionBarLabel = actionBar.getCustomView().findViewById(R.id.abtb_screen_label_txt);
        // Placeholder title. callWebservice replaces it for lists 0 to 2.
        actionBarLabel.setText("TBL Get List");
        ImageView backIcon = actionBar.getCustomView().findViewById(R.id.abtb_back_icon);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackButton();
            }
        });
        ImageView logoutIcon = actionBar.getCustomView().findViewById(R.id.abtb_logout_icon);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logoutUser(getActivity());
            }
        });
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    public void onBackButton(){
        // POP_BACK_STACK_INCLUSIVE removes the entry named TAG_PASSENGER_LIST_FRAGMENT itself as
        // well as every entry above it.
        getActivity().getSupportFragmentManager().popBackStack(TblConstants.TAG_PASSENGER_LIST_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * Fetches the totals for the current selection and fills the count labels. The body sends the
     * same selection keys as the list request but no sort or filter, so the counts always cover
     * the whole selection. When offline it shows an alert and returns without any request.
     */
    public void callCountService(){
        if (!InternetConnectivty.isNetworkAvailable(getActivity())){
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                        }
                    });
            return;
        }
        ProgressHandler.getDefault().showProgressDialog(getActivity());
        String requestURL = TblConstants.BASE_URL + "counter";
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().showProgressDialog(getActivity());
            StringRequest counterRequest = new StringRequest(Request.Method.POST, requestURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null)
                                return;
                            ProgressHandler.getDefault().dismissDialog();
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array gives null here. The NullPointerException from
                                // toString then lands in the outer catch and shows the parse-error
                                // dialog.
                                JSONObject jsonObject = jsonArray.optJSONObject(0);
                                if (jsonObject.toString().length() > 0){
                                    // Stored before the labels are set, so displayCountLayout can
                                    // show these values the next time the view is created.
                                    SharedPrefsUtils.setCountResponse(getActivity(), jsonObject);
                                    try {
                                        String total = jsonObject.getString("Total");
                                        String checkIn = jsonObject.getString("CheckIn");
                                        String checkOut = jsonObject.getString("CheckOut");
                                        String remaining = jsonObject.getString("Remaining");
                                        if (total.equalsIgnoreCase("null")){
                                            totalCountLabel.setText("-");
                                        }else {
            totalCountLabel.setText(total);
                                        }
                                        if (checkIn.equalsIgnoreCase("null")){
                                            checkInCountLabel.setText("-");
                                        }else {
                                            checkInCountLabel.setText(checkIn);
                                        }
                                        if (remaining.equalsIgnoreCase("null")){
                                            remainingCountLabel.setText("-");
                                        }else{
                                            // Same rule as in displayCountLayout: for list 0, with
                                            // both values present, remaining is total minus
                                            // checked in.
                                            if (mCurrentCallApi == 0 && !total.equalsIgnoreCase("null") && !checkIn.equalsIgnoreCase("null")){
                                                int mRemaining = Integer.parseInt(total) - Integer.parseInt(checkIn);
                                                remainingCountLabel.setText(String.valueOf(mRemaining));
                                            }else {
                                                remainingCountLabel.setText(remaining);
                                            }
                                        }
                                        if (checkOut.equalsIgnoreCase("null")){
                                            checkOutCountLabel.setText("-");
                                        }else {
                                            checkOutCountLabel.setText(checkOut);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                              } catch (Exception e) {
                                // Logs under LoginActivity's tag, then shows an OK-only alert. The
                                // stored counts are left as they were.
                                Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + e.getMessage());
                                DialogHandler.showAlertDialog(getActivity(), null, "Error occurred while parsing response.",
                                        getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                                            }
                                        });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null)
                                return;
                            ProgressHandler.getDefault().dismissDialog();
                            // A failed count request shows a generic error only. The passenger
                            // list and stored counts are not changed.
                            DialogHandler.showAlertDialog(getActivity(), null, getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                                }
                            });
                        }
                    }){
                @Override
                public byte[] getBody() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();

                    if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Nursing_Lable_VALUE)) {
                        params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                        params.put("hub_id", TblConstants.SELECTED_HUB_ID);
                    }else if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE)) {
                        params.put("departure_time_id", TblConstants.SELECTED_DEPAERTURETIME_ID);
                    }else if(TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Orientation_Lable_VALUE)) {
                        params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                    }
                    params.put("event_date", TblConstants.SELECTED_DATE);
                    params.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                    params.put("customer_id", TblConstants.CUSTOMER_SELECTED_ID);
                    return new JSONObject(params).toString().getBytes();
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", TblConstants.basicAuth);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            TblApplication.getInstance().addToReqQueue(counterRequest);
        }
    }

    /**
     * Posts the event id to "unit_detail_by_event". A reply that parses as a JSON object is passed
     * as its raw string, under "response", to a new UnitListFragment, which replaces the current
     * fragment. A reply that does not parse is only logged, and any error response opens the
     * unit-name dialog.
     */
    public void callUnitDetailByEvent(){
        if (!InternetConnectivty.isNetworkAvailable(getActivity())){
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                        }
                    });
            return;
        }
       ProgressHandler.getDefault().showProgressDialog(getActivity());
        String requestURL = TblConstants.BASE_URL + "unit_detail_by_event";
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().showProgressDialog(getActivity());
            StringRequest unitDetailRequest = new StringRequest(Request.Method.POST, requestURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        ProgressHandler.getDefault().dismissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.toString().length() > 0){
                                    UnitListFragment unitListFragment= new UnitListFragment();
                                    // A local bundle that shadows the field. It carries only the
                                    // new fragment's arguments.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("response",response);
                                    unitListFragment.setArguments(bundle);
                                    Utils.replaceFragment(getActivity().getSupportFragmentManager(), R.id.al_frame_container, unitListFragment, TblConstants.TAG_UNIT_LIST_FRAGMENT, TblConstants.TAG_UNIT_LIST_FRAGMENT);
                                }
                            } catch (Exception e) {
                                Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ProgressHandler.getDefault().dismissDialog();
                            // Any request error, network or server status alike, leads to asking
                            // the user for a unit or driver name.
                            dialogUnitDriverName();
                        }
                    }){
                @Override
                public byte[] getBody() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                    return new JSONObject(params).toString().getBytes();
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", TblConstants.basicAuth);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            TblApplication.getInstance().addToReqQueue(unitDetailRequest);
        }
    }


    /**
     * Shows a title-less dialog asking for a unit or driver name. Done with non-blank text posts
     * the trimmed name through callUnitNameAdd. Done with blank text shows an alert whose button
     * opens this dialog again, and Cancel just closes it.
     */
    public void dialogUnitDriverName() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unit_name);

        final EditText edUnitName = dialog.findViewById(R.id.ed_unit_name);

        Button cancelBtn = dialog.findViewById(R.id.ldd_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button doneBtn = dialog.findViewById(R.id.ldd_done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the check, so a blank entry is re-asked through a
                // fresh dialog rather than by keeping this one open.
                dialog.dismiss();
                String mEditName = edUnitName.getText().toString().trim();
                if (!"".equalsIgnoreCase(mEditName)){
                    callUnitNameAdd(edUnitName.getText().toString().trim());
                }
                else{
                    DialogHandler.showAlertDialog(getActivity(), null, "Please enter Unit/Driver Name",
                            "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                                   dialogUnitDriverName();
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the event id and the unit name to "unit". A reply whose "status" is "200" shows the
     * server message and then calls callUnitDetailByEvent again, so the unit list can open. Any
     * other status does nothing visible. A reply that is not a JSON object shows the parse-error
     * alert.
     */
    public void callUnitNameAdd(final String mUnitName){
        if (!InternetConnectivty.isNetworkAvailable(getActivity())){
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                        }
                    });
            return;
        }

        ProgressHandler.getDefault().showProgressDialog(getActivity());
        String requestURL = TblConstants.BASE_URL + "unit";
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().showProgressDialog(getActivity());
            StringRequest unitAddRequest = new StringRequest(Request.Method.POST, requestURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ProgressHandler.getDefault().dismissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString turns a numeric 200 into "200" as well, so both a
                                // string and a number status match.
                                if (jsonObject.has("status")&&jsonObject.getString("status").equalsIgnoreCase("200")) {
                                    Toast.makeText(getActivity(),""+Utils.getSucessMessage(jsonObject.optString("messages")),Toast.LENGTH_SHORT).show();
                                    callUnitDetailByEvent();
                                }
                            } catch (Exception e) {
                                Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + e.getMessage());
                                DialogHandler.showAlertDialog(getActivity(), null, "Error occurred while parsing response.",
                                        getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                                            }
                                        });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        ProgressHandler.getDefault().dismissDialog();
                            DialogHandler.showAlertDialog(getActivity(), null, getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean isPositiveButtonClicked) {
                                }
                            });
                        }
                    }){
                @Override
                public byte[] getBody() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                    params.put("unit_name", mUnitName);
                    return new JSONObject(params).toString().getBytes();
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", TblConstants.basicAuth);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            TblApplication.getInstance().addToReqQueue(unitAddRequest);
        }
    }

    /**
     * true gives the primary tint and makes the button clickable; false gives a dark gray tint and
     * makes it not clickable. Text stays white in both cases, and visibility is set separately by
     * callWebservice.
     */
    public void mVehicleButtonStatus(boolean mStates){
        if (mStates) {
            al_vehicle_btn.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
            al_vehicle_btn.setTextColor(getResources().getColorStateList(R.color.white));
            al_vehicle_btn.setClickable(true);
        }else{
            al_vehicle_btn.setBackgroundTintList(getResources().getColorStateList(R.color.dark_gray));
            al_vehicle_btn.setTextColor(getResources().getColorStateList(R.color.white));
            al_vehicle_btn.setClickable(false);
        }
    }
}
