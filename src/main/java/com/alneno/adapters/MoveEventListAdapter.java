/*
 * Shows each passenger as a card with first name, last name and event name, turning the stored
 * event id into a readable name through the event list kept in shared preferences. Tapping the
 * edit icon opens a dialog whose spinner lists those events; the spinner listener writes the
 * chosen id into adapter fields, and Done asks for confirmation before callChangeEventService
 * posts the passenger id and chosen event id to the "moveevent" endpoint. On a "200" status and
 * OK, the row's model takes the new event id, the list is redrawn and the owning fragment reloads
 * and refreshes its counts. Tapping the card opens PassengerDetailFragment for that passenger, and
 * failed replies offer a retry that repeats the same call.
 */
package com.alneno.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.tblnursing_v5.R;
import com.alneno.fragments.MoveEventFragment;
import com.alneno.fragments.PassengerDetailFragment;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.EventListModel;
import com.alneno.models.MoveEventPassengerModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.SharedPrefsUtils;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveEventListAdapter extends RecyclerView.Adapter<MoveEventListAdapter.MyViewHolder> {

    /**
     * Used for dialogs, string resources, the connectivity check and the shared-preferences event
     * list.
     */
    private Context context;
    private ArrayList<MoveEventPassengerModel> eventPassengerList;
    private FragmentManager fragmentManager;
    /**
     * Replaced each time an edit dialog opens; shipTypeSelectedListener reads items from whichever
     * adapter was set last, which is the one in the open dialog.
     */
    private EventTypeSpinAdapter eventTypeSpinAdapter;
    /**
     * Event ids in the same order as the spinner entries, so an id's index here is its spinner
     * position; every getShipList call clears and refills it, including the calls made while
     * binding rows.
     */
    private List<String> spinnerItems = new ArrayList<>();

    /**
     * Written by shipTypeSelectedListener and shared by all rows; the Done confirmation reads
     * spinnerId when OK is pressed, so it holds the latest selection made in any dialog.
     */
    private String spinnerId;
    private String spinnerName;
    private int spinnerPosition;
    private String date;
    /**
     * Told to reload and redraw its counts after a move succeeds.
     */
    MoveEventFragment fragment;

    /**
     * Caches the views of one move_event_row so binding does no repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView firstName, lastName, eventName;
        private ImageView editIcon;
        private LinearLayout textLayout;
        private CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            firstName = view.findViewById(R.id.mer_first_name);
            lastName = view.findViewById(R.id.mer_last_name);
            eventName = view.findViewById(R.id.mer_event_name);
            editIcon = view.findViewById(R.id.mer_edit_icon);
            textLayout = view.findViewById(R.id.mer_text_layout);
            cardView = view.findViewById(R.id.plei_card_layout);
        }

    }

    /**
     * The list is kept by reference, so the adapter shows and edits the caller's list directly.
     */
    public MoveEventListAdapter(Context context, ArrayList<MoveEventPassengerModel> eventPassengerList, FragmentManager fragmentManager, String date, MoveEventFragment fragment) {
        this.context = context;
        this.eventPassengerList = eventPassengerList;
        this.fragmentManager = fragmentManager;
        this.date = date;
        this.fragment = fragment;
    }

    @Override
    public MoveEventListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.move_event_row, parent, false);
        return new MoveEventListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MoveEventListAdapter.MyViewHolder holder, final int position) {
        // Captured as final so the click listeners below act on the passenger bound at this
        // position.
        final MoveEventPassengerModel eventPassengerModel = eventPassengerList.get(position);
        holder.firstName.setText(eventPassengerModel.getFirstname());
        holder.lastName.setText(eventPassengerModel.getLastname());
        // eventName swaps an id for its event name when the id is found in the stored list and
        // otherwise returns its argument unchanged; for example, event "3" with an entry id "3",
        // event "Dinner" shows "Dinner".
        holder.eventName.setText(eventName(eventName(eventPassengerModel.getEvent())));

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog and spinner adapter are built on every tap, so the spinner always
                // reflects the current stored event list.
                final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_select_event_layout);

                Spinner mShipSpinner = dialog.findViewById(R.id.dsel_spinner);
                // getShipList refills spinnerItems here, which keeps the index lookup below in
                // step with the spinner's entries.
                eventTypeSpinAdapter = new EventTypeSpinAdapter(context, android.R.layout.simple_list_item_1, getShipList());
                mShipSpinner.setAdapter(eventTypeSpinAdapter);
                mShipSpinner.setOnItemSelectedListener(shipTypeSelectedListener);
                // Preselects the passenger's current event only when its id is in the list;
                // otherwise the spinner keeps its default entry.
                if (spinnerItems != null && spinnerItems.size() > 0 && spinnerItems.contains(eventPassengerModel.getEvent())) {
                    mShipSpinner.setSelection(spinnerItems.indexOf(eventPassengerModel.getEvent()));
                }

                Button cancelBtn = dialog.findViewById(R.id.dsel_cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button doneBtn = dialog.findViewById(R.id.dsel_submit_btn);
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection dialog closes first, so only the yes/no confirmation stays
                        // on screen.
                        dialog.dismiss();

                        DialogHandler.showAlertDialog(context, "Are you sure want to move this event?",
                                context.getResources().getString(R.string.ok_text),
                                context.getResources().getString(R.string.cancel_text),
                                new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean positiveButton) {
                                        if (positiveButton) {
                                            // spinnerId is read at the moment OK is pressed, not
                                            // when Done was tapped.
                                            callChangeEventService(position, eventPassengerModel.getId() , spinnerId);
                                        }
                                    }
                                });


                    }
                });

                dialog.show();
            }
        });

        // The whole card opens the detail screen, passing the passenger id under
        // "selected_passenger" in the fragment's arguments.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //goto passengerdetailfragment
                PassengerDetailFragment passengerDetailFragment = new PassengerDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("selected_passenger", eventPassengerModel.getId());
                bundle.putString("mCurrentCallMenu", "4");
                passengerDetailFragment.setArguments(bundle);
                Utils.replaceFragment(fragmentManager, R.id.al_frame_container,
                        passengerDetailFragment,
                        TblConstants.TAG_PASSENGER_DETAIL_FRAGMENT,
                        TblConstants.TAG_PASSENGER_DETAIL_FRAGMENT);

            }
        });
    }

    @Override
    public int getItemCount() {
        return eventPassengerList.size();
    }

    /**
     * Returns the live model in the list, so changing it changes what the row shows after a
     * redraw.
     */
    private MoveEventPassengerModel getPassengerInfo(int position) {
        return eventPassengerList.get(position);
    }

    /**
     * Posts the move for one passenger; when offline it only shows an alert and returns without
     * queuing anything. A progress dialog is shown before the request is queued and is dismissed
     * first in both the success and error listeners.
     */
    private void callChangeEventService(final int position, final String userId, final String eventId) {
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null,
                    context.getResources().getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
            return;
        }
        ProgressHandler.getDefault().showProgressDialog(context);
        String requestUrl = TblConstants.BASE_URL + "moveevent";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responsestr) {
                        // Dismissed before any branch below, so every outcome runs with the
                        // progress dialog gone.
                        ProgressHandler.getDefault().dismissDialog();
                        try {
                            JSONObject response = new JSONObject(responsestr);
                            // The status is compared as text, ignoring case; org.json's getString
                            // also returns a numeric 200 as "200", so either form counts as
                            // success.
                            if (response.has("status")) {
                                if (response.getString("status").equalsIgnoreCase("200")) {
                                    DialogHandler.showAlertDialog(context, null,
                                            Utils.getSucessMessage(response.optString("messages")),
                                            "Ok", null, new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean positiveButton) {
                                                    if (positiveButton) {
                                                        // Uses the position captured when the row was bound
                                                        // and edits that model in place, only after the user
                                                        // presses OK on the success message.
                                                        MoveEventPassengerModel eventPassengerModel = getPassengerInfo(position);
                                                        // Prefixing with "" stores the id as a string, so a
                                                        // null id becomes "null".
                                                        eventPassengerModel.setEvent("" + eventId);
                                                        notifyDataSetChanged();
                                                        // After the local update the fragment reloads its
                                                        // data and refreshes its count display.
                                                        fragment.callWebService();
                                                        fragment.displayCountLayout();
                                                    }
                                                }
                                            });
                                } else {
                                    // Any non-200 status offers Try again, which repeats the call
                                    // with the same position, passenger id and event id.
                                    DialogHandler.showAlertDialog(context, null,
                                            context.getResources().getString(R.string.error_occurred), context.getResources().getString(R.string.try_again_text),
                                            context.getResources().getString(R.string.cancel_text),
                                            new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean positiveButton) {
                                                    if (positiveButton) {
                                                        callChangeEventService(position, userId, eventId);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                // A reply without a "status" key is handled like a failed status.
                                DialogHandler.showAlertDialog(context, null,
                                        context.getResources().getString(R.string.error_occurred), context.getResources().getString(R.string.try_again_text),
                                        context.getResources().getString(R.string.cancel_text),
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean positiveButton) {
                                                if (positiveButton) {
                                                    callChangeEventService(position, userId, eventId);
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON gets the same retry prompt as a failed
                            // status.
                            DialogHandler.showAlertDialog(context, null,
                                    context.getResources().getString(R.string.error_occurred), context.getResources().getString(R.string.try_again_text),
                                    context.getResources().getString(R.string.cancel_text),
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean positiveButton) {
                                            if (positiveButton) {
                                                callChangeEventService(position, userId, eventId);
                                            }
                                        }
                                    });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressHandler.getDefault().dismissDialog();
                        // Volley network or HTTP errors show Utils' message for the error with
                        // only an Ok button, so no retry is offered here.
                        DialogHandler.showAlertDialog(context, null,
                                Utils.getErrorMessage(error),
                                "Ok", null, new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean positiveButton) {

                                    }
                                });

                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                // data_id is the confirmed passenger's id, so a list reloaded before the body is
                // built does not change whom the move is for.
                params2.put("data_id", userId);
                params2.put("is_moved", "1");
                params2.put("event", eventId);
                params2.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request carries the shared basic-auth value from TblConstants.
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Records the chosen event's id, name and position in the shared adapter fields that the Done
     * confirmation later reads.
     */
    private AdapterView.OnItemSelectedListener shipTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            EventListModel shipTypeSpinnerVO = eventTypeSpinAdapter.getItem(position);
            Log.d(MoveEventListAdapter.class.getSimpleName(),
                    "Spinner Selected : " + shipTypeSpinnerVO.getId());
            spinnerId = shipTypeSpinnerVO.getId();
            spinnerName = shipTypeSpinnerVO.getEventname();
            spinnerPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Builds spinner items from the event list stored in shared preferences. Each entry needs "id"
     * and "event". A missing key throws JSONException, which ends the loop and returns only the
     * entries read so far. A null or empty array gives an empty list. spinnerItems is refilled
     * with the same ids.
     */
    private ArrayList<EventListModel> getShipList() {
        ArrayList<EventListModel> eventListModelArrayList = new ArrayList<>();
        // Cleared first so repeated calls, one per dialog and per bound row, do not pile up
        // duplicate ids.
        spinnerItems.clear();
        try {
            JSONArray jsonArray = SharedPrefsUtils.getEventList(context);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject arrObject = jsonArray.getJSONObject(i);
                    EventListModel eventTypeSpinnerVO = new EventListModel();
                    eventTypeSpinnerVO.setId(arrObject.getString("id"));
                    eventTypeSpinnerVO.setEventname(arrObject.getString("event"));
                    eventListModelArrayList.add(eventTypeSpinnerVO);
                    spinnerItems.add(arrObject.getString("id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eventListModelArrayList;
    }

    /**
     * Rebuilds the event list from shared preferences on each call and scans it in order,
     * returning the first match's name; an id with no match, or a null id, comes back as it was
     * given.
     */
    private String eventName(String eventId) {
        ArrayList<EventListModel> eventListModelArrayList = getShipList();
        if (eventListModelArrayList != null && eventListModelArrayList.size() > 0) {
            for (EventListModel eventListModel : eventListModelArrayList) {
                if (eventListModel.getId().equals(eventId)) {
                    return eventListModel.getEventname();
                }
            }
        }
        return eventId;
    }
}
