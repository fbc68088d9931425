/*
 * Lets the user set a new password and, once the server accepts it, marks them as logged in and
 * opens a follow-up screen. onCreate sets up the toolbar. It calls SetAllControl only when
 * ConstantManager.WebAPI.BASE_URL is non-empty; SetAllControl binds the views and builds the API
 * client. Tapping lv_done runs the field checks in onClick. Only a form that passes every check
 * reaches CallChangePasswordAPI, whose Retrofit callback shows a toast and, on success, stores
 * login state and picks the next activity from Manager.REDIRECTSCREEN.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.LoginAPiResponse.LoginUserAPIResponse;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.LoginData;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;
import com.solnerix.Widget.PoppinsEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for lv_done only; onClick filters on that view id.
 */
public class ChangePassActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ChangePassActivity";

    private LinearLayout lv_done;
    private TextInputLayout input_layout_password, input_layout_confirm_password;
    private PoppinsEditText input_new_password, input_confirm_password;
    /**
     * Created in SetAllControl, so it stays null when onCreate takes the empty-base-URL branch.
     */
    private ApiInterface apiInterface;

    /**
     * Created in SetAllControl; loginData parses a successful change response, while
     * preferenceHelper supplies the stored base URL and the email sent with the request.
     */
    private LoginData loginData;
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);

        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(getString(R.string.ForGotPassword));

        // With an empty shared base URL, control goes to HarmUtils.CheckInternet and SetAllControl
        // is skipped, so the view fields stay null and lv_done gets no listener.
        if(ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(ChangePassActivity.this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {

        preferenceHelper = new PreferenceHelper(this);
        loginData = new LoginData(this);
        // The static base URL is overwritten from preferences before ApiClient.getClient() runs on
        // the next line.
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        lv_done = findViewById(R.id.lv_done);
        input_layout_password = findViewById(R.id.input_layout_password);
        input_new_password = findViewById(R.id.input_new_password);
        input_layout_confirm_password = findViewById(R.id.input_layout_confirm_password);
        input_confirm_password = findViewById(R.id.input_confirm_password);

        SetAllClickListener();
    }

    private void SetAllClickListener() {
        lv_done.setOnClickListener(this);
    }

    /**
     * Left empty, so pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.lv_done) {

            // Clears earlier errors so only the first failing rule from this tap is shown.
            input_layout_password.setError(null);
            input_layout_confirm_password.setError(null);
            input_layout_confirm_password.setError(null);

            // Checks run in order and stop at the first failure: empty new password, new password
            // under 5 characters, empty confirmation, confirmation under 5 characters, then a
            // mismatch. For example "abcd" fails because 4 < 5, while "abcde" with "abcdf" passes
            // both length checks and fails only on the mismatch.
            if (input_new_password.getText().toString().isEmpty()) {
                input_layout_password.setError("Please enter new password.");
            } else if (input_new_password.getText().length() < 5) {
                input_layout_password.setError("Passwords must be at least 5 characters long.");
            } else if (input_confirm_password.getText().toString().isEmpty()) {
                input_layout_confirm_password.setError("Please enter confirm password.");
            } else if (input_confirm_password.getText().length() < 5) {
                input_layout_confirm_password.setError("Passwords must be at least 5 characters long.");
                // Only this rule also calls HarmUtils.showErrorToastMessage with the confirm
                // field, on top of the inline error.
                HarmUtils.showErrorToastMessage(this, 0.025f, "Password length minimum 5 digit or character",input_confirm_password);
            } else if (!input_new_password.getText().toString().equals(input_confirm_password.getText().toString())) {
                input_layout_confirm_password.setError("'Password' and 'Confirm Password' do not match.");
            } else {
                // Both fields are equal here, so sending the confirm value is the same as sending
                // the new one.
                CallChangePasswordAPI(input_confirm_password.getText().toString());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up arrow takes the same path as the system back button, passing 8 to
                // HarmUtils.onBackPressed.
                HarmUtils.onBackPressed(ChangePassActivity.this, 8);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this, 8);
    }

    /**
     * The email comes from preferences rather than from this screen; only the new password is
     * typed here.
     */
    private void CallChangePasswordAPI(String newpassword) {

        // The dialog shown here is removed first in both onResponse and onFailure.
        HarmUtils.showSimpleProgressDialog(ChangePassActivity.this);

        Call<LoginUserAPIResponse> call = apiInterface.CallChangePasswordAPI(preferenceHelper.getUserEmail(), newpassword);
        call.enqueue(new Callback<LoginUserAPIResponse>() {
            @Override
            public void onResponse(Call<LoginUserAPIResponse> call, Response<LoginUserAPIResponse> response) {

                // body() is read before the success check; for a non-2xx response Retrofit gives
                // null here, and that path only uses the status code.
                LoginUserAPIResponse resource = response.body();
                HarmUtils.removeSimpleProgressDialog();

                if (response.isSuccessful()) {
                    if (resource.isStatus()) {

                        HarmUtils.showToast(resource.getMessage(), ChangePassActivity.this);

                        // After a successful change the stored email is cleared and the user is
                        // marked as logged in, then the response is passed to loginData to parse.
                        preferenceHelper.putUserEmail("");
                        preferenceHelper.putIsLogin(true);

                        loginData.parseLoginRegisterAPI(resource);

                        // "2" opens RouteSelectionActivity, "3" opens
                        // DisplayMapWithRadiusActivity, "4" opens RestStopReviewActivity, and any
                        // other value opens MainActivity.
                        if (Manager.REDIRECTSCREEN.equals("2")) {
                            HarmUtils.openActivity(ChangePassActivity.this, RouteSelectionActivity.class);
                        } else if (Manager.REDIRECTSCREEN.equals("3")) {
                            HarmUtils.openActivity(ChangePassActivity.this, DisplayMapWithRadiusActivity.class);
                        } else if (Manager.REDIRECTSCREEN.equals("4")) {
                            HarmUtils.openActivity(ChangePassActivity.this, RestStopReviewActivity.class);
                        } else {
                            HarmUtils.openActivity(ChangePassActivity.this, MainActivity.class);
                        }

                    } else {
                        HarmUtils.showToast(resource.getMessage(), ChangePassActivity.this);
                    }
                } else {
                    // Every non-2xx code, whether 404, 500 or any other, shows the same toast.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", ChangePassActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", ChangePassActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", ChangePassActivity.this);
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginUserAPIResponse> call, Throwable t) {
                // Reached on network or conversion failure: the dialog is removed, two user
                // messages are shown and the throwable is logged under TAG.
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(ChangePassActivity.this);
                HarmUtils.showToast("Fail", ChangePassActivity.this);
                Log.e(TAG, t.toString());
            }
        });

    }

    /**
     * These lifecycle overrides only call super and log the callback name under the "lifecycle"
     * tag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lifecycle", "onStart invoked");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lifecycle", "onResume invoked");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("lifecycle", "onPause invoked");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("lifecycle", "onStop invoked");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("lifecycle", "onRestart invoked");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle", "onDestroy invoked");
    }
}
