/*
 * Exercises the guest row actions and the guest detail screen: the note dialog, the call
 * confirmation and dialer intent, the detail fields, undo of arrival and departure, and back
 * navigation. Tests reach a list through list(), open a guest with openDetail, and read values
 * with field, which scans the detail RecyclerView's key/value rows. What reached the server is
 * checked through ApiServer.guest, the stub's stored record for an id such as "101". offline()
 * clears the active network in the Robolectric connectivity shadow before an action, so the app
 * takes its no-network path. The tall h2000dp screen lets every detail row be laid out, which
 * field needs because it only sees laid-out children.
 */
package com.alneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alneno.fragments.MainLandingFragment;
import com.alneno.fragments.PassengerDetailFragment;
import com.alneno.fragments.PassengerListFragment;
import com.app.tblnursing_v5.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.ApiServer;

/** Notes, calls, guest details and undo, and back from the list and the details. */
@Config(qualifiers = "h2000dp")
public class GuestDetailTest extends AppHarness {

    /** The Spring Cohort A clinician list the dashboard button opens (View All, Check Out). */
    private static FragmentActivity list(int dashboardButton) {
        // Waits for the list fragment before returning, so callers can look up rows straight away.
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        landing.findViewById(dashboardButton).performClick();
        waitFor("the guest list", () -> screen(landing) instanceof PassengerListFragment);
        return landing;
    }

    /**
     * Looks the guest up in whichever screen is current, by a name such as "Maria".
     */
    private static View guestRow(FragmentActivity landing, String name) {
        return row(screen(landing).getView(), R.id.fpl_passenger_list, name);
    }

    /** Taps the guest's card and waits for the detail screen. */
    private static View openDetail(FragmentActivity landing, String name) {
        // The card layout is what opens the details. The note and call icons on the same row do
        // other things.
        guestRow(landing, name).findViewById(R.id.plei_card_layout).performClick();
        // The supplier returns null until the detail fragment is current, so waitFor keeps
        // polling. Once it is current, the fragment's root view is returned.
        return waitFor("the detail screen", () -> screen(landing) instanceof PassengerDetailFragment
                ? screen(landing).getView() : null);
    }

    /** The value the detail screen shows for the field, once the details are there. */
    private static String field(View detail, String key) {
        RecyclerView fields = detail.findViewById(R.id.fpd_recycler_view);
        // The details fill in after the screen opens. Without this wait, the loop below could find
        // no rows and wrongly return null.
        waitFor("the details", () -> fields.getChildCount() > 0);
        // getChildCount covers only attached, laid-out rows, so a key beyond the screen would be
        // missed; the tall screen avoids that.
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (key.equals(text(fields.getChildAt(i), R.id.pdei_key_name))) {
                return text(fields.getChildAt(i), R.id.pdei_key_val);
            }
        }
        // null means the screen shows no such key. Tests use this to assert that a field is absent
        // for a data type, for example Airline for a clinician guest.
        return null;
    }

    private static String counts(View detail) {
        // The same order as the dashboard: total, arrival, remaining, departure.
        return text(detail, R.id.fpd_total_count_txt) + "/" + text(detail, R.id.fpd_arrival_count_txt) + "/"
                + text(detail, R.id.fml_remaining_count_txt) + "/" + text(detail, R.id.fpd_depature_count_txt);
    }

    private static String countsOnceChanged(View detail, String before) {
        // Returns null while the counts still equal before, so waitFor polls until they change and
        // then yields the new string. For example, before "3/2/1/1" an undo arrival gives
        // "5/2/3/1".
        return waitFor("the counts to refresh", () -> counts(detail).equals(before) ? null : counts(detail));
    }

    private static Dialog openNote(FragmentActivity landing, String name) {
        // customDialog waits for the dialog that holds the notes field and returns it, so the
        // caller can edit and confirm it.
        guestRow(landing, name).findViewById(R.id.plei_note_icon).performClick();
        return customDialog(R.id.notes);
    }

    private static String noteText(Dialog note) {
        return ((EditText) note.findViewById(R.id.notes)).getText().toString();
    }

    private static void offline(FragmentActivity activity) {
        // A null active network makes the device look disconnected to the app's next connectivity
        // check.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String guest(String id, String key) {
        // optString gives "" for a missing key, so a blank stored note and an absent one look the
        // same here.
        return ApiServer.guest(id).optString(key);
    }

    @Test
    public void noteShowsTheStoredNoteAndDoneSavesTheEditedOne() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        Dialog note = openNote(landing, "Maria");
        assertEquals("two bags", noteText(note));
        type(note.findViewById(R.id.notes), "three bags");
        note.findViewById(R.id.ldd_done_btn).performClick();
        // answer returns the message of the dialog now showing. Its boolean picks how the dialog
        // is answered: the call test shows that false declines and true accepts.
        assertEquals("Note saved for Maria", answer(true));
        // The stub keeps the note as the app sent it, with the space percent-encoded. The dialog
        // still shows "three bags" when it is opened again.
        assertEquals("three%20bags", guest("101", "note"));
        assertEquals("three bags", noteText(openNote(landing, "Maria")));
    }

    @Test
    public void aBlankNoteIsRefusedAndOfflineNothingIsSent() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        Dialog note = openNote(landing, "James");
        // Spaces alone count as blank.
        type(note.findViewById(R.id.notes), "   ");
        note.findViewById(R.id.ldd_done_btn).performClick();
        assertEquals("Luggage details or other remarks cannot be left blank.", answer(true));
        // The network is removed only after the blank attempt, so the final check covers both
        // cases: neither the refused blank note nor the offline one changed the stored empty note.
        offline(landing);
        note = openNote(landing, "James");
        type(note.findViewById(R.id.notes), "one bag");
        note.findViewById(R.id.ldd_done_btn).performClick();
        assertEquals(landing.getString(R.string.internet_not_available), answer(true));
        assertEquals("", guest("102", "note"));
    }

    @Test
    public void callFromTheRowAndTheDetailScreenConfirmsThenOpensTheDialer() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        guestRow(landing, "Maria").findViewById(R.id.call_icon).performClick();
        // Declining the confirmation must start no activity, as the next line checks.
        assertEquals("Call : Maria on (555) 010-0101", answer(false));
        assertNull(shadowOf(landing).getNextStartedActivity());
        guestRow(landing, "Maria").findViewById(R.id.call_icon).performClick();
        answer(true);
        // Accepting starts an ACTION_VIEW intent whose tel: URI drops the parentheses of the shown
        // number: "(555) 010-0101" becomes "tel:555 010-0101".
        Intent dial = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:555 010-0101", dial.getData().toString());

        View detail = openDetail(landing, "James");
        // Reading a field also waits for the details to finish loading before the call button is
        // pressed.
        assertEquals("James", field(detail, "First Name"));
        detail.findViewById(R.id.fpd_call_btn).performClick();
        assertEquals("Call : James on (555) 010-0102", answer(true));
        assertEquals("tel:555 010-0102", shadowOf(landing).getNextStartedActivity().getData().toString());
    }

    @Test
    public void callWithoutTheGuestsNumberSaysErrorOccurred() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        // The row is found while still online, so the list has loaded before the network goes.
        guestRow(landing, "Maria");
        offline(landing);
        View detail = openDetail(landing, "Maria");
        // Offline, the detail screen's own load fails. The guest's number never arrives, so the
        // later call ends in "Error occurred" and no dialer starts.
        assertEquals(landing.getString(R.string.internet_not_available), answer(true));
        detail.findViewById(R.id.fpd_call_btn).performClick();
        assertEquals("Error occurred", answer(true));
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void tappingARowShowsTheGuestsDetailsAndUndoArrivalRefreshesTheCounts() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        View detail = openDetail(landing, "Maria");
        // Check-in times are set for today, so the expected stamp is today's date in MM/dd/yyyy
        // followed by the stub's time of day.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertEquals("Guest Details", text(actionBar(landing), R.id.abtb_screen_label_txt));
        assertEquals("Lopez", field(detail, "Last Name"));
        assertEquals("Day", field(detail, "Shift"));
        assertEquals("Harbor Inn", field(detail, "Hub Hotel"));
        assertEquals("Yes", field(detail, "Is Checked In"));
        assertEquals(today + " 07:45:00", field(detail, "Checked In Date&Time"));
        assertEquals("No", field(detail, "Is Checked Out"));
        // "-" is what the screen shows when there is no check-out time.
        assertEquals("-", field(detail, "Checked Out Date&Time"));
        // Flight fields are not shown for a clinician guest, so the lookup returns null.
        assertNull(field(detail, "Airline"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fpd_count_layout).getVisibility());
        // The detail screen repeats the dashboard counts for this selection.
        assertEquals("3/2/1/1", counts(detail));
        // Undo departure stays hidden for a guest who has not checked out.
        assertEquals(View.GONE, detail.findViewById(R.id.fpd_undo_departure_btn).getVisibility());

        detail.findViewById(R.id.fpd_undo_arrival_btn).performClick();
        assertEquals("Undo action Successfully.", answer(true));
        // The stub record shows that the undo cleared is_arrival and set last_undo_by to "1".
        assertEquals("0", guest("101", "is_arrival"));
        assertEquals("1", guest("101", "last_undo_by"));
        // tblcount.php counts every guest of event 1 today: 101-103 and orientation 301 and 303.
        assertEquals("5/2/3/1", countsOnceChanged(detail, "3/2/1/1"));
    }

    @Test
    public void undoArrivalForAGuestNotCheckedInFailsAndChangesNothing() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        View detail = openDetail(landing, "James");
        assertEquals("No", field(detail, "Is Checked In"));
        assertNull(field(detail, "Note"));
        detail.findViewById(R.id.fpd_undo_arrival_btn).performClick();
        // The undo ends in the error_occurred message and the record keeps its old values.
        // answer(false) dismisses the dialog without accepting.
        assertEquals(landing.getString(R.string.error_occurred), answer(false));
        assertEquals("0", guest("102", "is_arrival"));
        assertEquals("", guest("102", "last_undo_by"));
    }

    @Test
    public void undoDepartureFromTheCheckedOutListUndoesTheCheckOut() {
        FragmentActivity landing = list(R.id.fml_check_out_btn);
        View detail = openDetail(landing, "Priya");
        assertEquals("Yes", field(detail, "Is Checked Out"));
        assertEquals(View.GONE, detail.findViewById(R.id.fpd_undo_arrival_btn).getVisibility());
        // The counts are remembered before the undo, because countsOnceChanged waits for them to
        // differ from this value.
        String before = counts(detail);
        detail.findViewById(R.id.fpd_undo_departure_btn).performClick();
        assertEquals("Undo action Successfully.", answer(true));
        // Undoing departure clears is_departure but leaves is_arrival at "1". Priya goes back to
        // checked-in, so the counts become 3 in and 0 out.
        assertEquals("0", guest("103", "is_departure"));
        assertEquals("1", guest("103", "is_arrival"));
        assertEquals("5/3/2/0", countsOnceChanged(detail, before));
    }

    @Test
    public void anArrivalGuestsDetailsShowTheFlightFields() {
        // An arrival guest needs Arrival Schedule, so this test logs in directly instead of using
        // the clinician list().
        FragmentActivity landing = logIn("admin", "admin123");
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        landing.findViewById(R.id.fml_view_tocheckin_btn).performClick();
        waitFor("the guest list", () -> screen(landing) instanceof PassengerListFragment);
        View detail = openDetail(landing, "Sofia");
        assertEquals("Fly", field(detail, "Fly Drive"));
        assertEquals("DL 1123", field(detail, "Flight"));
        assertEquals("SEA", field(detail, "Arrival Airport"));
        // Arrival details show the flight fields and drop Shift, the reverse of the clinician
        // case.
        assertNull(field(detail, "Shift"));
    }

    @Test
    public void backGoesFromTheDetailToTheListAndFromTheListToTheDashboard() {
        FragmentActivity landing = list(R.id.fml_view_tocheckin_btn);
        View detail = openDetail(landing, "Maria");
        // The value is not needed; the call only waits for the details to load before back is
        // pressed.
        field(detail, "First Name");
        actionBar(landing).findViewById(R.id.abtb_back_icon).performClick();
        waitFor("the list again", () -> screen(landing) instanceof PassengerListFragment);
        guestRow(landing, "James");
        // The list title is still the name of the dashboard button the list was opened from.
        assertEquals("View All", text(actionBar(landing), R.id.abtb_screen_label_txt));
        actionBar(landing).findViewById(R.id.abtb_back_icon).performClick();
        waitFor("the dashboard again", () -> screen(landing) instanceof MainLandingFragment);
        assertEquals("Dashboard", text(actionBar(landing), R.id.abtb_screen_label_txt));
        // isShown confirms that the dashboard's own buttons are visible again, not just that the
        // fragment is current.
        assertTrue(screen(landing).getView().findViewById(R.id.fml_view_tocheckin_btn).isShown());
    }
}
