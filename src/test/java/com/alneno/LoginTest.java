/*
 * Covers the login screen and the session around it: the startup state; password login with empty,
 * wrong and offline input; the settings Touch ID switch; logout; and fingerprint login. Password
 * logins go through the logIn helper or by typing into the two fields. Results are read from
 * snackbar text in the window, alert messages, or the next activity the Robolectric shadow
 * recorded. The fingerprint test depends on call order: Touch ID is switched on while logged in,
 * then the logout intent builds a fresh LoginActivity, which shows the fingerprint row and raises
 * the prompt by itself.
 */
package com.alneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alneno.activities.LandingActivity;
import com.alneno.activities.LoginActivity;
import com.alneno.fragments.MainLandingFragment;
import com.alneno.fragments.SettingFragment;
import com.alneno.utils.SharedPrefsUtils;
import com.app.tblnursing_v5.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.Calendar;

/** The login screen, logging in by password and fingerprint, settings, logout. */
public class LoginTest extends AppHarness {

    @Test
    public void startShowsTheLoginScreenWithTheYearAndNoFingerprintRow() {
        LoginActivity login = startApp();
        assertTrue(text(login.findViewById(R.id.al_main_layout), R.id.txtCopyright)
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals(View.VISIBLE, login.findViewById(R.id.al_login_btn).getVisibility());
        // Touch ID has not been switched on, so the fingerprint row is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.llfingerprintlayout).getVisibility());
    }

    @Test
    public void loginOpensTheDashboardWithTheUsersName() {
        FragmentActivity landing = logIn("admin", "admin123");
        assertTrue(screen(landing) instanceof MainLandingFragment);
        assertEquals("Hello, Alice Admin", text(landing.findViewById(R.id.fml_main_layout), R.id.tvFullName));
    }

    @Test
    public void aUserWithoutCustomersStillGetsTheDashboard() {
        // This user has no customers, yet the dashboard still opens and greets them by full name.
        FragmentActivity landing = logIn("newhire", "newhire123");
        assertEquals("Hello, Nina Novak", text(landing.findViewById(R.id.fml_main_layout), R.id.tvFullName));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = startApp();
        // With both fields empty, the user-name error comes first.
        login.findViewById(R.id.al_login_btn).performClick();
        assertTrue(waitFor("a snackbar", () -> shownText(login.getWindow().getDecorView())
                .contains(login.getString(R.string.username_error))));
        // The user reads the message until it goes, then fills in the name and taps again.
        waitFor("the snackbar to go", () -> !shownText(login.getWindow().getDecorView())
                .contains(login.getString(R.string.username_error)));
        type(login.findViewById(R.id.al_username_et), "admin");
        // With the name filled in, the password error is next.
        login.findViewById(R.id.al_login_btn).performClick();
        assertTrue(waitFor("a snackbar", () -> shownText(login.getWindow().getDecorView())
                .contains(login.getString(R.string.password_error))));
        // Neither refused attempt started an activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = startApp();
        type(login.findViewById(R.id.al_username_et), "admin");
        type(login.findViewById(R.id.al_password_et), "wrong");
        login.findViewById(R.id.al_login_btn).performClick();
        // The alert shows the message from the server's answer, and the login screen stays.
        assertEquals("Invalid username or password", message(alert()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheLoginSaysSo() {
        LoginActivity login = startApp();
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before anything is typed, so the login click meets the no-network
        // path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login.findViewById(R.id.al_username_et), "admin");
        type(login.findViewById(R.id.al_password_et), "admin123");
        login.findViewById(R.id.al_login_btn).performClick();
        assertEquals(login.getString(R.string.internet_not_available), message(alert()));
    }

    @Test
    public void settingsSaveTouchIdAtOnceAndBackReturnsToTheDashboard() {
        FragmentActivity landing = logIn("admin", "admin123");
        actionBar(landing).findViewById(R.id.iv_setting).performClick();
        settle();
        assertTrue(screen(landing) instanceof SettingFragment);
        landing.findViewById(R.id.switch_touchid).performClick();
        // The switch stores the fingerprint status at once, while the settings screen is still
        // open.
        assertTrue(SharedPrefsUtils.getFingerPrintStatus(landing));
        actionBar(landing).findViewById(R.id.abtb_back_icon).performClick();
        settle();
        assertTrue(screen(landing) instanceof MainLandingFragment);
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        FragmentActivity landing = logIn("admin", "admin123");
        actionBar(landing).findViewById(R.id.abtb_logout_icon).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK starts the login screen in a cleared task, and the landing
        // activity also finishes itself.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aRecognisedFingerLogsInWithTheStoredCredentials() {
        FragmentActivity landing = logIn("admin", "admin123");
        actionBar(landing).findViewById(R.id.iv_setting).performClick();
        settle();
        landing.findViewById(R.id.switch_touchid).performClick();
        actionBar(landing).findViewById(R.id.abtb_logout_icon).performClick();

        // The login screen is built from the exact intent that logout started, after Touch ID was
        // saved.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.llfingerprintlayout).getVisibility());
        // The prompt appears on start, without any tap.
        waitFor("the fingerprint prompt", ShadowBiometricPrompt::getCurrentPrompt);
        // The first prompt is cancelled so the test can check that tapping the fingerprint row
        // raises it again.
        ShadowBiometricPrompt.cancelCurrentSession();
        settle();
        login.findViewById(R.id.llfingerprintlayout).performClick();
        waitFor("the prompt again", ShadowBiometricPrompt::getCurrentPrompt);
        // A recognised finger logs in with the stored credentials and starts LandingActivity.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Intent next = waitFor("the dashboard to start", () -> shadowOf(login).getNextStartedActivity());
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
    }
}
