package com.alneno.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alneno.models.CustomerListModel;

import java.util.ArrayList;

/**
 * Spinner adapter for customers. Each row shows the customer name (CustomerListModel.toString);
 * getItem returns the model itself. The list is kept by reference, not copied.
 */
public class CustomerSpinAdapter extends ArrayAdapter<CustomerListModel> {

    public CustomerSpinAdapter(Context context, int textViewResourceId, ArrayList<CustomerListModel> values) {
        super(context, textViewResourceId, values);
    }
}
