package com.alneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alneno.activities.LoginActivity;
import com.alneno.fragments.MainLandingFragment;
import com.app.tblnursing_v5.R;

import org.junit.Test;

import java.util.Calendar;

/** Jobs 1 and 2: the login screen and logging in. */
public class LoginTest extends AppHarness {

    @Test
    public void startShowsTheLoginScreenWithTheYearAndNoFingerprintRow() {
        LoginActivity login = startApp();
        assertTrue(text(login.findViewById(R.id.al_main_layout), R.id.txtCopyright)
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals(View.VISIBLE, login.findViewById(R.id.al_login_btn).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.llfingerprintlayout).getVisibility());
    }

    @Test
    public void loginOpensTheDashboardWithTheUsersName() {
        FragmentActivity landing = logIn("admin", "admin123");
        assertTrue(screen(landing) instanceof MainLandingFragment);
        assertEquals("Hello, Alice Admin", text(landing.findViewById(R.id.fml_main_layout), R.id.tvFullName));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = startApp();
        login.findViewById(R.id.al_login_btn).performClick();
        assertTrue(waitFor("a snackbar", () -> shownText(login.getWindow().getDecorView())
                .contains(login.getString(R.string.username_error))));
        type(login.findViewById(R.id.al_username_et), "admin");
        login.findViewById(R.id.al_login_btn).performClick();
        assertTrue(waitFor("a snackbar", () -> shownText(login.getWindow().getDecorView())
                .contains(login.getString(R.string.password_error))));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = startApp();
        type(login.findViewById(R.id.al_username_et), "admin");
        type(login.findViewById(R.id.al_password_et), "wrong");
        login.findViewById(R.id.al_login_btn).performClick();
        assertEquals("Invalid username or password", message(alert()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheLoginSaysSo() {
        LoginActivity login = startApp();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login.findViewById(R.id.al_username_et), "admin");
        type(login.findViewById(R.id.al_password_et), "admin123");
        login.findViewById(R.id.al_login_btn).performClick();
        assertEquals(login.getString(R.string.internet_not_available), message(alert()));
    }
}
