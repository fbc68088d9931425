/*
 * Shows the signed-in user's name in an editable form and sends a name or password change to the
 * server. onCreate has two outcomes. With no base URL set, it runs only HarmUtils.CheckInternet.
 * Otherwise it calls SetAllControl, which builds the API client, binds the views and registers
 * this activity as the one click listener. Tapping Done goes through ValidationManager, which
 * calls CallUpdateUserAPI only when every rule passes; that request runs asynchronously, and its
 * callback stores the returned login data and relaunches this screen. Back, up and home all leave
 * through HarmUtils helpers.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.LoginAPiResponse.LoginUserAPIResponse;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.LoginData;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;
import com.solnerix.Widget.PoppinsEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG =UpdateUserActivity.class.getSimpleName();
    private Button btn_LogOut;
    private LinearLayout lv_Done,lv_home,lv_back;
    /**
     * Created in SetAllControl; because the click listeners are also only registered there, no
     * click handler can run before it is set.
     */
    private PreferenceHelper preferenceHelper;
    private  ApiInterface apiInterface;
    /**
     * Parses a successful update response back into the stored login details.
     */
    private LoginData loginData;
    private TextInputLayout input_layout_UserName,input_layout_password,input_layout_New_password;
    private PoppinsEditText input_UserName,input_password,input_New_password;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        CenteredToolbar toolbar = (CenteredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.My_Profile));

        // With an empty base URL only the connectivity helper runs, so the form is never bound and
        // no listener is attached.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {

            SetAllControl();
        }

    }

    private void SetAllControl() {

        preferenceHelper = new PreferenceHelper(this);
        // The base URL is refreshed from preferences before ApiClient.getClient() is called on the
        // next line.
        ConstantManager.WebAPI.BASE_URL=preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        loginData=new LoginData(UpdateUserActivity.this);

        btn_LogOut=(Button)findViewById(R.id.btn_LogOut);
        lv_Done=(LinearLayout)findViewById(R.id.lv_Done);
        lv_home=(LinearLayout)findViewById(R.id.lv_home);
        lv_back=(LinearLayout)findViewById(R.id.lv_back);


        input_UserName=(PoppinsEditText)findViewById(R.id.input_UserName);
        // Prefills the stored user name while both password fields start empty, so tapping Done
        // without edits resends the current name as a name-only update.
        input_UserName.setText(preferenceHelper.getUserName());

        input_layout_UserName=(TextInputLayout)findViewById(R.id.input_layout_UserName);

        input_password=(PoppinsEditText)findViewById(R.id.input_password);
        input_layout_password=(TextInputLayout)findViewById(R.id.input_layout_password);

        input_New_password=(PoppinsEditText)findViewById(R.id.input_New_password);
        input_layout_New_password=(TextInputLayout)findViewById(R.id.input_layout_New_password);

        // Listeners are attached last, after every view field is assigned, so onClick never sees
        // an unassigned view.
        SetAllClickListener();

    }


    private void SetAllClickListener() {
        btn_LogOut.setOnClickListener(UpdateUserActivity.this);
        lv_Done.setOnClickListener(UpdateUserActivity.this);
        lv_home.setOnClickListener(UpdateUserActivity.this);
        lv_back.setOnClickListener(UpdateUserActivity.this);
    }

    @Override
    public void onClick(View view) {
        // One handler serves all four clickable views, chosen by view id; lv_back goes through the
        // overridden onBackPressed and so reaches the same HarmUtils.onBackPressed as the toolbar
        // up arrow.
        switch (view.getId()) {
            case R.id.btn_LogOut:
                HarmUtils.LogOutDialog(UpdateUserActivity.this,UpdateUserActivity.this,preferenceHelper);
                break;
            case R.id.lv_Done:
                ValidationManager();
                break;
            case R.id.lv_back:
                onBackPressed();
                break;
            case R.id.lv_home:
                // Home opens MainActivity with the previous stack cleared and finishes this
                // screen.
                HarmUtils.openActivityAndClearPreviousStack(UpdateUserActivity.this, MainActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the toolbar up arrow is handled here; any other menu item falls through to the
        // superclass.
        if (id == android.R.id.home) {
            HarmUtils.onBackPressed(UpdateUserActivity.this, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Overridden without calling super, so what a back press does is decided entirely by
        // HarmUtils.onBackPressed.
        HarmUtils.onBackPressed(UpdateUserActivity.this, 1);
    }


    /**
     * Rules are checked in order and only the first failure shows an error. The user name is
     * required. With both password fields empty, the request is sent without the password checks.
     * Otherwise both password fields need at least 5 characters and must be equal.
     */
    private void ValidationManager() {
        // Only the two password errors are reset before a new check; each failing rule below then
        // sets one error on its own field.
        input_layout_password.setError(null);
        input_layout_New_password.setError(null);

        // Every input is trimmed first, so "  abc  " counts as three characters and a password of
        // only spaces counts as empty.
        String UserName = input_UserName.getText().toString().trim();
        String Password = input_password.getText().toString().trim();
        String New_Password = input_New_password.getText().toString().trim();
        if (UserName.isEmpty()) {
            input_layout_UserName.setError("Please enter User Name.");
        } else  if (Password.isEmpty() && New_Password.isEmpty()) {
            // No password entered: update the user name only
            CallUpdateUserAPI(UserName,"");
        } else if (Password.isEmpty() || Password.length()<5) {
            // Example: password "abcd" with any confirm value stops here, since four characters is
            // below the minimum of five.
            input_layout_password.setError("Passwords must be at least 5 characters long.");
        } else if (New_Password.isEmpty() || New_Password.length()<5) {
            // Example: password "abcde" with confirm "abc" passes the first length rule and stops
            // here.
            input_layout_New_password.setError("Confirm passwords must be at least 5 characters long.");
        } else if (!New_Password.equals(Password)) {
            // Example: "abcde" and "abcdx" both pass the length rules and fail only this
            // comparison.
            input_layout_New_password.setError("'Password' and 'Confirm Password' do not match.");
        }
        else {
            // Both fields are equal at this point, so sending the confirm value sends the same
            // password.
            CallUpdateUserAPI(UserName,New_Password);
        }
    }


    /**
     * The name-only branch of ValidationManager calls this with an empty NewPassword; the user id
     * always comes from preferences. The progress dialog opened here is removed in both onResponse
     * and onFailure.
     */
    private void CallUpdateUserAPI(String UserName,String NewPassword) {
        HarmUtils.showSimpleProgressDialog(UpdateUserActivity.this);
        Call<LoginUserAPIResponse> call = apiInterface.CallUpdateUserAPI(UserName,NewPassword,preferenceHelper.getUserId());
        call.enqueue(new Callback<LoginUserAPIResponse>() {
            @Override
            public void onResponse(Call<LoginUserAPIResponse> call, Response<LoginUserAPIResponse> response) {
                // The body is read before isSuccessful is checked, but it is only dereferenced
                // inside the success branch.
                LoginUserAPIResponse loginUserAPIResponse = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (loginUserAPIResponse.isStatus()) {
                        HarmUtils.showToast(loginUserAPIResponse.getMessage(), UpdateUserActivity.this);
                        // On success the response is stored as the current login and the login
                        // flag is set. A fresh instance of this activity is then opened and the
                        // old one finished, so the form reads the user name from preferences again
                        // with empty password fields.
                        loginData.parseLoginRegisterAPI(loginUserAPIResponse);
                        preferenceHelper.putIsLogin(true);
                        HarmUtils.openActivity(UpdateUserActivity.this, UpdateUserActivity.class);
                        finish();
                    } else {
                        // A status of false shows the server's message and leaves the entered
                        // values in place, so the user can correct them and retry.
                        HarmUtils.showToast(loginUserAPIResponse.getMessage(), UpdateUserActivity.this);
                    }
                } else {
                    int statusCode = response.code();
                    // Every non-2xx code, including 404 and 500, shows the same toast; the cases
                    // differ only in their label.
                    switch (statusCode) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", UpdateUserActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", UpdateUserActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", UpdateUserActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginUserAPIResponse> call, Throwable t) {
                // Covers a request that never produced an HTTP response: the dialog is dismissed
                // first, then the failure helper and a short toast run and the throwable is logged
                // under this class's tag.
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(UpdateUserActivity.this);
                HarmUtils.showToast("Fail", UpdateUserActivity.this);
                Log.e(TAG, t.toString());

            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Each lifecycle callback calls super first and then only logs its own name under the
     * "lifecycle" tag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lifecycle","onStart invoked");
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lifecycle","onResume invoked");
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("lifecycle","onPause invoked");
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("lifecycle","onStop invoked");
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("lifecycle","onRestart invoked");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle","onDestroy invoked");
    }


}
