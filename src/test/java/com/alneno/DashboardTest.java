/*
 * Drives the dashboard through its data-type, event, hub, hotel, departure-time, customer and date
 * controls, and checks the four counts it shows after each change. Every test starts from a
 * logged-in dashboard and picks its choices one after another. Most count checks go through
 * waitForCounts, which lets waitFor repeat the comparison instead of reading the labels once. The
 * counts helper joins the four labels into one slash-separated string, so a whole expectation such
 * as "3/2/1/1" is a single comparison. The last test checks that a list opens with no event picked
 * but is refused, with a toast, under All Events.
 */
package com.alneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.tblnursing_v5.R;

import com.alneno.fragments.MainLandingFragment;
import com.alneno.fragments.PassengerListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The dashboard's selections and counts, and what its buttons open. */
public class DashboardTest extends AppHarness {

    /**
     * Reads the labels in the order total, arrival (check-in), remaining, departure (check-out).
     * For example, "3/2/1/1" means 3 guests in total, 2 checked in, 1 remaining and 1 checked out.
     */
    private static String counts(View dashboard) {
        return text(dashboard, R.id.fml_total_count_txt) + "/" + text(dashboard, R.id.fml_arrival_count_txt)
                + "/" + text(dashboard, R.id.fml_remaining_count_txt) + "/" + text(dashboard, R.id.fml_depature_count_txt);
    }

    @Test
    public void clinicianScheduleCountsTheChosenHubAndEvent() {
        // This is the clinician-schedule dashboard for Spring Cohort A on today's date.
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        waitForCounts(landing.findViewById(R.id.fml_main_layout), "3/2/1/1");
    }

    /**
     * The comparison is wrapped in a supplier so that waitFor can evaluate it again and again. The
     * expected string also serves as the label for the wait.
     */
    private static void waitForCounts(View dashboard, String expected) {
        waitFor("counts " + expected, () -> counts(dashboard).equals(expected));
    }

    @Test
    public void eachDataTypeAsksForItsOwnChoicesThenCounts() {
        FragmentActivity landing = logIn("admin", "admin123");
        View dashboard = landing.findViewById(R.id.fml_main_layout);
        // Orientation Schedule hides the hub card, so an event alone is enough to produce counts.
        pick(landing, R.id.datatype_spinner, "Orientation Schedule");
        assertEquals(View.GONE, dashboard.findViewById(R.id.cardHub).getVisibility());
        pick(landing, R.id.fml_spinner, "Spring Cohort A");
        waitForCounts(dashboard, "2/1/1/0");

        // Departure Schedule hides the event card instead and needs both a hotel and a departure
        // time before it counts.
        pick(landing, R.id.datatype_spinner, "Departure Schedule");
        assertEquals(View.GONE, dashboard.findViewById(R.id.cardEvent).getVisibility());
        pick(landing, R.id.fml_spinner_hotel, "Harbor Inn");
        pick(landing, R.id.fml_spinner_DepartureTime, "10:00");
        waitForCounts(dashboard, "1/1/0/1");

        // Arrival Schedule hides the hotel card and counts without any further picks.
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        assertEquals(View.GONE, dashboard.findViewById(R.id.cardHotel).getVisibility());
        waitForCounts(dashboard, "4/2/2/1");
    }

    @Test
    public void thePickedDateRefreshesTheCounts() {
        FragmentActivity landing = logIn("admin", "admin123");
        View dashboard = landing.findViewById(R.id.fml_main_layout);
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        pick(landing, R.id.fml_spinner, "Spring Cohort A");
        waitForCounts(dashboard, "3/2/1/1");

        // Tomorrow is taken from the current clock, so the test holds on any day. Calendar.add
        // rolls over month and year ends on its own.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(dashboard, tomorrow);
        waitForCounts(dashboard, "1/0/1/0");
        // The label is month/day/year without leading zeros. Calendar.MONTH counts from zero, so
        // month index 2 must show as "3"; that is why one is added.
        assertEquals((tomorrow.get(Calendar.MONTH) + 1) + "/" + tomorrow.get(Calendar.DAY_OF_MONTH) + "/"
                + tomorrow.get(Calendar.YEAR), text(dashboard, R.id.fml_selected_date));

        // Departure times belong to a date: tomorrow's 07:30 counts Ivy, today's Hannah and Jack.
        pick(landing, R.id.datatype_spinner, "Departure Schedule");
        pick(landing, R.id.fml_spinner_hotel, "Harbor Inn");
        pick(landing, R.id.fml_spinner_DepartureTime, "07:30");
        waitForCounts(dashboard, "1/1/0/0");
        // Switching back to today keeps the departure choices, so the same 07:30 slot now counts
        // today's guests.
        pickDate(dashboard, Calendar.getInstance());
        waitForCounts(dashboard, "2/1/1/0");
    }

    /**
     * Opens the picker from the calendar icon and takes the newest dialog that ShadowDialog
     * recorded. It then sets the day and presses the positive button. Settling afterwards lets the
     * work started by that press run before the counts are read.
     */
    private static void pickDate(View dashboard, Calendar day) {
        dashboard.findViewById(R.id.fml_calendar_icon).performClick();
        DatePickerDialog picker = waitFor("the date picker", () -> (DatePickerDialog) ShadowDialog.getLatestDialog());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void anotherCustomerResetsTheChoicesAndCounts() {
        FragmentActivity landing = logIn("admin", "admin123");
        View dashboard = landing.findViewById(R.id.fml_main_layout);
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        waitForCounts(dashboard, "4/2/2/1");
        // The customer change resets the data type to its prompt and zeroes the counts. That is
        // why the very next line reads the counts directly, without a wait.
        pick(landing, R.id.fml_spinner_customer, "Bayview Medical");
        assertEquals("0/0/0/0", counts(dashboard));
        assertEquals("Select Datatype", String.valueOf(
                ((android.widget.Spinner) dashboard.findViewById(R.id.datatype_spinner)).getSelectedItem()));
        // Picking the same data type again now counts only Bayview Medical's guests, "1/0/1/0"
        // instead of "4/2/2/1".
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        waitForCounts(dashboard, "1/0/1/0");
    }

    @Test
    public void theListsOpenWithoutAnEventButNotWithTheAllEvent() {
        FragmentActivity landing = logIn("admin", "admin123");
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        // Arrival Schedule has no event spinner to fill, yet the View All button still opens the
        // guest list.
        landing.findViewById(R.id.fml_view_tocheckin_btn).performClick();
        settle();
        assertTrue(screen(landing) instanceof PassengerListFragment);
        row(landing.findViewById(R.id.fpl_main_layout), R.id.fpl_passenger_list, "Ben Carter");

        actionBar(landing).findViewById(R.id.abtb_back_icon).performClick();
        settle();
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        pick(landing, R.id.fml_spinner, "All Events");
        pick(landing, R.id.fml_spinner_hub, "All Hubs");
        // Confirms that All Events is still selected after the hub pick, so the refusal below
        // comes from that choice.
        assertEquals("All Events", String.valueOf(
                ((android.widget.Spinner) landing.findViewById(R.id.fml_spinner)).getSelectedItem()));
        landing.findViewById(R.id.fml_check_in_btn).performClick();
        settle();
        // The toast is compared word for word, and the dashboard stays on screen.
        assertEquals("Please Select any event before further proceding.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(landing) instanceof MainLandingFragment);
    }
}
