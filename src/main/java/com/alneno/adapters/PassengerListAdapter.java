/*
 * Binds a list of passenger rows to cards and turns taps on a card into check-in, check-out, undo,
 * note and phone actions, most of which post JSON to a web service through Volley.
 * onBindViewHolder fills a card from its row model, chooses the arrival or departure detail block
 * from the shared TblConstants.SELECTED_DATATYPE_NAME, and attaches click listeners that call the
 * request methods further down. Each request method checks connectivity, shows the shared progress
 * dialog, enqueues a POST carrying the row id and data type, and dismisses that dialog again in
 * both its success and error callbacks. A "200" status shows the server message and then refreshes
 * the list, either through the owning PassengerListFragment or, for notes, by updating the row in
 * memory; a non-200 or unreadable reply offers Try again, which calls the same method with the
 * same arguments. The adapter keeps the caller's list object, so rows removed here also vanish
 * from that list.
 */
package com.alneno.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.tblnursing_v5.R;
import com.alneno.fragments.PassengerDetailFragment;
import com.alneno.fragments.PassengerListFragment;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.PassengerListModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter whose rows are PassengerListModel objects; it holds no data of its own
 * beyond the references given to the constructor and the mCurrentCallApi value copied during
 * binding.
 */
public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.MyViewHolder> {
    /**
     * Used for dialogs, string resources, the connectivity check and starting the dialer activity;
     * it is also read inside the Volley callbacks, well after the tap that started a request.
     */
    private Context context;
    /**
     * The same list object the caller passed in; getItemCount reads its size, and the check-out
     * and undo success paths may remove its only element.
     */
    private ArrayList<PassengerListModel> samplePassengerListArrayList;
    /**
     * Used only by the card click, to swap the passenger detail fragment into al_frame_container.
     */
    private FragmentManager fragmentManager;
    /**
     * Owning list screen; success dialogs call it to reload rows and counts, and the arrival
     * failure dialog calls its onBackButton.
     */
    PassengerListFragment fragment;
    /**
     * Starts at 0 until the first row is bound, and afterwards holds the value of whichever row
     * was bound last.
     */
    int mCurrentCallApi;

    /**
     * Caches the views of one passenger_list_each_item card; RecyclerView reuses a holder for many
     * rows while scrolling, which is why binding sets the visibility of every toggled view on each
     * pass.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView firstName, lastName;
        private Button checkIn, checkOut, undoButton;
        private ImageView approvedImg, notesImg, callImg;
        private CardView cardView;
        private LinearLayout textLayout, llAirDetail, llDeoartureScheduleData;
        private TextView txtDeparttureTime, txtHotel, txtAirport, txtAirline, txtAirlineDepartureTime;
        private TextView txtairline, txtarrivaltime, txtflydrive, txtlastleg, txtflight, txtarrivalAirport;

        /**
         * Each id is looked up once per inflated card; later bind calls only set text, visibility
         * and listeners on these cached views.
         */
        public MyViewHolder(View view) {
            super(view);
            // Departure texts, written only in the departure branch of onBindViewHolder.
            txtDeparttureTime = view.findViewById(R.id.txtDeparttureTime);
            txtHotel = view.findViewById(R.id.txtHotel);
            txtAirport = view.findViewById(R.id.txtAirport);
            txtAirline = view.findViewById(R.id.txtAirline);
            txtAirlineDepartureTime = view.findViewById(R.id.txtAirlineDepartureTime);

            // Arrival texts, written only in the arrival branch of onBindViewHolder.
            txtairline = view.findViewById(R.id.txtairline);
            txtarrivaltime = view.findViewById(R.id.txtarrivaltime);
            txtflydrive = view.findViewById(R.id.txtflydrive);
            txtlastleg = view.findViewById(R.id.txtlastleg);
            txtflight = view.findViewById(R.id.txtflight);
            txtarrivalAirport = view.findViewById(R.id.txtarrivalAirport);

            firstName = view.findViewById(R.id.plei_first_name);
            lastName = view.findViewById(R.id.plei_last_name);

            // Which of the two action buttons or the approved image is visible is decided from the
            // row's is_arrival and is_departure flags.
            checkIn = view.findViewById(R.id.plei_check_in_btn);
            checkOut = view.findViewById(R.id.plei_check_out_btn);
            undoButton = view.findViewById(R.id.plei_undo_btn);

            approvedImg = view.findViewById(R.id.plei_approved_img);
            notesImg = view.findViewById(R.id.plei_note_icon);
            callImg = view.findViewById(R.id.call_icon);
            cardView = view.findViewById(R.id.plei_card_layout);
            textLayout = view.findViewById(R.id.plei_name_layout);

            // Containers whose visibility selects the arrival block, the departure block, or
            // neither.
            llAirDetail = view.findViewById(R.id.llAirDetail);
            llDeoartureScheduleData = view.findViewById(R.id.llDeoartureScheduleData);
        }
    }

    /**
     * Keeps references only; the list is not copied, so changes the fragment makes to it show up
     * after a notify call.
     */
    public PassengerListAdapter(Context context,
                                ArrayList<PassengerListModel> samplePassengerListArrayList,
                                FragmentManager fragmentManager,
                                PassengerListFragment fragment) {
        this.context = context;
        this.samplePassengerListArrayList = samplePassengerListArrayList;
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still lets the layout's width and height params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_list_each_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The click listeners below close over this model object rather than the position, so a
        // tap acts on the row that was bound to the card even if positions shift afterwards.
        final PassengerListModel samplePassengerList = samplePassengerListArrayList.get(position);
        // Every occurrence of the text "null" is removed, so "null" shows as an empty label and
        // "nullAnn" as "Ann"; the last name is shown unchanged.
        holder.firstName.setText(samplePassengerList.getFirstname().replace("null", ""));
        holder.lastName.setText(samplePassengerList.getLastname());

        // The detail block follows the global data type, not a field of the row, so all cards
        // switch together when SELECTED_DATATYPE_NAME changes and the list is rebound.
        if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Arrival_Lable_VALUE)) {
            holder.llAirDetail.setVisibility(View.VISIBLE);
            holder.llDeoartureScheduleData.setVisibility(View.GONE);

            // Each arrival text is written only when its value is non-null; airline and arrival
            // time are shown bare, the rest with a label, e.g. flight "AB12" becomes "Flight:
            // AB12".
            if (samplePassengerList.getAirline() != null)
                holder.txtairline.setText(samplePassengerList.getAirline());
            if (samplePassengerList.getArrival_time() != null)
                holder.txtarrivaltime.setText(samplePassengerList.getArrival_time());
            if (samplePassengerList.getFlight() != null)
                holder.txtflight.setText("Flight: " + samplePassengerList.getFlight());
            if (samplePassengerList.getLast_leg() != null)
                holder.txtlastleg.setText("Last leg: " + samplePassengerList.getLast_leg());
            if (samplePassengerList.getFly_drive() != null)
                holder.txtflydrive.setText("Fly Drive: " + samplePassengerList.getFly_drive());
            if (samplePassengerList.getArrival_airport() != null)
                holder.txtarrivalAirport.setText("Arrival Airport: " + samplePassengerList.getArrival_airport());

        } else if (TblConstants.SELECTED_DATATYPE_NAME.equals(TblConstants.Departure_Lable_VALUE)) {
            // Departure mode hides the arrival block and shows the schedule block.
            holder.llAirDetail.setVisibility(View.GONE);
            holder.llDeoartureScheduleData.setVisibility(View.VISIBLE);

            // Departure labels put a space on each side of the colon, so hotel "Grand" becomes
            // "Hotel : Grand"; null values are skipped as in the arrival branch.
            if (samplePassengerList.getHotel() != null)
                holder.txtHotel.setText("Hotel : " + samplePassengerList.getHotel());
            if (samplePassengerList.getDeparture_time() != null)
                holder.txtDeparttureTime.setText("Departure Time : " + samplePassengerList.getDeparture_time());
            if (samplePassengerList.getAirport_name() != null)
                holder.txtAirport.setText("Airport : " + samplePassengerList.getAirport_name());
            // The same airline value feeds txtAirline here and txtairline in the arrival branch.
            if (samplePassengerList.getAirline() != null)
                holder.txtAirline.setText("Airline : " + samplePassengerList.getAirline());
            if (samplePassengerList.getAirline_departure_time() != null)
                holder.txtAirlineDepartureTime.setText("Airline Departure Time : " + samplePassengerList.getAirline_departure_time());
        } else {
            // Any other data type leaves only the name, buttons and icons on the card.
            holder.llAirDetail.setVisibility(View.GONE);
            holder.llDeoartureScheduleData.setVisibility(View.GONE);
        }

        //show buttons
        if (samplePassengerList.getIs_arrival().equalsIgnoreCase("0")) {
            //show checkin button
            holder.checkIn.setVisibility(View.VISIBLE);
            // Until arrival is recorded, check-out and the approved image stay hidden whatever
            // is_departure holds.
            holder.checkOut.setVisibility(View.GONE);
            holder.approvedImg.setVisibility(View.GONE);
        } else {
            //  show check out button
            holder.checkIn.setVisibility(View.GONE);
            // Flags are compared as strings ignoring case: ("0", any) shows check-in, ("1", "0")
            // shows check-out, and ("1", "1") shows the approved image with no action button; any
            // value other than "0" counts as set.
            if (samplePassengerList.getIs_departure().equalsIgnoreCase("0")) {
                holder.checkOut.setVisibility(View.VISIBLE);
                holder.approvedImg.setVisibility(View.GONE);
            } else {
                holder.checkOut.setVisibility(View.GONE);
                holder.approvedImg.setVisibility(View.VISIBLE);
            }
        }

        // The detail screen and the refresh calls made after each request read this field, so it
        // is reassigned from the row on every bind. Undo reads the tapped row's own value.
        mCurrentCallApi = samplePassengerList.getmCurrentCallApi();
        //display undo button
        if (samplePassengerList.getmCurrentCallApi() != 0) {
            // Undo appears for any non-zero value; its listener treats 1 as an arrival undo and
            // every other non-zero value as a departure undo, e.g. 2 leads to undocheckout.
            holder.undoButton.setVisibility(View.VISIBLE);
        } else {
            holder.undoButton.setVisibility(View.GONE);
        }

        // Setting a new listener replaces the old one on each bind, so a reused holder does not
        // keep the previous row's handler.
        holder.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time from the captured model, so in-place edits to that
                // object since binding are seen.
                String passengerId = samplePassengerList.getId();
                if (samplePassengerList.getmCurrentCallApi() == 1) {
                    // An id passes only when it is non-null, not the text "null" in any letter
                    // case, and not blank; "NULL" or "  " leads to the error dialog and no
                    // request.
                    if (passengerId != null && !passengerId.equalsIgnoreCase(null) && !passengerId.equalsIgnoreCase("null") && passengerId.trim().length() > 0) {
                        // The adapter position is read at tap time rather than taken from the
                        // bind-time position parameter.
                        undoArrivalWebService(passengerId, holder.getAdapterPosition());
                    } else {
                        // Single OK button with an empty listener; the dialog only informs.
                        DialogHandler.showAlertDialog(context, null, "Error occurred",
                                context.getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean value) {

                                    }
                                });
                    }

                } else {
                    // Same id check as the arrival undo above, applied before the departure undo.
                    if (passengerId != null && !passengerId.equalsIgnoreCase(null) && !passengerId.equalsIgnoreCase("null") && passengerId.trim().length() > 0) {
                        undoDepartureWebService(passengerId);
                    } else {
                        DialogHandler.showAlertDialog(context, null, "Error occurred",
                                context.getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean value) {

                                    }
                                });
                    }
                }
            }
        });

        //show note
        holder.notesImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, so the text field starts from the row's
                // stored note every time.
                final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                // Must come before setContentView, since window features have to be requested
                // before content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.luggage_detail_dialog);
                // The note field inside the dialog layout; its text is read only when Done is
                // pressed.
                final EditText notesET = dialog.findViewById(R.id.notes);
                // Notes are kept with "%20" in place of spaces and decoded here for editing, so
                // "two%20bags" shows as "two bags".
                notesET.setText(samplePassengerList.getNote().replace("%20", " "));

                Button cancelBtn = dialog.findViewById(R.id.ldd_cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the editor without sending anything or touching the row.
                        dialog.dismiss();
                    }
                });

                Button doneBtn = dialog.findViewById(R.id.ldd_done_btn);
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor closes before the text is checked, so a blank entry shows the
                        // alert and the user has to reopen the editor to try again.
                        dialog.dismiss();
                        // Whitespace-only text counts as blank and is rejected.
                        if (notesET != null && notesET.getText().toString() != null && notesET.getText().toString().trim().length() > 0) {
                            // Spaces are turned back into "%20" before sending, "two bags" becomes
                            // "two%20bags"; the row keeps its old note until the server answers
                            // with status "200".
                            callAddNotesService(samplePassengerList, notesET.getText().toString().replace(" ", "%20"));
                        } else {
                            DialogHandler.showAlertDialog(context, null, "Luggage details or other remarks cannot be left blank.", "Ok", null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean value) {

                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        });

        //Make a call
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A call needs both a usable id and a usable mobile number, each checked with the
                // same rules as the undo id.
                String passengerId = samplePassengerList.getId();
                String mobileNumber = samplePassengerList.getMobile();
                // The first name goes to callUser raw, without the "null" removal applied to the
                // card label.
                String username = samplePassengerList.getFirstname();
                if (passengerId != null && !passengerId.equalsIgnoreCase(null) && !passengerId.equalsIgnoreCase("null") && passengerId.trim().length() > 0
                        && mobileNumber != null && !mobileNumber.equalsIgnoreCase(null) && !mobileNumber.equalsIgnoreCase("null") && mobileNumber.trim().length() > 0) {
                    // callUser only asks for confirmation; the dialer opens after the user presses
                    // Call.
                    callUser(username, mobileNumber);
                } else {
                    // Either value failing its check lands here, and the message does not say
                    // which one.
                    DialogHandler.showAlertDialog(context, null, "Error occurred",
                            context.getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean value) {

                                }
                            });
                }
            }
        });

        //check in button onclick
        holder.checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-blank note is passed with any spaces encoded as "%20"; a null or blank
                // note becomes an empty string.
                if (samplePassengerList.getNote() != null && samplePassengerList.getNote().trim().length() > 0) {
                    arrivalWebService(samplePassengerList.getId(), samplePassengerList.getNote().replace(" ", "%20"));
                } else {
                    arrivalWebService(samplePassengerList.getId(), "");
                }

            }
        });

        //check out button onclick
        holder.checkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check-out needs only the row id; the note and times are not read from the row.
                departureWebService(samplePassengerList.getId());
            }
        });

        //open passenger detail
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new detail fragment is created on each tap and receives its inputs only
                // through the bundle below.
                PassengerDetailFragment passengerDetailFragment = new PassengerDetailFragment();

                Bundle bundle = new Bundle();
                // The detail screen receives the row id under "selected_passenger" and the mode
                // under "mCurrentCallMenu" as a string, e.g. 1 becomes "1".
                bundle.putString("selected_passenger", samplePassengerList.getId());
                bundle.putString("mCurrentCallMenu", String.valueOf(mCurrentCallApi));

                passengerDetailFragment.setArguments(bundle);

                // The same tag constant is passed twice to Utils.replaceFragment, with
                // al_frame_container as the target container.
                Utils.replaceFragment(fragmentManager, R.id.al_frame_container,
                        passengerDetailFragment, TblConstants.TAG_PASSENGER_DETAIL_FRAGMENT, TblConstants.TAG_PASSENGER_DETAIL_FRAGMENT);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads the shared list at call time, so after a removal the count drops as soon as
        // RecyclerView asks again following notifyDataSetChanged.
        return this.samplePassengerListArrayList.size();
    }

    //get Passenger info
    private PassengerListModel getPassengerInfo(int position) {
        return samplePassengerListArrayList.get(position);
    }

    //call arrival webservice
    final void arrivalWebService(final String passengerId, final String luggageDetails) {

        // The offline check runs before the progress dialog is shown, so returning here leaves no
        // spinner behind; the user sees only the no-internet message.
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null,
                    context.getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {

                        }
                    });
            return;
        }

        // The spinner comes from the shared ProgressHandler default instance, and each response
        // callback below dismisses it before showing its own dialog.
        ProgressHandler.getDefault().showProgressDialog(context);
        // Logged at error level; this timestamp comes from a separate getDateTime call and can
        // differ slightly from the one placed in the body.
        Log.e("Check in Date", Utils.getDateTime());
        // Each endpoint is BASE_URL with a fixed path appended, here "arrival".
        final String requestUrl = TblConstants.BASE_URL + "arrival";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a parse failure still clears the spinner.
                        ProgressHandler.getDefault().dismissDialog();
                        try {
                            // A reply that is not JSON, or lacks "status", throws JSONException
                            // here and lands in the catch block; this method does not check
                            // has("status") first as the others do.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Success is the string "200" compared ignoring case; any other status
                            // shows error_occurred with Try again and a return-to-dashboard button
                            // wired to ArrivalRetryListener.
                            if (status.equalsIgnoreCase("200")) {
                                //data inserted sucessfully.
                                DialogHandler.showAlertDialog(context, null, Utils.getSucessMessage(jsonObject.optString("messages")),
                                        "Ok", null, new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean value) {
                                                if (value) {
                                                    // On the positive button the current rows are
                                                    // rebound first, then reloaded through the fragment
                                                    // with mCurrentCallApi, then the count area is
                                                    // refreshed.
                                                    notifyDataSetChanged();
                                                    fragment.callWebservice(mCurrentCallApi);
                                                    fragment.displayCountLayout();
                                                }
                                            }
                                        });
                            } else {
                                //failed to insert data
                                DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                        context.getResources().getString(R.string.try_again_text),
                                        context.getResources().getString(R.string.return_to_dashnoard),
                                        new ArrivalRetryListener());
                            }
                        } catch (JSONException e) {
                            // Here the second button is Cancel, which does nothing, unlike the
                            // return-to-dashboard choice offered for a non-200 status.
                            DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                    context.getResources().getString(R.string.try_again_text),
                                    context.getResources().getString(R.string.cancel_text),
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean value) {
                                            if (value) {
                                                // Retrying builds a whole new request, so the
                                                // network check, the spinner and a fresh arrival
                                                // time all happen again.
                                                arrivalWebService(passengerId, luggageDetails);
                                            }
                                        }
                                    });
                        }
                    }

                    // retries the check in, or returns to the previous screen
                    class ArrivalRetryListener implements DialogButtonClickListener {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {
                            // An instance is created per failed reply and reads passengerId and
                            // luggageDetails from the enclosing arrivalWebService call, so each
                            // retry resends the original arguments.
                            if (value) {
                                arrivalWebService(passengerId, luggageDetails);
                            } else {
                                fragment.onBackButton();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //error occurred
                ProgressHandler.getDefault().dismissDialog();
                // Network-level failures such as timeouts get only an Ok button with no retry; the
                // message text comes from Utils.getErrorMessage.
                DialogHandler.showAlertDialog(context, null, Utils.getErrorMessage(error),
                        "Ok", null, new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean value) {

                            }
                        });
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is built when Volley asks for it, not when the click happens. It sends
                // the id of the tapped row, so a list reloaded in between does not change it.
                HashMap<String, String> params2 = new HashMap<String, String>();
                // data_id carries the row id, and data_type below carries the global
                // SELECTED_DATATYPE_NAME as it stands when the body is built.
                params2.put("data_id", passengerId);
                // "1" marks the arrival as done; undoArrivalWebService sends "0" under the same
                // key.
                params2.put("is_arrival", "1");
                // Any "%20" in the Utils.getDateTime() output becomes a space before sending, e.g.
                // "a%20b" becomes "a b".
                params2.put("arrival_datetime", Utils.getDateTime().replace("%20", " "));
                params2.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                // JSONObject serializes the map as one flat object of string values, and getBytes
                // uses the platform default charset, which is UTF-8 on Android.
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON to Volley; the header map below also sets
                // Content-Type, with an explicit charset.
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request in this class sends the same Authorization value from
                // TblConstants.basicAuth.
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Enqueueing returns at once; the listeners above run later on the main thread, by which
        // time the list or the tapped card may have been rebound.
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }


    //call departure webservice
    private void departureWebService(final String passengerId) {

        // Same offline guard as arrival: no spinner, no request, just the message.
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null,
                    context.getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {

                        }
                    });
            return;
        }

        ProgressHandler.getDefault().showProgressDialog(context);
        // Posts to the "departure" path.
        final String requestUrl = TblConstants.BASE_URL + "departure";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressHandler.getDefault().dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Checking has("status") first sends a reply without that key to the
                            // Try again dialog below, while a non-JSON reply still reaches the
                            // catch block.
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("200")) {
                                    //data inserted sucessfully.
                                    if (samplePassengerListArrayList.size() == 1) {
                                        // Only a list of exactly one row is trimmed here: 1 row
                                        // becomes 0 at once, before the dialog, while with 3 rows
                                        // nothing is removed and the list is left to the refresh
                                        // started from the dialog.
                                        samplePassengerListArrayList.remove(0);
                                        notifyDataSetChanged();
                                    }
                                    // The success dialog follows the same Ok path as arrival:
                                    // rebind, reload through the fragment, refresh counts.
                                    DialogHandler.showAlertDialog(context, null, Utils.getSucessMessage(jsonObject.optString("messages")),
                                            "Ok", null, new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    if (value) {
                                                        notifyDataSetChanged();
                                                        fragment.callWebservice(mCurrentCallApi);
                                                        fragment.displayCountLayout();
                                                    }
                                                }
                                            });
                                } else {
                                    //failed to insert data
                                    DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                            context.getResources().getString(R.string.try_again_text),
                                            context.getResources().getString(R.string.cancel_text),
                                            new DialogButtonClickListener() {
                                                // A retry repeats check-out for the same passenger.
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    if (value) {
                                                        departureWebService(passengerId);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                // A reply without "status" gets the same Try again or Cancel
                                // choice as a non-200 status.
                                DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                        context.getResources().getString(R.string.try_again_text),
                                        context.getResources().getString(R.string.cancel_text),
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean value) {
                                                if (value) {
                                                    departureWebService(passengerId);
                                                }
                                            }
                                        });
                            }

                        } catch (JSONException e) {
                            // An unparsable reply gets the same retry offer, again for the same
                            // passenger.
                            DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                    context.getResources().getString(R.string.try_again_text),
                                    context.getResources().getString(R.string.cancel_text),
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean value) {
                                            if (value) {
                                                departureWebService(passengerId);
                                            }
                                        }
                                    });
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //error occurred
                ProgressHandler.getDefault().dismissDialog();
                // Volley errors get only an Ok button, with no retry.
                DialogHandler.showAlertDialog(context, null, Utils.getErrorMessage(error),
                        "Ok", null, new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean value) {

                            }
                        });
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("data_id", passengerId);
                // "1" marks departure as done; undoDepartureWebService sends "0" under
                // is_departure.
                params2.put("is_departure", "1");
                // The time key is "departuredatetime", written without the underscore used by
                // "arrival_datetime", and gets the same "%20" to space conversion.
                params2.put("departuredatetime", Utils.getDateTime().replace("%20", " "));
                params2.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                // Body, content type and headers match the arrival request apart from the keys.
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Enqueued on the same application-wide queue as every other request here.
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }


    //call add notes service
    private void callAddNotesService(final PassengerListModel passenger, final String notes) {

        // Offline guard, as in the other request methods; it runs after the editor has already
        // been dismissed.
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null,
                    context.getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {

                        }
                    });
            return;
        }
        ProgressHandler.getDefault().showProgressDialog(context);

        // Posts to the "note" path.
        final String requestUrl = TblConstants.BASE_URL + "note";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressHandler.getDefault().dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same three-way handling as departure: "200" succeeds, another status
                            // or a missing key offers a retry, and non-JSON goes to the catch.
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("200")) {
                                    //data inserted sucessfully.
                                    DialogHandler.showAlertDialog(context, null, Utils.getSucessMessage(jsonObject.optString("messages")), "Ok", null, new DialogButtonClickListener() {
                                        // Unlike check-in and check-out, a saved note does not ask
                                        // the fragment to reload; the row is updated in memory
                                        // instead.
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean value) {
                                            if (value) {
                                                // The noted passenger's row gets the note in its
                                                // "%20" form and is then rebound. This runs only
                                                // after the user presses OK.
                                                passenger.setNote(notes);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });

                                } else {
                                    //failed to insert data
                                    DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                            context.getResources().getString(R.string.try_again_text),
                                            context.getResources().getString(R.string.cancel_text),
                                            new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    if (value) {
                                                        // The retry resends the same already-encoded text
                                                        // for the same model object.
                                                        callAddNotesService(passenger, notes);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                        context.getResources().getString(R.string.try_again_text),
                                        context.getResources().getString(R.string.cancel_text),
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean value) {
                                                if (value) {
                                                    callAddNotesService(passenger, notes);
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                    context.getResources().getString(R.string.try_again_text),
                                    context.getResources().getString(R.string.cancel_text),
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean value) {
                                            if (value) {
                                                callAddNotesService(passenger, notes);
                                            }
                                        }
                                    });
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //error occurred
                ProgressHandler.getDefault().dismissDialog();
                // Volley errors end with Ok only, and the row's note stays unchanged.
                DialogHandler.showAlertDialog(context, null, Utils.getErrorMessage(error),
                        "Ok", null, new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean value) {

                            }
                        });
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                // The id is read from the model when Volley builds the body, not when Done was
                // pressed.
                params2.put("data_id", passenger.getId());
                // Sent in "%20" form, e.g. "two%20bags".
                params2.put("note", notes);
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
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Enqueued like the other requests; the note reaches the row only through the success
        // dialog above.
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }

    //call user
    private void callUser(String username, final String mobileNumber) {
        // Builds the confirmation text: with a name, "Ann" and "(12)345" give "Call : Ann on
        // (12)345"; with a null or blank name it reads "Call Passenger : (12)345".
        String message;
        if (username != null && username.trim().length() > 0) {
            message = "Call : " + username + " on " + mobileNumber;
        } else {
            message = "Call Passenger : " + mobileNumber;
        }
        // The positive button reads "Call" and the negative uses the cancel string; only the
        // positive choice continues.
        DialogHandler.showAlertDialog(context, null, message, "Call", context.getResources().getString(R.string.cancel_text), new DialogButtonClickListener() {
            @Override
            public void setOnDialogButtonClickListener(boolean value) {
                if (value) {
                    // ACTION_VIEW on a tel: URI opens the number in a dialer rather than placing
                    // the call directly.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    // Only parentheses are stripped, so "(12)345" becomes "tel:12345" while spaces
                    // or dashes stay in the number.
                    callIntent.setData(Uri.parse("tel:" + mobileNumber.replace("(", "").replace(")", "")));
                    context.startActivity(callIntent);
                }
            }
        });
    }

    //call undo arrival webservice
    private void undoArrivalWebService(final String passengerId, final int adapterPosition) {

        // Offline guard identical to the other request methods.
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null,
                    context.getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {

                        }
                    });
            return;
        }

        ProgressHandler.getDefault().showProgressDialog(context);
        // Posts to the "undocheckin" path.
        final String requestUrl = TblConstants.BASE_URL + "undocheckin";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressHandler.getDefault().dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("200")) {
                                    //data inserted sucessfully.
                                    if (samplePassengerListArrayList.size() == 1) {
                                        // As in check-out, only a list of exactly one row is
                                        // emptied here, before the dialog.
                                        samplePassengerListArrayList.remove(0);
                                        notifyDataSetChanged();
                                    }
                                    DialogHandler.showAlertDialog(context, null, Utils.getSucessMessage(jsonObject.optString("messages")),
                                            context.getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    // This listener ignores value and reloads whatever
                                                    // button is pressed, and it adds
                                                    // fragment.callCountService, which the check-in and
                                                    // check-out paths do not call.
                                                    fragment.callWebservice(mCurrentCallApi);
                                                    fragment.displayCountLayout();
                                                    fragment.callCountService();
                                                }
                                            });
                                } else {
                                    DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                            context.getResources().getString(R.string.try_again_text),
                                            context.getResources().getString(R.string.cancel_text),
                                            new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    if (value) {
                                                        // Retries pass the same id and the adapter position
                                                        // captured at the original tap.
                                                        undoArrivalWebService(passengerId, adapterPosition);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                        context.getResources().getString(R.string.try_again_text),
                                        context.getResources().getString(R.string.cancel_text),
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean value) {
                                                if (value) {
                                                    undoArrivalWebService(passengerId, adapterPosition);
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                    context.getResources().getString(R.string.try_again_text),
                                    context.getResources().getString(R.string.cancel_text),
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean value) {
                                            if (value) {
                                                undoArrivalWebService(passengerId, adapterPosition);
                                            }
                                        }
                                    });
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //error occurred
                ProgressHandler.getDefault().dismissDialog();
                // Network failure: message with Ok only, no retry.
                DialogHandler.showAlertDialog(context, null, Utils.getErrorMessage(error),
                        "Ok", null, new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean value) {

                            }
                        });
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("data_id", passengerId);
                // "0" clears the arrival flag set by check-in; no time is sent with an undo.
                params2.put("is_arrival", "0");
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
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }

    //call undo departure webservice
    private void undoDepartureWebService(final String passengerId) {

        // Same offline guard as the other request methods.
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null,
                    context.getResources().getString(R.string.internet_not_available), "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {

                        }
                    });
            return;
        }

        ProgressHandler.getDefault().showProgressDialog(context);
        // Posts to the "undocheckout" path.
        final String requestUrl = TblConstants.BASE_URL + "undocheckout";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressHandler.getDefault().dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("200")) {
                                    //data inserted sucessfully.
                                    if (samplePassengerListArrayList.size() == 1) {
                                        // Same one-row trim as the other success paths.
                                        samplePassengerListArrayList.remove(0);
                                        notifyDataSetChanged();
                                    }
                                    DialogHandler.showAlertDialog(context, null, Utils.getSucessMessage(jsonObject.optString("messages")),
                                            context.getResources().getString(R.string.ok_text), null, new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    // Like the arrival undo, the refresh runs whatever
                                                    // button is pressed and includes callCountService.
                                                    fragment.callWebservice(mCurrentCallApi);
                                                    fragment.displayCountLayout();
                                                    fragment.callCountService();
                                                }
                                            });
                                } else {
                                    DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                            context.getResources().getString(R.string.try_again_text),
                                            context.getResources().getString(R.string.cancel_text),
                                            new DialogButtonClickListener() {
                                                @Override
                                                public void setOnDialogButtonClickListener(boolean value) {
                                                    if (value) {
                                                        // The retry repeats the undo with the same id.
                                                        undoDepartureWebService(passengerId);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                        context.getResources().getString(R.string.try_again_text),
                                        context.getResources().getString(R.string.cancel_text),
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean value) {
                                                if (value) {
                                                    undoDepartureWebService(passengerId);
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            DialogHandler.showAlertDialog(context, null, context.getResources().getString(R.string.error_occurred),
                                    context.getResources().getString(R.string.try_again_text),
                                    context.getResources().getString(R.string.cancel_text),
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean value) {
                                            if (value) {
                                                undoDepartureWebService(passengerId);
                                            }
                                        }
                                    });
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //error occurred
                ProgressHandler.getDefault().dismissDialog();
                DialogHandler.showAlertDialog(context, null, Utils.getErrorMessage(error),
                        "Ok", null, new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean value) {

                            }
                        });
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("data_id", passengerId);
                // Only is_departure is sent here; is_arrival is not part of this body.
                params2.put("is_departure", "0");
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
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Enqueued on the shared queue; all further work happens in the callbacks above.
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }
}
