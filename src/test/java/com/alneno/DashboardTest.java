package com.alneno;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.tblnursing_v5.R;

import org.junit.Test;

/** Job 5: the dashboard's selections and counts. */
public class DashboardTest extends AppHarness {

    private static String counts(View dashboard) {
        return text(dashboard, R.id.fml_total_count_txt) + "/" + text(dashboard, R.id.fml_arrival_count_txt)
                + "/" + text(dashboard, R.id.fml_remaining_count_txt) + "/" + text(dashboard, R.id.fml_depature_count_txt);
    }

    @Test
    public void clinicianScheduleCountsTheChosenHubAndEvent() {
        FragmentActivity landing = logIn("admin", "admin123");
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        pick(landing, R.id.fml_spinner_hub, "North Hub");
        pick(landing, R.id.fml_spinner, "Spring Cohort A");
        View dashboard = landing.findViewById(R.id.fml_main_layout);
        assertEquals("3/2/1/1", waitFor("counts", () -> counts(dashboard).equals("3/2/1/1") ? counts(dashboard) : null));
    }
}
