package com.alneno.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alneno.models.HotelListModel;

import java.util.ArrayList;

/**
 * Spinner adapter for the departure times of a hotel. Each row shows HotelListModel.toString; getItem returns the model
 * itself. The list is kept by reference, not copied.
 */
public class DepartureByHotelSpinAdapter extends ArrayAdapter<HotelListModel> {

    public DepartureByHotelSpinAdapter(Context context, int textViewResourceId, ArrayList<HotelListModel> values) {
        super(context, textViewResourceId, values);
    }
}
