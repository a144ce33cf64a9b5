package com.alneno.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alneno.models.DataTypeListModel;

import java.util.ArrayList;

/**
 * Spinner adapter for data types. Each row shows the data type label (DataTypeListModel.toString);
 * getItem returns the model itself. The list is kept by reference, not copied.
 */
public class DatatTypeAdapter extends ArrayAdapter<DataTypeListModel> {

    public DatatTypeAdapter(Context context, int textViewResourceId, ArrayList<DataTypeListModel> values) {
        super(context, textViewResourceId, values);
    }
}
