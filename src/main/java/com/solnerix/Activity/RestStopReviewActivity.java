/*
 * Lists the reviews for the rest stop whose id, name and average rating are held in static Manager
 * fields, and lets a logged-in user post a new review. If the shared base URL is set, onCreate
 * calls SetAllControl, which fills the header from Manager. SetAllClickListener then attaches the
 * click handlers and the list layout and fetches the reviews. Tapping either add control opens the
 * write dialog for a logged-in user or a login prompt otherwise. The write dialog and its rating
 * listener share the count_review field, and a successful post reloads the list before the dialog
 * closes.
 */
package com.solnerix.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnerix.Adapter.DisplayReviewAdapter;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.CommonAPIResponse;
import com.solnerix.Model.GetAllRestReviewListAPIResponse.RestReviewListAPIResponse;
import com.solnerix.Model.GetAllRestReviewListAPIResponse.RestReviewListItems;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestStopReviewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = RestStopReviewActivity.class.getSimpleName();
    private ApiInterface apiInterface;
    private PreferenceHelper preferenceHelper;
    private TextView Tv_rs_name;
    private RatingBar rb_average;
    private TextView Tv_RouteInformation;
    private Button btn_write_review;
    private RecyclerView rv_review;
    private DisplayReviewAdapter displayReviewAdapter;
    /**
     * Backing list for the adapter; on each successful load it is replaced by the list from the
     * server.
     */
    private ArrayList<RestReviewListItems> restReviewListItemses;
    /**
     * Last star rating picked in the write dialog; it is reset to 0 each time the dialog opens and
     * is sent as text with the review.
     */
    private double count_review = 0;
    private LinearLayout lv_addReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reststop_review);
        CenteredToolbar toolbar = (CenteredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.Rest_Stop_Review));
        // With an empty base URL only HarmUtils.CheckInternet runs, so the fields set in
        // SetAllControl stay null and no click handler is attached.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }

    }

    private void SetAllControl() {
        preferenceHelper = new PreferenceHelper(this);
        restReviewListItemses = new ArrayList<>();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        lv_addReview = (LinearLayout) findViewById(R.id.lv_addReview);
        btn_write_review = (Button) findViewById(R.id.btn_write_review);
        Tv_rs_name = (TextView) findViewById(R.id.Tv_rs_name);
        // Header values come from static Manager fields, which must be set before this screen
        // opens. Float.parseFloat throws NumberFormatException if Avg_rating is not numeric text;
        // "4.5", for example, gives 4.5 stars.
        Tv_rs_name.setText(Manager.Rest_Name);
        rb_average = (RatingBar) findViewById(R.id.rb_average);
        rb_average.setRating(Float.parseFloat(Manager.Avg_rating));
        Tv_RouteInformation = (TextView) findViewById(R.id.Tv_RouteInformation);
        rv_review = (RecyclerView) findViewById(R.id.rv_review);
        SetAllClickListener();
    }

    private void SetAllClickListener() {
        lv_addReview.setOnClickListener(this);
        btn_write_review.setOnClickListener(this);
        // The list gets its layout manager here; the adapter is set only when a load succeeds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_review.setLayoutManager(layoutManager);
        rv_review.setItemAnimator(new DefaultItemAnimator());
        CallGetAllRestStopReviewListAPI();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_addReview:
                // Both add controls behave the same way: the stored login flag decides between the
                // write dialog and the login prompt.
                if (preferenceHelper.getIsLogin()) {
                    OpenWriteReviewDialog();
                } else {
                    LoginDialog();
                }
                break;
            case R.id.btn_write_review:
                if (preferenceHelper.getIsLogin()) {
                    OpenWriteReviewDialog();
                } else {
                    LoginDialog();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Toolbar up and the back key both pass 3 to HarmUtils.onBackPressed; returning true
            // stops the superclass from handling up as well.
            HarmUtils.onBackPressed(this, 3);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {

        HarmUtils.onBackPressed(this, 3);
    }

    private void OpenWriteReviewDialog() {
        // The dialog is not cancelable, so it closes only through lv_close or after a successful
        // post.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.write_review_dialog);
        final EditText edt_review = (EditText) dialog.findViewById(R.id.edt_review);
        RatingBar rb_review = (RatingBar) dialog.findViewById(R.id.rb_review);
        LinearLayout lv_close = (LinearLayout) dialog.findViewById(R.id.lv_close);
        LinearLayout lv_Done = (LinearLayout) dialog.findViewById(R.id.lv_Done);
        // Reset so a rating from an earlier dialog is not reused; if the user never touches the
        // stars, 0 is sent as "0.0".
        count_review = 0;
        rb_review.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating widens to double, so 3.5 stars is stored as 3.5 and later sent
                // as "3.5".
                count_review = rating;
            }
        });
        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        lv_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, without trimming, so text made only of spaces passes
                // and is posted.
                if (edt_review.getText().toString().isEmpty() || (edt_review.getText().toString().length() < 0)) {
                    edt_review.setError("Please Write Review.");
                } else {
                    // The dialog is passed along so it is dismissed only after the server accepts
                    // the review; on any other outcome it stays open and keeps the typed text.
                    CallWriteRestStopReviewListAPI(dialog, edt_review.getText().toString());
                }
            }
        });
        dialog.show();
    }

    private void CallGetAllRestStopReviewListAPI() {
        HarmUtils.showSimpleProgressDialog(this);
        // Fetches the reviews for Manager.Rest_Id; the same method reloads the list after a
        // successful post.
        apiInterface.CallGetAllRestReviewListAPI(Manager.Rest_Id).enqueue(new Callback<RestReviewListAPIResponse>() {
            @Override
            public void onResponse(Call<RestReviewListAPIResponse> call, Response<RestReviewListAPIResponse> response) {
                RestReviewListAPIResponse response1 = response.body();
                // Clears the current list, which the existing adapter was built from, before any
                // check, so the old items are dropped whatever the outcome.
                restReviewListItemses.clear();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (response1.isStatus()) {
                        if (response1.getRestReviewListItemses() != null) {
                            // A new adapter is built on each successful load instead of updating
                            // the old one, so the RecyclerView shows the freshly returned list.
                            restReviewListItemses = response1.getRestReviewListItemses();
                            displayReviewAdapter = new DisplayReviewAdapter(RestStopReviewActivity.this, restReviewListItemses);
                            rv_review.setAdapter(displayReviewAdapter);
                        } else {
                            // A true status with no list shows the server's message instead of
                            // updating the view.
                            HarmUtils.showToast(response1.getMessage(), RestStopReviewActivity.this);
                        }

                    } else {
                        // something went wrong
                        HarmUtils.showToast(response1.getMessage(), RestStopReviewActivity.this);
                    }
                } else {
                    // Every HTTP error code shows the same toast.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", RestStopReviewActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", RestStopReviewActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", RestStopReviewActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<RestReviewListAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                // Unlike onResponse, a failure does not clear the list.
                HarmUtils.failureMessage(RestStopReviewActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    private void CallWriteRestStopReviewListAPI(final Dialog dialog, String review) {
        // The date is four-digit year, two-digit month and two-digit day separated by slashes;
        // Locale.US keeps the digits independent of the device language.
        String modifiedDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
        HarmUtils.showSimpleProgressDialog(this);
        // Argument order is the stored user email, the review text, the rating as text, the date,
        // then the rest stop id.
        apiInterface.CallWriteRestReviewAPI(preferenceHelper.getUserEmail(), review, String.valueOf(count_review), modifiedDate, Manager.Rest_Id).enqueue(new Callback<CommonAPIResponse>() {
            @Override
            public void onResponse(Call<CommonAPIResponse> call, Response<CommonAPIResponse> response) {
                CommonAPIResponse response1 = response.body();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (response1.isStatus()) {
                        // Reloads the list so the new review appears, then closes the dialog.
                        CallGetAllRestStopReviewListAPI();
                        dialog.dismiss();
                    } else {
                        // something went wrong
                        HarmUtils.showToast(response1.getMessage(), RestStopReviewActivity.this);
                    }
                } else {
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", RestStopReviewActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", RestStopReviewActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", RestStopReviewActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(RestStopReviewActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    private void LoginDialog() {
        // The login prompt reuses the exit_dialog layout, replacing its icon, title and message
        // and relabelling the exit button as Login.
        final Dialog loginAlertDialog = new Dialog(this, R.style.CustomDialog);
        loginAlertDialog.setCancelable(false);
        loginAlertDialog.setContentView(R.layout.exit_dialog);
        ImageView iv_alert = (ImageView) loginAlertDialog.findViewById(R.id.iv_alert);
        iv_alert.setImageResource(R.mipmap.ic_marker_info);
        TextView tv_title = (TextView) loginAlertDialog.findViewById(R.id.tv_title);
        tv_title.setText("Alert");
        TextView tv_alert_text = (TextView) loginAlertDialog.findViewById(R.id.tv_alert_text);
        Button btn_Cancel = (Button) loginAlertDialog.findViewById(R.id.btn_Cancel);
        tv_alert_text.setText(getString(R.string.Need_Login));
        Button btn_Exit = (Button) loginAlertDialog.findViewById(R.id.btn_Exit);
        btn_Exit.setText(getString(R.string.Login));
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginAlertDialog.dismiss();

            }
        });
        btn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Manager.REDIRECTSCREEN = "4";
                HarmUtils.openActivity(RestStopReviewActivity.this, LoginActivity.class);
                loginAlertDialog.dismiss();
            }
        });
        loginAlertDialog.show();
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
