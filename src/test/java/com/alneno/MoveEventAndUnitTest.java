/*
 * Drives the Move Event screen and the unit and vehicle screens through the app's real fragments,
 * against the in-memory stub server, and checks both what the screens show and what the server
 * stored. The private helpers open a screen from the clinician dashboard and wait until its list
 * holds a known row, so each test starts from loaded data. chooseEvent and enter wrap the two
 * kinds of dialog these screens use. Server state is read back through ApiServer.guest and
 * ApiServer.vehicles, which hand out copies, so a test must read again after each change instead
 * of keeping an old object.
 */
package com.alneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.alneno.fragments.MainLandingFragment;
import com.alneno.fragments.MoveEventFragment;
import com.alneno.fragments.PassengerDetailFragment;
import com.alneno.fragments.PassengerListFragment;
import com.alneno.fragments.UnitListFragment;
import com.app.tblnursing_v5.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/** Moving guests between events, and an event's unit with its vehicles. */
@Config(qualifiers = "h2000dp") // a screen tall enough for every row of these lists
public class MoveEventAndUnitTest extends AppHarness {

    /** The Move Event screen of Spring Cohort A, once its list shows Maria. */
    private static View moveEventScreen(FragmentActivity landing) {
        landing.findViewById(R.id.fml_move_event_btn).performClick();
        View view = waitFor("the move event screen", () -> screen(landing) instanceof MoveEventFragment ? screen(landing).getView() : null);
        // Waiting for Maria's row, not just for the fragment, means the list request has answered
        // before the caller touches any row.
        row(view, R.id.fme_passenger_list, "Maria");
        return view;
    }

    /** Opens the unit screen from the View All list's vehicle button. */
    private static View unitScreen(FragmentActivity landing, String guest) {
        // Goes through the View All list first, so the guest's row is loaded before its vehicle
        // button is tapped.
        viewAll(landing, guest).findViewById(R.id.al_vehicle_btn).performClick();
        return waitFor("the unit screen", () -> screen(landing) instanceof UnitListFragment ? screen(landing).getView() : null);
    }

    /** The View All list, once it shows the guest. */
    private static View viewAll(FragmentActivity landing, String guest) {
        landing.findViewById(R.id.fml_view_tocheckin_btn).performClick();
        View list = waitFor("the View All list", () -> screen(landing) instanceof PassengerListFragment ? screen(landing).getView() : null);
        row(list, R.id.fpl_passenger_list, guest);
        return list;
    }

    /** The list row showing the text, or null, without waiting. */
    private static View shownRow(View root, String shown) {
        // The unit screen's vehicle list is looked up under this same id, which is why
        // waitForState and the vehicle tests can use this helper. Unlike row, it returns null at
        // once when nothing matches, so a test can check that a row is gone.
        ViewGroup list = root.findViewById(R.id.fpl_passenger_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownText(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
        }
        return null;
    }

    private static void waitForState(View unit, String vehicle, String state) {
        // Both lookups run on every poll, and the null check keeps the condition false, instead of
        // throwing, while the list is still empty or being rebuilt.
        waitFor(vehicle + " " + state, () -> shownRow(unit, vehicle) != null && text(shownRow(unit, vehicle), R.id.btnState).equals(state));
    }

    private static JSONObject vehicle(String name) throws Exception {
        // Reads the server's unit "1", which is the unit these tests open from Spring Cohort A.
        // ApiServer.vehicles leaves out records whose status is "0", so a deleted vehicle gives
        // null here, and so does a name that was changed.
        JSONArray all = ApiServer.vehicles("1");
        for (int i = 0; i < all.length(); i++) {
            // The first vehicle whose name matches exactly is returned; no match gives null.
            if (all.getJSONObject(i).getString("name").equals(name)) return all.getJSONObject(i);
        }
        return null;
    }

    /** Types into the custom dialog's field and taps its Done button. */
    private static void enter(int fieldId, String name) {
        Dialog dialog = customDialog(fieldId);
        type(dialog.findViewById(fieldId), name);
        dialog.findViewById(R.id.ldd_done_btn).performClick();
        settle();
    }

    /** Opens a row's event choice, picks the event and submits it. */
    private static void chooseEvent(View row, String event) {
        row.findViewById(R.id.mer_edit_icon).performClick();
        Dialog dialog = customDialog(R.id.dsel_spinner);
        Spinner spinner = dialog.findViewById(R.id.dsel_spinner);
        // Compares each item's String.valueOf with the label, so the adapter's items must print as
        // event names. When the label appears more than once, the last match ends up selected.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (event.equals(String.valueOf(spinner.getAdapter().getItem(i)))) spinner.setSelection(i);
        }
        settle();
        // Fails here when the event is not in the spinner, instead of submitting whatever was
        // selected before.
        assertEquals(event, String.valueOf(spinner.getSelectedItem()));
        dialog.findViewById(R.id.dsel_submit_btn).performClick();
    }

    @Test
    public void moveEventMovesAGuestToTheChosenEventAndReloads() throws Exception {
        View move = moveEventScreen(clinicianDashboard("Spring Cohort A"));
        View maria = row(move, R.id.fme_passenger_list, "Maria");
        // Maria starts in Spring Cohort A, the event the dashboard was opened with.
        assertEquals("Spring Cohort A", text(maria, R.id.mer_event_name));
        chooseEvent(maria, "Spring Cohort B");
        // The first answer confirms the move. The second is the server's reply, which the stub
        // builds as the first name, then " moved to ", then the event name.
        assertEquals("Are you sure want to move this event?", answer(true));
        assertEquals("Maria moved to Spring Cohort B", answer(true));
        // Guest 101 is Maria and event "2" is Spring Cohort B. The stub stores the new event id
        // and marks the guest with is_moved "1".
        assertEquals("2", ApiServer.guest("101").getString("event"));
        assertEquals("1", ApiServer.guest("101").getString("is_moved"));
        // James must still be listed, so this passes only after a reload that kept the other
        // guests, not on an empty list.
        waitFor("the reloaded list without Maria", () -> !shownText(move).contains("Maria") && shownText(move).contains("James"));
    }

    @Test
    public void moveEventCancelSendsNothingAndARefusalIsShown() throws Exception {
        View move = moveEventScreen(clinicianDashboard("Spring Cohort A"));
        chooseEvent(row(move, R.id.fme_passenger_list, "James"), "Spring Cohort B");
        // Declining the confirm sends no move, so James stays in event "1".
        answer(false);
        assertEquals("1", ApiServer.guest("102").getString("event"));
        // The spinner's "All Events" entry is the one the stub appends with id "all" after the
        // real events.
        chooseEvent(row(move, R.id.fme_passenger_list, "James"), "All Events");
        answer(true);
        // The stub has no event with id "all", so it answers 404 with this text, which the app
        // shows. The stored event and the row both stay unchanged.
        assertEquals("Event not found: all", answer(true));
        assertEquals("1", ApiServer.guest("102").getString("event"));
        assertEquals("Spring Cohort A", text(row(move, R.id.fme_passenger_list, "James"), R.id.mer_event_name));
    }

    @Test
    public void moveEventListFollowsTheSortSpinnersAndOpensGuestDetails() {
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        View move = moveEventScreen(landing);
        pick(landing, R.id.mSpinSortBy, "Last Name");
        pick(landing, R.id.mSpinOrderBy, "Descending");
        ViewGroup list = move.findViewById(R.id.fme_passenger_list);
        // The stub sorts rows ascending by the sort_by value, comparing as numbers when both
        // values parse and case-insensitively otherwise. It then reverses the whole list for
        // sort_order "desc". So the three guests of Spring Cohort A come back in the reverse of
        // Chen, Lopez, Nair.
        waitFor("rows by last name, descending", () -> list.getChildCount() == 3
                && text(list.getChildAt(0), R.id.mer_last_name).equals("Nair")
                && text(list.getChildAt(1), R.id.mer_last_name).equals("Lopez")
                && text(list.getChildAt(2), R.id.mer_last_name).equals("Chen"));
        // The first row, Nair, opens its detail screen, and the email row proves that this guest's
        // details loaded.
        list.getChildAt(0).performClick();
        View detail = waitFor("guest details", () -> screen(landing) instanceof PassengerDetailFragment ? screen(landing).getView() : null);
        row(detail, R.id.fpd_recycler_view, "priya.nair@mail.example");
        assertEquals("Guest Details", text(actionBar(landing), R.id.abtb_screen_label_txt));
    }

    @Test
    public void leavingMoveEventBeforeItsListAnswersKeepsTheDashboard() {
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        // With the queue stopped, the list request stays unanswered, so the screen is left before
        // any data arrives.
        queue.stop();
        landing.findViewById(R.id.fml_move_event_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(landing) instanceof MoveEventFragment);
        // The list request shows no progress dialog, so back can be tapped while it is out.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        actionBar(landing).findViewById(R.id.abtb_back_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restarting lets the held answer arrive after the screen is gone. The dashboard must
        // still be showing once it is handled.
        queue.start();
        settle();
        assertTrue(screen(landing) instanceof MainLandingFragment);
    }

    @Test
    public void moveEventNeedsAChosenEventUnlessTheUserIsAnAdmin() {
        FragmentActivity landing = logIn("coord", "coord123");
        ConnectivityManager connectivity = (ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The real network info is kept so that it can be restored below; with null, the app sees
        // no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        // With no events loaded, no event is chosen when the move button is tapped next.
        answer(true); // no internet: no hubs and no events come
        landing.findViewById(R.id.fml_move_event_btn).performClick();
        // Without a chosen event, the button shows the not-allowed dialog and the dashboard stays.
        assertEquals(landing.getString(R.string.dialog_not_allow_button), answer(true));
        assertTrue(screen(landing) instanceof MainLandingFragment);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Another schedule is picked first because a spinner reports no selection when the item it
        // already shows is picked again. This makes the next pick of Clinician Schedule a real
        // change, so hubs and events load now that the network is back.
        pick(landing, R.id.datatype_spinner, "Arrival Schedule");
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        pick(landing, R.id.fml_spinner, "Spring Cohort A");
        landing.findViewById(R.id.fml_move_event_btn).performClick();
        waitFor("the move event screen", () -> screen(landing) instanceof MoveEventFragment);
    }

    @Test
    public void vehicleButtonOpensTheEventsUnitWithItsVehicles() {
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        View unit = unitScreen(landing, "Maria");
        assertEquals("Shuttle Team Alpha", text(unit, R.id.tvUnitName));
        assertEquals("Shuttle Team Alpha", text(actionBar(landing), R.id.abtb_screen_label_txt));
        // Each state button shows the vehicle's next step: "Enroute" for vehicle_status 0, "10-Min
        // Out" for 1, "Trip Complete?" for 2 and "Done" for 3. The tests below show each of these
        // pairs against the stored status.
        waitForState(unit, "Van 12", "Enroute");
        waitForState(unit, "Bus 3", "10-Min Out");
        waitForState(unit, "Van 7", "Done");
        // Van 12, not yet under way, hides its call section, while Van 7, which is done, shows it
        // with its contact number.
        assertEquals(View.GONE, shownRow(unit, "Van 12").findViewById(R.id.llCallSection).getVisibility());
        View van7 = shownRow(unit, "Van 7");
        assertEquals(View.VISIBLE, van7.findViewById(R.id.llCallSection).getVisibility());
        assertEquals("(555) 010-1001", text(van7, R.id.tvContactNumber));
        van7.findViewById(R.id.btnCall).performClick();
        assertEquals("Call : (555) 010-1001", answer(true));
        Intent dial = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The call goes out as an ACTION_VIEW of a tel: URI, and the expected URI lacks the
        // parentheses of the number shown on screen.
        assertEquals("tel:555 010-1001", dial.getData().toString());
    }

    @Test
    public void anEventWithoutAUnitAsksForItsNameFirst() {
        FragmentActivity landing = clinicianDashboard("Spring Cohort B");
        // Spring Cohort B has no unit, so the stub answers the unit lookup with 404, and the app
        // asks for a name instead of opening the unit screen.
        viewAll(landing, "Tom").findViewById(R.id.al_vehicle_btn).performClick();
        enter(R.id.ed_unit_name, "  ");
        // This text is the app's own; the stub's answer to a blank name would read "unit_name is
        // required".
        assertEquals("Please enter Unit/Driver Name", answer(true));
        enter(R.id.ed_unit_name, "Night Crew");
        View unit = waitFor("the unit screen", () -> screen(landing) instanceof UnitListFragment ? screen(landing).getView() : null);
        assertEquals("Night Crew", text(unit, R.id.tvUnitName));
        // The toast repeats the stub's success text for a newly created unit.
        assertEquals("Unit Night Crew created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUnitIsRenamedFromTheActionBar() {
        FragmentActivity landing = clinicianDashboard("Spring Cohort A");
        View unit = unitScreen(landing, "Maria");
        actionBar(landing).findViewById(R.id.iv_edit).performClick();
        // The rename dialog opens filled with the current unit name.
        assertEquals("Shuttle Team Alpha", text(customDialog(R.id.ed_unit_name).getWindow().getDecorView(), R.id.ed_unit_name));
        enter(R.id.ed_unit_name, " ");
        assertEquals("Please enter Unit/Driver Name", answer(true));
        actionBar(landing).findViewById(R.id.iv_edit).performClick();
        enter(R.id.ed_unit_name, "Shuttle Team Beta");
        // The name label updates in place on the unit screen that is already open.
        waitFor("the new name", () -> text(unit, R.id.tvUnitName).equals("Shuttle Team Beta"));
        assertEquals("Shuttle Team Beta", text(actionBar(landing), R.id.abtb_screen_label_txt));
        assertEquals("Unit renamed to Shuttle Team Beta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vehiclesAreAddedAndRenamed() throws Exception {
        View unit = unitScreen(clinicianDashboard("Spring Cohort A"), "Maria");
        waitForState(unit, "Van 12", "Enroute");
        unit.findViewById(R.id.btn_vichicle_name).performClick();
        enter(R.id.ed_name, " ");
        // As with units, this text is the app's own; the stub's answer to a blank name would read
        // "vehicle_name is required".
        assertEquals("Please enter vehicle name", answer(true));
        enter(R.id.ed_name, "Car 5");
        waitForState(unit, "Car 5", "Enroute");
        // The stub creates every new vehicle at vehicle_status "0", which the button shows as
        // "Enroute".
        assertEquals("0", vehicle("Car 5").getString("vehicle_status"));

        shownRow(unit, "Bus 3").findViewById(R.id.iv_edit).performClick();
        assertEquals("Bus 3", text(customDialog(R.id.ed_name).getWindow().getDecorView(), R.id.ed_name));
        enter(R.id.ed_name, "Bus 4");
        waitForState(unit, "Bus 4", "10-Min Out");
        // The rename updates the same record, so Bus 4 keeps Bus 3's status of 1 and no record
        // named Bus 3 remains.
        assertEquals("1", vehicle("Bus 4").getString("vehicle_status"));
        assertNull(vehicle("Bus 3"));
    }

    @Test
    public void theVehicleStatusStepsForwardToDoneAndUndoStepsBack() throws Exception {
        View unit = unitScreen(clinicianDashboard("Spring Cohort A"), "Maria");
        waitForState(unit, "Van 12", "Enroute");
        // Undo at "Enroute" is expected to leave the status at 0, so the walk below starts from
        // the first step.
        shownRow(unit, "Van 12").findViewById(R.id.btnUndo).performClick();
        settle();
        assertEquals("0", vehicle("Van 12").getString("vehicle_status"));
        // Each tap moves one step, from 0 to 1, then 2, then 3. The stub stamps a step's time with
        // now when the step is reached and the app sent no stamp for it.
        for (String state : new String[]{"10-Min Out", "Trip Complete?", "Done"}) {
            shownRow(unit, "Van 12").findViewById(R.id.btnState).performClick();
            waitForState(unit, "Van 12", state);
        }
        JSONObject done = vehicle("Van 12");
        assertEquals("3", done.getString("vehicle_status"));
        assertTrue(!done.getString("enroute_date_time").isEmpty() && !done.getString("trip_complete").isEmpty());
        // A tap on Done changes nothing, because the status is already at 3, the last step.
        shownRow(unit, "Van 12").findViewById(R.id.btnState).performClick();
        settle();
        assertEquals("3", vehicle("Van 12").getString("vehicle_status"));
        shownRow(unit, "Van 12").findViewById(R.id.btnUndo).performClick();
        // Undo from 3 gives 2. The stub clears trip_complete, the stamp above the new status, and
        // keeps out_time, the stamp of step 2.
        waitForState(unit, "Van 12", "Trip Complete?");
        JSONObject back = vehicle("Van 12");
        assertEquals("", back.getString("trip_complete"));
        assertEquals(done.getString("out_time"), back.getString("out_time"));
    }

    @Test
    public void aVehicleIsDeletedOnlyAfterTheConfirm() throws Exception {
        View unit = unitScreen(clinicianDashboard("Spring Cohort A"), "Maria");
        waitForState(unit, "Bus 3", "10-Min Out");
        shownRow(unit, "Bus 3").findViewById(R.id.iv_delete).performClick();
        // Declining the confirm keeps the vehicle on the server.
        assertEquals("Are you sure want to delete this vehicle?", answer(false));
        assertTrue(vehicle("Bus 3") != null);
        shownRow(unit, "Bus 3").findViewById(R.id.iv_delete).performClick();
        answer(true);
        // Requiring Van 7 as well makes sure the list was reloaded and not just emptied.
        waitFor("the list without Bus 3", () -> shownRow(unit, "Bus 3") == null && shownRow(unit, "Van 7") != null);
        // The stub keeps a deleted vehicle with status "0", and ApiServer.vehicles leaves those
        // out, so the lookup gives null.
        assertNull(vehicle("Bus 3"));
    }
}
