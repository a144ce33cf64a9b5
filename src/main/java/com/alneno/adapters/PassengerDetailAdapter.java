/*
 * Binds a list of key/value passenger details into passenger_detail_each_item rows, showing "-"
 * when a value is null or the text "null", and giving rows alternating background colours.
 */
package com.alneno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tblnursing_v5.R;
import com.alneno.models.PassengerDetailModel;

import java.util.ArrayList;

public class PassengerDetailAdapter extends RecyclerView.Adapter<PassengerDetailAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<PassengerDetailModel> samplePassengerListArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView keyName, keyVal;
        public LinearLayout llListView;

        public MyViewHolder(View view) {
            super(view);
            keyName = view.findViewById(R.id.pdei_key_name);
            keyVal = view.findViewById(R.id.pdei_key_val);
            llListView = view.findViewById(R.id.llListView);
        }
    }


    /**
     * The list is kept by reference, so changes the caller makes show up after a notify call.
     */
    public PassengerDetailAdapter(Context context, ArrayList<PassengerDetailModel> samplePassengerListArrayList) {
        this.context = context;
        this.samplePassengerListArrayList = samplePassengerListArrayList;
    }

    @Override
    public PassengerDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_detail_each_item, parent, false);

        return new PassengerDetailAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PassengerDetailAdapter.MyViewHolder holder, final int position) {
        PassengerDetailModel samplePassengerList = samplePassengerListArrayList.get(position);
        holder.keyName.setText(samplePassengerList.getKey());
        // The comparison ignores case, so "NULL" or "Null" also shows "-".
        if (samplePassengerList.getValue() != null && !samplePassengerList.getValue().equalsIgnoreCase("null")) {
            holder.keyVal.setText(samplePassengerList.getValue());
        } else {
            holder.keyVal.setText("-");
        }

        // alternate row background colours
        if (position % 2 == 0) {
            holder.llListView.setBackgroundColor(ContextCompat.getColor(context, R.color.line_bg_2));
        } else {
            holder.llListView.setBackgroundColor(ContextCompat.getColor(context, R.color.line_bg));
        }
    }

    @Override
    public int getItemCount() {
        return samplePassengerListArrayList.size();
    }

    private PassengerDetailModel getPassengerInfo(int position) {
        return samplePassengerListArrayList.get(position);
    }
}
