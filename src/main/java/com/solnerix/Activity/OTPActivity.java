/*
 * Lets the user confirm a one-time code for either signup or password recovery and request a new
 * code. A blank stored password selects the recovery flow; any other value selects the signup
 * flow. The typed code is compared with the code saved in PreferenceHelper. In recovery a match
 * leads straight to the password-change screen. In signup a match sends the stored signup data to
 * the server, which logs the user in and routes on. Both resend paths write the freshly issued
 * code back to the preferences for the next check.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.CommonAPIResponse;
import com.solnerix.Model.LoginAPiResponse.LoginUserAPIResponse;
import com.solnerix.Model.SignUpAPIResponse.SignUpAPIResponse;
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

public class OTPActivity extends AppCompatActivity implements View.OnClickListener {
    private CenteredToolbar toolbar;
    private Button btn_ResendOTP;
    private TextInputLayout input_layout_Otp;
    private PoppinsEditText input_OTP;
    private LinearLayout lv_Done;
    private static final String TAG = "OTPActivity";
    private PreferenceHelper preferenceHelper;
    /**
     * Receives the parsed login reply once signup is confirmed in CallCheckOTPAPI.
     */
    private LoginData loginData;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With an empty base URL, only the internet check runs; no views are bound and no
        // listeners are attached.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {
        loginData = new LoginData(this);
        preferenceHelper = new PreferenceHelper(this);
        // The stored base URL is copied into the shared constant before the client is created on
        // the next line.
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The stored password decides the mode: blank means password recovery, anything else means
        // a signup in progress. onClick and the resend button make the same check.
        if (preferenceHelper.getUserPassword().isEmpty()) {
            toolbar.setTitle(getString(R.string.ForgotPassTitle));
        } else {
            toolbar.setTitle(getString(R.string.SignUp));
        }
        lv_Done = findViewById(R.id.lv_Done);
        input_OTP = findViewById(R.id.input_OTP);
        input_layout_Otp = findViewById(R.id.input_layout_Otp);
        btn_ResendOTP = findViewById(R.id.btn_ResendOTP);
        SetAllClickListener();
    }

    private void SetAllClickListener() {
        lv_Done.setOnClickListener(this);
        btn_ResendOTP.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checks the typed code locally against the saved OTP before any network call. Empty input
        // and a wrong code both show the same error message.
        switch (view.getId()) {
            case R.id.lv_Done:
                // Clears the error from the previous attempt so it only shows when this attempt
                // fails too.
                input_layout_Otp.setError(null);
                if (input_OTP.getText().length() > 0) {
                    if (input_OTP.getText().toString().equals(preferenceHelper.getOTP())) {
                        if (preferenceHelper.getUserPassword().isEmpty()) {
                            // In recovery the saved code is cleared on a match so it can't be
                            // reused, and this screen is finished so back navigation skips it.
                            preferenceHelper.putOTP("");
                            HarmUtils.openActivity(OTPActivity.this, ChangePassActivity.class);
                            finish();
                        } else {
                            // In signup a matching code still needs the server call, which sends
                            // the stored email, password, action and name.
                            CallCheckOTPAPI();
                        }
                    } else {
                        input_layout_Otp.setError("Please enter the correct OTP.");
                    }
                } else {
                    input_layout_Otp.setError("Please enter the correct OTP.");
                }
                break;
            case R.id.btn_ResendOTP:
                // Resend follows the same mode rule: recovery asks for a new recovery code, and
                // signup sends the whole signup request again.
                if (preferenceHelper.getUserPassword().isEmpty()) {
                    CallResendForgetPasswordOTPAPI();
                } else {
                    CallResendOPTAPI();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Confirms the signup on the server. On status true it clears the temporary signup values,
     * marks the user logged in, hands the reply to LoginData and opens the next screen.
     */
    private void CallCheckOTPAPI() {
        HarmUtils.showSimpleProgressDialog(this);
        Call<LoginUserAPIResponse> callSignupCheckOtpAPI = apiInterface.CallSignupCheckOtpAPI(
                preferenceHelper.getUserEmail(),
                preferenceHelper.getUserPassword(),
                preferenceHelper.getAction(),
                preferenceHelper.getUserName());
        callSignupCheckOtpAPI.enqueue(new Callback<LoginUserAPIResponse>() {
            @Override
            public void onResponse(Call<LoginUserAPIResponse> call, Response<LoginUserAPIResponse> response) {
                LoginUserAPIResponse loginUserAPIResponse = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (loginUserAPIResponse.isStatus()) {
                        HarmUtils.showToast(loginUserAPIResponse.getMessage(), OTPActivity.this);
                        // The stored email, name, password, code and action are emptied after a
                        // confirmed signup, so a blank password afterwards no longer means a
                        // signup in progress.
                        preferenceHelper.putUserEmail("");
                        preferenceHelper.putUserName("");
                        preferenceHelper.putUserPassword("");
                        preferenceHelper.putOTP("");
                        preferenceHelper.putAction("");
                        preferenceHelper.putIsLogin(true);
                        loginData.parseLoginRegisterAPI(loginUserAPIResponse);
                        // Manager.REDIRECTSCREEN chooses the destination: "2", "3" and "4" each
                        // open a specific screen. Any other value falls through to the
                        // first-time-user check.
                        if (Manager.REDIRECTSCREEN.equals("2")) {
                            HarmUtils.openActivity(OTPActivity.this, RouteSelectionActivity.class);
                        } else if (Manager.REDIRECTSCREEN.equals("3")) {
                            HarmUtils.openActivity(OTPActivity.this, DisplayMapWithRadiusActivity.class);
                        } else if (Manager.REDIRECTSCREEN.equals("4")) {
                            HarmUtils.openActivity(OTPActivity.this, RestStopReviewActivity.class);
                        } else {
                            // A first-time user sees the display-option screen once, because the
                            // flag is set to false before navigating. Anyone else goes to
                            // MainActivity.
                            if (!preferenceHelper.getFirstTimeUser()) {
                                HarmUtils.OpenActivityBoolean(OTPActivity.this, MainActivity.class, false);
                            } else {
                                preferenceHelper.putFirstTimeUser(false);
                                HarmUtils.openActivity(OTPActivity.this, RestStopDisplayOptionActivity.class);
                            }
                        }
                    } else {
                        HarmUtils.showToast(loginUserAPIResponse.getMessage(), OTPActivity.this);
                    }
                } else {
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginUserAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(OTPActivity.this);
                HarmUtils.showToast("Fail", OTPActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Sends the stored name, email and password through the signup endpoint again to get a new
     * code.
     */
    private void CallResendOPTAPI() {
        HarmUtils.showSimpleProgressDialog(this);
        Call<SignUpAPIResponse> callResendOPTAPIResponse = apiInterface.CallSignUpUserAPI(
                preferenceHelper.getUserEmail(),
                preferenceHelper.getUserPassword(),
                preferenceHelper.getUserName()
        );
        callResendOPTAPIResponse.enqueue(new Callback<SignUpAPIResponse>() {
            @Override
            public void onResponse(Call<SignUpAPIResponse> call, Response<SignUpAPIResponse> response) {
                SignUpAPIResponse signUpAPIResponse = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (signUpAPIResponse.isStatus()) {
                        HarmUtils.showToast(signUpAPIResponse.getMessage(), OTPActivity.this);
                        // Every value the server returns, the new OTP included, overwrites the
                        // stored one. The next Done tap compares against this new code.
                        preferenceHelper.putUserName(signUpAPIResponse.getUser_name());
                        preferenceHelper.putUserEmail(signUpAPIResponse.getUser_email());
                        preferenceHelper.putUserPassword(signUpAPIResponse.getUser_password());
                        preferenceHelper.putOTP(signUpAPIResponse.getOtp());
                        preferenceHelper.putAction(signUpAPIResponse.getAction());
                    } else {
                        HarmUtils.showToast(signUpAPIResponse.getMessage(), OTPActivity.this);
                    }
                } else {
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(OTPActivity.this);
                HarmUtils.showToast("Fail", OTPActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Asks for a new recovery code for the stored email. Only the saved OTP changes on success.
     */
    private void CallResendForgetPasswordOTPAPI() {
        HarmUtils.showSimpleProgressDialog(this);
        Call<CommonAPIResponse> callForgetPasswordOtpAPI = apiInterface.CallForgetPasswordOtpAPI(
                preferenceHelper.getUserEmail());
        callForgetPasswordOtpAPI.enqueue(new Callback<CommonAPIResponse>() {
            @Override
            public void onResponse(Call<CommonAPIResponse> call, Response<CommonAPIResponse> response) {
                CommonAPIResponse commonAPIResponse = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (commonAPIResponse.isStatus()) {
                        HarmUtils.showToast(commonAPIResponse.getMessage(), OTPActivity.this);
                        // Replaces the saved code, so any code issued earlier no longer matches in
                        // onClick.
                        preferenceHelper.putOTP(commonAPIResponse.getOtp());
                    } else {
                        HarmUtils.showToast(commonAPIResponse.getMessage(), OTPActivity.this);
                    }
                } else {
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", OTPActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(OTPActivity.this);
                HarmUtils.showToast("Fail", OTPActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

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

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
