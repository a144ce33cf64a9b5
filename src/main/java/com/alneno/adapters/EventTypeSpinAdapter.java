package com.alneno.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alneno.models.EventListModel;

import java.util.ArrayList;

/**
 * Spinner adapter for events. Each row shows the event name (EventListModel.toString); getItem
 * returns the model itself. The list is kept by reference, not copied.
 */
public class EventTypeSpinAdapter extends ArrayAdapter<EventListModel> {

    public EventTypeSpinAdapter(Context context, int textViewResourceId, ArrayList<EventListModel> values) {
        super(context, textViewResourceId, values);
    }
}
