/*
 * Collects a name, email and message and posts them to the server as a contact request. onCreate
 * sets up the toolbar. Only when ConstantManager.WebAPI.BASE_URL is non-empty does it call
 * SetAllControl, which refreshes that URL from preferences, builds the API client and binds three
 * buttons. lv_Done logs a custom event and runs ValidationManager, which calls CallContactUsAPI
 * only for a form with no blank field. lv_home opens MainActivity with the back stack cleared, and
 * lv_back and the toolbar Up arrow both go through HarmUtils.onBackPressed with code 1.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.CommonAPIResponse;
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

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ContactUsActivity";

    /**
     * The three tappable rows; onClick tells them apart by view id.
     */
    private LinearLayout lv_Done, lv_home,lv_back;
    private TextInputLayout input_layout_Your_Name, input_layout_Email_ID, input_layout_Message;
    private PoppinsEditText input_Your_Name, input_Email_ID, input_Message;
    private ApiInterface apiInterface;
    /**
     * Read only for the stored base URL on this screen.
     */
    private PreferenceHelper preferenceHelper;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(getString(R.string.Contact_Us));

        // With an empty base URL, SetAllControl is skipped and none of the buttons get a click
        // listener.
        if(ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(ContactUsActivity.this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {

        preferenceHelper = new PreferenceHelper(this);
        // Refreshed before ApiClient.getClient() is called so the client is built after the URL is
        // set.
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        lv_Done = findViewById(R.id.lv_Done);
        lv_home = findViewById(R.id.lv_home);
        lv_back = findViewById(R.id.lv_back);

        input_Your_Name = findViewById(R.id.input_Your_Name);
        input_layout_Your_Name = findViewById(R.id.input_layout_Your_Name);

        input_Email_ID = findViewById(R.id.input_Email_ID);
        input_layout_Email_ID = findViewById(R.id.input_layout_Email_ID);

        input_Message = findViewById(R.id.input_Message);
        input_layout_Message = findViewById(R.id.input_layout_Message);

        SetAllClickListener();
    }

    private void SetAllClickListener() {
        lv_Done.setOnClickListener(this);
        lv_home.setOnClickListener(this);
        lv_back.setOnClickListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View view) {

        // Any other view id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.lv_Done:
                // The event is sent on every Done tap before validation, so it is recorded even
                // when the form is incomplete.
                Manager.sendCustomEvent(ContactUsActivity.this, getString(R.string.contact_finish));
                ValidationManager();
                break;
            case R.id.lv_home:
                // finish() closes this screen after MainActivity is started.
                HarmUtils.openActivityAndClearPreviousStack(ContactUsActivity.this, MainActivity.class);
                finish();
                break;
            case R.id.lv_back:
                // This calls the override below, so the path goes through HarmUtils.onBackPressed
                // with code 1 before finish() runs.
                onBackPressed();
                finish();
                break;


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Same back path and code as the system back button.
                HarmUtils.onBackPressed(ContactUsActivity.this,1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this,1);
    }

    private void ValidationManager() {

        // Starts true and is set to false by the first failing rule.
        boolean isAllValidated = true;
        // Clears the previous errors so only this pass's message remains.
        input_layout_Your_Name.setError(null);
        input_layout_Email_ID.setError(null);
        input_layout_Message.setError(null);

        // Values are trimmed, so whitespace-only input counts as empty and the trimmed text is
        // what gets sent.
        String UserName = input_Your_Name.getText().toString().trim();
        String Email = input_Email_ID.getText().toString().trim();
        String Message = input_Message.getText().toString().trim();

        // Only the first blank field gets an error: with both name and email blank, just the name
        // error appears. The email is only checked for being non-empty, not for format.
        if (UserName.isEmpty()) {
            input_layout_Your_Name.setError("Please enter Your Name.");
            isAllValidated = false;
        } else if (Email.isEmpty()) {
            input_layout_Email_ID.setError("Please enter Email ID.");
            isAllValidated = false;
        } else if (Message.isEmpty()) {
            input_layout_Message.setError("Please enter your message.");
            isAllValidated = false;
        }

        if (isAllValidated) {
            CallContactUsAPI(UserName, Email, Message);
        }
    }

    /**
     * Posts the contact form through the API's CallContactUsAPI.
     */
    private void CallContactUsAPI(String userName, String emailID, String message) {

        // Removed at the start of both onResponse and onFailure.
        HarmUtils.showSimpleProgressDialog(ContactUsActivity.this);

        Call<CommonAPIResponse> call = apiInterface.CallContactUsAPI(userName, emailID, message);
        call.enqueue(new Callback<CommonAPIResponse>() {
            @Override
            public void onResponse(Call<CommonAPIResponse> call, Response<CommonAPIResponse> response) {

                // Read before the success check; Retrofit returns null here for non-2xx responses,
                // which only use the status code.
                CommonAPIResponse resource = response.body();
                HarmUtils.removeSimpleProgressDialog();

                if (response.isSuccessful()) {
                    // A 2xx reply can still carry a false status; then the server's message is
                    // shown and the user stays on the form.
                    if (resource.isStatus()) {
                        HarmUtils.showToast("Your message is sent successfully", ContactUsActivity.this);
                        // Opening MainActivity and finishing here drops this screen from the back
                        // stack, so back does not return to the sent form.
                        HarmUtils.openActivity(ContactUsActivity.this, MainActivity.class);
                        finish();
                    } else {
                        HarmUtils.showToast(resource.getMessage(), ContactUsActivity.this);
                    }
                } else {
                    // All non-2xx codes, 404, 500 or any other, show the same toast.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", ContactUsActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", ContactUsActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", ContactUsActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonAPIResponse> call, Throwable t) {
                // Network or conversion failures end here: the dialog is removed, two messages are
                // shown and the throwable is logged under TAG.
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(ContactUsActivity.this);
                HarmUtils.showToast("Fail", ContactUsActivity.this);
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
