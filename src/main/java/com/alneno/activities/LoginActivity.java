/*
 * Login screen that signs the user in either from the typed username and password or, after a
 * successful fingerprint check, from the credentials kept in shared preferences. Both paths end in
 * callWebServiceToAuthenticateUser, which posts the pair to the login endpoint, copies the
 * returned user fields into static fields of TblConstants, and opens LandingActivity. initView
 * wires the views and, only when the stored fingerprint flag is set, builds the biometric prompt
 * and shows it at once. A second request fills the ship spinner from a JSON array, and picking an
 * item writes the chosen ship's id, image, name and position into TblConstants as well.
 */
package com.alneno.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.tblnursing_v5.R;
import com.google.android.material.snackbar.Snackbar;
import com.alneno.adapters.EventTypeSpinAdapter;
import com.alneno.interfaces.DialogButtonClickListener;
import com.alneno.models.EventListModel;
import com.alneno.network.InternetConnectivty;
import com.alneno.network.TblApplication;
import com.alneno.utils.DialogHandler;
import com.alneno.utils.ProgressHandler;
import com.alneno.utils.SharedPrefsUtils;
import com.alneno.utils.TblConstants;
import com.alneno.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Login screen: authenticates the user with username and password,
 * or with the stored credentials after a successful biometric check.
 */
public class LoginActivity extends AppCompatActivity {

    private ImageView logoImage;
    private TextView loginLabel;
    private EditText usernameET;
    private EditText passwordET;
    private Button loginBtn;
    /**
     * mainLayout is the Snackbar anchor for validation messages; the OR row and the fingerprint
     * row are shown only when fingerprint login is enabled.
     */
    private LinearLayout mainLayout, llORLayout, llfingerprintlayout;
    private Spinner selectionSpinner;

    /**
     * Backing list for the spinner adapter; each ship list response appends its entries here.
     */
    private ArrayList<EventListModel> eventListModelArrayList;
    private EventTypeSpinAdapter eventTypeSpinAdapter;
    /**
     * The executor, prompt and prompt info are created only in the fingerprint branch of initView
     * and stay null otherwise.
     */
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    TextView txtCopyright;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because every findViewById there looks up the
        // inflated activity_login layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    //Method for initialising a views
    private void initView() {
        txtCopyright = findViewById(R.id.txtCopyright);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        txtCopyright.setText(getString(R.string.copyright_label, year));
        logoImage = findViewById(R.id.al_logo_img);
        mainLayout = findViewById(R.id.al_main_layout);
        llORLayout = findViewById(R.id.llORLayout);
        llfingerprintlayout = findViewById(R.id.llfingerprintlayout);
        loginLabel = findViewById(R.id.al_login_label);
        usernameET = findViewById(R.id.al_username_et);
        passwordET = findViewById(R.id.al_password_et);
        loginBtn = findViewById(R.id.al_login_btn);
        // loginButtonListener is a field initialiser, so it already exists by the time onCreate
        // runs and can be attached here.
        loginBtn.setOnClickListener(loginButtonListener);
        selectionSpinner = findViewById(R.id.al_spinner);
        eventListModelArrayList = new ArrayList<>();

        // The stored fingerprint flag decides the whole biometric setup; without it neither the
        // prompt nor its click handler is created.
        if (SharedPrefsUtils.getFingerPrintStatus(this)) {
            llfingerprintlayout.setVisibility(View.VISIBLE);
            llORLayout.setVisibility(View.VISIBLE);
            // Using the main executor runs every authentication callback on the UI thread, where
            // Toasts and the login request can be started directly.
            executor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The library also reports the negative "Use account password" button and user
                    // cancellation as errors, so the user sees this Toast and stays on the form to
                    // type credentials.
                    super.onAuthenticationError(errorCode, errString);
                    Toast.makeText(getApplicationContext(),
                            "Authentication error: " + errString, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onAuthenticationSucceeded(
                        BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Toast.makeText(getApplicationContext(),
                            "Authentication succeeded!", Toast.LENGTH_SHORT).show();
                    Log.e("UserName", SharedPrefsUtils.getUserName(LoginActivity.this));
                    // Success sends the stored pair rather than the fields. The fields are
                    // normally empty here, so the save step after a successful login leaves the
                    // stored pair unchanged.
                    callWebServiceToAuthenticateUser(SharedPrefsUtils.getUserName(LoginActivity.this),
                            SharedPrefsUtils.getUserPwd(LoginActivity.this));
                }

                @Override
                public void onAuthenticationFailed() {
                    // A single unrecognised finger only reports failure; the prompt stays open for
                    // another try and no request is sent.
                    super.onAuthenticationFailed();
                    Toast.makeText(getApplicationContext(), "Authentication failed",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            });
            // The negative button text is required, because the prompt does not allow a device
            // credential and build() rejects a missing negative label in that case.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Touch ID for " + getString(R.string.app_name))
                    .setSubtitle("Access requires authentication")
                    .setNegativeButtonText("Use account password")
                    .build();

            // The prompt opens as soon as the screen is built, before the user touches anything.
            biometricPrompt.authenticate(promptInfo);

            llfingerprintlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the fingerprint row reopens the same prompt after it was dismissed
                    // or failed.
                    biometricPrompt.authenticate(promptInfo);
                }
            });
        } else {
            // GONE removes both rows from the layout instead of leaving blank space.
            llfingerprintlayout.setVisibility(View.GONE);
            llORLayout.setVisibility(View.GONE);
        }
    }

    private void callWebServiceToAuthenticateUser(String name, String password) {
        // The body becomes a JSON object with the keys "username" and "password", for example
        // {"username":"a","password":"b"}.
        String url = TblConstants.BASE_URL + "login";
        HashMap<String, String> hashMap = new HashMap<>();
        // request body with username and password
        hashMap.put("username", name);
        hashMap.put("password", password);

        // Without a network the request is never built and only the offline alert appears.
        if (InternetConnectivty.isNetworkAvailable(this))
        {
            // The progress dialog is dismissed at the start of both the success and the error
            // callback.
            ProgressHandler.getDefault().showProgressDialog(this);

            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(hashMap), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    ProgressHandler.getDefault().dismissDialog();
                    try {
                        // getString throws when "status" is missing, which sends control to the
                        // parse-error dialog below.
                        String status = jsonObject.getString("status");

                        // Only the exact text "true" counts as success; any other status shows the
                        // server's message.
                        if(status.equals("true")){
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");

                            // "id" is read with getString and is required; the other fields use
                            // optString and become empty strings when absent.
                            TblConstants.LOGIN_USER_ID = jsonObject1.getString("id");
                            TblConstants.LOGIN_USER_TYPE = jsonObject1.optString("usertype");
                            TblConstants.LOGIN_USER_FNAME = jsonObject1.optString("fname");
                            TblConstants.LOGIN_USER_LNAME = jsonObject1.optString("lname");
                            TblConstants.LOGIN_CUSTOMER_LIST = jsonObject1.optString("customer_list");

                            // Credentials are saved only when the username field holds text, which
                            // is the typed-login path; the password is saved together with it from
                            // its own field.
                            if (!"".equalsIgnoreCase(usernameET.getText().toString())) {
                                SharedPrefsUtils.setUserName(LoginActivity.this, usernameET.getText().toString());
                                SharedPrefsUtils.setUserPwd(LoginActivity.this, passwordET.getText().toString());
                            }
                            startActivity(new Intent(LoginActivity.this, LandingActivity.class));
                            // finish removes the login screen from the back stack, so Back from
                            // the landing screen does not return here.
                            finish();
                        }
                        else
                        {
                            // The server's "message" text is shown with a single OK button, and
                            // the dialog callback does nothing.
                            DialogHandler.showAlertDialog(LoginActivity.this,
                                    null,
                                    jsonObject.optString("message"),
                                    getResources().getString(R.string.ok_text),
                                    null,
                                    new DialogButtonClickListener() {
                                        @Override
                                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                                        }
                                    });
                        }

                    } catch (JSONException e) {
                        // A malformed success body is logged and reported with a fixed message;
                        // the user stays on the login screen.
                        Log.d(LoginActivity.class.getSimpleName(), "JsonException : " + e.getMessage());
                        DialogHandler.showAlertDialog(LoginActivity.this,
                                null,
                                "Error occurred while parsing response.",
                                getResources().getString(R.string.ok_text),
                                null,
                                new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean positiveButton) {

                                    }
                                });
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();
                    // Utils.getErrorMessage turns the Volley error into the text shown in the
                    // alert.
                    String errorMsg = Utils.getErrorMessage(error);
                    DialogHandler.showAlertDialog(LoginActivity.this, null, errorMsg, "Ok", null, new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });

                }
            }){
                // The header override adds Basic-style authorisation from TblConstants.basicAuth
                // and a JSON content type to this request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("Authorization", TblConstants.basicAuth);
                    params.put("Content-Type", "application/json; charset=utf-8");
                    return params;
                }
            };
            // The request goes to the application-wide Volley queue, whose callbacks are delivered
            // on the main thread.
            TblApplication.getInstance().addToReqQueue(request);
        }
        else
        {
            DialogHandler.showAlertDialog(this,
                    null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok",
                    null,
                    new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
        }
    }

    //Call webservice for to get vessel list
    private void callWebServiceForSpinner()
    {
        if (InternetConnectivty.isNetworkAvailable(this))
        {
            ProgressHandler.getDefault().dismissDialog();

            // The ship list address is fixed here and is not built from BASE_URL.
            String shipListUrl = "https://shipapi.example/tblv1/tblapi/shiplist.php";
            // The GET carries no body, so null is passed for the request JSON.
            final JsonArrayRequest shipListRequest = new JsonArrayRequest(Request.Method.GET, shipListUrl, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    ProgressHandler.getDefault().dismissDialog();

                    try {
                        Log.d(LoginActivity.class.getSimpleName(), "" + response);
                        // Each array element becomes one EventListModel, with "shipname" stored as
                        // the event name. getString throws on any missing key, which stops the
                        // loop after the earlier items have already been appended.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject arrObject = response.getJSONObject(i);
                            EventListModel shipTypeSpinnerVO = new EventListModel();
                            shipTypeSpinnerVO.setId(arrObject.getString("id"));
                            shipTypeSpinnerVO.setEventname(arrObject.getString("shipname"));
                            shipTypeSpinnerVO.setShipshortname(arrObject.getString("shipshortname"));
                            shipTypeSpinnerVO.setImage(arrObject.getString("image"));
                            eventListModelArrayList.add(shipTypeSpinnerVO);
                        }
                        // The adapter is built only after the loop, so the spinner receives the
                        // complete list in one go.
                        eventTypeSpinAdapter = new EventTypeSpinAdapter(LoginActivity.this,
                                android.R.layout.simple_list_item_1,
                                eventListModelArrayList);
                        selectionSpinner.setAdapter(eventTypeSpinAdapter);
                        // The listener is attached after the adapter; a Spinner normally reports
                        // its initial selection, so the first ship is recorded without any user
                        // tap.
                        selectionSpinner.setOnItemSelectedListener(shipTypeSelectedListener);
                        // The raw response array is also kept in shared preferences.
                        SharedPrefsUtils.setEventList(LoginActivity.this, response);

                    } catch (JSONException e) {
                        Log.d(LoginActivity.class.getSimpleName(), "JSONException : " + e.getMessage());
                        DialogHandler.showAlertDialog(LoginActivity.this,
                                null,
                                "Error occurred while parsing response.",
                                "Ok",
                                null,
                                new DialogButtonClickListener() {
                                    @Override
                                    public void setOnDialogButtonClickListener(boolean positiveButton) {

                                    }
                                });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressHandler.getDefault().dismissDialog();

                    // Unlike the login error path, this shows the generic error_occurred text
                    // instead of the Volley error detail.
                    DialogHandler.showAlertDialog(LoginActivity.this,
                            null,
                            getResources().getString(R.string.error_occurred),
                            "Ok",
                            null,
                            new DialogButtonClickListener() {
                                @Override
                                public void setOnDialogButtonClickListener(boolean positiveButton) {
                                }
                            });
                }
            });
            TblApplication.getInstance().addToReqQueue(shipListRequest);
        }
        else
        {
            DialogHandler.showAlertDialog(LoginActivity.this,
                    null,
                    getResources().getString(R.string.internet_not_available),
                    "Ok",
                    null,
                    new DialogButtonClickListener() {
                        @Override
                        public void setOnDialogButtonClickListener(boolean positiveButton) {

                        }
                    });
        }
    }

    private void shipTypeDialogBox(){
        // Retry dialog for a missing ship id; the positive button retries the ship list and Cancel
        // only closes the dialog.
        DialogHandler.showAlertDialog(this,
                null,
                "Unable to get ship id. Please try again.",
                getResources().getString(R.string.try_again_text),
                getResources().getString(R.string.cancel_text),
                new DialogButtonClickListener() {
                    @Override
                    public void setOnDialogButtonClickListener(boolean positiveButton)
                    {
                        if(positiveButton)
                        {
                            // The network is checked again at the moment of retry, since the
                            // connection may have changed while the dialog was open.
                            if (InternetConnectivty.isNetworkAvailable(LoginActivity.this))
                            {
                                callWebServiceForSpinner();
                            }
                            else
                            {
                                DialogHandler.showAlertDialog(LoginActivity.this,
                                        null,
                                        getResources().getString(R.string.internet_not_available),
                                        getResources().getString(R.string.ok_text),
                                        null,
                                        new DialogButtonClickListener() {
                                            @Override
                                            public void setOnDialogButtonClickListener(boolean positiveButton) {

                                            }
                                        });
                            }
                        }
                    }
                });
    }

    //On click listener on login button
    private View.OnClickListener loginButtonListener = new View.OnClickListener() {
        // Validation runs in order and stops at the first problem: missing layout, then empty
        // username, then empty password.
        @Override
        public void onClick(View view)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hiding the keyboard first keeps the Snackbar from being covered by the soft
            // keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // Without the anchor layout no Snackbar can be shown, so the click is ignored.
            if (mainLayout == null) {
                return;
            } else if (Utils.isNullOrEmpty(usernameET))
            {
                // The username is checked first, so when both fields are empty only the username
                // message appears.
                Snackbar.make(mainLayout,
                        getResources().getString(R.string.username_error),
                        Snackbar.LENGTH_SHORT).show();
                return;
            } else if (Utils.isNullOrEmpty(passwordET))
            {
                Snackbar.make(mainLayout,
                        getResources().getString(R.string.password_error),
                        Snackbar.LENGTH_SHORT).show();
                return;
            }

            // Reached only when both fields pass the emptiness check; the raw field text is sent
            // unchanged.
            callWebServiceToAuthenticateUser(usernameET.getText().toString(), passwordET.getText().toString());
        }
    };

    private AdapterView.OnItemSelectedListener shipTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
        {
            // The position indexes the adapter built from eventListModelArrayList, so the item
            // comes from the same list that was filled from the response.
            EventListModel shipTypeSpinnerVO = eventTypeSpinAdapter.getItem(position);
            Log.d(LoginActivity.class.getSimpleName(), "Spinner Selected : " + shipTypeSpinnerVO.getId());
            // The id, image and name of the chosen ship are copied into static fields of
            // TblConstants, overwriting the previous choice.
            TblConstants.SELECTED_EVENT_ID = shipTypeSpinnerVO.getId();

            TblConstants.SELECTED_SHIP_IMAGE = shipTypeSpinnerVO.getImage();
            TblConstants.SHIP_SELECTED_NAME = shipTypeSpinnerVO.getEventname();

            // The position is stored as well, so a later screen can restore the same spinner
            // selection.
            TblConstants.SELECTED_SPINNER_POSITION = position;
        }

        // When nothing is selected, the values stored by the last selection are left unchanged.
        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {
        }
    };
}
