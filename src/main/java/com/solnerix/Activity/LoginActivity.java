/*
 * Signs a user in, or starts a password reset, through Retrofit calls on apiInterface. onCreate
 * sets up the toolbar. If ConstantManager.WebAPI.BASE_URL is still empty it hands off to
 * HarmUtils.CheckInternet and wires nothing; otherwise SetAllControl builds the API client and
 * attaches the listeners. onClick checks the fields before calling CallLoginAPI or
 * CallForgetPasswordOtpAPI, and each call shows a progress dialog that its callbacks remove.
 * Results are shared through PreferenceHelper, LoginData and the static Manager.REDIRECTSCREEN,
 * which the screen that sent the user here has already set.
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
 * Logs a user in with email and password and routes by Manager.REDIRECTSCREEN; also starts the
 * forgot-password flow (OTP mailed, then OTPActivity) and leads to sign up.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button btn_ForgotPassword, btn_SignUp;
    private LinearLayout lv_done;
    private TextInputLayout inputLayoutEmail, inputLayoutPassword;
    private PoppinsEditText inputEmail, inputPassword;
    private PreferenceHelper preferenceHelper;
    private LoginData loginData;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.Login));
        // While the base URL is empty, no listener is attached, so onClick never runs and the
        // fields filled in SetAllControl are never read.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {
        preferenceHelper = new PreferenceHelper(this);
        loginData = new LoginData(this);
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        inputLayoutEmail = findViewById(R.id.input_layout_Email);
        inputEmail = findViewById(R.id.input_Email);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        inputPassword = findViewById(R.id.input_password);
        lv_done = findViewById(R.id.lv_done);
        btn_ForgotPassword = findViewById(R.id.btn_ForgotPassword);
        btn_SignUp = findViewById(R.id.btn_SignUp);
        // Listeners are attached last, after every view onClick reads has been found.
        SetAllClickListener();
    }

    private void SetAllClickListener() {
        lv_done.setOnClickListener(this);
        btn_ForgotPassword.setOnClickListener(this);
        btn_SignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_done:
                // The password is checked only after the email passes. A password of only spaces
                // counts as empty, but a non-empty password is sent exactly as typed, spaces
                // included.
                if (ValidateEmail()) {
                    if (inputPassword.getText().toString().trim().isEmpty()) {
                        inputLayoutPassword.setError("Please enter password.");
                    } else {
                        CallLoginAPI(inputEmail.getText().toString(), inputPassword.getText().toString());
                    }
                }
                break;
            case R.id.btn_ForgotPassword:
                // The forgot-password flow needs only a valid email; the password field is
                // ignored.
                if (ValidateEmail()) {
                    CallForgetPasswordOtpAPI(inputEmail.getText().toString());
                }
                break;
            case R.id.btn_SignUp:
                HarmUtils.openActivity(LoginActivity.this, SignUpActivity.class);
                break;
        }
    }

    // Clears the old errors and checks the email as SignUpActivity does.
    private boolean ValidateEmail() {
        // Both errors are cleared, so a password error left from an earlier login attempt also
        // goes away when forgot-password is pressed.
        inputLayoutEmail.setError(null);
        inputLayoutPassword.setError(null);
        if (inputEmail.getText().toString().trim().isEmpty()) {
            inputLayoutEmail.setError("Please enter email address.");
        } else if (!inputEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.[a-z]+")) {
            inputLayoutEmail.setError("Invalid Email Address");
        } else {
            return true;
        }
        // This is reached only after one of the two email errors has been set.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow and the back key both leave through HarmUtils.onBackPressed with the
            // same argument, so they behave alike.
            HarmUtils.onBackPressed(this, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this, 1);
    }

    private void CallLoginAPI(String Email, String Password) {
        // Every path through both callbacks removes this dialog before showing a toast.
        HarmUtils.showSimpleProgressDialog(this);
        apiInterface.CallLoginUserAPI(Email, Password).enqueue(new Callback<LoginUserAPIResponse>() {
            @Override
            public void onResponse(Call<LoginUserAPIResponse> call, Response<LoginUserAPIResponse> response) {
                // Retrofit returns a null body for a non-2xx reply, so resource is used only
                // inside the isSuccessful branch.
                LoginUserAPIResponse resource = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (resource.isStatus()) {
                        HarmUtils.showToast(resource.getMessage(), LoginActivity.this);
                        // The login flag and the parsed user are stored before the next screen
                        // opens.
                        preferenceHelper.putIsLogin(true);
                        loginData.parseLoginRegisterAPI(resource);
                        // "2" opens route selection, "3" the proximity map and "4" the review
                        // screen. Any other value, such as the "1" MainActivity sets for the
                        // profile link, opens MainActivity. REDIRECTSCREEN is not reset here.
                        if (Manager.REDIRECTSCREEN.equals("2")) {
                            HarmUtils.openActivity(LoginActivity.this, RouteSelectionActivity.class);
                        } else if (Manager.REDIRECTSCREEN.equals("3")) {
                            HarmUtils.openActivity(LoginActivity.this, DisplayMapWithRadiusActivity.class);
                        } else if (Manager.REDIRECTSCREEN.equals("4")) {
                            HarmUtils.openActivity(LoginActivity.this, RestStopReviewActivity.class);
                        } else {
                            HarmUtils.openActivity(LoginActivity.this, MainActivity.class);
                        }
                    } else {
                        HarmUtils.showToast(resource.getMessage(), LoginActivity.this);
                    }
                } else {
                    // The 404, 500 and default cases all show the same toast, so every non-2xx
                    // code looks the same to the user.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", LoginActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", LoginActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", LoginActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginUserAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                // This runs for network errors and for replies Gson cannot convert. The user sees
                // both messages, and the cause is written to the log.
                HarmUtils.failureMessage(LoginActivity.this);
                HarmUtils.showToast("Fail", LoginActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Email is final so the anonymous callback can store it.
     */
    private void CallForgetPasswordOtpAPI(final String Email) {
        HarmUtils.showSimpleProgressDialog(this);
        apiInterface.CallForgetPasswordOtpAPI(Email).enqueue(new Callback<CommonAPIResponse>() {
            @Override
            public void onResponse(Call<CommonAPIResponse> call, Response<CommonAPIResponse> response) {
                CommonAPIResponse commonAPIResponse = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (commonAPIResponse.isStatus()) {
                        HarmUtils.showToast(commonAPIResponse.getMessage(), LoginActivity.this);
                        // An empty stored password tells OTPActivity this is the forgot-password flow.
                        preferenceHelper.putUserEmail(Email);
                        preferenceHelper.putUserPassword("");
                        // The email, the emptied password and the OTP are all written before
                        // OTPActivity opens.
                        preferenceHelper.putOTP(commonAPIResponse.getOtp());
                        HarmUtils.openActivity(LoginActivity.this, OTPActivity.class);
                    } else {
                        HarmUtils.showToast(commonAPIResponse.getMessage(), LoginActivity.this);
                    }
                } else {
                    // As in CallLoginAPI, every non-2xx code leads to the same toast.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", LoginActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", LoginActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", LoginActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(LoginActivity.this);
                HarmUtils.showToast("Fail", LoginActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }
}
