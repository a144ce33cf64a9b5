package com.alneno.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alneno.models.HotelListModel;

import java.util.ArrayList;

/**
 * Spinner adapter for hotels. Each row shows HotelListModel.toString; getItem returns the model
 * itself. The list is kept by reference, not copied.
 */
public class HotelSpinAdapter extends ArrayAdapter<HotelListModel> {

    public HotelSpinAdapter(Context context, int textViewResourceId, ArrayList<HotelListModel> values) {
        super(context, textViewResourceId, values);
    }
}
