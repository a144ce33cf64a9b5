/*
 * Opens the View All, Check In and Check Out lists from the dashboard and checks their rows,
 * title, counts bar, row buttons, sorting, filter, and the row actions that check a guest in or
 * out or undo that. Rows are read as "First Last" lines from top to bottom, and counts as one
 * "Total/CheckIn/Remaining/CheckOut" string. Most checks go through shows, which polls until the
 * text matches and then asserts, so a failure prints both values. Each action test checks the
 * dialog message, then the stub record from ApiServer.guest, then the refreshed counts and row
 * buttons. The failure test gathers alerts by message because one list screen can raise several.
 */
package com.alneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alneno.fragments.MainLandingFragment;
import com.alneno.fragments.PassengerListFragment;
import com.alneno.utils.SharedPrefsUtils;
import com.app.tblnursing_v5.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubs.ApiServer;

/**
 * The guest lists (View All, Check In, Check Out) with their counts bar, sort and
 * filter; checking guests in and out from a list row; and undo. A tall screen lets every row of
 * a list be laid out at once.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class GuestListTest extends AppHarness {

    /** Logs in and opens a list of Spring Cohort A (North Hub) of the clinician schedule. */
    private static FragmentActivity nursingList(int button) {
        // The dashboard is set to Spring Cohort A of the clinician schedule; the button picks
        // which list opens.
        return open(clinicianDashboard("Spring Cohort A"), button);
    }

    private static FragmentActivity open(FragmentActivity landing, int button) {
        landing.findViewById(button).performClick();
        // Waits for the list fragment, then settles, so later reads start after the work the
        // screen has pending.
        waitFor("the list screen", () -> screen(landing) instanceof PassengerListFragment);
        settle();
        return landing;
    }

    private static View list(FragmentActivity activity) {
        return activity.findViewById(R.id.fpl_main_layout);
    }

    /** The guests the list shows, top to bottom, as "First Last" lines. */
    private static String rows(View list) {
        // Only laid-out children are read, which is why the class asks for a tall screen that fits
        // every row.
        RecyclerView recycler = list.findViewById(R.id.fpl_passenger_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            out.append(text(row, R.id.plei_first_name)).append(' ').append(text(row, R.id.plei_last_name)).append('\n');
        }
        // trim drops the final newline, and an empty list gives "". Tests compare against that to
        // check for no rows.
        return out.toString().trim();
    }

    /** Total/CheckIn/Remaining/CheckOut as the list's counts bar shows them. */
    private static String counts(View list) {
        // A hidden bar reads as "hidden", so it fails against any counts string instead of passing
        // on old label text.
        if (list.findViewById(R.id.fpl_count_layout).getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        return text(list, R.id.fpl_total_count_txt) + "/" + text(list, R.id.fpl_arrival_count_txt) + "/"
                + text(list, R.id.fml_remaining_count_txt) + "/" + text(list, R.id.fpl_depature_count_txt);
    }

    /** Waits until the value is the expected one, then asserts it (so a mismatch shows both). */
    private static void shows(String expected, Supplier<String> actual) {
        // On a timeout, waitFor ends with an AssertionError. Catching it and asserting again
        // replaces the bare timeout with an expected-versus-actual message.
        try {
            waitFor(expected, () -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, actual.get());
        }
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static FragmentActivity arrivalList(int button) {
        // Arrival Schedule needs no event or hub, so the list opens straight after the data-type
        // pick.
        FragmentActivity landing = logIn("admin", "admin123");
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        return open(landing, button);
    }

    private static String shownOnScreen(FragmentActivity activity) {
        // Searches the whole window's text, so a snackbar laid over the list is included.
        return shownText(activity.getWindow().getDecorView());
    }

    private static String title(FragmentActivity activity) {
        return text(actionBar(activity), R.id.abtb_screen_label_txt);
    }

    private static void back(FragmentActivity activity) {
        actionBar(activity).findViewById(R.id.abtb_back_icon).performClick();
        // Waits for the dashboard and settles before the caller opens another list from it.
        waitFor("the dashboard", () -> screen(activity) instanceof MainLandingFragment);
        settle();
    }

    /** The showing alerts with this message, newest last (a list screen can raise several). */
    private static List<AlertDialog> alerts(String message) {
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and then dismissed are skipped by the isShowing check. The
            // message must match exactly, and the list keeps the order in which the dialogs were
            // shown.
            if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(message((AlertDialog) dialog))) {
                out.add((AlertDialog) dialog);
            }
        }
        return out;
    }

    @Test
    public void viewAllCheckInAndCheckOutListTheirGuestsUnderTheCountsBar() {
        FragmentActivity landing = nursingList(R.id.fml_view_tocheckin_btn);
        assertEquals("View All", title(landing));
        shows("Maria Lopez\nJames Chen\nPriya Nair", () -> rows(list(landing)));
        // Remaining on View All is Total minus CheckIn: 3 - 2.
        shows("3/2/1/1", () -> counts(list(landing)));
        // On View All the undo button stays hidden, even for Maria, who is checked in.
        assertFalse(shown(row(list(landing), R.id.fpl_passenger_list, "Maria"), R.id.plei_undo_btn));
        // Clinician lists have no filter spinner. Arrival lists show one, as a later test checks.
        assertEquals(View.GONE, landing.findViewById(R.id.mSpinFilter).getVisibility());

        back(landing);
        open(landing, R.id.fml_check_in_btn);
        assertEquals("Check In", title(landing));
        shows("Maria Lopez\nPriya Nair", () -> rows(list(landing)));
        shows("3/2/1/1", () -> counts(list(landing)));
        // On the Check In list, the same checked-in guest gets the undo button.
        assertTrue(shown(row(list(landing), R.id.fpl_passenger_list, "Maria"), R.id.plei_undo_btn));

        back(landing);
        open(landing, R.id.fml_check_out_btn);
        assertEquals("Check Out", title(landing));
        shows("Priya Nair", () -> rows(list(landing)));
        View priya = row(list(landing), R.id.fpl_passenger_list, "Priya");
        // On the Check Out list, Priya carries the approved mark and can still be undone.
        assertTrue(shown(priya, R.id.plei_approved_img));
        assertTrue(shown(priya, R.id.plei_undo_btn));
    }

    @Test
    public void storedCountsWithoutATotalStillOpenTheFullList() throws Exception {
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        // The stored counts are replaced by ones with null Total and CheckIn before the list
        // opens. The list still shows all three guests, and its bar shows 3/2/1/1, not the stored
        // values.
        SharedPrefsUtils.setCountResponse(landing,
                new JSONObject("{\"Total\": null, \"CheckIn\": null, \"CheckOut\": \"1\", \"Remaining\": \"1\"}"));
        open(landing, R.id.fml_view_tocheckin_btn);
        shows("Maria Lopez\nJames Chen\nPriya Nair", () -> rows(list(landing)));
        shows("3/2/1/1", () -> counts(list(landing)));
    }

    @Test
    public void sortByLastNameThenDescendingReordersTheRows() {
        FragmentActivity landing = arrivalList(R.id.fml_view_tocheckin_btn);
        // The opening order before any sort is picked.
        shows("Sofia Rossi\nBen Carter\nAva Patel\nNoah Smith", () -> rows(list(landing)));
        pick(landing, R.id.mSpinSortBy, "Last Name");
        // Last Name, ascending: Carter, Patel, Rossi, Smith.
        shows("Ben Carter\nAva Patel\nSofia Rossi\nNoah Smith", () -> rows(list(landing)));
        pick(landing, R.id.mSpinOrderBy, "Descending");
        // Descending reverses the same key: Smith, Rossi, Patel, Carter.
        shows("Noah Smith\nSofia Rossi\nAva Patel\nBen Carter", () -> rows(list(landing)));
    }

    @Test
    public void arrivalFilterFlyKeepsTheFlyingGuestsAndTheWholeCounts() {
        FragmentActivity landing = arrivalList(R.id.fml_view_tocheckin_btn);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.mSpinFilter).getVisibility());
        shows("Sofia Rossi\nBen Carter\nAva Patel\nNoah Smith", () -> rows(list(landing)));
        shows("4/2/2/1", () -> counts(list(landing)));
        pick(landing, R.id.mSpinFilter, "Fly");
        // Fly keeps only Sofia and Ava.
        shows("Sofia Rossi\nAva Patel", () -> rows(list(landing)));
        // The counts bar counts the whole selection, not the filtered rows.
        shows("4/2/2/1", () -> counts(list(landing)));
    }

    @Test
    public void anEmptyListSaysNoDataFound() {
        FragmentActivity landing = logIn("admin", "admin123");
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        // Spring Cohort B at North Hub has one guest who is not checked in. The Check In list is
        // therefore empty while the bar reads 1/0/1/0.
        pick(landing, R.id.fml_spinner_hub, "North Hub");
        pick(landing, R.id.fml_spinner, "Spring Cohort B");
        open(landing, R.id.fml_check_in_btn);
        // The empty state is reported by a snackbar, not by a row, so the whole window is
        // searched.
        assertTrue(waitFor("the snackbar", () -> shownOnScreen(landing).contains("No data found")));
        assertEquals("", rows(list(landing)));
        shows("1/0/1/0", () -> counts(list(landing)));
    }

    /** The one way the app reaches a FAILURE answer: a list opened before any data type is picked. */
    @Test
    public void aFailureAnswerOffersRefreshOrReturnToDashboard() {
        FragmentActivity landing = logIn("admin", "admin123");
        open(landing, R.id.fml_view_tocheckin_btn);
        // The message is matched exactly, with nothing after the colon, because no data type was
        // picked.
        String failure = "Unknown data type: ";
        List<AlertDialog> before = alerts(failure);
        assertFalse(before.isEmpty());
        // The newest matching alert is taken, since the list may already have raised more than
        // one.
        AlertDialog first = before.get(before.size() - 1);
        assertEquals("Refresh", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Return to Dashboard", first.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        List<AlertDialog> after = alerts(failure);
        AlertDialog again = after.get(after.size() - 1);
        // Refresh raises a fresh alert instead of reusing the old one; the new alert is not among
        // those collected before.
        assertFalse("Refresh asks again", before.contains(again));
        assertTrue(screen(landing) instanceof PassengerListFragment);

        // Return to Dashboard on the fresh alert leaves the list for the dashboard.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the dashboard", () -> screen(landing) instanceof MainLandingFragment);
        settle();
    }

    @Test
    public void checkInFromViewAllSavesItAndTheRowThenOffersCheckOut() {
        FragmentActivity landing = nursingList(R.id.fml_view_tocheckin_btn);
        View james = row(list(landing), R.id.fpl_passenger_list, "James");
        assertTrue(shown(james, R.id.plei_check_in_btn));
        james.findViewById(R.id.plei_check_in_btn).performClick();
        // answer(true) accepts the confirmation and returns its message. The stub then stores the
        // check-in.
        assertEquals("Check in saved for James", answer(true));
        assertEquals("1", ApiServer.guest("102").optString("is_arrival"));
        // CheckIn rises from 2 to 3 and Remaining falls from 1 to 0. Total and CheckOut stay the
        // same.
        shows("3/3/0/1", () -> counts(list(landing)));
        // The row is looked up again rather than reusing the james view, because the list may have
        // rebound its views after the change.
        View after = row(list(landing), R.id.fpl_passenger_list, "James");
        assertTrue(shown(after, R.id.plei_check_out_btn));
        assertFalse(shown(after, R.id.plei_check_in_btn));
    }

    @Test
    public void withoutNetworkACheckInSaysSoAndSendsNothing() {
        FragmentActivity landing = nursingList(R.id.fml_view_tocheckin_btn);
        View james = row(list(landing), R.id.fpl_passenger_list, "James");
        // The network is removed only after the list has loaded, so only the check-in request
        // meets the offline path.
        shadowOf((ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        james.findViewById(R.id.plei_check_in_btn).performClick();
        // The alert is read, not answered. Settling then lets any pending work run before the stub
        // is checked for "0".
        assertEquals(landing.getString(R.string.internet_not_available), message(alert()));
        settle();
        assertEquals("0", ApiServer.guest("102").optString("is_arrival"));
    }

    @Test
    public void checkOutFromTheCheckInListShowsTheApprovedMark() {
        FragmentActivity landing = nursingList(R.id.fml_check_in_btn);
        View maria = row(list(landing), R.id.fpl_passenger_list, "Maria");
        assertTrue(shown(maria, R.id.plei_check_out_btn));
        maria.findViewById(R.id.plei_check_out_btn).performClick();
        assertEquals("Check out saved for Maria", answer(true));
        assertEquals("1", ApiServer.guest("101").optString("is_departure"));
        // CheckOut rises from 1 to 2. Maria stays on the Check In list because she is still
        // checked in.
        shows("3/2/1/2", () -> counts(list(landing)));
        shows("Maria Lopez\nPriya Nair", () -> rows(list(landing)));
        View after = row(list(landing), R.id.fpl_passenger_list, "Maria");
        // The approved mark takes the place of the check-out button on her row.
        assertTrue(shown(after, R.id.plei_approved_img));
        assertFalse(shown(after, R.id.plei_check_out_btn));
    }

    @Test
    public void undoOnTheCheckInListTakesTheGuestOffIt() {
        FragmentActivity landing = nursingList(R.id.fml_check_in_btn);
        row(list(landing), R.id.fpl_passenger_list, "Maria").findViewById(R.id.plei_undo_btn).performClick();
        assertEquals("Check in undone for Maria", answer(true));
        assertEquals("0", ApiServer.guest("101").optString("is_arrival"));
        // Clearing is_arrival takes Maria off the Check In list. CheckIn drops from 2 to 1 and
        // Remaining rises from 1 to 2.
        shows("Priya Nair", () -> rows(list(landing)));
        shows("3/1/2/1", () -> counts(list(landing)));
    }

    @Test
    public void undoOnTheCheckOutListEmptiesIt() {
        FragmentActivity landing = nursingList(R.id.fml_check_out_btn);
        row(list(landing), R.id.fpl_passenger_list, "Priya").findViewById(R.id.plei_undo_btn).performClick();
        assertEquals("Check out undone for Priya", answer(true));
        assertEquals("0", ApiServer.guest("103").optString("is_departure"));
        // Undoing the check-out leaves Priya checked in, with is_arrival still "1", so she leaves
        // only the Check Out list.
        assertEquals("1", ApiServer.guest("103").optString("is_arrival"));
        shows("", () -> rows(list(landing)));
        // CheckOut falls from 1 to 0. The now empty list raises the same "No data found" snackbar
        // as a list that opens empty.
        shows("3/2/1/0", () -> counts(list(landing)));
        assertTrue(waitFor("the snackbar", () -> shownOnScreen(landing).contains("No data found")));
    }
}
