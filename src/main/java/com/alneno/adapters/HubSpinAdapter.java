package com.alneno.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alneno.models.HubListModel;

import java.util.ArrayList;

/**
 * Spinner adapter for hubs. Each row shows the hub name (HubListModel.toString); getItem returns
 * the model itself. The list is kept by reference, not copied.
 */
public class HubSpinAdapter extends ArrayAdapter<HubListModel> {

    public HubSpinAdapter(Context context, int textViewResourceId, ArrayList<HubListModel> values) {
        super(context, textViewResourceId, values);
    }
}
