/*
 * Shows a passenger list for the selection held in TblConstants, with two spinners that reload it
 * sorted, and a row of counts above it. onViewCreated sets the action bar, builds the spinners and
 * a RecyclerView adapter over moveEventPassengerList, shows any counts cached in shared
 * preferences, then calls callWebService. That method POSTs to the "all" endpoint, refills the
 * shared list in place and notifies the adapter, then calls callCountService. callCountService
 * POSTs to the "counter" endpoint, stores the first result object in shared preferences and writes
 * the four count labels. Both request bodies are built from TblConstants and the sort fields at
 * the moment Volley asks for them.
 */
package com.alneno.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.alneno.activities.LoginActivity;
import com.alneno.adapters.MoveEventListAdapter;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.KeyValueData;
import com.alneno.models.MoveEventPassengerModel;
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
 * Needs an AppCompatActivity host with a support action bar, because setActionBar casts
 * getActivity() and uses the bar without a null check.
 */
public class MoveEventFragment extends Fragment
{

    // Find Views by Id's
    private TextView actionBarLabel;
    /**
     * Count labels for the "Total", "CheckIn", "Remaining" and "CheckOut" values.
     * displayCountLayout fills them from the cache and callCountService fills them from the
     * server.
     */
    private TextView totalCountLabel, checkInCountLabel, reamingCountLabel, checkOutCountLabel;
    private RecyclerView recyclerView;
    private LinearLayout countLayout;
    private LinearLayoutManager linearLayoutManager;
    private MoveEventListAdapter moveEventListAdapter;
    /**
     * The same list object is handed to the adapter in onViewCreated. callWebService clears and
     * refills it in place and then notifies the adapter, so it is not reassigned after that.
     */
    private ArrayList<MoveEventPassengerModel> moveEventPassengerList;//model data
    Spinner mSpinOrderBy, mSpinSortBy, mSpinFilter;
    /**
     * Sort values sent as sort_by and sort_order. The spinners set them, and an empty string means
     * the key is left out of the request body.
     */
    public String mSortBy = "", mSortOrder = "", mFilterBy = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_move_event, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Set action bar
        setActionBar();

        // find view by ids
        countLayout = view.findViewById(R.id.fpl_count_layout);
        // Hidden until displayCountLayout finds a non-empty cached count object; callCountService
        // writes the labels but does not change this visibility.
        countLayout.setVisibility(View.GONE);
        totalCountLabel = view.findViewById(R.id.fpl_total_count_txt);
        checkInCountLabel = view.findViewById(R.id.fpl_arrival_count_txt);
        reamingCountLabel = view.findViewById(R.id.fpl_reamining_count_txt);
        checkOutCountLabel = view.findViewById(R.id.fpl_depature_count_txt);

        mSpinOrderBy = view.findViewById(R.id.mSpinOrderBy);
        mSpinSortBy = view.findViewById(R.id.mSpinSortBy);

        // Both spinners start on their placeholder item, so mSortBy and mSortOrder stay empty
        // until the user picks a real value.
        sortBy();
        sortByOrder();

        recyclerView = view.findViewById(R.id.fme_passenger_list);
        recyclerView.setHasFixedSize(true);
        //passing todays current date
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String sdfDate = sdf.format(c.getTime());
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        moveEventPassengerList = new ArrayList<>();
        moveEventListAdapter = new MoveEventListAdapter(getActivity(), moveEventPassengerList, getActivity().getSupportFragmentManager(), sdfDate, MoveEventFragment.this);
        recyclerView.setAdapter(moveEventListAdapter);

        // Display count layout
        displayCountLayout();

        // call passenger list web service
        callWebService();

    }

    //Sort by order
    private void sortByOrder()
    {
        // Labels come from string resources, and each key is the raw sort_order value. The
        // placeholder's empty key means no order is sent.
        final ArrayList<KeyValueData> itemSortOrderList = new ArrayList<KeyValueData>();
        itemSortOrderList.add(new KeyValueData(getString(R.string.lbl_order_by), ""));
        itemSortOrderList.add(new KeyValueData(getString(R.string.lbl_ascending), "asc"));
        itemSortOrderList.add(new KeyValueData(getString(R.string.lbl_descending), "desc"));

        // Styles only the closed spinner face with white, 15sp, centred text; the open list uses
        // the spin_item layout set below.
        ArrayAdapter<KeyValueData> dataAdapterOrder = new ArrayAdapter<KeyValueData>(
                getActivity(), android.R.layout.simple_spinner_item, itemSortOrderList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(15);
                ((TextView) v).setTextColor(getResources()
                        .getColorStateList(R.color.white));
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        dataAdapterOrder.setDropDownViewResource(R.layout.spin_item);
        mSpinOrderBy.setAdapter(dataAdapterOrder);
        // This listener has no placeholder guard, so the selection callback the spinner delivers
        // when first laid out also calls callWebService, with mSortOrder set to the placeholder's
        // empty key.
        mSpinOrderBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // getSelectedItem returns the KeyValueData at the chosen position, so getmKeyValue
                // yields "", "asc" or "desc".
                KeyValueData data = (KeyValueData) parent.getSelectedItem();
                mSortOrder = data.getmKeyValue();
                callWebService();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    //Sort By
    private void sortBy()
    {
        final ArrayList<KeyValueData> itemSortByList = new ArrayList<KeyValueData>();

        // The placeholder's empty key clears mSortBy when the user returns to it.
        itemSortByList.add(new KeyValueData(getString(R.string.lbl_sort_by), ""));
        // The keys "firstname" and "lastname" are sent as sort_by and are the same names as the
        // JSON fields parsed in callWebService.
        itemSortByList.add(new KeyValueData(getString(R.string.lbl_first_name), "firstname"));
        itemSortByList.add(new KeyValueData(getString(R.string.lbl_last_name), "lastname"));

        ArrayAdapter<KeyValueData> dataAdapter = new ArrayAdapter<KeyValueData>(
                getActivity(), android.R.layout.simple_spinner_item, itemSortByList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(15);
                ((TextView) v).setTextColor(getResources()
                        .getColorStateList(R.color.white));
                ((TextView) v).setGravity(Gravity.CENTER);

                return v;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.spin_item);
        mSpinSortBy.setAdapter(dataAdapter);
        mSpinSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Skipping position 0 while nothing is chosen absorbs the initial selection
                // callback, so this spinner does not start a request on first layout.
                if (position != 0 || !"".equals(mSortBy))
                {
                    // Picking the placeholder after a real choice sets mSortBy back to "" and
                    // reloads without a sort_by key.
                    KeyValueData data = (KeyValueData) parent.getSelectedItem();
                    mSortBy = data.getmKeyValue();
                    callWebService();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    // Call Volley service
    public void callWebService()
    {
        // Posts the current selection held in TblConstants and chains into callCountService on
        // success and on parse failure. A network error shows its message, and counts are
        // not refreshed then.
        String requestUrl = TblConstants.BASE_URL + "all";

        // check internet available or not
        if (InternetConnectivty.isNetworkAvailable(getActivity()))
        {

            // POST with a JSON body; the listener expects a top-level JSON array of passenger
            // objects.
            StringRequest passangerListRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    // An answer that comes after the user has left this screen is dropped.
                    if (getActivity() == null)
                        return;
                    try
                    {
                        // The progress dialog is dismissed before parsing, so a parse failure
                        // cannot leave it showing.
                        ProgressHandler.getDefault().dismissDialog();
                        // Convert response to json array
                        JSONArray jsonArray = new JSONArray(response);
                        // An empty array takes the else branch without clearing the list, so the
                        // rows from the previous load stay on screen while the toast shows.
                        if (response != null && jsonArray.length() > 0)
                        {
                            // Clear passenger list
                            moveEventPassengerList.clear();

                            // getString throws when a key is absent, which ends the loop early,
                            // and it reads a JSON null as the text "null".
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                // Parse response into object
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // create passenger list object to set in model class
                                MoveEventPassengerModel moveEventPassengerModel = new MoveEventPassengerModel();

                                moveEventPassengerModel.setId(jsonObject.getString("id"));
                                moveEventPassengerModel.setFirstname(jsonObject.getString("firstname"));
                                moveEventPassengerModel.setLastname(jsonObject.getString("lastname"));
                                moveEventPassengerModel.setIs_arrival(jsonObject.getString("is_arrival"));
                                moveEventPassengerModel.setIs_departure(jsonObject.getString("is_departure"));
                                moveEventPassengerModel.setNote(jsonObject.getString("note"));
                                moveEventPassengerModel.setIs_moved(jsonObject.getString("is_moved"));
                                moveEventPassengerModel.setEvent(jsonObject.getString("event"));
                                moveEventPassengerModel.setMobile(jsonObject.getString("mobile"));
                                moveEventPassengerList.add(moveEventPassengerModel);
                            }

                            // Detaches and reattaches the layout manager and adapter before
                            // notifying, so every row is rebound from the refilled list.
                            recyclerView.removeAllViews();
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(moveEventListAdapter);
                            moveEventListAdapter.notifyDataSetChanged();

                        }
                        else
                        {
                            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                        }
                        // call count service
                        callCountService();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // Any failure lands here, including a body that is not a JSON array or a
                        // missing key, which leaves the list cleared and partly refilled. Counts
                        // are still requested.
                        moveEventListAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "Error occurred while parsing data.", Toast.LENGTH_SHORT).show();
                        // call count service
                        callCountService();
                    }
                }
            }, new Response.ErrorListener()
            {
                // Shows the error, without requesting counts.
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Same guard as the success path; without it getActivity() would be null when
                    // the dialog is built.
                    if (getActivity() == null)
                        return;
                    // dismiss progress dialog
                    ProgressHandler.getDefault().dismissDialog();
                    // Shows the message Utils derives from the Volley error, with a single Ok
                    // button.
                    DialogHandler.showAlertDialog(getActivity(), null, Utils.getErrorMessage(error), "Ok", null, null);
                }
            })
            {
                @Override
                public byte[] getBody() throws AuthFailureError
                {
                    // Example: mSortBy "lastname" and mSortOrder "" give hub_id, event_id,
                    // event_date, data_type, customer_id and sort_by, with no sort_order key.
                    HashMap<String, String> params = new HashMap<>();

                    params.put("hub_id", TblConstants.SELECTED_HUB_ID);
                    params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                    params.put("event_date", TblConstants.SELECTED_DATE);
                    params.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                    params.put("customer_id", TblConstants.CUSTOMER_SELECTED_ID);
                    if (!"".equals(mSortBy)) params.put("sort_by", mSortBy);
                    if (!"".equals(mSortOrder)) params.put("sort_order", mSortOrder);

                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android, matching the Content-Type header below.
                    return new JSONObject(params).toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // callCountService sends the same two headers.
                    headers.put("Authorization", TblConstants.basicAuth);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }

            };
            // Queued on the application-wide request queue held by TblApplication; one of the two
            // listeners above handles the outcome.
            TblApplication.getInstance().addToReqQueue(passangerListRequest);
        }
        else
        {
            // When offline, only a dialog with an empty button listener is shown. No request is
            // made, and the counts are not refreshed.
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available), getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener()
            {
                @Override
                public void setOnDialogButtonClickListener(boolean isTrue)
                {
                }
            });
        }
    }


    // Set count layout
    public void displayCountLayout()
    {

        // convert response from shared preference to JsonObject
        JSONObject response = SharedPrefsUtils.getCountResponse(getActivity());
        // The cache holds whatever callCountService last stored; a null or empty object leaves the
        // count row hidden.
        if (response != null && response.length() > 0)
        {
            // Returns when the views are not yet bound, so the labels below are never touched
            // while null.
            if (countLayout == null)
            {
                return;
            }
            else
            {
                countLayout.setVisibility(View.VISIBLE);
            }
            try
            {
                // A missing key throws here, before any label is set, and the catch leaves all
                // four labels unchanged.
                String total_count = response.getString("Total");
                String checkin_count = response.getString("CheckIn");
                String checkout_count = response.getString("CheckOut");
                String remaining_count = response.getString("Remaining");


                // getString turns a JSON null into the text "null". So {"Total":null} shows "-"
                // and {"Total":12} shows "12".
                if (total_count.equalsIgnoreCase("null"))
                {
                    totalCountLabel.setText("-");
                }
                else
                {
                    totalCountLabel.setText(total_count);
                }


                if (checkin_count.equalsIgnoreCase("null"))
                {
                    checkInCountLabel.setText("-");
                }
                else
                {
                    checkInCountLabel.setText(checkin_count);
                }

                if (remaining_count.equalsIgnoreCase("null"))
                {
                    reamingCountLabel.setText("-");
                }
                else
                {
                    reamingCountLabel.setText(remaining_count);
                }

                if (checkout_count.equalsIgnoreCase("null"))
                {
                    checkOutCountLabel.setText("-");
                }
                else
                {
                    checkOutCountLabel.setText(checkout_count);
                }
            }
            catch (JSONException ignored)
            {
                ignored.printStackTrace();
            }
        }
    }


    // To set toolbar
    private void setActionBar()
    {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The custom view is inflated again from action_bar_text_based on each call, replacing
        // whatever the previous screen installed.
        actionBar.setCustomView(R.layout.action_bar_text_based);
        actionBarLabel = actionBar.getCustomView().findViewById(R.id.abtb_screen_label_txt);
        actionBarLabel.setText("Move Event");
        ImageView backIcon = actionBar.getCustomView().findViewById(R.id.abtb_back_icon);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // go to back screen
                onBackButton();
            }
        });

        // Logout is handed entirely to Utils.logoutUser with the host activity.
        ImageView logoutIcon = actionBar.getCustomView().findViewById(R.id.abtb_logout_icon);
        logoutIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Utils.logoutUser(getActivity());
            }
        });

        // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the bar shows just
        // the custom view. The three calls below also turn off the home and up affordances.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    // On back button pressed
    public void onBackButton()
    {
        // Pops every back-stack entry down to and including the one added under
        // TAG_MOVE_EVENT_FRAGMENT; if no entry has that name, nothing is popped.
        getActivity().getSupportFragmentManager().popBackStack(TblConstants.TAG_MOVE_EVENT_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // Call Volley service
    public void callCountService()
    {
        // When offline, shows the dialog and returns before any progress dialog is shown.
        if (!InternetConnectivty.isNetworkAvailable(getActivity()))
        {
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener()
            {
                @Override
                public void setOnDialogButtonClickListener(boolean isTrue)
                {

                }
            });
            return;
        }

        // Show progress dialog
        ProgressHandler.getDefault().showProgressDialog(getActivity());

        // Count endpoint; it receives a different body from the list request, built in getBody
        // below.
        String requestUrl = TblConstants.BASE_URL + "counter";

        // check internet available or not
        if (InternetConnectivty.isNetworkAvailable(getActivity()))
        {
            // Show progress dialog
            ProgressHandler.getDefault().showProgressDialog(getActivity());
            // Expects a JSON array whose first element is the object of counts.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    // An answer that comes after the user has left this screen is dropped before
                    // touching the dialog or labels.
                    if (getActivity() == null)
                        return;
                    // dismiss progress dialog
                    ProgressHandler.getDefault().dismissDialog();
                    try
                    {
                        JSONArray jsonArray = new JSONArray(response);
                        // optJSONObject returns null for an empty array or a non-object first
                        // element. The toString call below then throws, and the outer catch shows
                        // the parse-error dialog.
                        JSONObject jsonObject = jsonArray.optJSONObject(0);

                        // If response is not null & is greater than 0
                        if (jsonObject.toString() != null && jsonObject.toString().length() > 0)
                        {
                            // Set response in shared preference
                            SharedPrefsUtils.setCountResponse(getActivity(), jsonObject);

                            // The counts are cached before the keys are read, so
                            // displayCountLayout can show them on a later visit even if this parse
                            // fails.
                            try
                            {

                                // All four values are read before any label is set, so a missing
                                // key leaves every label as it was.
                                String total_count = jsonObject.getString("Total");
                                String checkin_count = jsonObject.getString("CheckIn");
                                String checkout_count = jsonObject.getString("CheckOut");
                                String remaining_count = jsonObject
                                        .getString("Remaining");

                                // A JSON null arrives as the text "null" and shows "-"; a value
                                // such as "40" is shown as is.
                                if (!total_count.equalsIgnoreCase(null)
                                        && !total_count.equalsIgnoreCase("null"))
                                {
                                    totalCountLabel.setText(total_count);

                                }
                                else
                                {
                                    totalCountLabel.setText("-");
                                }

                                if (!checkin_count.equalsIgnoreCase(null)
                                        && !checkin_count.equalsIgnoreCase("null"))
                                {
                                    checkInCountLabel.setText(checkin_count);
                                }
                                else
                                {
                                    checkInCountLabel.setText("-");
                                }

                                if (!remaining_count.equalsIgnoreCase(null)
                                        && !remaining_count.equalsIgnoreCase("null"))
                                {
                                    reamingCountLabel.setText(remaining_count);
                                }
                                else
                                {
                                    reamingCountLabel.setText("-");
                                }
                                if (!checkout_count.equalsIgnoreCase(null)
                                        && !checkout_count.equalsIgnoreCase("null"))
                                {
                                    checkOutCountLabel.setText(checkout_count);
                                }
                                else
                                {
                                    checkOutCountLabel.setText("-");
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e)
                    {
                        // Logs under LoginActivity's simple name as the tag.
                        Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + e.getMessage());
                        // Reached for a body that is not a JSON array, or whose first element is
                        // missing or not an object.
                        DialogHandler.showAlertDialog(getActivity(), null, "Error occurred while parsing response.", getResources().getString(R.string.ok_text), null, new DialogButtonClickListener()
                        {
                            @Override
                            public void setOnDialogButtonClickListener(boolean isTrue)
                            {
                            }
                        });
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    if (getActivity() == null)
                        return;
                    // dismiss progress dialog
                    ProgressHandler.getDefault().dismissDialog();
                    // Unlike callWebService, this shows a fixed resource message rather than text
                    // derived from the error.
                    DialogHandler.showAlertDialog(getActivity(), null, getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener()
                    {
                        @Override
                        public void setOnDialogButtonClickListener(boolean isTrue)
                        {
                        }
                    });
                }
            })
            {
                @Override
                public byte[] getBody() throws AuthFailureError
                {
                    HashMap<String, String> params = new HashMap<>();
                    // The nursing value adds event_id and hub_id, the departure value adds
                    // departure_time_id, and any other value adds neither. Example: the departure
                    // type sends departure_time_id, event_date, data_type and customer_id.
                    if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Nursing_Lable_VALUE))
                    {
                        params.put("event_id", TblConstants.SELECTED_EVENT_ID);
                        params.put("hub_id", TblConstants.SELECTED_HUB_ID);
                    }
                    else if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE))
                    {
                        params.put("departure_time_id", TblConstants.SELECTED_DEPAERTURETIME_ID);
                    }
                    // These three keys are sent for every data type.
                    params.put("event_date", TblConstants.SELECTED_DATE);
                    params.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                    params.put("customer_id", TblConstants.CUSTOMER_SELECTED_ID);
                    return new JSONObject(params).toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Same headers as the passenger-list request.
                    headers.put("Authorization", TblConstants.basicAuth);
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }

            };
            // Queued on the same application-wide queue as the list request.
            TblApplication.getInstance().addToReqQueue(stringRequest);
        }
    }
}
