/*
 * Collects a user name, email and password, checks them locally and posts them to the sign-up
 * endpoint. On success it saves the returned account details and OTP in preferences and opens
 * OTPActivity two seconds later. The lv_done control logs a custom event and runs
 * ValidationManager, which stops at the first failing field and calls CallRegisterAPI only when
 * every check passes. The btn_SignUp control opens LoginActivity. If the shared base URL is empty,
 * none of this is wired.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.SignUpAPIResponse.SignUpAPIResponse;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;
import com.solnerix.Widget.PoppinsEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = SignUpActivity.class.getSimpleName();
    private Button btn_SignUp;
    private PreferenceHelper preferenceHelper;
    private ApiInterface apiInterface;
    private TextInputLayout inputLayoutEmail, inputLayoutPassword, input_layout_UserName;
    private PoppinsEditText inputEmail, inputPassword, input_UserName;
    private LinearLayout lv_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        CenteredToolbar toolbar = (CenteredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.SignUpTitle));
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {
        preferenceHelper = new PreferenceHelper(this);
        // Copies the base URL stored in preferences into the shared constant before the API client
        // is created.
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        btn_SignUp = (Button) findViewById(R.id.btn_SignUp);
        input_layout_UserName = (TextInputLayout) findViewById(R.id.input_layout_UserName);
        input_UserName = (PoppinsEditText) findViewById(R.id.input_UserName);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_Email);
        inputEmail = (PoppinsEditText) findViewById(R.id.input_Email);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        inputPassword = (PoppinsEditText) findViewById(R.id.input_password);
        lv_done = (LinearLayout) findViewById(R.id.lv_done);
        SetAllClickListener();
    }

    private void SetAllClickListener() {
        btn_SignUp.setOnClickListener(this);
        lv_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_SignUp:
                // The btn_SignUp control leads to the login screen.
                HarmUtils.openActivity(SignUpActivity.this, LoginActivity.class);
                break;
            case R.id.lv_done:
                // The custom event is sent on every tap, before validation, so it is sent even
                // when a field is rejected.
                Manager.sendCustomEvent(this, getString(R.string.sign_up));
                ValidationManager();
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Toolbar up and the back key both pass 5 to HarmUtils.onBackPressed.
            HarmUtils.onBackPressed(this, 5);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this, 5);
    }

    private void ValidationManager() {
        // Old errors are cleared first so that only the error from this attempt shows.
        input_layout_UserName.setError(null);
        inputLayoutEmail.setError(null);
        inputLayoutPassword.setError(null);
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // field error.
        if (input_UserName.getText().toString().trim().isEmpty() || (input_UserName.getText().toString().trim().length() < 0)) {
            input_layout_UserName.setError("Please enter user name");
        } else if (!inputEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+")) {
            inputLayoutEmail.setError("Invalid Email Address");
        } else if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError("Please enter password.");
        } else if (inputPassword.getText().toString().trim().length() < 5) {
            inputLayoutPassword.setError("Passwords must be at least 5 characters long.");
        } else {
            // The untrimmed values are sent. Parameter order here is password, email, name, while
            // the API call takes email, password, name.
            CallRegisterAPI(inputPassword.getText().toString(), inputEmail.getText().toString(), input_UserName.getText().toString());
        }

    }

    private void CallRegisterAPI(String Password, String Email, String UserName) {
        HarmUtils.showSimpleProgressDialog(this);
        apiInterface.CallSignUpUserAPI(Email, Password, UserName).enqueue(new Callback<SignUpAPIResponse>() {
            @Override
            public void onResponse(Call<SignUpAPIResponse> call, Response<SignUpAPIResponse> response) {
                SignUpAPIResponse response1 = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (response1.isStatus()) {
                        HarmUtils.showToast(response1.getMessage(), SignUpActivity.this);
                        // The response values are stored, not the typed ones, including the
                        // password, OTP and action.
                        preferenceHelper.putUserName(response1.getUser_name());
                        preferenceHelper.putUserEmail(response1.getUser_email());
                        preferenceHelper.putUserPassword(response1.getUser_password());
                        preferenceHelper.putOTP(response1.getOtp());
                        preferenceHelper.putAction(response1.getAction());
                        // OTPActivity opens 2000 ms after the success toast; the Handler uses the
                        // callback thread's looper, which on Android is the main thread for
                        // Retrofit callbacks.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HarmUtils.openActivity(SignUpActivity.this, OTPActivity.class);
                            }
                        }, 2000);

                    } else {
                        // something went wrong
                        HarmUtils.showToast(response1.getMessage(), SignUpActivity.this);
                    }
                } else {
                    // Every HTTP error code shows the same toast.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", SignUpActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", SignUpActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", SignUpActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                // A network or parsing failure shows the HarmUtils failure message and an extra
                // "Fail" toast, and logs the throwable.
                HarmUtils.failureMessage(SignUpActivity.this);
                HarmUtils.showToast("Fail", SignUpActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only call the superclass and log under the "lifecycle" tag.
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

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
