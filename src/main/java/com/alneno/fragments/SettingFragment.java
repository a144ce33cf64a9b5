/*
 * Settings screen with one switch that stores a fingerprint status flag in shared preferences,
 * plus the same text action bar, back and logout handling as MoveEventFragment. onViewCreated sets
 * the bar, copies the stored flag into the switch, and only then attaches the listener that writes
 * changes back.
 */
package com.alneno.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.tblnursing_v5.R;
import com.alneno.utils.SharedPrefsUtils;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

/**
 * Needs an AppCompatActivity host with a support action bar, since setActionBar casts
 * getActivity() and uses the bar without a null check.
 */
public class SettingFragment extends Fragment
{

    private Switch switch_touchid;
    // Find Views by Id's
    private TextView actionBarLabel;
    private TextView totalCountLabel, checkInCountLabel, checkOutCountLabel;
    private LinearLayout countLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Set action bar
        setActionBar();


        switch_touchid = view.findViewById(R.id.switch_touchid);
        // The switch is set from the stored flag before the listener is attached, so this initial
        // setChecked does not write the flag back.
        if (SharedPrefsUtils.getFingerPrintStatus(getActivity()))
        {
            switch_touchid.setChecked(true);
        }

        switch_touchid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Each toggle stores the new state at once; there is no separate save step.
                if (isChecked)
                {
                    SharedPrefsUtils.setFingerPrintStatus(getActivity(), true);
                }
                else
                {
                    SharedPrefsUtils.setFingerPrintStatus(getActivity(), false);
                }
            }
        });
    }

    // To set toolbar
    private void setActionBar()
    {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The custom view is inflated again here, replacing the one the previous screen installed.
        actionBar.setCustomView(R.layout.action_bar_text_based);
        actionBarLabel = actionBar.getCustomView().findViewById(R.id.abtb_screen_label_txt);
        actionBarLabel.setText("Setting");
        ImageView backIcon = actionBar.getCustomView().findViewById(R.id.abtb_back_icon);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // go to back screen
                onBackButton();
            }
        });

        ImageView logoutIcon = actionBar.getCustomView().findViewById(R.id.abtb_logout_icon);
        logoutIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Utils.logoutUser(getActivity());
            }
        });

        // Setting only DISPLAY_SHOW_CUSTOM leaves just the custom view visible, and the home and
        // up affordances are turned off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    // On back button pressed
    public void onBackButton()
    {
        // Pops entries down to and including the one added under TAG_SETTING_FRAGMENT; nothing is
        // popped if no entry has that name.
        getActivity().getSupportFragmentManager().popBackStack(TblConstants.TAG_SETTING_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
