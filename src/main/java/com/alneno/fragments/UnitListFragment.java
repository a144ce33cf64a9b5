/*
 * Shows the vehicles of one unit and lets the user rename the unit and add or change its vehicles.
 * onViewCreated reads the unit's id, event and name from a JSON string in the fragment arguments,
 * then callWebservice POSTs the id and event to vehicle_detail_by_unit and refills a RecyclerView
 * from the JSON array it gets back. The rename dialog posts to "unit", and the vehicle dialog and
 * the adapter's row actions go through callVehicleAddUpdate, which posts to "vehicle" and reloads
 * the list on success. Every request body reads unitId and unitEventId when Volley builds it, so
 * these fields must be parsed before any request is queued. Each request carries the same
 * Authorization header and JSON content type, and is sent through TblApplication's queue.
 */
package com.alneno.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alneno.adapters.UnitListAdapter;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.UnitsListModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitListFragment extends Fragment {

    private LinearLayout mainLayout, countLayout;
    private RecyclerView listRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    private UnitListAdapter unitListAdapter;
    /**
     * One list object for the life of the view, which the adapter also holds. callWebservice
     * clears and refills it in place so the adapter sees the new rows.
     */
    private ArrayList<UnitsListModel> unitsLists;

    /**
     * Holds the last list selector passed to callWebservice.
     */
    int mCurrentCallApi = 0;
    private TextView actionBarLabel;
    /**
     * The fragment arguments, kept from onCreate. onViewCreated reads them, and a successful
     * rename writes the new name back into them.
     */
    private Bundle bundle;
    String unitId;
    String unitEventId;
    String unitName;
    /**
     * Starts as "" and keeps that value when the arguments have no "response" key.
     */
    String unitResponse = "";
    TextView tvUnitName;
    Button btn_vichicle_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments in onCreate means they are already set when onViewCreated needs
        // them, including when the view is made again.
        bundle = getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unit_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = view.findViewById(R.id.fpl_main_layout);
        tvUnitName = view.findViewById(R.id.tvUnitName);

        // Without a "response" key, unitId, unitEventId and unitName stay null. A bad key stops
        // parsing at that key. For example, a missing "event" leaves unitId set while unitEventId
        // and unitName stay null.
        if (bundle != null && bundle.containsKey("response")) {
            unitResponse = bundle.getString("response");
            try {
                JSONObject jsonObject = new JSONObject(unitResponse);
                unitId = jsonObject.getString("id");
                unitEventId = jsonObject.getString("event");
                unitName = jsonObject.getString("name");
                jsonObject.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This must come before setActionBar, which copies the label text from tvUnitName. A null
        // unitName shows as empty text.
        tvUnitName.setText(unitName);
        setActionBar();

        btn_vichicle_name = view.findViewById(R.id.btn_vichicle_name);
        btn_vichicle_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 with an empty name and no row model opens the dialog to add a new
                // vehicle.
                dialogVehicleName("", 0,null);
            }
        });
        listRecyclerView = view.findViewById(R.id.fpl_passenger_list);
        unitsLists = new ArrayList<>();
        // The adapter gets the activity's support FragmentManager and this fragment, next to the
        // shared list.
        unitListAdapter = new UnitListAdapter(getActivity(), unitsLists, getActivity().getSupportFragmentManager(), this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listRecyclerView.setLayoutManager(linearLayoutManager);
        listRecyclerView.setAdapter(unitListAdapter);


        // A "selected_btn" int in the arguments picks the list selector. Otherwise 0 is used.
        if (bundle != null && bundle.containsKey("selected_btn")) {
            callWebservice(bundle.getInt("selected_btn"));
        } else {
            callWebservice(0);
        }
    }

    /**
     * Records the selector, checks the network, shows progress and queues the POST. The selector
     * only matters again if a failure dialog offers a retry with the same value.
     */
    public void callWebservice(final int selectedList) {
        mCurrentCallApi = selectedList;
        String requestUrl = TblConstants.BASE_URL + "vehicle_detail_by_unit";

        // A blank URL means no request is sent and no progress is shown.
        if (!(requestUrl.trim().length() > 0)) {
            return;
        }
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().showProgressDialog(getActivity());
        } else {
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available), getActivity().getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean flag) {
                }
            });
            return;
        }

        StringRequest vehicleListRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Makes the list visible again after a network error hid it.
                    listRecyclerView.setVisibility(View.VISIBLE);
                    ProgressHandler.getDefault().dismissDialog();
                    // The reply must be a JSON array. A JSON object such as
                    // {"Status":"FAILURE","Message":"..."} throws here and goes to the outer
                    // catch, then to onCallFailure.
                    JSONArray responseArr = new JSONArray(response);
                    // An empty array leaves the old rows in place, because the clear below is
                    // never reached, and only a snackbar is shown.
                    if (response != null && responseArr.length() > 0) {
                        try {
                            unitsLists.clear();
                            for (int i = 0; i < responseArr.length(); i++) {
                                JSONObject dataObj = responseArr.getJSONObject(i);
                                UnitsListModel unitsListModel = new UnitsListModel();
                                // These five keys are required: getString throws if one is
                                // missing. That jumps to the parsing snackbar, which also tells
                                // the adapter of the cleared list. The optString fields fall back
                                // to "".
                                unitsListModel.setId(dataObj.getString("id"));
                                unitsListModel.setEvent(dataObj.getString("event"));
                                unitsListModel.setUnit(dataObj.getString("unit"));
                                unitsListModel.setName(dataObj.getString("name"));
                                unitsListModel.setVehicle_status(dataObj.getString("vehicle_status"));
                                unitsListModel.setEnroute_date_time(dataObj.optString("enroute_date_time"));
                                unitsListModel.setOut_time(dataObj.optString("out_time"));
                                unitsListModel.setTrip_complete(dataObj.optString("trip_complete"));
                                unitsListModel.setStatus(dataObj.optString("status"));
                                unitsLists.add(unitsListModel);
                            }

                            // The same layout manager and adapter are set again before the adapter
                            // is told that the whole data set changed.
                            listRecyclerView.removeAllViews();
                            listRecyclerView.setLayoutManager(linearLayoutManager);
                            listRecyclerView.setAdapter(unitListAdapter);
                            unitListAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            unitListAdapter.notifyDataSetChanged();
                            final Snackbar snackbar = Snackbar.make(mainLayout, "Error occurred while parsing data.", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } else {
                        final Snackbar snackbar = Snackbar.make(mainLayout, "No data found", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onCallFailure(response, selectedList);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley error the list is hidden and the add-vehicle dialog opens, as the
                // button at the top does.
                ProgressHandler.getDefault().dismissDialog();
                listRecyclerView.setVisibility(View.INVISIBLE);
                dialogVehicleName("", 0,null);
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley calls this when it sends the request, so the unit fields are read at that
                // moment and not when the request is made.
                Map<String, String> params = new HashMap<String, String>();
                params.put("unit_id", unitId);
                params.put("event_id", unitEventId);
                // String.getBytes() with no charset uses the platform default, which is UTF-8 on
                // Android and matches the Content-Type header.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        TblApplication.getInstance().addToReqQueue(vehicleListRequest);
    }

    /**
     * Parses the reply as a JSON object. A dialog appears only when its "Status" key (capital S,
     * unlike the "status" used by other replies) equals FAILURE, ignoring case. A missing key
     * gives "" through optString, so it never matches. Any other object or non-JSON reply shows
     * nothing. The refresh button retries the same selector and the other button leaves the
     * screen.
     */
    private void onCallFailure(String response, final int selectedList) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.optString("Status").equalsIgnoreCase("FAILURE")) {
                ProgressHandler.getDefault().dismissDialog();
                DialogHandler.showAlertDialog(getActivity(), jObj.optString("Message"), getActivity().getResources().getString(R.string.refresh), getActivity().getResources().getString(R.string.return_to_dashnoard), new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean flag) {
                        if (flag) {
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
     * The cast assumes the host is an AppCompatActivity. Each call sets a new custom view, so the
     * label and listeners are set up again. The rename handler calls this to show the new name.
     */
    private void setActionBar() {

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_text_based);
        actionBarLabel = actionBar.getCustomView().findViewById(R.id.abtb_screen_label_txt);
        actionBarLabel.setText(tvUnitName.getText().toString());

        // Only the back and edit icons are shown; the settings and logout icons are hidden.
        LinearLayout llButtons = actionBar.getCustomView().findViewById(R.id.llButtons);
        llButtons.setVisibility(View.VISIBLE);
        ImageView backButton = actionBar.getCustomView().findViewById(R.id.abtb_back_icon);
        backButton.setVisibility(View.VISIBLE);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButton();
            }
        });

        ImageView ivsetting = actionBar.getCustomView().findViewById(R.id.iv_setting);
        ivsetting.setVisibility(View.GONE);

        ImageView ivlogout = actionBar.getCustomView().findViewById(R.id.abtb_logout_icon);
        ivlogout.setVisibility(View.GONE);


        ImageView editUnitName = actionBar.getCustomView().findViewById(R.id.iv_edit);
        editUnitName.setVisibility(View.VISIBLE);
        editUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon opens the dialog to rename the unit.
                dialogUnitDriverName();
            }
        });


        // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so just the custom view
        // shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);


    }


    public void onBackButton() {
        // Pops back to and including the entry named TAG_UNIT_LIST_FRAGMENT. It only works if this
        // screen was added under that back-stack name.
        getActivity().getSupportFragmentManager().popBackStack(TblConstants.TAG_UNIT_LIST_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * The field starts with the current unit name. Done closes the dialog before it checks the
     * text. A blank or whitespace-only name shows an alert and does not reopen the dialog. A valid
     * name is sent untrimmed.
     */
    public void dialogUnitDriverName() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unit_name);
        final EditText edUnitName = dialog.findViewById(R.id.ed_unit_name);
        edUnitName.setText(tvUnitName.getText().toString());

        Button cancelBtn = dialog.findViewById(R.id.ldd_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button doneBtn = dialog.findViewById(R.id.ldd_done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (edUnitName.getText().toString().trim().length() > 0) {
                    callUnitNameUpdate(edUnitName.getText().toString());
                } else {
                    DialogHandler.showAlertDialog(getActivity(), null, "Please enter Unit/Driver Name", "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean flag) {

                        }
                    });
                }
            }
        });

        dialog.show();
    }


    /**
     * Checks the network first. If it is down, only an alert is shown and nothing is queued.
     */
    public void callUnitNameUpdate(final String mUnitName) {

        if (!(InternetConnectivty.isNetworkAvailable(getActivity()))) {
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean flag) {

                }
            });
            return;
        }

        ProgressHandler.getDefault().showProgressDialog(getActivity());
        // The unit rename goes to a separate endpoint from the list and vehicle requests.
        String requestUrl = TblConstants.BASE_URL + "unit";
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().showProgressDialog(getActivity());
        } else {
            return;
        }

        StringRequest unitNameRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An answer that comes after the user has left this screen is dropped.
                if (getActivity() == null)
                    return;
                ProgressHandler.getDefault().dismissDialog();

                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    // The status must read as "200". getString also turns a numeric 200 into
                    // "200". Any other status only dismisses the progress and shows nothing.
                    if (responseJsonObj.has("status") && responseJsonObj.getString("status").equalsIgnoreCase("200")) {
                        // The new name is shown at once, and setActionBar then copies it into the
                        // action bar label.
                        tvUnitName.setText(mUnitName);
                        // The arguments keep the new name for when the view is made again.
                        if (bundle != null && bundle.containsKey("response"))
                            bundle.putString("response", new JSONObject(unitResponse).put("name", mUnitName).toString());
                        setActionBar();
                        // The text comes from the reply's "messages" value passed through
                        // Utils.getSucessMessage.
                        Toast.makeText(getActivity(), "" + Utils.getSucessMessage(responseJsonObj.optString("messages")), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Any exception here, including one from rewriting the stored arguments, ends
                    // in the parsing alert.
                    Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + ex.getMessage());
                    DialogHandler.showAlertDialog(getActivity(), null, "Error occurred while parsing response.", getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean flag) {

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
                DialogHandler.showAlertDialog(getActivity(), null, getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean flag) {

                    }
                });
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // This endpoint takes the unit id under "id", while the list request sends it as
                // "unit_id".
                params.put("id", unitId);
                params.put("event_id", unitEventId);
                params.put("unit_name", mUnitName);


                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        TblApplication.getInstance().addToReqQueue(unitNameRequest);
    }

    /**
     * isEditMode and the row model are passed through to callVehicleAddUpdate unchanged. A blank
     * name shows an alert whose button reopens this dialog with the same mode, model and typed
     * text.
     */
    public void dialogVehicleName(String mName, final int isEditMode, final UnitsListModel unitsListModel) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vehicle_name);
        final EditText edName = dialog.findViewById(R.id.ed_name);
        edName.setText(mName);

        Button cancelBtn = dialog.findViewById(R.id.ldd_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button doneBtn = dialog.findViewById(R.id.ldd_done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (edName.getText().toString().trim().length() > 0) {
                    // Vehicle status and record state are passed as "", so this dialog only
                    // supplies a name.
                    callVehicleAddUpdate(edName.getText().toString(), isEditMode,unitsListModel, "", "");
                } else {
                    DialogHandler.showAlertDialog(getActivity(), null, "Please enter vehicle name", "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean flag) {
                            dialogVehicleName(edName.getText().toString(), isEditMode,unitsListModel);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Every branch below needs unitsListModel to be non-null for any mode other than 0, because
     * getBody reads it when the request is sent. After a "200" reply the list is reloaded with
     * selector 0.
     */
    public void callVehicleAddUpdate(final String mName, final int isEditMode, final UnitsListModel unitsListModel, final String mVehicleStatus, final String mRecordState) {
        if (!(InternetConnectivty.isNetworkAvailable(getActivity()))) {
            DialogHandler.showAlertDialog(getActivity(), null, getActivity().getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                @Override
                public void setOnDialogButtonClickListener(boolean flag) {

                }
            });
            return;
        }

        // Progress is shown here and dismissed by the listener or the error handler.
        ProgressHandler.getDefault().showProgressDialog(getActivity());

        String requestUrl = TblConstants.BASE_URL + "vehicle";
        if (InternetConnectivty.isNetworkAvailable(getActivity())) {
            ProgressHandler.getDefault().showProgressDialog(getActivity());
        } else {
            return;
        }

        StringRequest vehicleRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ProgressHandler.getDefault().dismissDialog();

                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    if (responseJsonObj.has("status") && responseJsonObj.getString("status").equalsIgnoreCase("200")) {
                        Toast.makeText(getActivity(), "" + Utils.getSucessMessage(responseJsonObj.optString("messages")), Toast.LENGTH_SHORT).show();
                        // Reloads with selector 0 whatever selector was last used, so the new or
                        // changed vehicle appears.
                        callWebservice(0);

                    }

                } catch (Exception ex) {
                    Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + ex.getMessage());
                    DialogHandler.showAlertDialog(getActivity(), null, "Error occurred while parsing response.", getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean flag) {

                        }
                    });
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressHandler.getDefault().dismissDialog();
                DialogHandler.showAlertDialog(getActivity(), null, getResources().getString(R.string.error_occurred), "Ok", null, new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean flag) {

                    }
                });
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Mode 0 adds a new vehicle; any other mode updates the given vehicle
                if (isEditMode == 0) {
                    params.put("event_id", unitEventId);
                    params.put("unit_id", unitId);
                    params.put("vehicle_name", mName);
                    // The add request takes its event date from the shared
                    // TblConstants.SELECTED_DATE value as it stands when the request is sent.
                    params.put("event_date", TblConstants.SELECTED_DATE);
                    Log.e("date", TblConstants.SELECTED_DATE);
                } else {
                    // An update sends the row's own id, event and unit instead of the fragment's
                    // unit fields.
                    params.put("id", unitsListModel.getId());
                    params.put("event_id", unitsListModel.getEvent());
                    params.put("unit_id", unitsListModel.getUnit());

                    // The name and record-status checks do not depend on each other. Mode 2
                    // replaces only the name, mode 3 only the record status, and every other mode
                    // resends the row's values.
                    if (isEditMode == 2) {
                        params.put("vehicle_name", mName);
                    } else {
                        params.put("vehicle_name", unitsListModel.getName());
                    }

                    if (isEditMode == 3) {
                        params.put("status", mRecordState);
                    } else {
                        params.put("status", unitsListModel.getStatus());
                    }

                    // Mode 1 sets a new vehicle status and stamps the current time on the one
                    // field that matches it. For example, status "2" sends out_time as
                    // Utils.getDateTime(), while enroute_date_time and trip_complete keep the
                    // row's values.
                    if (isEditMode == 1) {
                        params.put("vehicle_status", mVehicleStatus);

                        if (mVehicleStatus.equalsIgnoreCase("1")) {
                            params.put("enroute_date_time", Utils.getDateTime());
                        } else {
                            params.put("enroute_date_time", unitsListModel.getEnroute_date_time());
                        }

                        if (mVehicleStatus.equalsIgnoreCase("2")) {
                            params.put("out_time", Utils.getDateTime());
                        } else {
                            params.put("out_time", unitsListModel.getOut_time());
                        }

                        if (mVehicleStatus.equalsIgnoreCase("3")) {
                            params.put("trip_complete", Utils.getDateTime());
                        } else {
                            params.put("trip_complete", unitsListModel.getTrip_complete());
                        }
                    } else if (isEditMode == 4) {
                        params.put("vehicle_status", mVehicleStatus);
                        if (unitsListModel.getVehicle_status().equalsIgnoreCase("1")) {
                            params.put("enroute_date_time", "");
                        } else {
                            params.put("enroute_date_time", unitsListModel.getEnroute_date_time());
                        }

                        if (unitsListModel.getVehicle_status().equalsIgnoreCase("2")) {
                            params.put("out_time", "");
                        } else {
                            params.put("out_time", unitsListModel.getOut_time());
                        }

                        if (unitsListModel.getVehicle_status().equalsIgnoreCase("3")) {
                            params.put("trip_complete", "");
                        } else {
                            params.put("trip_complete", unitsListModel.getTrip_complete());
                        }
                    } else {
                        params.put("vehicle_status", unitsListModel.getVehicle_status());
                        params.put("enroute_date_time", unitsListModel.getEnroute_date_time());
                        params.put("out_time", unitsListModel.getOut_time());
                        params.put("trip_complete", unitsListModel.getTrip_complete());
                    }
                }


                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        TblApplication.getInstance().addToReqQueue(vehicleRequest);
    }
}
