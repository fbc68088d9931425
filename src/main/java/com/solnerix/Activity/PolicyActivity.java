/*
 * Shows the privacy policy page: it sets up the toolbar, then, only if the shared base URL is
 * already set, builds the API client and asks the server for the "privacy_policy" page. The
 * returned HTML is rendered into a text view. Control runs from onCreate to SetAllControl,
 * SetAllClickListener and CallPageInfoAPI, then to the asynchronous Retrofit callback. That
 * callback removes the progress dialog and either fills the text or shows a toast. Toolbar up and
 * the back key both go through HarmUtils.onBackPressed with 1.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.PageInfoApiResponse.PageInfoAPIResponse;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextView Tv_info;
    private ApiInterface apiInterface;
    private PreferenceHelper preferenceHelper;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        CenteredToolbar toolbar = (CenteredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.Privacy_Policy));
        // When the shared base URL is still empty, only HarmUtils.CheckInternet runs, so the API
        // client is never created and no request is sent.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }

    }

    private void SetAllControl() {
        preferenceHelper = new PreferenceHelper(this);
        // Copies the base URL stored in preferences into the shared constant before
        // ApiClient.getClient() is called.
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Tv_info = (TextView) findViewById(R.id.Tv_info);
        SetAllClickListener();
    }

    /**
     * This registers no listeners; it only starts the page request.
     */
    private void SetAllClickListener() {
        CallPageInfoAPI();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void CallPageInfoAPI() {
        HarmUtils.showSimpleProgressDialog(this);
        // Retrofit's enqueue runs the request off the main thread and later calls onResponse or
        // onFailure; the progress dialog shown just before is removed in both.
        apiInterface.CallPageInfoAPI("privacy_policy").enqueue(new Callback<PageInfoAPIResponse>() {
            @Override
            public void onResponse(Call<PageInfoAPIResponse> call, Response<PageInfoAPIResponse> response) {
                // The body is read before isSuccessful is checked; Retrofit returns null here for
                // an unsuccessful response, and only the success branch uses it.
                PageInfoAPIResponse response1 = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (response1.isStatus()) {
                        // page_info is treated as HTML markup and converted by Html.fromHtml into
                        // styled text.
                        Tv_info.setText(Html.fromHtml(response1.getPage_info()));

                    } else {
                        // something went wrong
                        HarmUtils.showToast(response1.getMessage(), PolicyActivity.this);
                    }
                } else {
                    // Every HTTP error code, including 404 and 500, ends in the same toast.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", PolicyActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", PolicyActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", PolicyActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<PageInfoAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                // A network or parsing failure shows the HarmUtils failure message and an extra
                // "Fail" toast, and logs the throwable.
                HarmUtils.failureMessage(PolicyActivity.this);
                HarmUtils.showToast("Fail", PolicyActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Toolbar up is handled like the back key, passing 1 to HarmUtils.onBackPressed, and
            // returns true so the superclass does not handle it as well.
            HarmUtils.onBackPressed(this, 1);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this, 1);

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
}
