/*
 * Displays a list of vehicle units in a RecyclerView and turns taps on each row into status
 * changes, edits, deletes and phone calls, all delegated to the owning UnitListFragment through
 * action codes 1 (advance), 2 (edit dialog), 3 (delete) and 4 (undo). Each row's status string
 * drives both its appearance and what the status and undo buttons request next. A separate arrival
 * call posts the selected unit's id and the current time as JSON through Volley and, on success,
 * asks the fragment to reload. The adapter shares the unit list with its caller and reads the
 * phone number, data type, base URL and auth header from global TblConstants values.
 */
package com.alneno.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.alneno.fragments.UnitListFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.MyViewHolder> {
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Stored by reference, not copied, so the positions used by click handlers and by the arrival
     * request body index into the caller's live list.
     */
    private ArrayList<UnitsListModel> unitsLists;
    UnitListFragment fragment;
    /**
     * Package-private and passed unchanged to fragment.callWebservice after a successful arrival
     * post to reload the list.
     */
    int mCurrentCallApi;

    public UnitListAdapter(Context context, ArrayList<UnitsListModel> unitsLists, FragmentManager fragmentManager, UnitListFragment fragment) {
        this.context = context;
        this.unitsLists = unitsLists;
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    /**
     * Looks up each child view once per inflated row so binding only updates text, colors and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNmae, tvContactNumber;
        private Button btnCall, btnUndo;
        private Button btnState;
        private ImageView iv_edit, iv_delete;
        private LinearLayout llCallSection;
        private CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            tvNmae = view.findViewById(R.id.tvNmae);
            tvContactNumber = view.findViewById(R.id.tvContactNumber);
            btnCall = view.findViewById(R.id.btnCall);
            btnUndo = view.findViewById(R.id.btnUndo);
            btnState = view.findViewById(R.id.btnState);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_delete = view.findViewById(R.id.iv_delete);
            llCallSection = view.findViewById(R.id.llCallSection);
            cardView = view.findViewById(R.id.plei_card_layout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflating with the
        // parent still applies its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unit_list_each_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final UnitsListModel unitsListModel = unitsLists.get(position);
        holder.tvNmae.setText(unitsListModel.getName());
        // The number comes from a global constant, not the unit, so every row shows the same
        // phone; the literal string "null" and the empty string both count as no number and hide
        // the call button.
        if (!"null".equalsIgnoreCase(TblConstants.SELECTED_EVENT_PHONE) && !"".equalsIgnoreCase(TblConstants.SELECTED_EVENT_PHONE)) {
            holder.tvContactNumber.setText(TblConstants.SELECTED_EVENT_PHONE);
            holder.btnCall.setVisibility(View.VISIBLE);
        } else {
            holder.tvContactNumber.setText("No # Available ");
            holder.btnCall.setVisibility(View.GONE);
        }

        // Status mapping: "1" is green "10-Min Out", "2" is yellow "Trip Complete?", "3" is dark
        // gray "Done", and any other value, "0" included, is red "Enroute". Every branch sets
        // text, tint, text color and call-section visibility, so a recycled row keeps nothing from
        // the unit it showed before.
        if (unitsListModel.getVehicle_status().equalsIgnoreCase("1")) {
            holder.btnState.setBackgroundTintList(context.getResources().getColorStateList(R.color.green));
            holder.btnState.setTextColor(context.getResources().getColorStateList(R.color.black));
            holder.btnState.setText("10-Min Out");
            holder.llCallSection.setVisibility(View.GONE);
        } else if (unitsListModel.getVehicle_status().equalsIgnoreCase("2")) {
            holder.btnState.setBackgroundTintList(context.getResources().getColorStateList(R.color.yellow));
            holder.btnState.setTextColor(context.getResources().getColorStateList(R.color.black));
            holder.btnState.setText("Trip Complete?");
            holder.llCallSection.setVisibility(View.VISIBLE);
        } else if (unitsListModel.getVehicle_status().equalsIgnoreCase("3")) {
            holder.btnState.setBackgroundTintList(context.getResources().getColorStateList(R.color.dark_gray));
            holder.btnState.setTextColor(context.getResources().getColorStateList(R.color.white));
            holder.btnState.setText("Done");
            holder.llCallSection.setVisibility(View.VISIBLE);
        } else {
            holder.llCallSection.setVisibility(View.GONE);
            holder.btnState.setText("Enroute");
            holder.btnState.setBackgroundTintList(context.getResources().getColorStateList(R.color.red_color));
            holder.btnState.setTextColor(context.getResources().getColorStateList(R.color.white));
        }

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 makes the fragment open its name dialog prefilled with this unit's name
                // for editing.
                fragment.dialogVehicleName(unitsListModel.getName(), 2, unitsLists.get(position));
            }
        });

        holder.btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step the vehicle status one state back
                if (!"null".equalsIgnoreCase(unitsListModel.getVehicle_status()) & !"0".equalsIgnoreCase(unitsListModel.getVehicle_status())) {
                    if (unitsListModel.getVehicle_status().equalsIgnoreCase("3")) {
                        fragment.callVehicleAddUpdate(unitsListModel.getName(), 4, unitsLists.get(position), "2", "");
                    } else if (unitsListModel.getVehicle_status().equalsIgnoreCase("2")) {
                        fragment.callVehicleAddUpdate(unitsListModel.getName(), 4, unitsLists.get(position), "1", "");
                    } else if (unitsListModel.getVehicle_status().equalsIgnoreCase("1")) {
                        fragment.callVehicleAddUpdate(unitsListModel.getName(), 4, unitsLists.get(position), "0", "");
                    }
                }
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit is only removed after the user confirms; cancelling the dialog makes no
                // call.
                String message = "Are you sure want to delete this vehicle?";
                DialogHandler.showAlertDialog(context,
                        null,
                        message,
                        "Delete",
                        context.getResources().getString(R.string.cancel_text),
                        new DialogButtonClickListener() {
                            @Override
                            public void setOnDialogButtonClickListener(boolean value) {
                                if (value) {
                                    // Action 3 sends an empty status and "0" as the last argument.
                                    fragment.callVehicleAddUpdate(unitsListModel.getName(), 3, unitsLists.get(position), "", "0");
                                }
                            }
                        });
            }
        });
        holder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the row currently shows; the button is only visible when a real
                // number was bound.
                Utils.onCallDailog(holder.tvContactNumber.getText().toString(), context);
            }
        });

        holder.btnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advance the vehicle status one state forward
                if (!unitsListModel.getVehicle_status().equalsIgnoreCase("3") && !"null".equalsIgnoreCase(unitsListModel.getVehicle_status())) {
                    String mVechicleState = "0";
                    if (unitsListModel.getVehicle_status().equalsIgnoreCase("0")) {
                        mVechicleState = "1";
                    } else if (unitsListModel.getVehicle_status().equalsIgnoreCase("1")) {
                        mVechicleState = "2";
                    } else if (unitsListModel.getVehicle_status().equalsIgnoreCase("2")) {
                        mVechicleState="3";
                    }
                    fragment.callVehicleAddUpdate(unitsListModel.getName(), 1, unitsLists.get(position), mVechicleState, "");
                } else if ("null".equalsIgnoreCase(unitsListModel.getVehicle_status())) {
                    // A unit whose status is the string "null" starts its cycle at "1".
                    fragment.callVehicleAddUpdate(unitsListModel.getName(), 1, unitsLists.get(position), "1", "");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return unitsLists.size();
    }

    private UnitsListModel getUnitInfo(int position) {
        return unitsLists.get(position);
    }

    /**
     * Checks connectivity first and returns after a notice, so neither the progress dialog nor the
     * request is created when offline. The retry paths below call this method again with the same
     * position and luggageDetails.
     */
    final void arrivalWebService(final int position, final String luggageDetails) {
        if (!InternetConnectivty.isNetworkAvailable(context)) {
            DialogHandler.showAlertDialog(context, null, context.getResources().
                            getString(R.string.internet_not_available),
                    "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean value) {
                        }
                    });
            return;
        }
        ProgressHandler.getDefault().showProgressDialog(context);
        Log.e("Check in Date", Utils.getDateTime());
        final String requestUrl = TblConstants.BASE_URL + "arrival";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String responsestr) {
                // Both the response and the error listener dismiss the progress dialog first so it
                // never stays up after the request ends.
                ProgressHandler.getDefault().dismissDialog();
                try {
                    JSONObject response = new JSONObject(responsestr);
                    // status is compared as the string "200"; a missing status key throws
                    // JSONException and lands in the parse-failure dialog below.
                    if (response.getString("status").equalsIgnoreCase("200")) {


                        DialogHandler.showAlertDialog(context,
                                null,
                                Utils.getSucessMessage(response.optString("messages")),
                                "Ok",
                                null,
                                new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean value) {
                                        if (value) {
                                            // Only the positive button refreshes: the rows are
                                            // redrawn, then the fragment reloads the list from the
                                            // server.
                                            notifyDataSetChanged();
                                            fragment.callWebservice(mCurrentCallApi);
                                        }
                                    }
                                });
                    } else {
                        // A non-200 reply offers a full retry of the request, or leaving the
                        // screen through fragment.onBackButton.
                        DialogHandler.showAlertDialog(context,
                                null,
                                context.getResources().getString(R.string.error_occurred),
                                context.getResources().getString(R.string.try_again_text),
                                context.getResources().getString(R.string.return_to_dashnoard),
                                new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean value) {
                                        if (value) {
                                            arrivalWebService(position, luggageDetails);
                                        } else {
                                            fragment.onBackButton();
                                        }
                                    }
                                });
                    }
                } catch (JSONException e) {
                    // Unparseable JSON offers retry or cancel; cancel just closes the dialog.
                    DialogHandler.showAlertDialog(context,
                            null,
                            context.getResources().getString(R.string.error_occurred),
                            context.getResources().getString(R.string.try_again_text),
                            context.getResources().getString(R.string.cancel_text),
                            new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean value) {
                                    if (value) {
                                        arrivalWebService(position, luggageDetails);
                                    }
                                }
                            });
                }

            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressHandler.getDefault().dismissDialog();
                // Network or HTTP failures show the message from Utils.getErrorMessage with only
                // an Ok button, so no retry is offered here.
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
                // Volley calls getBody when it sends the request, so the id is read from the list
                // at that moment, not when this method was called.
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("data_id", unitsLists.get(position).getId());
                params2.put("is_arrival", "1");
                // Utils.getDateTime output has "%20" turned back into spaces, so a value whose
                // date and time parts are joined by "%20" is sent with a single space between
                // them.
                params2.put("arrival_datetime", Utils.getDateTime().replace("%20", " "));
                params2.put("data_type", TblConstants.SELECTED_DATATYPE_NAME);
                // On Android getBytes() encodes with the default charset, UTF-8, which matches the
                // charset declared in the header.
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request carries the same Authorization value from TblConstants.basicAuth.
                headers.put("Authorization", TblConstants.basicAuth);
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }


        };
        // Queued on the app-wide request queue; Volley delivers the listeners on the main thread,
        // so they can show dialogs and touch the adapter directly.
        TblApplication.getInstance().addToReqQueue(stringRequest);
    }
}
