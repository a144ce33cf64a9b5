package com.alneno;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alneno.activities.LandingActivity;
import com.alneno.activities.LoginActivity;
import com.alneno.network.TblApplication;
import com.alneno.utils.TblConstants;
import com.android.volley.RequestQueue;
import com.app.tblnursing_v5.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import stubs.ApiServer;

/**
 * What the tests share: a fresh server replacement and a fresh session (TblConstants holds the
 * session in static fields) for each test, driving the app as a user does, and waiting for the
 * server's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    private static Map<Field, Object> session;

    /** The app's requests that are queued and whose answers have not yet been handled. */
    private static AtomicInteger requests;

    /** The app's one request queue: stopping it holds the requests back, as a slow network does. */
    static RequestQueue queue;

    @Before
    public void freshServerAndSession() throws Exception {
        ApiServer.stop();
        ApiServer.start();
        if (session == null) {
            session = new HashMap<>();
            for (Field field : TblConstants.class.getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    session.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> entry : session.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        AtomicInteger counted = new AtomicInteger();
        requests = counted;
        // The app keeps its one queue to itself; the queue's own events tell when an answer has
        // been handled.
        Method getReqQueue = TblApplication.class.getDeclaredMethod("getReqQueue");
        getReqQueue.setAccessible(true);
        queue = (RequestQueue) getReqQueue.invoke(TblApplication.getInstance());
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                counted.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                counted.decrementAndGet();
            }
        });
    }

    /** Answers still on their way are let in first, so none reaches the next test. */
    @After
    public void stopServer() {
        settle();
        ApiServer.stop();
    }

    /**
     * Runs the main looper until the value is there (not null, not false), the app's requests are
     * answered and no progress dialog covers the screen, as a user waits before the next tap.
     */
    static <T> T waitFor(String what, Supplier<T> value) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Looked at again after the value: finding it (a row) may run the looper too.
            T result = busy() ? null : value.get();
            if (result != null && !Boolean.FALSE.equals(result) && !busy()) {
                return result;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + (busy() ? " (requests or a progress dialog still open)" : ""));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean busy() {
        if (requests.get() > 0) {
            return true;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the looper a while longer, where nothing visible tells that the app is done: work it
     * posts for later (a spinner reports its selection once laid out) may still send requests.
     */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            waitFor("the looper", () -> true);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static LoginActivity startApp() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in from the login screen and opens the dashboard the login starts. */
    static FragmentActivity logIn(String username, String password) {
        LoginActivity login = startApp();
        type(login.findViewById(R.id.al_username_et), username);
        type(login.findViewById(R.id.al_password_et), password);
        login.findViewById(R.id.al_login_btn).performClick();
        Intent next = waitFor("the dashboard to start", () -> shadowOf(login).getNextStartedActivity());
        return Robolectric.buildActivity(LandingActivity.class, next).setup().get();
    }

    /** Logs in as admin and picks the clinician schedule of a North Hub event. */
    static FragmentActivity clinicianDashboard(String event) {
        FragmentActivity landing = logIn("admin", "admin123");
        pick(landing, R.id.datatype_spinner, "Clinician Schedule");
        pick(landing, R.id.fml_spinner_hub, "North Hub");
        pick(landing, R.id.fml_spinner, event);
        return landing;
    }

    static void type(View editText, String text) {
        ((EditText) editText).setText(text);
    }

    /** Picks the spinner entry whose label is the given text, as a user's touch does. */
    static void pick(Activity activity, int spinnerId, String label) {
        Spinner spinner = waitFor("spinner entry " + label, () -> {
            Spinner found = activity.findViewById(spinnerId);
            return found != null && indexOf(found, label) >= 0 ? found : null;
        });
        spinner.setSelection(indexOf(spinner, label));
        waitFor("selection of " + label, () -> label.equals(String.valueOf(spinner.getSelectedItem())));
        settle();
    }

    private static int indexOf(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.al_frame_container);
    }

    /** The action bar's custom view, where the screens put their title and icons. */
    static View actionBar(FragmentActivity activity) {
        return ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getCustomView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, joined by spaces, for checks of what the user sees. */
    static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The shown alert dialog, waiting for it. */
    static AlertDialog alert() {
        return waitFor("an alert dialog", () -> {
            for (Dialog dialog : latestFirst()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    return (AlertDialog) dialog;
                }
            }
            return null;
        });
    }

    private static List<Dialog> latestFirst() {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        return dialogs;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the shown alert with its positive or negative button, and returns its message. */
    static String answer(boolean positive) {
        AlertDialog dialog = alert();
        String message = message(dialog);
        dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        return message;
    }

    /** The shown custom dialog (note, unit and vehicle names, event choice), waiting for it. */
    static Dialog customDialog(int viewId) {
        return waitFor("a dialog with its view", () -> {
            for (Dialog dialog : latestFirst()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    return dialog;
                }
            }
            return null;
        });
    }

    /** The list row that shows the given text, scrolling the list to it as a user does. */
    static View row(View root, int listId, String shown) {
        RecyclerView list = root.findViewById(listId);
        assertNotNull(list);
        return waitFor("a row with " + shown, () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && shownText(holder.itemView).contains(shown)) {
                    return holder.itemView;
                }
            }
            return null;
        });
    }
}
